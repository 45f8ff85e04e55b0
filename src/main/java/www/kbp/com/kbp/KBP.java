/*
 * Enables Firebase Realtime Database disk persistence once at app start, before any database
 * access.
 */
package www.kbp.com.kbp;

import android.app.Application;

import com.google.firebase.database.FirebaseDatabase;

public class KBP extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseDatabase .getInstance().setPersistenceEnabled(true);
    }
}
