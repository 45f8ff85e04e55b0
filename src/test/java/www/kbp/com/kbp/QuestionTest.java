/*
 * Robolectric tests of the question screen, quetions, reached from Mainactivity and backed by the
 * in-process database tree. Each test seeds data through the AppTest helpers, launches the home
 * screen and clicks views on the current page. It calls idle() so that queued work, such as
 * database events posted to the main looper, runs before anything is checked. The checks cover the
 * shown text, the option colours, the score dialog and the answer, answershort and bookmark nodes.
 */
package www.kbp.com.kbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class QuestionTest extends AppTest {
    /**
     * Backgrounds the tests expect on an option row once it is answered: GREEN on the correct
     * option and RED on a wrong pick.
     */
    private static final int GREEN = Color.parseColor("#7CFC00");
    private static final int RED = Color.parseColor("#FF0000");
    /**
     * Set only by home(); the answer and bookmark paths are built from it, so a test that skips
     * home() must not use it.
     */
    private String uid;

    /** Three questions of today; their keys sort opposite to qno, so page n is question qno n. */
    private Mainactivity home() {
        uid = user("Asha", "user");
        // Arguments as the assertions read them: key, TODAY, the number shown before the text, the
        // question and the correct option.
        question("k1", TODAY, "3", "Speed of light?", "A");
        question("k2", TODAY, "2", "Largest planet?", "C");
        question("k3", TODAY, "1", "Capital of India?", "B");
        return (Mainactivity) launch();
    }

    private quetions all() {
        return all(home());
    }

    /**
     * The current page's number label and question text joined by a space, e.g. "1 Capital of
     * India?" for k3.
     */
    private static String shown(quetions screen) {
        View page = page(screen);
        return ((TextView) page.findViewById(R.id.bookmark_answer)).getText() + " "
                + ((TextView) page.findViewById(R.id.bookmark_web_quetion)).getText();
    }

    private static void click(quetions screen, int id) {
        // idle() lets the events posted by the click's writes reach the screen before the caller
        // asserts.
        page(screen).findViewById(id).performClick();
        idle();
    }

    private static int colour(quetions screen, int id) {
        return ((ColorDrawable) page(screen).findViewById(id).getBackground()).getColor();
    }

    @Test
    public void allOpensEveryQuestionAndAnswersAreMarkedAndStored() {
        quetions screen = all();
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.quetion_recyclerview)).getAdapter().getItemCount());
        assertEquals("1 Capital of India?", shown(screen));
        // Page 1 is k3, whose answer is B, so picking B turns that row green.
        click(screen, R.id.linearb);
        assertEquals(GREEN, colour(screen, R.id.linearb));
        click(screen, R.id.button_next);
        // Page 2 is k2, whose answer is C: picking A marks A red and shows C green.
        click(screen, R.id.bookmark_optionA);
        assertEquals(RED, colour(screen, R.id.lineara));
        assertEquals(GREEN, colour(screen, R.id.linearc));

        // Each answer is stored under answer/uid/key, holding the status, the correct answer and
        // the picked option.
        Map<?, ?> right = (Map<?, ?>) value("answer/" + uid + "/k3");
        assertEquals("right", right.get("status"));
        assertEquals("B", right.get("answer"));
        assertEquals("B", right.get("option"));
        Map<?, ?> wrong = (Map<?, ?>) value("answer/" + uid + "/k2");
        assertEquals("wrong", wrong.get("status"));
        assertEquals("C", wrong.get("answer"));
        assertEquals("A", wrong.get("option"));

        root().child("answer/" + uid).removeValue(); // answers cleared outside the app stay cleared
        idle();
        assertNull(value("answer/" + uid));
    }

    @Test
    public void openingFromAListLandsOnItsPageAndTheStripAndButtonsMove() {
        Mainactivity home = home();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // getChildCount() counts only laid-out rows, so the row is found only while it is on
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.category_txt_detail);
            if (text.getText().toString().equals("Largest planet?")) {
                text.performClick();
            }
        }
        quetions screen = next(quetions.class);
        assertEquals("2 Largest planet?", shown(screen));

        RecyclerView strip = screen.findViewById(R.id.quetion_counting);
        assertEquals(3, strip.getChildCount());
        strip.getChildAt(2).performClick();
        idle();
        assertEquals("3 Speed of light?", shown(screen));
        // Previous twice, then next, walks from page 3 back to page 1 and forward to page 2.
        click(screen, R.id.button_previous);
        assertEquals("2 Largest planet?", shown(screen));
        click(screen, R.id.button_previous);
        assertEquals("1 Capital of India?", shown(screen));
        click(screen, R.id.button_next);
        assertEquals("2 Largest planet?", shown(screen));
    }

    @Test
    public void aPageMadeFromTheFirstPagesViewStillGoesBack() {
        quetions screen = all();
        root().child("quetion/k3/topic").setValue("Geography"); // the changed first page gets a new view
        idle();
        click(screen, R.id.button_next);
        click(screen, R.id.button_next);
        assertEquals("3 Speed of light?", shown(screen));
        assertEquals(View.VISIBLE, page(screen).findViewById(R.id.button_previous).getVisibility());
    }

    @Test
    public void countingAdapterLabelsARecycledRowWithItsOwnNumber() {
        counting_adapter adapter = new counting_adapter(new ArrayList<>(Arrays.asList(
                new counting_model(1, null), new counting_model(2, null))), RuntimeEnvironment.getApplication());
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // The row built for position 0 comes back as the recycled view for position 1; its label
        // must read "2", position 1's own number, and not the first row's.
        View first = adapter.getView(0, null, list);
        assertEquals("2", ((Button) adapter.getView(1, first, list)).getText().toString());
    }

    @Test
    public void bookmarkToggleAddsAndRemovesTheBookmark() {
        quetions screen = all();
        // The first click writes bookmark/uid/k3 with quetion "bmc"; the second click deletes the
        // whole k3 node.
        click(screen, R.id.activity_bookmark_button);
        assertEquals("bmc", value("bookmark/" + uid + "/k3/quetion"));
        click(screen, R.id.activity_bookmark_button);
        assertNull(value("bookmark/" + uid + "/k3"));
    }

    @Test
    public void backBeforeAnyQuestionIsShownStillShowsTheScore() {
        user("Asha", "user");
        quetions screen = all((Mainactivity) launch());
        quetions.counti = null; // as in a new process: no page has been bound
        screen.onBackPressed();
        // With nothing attempted, the label reads "0 %", a different form from the "50.0%" of a
        // scored run.
        assertEquals("0 %", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.noattempt)).getText().toString());
    }

    @Test
    public void backShowsTheScoreAndExitClosesOnlyInDatewiseAndAllModes() {
        quetions screen = all();
        // Preset so that the check after exit shows the whole answershort node for the user is
        // removed, not only the entries this run wrote.
        root().child("answershort/" + uid + "/k3").setValue("B");
        click(screen, R.id.linearb);
        click(screen, R.id.button_next);
        // A is wrong on page 2 (k2's answer is C), which gives one right and one wrong; 1 of 2 is
        // the 50.0% checked below.
        click(screen, R.id.lineara);
        screen.onBackPressed();
        Dialog score = ShadowDialog.getLatestDialog();
        assertEquals("1", ((TextView) score.findViewById(R.id.countingright)).getText().toString());
        assertEquals("1", ((TextView) score.findViewById(R.id.vountingwrong)).getText().toString());
        assertEquals("50.0%", ((TextView) score.findViewById(R.id.noattempt)).getText().toString());
        score.findViewById(R.id.bttncontinue).performClick();
        assertFalse(score.isShowing());

        screen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonexit).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertNull(value("answershort/" + uid));

        Mainactivity home = (Mainactivity) launch();
        // In the buttonright list mode, a single back finishes the screen, with no exit click.
        home.findViewById(R.id.buttonright).performClick();
        idle();
        ((RecyclerView) home.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.category_txt_detail).performClick();
        quetions right = next(quetions.class);
        assertEquals("1 Capital of India?", shown(right));
        right.onBackPressed();
        assertTrue(right.isFinishing());
    }
}
