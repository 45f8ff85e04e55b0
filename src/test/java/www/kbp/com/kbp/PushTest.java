/*
 * Tests FirebasemessagingService on push payloads given as intent extras. With a from_user_id it
 * posts one notification whose custom view shows the body and whose tap intent leads through
 * launcher to the home screen. Without from_user_id it posts nothing.
 */
package www.kbp.com.kbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class PushTest extends AppTest {

    /** Hands a push message to the app's service, as the push host does. */
    private static List<Notification> push(Intent message) {
        Application app = RuntimeEnvironment.getApplication();
        // startCommand delivers the message intent to the service's onStartCommand.
        Robolectric.buildService(FirebasemessagingService.class, message.setClass(app, FirebasemessagingService.class))
                .create().startCommand(0, 1);
        // getAllNotifications lists what the service posted through the system
        // NotificationManager.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void pushMessagePostsTheBodyAndTappingOpensHome() {
        user("Asha", "user");
        List<Notification> posted = push(new Intent()
                .putExtra("body", "A new quiz is up").putExtra("title", "KBP").putExtra("from_user_id", "admin"));
        assertEquals(1, posted.size());
        // contentView is a RemoteViews, so it is applied to inflate real views before the body
        // text can be read.
        TextView body = posted.get(0).contentView.apply(RuntimeEnvironment.getApplication(), null)
                .findViewById(R.id.notification_small_text);
        assertEquals("A new quiz is up", body.getText().toString());

        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // The saved tap intent starts launcher; the user is still signed in, so it routes to
        // Mainactivity.
        Robolectric.buildActivity(launcher.class, tap).setup();
        idle();
        Mainactivity home = next(Mainactivity.class);
        assertEquals("Asha", ((TextView) home.findViewById(R.id.txt_username)).getText().toString());
    }

    @Test
    public void payloadWithoutSenderPostsNothing() {
        assertTrue(push(new Intent().putExtra("body", "A new quiz is up").putExtra("title", "KBP")).isEmpty());
    }
}
