/*
 * Main screen after sign-in. It reads the user's uid and account type from the launching intent,
 * fills the drawer header, and lists questions from Firebase Realtime Database in a RecyclerView.
 * The bottom buttons swap the list's adapter between all questions under "quetion", the user's
 * answers filtered by status "right" or "wrong", and the user's bookmarks. Each swap sets done so
 * the first bind scrolls to the newest entry, and setbottomcolour records the chosen tab in
 * button_for_resume, which onResume uses to re-highlight it. A listener on "Users" shows the
 * messages button only for admins, and onStart checks permissions and stores the device token
 * under the user's record.
 */
package www.kbp.com.kbp;

import android.Manifest;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

/**
 * Also serves as the drawer's item listener; onCreate registers it on nav_view.
 */
public class Mainactivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Log tag used only by isStoragePermissionGranted.
     */
    String TAG = "permission";



    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthstatelistener;
    private GoogleSignInClient mGoogleSignInClient;
    private NavigationView navigationView;
    View headerview;
    private TextView username, useremail_phone;
    private ImageView profilepic;

    /**
     * The first five are the bottom tabs that setbottomcolour highlights; messages is shown or
     * hidden by the admin check in onCreate and is never highlighted.
     */
    private Button datewise, all, right, wrong, bookmark, messages;
    private View mview;
    /**
     * Uid from the "uid" extra; every database path below uses it as a child key, so it must be
     * non-null before loaddata and onStart run.
     */
    public String currentuser;
    private ProgressDialog progressDialog;
    RecyclerView recyclerView;

    private String option;
    private String answer;
    /**
     * Name of the highlighted tab, written only by setbottomcolour and read back by onResume.
     */
    public String button_for_resume;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private String image, name, email, phone, accounttype;
    /**
     * One-shot scroll flag: set true whenever a new adapter is attached, then cleared after the
     * first scroll to the last item so later binds do not jump the list.
     */
    private boolean done = true;
    /**
     * Passed through to setMathViewclick; true only while the bookmark list is shown.
     */
    private boolean isbookmark = false;
    private String userType;
    /**
     * Window for the double back press, in milliseconds.
     */
    private static final int TIME_INTERVAL = 2000;
    /**
     * Time of the last back press that only showed the toast; it starts at 0, so the first press
     * never exits.
     */
    private long mBackPressed;

    private int REQUEST_INTERNET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainactivity);
        Intent i = getIntent();
        // Both extras come from the activity that starts this screen; accounttype is dereferenced
        // below, so it has to be present.
        currentuser = i.getStringExtra("uid");
        accounttype = i.getStringExtra("accounttype");
        navigationView = findViewById(R.id.nav_view);

        progressDialog = new ProgressDialog(this);

//        my ads
        mInterstitialAd = new InterstitialAd(this);
        // The interstitial is requested here so it may already be loaded when onPause calls
        // displayAdd.
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        ///main banner
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // end

        datewise = findViewById(R.id.button_category);
        all = findViewById(R.id.buttonall);
        right = findViewById(R.id.buttonright);
        wrong = findViewById(R.id.buttonwrong);
        bookmark = findViewById(R.id.buttonbookmark);
        messages = findViewById(R.id.messages);
        recyclerView = findViewById(R.id.recycler_view);
        // Header view 0 is the only header the drawer layout is expected to have; the three header
        // widgets are looked up inside it.
        mview = navigationView.getHeaderView(0);
        username = mview.findViewById(R.id.txt_username);
        useremail_phone = mview.findViewById(R.id.txt_usermail_phone);
        profilepic = mview.findViewById(R.id.profile_image);
        // A "google" account shows its email in the second header line, and a "phone" account
        // shows its mobile number there. Any other non-empty type leaves the header as the layout
        // defines it.
        if (!accounttype.isEmpty()) {
            if (accounttype.equals("google")) {
                image = i.getStringExtra("image");
                email = i.getStringExtra("email");
                name = i.getStringExtra("name");
                setcredentials(image, name, email);
            } else if (accounttype.equals("phone")) {
                image = i.getStringExtra("image");
                phone = i.getStringExtra("mobile");
                name = i.getStringExtra("name");
                setcredentials(image, name, phone);
            }


        }
        // Besides filling the list, this reaches setbottomcolour("datewise") through bindcategory,
        // which sets button_for_resume. onResume calls equals on that field, so this must run
        // before the first onResume.
        loaddata();

        // Same header view as mview; it is passed to set up the profile-image click.
        headerview = ((NavigationView) findViewById(R.id.nav_view)).getHeaderView(0);
        setnaveaderclick(headerview);
        mAuth = FirebaseAuth.getInstance();


        // Not registered here. The logout branch of onNavigationItemSelected adds it, so it only
        // reacts after a sign-out.
        mAuthstatelistener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {

                if (firebaseAuth.getCurrentUser() == null) {

                    startActivity(new Intent(Mainactivity.this, launcher.class));
                }

            }
        };

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Persistent listener on the whole Users node. It fires again on any change under any user
        // and re-applies the admin check for the current uid.
        FirebaseDatabase.getInstance().getReference().child("Users").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A user record without a "type" child leaves the button as it is.
                if (snapshot.child(currentuser).hasChild("type")) {
                    // A "type" child holding "admin" shows messages; any other value hides it.
                    userType = snapshot.child(currentuser).child("type").getValue().toString();
                    if (userType != null) {
                        if (userType.equals("admin")) {
                            messages.setVisibility(View.VISIBLE);
                        } else {
                            messages.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Connects the toolbar's drawer icon to the drawer and keeps the icon in step with the
        // open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Local variable that shadows the field; it refers to the same nav_view.
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        datewise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setbottomcolour("datewise");
                bindcategory();
            }
        });

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "all" tab does not change the list; it opens the question screen instead.
                setallworking();

            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setbottomcolour("right");
                bindcategoryrightwrong("right");



            }
        });
        wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setbottomcolour("wrong");
                bindcategoryrightwrong("wrong");

            }
        });

        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setbottomcolour("bookmark");
                bindcategorybookmarks();

            }
        });

        messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only admins can reach this, since the button is hidden for other users.
                Intent intent  = new Intent(Mainactivity.this,messages.class);
                startActivity(intent);
            }
        });

    }


    /**
     * No-op if the interstitial has not finished loading.
     */
    private void displayAdd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }


    /**
     * Every extra is a string, including the numbers. The screen starts at question "1" with no
     * date or qid chosen, and "all" is the mode.
     */
    private void setallworking() {
        Intent intent = new Intent(this, quetions.class);
        intent.putExtra("date", "blank");
        intent.putExtra("uid", currentuser);
        intent.putExtra("qno", "1");
        intent.putExtra("qid", "blank");
        intent.putExtra("button", "all");
        intent.putExtra("totalqno", "2");
        startActivity(intent);

    }

    /**
     * Clicking the header image opens profile_setting with the uid and the header's current name
     * and contact text as extras.
     */
    private void setnaveaderclick(View view) {

        final ImageView profileimage = view.findViewById(R.id.profile_image);
        final TextView name = view.findViewById(R.id.txt_username);
        final TextView emailorphone = view.findViewById(R.id.txt_usermail_phone);
        profileimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent i = new Intent(Mainactivity.this, profile_setting.class);
                i.putExtra("uid", currentuser.toString());
                i.putExtra("name", name.getText().toString());
                i.putExtra("emailorphone", emailorphone.getText().toString());

                Pair[] pairs = new Pair[3];
                // These transition names must match the shared elements in the target screen's
                // layout for the animation to pair the views.
                pairs[0] = new Pair<View, String>(profileimage, "imagetransition");
                pairs[1] = new Pair<View, String>(name, "nametransition");
                pairs[2] = new Pair<View, String>(emailorphone, "emailorphone");
                // Scene transitions need API 21; older devices start the same intent without
                // animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(Mainactivity.this, pairs);
                    startActivity(i, options.toBundle());
                } else {

                    startActivity(i);
                }


            }
        });

    }

    //for bookmarks
    private void bindcategorybookmarks() {

        // Sets isbookmark so clicks from this list identify themselves as bookmarks.
        setbottomcolour("bookmark");
        isbookmark=true;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        // Reverse layout plus stackFromEnd draws the last child at the top. With 10 entries, the
        // scroll to position 9 below puts the newest one in view first.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        done = true;
        // Children of bookmark/<uid> are keyed by question id. Each row looks its question up
        // under "quetion" by that key.
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("bookmark");
        final DatabaseReference qrefrence = FirebaseDatabase.getInstance().getReference();

        reference.keepSynced(true);
        FirebaseRecyclerAdapter<category, categoryholder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<category, categoryholder>(
                category.class,
                R.layout.category_single_layout,
                categoryholder.class,
                reference.child(currentuser)) {
            @Override
            protected void populateViewHolder(final categoryholder viewHolder, category model, final int position) {


                // The bookmark's key doubles as the question key for the lookup and the click.
                final String key = getRef(position).getKey();
                // Single-value read on every bind, so no listener stays behind on a recycled row;
                // a later change to the question shows when the row is bound again.
                qrefrence.child("quetion").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        Log.d("data", snapshot.toString());
                        // Only keys that still exist under "quetion" fill the row's text.
                        if (snapshot.hasChild(key)) {
                            String date = snapshot.child(key).child("Date").getValue().toString();
                            String quetion = snapshot.child(key).child("Quetion").getValue().toString();
                            String qno = snapshot.child(key).child("qno").getValue().toString();
                            viewHolder.setqno(qno);
                            viewHolder.setfirst(quetion);

                            // The topic is a blank here, and the date and number views are hidden,
                            // so the row shows only the question text.
                            viewHolder.setdate(date, qno, " ");
                            viewHolder.qno.setVisibility(View.INVISIBLE);
                            Log.d("qno", qno);
                            viewHolder.date.setVisibility(View.INVISIBLE);
                            // This replaces the click listener set just below once the read
                            // returns, so clicks then pass the date taken from the question
                            // record.
                            viewHolder.mathView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    viewHolder.setMathViewclick(viewHolder.date.getText().toString(), currentuser, String.valueOf(getItemCount()), "aaa", "bb", "false", isbookmark, key, position, "bookmark");
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

                // Set synchronously, so the row is clickable before the read finishes; until then
                // the click uses the date from the bookmark model.
                viewHolder.mathView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolder.setMathViewclick(model.getDate(), currentuser, String.valueOf(getItemCount()), "aaa", "bbb", "false", isbookmark, key, position, "bookmark");
                    }
                });
            }

            @Override
            public void onBindViewHolder(categoryholder viewHolder, int position) {
                super.onBindViewHolder(viewHolder, position);


                // On the first bind after the adapter is attached, the list scrolls to the last
                // item, which the reverse layout shows at the top.
                if (done == true) {
                    recyclerView.scrollToPosition(getItemCount() - 1);
                    done = false;
                }
            }
        };
        recyclerView.setAdapter(firebaseRecyclerAdapter);

    }

    /**
     * type is "right" or "wrong"; it selects the filter and is also passed as the last argument of
     * every row click.
     */
    private void bindcategoryrightwrong(final String type) {
        setbottomcolour(type);
        isbookmark = false;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        done = true;
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("answer");
        final DatabaseReference qrefrence = FirebaseDatabase.getInstance().getReference();

        // Answers under answer/<uid> are kept only if their "status" child equals type. With type
        // "wrong", an answer whose status is "right" is left out.
        Query query = reference.child(currentuser).orderByChild("status").equalTo(type);

        // Keeps the user's answers cached locally for the filtered query.
        reference.keepSynced(true);
        FirebaseRecyclerAdapter<category, categoryholder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<category, categoryholder>(
                category.class,
                R.layout.category_single_layout,
                categoryholder.class,
                query) {
            @Override
            protected void populateViewHolder(final categoryholder viewHolder, category model, final int position) {

                final String key = getRef(position).getKey();
                // Single-value read, as in the bookmark list.
                qrefrence.child("quetion").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Rows whose question key no longer exists under "quetion" keep the
                        // layout's empty text.
                        if (snapshot.hasChild(key)) {
                            String date = snapshot.child(key).child("Date").getValue().toString();
                            String quetion = snapshot.child(key).child("Quetion").getValue().toString();
                            String qno = snapshot.child(key).child("qno").getValue().toString();
                            viewHolder.setqno(qno);
                            viewHolder.setfirst(quetion);
                            viewHolder.setdate(date, qno, " ");
                            viewHolder.qno.setVisibility(View.INVISIBLE);

                            viewHolder.date.setVisibility(View.INVISIBLE);
                            viewHolder.mathView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    viewHolder.setMathViewclick(viewHolder.date.getText().toString(), currentuser, String.valueOf(getItemCount()), "aaa", "bb", "false", isbookmark, key, position, type);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

                // Immediate click handler used until the asynchronous read above replaces it.
                viewHolder.mathView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolder.setMathViewclick(model.getDate(), currentuser, String.valueOf(getItemCount()), "aaa", "bbb", "false", isbookmark, key, position, type);
                    }
                });
            }

            @Override
            public void onBindViewHolder(categoryholder viewHolder, int position) {
                super.onBindViewHolder(viewHolder, position);


                // Same one-shot scroll to the newest entry as in the bookmark list.
                if (done == true) {
                    recyclerView.scrollToPosition(getItemCount() - 1);
                    done = false;
                }
            }
        };
        recyclerView.setAdapter(firebaseRecyclerAdapter);

    }


    @Override
    protected void onPause() {
        // Requests a fresh ad, then shows one if loaded, so leaving this screen, including when it
        // starts another activity, can bring up the interstitial.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        displayAdd();
        super.onPause();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "all" tab never stays highlighted after returning; the datewise tab is highlighted
        // in its place.
        if (button_for_resume.equals("all")) {
            button_for_resume = "datewise";
        }
        setbottomcolour(button_for_resume);

        // Returning must not trigger the one-shot scroll again, so the list keeps its position.
        done = false;
        Log.d("resume", "on resume chalgya");
    }

    /**
     * Records the tab, then gives bottom_not_normal to the matching button and bottomnormal to the
     * other four. An unknown name still updates button_for_resume but changes no background.
     */
    private void setbottomcolour(String button) {
        button_for_resume = button;
        switch (button) {
            case "datewise": {
                datewise.setBackgroundResource(R.drawable.bottom_not_normal);
                all.setBackgroundResource(R.drawable.bottomnormal);
                right.setBackgroundResource(R.drawable.bottomnormal);
                wrong.setBackgroundResource(R.drawable.bottomnormal);
                bookmark.setBackgroundResource(R.drawable.bottomnormal);

                break;
            }
            case "all": {
                datewise.setBackgroundResource(R.drawable.bottomnormal);
                all.setBackgroundResource(R.drawable.bottom_not_normal);
                right.setBackgroundResource(R.drawable.bottomnormal);
                wrong.setBackgroundResource(R.drawable.bottomnormal);
                bookmark.setBackgroundResource(R.drawable.bottomnormal);
                break;
            }
            case "right": {
                datewise.setBackgroundResource(R.drawable.bottomnormal);
                all.setBackgroundResource(R.drawable.bottomnormal);
                right.setBackgroundResource(R.drawable.bottom_not_normal);
                wrong.setBackgroundResource(R.drawable.bottomnormal);
                bookmark.setBackgroundResource(R.drawable.bottomnormal);
                break;
            }
            case "wrong": {
                datewise.setBackgroundResource(R.drawable.bottomnormal);
                all.setBackgroundResource(R.drawable.bottomnormal);
                right.setBackgroundResource(R.drawable.bottomnormal);
                wrong.setBackgroundResource(R.drawable.bottom_not_normal);
                bookmark.setBackgroundResource(R.drawable.bottomnormal);
                break;
            }
            case "bookmark": {
                datewise.setBackgroundResource(R.drawable.bottomnormal);
                all.setBackgroundResource(R.drawable.bottomnormal);
                right.setBackgroundResource(R.drawable.bottomnormal);
                wrong.setBackgroundResource(R.drawable.bottomnormal);
                bookmark.setBackgroundResource(R.drawable.bottom_not_normal);
                break;

            }


        }


    }

    /**
     * The third parameter carries either the email or the mobile number. A null image shows the
     * person drawable, "default" keeps the layout's image, and any other value is loaded by
     * Picasso as an image source.
     */
    private void setcredentials(String image, String name, String mobile) {
        if (image != null) {
            if (!image.equals("default")) {

                Picasso.get().load(image).into(profilepic);
            }
        } else {
            profilepic.setImageResource(R.drawable.person);

        }

        username.setText(name);
        useremail_phone.setText(mobile);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            // Exits only if the previous press was less than 2000 ms ago. A press at 10000 shows
            // the toast; a second press at 11500 exits, since 12000 is later than 11500. A press
            // at 12500 would show the toast again and reset the time.
            if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
                super.onBackPressed();

                return;
            } else {
                Toast.makeText(getBaseContext(), "Press back again to exit", Toast.LENGTH_SHORT).show();

            }

            mBackPressed = System.currentTimeMillis();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

       // The bookmark item switches the list to bookmarks. Logout signs out first and then
       // registers the auth listener; FirebaseAuth calls a listener when it is added, so the
       // launcher opens at once.
       if (id == R.id.nav_bookmark) {
           bindcategorybookmarks();
        }
         else if (id == R.id.logout_nav) {
            mAuth.signOut();
            mAuth.addAuthStateListener(mAuthstatelistener);

        }

        // Every item closes the drawer, and returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        boolean status = true;
        // Handles request code 0 only; other codes fall through with nothing done.
        switch (requestCode) {
            case 0:
                // If the result arrays are empty or their lengths differ, status stays true and
                // nothing finishes. Any denied entry shows a toast and finishes the activity
                // inside the loop.
                if (grantResults.length > 0 && permissions.length == grantResults.length) {
                    status = false;
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            status = true;
                        } else {
                            Toast.makeText(this, "Permissions not Allowed", Toast.LENGTH_SHORT).show();
                            finish();
                            status = false;
                        }
                    }
                    Log.e("value", "Permission Granted, Now you can use local drive .");
                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                }
                // After the loop, status holds the outcome of the last permission checked.
                if (!status) {
                    Toast.makeText(this, "Permissions not Allowed", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }


    /**
     * Returns true only when all six permissions are granted, or on devices below API 23.
     * Otherwise it requests all six together under request code 1 and returns false; the user's
     * answer arrives later through onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_NOTIFICATION_POLICY) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_NOTIFICATION_POLICY, Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }


    /**
     * The dialog is given a message and dismissed without being shown, so the effective work here
     * is bindcategory.
     */
    public void loaddata() {


        progressDialog.setMessage("Please wait");


        progressDialog.dismiss();
        bindcategory();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The return value is ignored; the check runs, and may prompt, on every start.
        isStoragePermissionGranted();
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("Users").child(currentuser);
        // The token is written to Users/<uid>/device_token on every start, overwriting the
        // previous value; a failure from setValue is only logged.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        try {
            ref.child("device_token").setValue(refreshedToken);
        } catch (Exception e) {
            Log.d("exception", e.toString());
        }


    }

    /**
     * Lists every child of "quetion". Each model supplies the question text, qno and date.
     */
    private void bindcategory() {
        isbookmark = false;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);


        setbottomcolour("datewise");
        done = true;


        DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("quetion");
        reference.keepSynced(true);
        FirebaseRecyclerAdapter<category, categoryholder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<category, categoryholder>(
                category.class,
                R.layout.category_single_layout,
                categoryholder.class,
                reference) {
            @Override
            protected void populateViewHolder(final categoryholder viewHolder, final category model, final int i) {

                // Key of the question node; it is used for the topic read and passed on click.
                final String key = getRef(i).getKey();


                viewHolder.setfirst(model.getQuetion());
                viewHolder.setqno(model.getQno());
                // The number text is read back and parsed as an int on click, so qno must hold
                // digits. Clicking qno "7" passes 7 where the other lists pass the adapter
                // position.
                viewHolder.qno.setText(model.getQno());
                viewHolder.mathView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolder.setMathViewclick(model.getDate(), currentuser, String.valueOf(getItemCount()), "aaa", "bbb", "false", isbookmark, key, Integer.parseInt(viewHolder.qno.getText().toString()), "datewise");
                    }
                });

                // Extra single-value read of the same question just for its optional "topic"
                // child. Without a topic, a blank is shown in its place.
                reference.child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.hasChild("topic")) {
                            String Topic = snapshot.child("topic").getValue().toString();
                            viewHolder.setdate(model.getDate(), model.getQno(), Topic);
                        } else {
                            viewHolder.setdate(model.getDate(), model.getQno(), " ");
                        }


                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });


                Log.d("items handler", String.valueOf(done));

                // In this list the one-shot scroll runs in populateViewHolder rather than in
                // onBindViewHolder.
                if (done == true) {

                    recyclerView.scrollToPosition(getItemCount() - 1);
                    done = false;
                }
            }

            @Override
            public void onBindViewHolder(categoryholder viewHolder, int position) {
                super.onBindViewHolder(viewHolder, position);


            }
        };
        recyclerView.setAdapter(firebaseRecyclerAdapter);
        // Dismisses the dialog; it is a no-op if the dialog is not showing.
        progressDialog.dismiss();
    }
}
