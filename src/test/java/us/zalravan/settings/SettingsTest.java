/*
 * Checks that each row of the settings list, in order, shows its label and starts its target
 * screen outside onboarding. The row after them must start a send-to intent that names the user.
 * After an unpair notice the partner row shows a badge, and the notice is cleared once that row is
 * clicked.
 */
package us.zalravan.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

import us.zalravan.AppTest;
import us.zalravan.ZalravanUser;
import us.zalravan.kinduforcouples.R;
import us.zalravan.onboarding.ForgotPwdActivity;
import us.zalravan.onboarding.PersonalizeActivity;
import us.zalravan.onboarding.PwdQuestionActivity;
import us.zalravan.services.ZalravanTypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J15: the settings screen, whose rows open the account and partner screens.
 */
public class SettingsTest extends AppTest {

    /**
     * Expected rows in list order. Each pairs a label resource with the activity its row must
     * start, and the index here must equal the row's position in the list.
     */
    private static final Object[][] ROWS = {
            {R.string.settings_partner, PartnerManageActivity.class},
            {R.string.settings_profile, PersonalizeActivity.class},
            {R.string.settings_security_question, PwdQuestionActivity.class},
            {R.string.settings_new_password, ForgotPwdActivity.class},
            {R.string.settings_restore_purchases, AccountRestoreActivity.class},
            {R.string.settings_delete_wildcards, DeleteWildCardsActivity.class},
            {R.string.settings_delete_account, DeleteAccountActivity.class},
            {R.string.settings_privacy_policy, HtmlTextActivity.class},
    };

    @Test
    public void eachRowOpensItsScreen() {
        loggedIn("olga", signUp("olga", "pw"));
        SettingsActivity settings = open(SettingsActivity.class);
        LinearLayout list = (LinearLayout) settings.findViewById(R.id.settingsList);

        for (int row = 0; row < ROWS.length; row++) {
            // Rows are matched by position, so an added or reordered row fails the label check.
            View item = list.getChildAt(row);
            assertEquals(settings.getString((Integer) ROWS[row][0]),
                    ((TextView) item.findViewById(R.id.settingName)).getText().toString());
            item.performClick();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) ROWS[row][1];
            Intent intent = untilStarted(settings, screen);
            // The onboarding extra must be absent or false, because these screens are reached from
            // settings.
            assertFalse(intent.getBooleanExtra("ON_BOARDING", false));
            // The simple name labels the failure when a screen finishes as soon as it opens.
            assertFalse(screen.getSimpleName(),
                    open(screen, intent).isFinishing());
        }

        // The row just past the table is the support row. It must start a send-to intent whose
        // text carries the logged-in username.
        list.getChildAt(ROWS.length).performClick();
        Intent support = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, support.getAction());
        assertTrue(support.getStringExtra(Intent.EXTRA_TEXT).contains("Username: olga"));
    }

    @Test
    public void partnerBadgeShowsUntilThePartnerScreenIsOpened() {
        ZalravanUser olga = loggedIn("olga", signUp("olga", "pw"));
        ZalravanTypes.NotificationResponse unpaired = new ZalravanTypes.NotificationResponse();
        unpaired.wasUnpaired = true;
        // The unpair notice is fed straight into the local notifications, so the badge needs no
        // server round trip.
        olga.notifications.update(unpaired);
        SettingsActivity settings = open(SettingsActivity.class);
        View partnerRow = ((LinearLayout) settings.findViewById(R.id.settingsList)).getChildAt(0);
        assertTrue(partnerRow.findViewById(R.id.badge).isShown());
        assertNotNull(settings.findViewById(R.id.settingsActiveIcon));
        assertTrue(settings.findViewById(R.id.settingsActiveIcon).getVisibility() == View.VISIBLE);

        partnerRow.performClick();

        // Opening the partner screen from its row clears the partner-updated flag.
        assertFalse(olga.notifications.partnerUpdated());
    }
}
