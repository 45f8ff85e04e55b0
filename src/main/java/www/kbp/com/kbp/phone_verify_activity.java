/*
 * Phone-number sign-in driven by one button whose label picks the step. "Send verification code"
 * asks for confirmation, then starts verification of the number with a +91 prefix and relabels the
 * button "Verify". "Verify" turns a six-character code and the id from onCodeSent into a
 * credential and signs in. On success setuserdata checks Users for the uid, asks a new user for a
 * name and writes their record, then starts Mainactivity. The progress dialog, the button's label
 * and visibility, and verificationid are the state these steps share.
 */
package www.kbp.com.kbp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class phone_verify_activity extends AppCompatActivity {
    private EditText mobile,code;
    private String TAG = "permissions";
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * SMS code from automatic verification, copied into the code field when present.
     */
    private String verificationcode;
    /**
     * Set only in onCodeSent and needed to build the credential. The button stays hidden from the
     * confirmation until a callback shows it again, so Verify can't be pressed before this exists.
     */
    private String verificationid;
    private PhoneAuthCredential credential;
    private FirebaseAuth mAuth;
    private Button sendotp;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private String Token;
    private DatabaseReference mReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verify_activity);
        mAuth=FirebaseAuth.getInstance();
        mobile =  findViewById(R.id.txt_mobile);
        code = findViewById(R.id.txt_code);
        sendotp =  findViewById(R.id.send_otp);
        toolbar = findViewById(R.id.toolbar_phone);
        progressDialog = new ProgressDialog(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Login by phone");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The branch is chosen by an exact match on the button text, so the labels set elsewhere
        // in this class must stay identical to the texts compared here.
        sendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for any missing permissions on each click. The steps below run whatever it
                // returns.
                isStoragePermissionGranted();
                if (sendotp.getText().toString().equals("Send verification code"))
                {
                    if (!mobile.getText().toString().isEmpty())
                    {
                        // The number is locked, the code field shown and the button hidden before
                        // the dialog opens. No undoes all three.
                        mobile.setEnabled(false);
                        code.setVisibility(View.VISIBLE);
                        sendotp.setVisibility(View.INVISIBLE);
                        AlertDialog.Builder builder = new AlertDialog.Builder(phone_verify_activity.this);
                        builder.setTitle("Confirm");
                        builder.setMessage("Standard charges will apply, do you want to continue ?");
                        // Back or an outside touch would close it with the number locked and the
                        // button hidden, so only Yes or No closes it.
                        builder.setCancelable(false);
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                progressDialog.setMessage("Sending Verification Code");
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.show();
                                // Relabelled before the request, so the next visible click takes
                                // the verify branch.
                                sendotp.setText("Verify");
                                // The user types the number without a country code, so +91 is
                                // prefixed. A ten-digit entry becomes +91 followed by those ten
                                // digits.
                                String mnumber = "+91"+mobile.getText().toString();
                                // Verification times out after 20 seconds. mCallbacks is assigned
                                // later in onCreate, but onCreate returns before any click can
                                // run, so it is set by the time this line is reached.
                                PhoneAuthProvider.getInstance().verifyPhoneNumber(mnumber,20, TimeUnit.SECONDS,phone_verify_activity.this, mCallbacks);

                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mobile.setEnabled(true);
                                code.setVisibility(View.INVISIBLE);
                                sendotp.setVisibility(View.VISIBLE);
                                sendotp.setText("Send verification code");

                            }
                        });
                        builder.show();

                    }
                    else
                    {
                        Toast.makeText(phone_verify_activity.this, "Enter mobile to continue", Toast.LENGTH_SHORT).show();
                    }

                }

                 else if (sendotp.getText().toString().equals("Verify"))
                {
                    // The code must be exactly 6 characters. Five or seven show the toast and
                    // nothing is sent.
                    if (!code.getText().toString().isEmpty() && code.getText().toString().length() == 6) {
                        progressDialog.setMessage("Verifyng Code");
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        sendotp.setText("Verify");
                        // Hidden while sign-in runs; a failed sign-in shows it again.
                        sendotp.setVisibility(View.INVISIBLE);
                        credential = PhoneAuthProvider.getCredential(verificationid,code.getText().toString());
                        signInWithPhoneAuthCredential(credential);}
                    else {
                        Toast.makeText(phone_verify_activity.this, "Please enter the 6 digit OTP sent on your mobile", Toast.LENGTH_SHORT).show();
                    }
                }
               else {
                    Toast.makeText(phone_verify_activity.this, "Please Allow Permissions to continue", Toast.LENGTH_SHORT).show();

                }

            }
        });

        // Callbacks from verifyPhoneNumber; each one dismisses the progress dialog and shows the
        // button again so the flow can continue (after a failure, from the number).
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                // getSmsCode can be null, so the field is filled only when a code came back.
                // Automatic completion does not sign in here; the label is still "Verify", so the
                // user presses it with the filled code.
                verificationcode = phoneAuthCredential.getSmsCode();
                if (verificationcode != null){code.setText(verificationcode);}
                sendotp.setVisibility(View.VISIBLE);
                progressDialog.dismiss();


            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                Toast.makeText(phone_verify_activity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                code.setVisibility(View.INVISIBLE);
                mobile.setEnabled(true);
                sendotp.setVisibility(View.VISIBLE);
                sendotp.setText("Send verification code");
            }

            @Override
            public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken token) {
                super.onCodeSent(s, token);
                progressDialog.dismiss();
                sendotp.setVisibility(View.VISIBLE);
                // Id paired with the SMS code when building the credential.
                verificationid = s;
                Token = token.toString();

            }
        };

    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // Sign in success, update UI with the signed-in user's information
                    Log.d("Phone", "signInWithCredential:success");

                    // The typed number without +91 goes to setuserdata, and "default" is the image
                    // value.
                    FirebaseUser user = task.getResult().getUser();
                    setuserdata(user,mobile.getText().toString(),"default");

                } else {
                    // Sign in failed, display a message and update the UI
                    Log.w("Phone", "signInWithCredential:failure", task.getException());
                    // Only invalid-code failures show a message; every failure dismisses the
                    // progress dialog and shows the button, so the code can be tried again.
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        // The verification code entered was invalid
                        Toast.makeText(phone_verify_activity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();

                    }
                    progressDialog.dismiss();
                    sendotp.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The progress dialog stays up until this method decides; each branch of the read, and a
     * cancelled read, dismisses it.
     */
    public void setuserdata(final FirebaseUser user,final String mobile,final String image) {
        mReference = FirebaseDatabase.getInstance().getReference();
        // Read once: a persistent listener would fire again on the new user's own write and start
        // Mainactivity a second time.
        mReference.child("Users").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // No record under this uid means a new user, who must give a name first.
                if (!dataSnapshot.hasChild(user.getUid())) {
                    // The input box is built in code and used as the dialog's whole body.
                    final EditText username = new EditText(phone_verify_activity.this);
                    // One-element array so the nested listeners can share the name.
                    final String[] name = new String[1];
                    AlertDialog.Builder builder = new AlertDialog.Builder(phone_verify_activity.this);
                    builder.setTitle("Enter Name to continue...");
                    builder.setView(username);
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int i) {
                            name[0] = username.getText().toString();
                            // A plain positive button always closes the dialog, so an empty name
                            // shows a toast and asks again with a new dialog.
                            if (name[0].isEmpty()) {
                                Toast.makeText(phone_verify_activity.this, "Enter name to continue", Toast.LENGTH_SHORT).show();
                                // Asks again by rerunning the whole method, which reads Users once
                                // more and builds a new dialog.
                                setuserdata(user, mobile, image);
                            } else {
                                // Record fields are name, mobile as typed, image and type "user".
                                Map userinfo = new HashMap();
                                userinfo.put("name", name[0]);
                                userinfo.put("mobile", mobile);
                                userinfo.put("image", image);
                                userinfo.put("type", "user");
                                mReference.child("Users").child(user.getUid()).setValue(userinfo).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        // The dialog is closed and Mainactivity started only after
                                        // the write reports success.
                                        dialog.cancel();
                                        Intent loginintent = new Intent(phone_verify_activity.this, Mainactivity.class);
                                        loginintent.putExtra("uid", user.getUid());
                                        loginintent.putExtra("image", "default");
                                        // This extra is the account's phone number from Firebase,
                                        // which includes the country code, while the stored record
                                        // keeps the number as typed.
                                        loginintent.putExtra("mobile",user.getPhoneNumber());
                                        loginintent.putExtra("name", name[0]);
                                        loginintent.putExtra("accounttype","phone");
                                        startActivity(loginintent);
                                    }
                                });
                            }
                        }
                    });
                    // Dismissed before the name prompt so the two dialogs don't overlap.
                    progressDialog.dismiss();
                    builder.show();

                } else {
                    Intent loginintent = new Intent(phone_verify_activity.this, Mainactivity.class);
                    loginintent.putExtra("uid", user.getUid());
                    // An existing record is expected to have both image and name children; their
                    // values are passed on to Mainactivity.
                    loginintent.putExtra("image",dataSnapshot.child(user.getUid()).child("image").getValue().toString());
                    loginintent.putExtra("mobile", user.getPhoneNumber());
                    loginintent.putExtra("name", dataSnapshot.child(user.getUid()).child("name").getValue().toString());
                    loginintent.putExtra("accounttype","phone");
                    startActivity(loginintent);
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read only removes the progress dialog, leaving the user on this
                // screen.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                boolean msg = true;
                if (grantResults.length > 0
                        && permissions.length == grantResults.length) {
                    msg = true;
                    // Each denied permission shows a toast. msg ends up with the last permission's
                    // result, so results of denied then granted give one toast here and msg true
                    // afterwards.
                    for (int i = 0; i < permissions.length; i++) {

                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                            msg = true;
                        } else {
                            msg = false;
                            Toast.makeText(phone_verify_activity.this, "Permissions not Allowed", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Logged whenever result and permission counts match and at least one result
                    // came back, whatever the individual results were.
                    Log.e("value", "Permission Granted, Now you can use local drive .");

                } else {

                    Log.e("value", "Permission Denied, You cannot use local drive .");
                }
                // Shows a second toast when the last permission in the list was denied.
                if (!msg) {

                    Toast.makeText(phone_verify_activity.this, "Permissions not Allowed", Toast.LENGTH_SHORT).show();
                }
            }
            break;

        }
    }

    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // True only when all six permissions are already granted. Otherwise all six are
            // requested together under code 1, and the method returns false without waiting for
            // the answer.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_NOTIFICATION_POLICY) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED
                    &&  checkSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {
                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_NOTIFICATION_POLICY,
                        Manifest.permission.SEND_SMS,
                Manifest.permission.READ_SMS}, 1);


                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
