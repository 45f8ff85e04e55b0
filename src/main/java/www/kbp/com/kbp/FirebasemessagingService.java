/*
 * Turns each incoming Firebase data message into a tray notification: onMessageReceived reads
 * "body", "title" and "from_user_id" from the data map and passes the text to
 * createnotificationchannel, which registers the channel where needed and posts the notification.
 * Any exception in that path is caught and ignored, so a failed message shows nothing.
 */
package www.kbp.com.kbp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebasemessagingService extends FirebaseMessagingService {
    /**
     * Shared by channel creation and the builder, so both point at the same channel on Android O
     * and later.
     */
    String id = "main_channel";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        try {

            String message = remoteMessage.getData().get("body");
            String title = remoteMessage.getData().get("title");
            // toString() throws on a null, so a payload without "from_user_id" ends in the catch
            // and shows no notification.
            String data = remoteMessage.getData().get("from_user_id");
            Log.d("Data", data.toString());
            createnotificationchannel(title, message);

        }catch (Exception e){

        }
    }


    private void createnotificationchannel(String title, final String messages) {
        // NotificationChannel exists only from API 26; older devices skip straight to building the
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Channel Name";
            String description = "Channel Description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_small);
        contentView.setTextViewText(R.id.notification_small_text, messages);
        // The cast keeps the low 32 bits of the time, so messages a millisecond apart get
        // different ids and stack rather than replace each other.
        int notificationid = (int) System.currentTimeMillis();

        NotificationCompat.Builder notificationcompat = new NotificationCompat.Builder(this, id)
                .setSmallIcon(R.drawable.logonew)
                .setAutoCancel(true)
                .setCustomContentView(contentView)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        Intent intent = new Intent(this, launcher.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, updated to this intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationcompat.setContentIntent(pendingIntent);

        NotificationManagerCompat mngr = NotificationManagerCompat.from(this);
        mngr.notify(notificationid, notificationcompat.build());

    }
}
