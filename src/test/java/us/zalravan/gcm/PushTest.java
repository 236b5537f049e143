/*
 * Calls the messaging services directly. The instance-ID service's token refresh must register the
 * device with the server. The messaging service turns data maps into notifications, and the test
 * inspects the intent each one opens. message builds a data map with optional keys. deliver clears
 * the notification manager, hands the map to a newly created service and returns the saved intent
 * of the first notification. Every delivery depends on that clearing, since the manager would
 * otherwise still hold the previous notification.
 */
package us.zalravan.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import us.zalravan.AppTest;
import us.zalravan.ZalravanUser;
import us.zalravan.ideas.IdeaTilesActivity;
import us.zalravan.matches.MatchHolder;
import us.zalravan.matches.MatchesActivity;
import us.zalravan.onboarding.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J16: push notifications through the Firebase stand-ins.
 */
public class PushTest extends AppTest {

    @Test
    public void aRefreshedTokenIsRegisteredWithTheServer() {
        final ZalravanUser quinn = loggedIn("quinn", signUp("quinn", "pw"));
        // The token is read before the refresh so it can be compared with the one the user object
        // stores afterwards.
        final String token = FirebaseInstanceId.getInstance().getToken();

        Robolectric.buildService(ZalravanInstanceIDService.class).create().get().onTokenRefresh();

        // The stored token is checked only after the push flag turns true, so the assertion does
        // not run ahead of the registration.
        until("push turned on", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return quinn.getUsePushNotifications();
            }
        });
        assertEquals(token, quinn.getGcmToken());
        // Two separate contains checks are used because the device description sits between the
        // service type and the token and is not fixed by this test.
        assertTrue(server.requests().toString().contains("POST notification/device {\"service_type\":\"FCM\",\"device_description\":\"")
                && server.requests().toString().contains("\"token\":\"" + token + "\"}"));
    }

    private static Map<String, String> message(String target, String matchId, String type) {
        Map<String, String> data = new HashMap<>();
        data.put("zalravan_notification_version", "1");
        data.put("message_title", "Kindu");
        data.put("message_body", "Something new");
        // A null argument leaves its key out of the map, which is how the no-target case differs
        // from an unknown target.
        if (target != null) data.put("zalravan_navigation_target", target);
        if (matchId != null) data.put("zalravan_match_id", matchId);
        if (type != null) data.put("zalravan_question_type", type);
        return data;
    }

    /**
     * Delivers the message as FCM would and returns what tapping the notification opens, or null
     * when no notification was shown.
     */
    private static Intent deliver(Map<String, String> data) {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first makes index 0 below the notification from this delivery, and lets an
        // empty list mean this message produced none.
        manager.cancelAll();
        Robolectric.buildService(ZalravanGcmService.class).create().get()
                .onMessageReceived(new RemoteMessage("sender", data));
        if (shadowOf(manager).getAllNotifications().isEmpty()) {
            return null;
        }
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Something new", shadowOf(shown).getContentText().toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        shown.contentIntent.cancel();
        return opens;
    }

    @Test
    public void eachTargetOpensItsScreen() {
        // Turns push notifications on for the stored user before any delivery; every case below
        // that expects an intent relies on it.
        new ZalravanUser(RuntimeEnvironment.getApplication()).setUsePushNotifications(true);

        Intent match = deliver(message("Match", "7", "UserQuestion"));
        assertEquals(MatchesActivity.class.getName(), match.getComponent().getClassName());
        // The match id is put in the data map as the string "7" but read back as an int extra,
        // with -1 marking a missing one.
        assertEquals(7, match.getIntExtra("match_id", -1));
        assertEquals("UserQuestion", match.getStringExtra("question_type"));

        Intent matches = deliver(message("Match", null, null));
        assertEquals(MatchesActivity.class.getName(), matches.getComponent().getClassName());
        assertFalse(matches.hasExtra("match_id"));

        // Partner and a missing target both open the login screen, while the unknown target
        // Elsewhere shows no notification.
        assertEquals(LoginActivity.class.getName(), deliver(message("Partner", null, null)).getComponent().getClassName());
        assertEquals(IdeaTilesActivity.class.getName(), deliver(message("IdeaPacks", null, null)).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), deliver(message(null, null, null)).getComponent().getClassName());
        assertNull(deliver(message("Elsewhere", null, null)));

        Map<String, String> old = message("IdeaPacks", null, null);
        // With the version set to 2, the same IdeaPacks message that opens a screen under version
        // 1 must show nothing.
        old.put("zalravan_notification_version", "2");
        assertNull(deliver(old));
    }

    @Test
    public void theOpenMatchesScreenReloadsOnAPush() {
        // currentlyShownList is static, so it is reset before the screen opens; the wait below
        // counts its entries.
        MatchesActivity.currentlyShownList = new ArrayList<>();
        String[] keys = signUpCouple("rae", "sol");
        answerPack(keys[0], "daily.deck.one", "1");
        loggedIn("rae", keys[0], "sol");
        open(MatchesActivity.class);
        // sol's answers are posted after the matches screen is already open, so only a reload set
        // off by the push can bring the list to two entries.
        answerPack(keys[1], "daily.deck.one", "2");

        deliver(message("Match", null, null));

        until("the new matches", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MatchesActivity.currentlyShownList.size() == 2;
            }
        });
        MatchHolder first = MatchesActivity.currentlyShownList.get(0);
        assertEquals("Sunset walk", first.getShortDesc().toString());
    }
}
