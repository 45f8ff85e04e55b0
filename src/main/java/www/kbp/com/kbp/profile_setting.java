/*
 * Profile screen that shows the name and emailorphone extras of its Intent and writes an edited
 * name to the database under the uid extra. The uid is kept in a field because the save listener
 * uses it long after onCreate. The "Saved" toast appears as soon as the write is issued, without
 * waiting for it to complete.
 */
package www.kbp.com.kbp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;

/**
 * Profile settings, opened from the drawer header picture: shows the name and contact passed in
 * and saves a changed name to Users/<uid>/name.
 */
public class profile_setting extends AppCompatActivity {
    private Toolbar toolbar;
    private EditText name;
    private TextView emailorphone;
    private Button save;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setting);
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        toolbar = findViewById(R.id.toolbar_profile);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just set, so setTitle has a bar to label.
        getSupportActionBar().setTitle("Profile");
        name = findViewById(R.id.profile_setting_name);
        emailorphone = findViewById(R.id.profile_setting_contact);
        save = findViewById(R.id.profile_setting_save);
        name.setText(intent.getStringExtra("name"));
        emailorphone.setText(intent.getStringExtra("emailorphone"));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newname = name.getText().toString();
                // Only an empty string is refused; a name made of spaces is saved as typed.
                if (newname.isEmpty()) {
                    Toast.makeText(profile_setting.this, "Enter name to continue", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the name child is set, so mobile, image and type in the same record
                    // stay as they were.
                    FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("name").setValue(newname);
                    Toast.makeText(profile_setting.this, "Saved", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
