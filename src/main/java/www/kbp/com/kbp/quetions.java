/*
 * Shows four-option questions from Firebase Realtime Database one page at a time, with the set
 * chosen by the "button" intent extra: every question, questions for one date, the user's right or
 * wrong answers, or bookmarks. loadquetions binds a FirebaseRecyclerAdapter to the chosen query,
 * and each row's key is then used to fetch the full question under "quetion", while the holder
 * grades taps, saves first attempts under "answer/uid" and toggles bookmarks. Pages change only
 * through the next and previous buttons, which rebuild a numbered horizontal strip through
 * quetionholder.set_counting. The static counters right and wrong are shared by the activity and
 * its static holder class, reset in onStart and summed in the score dialog that homeup shows for
 * the "all" and "datewise" modes.
 */
package www.kbp.com.kbp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class quetions extends AppCompatActivity {
    private RecyclerView recyclerView;
    private FirebaseUser user;
    /**
     * Running score for this session. quetionholder.checkanswer increments it, and onStart sets it
     * back to zero, so coming back to the activity starts the count again.
     */
    public static int right;
    public static int wrong;
    public static int notattempt;
    /**
     * Total question count as text from the intent. set_counting parses it as an integer in the
     * right, wrong and bookmark modes.
     */
    private String totalqno;
    /**
     * Start position for the first strip build, passed to set_counting as text.
     */
    private String qno;
    private String option;
    private String date;
    private String accountype;
    /**
     * Adapter item count, refreshed on every bind. The next and previous handlers read it to turn
     * an adapter position into a strip position.
     */
    private static int counting;
    private String qid;
    private RecyclerView listView;
    private DatabaseReference databaseReference;
    private String answer;
    private String button;
    private counting_adapter counting_adapter;
    private String type;
    private boolean setcolour;
    private Toolbar toolbar;
    /**
     * Replaced by a new zeroed array the size of the adapter on every populateViewHolder call.
     * homeup scans it for its largest entry.
     */
    public static int[] counti;
    /**
     * Set true by checkanswer after any graded tap and by onOptionsItemSelected, whose return
     * value it becomes.
     */
    private static boolean dedia;
    /**
     * When true, the next onBindViewHolder builds the numbered strip once and clears the flag.
     * onStart and loadquetions set it again.
     */
    private boolean done = true;
    private String reload;
    public static int index=-1;
    private String set;
    /**
     * Static so the static holder's setbookmark can build the bookmark path. It comes from the
     * "uid" extra and keys every per-user node read or written here.
     */
    private static String uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quetions);
        Intent intent = getIntent();
        totalqno = intent.getStringExtra("totalqno");
        option = intent.getStringExtra("option");
        answer = intent.getStringExtra("answer");
        set = intent.getStringExtra("set");
        date = intent.getStringExtra("date");
        uid = intent.getStringExtra("uid");
        qno = intent.getStringExtra("qno");
        accountype = intent.getStringExtra("accounttype");
        // button selects the mode (right, wrong, all, bookmark or datewise). The mode decides the
        // title, the query, what the back and menu actions do and how paging positions are
        // computed.
        button=intent.getStringExtra("button");
        toolbar = findViewById(R.id.quetion_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // Horizontal strip of question numbers. Each set_counting call replaces its adapter.
        listView = findViewById(R.id.quetion_counting);
        listView.setHasFixedSize(true);
        // Keeps up to 100 offscreen item views bound, so moving back and forth does not rebind
        // them.
        listView.setItemViewCacheSize(100);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listView.setLayoutManager(layoutManager);
      // Replaces the date extra with a title for the four fixed modes. For "datewise" or any other
      // value, date keeps the extra, and in the datewise case the same string becomes the equalTo
      // filter in loadquetions.
      switch (button)
        {
            case "right":
               date="Right";
                break;
            case "wrong":
                 date="Wrong";
                break;
                case  "all":
                    date="All";
                    break;
            case "bookmark":
                date="Bookmark";
                break;
        }
        getSupportActionBar().setTitle(date);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //code for ad
        adView=findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Pager that shows one question page at a time.
        recyclerView = findViewById(R.id.quetion_recyclerview);
        recyclerView.setHasFixedSize(true);
        // PagerSnapHelper snaps to one whole question page at a time.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        // Both scroll directions are refused, so swipes do nothing and the shown question changes
        // only through the code that set_counting hands the pager to.
        LinearLayoutManager layoutManager1=new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        // Reverse layout with stack-from-end puts adapter position 0 at the right-hand end. This
        // is why each page's number is the item count minus its position, and why next is hidden
        // on position 0.
        layoutManager1.setReverseLayout(true);
        layoutManager1.setStackFromEnd(true);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        user = FirebaseAuth.getInstance().getCurrentUser();
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setItemViewCacheSize(100);
        databaseReference = FirebaseDatabase.getInstance().getReference();
        // keepSynced on the database root asks the Firebase client to keep its local copy of the
        // whole tree current.
        databaseReference.keepSynced(true);
        // With an empty title no query is built and the pager stays without an adapter.
        if(!date.isEmpty())
        {
            done=true;
            loadquetions();
        }
       }
private InterstitialAd mInterstitialAd;
private AdView adView;
    /**
     * Builds and shows the score dialog: the right and wrong counts, the percentage right, and
     * exit and continue buttons.
     */
    public void homeup()
    {

        View alertview = getLayoutInflater().inflate(R.layout.alertdialog, null, false);
        Button exit = alertview.findViewById(R.id.buttonexit);
        Button contuin=alertview.findViewById(R.id.bttncontinue);
        TextView countnright = alertview.findViewById(R.id.countingright);
        TextView countingwrong = alertview.findViewById(R.id.vountingwrong);
        TextView countingnoattempt = alertview.findViewById(R.id.noattempt);
        // Right count in green, wrong count in red.
        countnright.setText(String.valueOf(right));
        countnright.setTextColor(Color.parseColor("#7CFC00"));
        countingwrong.setText(String.valueOf(wrong));
        countingwrong.setTextColor(Color.parseColor("#FF0000"));
        int b = 0;
        for (int i = 0; counti != null && i < counti.length; i++) {
            if (counti[i] > b)
                b = counti[i];
        }
        try {
            // Percentage of graded taps that were right. For example, 2 right and 1 wrong gives
            // 66.666664, cut to "66.6%". With no graded taps, 0/0 gives NaN, which is only three
            // characters long, so substring throws and the catch shows "0 %".
            float perc=(float)right/(float)(right+wrong)*100;
            countingnoattempt.setText(String.valueOf(perc).substring(0,4)+"%");
        }
        catch (Exception e)
        {
            countingnoattempt.setText("0 %");
        }
        countingnoattempt.setTextColor(Color.parseColor("#000000"));
        AlertDialog alertDialog = new AlertDialog.Builder(quetions.this).create();
        alertDialog.setView(alertview);
        // Once exactly ten answers have been graded, the continue button is hidden and only exit
        // remains.
        if(right+wrong==10)
        {
            contuin.setVisibility(View.INVISIBLE);
        }
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the whole database root once to test for the answershort node, then
                // deletes this user's entry under it.
                FirebaseDatabase.getInstance().getReference().addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.hasChild("answershort")) {
                            // Removes only this user's child under answershort; other users'
                            // entries stay.
                            databaseReference.child("answershort").child(uid).removeValue();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
                // Finishes only when the user record has an email or a mobile child. With neither,
                // the dialog stays open and the activity keeps running.
                databaseReference.child("Users").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if(dataSnapshot.hasChild("email"))
                        {
                            done=true;
                            finish();
                        }
                        else if(dataSnapshot.hasChild("mobile"))
                        {
                            finish();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }
        });
        // Continue only closes the dialog; the counts and the current page are kept.
        contuin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!button.equalsIgnoreCase("all") && !button.equalsIgnoreCase("datewise")) {
            finish();
            return true;
        }
        // dedia is set true here, so this path reports the event as consumed.
        dedia = true;
        homeup();
        return dedia;
    }
    @Override
    protected void onStart() {
        setcolour=false;
        super.onStart();
        done = true;
        right = 0;
        wrong = 0;
        setadminpanel(uid);
    }
    /**
     * Reads the whole Users node once and stores this user's type child as text. The result
     * arrives asynchronously, so rows bound before it returns see type as null and keep the edit
     * button's visibility from the layout.
     */
    private void setadminpanel(String uid)
    {
        databaseReference.child("Users").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.child(uid).hasChild("type"))
                {
                    type=dataSnapshot.child(uid).child("type").getValue().toString();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Picks the query from button, then attaches a FirebaseRecyclerAdapter for it to the pager.
     */
    private void loadquetions() {
        done = true;
        Query query;
        // datewise filters questions by their Date child; right and wrong filter the user's answer
        // records by status; bookmark lists the user's bookmark node; any other value lists every
        // question.
        if(button.equals("datewise"))
            query = FirebaseDatabase.getInstance().getReference().child("quetion").orderByChild("Date").equalTo(date);
        else if(button.equals("right"))
              query=FirebaseDatabase.getInstance().getReference().child("answer").child(uid).orderByChild("status").equalTo("right");
        else if(button.equals("wrong"))
            query=FirebaseDatabase.getInstance().getReference().child("answer").child(uid).orderByChild("status").equalTo("wrong");
        else if(button.equals("bookmark"))
            query=FirebaseDatabase.getInstance().getReference().child("bookmark").child(uid);
        else
            query=FirebaseDatabase.getInstance().getReference().child("quetion");
        // For right, wrong and bookmark the rows are answer or bookmark records, not questions.
        // For that reason populateViewHolder uses only each row's key and fetches the question
        // text separately.
        FirebaseRecyclerAdapter<quetionsmodel, quetionholder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<quetionsmodel, quetionholder>(quetionsmodel.class, R.layout.quetions_layout, quetionholder.class,query) {
            @Override
            protected void populateViewHolder(final quetionholder viewHolder, final quetionsmodel model, final int i) {
                // Row key, which in every mode is also the question's key under quetion.
                final String qid=getRef(i).getKey();
                // Local reference to the questions node. It hides the activity's root reference of
                // the same name inside this method.
                DatabaseReference databaseReference= FirebaseDatabase.getInstance().getReference().child("quetion");
                // Numbers count down from the right: with 10 items, position 0 shows 10 and
                // position 9 shows 1.
                viewHolder.setqno(String.valueOf(getItemCount()-i));
                counti = new int[getItemCount()];
                Log.d("id",qid);
                // Fills the question, the four options and the answer view once the question node
                // arrives. Each child is read with toString, so the node is expected to hold
                // Quetion, A, B, C, D and answer.
                databaseReference.child(qid).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        String q=dataSnapshot.child("Quetion").getValue().toString();
                        String a=dataSnapshot.child("A").getValue().toString();
                        String b=dataSnapshot.child("B").getValue().toString();
                        String c=dataSnapshot.child("C").getValue().toString();
                        String d=dataSnapshot.child("D").getValue().toString();
                        String ans=dataSnapshot.child("answer").getValue().toString();
                        viewHolder.setquetion(q);
                        viewHolder.setA(a);
                        viewHolder.setB(b);
                        viewHolder.setC(c);
                        viewHolder.setD(d);
                        viewHolder.setanswer(ans);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
                   // Only the admin type shows the edit button. While type is still null, the
                   // visibility is left unchanged.
                   if(type!=null) {
                       if (type.equals("admin"))
                           viewHolder.edit_quetion.setVisibility(View.VISIBLE);
                       else
                           viewHolder.edit_quetion.setVisibility(View.INVISIBLE);

                   }


                Log.d("recycler quetions", String.valueOf(recyclerView.getId()));
                // The draw text acts as the bookmark flag: "h" when this question is under the
                // user's bookmark node and "na" when it is not. setbookmark reads it to decide
                // which way to toggle.
                quetions.this.databaseReference.child("bookmark").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(dataSnapshot.hasChild(qid))
                        {
                            viewHolder.bookmark.setBackgroundResource(R.drawable.ic_star_black_24dp);
                            viewHolder.draw.setText("h");
                        }
                        else {
                            viewHolder.bookmark.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
                            viewHolder.draw.setText("na");
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

                viewHolder.bookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.setbookmark(qid);

                    }
                });
                // All twelve option targets (the option text, the txt view and the row layout for
                // A to D) run the same four steps with their letter. disableview comes first so no
                // option view of this page takes another tap; checkanswer grades against the first
                // character of the answer view; storeifright saves only a first attempt; setcolour
                // records that an answer was given.
                viewHolder.a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.disableview();
                        viewHolder.checkanswer(viewHolder.answer.getText().toString().substring(0, 1), "A",true);
                        viewHolder.storeifright(qid, "A", viewHolder.answer.getText().toString().substring(0, 1), uid);
                        viewHolder.setpositionfornotattempt(i, getItemCount());
                        setcolour = true;

                    }
                });
                viewHolder.b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.disableview();
                        viewHolder.checkanswer(viewHolder.answer.getText().toString().substring(0, 1), "B",true);
                        viewHolder.storeifright(qid, "B", viewHolder.answer.getText().toString().substring(0, 1), uid);
                        viewHolder.setpositionfornotattempt(i, getItemCount());
                        setcolour = true;

                    }
                });
                viewHolder.c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.disableview();
                        viewHolder.checkanswer(viewHolder.answer.getText().toString().substring(0, 1), "C",true);
                        viewHolder.storeifright(qid, "C", viewHolder.answer.getText().toString().substring(0, 1), uid);
                        viewHolder.setpositionfornotattempt(i, getItemCount());
                        setcolour = true;

                    }
                });
                viewHolder.d.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.disableview();
                        viewHolder.checkanswer(viewHolder.answer.getText().toString().substring(0, 1), "D",true);
                        viewHolder.storeifright(qid, "D", viewHolder.answer.getText().toString().substring(0, 1), uid);
                        viewHolder.setpositionfornotattempt(i, getItemCount());
                        setcolour = true;

                    }
                });
                // The txt views repeat the option handlers, so tapping this part of a row grades
                // the same letter.
                viewHolder.txta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.disableview();
                        viewHolder.checkanswer(viewHolder.answer.getText().toString().substring(0, 1), "A",true);
                        viewHolder.storeifright(qid, "A", viewHolder.answer.getText().toString().substring(0, 1), uid);
                        viewHolder.setpositionfornotattempt(i, getItemCount());
                        setcolour = true;

                    }
                });
                viewHolder.txtb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.disableview();
                        viewHolder.checkanswer(viewHolder.answer.getText().toString().substring(0, 1), "B",true);
                        viewHolder.storeifright(qid, "B", viewHolder.answer.getText().toString().substring(0, 1), uid);
                        viewHolder.setpositionfornotattempt(i, getItemCount());
                        setcolour = true;
                    }
                });
                viewHolder.txtc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.disableview();
                        viewHolder.checkanswer(viewHolder.answer.getText().toString().substring(0, 1), "C",true);
                        viewHolder.storeifright(qid, "C", viewHolder.answer.getText().toString().substring(0, 1), uid);
                        viewHolder.setpositionfornotattempt(i, getItemCount());
                        setcolour = true;
                    }
                });
                viewHolder.txtd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.disableview();
                        viewHolder.checkanswer(viewHolder.answer.getText().toString().substring(0, 1), "D",true);
                        viewHolder.storeifright(qid, "D", viewHolder.answer.getText().toString().substring(0, 1), uid);
                        viewHolder.setpositionfornotattempt(i, getItemCount());
                        setcolour = true;
                    }
                });
                // The whole row layout is also a tap target, with the same steps as its option
                // text.
                viewHolder.layouta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.disableview();
                        viewHolder.checkanswer(viewHolder.answer.getText().toString().substring(0, 1), "A",true);
                        viewHolder.storeifright(qid, "A", viewHolder.answer.getText().toString().substring(0, 1), uid);
                        viewHolder.setpositionfornotattempt(i, getItemCount());
                        setcolour = true;

                    }
                });
                viewHolder.layoutb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.disableview();
                        viewHolder.checkanswer(viewHolder.answer.getText().toString().substring(0, 1), "B",true);
                        viewHolder.storeifright(qid, "B", viewHolder.answer.getText().toString().substring(0, 1), uid);
                        viewHolder.setpositionfornotattempt(i, getItemCount());
                        setcolour = true;

                    }
                });
                viewHolder.layoutc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.disableview();
                        viewHolder.checkanswer(viewHolder.answer.getText().toString().substring(0, 1), "C",true);
                        viewHolder.storeifright(qid, "C", viewHolder.answer.getText().toString().substring(0, 1), uid);
                        viewHolder.setpositionfornotattempt(i, getItemCount());
                        setcolour = true;

                    }
                });
                viewHolder.layoutd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.disableview();
                        viewHolder.checkanswer(viewHolder.answer.getText().toString().substring(0, 1), "D",true);
                        viewHolder.storeifright(qid, "D", viewHolder.answer.getText().toString().substring(0, 1), uid);
                        viewHolder.setpositionfornotattempt(i, getItemCount());
                        setcolour = true;

                    }
                });
                // Edit and report each get a newly inflated dialog view from setalert.
                viewHolder.edit_quetion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.changeanswer(setalert(),qid);
                    }
                });
                // Report is wired for every user; edit is shown only to admins.
                viewHolder.report_quetion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.reportquetion(setalert(),uid,qid);
                    }
                });
                // Next moves toward lower positions, so it is hidden on position 0; previous is
                // hidden on the last position.
                if (i == 0)
                    viewHolder.next_quetion.setVisibility(View.INVISIBLE);
                else
                    viewHolder.next_quetion.setVisibility(View.VISIBLE);
                if (i == getItemCount() - 1)
                    viewHolder.previous_quetion.setVisibility(View.INVISIBLE);
                else
                    viewHolder.previous_quetion.setVisibility(View.VISIBLE);
            }
            @Override
            public void onBindViewHolder(final quetionholder viewHolder, final int i) {
                super.onBindViewHolder(viewHolder, i);

                // Refreshed on every bind, so the paging handlers use the latest item count when
                // clicked.
                counting = getItemCount();
                // done limits the strip build to the first bind after onStart or loadquetions,
                // starting from the qno extra. Later binds leave the strip as it is.
                if (done) {
                    Log.d("counting 07:24", String.valueOf(counting));
                    viewHolder.set_counting(counting, recyclerView, listView, getApplicationContext(), qno,button,totalqno);
                    done = false;
                }
                viewHolder.next_quetion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("position value",""+i);
                        Log.d("counting value",""+counting);
                        // Turns this position into the strip position of the next question. For
                        // all and datewise with counting 10 and i 3, this gives 10-3+1 = 8. For
                        // the user-list modes it gives i-1 = 2, which set_counting then turns into
                        // total minus 2.
                        int position=0;
                        if(button.equals("datewise")||button.equals("all"))
                                position=counting-i+1;
                        if(button.equals("wrong")||button.equals("bookmark")||button.equals("right"))
                            position=i-1;
                        viewHolder.set_counting(counting, recyclerView, listView, getApplicationContext(),String.valueOf(position) , button,totalqno);
                    }
                });
                viewHolder.previous_quetion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirror of next. With counting 10 and i 3, all and datewise give 10-3-1 =
                        // 6, and the user-list modes give i+1 = 4 before set_counting converts it.
                        int position=0;
                        if(button.equals("datewise")||button.equals("all"))
                            position=counting-i-1;
                        if(button.equals("wrong")||button.equals("bookmark")||button.equals("right"))
                             position=i+1;
                        viewHolder.set_counting(counting, recyclerView, listView, getApplicationContext(), String.valueOf(position), button,totalqno);
                    }
                });

            }

        };
        recyclerView.setAdapter(firebaseRecyclerAdapter);
        Log.d("recycler count", String.valueOf(recyclerView.getAdapter().getItemCount()));
    }


    /**
     * Inflates a new view on each call, because a view that already sits inside one dialog cannot
     * be added to another.
     */
    public View setalert()
    {
       return getLayoutInflater().inflate(R.layout.alertforeditorreport, null, false);

    }


    @Override
    public void onBackPressed() {
        if (!button.equalsIgnoreCase("all") && !button.equalsIgnoreCase("datewise"))
            finish();
        else
            homeup();
    }
    /**
     * View holder for one question page. Being static, it reaches activity state only through the
     * static fields right, wrong, dedia and uid and through its arguments.
     */
    public static class quetionholder extends RecyclerView.ViewHolder {
        View mview;
        RecyclerView recyclerView;
        RecyclerView count_recycler;
        Button next_quetion;
        Button previous_quetion;
        TextView qno;
        /**
         * Root reference used by changeanswer and reportquetion.
         */
        DatabaseReference databaseReference= FirebaseDatabase.getInstance().getReference();

        TextView a;
        RadioButton rdba;
        TextView b;
        RadioButton rdbb;
        TextView c;
        RadioButton rdbc;
        TextView d;
        RadioButton rdbd;
        TextView answer;
        Button edit_quetion;
        LinearLayout layouta;
        LinearLayout layoutb;
        LinearLayout layoutc;
        LinearLayout layoutd;
        Button bookmark;
        Button report_quetion;
        /**
         * Holds the bookmark state, "h" or "na". populateViewHolder sets it and setbookmark flips
         * it.
         */
        TextView draw;
        TextView txta;
        TextView txtb;
        TextView txtc;
        TextView txtd;

        /**
         * Looks up every view once by ID. The setters below look the same IDs up again.
         */
        public quetionholder(View itemView) {
            super(itemView);
            mview = itemView;
            draw=mview.findViewById(R.id.draw);
            edit_quetion=mview.findViewById(R.id.editquetion);
            report_quetion=mview.findViewById(R.id.activity_bookmark_report);
            bookmark=mview.findViewById(R.id.activity_bookmark_button);
            recyclerView = mview.findViewById(R.id.quetion_recyclerview);
            count_recycler = mview.findViewById(R.id.quetion_counting);
            next_quetion = mview.findViewById(R.id.button_next);
            previous_quetion = mview.findViewById(R.id.button_previous);
            a = mview.findViewById(R.id.bookmark_optionA);
            b = mview.findViewById(R.id.bookmark_optionB);
            c = mview.findViewById(R.id.bookmark_optionC);
            d = mview.findViewById(R.id.optionD);
            layouta=mview.findViewById(R.id.lineara);
            layoutb=mview.findViewById(R.id.linearb);
            layoutc=mview.findViewById(R.id.linearc);
            layoutd=mview.findViewById(R.id.lineard);
            txta=mview.findViewById(R.id.rdba);
            txtb=mview.findViewById(R.id.rdbb);
            txtc=mview.findViewById(R.id.rdbc);
            txtd=mview.findViewById(R.id.rdbd);
            answer = mview.findViewById(R.id.answer);
            qno = mview.findViewById(R.id.bookmark_answer);
        }

        public void setquetion(String quetion) {
            TextView tv = mview.findViewById(R.id.bookmark_web_quetion);
            tv.setText(quetion);
        }
        public void setA(String a) {
            TextView tv = mview.findViewById(R.id.bookmark_optionA);
            tv.setText(a);
        }

        public void setB(String a) {
            TextView tv = mview.findViewById(R.id.bookmark_optionB);
            tv.setText(a);
        }
        public void setC(String a) {
            TextView tv = mview.findViewById(R.id.bookmark_optionC);
            tv.setText(a);
        }
        public void setD(String a) {
            TextView tv = mview.findViewById(R.id.optionD);
            tv.setText(a);
        }
        /**
         * Writes the page number into the view with ID bookmark_answer, the same view held in qno.
         */
        public void setqno(String a) {
            TextView tv = mview.findViewById(R.id.bookmark_answer);
            tv.setText(a);
        }

        /**
         * The option handlers read this text back and use only its first character as the correct
         * letter.
         */
        public void setanswer(String a) {
            TextView tv = mview.findViewById(R.id.answer);
            tv.setText(a);

        }

         /**
          * Grades a tap, where ans is the correct letter and curbtn the chosen one. On a mismatch
          * the chosen row turns red and the correct row green; on a match only the chosen row
          * turns green; the other rows go white. When check is true, the shared right or wrong
          * counter goes up by one.
          */
         public void checkanswer(String ans, String curbtn,boolean check) {
            // Index of the correct option, 0 for A to 3 for D. If ans is none of those letters it
            // stays -1, no inner case matches, and nothing is colored or counted.
            int i = -1;
             switch (curbtn)
             {
                 case "A":
                     switch (ans) {
                        case "A":
                             i = 0;
                             break;
                        case "B":
                            i = 1;
                             break;
                        case "C":
                             i=2;
                             break;
                        case "D":
                            i=3;
                             break;
                     }
                     // Example: correct answer C with A chosen gives i = 2, so A goes red, C
                     // green, B and D white, and wrong rises by one.
                     switch (i) {
                         case 0:
                             if(check)
                             right++;
                             layouta.setBackgroundColor(Color.parseColor("#7CFC00"));
                             layoutb.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutc.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutd.setBackgroundColor(Color.parseColor("#ffffff"));
                             dedia=true;
                             break;
                         case 1:
                             if(check)
                             wrong++;
                             layouta.setBackgroundColor(Color.parseColor("#FF0000"));
                             layoutb.setBackgroundColor(Color.parseColor("#7CFC00"));
                             layoutc.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutd.setBackgroundColor(Color.parseColor("#ffffff"));
                             dedia=true;
                             break;
                         case 2:
                             if(check)
                             wrong++;
                             layouta.setBackgroundColor(Color.parseColor("#FF0000"));
                             layoutb.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutc.setBackgroundColor(Color.parseColor("#7CFC00"));
                             layoutd.setBackgroundColor(Color.parseColor("#ffffff"));
                             dedia=true;
                             break;
                         case 3:
                             if(check)
                             wrong++;
                             layouta.setBackgroundColor(Color.parseColor("#FF0000"));
                             layoutb.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutc.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutd.setBackgroundColor(Color.parseColor("#7CFC00"));
                             dedia=true;
                             break;
                     }
                     break;
                 case "B":
                     switch (ans) {
                         case "A":
                             i = 0;
                             break;
                         case "B":
                             i = 1;
                             break;
                         case "C":
                             i=2;
                             break;
                         case "D":
                             i=3;
                             break;
                     }
                     switch (i) {
                         case 0:
                             if(check)
                            wrong++;
                             layouta.setBackgroundColor(Color.parseColor("#7CFC00"));
                             layoutb.setBackgroundColor(Color.parseColor("#FF0000"));
                             layoutc.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutd.setBackgroundColor(Color.parseColor("#ffffff"));
                             dedia=true;
                             break;
                         case 1:
                             if(check)
                             right++;
                             layouta.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutb.setBackgroundColor(Color.parseColor("#7CFC00"));
                             layoutc.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutd.setBackgroundColor(Color.parseColor("#ffffff"));
                             dedia=true;
                             break;
                         case 2:
                             if(check)
                             wrong++;
                             layouta.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutb.setBackgroundColor(Color.parseColor("#FF0000"));
                             layoutc.setBackgroundColor(Color.parseColor("#7CFC00"));
                             layoutd.setBackgroundColor(Color.parseColor("#ffffff"));
                             dedia=true;
                             break;
                         case 3:
                             if(check)
                             wrong++;
                             layouta.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutb.setBackgroundColor(Color.parseColor("#FF0000"));
                             layoutc.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutd.setBackgroundColor(Color.parseColor("#7CFC00"));
                             dedia=true;
                             break;
                     }
                     break;
                 case "C":
                     switch (ans) {
                         case "A":
                             i = 0;
                             break;
                         case "B":
                             i = 1;
                             break;
                         case "C":
                             i=2;
                             break;
                         case "D":
                             i=3;
                             break;
                     }
                     switch (i) {
                         case 0:
                             if(check)
                             wrong++;
                             layouta.setBackgroundColor(Color.parseColor("#7CFC00"));
                             layoutb.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutc.setBackgroundColor(Color.parseColor("#FF0000"));
                             layoutd.setBackgroundColor(Color.parseColor("#ffffff"));
                             dedia=true;
                             break;
                         case 1:
                             if(check)
                             wrong++;
                             layouta.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutb.setBackgroundColor(Color.parseColor("#7CFC00"));
                             layoutc.setBackgroundColor(Color.parseColor("#FF0000"));
                             layoutd.setBackgroundColor(Color.parseColor("#ffffff"));
                             dedia=true;
                             break;
                         case 2:
                             if(check)
                             right++;
                             layouta.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutb.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutc.setBackgroundColor(Color.parseColor("#7CFC00"));
                             layoutd.setBackgroundColor(Color.parseColor("#ffffff"));
                             dedia=true;
                             break;
                         case 3:
                             if(check)
                             wrong++;
                             layouta.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutb.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutc.setBackgroundColor(Color.parseColor("#FF0000"));
                             layoutd.setBackgroundColor(Color.parseColor("#7CFC00"));
                             dedia=true;
                             break;
                         }
                     break;
                 case "D":
                     switch (ans) {
                         case "A":
                             i = 0;
                             break;
                         case "B":
                             i = 1;
                             break;
                         case "C":
                             i=2;
                             break;
                         case "D":
                             i=3;
                             break;
                     }
                     switch (i) {
                         case 0:
                             if(check)
                             wrong++;
                             layouta.setBackgroundColor(Color.parseColor("#7CFC00"));
                             layoutb.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutc.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutd.setBackgroundColor(Color.parseColor("#FF0000"));
                             dedia=true;
                             break;
                         case 1:
                             if(check)
                             wrong++;
                             layouta.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutb.setBackgroundColor(Color.parseColor("#7CFC00"));
                             layoutc.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutd.setBackgroundColor(Color.parseColor("#FF0000"));
                             dedia=true;
                             break;
                         case 2:
                             if(check)
                             wrong++;
                             layouta.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutb.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutc.setBackgroundColor(Color.parseColor("#7CFC00"));
                             layoutd.setBackgroundColor(Color.parseColor("#FF0000"));
                             dedia=true;
                             break;
                         case 3:
                             if(check)
                             right++;
                             layouta.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutb.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutc.setBackgroundColor(Color.parseColor("#ffffff"));
                             layoutd.setBackgroundColor(Color.parseColor("#7CFC00"));
                             dedia=true;
                             break;
                     }
                     break;
                 }
        }

        public void setpositionfornotattempt(int positio, int count) {


        }

        /**
         * Records the first answer given to a question under answer/uid/qid, with the status, the
         * correct letter and the chosen option. It reads the user's answer node first and writes
         * nothing if the question already has a record, so later attempts do not change the stored
         * status.
         */
        public void storeifright(final String qid, final String option, final String answer, final String uid) {
           final DatabaseReference databaseReference= FirebaseDatabase.getInstance().getReference().child("answer");
            databaseReference.child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (!dataSnapshot.hasChild(qid))
                        {
                        // Compares the two letters as strings. For example, option "B" with answer
                        // "B" stores status right; any other pair stores wrong.
                        if (option.equals(answer)) {
                            // The three children are written by separate setValue calls, each to
                            // its own path.
                            databaseReference.child(uid).child(qid).child("status").setValue("right");
                            databaseReference.child(uid).child(qid).child("answer").setValue(answer);
                            databaseReference.child(uid).child(qid).child("option").setValue(option);
                        } else {
                            databaseReference.child(uid).child(qid).child("status").setValue("wrong");
                            databaseReference.child(uid).child(qid).child("answer").setValue(answer);
                            databaseReference.child(uid).child(qid).child("option").setValue(option);
                        }
                    }
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
        /**
         * Disables every tappable option view of this page and sets the option texts to black, so
         * only the first tap on a page is graded.
         */
        public void disableview()
        {
            a.setEnabled(false);
            b.setEnabled(false);
            c.setEnabled(false);
            d.setEnabled(false);
            a.setTextColor(Color.parseColor("#000000"));
            b.setTextColor(Color.parseColor("#000000"));
            c.setTextColor(Color.parseColor("#000000"));
            d.setTextColor(Color.parseColor("#000000"));
            layouta.setEnabled(false);
            layoutb.setEnabled(false);
            layoutc.setEnabled(false);
            layoutd.setEnabled(false);
            txta.setEnabled(false);
            txtb.setEnabled(false);
            txtc.setEnabled(false);
            txtd.setEnabled(false);
        }

        /**
         * Toggles the bookmark for qid from the draw flag. "h" removes the user's entry and shows
         * the empty star; "na" writes a quetion child under the entry and shows the filled star.
         * Any other text leaves the database and the icon unchanged.
         */
        public void setbookmark(final String qid) {
            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
            if (draw.getText().toString().equals("h")) {
                    databaseReference.child("bookmark").child(uid).child(qid).removeValue();
                    bookmark.setBackgroundResource(R.drawable.ic_star_border_black_24dp);
                    draw.setText("na");

            }
            else if (draw.getText().toString().equals("na")) {
                    bookmark.setBackgroundResource(R.drawable.ic_star_black_24dp);
                    // A child value is written so the entry node exists. The bookmark query in
                    // loadquetions lists these entries by key.
                    databaseReference.child("bookmark").child(uid).child(qid).child("quetion").setValue("bmc");
                    draw.setText("h");
            }
        }

        /**
         * Admin dialog whose text, upper-cased, replaces the question's answer child. For example,
         * "b" is stored as "B", which matches the letters checkanswer compares.
         * setCancelable(false) means only the two buttons close the dialog.
         */
        public void changeanswer(View alert,final String qid) {
            Button cancel=alert.findViewById(R.id.option_cancel);
            Button edit=alert.findViewById(R.id.option_submit);
            final EditText correctoption=alert.findViewById(R.id.correct_option);
            AlertDialog alertDialog = new AlertDialog.Builder(mview.getContext()).create();
            alertDialog.setView(alert);
            alertDialog.setCancelable(false);
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Only non-empty text is saved; empty input shows a prompt and keeps the dialog
                   // open.
                   if(!correctoption.getText().toString().isEmpty())
                   {
                       databaseReference.child("quetion").child(qid).child("answer").setValue(correctoption.getText().toString().toUpperCase());
                       Toast.makeText(mview.getContext(), "Done", Toast.LENGTH_SHORT).show();
                       alertDialog.cancel();
                   }
                   else
                   {
                       Toast.makeText(mview.getContext(), "Please enter option", Toast.LENGTH_SHORT).show();
                   }

                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                }
            });
            alertDialog.show();
        }

        /**
         * Suggestion dialog that stores the upper-cased text together with the sender's uid under
         * admin/message/queid. setValue replaces the whole node, so a later report on the same
         * question overwrites the earlier one.
         */
        public void reportquetion(View alert,final String uid,final String queid) {
            Button cancel=alert.findViewById(R.id.option_cancel);
            Button edit=alert.findViewById(R.id.option_submit);
            final EditText correctoption=alert.findViewById(R.id.correct_option);
            AlertDialog alertDialog = new AlertDialog.Builder(mview.getContext()).create();
            alertDialog.setView(alert);
            alertDialog.setCancelable(false);
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                if(!correctoption.getText().toString().isEmpty()) {
                    final Map<String, String> map = new HashMap<>();
                    map.put("answer", correctoption.getText().toString().toUpperCase());
                    map.put("from", uid);
                    databaseReference.child("admin").child("message").child(queid).setValue(map);
                    Toast.makeText(mview.getContext(), "Thanks for suggestion.", Toast.LENGTH_SHORT).show();
                    // After a report, sets the counting view's layout to wrap its width and fill
                    // its parent's height.
                    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
                    count_recycler.setLayoutParams(params);
                    alertDialog.cancel();
                }
                else {
                    Toast.makeText(mview.getContext(), "Please enter option", Toast.LENGTH_SHORT).show();
                }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                }
            });
            alertDialog.show();
        }

        /**
         * Builds the numbered strip: one counting_model per question, numbered 1 to count, passed
         * to a new test adapter together with the pager, the strip and the start position.
         */
        public void set_counting(final int count, final RecyclerView quetion_recycler, final RecyclerView counting_recycler, final Context context, final String position, String own, String total) {
            Log.d("recycler id", String.valueOf(quetion_recycler.getId()));
            Log.d("recycler count", String.valueOf(count));
            final ArrayList<counting_model> objects = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // Numbers start at 1, matching the countdown shown on each page.
                objects.add(new counting_model(i + 1, context));
            }
            String pos = position;
            // For the user-list modes the position is counted back from the total. For example,
            // total "20" and position "2" give "18". Both strings must parse as integers here.
            if (own.equalsIgnoreCase("right")||own.equalsIgnoreCase("wrong")||own.equalsIgnoreCase("bookmark"))
            pos=String.valueOf(Integer.parseInt(total)-Integer.parseInt(position));
             test counting_adapter = new test(objects, context, quetion_recycler, count, counting_recycler, pos,true);
            // The strip's scroll state is saved before the adapter is replaced and restored after
            // it, so changing adapters does not move the strip back to its start.
            Parcelable countingstate = counting_recycler.getLayoutManager().onSaveInstanceState();
            counting_recycler.setAdapter(counting_adapter);
            counting_recycler.getLayoutManager().onRestoreInstanceState(countingstate);
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
/**
 * Returns its argument. The parameter hides the static dedia field, so the field is not read here.
 */
public boolean check(boolean dedia){
        if(dedia)
            return true;
        return false;
}
}
