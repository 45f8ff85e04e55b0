/*
 * Tests the admin features end to end on a signed-in user. The messages button and the per-page
 * edit button depend on the Users type. An admin's corrected answer replaces quetion/<key>/answer.
 * A user's report lands under admin/message/<key>, where the admin's messages panel lists, opens
 * and deletes it. Each test seeds the database through the AppTest helpers, drives views by clicks
 * and checks results with value().
 */
package www.kbp.com.kbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class AdminTest extends AppTest {

    /** Opens the edit or report dialog of the page on screen and submits the option. */
    private static void submit(quetions screen, int button, String option) {
        page(screen).findViewById(button).performClick();
        // The click shows a new dialog, so the latest one is the edit or report dialog just
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.correct_option)).setText(option);
        dialog.findViewById(R.id.option_submit).performClick();
        // idle lets the database write and any listeners it triggers finish before the caller
        // asserts.
        idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void adminPanelButtonShowsForAdminsOnly() {
        String uid = user("Asha", "user");
        // With no type child at all the user is treated as a non-admin: the messages button is
        // GONE and the edit button INVISIBLE.
        root().child("Users").child(uid).child("type").removeValue();
        question("k1", TODAY, "1", "Capital of India?", "B");
        Mainactivity home = (Mainactivity) launch();
        assertEquals(View.GONE, home.findViewById(R.id.messages).getVisibility());
        assertEquals(View.INVISIBLE, page(all(home)).findViewById(R.id.editquetion).getVisibility());
        root().child("Users").child(uid).child("type").setValue("user");
        // Every launch() builds a fresh Mainactivity, so the type just written is read again.
        assertEquals(View.GONE, launch().findViewById(R.id.messages).getVisibility());
        root().child("Users").child(uid).child("type").setValue("admin");
        assertEquals(View.VISIBLE, launch().findViewById(R.id.messages).getVisibility());
    }

    @Test
    public void adminEditsAnAnswerButAnEmptyOptionIsRefused() {
        user("Asha", "admin");
        question("k1", TODAY, "1", "Capital of India?", "B");
        quetions screen = all((Mainactivity) launch());
        assertEquals(View.VISIBLE, page(screen).findViewById(R.id.editquetion).getVisibility());
        submit(screen, R.id.editquetion, "");
        assertEquals("Please enter option", ShadowToast.getTextOfLatestToast());
        assertEquals("B", value("quetion/k1/answer"));
        // The refused dialog is still open and is dismissed with cancel before the next submit
        // opens another.
        ShadowDialog.getLatestDialog().findViewById(R.id.option_cancel).performClick();
        submit(screen, R.id.editquetion, "c");
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        // The typed "c" is stored upper-cased as "C".
        assertEquals("C", value("quetion/k1/answer"));
    }

    @Test
    public void reportReachesTheAdminPanelWhichOpensAndDeletesIt() {
        String reporter = user("Ravi", "user", "9123456789");
        question("k1", TODAY, "1", "Capital of India?", "B");
        quetions screen = all((Mainactivity) launch());
        assertEquals(View.INVISIBLE, page(screen).findViewById(R.id.editquetion).getVisibility());
        submit(screen, R.id.activity_bookmark_report, "");
        assertEquals("Please enter option", ShadowToast.getTextOfLatestToast());
        assertNull(value("admin/message"));
        ShadowDialog.getLatestDialog().findViewById(R.id.option_cancel).performClick();
        submit(screen, R.id.activity_bookmark_report, "d");
        assertEquals("Thanks for suggestion.", ShadowToast.getTextOfLatestToast());
        // The report is keyed by the question's key, k1, and the typed "d" is stored as "D".
        Map<?, ?> report = (Map<?, ?>) value("admin/message/k1");
        assertEquals("D", report.get("answer"));
        assertEquals(reporter, report.get("from"));

        // The admin signs in with the default number, a different account from Ravi's, and the
        // panel row resolves the from uid back to his name.
        user("Asha", "admin");
        launch().findViewById(R.id.messages).performClick();
        messages panel = next(messages.class);
        RecyclerView list = panel.findViewById(R.id.messages_recyclerview);
        View row = list.getChildAt(0);
        assertEquals("Ravi", text(row, R.id.msgfrom));
        assertEquals("D", text(row, R.id.msgoption));
        assertEquals("Capital of India?", text(row, R.id.msgquetion));
        assertEquals("1", text(row, R.id.msgqno));
        assertEquals(TODAY, text(row, R.id.msgdate));

        row.findViewById(R.id.msgquetion).performClick();
        // Tapping the question opens the quetions screen on that page, whose bookmark_answer shows
        // qno "1".
        assertEquals("1", text(page(next(quetions.class)), R.id.bookmark_answer));
        row.findViewById(R.id.imagedelete).performClick();
        idle();
        assertNull(value("admin/message"));
        // Deleting the only report removes admin/message entirely, which is why value() returns
        // null.
        assertEquals(0, list.getChildCount());
    }
}
