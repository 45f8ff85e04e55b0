/*
 * Tests phone_verify_activity through its dialogs: the send button first asks to confirm charges,
 * then verification fills the six-digit code, and a second press verifies it. A new user then
 * names themself in a dialog, which writes the Users record and opens Mainactivity with its
 * extras; a returning user goes straight there. Refusals of an empty number, a short or wrong
 * code, an empty name and a malformed number are checked by the toasts they show.
 */
package www.kbp.com.kbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class PhoneSignInTest extends AppTest {
    /**
     * screen is set by sendCode or by the test itself before clickSend uses it.
     */
    private phone_verify_activity screen;

    /** Types the number, confirms the charges dialog and waits for the code. */
    private EditText sendCode(String number) {
        screen = Robolectric.buildActivity(phone_verify_activity.class).setup().get();
        ((EditText) screen.findViewById(R.id.txt_mobile)).setText(number);
        clickSend();
        // The positive button of the confirm dialog starts sending the code.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // txt_code is filled by automatic verification during idle, and the tests read the sent
        // code from it.
        return screen.findViewById(R.id.txt_code);
    }

    private void clickSend() {
        ((Button) screen.findViewById(R.id.send_otp)).performClick();
        idle();
    }

    @Test
    public void newUserNamesThemselfAndGoesHome() {
        assertEquals(6, sendCode(PHONE).getText().length());
        // With the code filled, pressing send again verifies it and, for a new number, shows the
        // name dialog.
        clickSend();
        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(nameDialog).getView()).setText("Ravi");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        String uid = com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<?, ?> user = (Map<?, ?>) value("Users/" + uid);
        assertEquals("Ravi", user.get("name"));
        assertEquals(PHONE, user.get("mobile"));
        assertEquals("default", user.get("image"));
        assertEquals("user", user.get("type"));
        Mainactivity home = next(Mainactivity.class);
        assertEquals("Ravi", home.getIntent().getStringExtra("name"));
        assertEquals(uid, home.getIntent().getStringExtra("uid"));
    }

    @Test
    public void returningUserGoesStraightHome() {
        user("Asha", "user");
        // signOut keeps the Users record, so signing in again finds a name and skips the name
        // dialog.
        signOut();
        sendCode(PHONE);
        clickSend();
        Mainactivity home = next(Mainactivity.class);
        assertEquals("Asha", home.getIntent().getStringExtra("name"));
        assertEquals("phone", home.getIntent().getStringExtra("accounttype"));
    }

    @Test
    public void refusesEmptyNumberShortCodeWrongCodeAndEmptyName() {
        screen = Robolectric.buildActivity(phone_verify_activity.class).setup().get();
        clickSend();
        assertEquals("Enter mobile to continue", ShadowToast.getTextOfLatestToast());

        EditText code = sendCode(PHONE);
        String sent = code.getText().toString();
        // Three digits are refused before any verification is tried.
        code.setText("123");
        clickSend();
        assertEquals("Please enter the 6 digit OTP sent on your mobile", ShadowToast.getTextOfLatestToast());

        // The wrong code is chosen to differ from the sent one: "111111" if the sent code is
        // "000000", else "000000".
        code.setText(sent.equals("000000") ? "111111" : "000000");
        clickSend();
        assertEquals("The verification code is invalid.", ShadowToast.getTextOfLatestToast());
        assertNull(com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser());
        // A failed verification leaves the user signed out and the send button visible for another
        // try.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.send_otp).getVisibility());

        code.setText(sent);
        ((Button) screen.findViewById(R.id.send_otp)).setText("Verify");
        clickSend();
        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Enter name to continue", ShadowToast.getTextOfLatestToast());
        // An empty name writes no Users record and keeps the name dialog open.
        assertNull(value("Users"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void confirmStaysUntilAnsweredAndAFailedSendLetsTheNumberBeChanged() {
        screen = Robolectric.buildActivity(phone_verify_activity.class).setup().get();
        EditText mobile = screen.findViewById(R.id.txt_mobile);
        mobile.setText("123");
        clickSend();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Back does not close the confirm dialog; only its buttons answer it.
        confirm.onBackPressed();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // "123" is passed on to verification, which rejects its format.
        assertEquals("The format of the phone number provided is incorrect.", ShadowToast.getTextOfLatestToast());
        Button send = screen.findViewById(R.id.send_otp);
        assertEquals(View.VISIBLE, send.getVisibility());
        assertEquals("Send verification code", send.getText().toString());
        // After the failure the button is back to its first label and the number field is editable
        // again.
        assertTrue(mobile.isEnabled());
    }
}
