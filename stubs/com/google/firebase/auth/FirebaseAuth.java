// Stand-in for the Firebase Authentication client, written for this project: the sign-in
// service can't be reached here, so the signed-in user is kept in this process.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** Calls the listener at once with the current state. */
    public void addAuthStateListener(AuthStateListener listener) {
        listener.onAuthStateChanged(this);
    }

    /** Succeeds only for the code that PhoneAuthProvider made for the credential's id. */
    public Task<AuthResult> signInWithCredential(final PhoneAuthCredential credential) {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String phone = PhoneAuthProvider.getInstance().phoneFor(credential);
                if (phone == null) {
                    source.setException(new FirebaseAuthInvalidCredentialsException(
                            "The verification code is invalid."));
                } else {
                    currentUser = new FirebaseUser(phone);
                    source.setResult(new AuthResult(currentUser));
                }
            }
        });
        return source.getTask();
    }
}
