/*
 * Admin screen that lists every node under admin/message through a FirebaseRecyclerAdapter, which
 * keeps the list in step with the database. Each bound row fills the sender and answer from the
 * message, looks up the sender's name in Users, and reads the quetion node with the same key to
 * fill the question text, number and date. Tapping the question opens the quetions screen using
 * the text already in the row. The delete icon removes the message node by that key.
 */
package www.kbp.com.kbp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class messages extends AppCompatActivity {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private String quetion;
    private String answer;
    private FirebaseAuth firebaseAuth;
    private String currentuser;
    private DatabaseReference rootref;
    private String from;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        toolbar = findViewById(R.id.toolbar_messages);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Admin Panel");
        recyclerView = findViewById(R.id.messages_recyclerview);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        firebaseAuth = FirebaseAuth.getInstance();
        // onCreate expects a signed-in user. This uid is later passed as the uid extra whenever a
        // question is opened from a row.
        currentuser = firebaseAuth.getCurrentUser().getUid();
        rootref = FirebaseDatabase.getInstance().getReference();
        loadmessages();


    }


    private void loadmessages() {
        // The adapter takes the model class, row layout, holder class and the admin/message
        // reference. It builds one row per child and binds again when the children change.
        FirebaseRecyclerAdapter<messagemodel, messagesholder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<messagemodel, messagesholder>(messagemodel.class,
                R.layout.message_layout, messagesholder.class, rootref.child("admin").child("message")) {
            @Override
            protected void populateViewHolder(final messagesholder messagesholder, messagemodel messagemodel, final int position) {
                // This is the message node's key. The same key locates the matching question under
                // quetion and is the node the delete icon removes.
                final String key = getRef(position).getKey();
                messagesholder.setfrom(messagemodel.getFrom());
                messagesholder.uid.setText(messagemodel.getFrom());
                messagesholder.setanswer(messagemodel.getAnswer());
                // Single-value read on every bind, so no listener stays behind to write an old
                // key's question into a recycled row.
                rootref.child("quetion").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // A message whose key has no question node leaves the question, number and
                        // date views as they were. The question node stores its number and date
                        // under the children "qno" and "Date".
                        if (dataSnapshot.hasChild(key)) {
                            // quetion is an activity field shared by all rows, so it holds
                            // whichever row's question was read last.
                            quetion = dataSnapshot.child(key).child("Quetion").getValue().toString();
                            String msgqno = dataSnapshot.child(key).child("qno").getValue().toString();
                            String msgdate = dataSnapshot.child(key).child("Date").getValue().toString();
                            messagesholder.setquetion (quetion);
                            messagesholder.msgqno.setText(msgqno);
                            messagesholder.msgdate.setText(msgdate);


                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
                messagesholder.layoutquetion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Date and number are read back from the row's text views when tapped.
                        // Before the question read has filled them, the date text is empty and
                        // setquetionclick shows its retry toast instead of opening anything. The
                        // answer and option extras are the fixed texts "aaa" and "bbb".
                        messagesholder.setquetionclick(messagesholder.msgdate.getText().toString(), currentuser, messagesholder.msgqno.getText().toString(),"aaa","bbb",false);
                    }
                });
                messagesholder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    // The key captured at bind time chooses the node to delete.
                    messagesholder.deletemessage(key,messagesholder.uid.getText().toString());
                    }
                });


            }

        };
        recyclerView.setAdapter(firebaseRecyclerAdapter);
    }

    /**
     * The adapter creates this holder from its class, so it is a public static nested class with a
     * single View constructor.
     */
    public static class messagesholder extends RecyclerView.ViewHolder {
        View mview;
        TextView msgdate, uid, layoutquetion, msgqno;
        ImageView imageView;
        DatabaseReference databaseReference;

        public messagesholder(View itemView) {
            super(itemView);
            mview = itemView;
            uid = mview.findViewById(R.id.msguid);
            layoutquetion = mview.findViewById(R.id.msgquetion);
            msgdate = mview.findViewById(R.id.msgdate);
            msgqno = mview.findViewById(R.id.msgqno);
            imageView = mview.findViewById(R.id.imagedelete);
            // Root reference shared by setfrom and deletemessage; they address Users and
            // admin/message below it.
            databaseReference = FirebaseDatabase.getInstance().getReference();
        }


        public void setquetion(String quetion) {

            TextView quet = mview.findViewById(R.id.msgquetion);
            quet.setText(quetion);

        }

        public void setanswer(String answer) {
            TextView ans = mview.findViewById(R.id.msgoption);
            ans.setText(answer);
        }

        /**
         * Looks up the sender's display name under Users/<uid>, once per bind; a later name change
         * shows when the row is bound again.
         */
        public void setfrom(final String uid) {
            final TextView textfrom = mview.findViewById(R.id.msgfrom);
            // One-element array so the anonymous listener can assign the name.
            final String[] name = new String[1];
            databaseReference.child("Users").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // An unknown uid leaves the sender view unchanged.
                    if (dataSnapshot.hasChild(uid)) {
                        name[0] = dataSnapshot.child(uid).child("name").getValue().toString();
                        textfrom.setText(name[0]);


                    }


                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        }

        /**
         * The greeting toast shows on every tap. Unlike categoryholder, set goes in as a boolean
         * extra and button is always "datewise".
         */
        public void setquetionclick ( final String date, final  String uid, final String qno,final String answer, final String option, final boolean set){
            Toast.makeText(itemView.getContext(), "Hi friend chai peelo", Toast.LENGTH_SHORT).show();
            if (!date.isEmpty())
            {
                Intent intent = new Intent(itemView.getContext(),quetions.class);
                intent.putExtra("date",date);
                intent.putExtra("uid",uid);
                intent.putExtra("qno",qno);
                intent.putExtra("answer",answer);
                intent.putExtra("option",option);
                intent.putExtra("set",set);
                intent.putExtra("button","datewise");
                itemView.getContext().startActivity(intent);
            }
          else
            { Toast.makeText(itemView.getContext(), "Please try agin later", Toast.LENGTH_SHORT).show();  }
        }
        public void deletemessage(String key,String uid)
        {
            // The toast appears at once, without waiting for the removal to finish. The adapter
            // drops the row once the node is gone.
            databaseReference.child("admin").child("message").child(key).removeValue();
            Toast.makeText(itemView.getContext(), "Deleted", Toast.LENGTH_SHORT).show();
        }
    }
}
