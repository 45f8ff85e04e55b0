/*
 * Checks both launcher routes: a signed-out start, guaranteed by AppTest's @Before sign-out, lands
 * on phone_verify_activity, and a user seeded through user() reaches Mainactivity with name and
 * "+91" number in the drawer header.
 */
package www.kbp.com.kbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;

public class LauncherTest extends AppTest {

    @Test
    public void signedOutOpensPhoneSignIn() {
        assertTrue(launch() instanceof phone_verify_activity);
    }

    @Test
    public void signedInOpensHomeWithNameInDrawer() {
        user("Asha", "user");
        Activity home = launch();
        assertTrue(home instanceof Mainactivity);
        assertEquals("Asha", ((TextView) home.findViewById(R.id.txt_username)).getText().toString());
        assertEquals("+91" + PHONE, ((TextView) home.findViewById(R.id.txt_usermail_phone)).getText().toString());
    }
}
