/*
 * Base of the Robolectric tests: each test starts signed out, seeds Users and quetion records,
 * signs in through PhoneAuthProvider and drives the app from launcher onward. Screens are followed
 * one startActivity at a time: launch() builds launcher and hands over to next(). next() drains
 * the started intents, checks there is exactly one and builds that activity with its intent.
 * idle() is called after each asynchronous step so callbacks on the main looper run before a test
 * reads views or data.
 */
package www.kbp.com.kbp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Shared steps of the job tests: data in the database, a signed-in user, the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String PHONE = "9876543210";
    /**
     * TODAY uses the same dd/MM/yyyy form as the question dates the tests seed, such as
     * "01/01/2020", so a question given TODAY is shown as today's.
     */
    static final String TODAY = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());

    @Before
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    static DatabaseReference root() {
        return FirebaseDatabase.getInstance().getReference();
    }

    static void idle() {
        // Five passes of 100 ms advance the main looper by 500 ms in all; a task run in one pass
        // may post more work, which a later pass then runs.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Signs in through the phone verification, as phone_verify_activity does. */
    static FirebaseUser signIn(String phone) {
        // A one-slot array lets the anonymous callback hand the credential back, since a captured
        // local must be effectively final.
        final PhoneAuthCredential[] credential = new PhoneAuthCredential[1];
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phone, 20, TimeUnit.SECONDS, null,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                        credential[0] = phoneAuthCredential;
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                    }
                });
        idle();
        // If verification did not complete during the idle above, credential[0] is still null
        // here.
        FirebaseAuth.getInstance().signInWithCredential(credential[0]);
        // signInWithCredential is asynchronous, so the current user is read only after another
        // idle.
        idle();
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /** A signed-in user with a Users record of the given type. */
    static String user(String name, String type) {
        return user(name, type, PHONE);
    }

    static String user(String name, String type, String phone) {
        // Sign-in uses the number with "+91" while the record stores it bare, matching the mobile
        // value PhoneSignInTest expects phone_verify_activity to write.
        FirebaseUser user = signIn("+91" + phone);
        Map<String, Object> info = new HashMap<>();
        info.put("name", name);
        info.put("mobile", phone);
        info.put("image", "default");
        info.put("type", type);
        // setValue replaces the whole Users/<uid> node with these four fields.
        root().child("Users").child(user.getUid()).setValue(info);
        return user.getUid();
    }

    /** The value at a database path, as the app would read it. */
    static Object value(String path) {
        final Object[] value = new Object[1];
        root().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // getValue gives a Map for a node with children, a String for a leaf and null when
                // the path holds nothing.
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    static void question(String key, String date, String qno, String text, String answer) {
        Map<String, Object> q = new HashMap<>();
        q.put("Date", date);
        q.put("qno", qno);
        q.put("Quetion", text);
        q.put("answer", answer);
        // Each option text is derived from the question, e.g. "Capital of India? option B" for B.
        for (String option : new String[]{"A", "B", "C", "D"}) {
            q.put(option, text + " option " + option);
        }
        root().child("quetion").child(key).setValue(q);
    }

    /** Starts the app from its launcher and returns the screen it opens. */
    static Activity launch() {
        // setup runs onCreate through onResume; launcher routes from a database callback, so idle
        // must run before next() looks for the started screen.
        Robolectric.buildActivity(launcher.class).setup();
        idle();
        return next(null);
    }

    /** The app's screens started since the last call, oldest first (permission requests left out). */
    static List<Intent> started() {
        List<Intent> screens = new ArrayList<>();
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so a later call sees only screens
        // started after this one.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Only intents that name a component are kept; the rest are dropped.
            if (intent.getComponent() != null) {
                screens.add(intent);
            }
        }
        return screens;
    }

    /** Builds the screen that the only startActivity since the last call asked for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> expected) {
        List<Intent> screens = started();
        // Zero or several started screens fail the test here, before any is built.
        assertEquals(1, screens.size());
        try {
            Class<T> type = (Class<T>) Class.forName(screens.get(0).getComponent().getClassName());
            if (expected != null) {
                assertEquals(expected, type);
            }
            // Building with the recorded intent passes its extras, such as uid and name, to the
            // new activity.
            T activity = Robolectric.buildActivity(type, screens.get(0)).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the question screen on every question from the home screen's "All". */
    static quetions all(Mainactivity home) {
        home.findViewById(R.id.buttonall).performClick();
        return next(quetions.class);
    }

    /** The page on screen in the question screen. */
    static View page(quetions screen) {
        RecyclerView pages = screen.findViewById(R.id.quetion_recyclerview);
        LinearLayoutManager layout = (LinearLayoutManager) pages.getLayoutManager();
        // The page fully on screen is returned; when none is fully visible the position is -1 and
        // the result is null.
        return layout.findViewByPosition(layout.findFirstCompletelyVisibleItemPosition());
    }

    /** The text of the view with this id in each laid-out row of the list. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only rows currently laid out are read, not every item of the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
