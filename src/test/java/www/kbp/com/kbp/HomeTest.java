/*
 * Tests the home screen Mainactivity as reached from launcher: the date-wise list and its date
 * lines, the right, wrong and bookmark filters, and the device token stored on start. Other tests
 * cover closing the drawer, the two-press exit on back, sign-out, and profile settings opened from
 * the header picture. Each test seeds data for one signed-in user, launches and reads views after
 * idle.
 */
package www.kbp.com.kbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppTest {

    private Mainactivity home() {
        return (Mainactivity) launch();
    }

    /** The row of the home list whose text is the question. */
    private static View row(Mainactivity home, String quetion) {
        // Only laid-out rows are searched; a question not among them fails with an AssertionError.
        RecyclerView list = home.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.category_txt_detail)).getText().toString().equals(quetion)) {
                return row;
            }
        }
        throw new AssertionError("no row " + quetion);
    }

    private static List<String> shown(Mainactivity home) {
        List<String> shown = texts((RecyclerView) home.findViewById(R.id.recycler_view), R.id.category_txt_detail);
        // sort(null) uses natural String order, so the assertions do not depend on the order the
        // list shows.
        shown.sort(null);
        return shown;
    }

    @Test
    public void datewiseListShowsDateLineOnFirstQuestionAndStoresToken() {
        String uid = user("Asha", "user");
        question("q1", TODAY, "1", "Capital of India?", "B");
        // The topic is set after the question, as an extra child that the date line appends.
        root().child("quetion/q1/topic").setValue("Geography");
        question("q2", TODAY, "2", "Largest planet?", "C");
        question("q3", "01/01/2020", "1", "Speed of light?", "A");
        Mainactivity home = home();

        TextView first = row(home, "Capital of India?").findViewById(R.id.category_txt_date);
        assertEquals(TODAY + " (Today) Geography", first.getText().toString());
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals("1", ((TextView) row(home, "Capital of India?").findViewById(R.id.bookmark_answer)).getText().toString());
        // q2 shares q1's date, so its date line is hidden; only the first question of a date shows
        // one.
        assertEquals(View.INVISIBLE, row(home, "Largest planet?").findViewById(R.id.category_txt_date).getVisibility());
        // An older date gets no "(Today)" and q3 has no topic, which leaves two trailing spaces
        // after the date.
        assertEquals("01/01/2020  ", ((TextView) row(home, "Speed of light?").findViewById(R.id.category_txt_date)).getText().toString());
        // Starting the home screen stores the instance ID token under Users/<uid>/device_token.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), value("Users/" + uid + "/device_token"));
    }

    @Test
    public void rightWrongAndBookmarkListsShowTheUsersQuestions() {
        String uid = user("Asha", "user");
        question("q1", TODAY, "1", "Capital of India?", "B");
        question("q2", TODAY, "2", "Largest planet?", "C");
        question("q3", TODAY, "3", "Speed of light?", "A");
        // Statuses under answer/<uid>/<key> and entries under bookmark/<uid>/<key> decide which
        // filter lists each question.
        root().child("answer/" + uid + "/q1/status").setValue("right");
        root().child("answer/" + uid + "/q2/status").setValue("wrong");
        root().child("bookmark/" + uid + "/q3/quetion").setValue("bmc");
        Mainactivity home = home();

        home.findViewById(R.id.buttonright).performClick();
        idle();
        assertEquals(Arrays.asList("Capital of India?"), shown(home));
        home.findViewById(R.id.buttonwrong).performClick();
        idle();
        assertEquals(Arrays.asList("Largest planet?"), shown(home));
        home.findViewById(R.id.buttonbookmark).performClick();
        idle();
        assertEquals(Arrays.asList("Speed of light?"), shown(home));
        // Logs are cleared so only what adding q4 triggers is checked: rows already bound must not
        // log under the tag "data" again.
        ShadowLog.clear();
        question("q4", TODAY, "4", "Boiling point?", "D");
        idle();
        assertTrue("a bound row looks its question up once", ShadowLog.getLogsForTag("data").isEmpty());
        // After switching to the category view, the drawer's bookmark item must give the same list
        // as the bookmark button.
        home.findViewById(R.id.button_category).performClick();
        idle();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_bookmark, 0);
        idle();
        assertEquals(Arrays.asList("Speed of light?"), shown(home));
    }

    @Test
    public void backClosesTheDrawerThenNeedsTwoPresses() {
        user("Asha", "user");
        Mainactivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // false opens the drawer at once, with no animation to run.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        for (int i = 0; i < 10; i++) {
            idle();
            drawer.computeScroll(); // the draw pass that runs the closing animation
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the drawer; the screen stays.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A second back right after the toast finishes the screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void signOutFromTheDrawerOpensTheLauncher() {
        user("Asha", "user");
        Mainactivity home = home();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logout_nav, 0);
        // started() drains the queue, so the launch() that follows finds only its own screen, now
        // signed out.
        assertEquals(launcher.class.getName(), started().get(0).getComponent().getClassName());
        assertTrue(launch() instanceof phone_verify_activity);
    }

    @Test
    public void profileSettingsOpenFromTheHeaderPictureAndSaveTheName() {
        String uid = user("Asha", "user");
        home().findViewById(R.id.profile_image).performClick();
        profile_setting profile = next(profile_setting.class);
        EditText name = profile.findViewById(R.id.profile_setting_name);
        assertEquals("Asha", name.getText().toString());
        // The contact shown is the signed-in phone number with its "+91" prefix.
        assertEquals("+91" + PHONE, ((TextView) profile.findViewById(R.id.profile_setting_contact)).getText().toString());

        name.setText("");
        profile.findViewById(R.id.profile_setting_save).performClick();
        assertEquals("Enter name to continue", ShadowToast.getTextOfLatestToast());
        name.setText("Asha Rao");
        profile.findViewById(R.id.profile_setting_save).performClick();
        // Saving writes the edited name to Users/<uid>/name.
        assertEquals("Asha Rao", value("Users/" + uid + "/name"));
    }
}
