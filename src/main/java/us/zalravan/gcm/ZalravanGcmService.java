/*
 * Handles incoming Firebase data messages for the app. onMessageReceived drops any message whose
 * version field is not 1. For the rest, it calls createNotification and then broadcastSync.
 * createNotification shows a system notification only if the user has push notifications enabled
 * and createLaunchIntent finds a target screen. broadcastSync always relays the full payload as a
 * local broadcast, so open screens can react even when no notification is shown.
 */
package us.zalravan.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import us.zalravan.ZalravanUser;
import us.zalravan.ideas.IdeaTilesActivity;
import us.zalravan.kinduforcouples.R;
import us.zalravan.matches.MatchesActivity;
import us.zalravan.onboarding.LoginActivity;

public class ZalravanGcmService extends FirebaseMessagingService {

    private static final String LOG_TAG = "ZalravanGcmService";

    /**
     * Only messages whose zalravan_notification_version equals this value are handled. All others are
     * dropped.
     */
    private static final int NOTIFICATION_VERSION = 1;

    public static final String ACTION_NOTIFICATION = "us.zalravan.kinduforcouples.action.ACTION_NOTIFICATION";

    /**
     * Payload keys read from the message data. broadcastSync copies keys unchanged, so these are
     * also the extra names on the local broadcast.
     */
    public static class Keys {
        public static final String NOTIFICATION_VERSION = "zalravan_notification_version";
        public static final String NAVIGATION_TARGET = "zalravan_navigation_target";
        public static final String NOTIFICATION_TITLE = "message_title";
        public static final String NOTIFICATION_TEXT = "message_body";

        public static final String MATCH_ID = "zalravan_match_id";
        public static final String QUESTION_TYPE = "zalravan_question_type";
    }

    /**
     * Accepted values of NAVIGATION_TARGET.
     */
    private static class Activities {
        static final String MATCH = "Match";
        static final String PARTNER_SETTINGS = "Partner";
        static final String QUESTION_PACKS = "IdeaPacks";
    }

    public ZalravanGcmService() {}

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        Log.d(LOG_TAG, "GCM Message received from: " + remoteMessage.getFrom());

        Log.d(LOG_TAG, "Data: " + remoteMessage.getData());

        final Map<String, String> data = remoteMessage.getData();
        final String version = data.get(Keys.NOTIFICATION_VERSION);
        final int notificationVersion;

        // A missing version becomes 0, which never equals NOTIFICATION_VERSION, so such messages
        // are dropped. A non-numeric value throws NumberFormatException.
        if (version != null) {
            notificationVersion = Integer.valueOf(version);
        } else {
            notificationVersion = 0;
        }

        if (notificationVersion != NOTIFICATION_VERSION) {
            Log.e(LOG_TAG, "Unexpected notification version: " + notificationVersion);
            return;
        }

        // The notification depends on the user setting, but the broadcast does not.
        createNotification(data);
        broadcastSync(data);
    }

    private void createNotification(final Map<String, String> data) {
        ZalravanUser currentUser = new ZalravanUser(this.getApplicationContext());

        if (!currentUser.getUsePushNotifications())
            return;

        final String title = data.get(Keys.NOTIFICATION_TITLE);
        final String text = data.get(Keys.NOTIFICATION_TEXT);

        final Intent intent = createLaunchIntent(data);

        // Null only for an unrecognised target; a missing target still opens LoginActivity.
        if (intent == null)
            return;

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so the tap always opens the newest message's screen.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        final NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        if (notificationManager == null)
            return;

        // Channels are required from Android O. Creating a channel that already exists with the
        // same id does not make a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "Zalravan Channel", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "my_channel_01")
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(contentIntent)
            .setAutoCancel(true);

        // From M the abstract icon is the small status-bar icon, and the full app icon is shown as
        // the large icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
            builder.setSmallIcon(R.drawable.app_icon_abstract)
                   .setLargeIcon(iconBitmap);
        }
        else {
            builder.setSmallIcon(R.drawable.app_icon);
        }

        // A fixed id means each new notification replaces the previous one instead of stacking.
        notificationManager.notify(R.id.notifications, builder.build());
    }

    /**
     * Broadcasts the GCM data to all local interested parties (or more specifically those
     * who are registered to receive).
     */
    public void broadcastSync(final Map<String, String> data) {
        Intent localIntent = new Intent(ACTION_NOTIFICATION);

        // Every payload entry becomes a String extra under its original key.
        for (Map.Entry<String, String> entry : data.entrySet())
            localIntent.putExtra(entry.getKey(), entry.getValue());

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(localIntent);
    }

    private Intent createLaunchIntent(final Map<String, String> data) {
        final String activity = data.get(Keys.NAVIGATION_TARGET);
        final Intent intent;

        if (activity == null) {
            Log.e(LOG_TAG, "Key `" + Keys.NAVIGATION_TARGET + "` was null.");
            return new Intent(this, LoginActivity.class);
        }

        switch(activity) {
            case Activities.MATCH:
                final String matchIdString = data.get(Keys.MATCH_ID);
                // A missing match id parses as 0, which means MatchesActivity opens with no
                // specific match. A non-numeric id throws NumberFormatException.
                final int matchId = Integer.parseInt(matchIdString != null ? matchIdString : "0");
                final String questionType = data.get(Keys.QUESTION_TYPE);

                Log.d(LOG_TAG, "Match ID:" + matchId);

                intent = new Intent(this, MatchesActivity.class);

                // If a match id is given but the question type is missing, the break skips both
                // extras. MatchesActivity then opens as if no match id were sent.
                if (matchId != 0) {
                    if (questionType == null) {
                        Log.e(LOG_TAG, "Key `" + Keys.QUESTION_TYPE + "` was null.");
                        break;
                    }

                    intent.putExtra(MatchesActivity.KEY_MATCH_ID, matchId);
                    intent.putExtra(MatchesActivity.KEY_QUESTION_TYPE, questionType);
                }

                break;
            case Activities.PARTNER_SETTINGS:
                // The partner target opens LoginActivity, the same screen used when no target is
                // given.
                intent = new Intent(this, LoginActivity.class);
                break;
            case Activities.QUESTION_PACKS:
                intent = new Intent(this, IdeaTilesActivity.class);
                break;
            default:
                Log.e(LOG_TAG, "Unknown notification target: " + activity);
                intent = null;
                break;
        }

        return intent;
    }
}
