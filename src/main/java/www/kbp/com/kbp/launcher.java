/*
 * Routes the app at start-up with at most one read of the signed-in user's Users/<uid> record.
 * With no current user it skips the read and opens phone_verify_activity. A record without a name
 * child also opens phone_verify_activity. Otherwise it opens Mainactivity with uid, image, mobile,
 * name and accounttype extras. Once the read has routed, the launcher finishes itself, so back
 * from the next screen does not return to it.
 */
package www.kbp.com.kbp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * The app's start: a signed-out user goes to phone sign-in, a signed-in one to the home screen
 * with the extras Mainactivity reads.
 */
public class launcher extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            startActivity(new Intent(this, phone_verify_activity.class));
            // The return stops onCreate here, since user is null and the database read below needs
            // its uid.
            finish();
            return;
        }
        // A single-value listener fires once with the record as stored, so later edits to
        // Users/<uid> cannot route the app a second time.
        FirebaseDatabase.getInstance().getReference().child("Users").child(user.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A user who never gave a name has no record yet, so sign-in asks for it again.
                if (!dataSnapshot.hasChild("name")) {
                    startActivity(new Intent(launcher.this, phone_verify_activity.class));
                } else {
                    Intent intent = new Intent(launcher.this, Mainactivity.class);
                    intent.putExtra("uid", user.getUid());
                    intent.putExtra("image", dataSnapshot.child("image").getValue().toString());
                    intent.putExtra("mobile", user.getPhoneNumber());
                    intent.putExtra("name", dataSnapshot.child("name").getValue().toString());
                    // accounttype is the constant "phone" on this path.
                    intent.putExtra("accounttype", "phone");
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
}
