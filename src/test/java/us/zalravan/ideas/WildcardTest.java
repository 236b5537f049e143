/*
 * Tests of the wildcard screen run under Robolectric against the test server. Each test sets up
 * accounts through the AppTest helpers, opens WildcardActivity, works its views, and checks both
 * the screen and what reached the server. The submit test fills the form, clicks submit and waits
 * for the confirmation toast. It then reads the partner's side through the API. The back-button
 * tests idle the main looper after each dialog click, so the click's handler runs before
 * isFinishing is read.
 */
package us.zalravan.ideas;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import us.zalravan.AppTest;
import us.zalravan.kinduforcouples.R;
import us.zalravan.services.Match;
import us.zalravan.views.ImpactTextSwitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J9: writing a wildcard, the couple's own idea.
 */
public class WildcardTest extends AppTest {

    @Test
    public void aSubmittedWildcardClearsTheFormAndBecomesAMatch() {
        // keys[0] is ann's key and keys[1] is ben's; the partner's checks at the end use keys[1].
        String[] keys = signUpCouple("ann", "ben");
        loggedIn("ann", keys[0], "ben");
        WildcardActivity screen = open(WildcardActivity.class);
        EditText title = (EditText) screen.findViewById(R.id.title);
        EditText body = (EditText) screen.findViewById(R.id.body);
        ImpactTextSwitch community = (ImpactTextSwitch) screen.findViewById(R.id.makeCommunity);
        ImpactTextSwitch notifyPartner = (ImpactTextSwitch) screen.findViewById(R.id.notifyPartner);
        // The notify-partner switch is shown because ann has a partner;
        // backWithTextAsksBeforeDiscarding checks that it is hidden for an unpaired user.
        assertTrue(notifyPartner.isShown());

        // 130 characters is past the limit, so the field keeps only 120 and the counter reaches
        // zero. "Dinner on the roof" has 18 characters, giving 120 - 18 = 102 remaining.
        char[] tooLong = new char[130];
        Arrays.fill(tooLong, 'x');
        body.setText(new String(tooLong));
        assertEquals(120, body.length());
        assertEquals("0 characters remaining", ((TextView) screen.findViewById(R.id.charsRemaining)).getText().toString());
        body.setText("Dinner on the roof");
        assertEquals("102 characters remaining", ((TextView) screen.findViewById(R.id.charsRemaining)).getText().toString());
        title.setText("Rooftop dinner");
        community.setChecked(true);
        notifyPartner.setChecked(true);

        screen.findViewById(R.id.submit).performClick();

        untilImpactToast(screen.getString(R.string.wildcard_submitted));
        assertEquals("", title.getText().toString());
        assertEquals("", body.getText().toString());
        assertFalse(community.isChecked());
        // The whole JSON string, including key order, must equal an entry in the request log, so
        // renaming or reordering a posted field fails this check.
        assertTrue(server.requests().contains("POST question/wildcard {\"short_description\":\"Rooftop dinner\","
                + "\"body\":\"Dinner on the roof\",\"notify_partner\":true,\"is_community\":true}"));
        // Reading ben's notifications and matches with keys[1] proves the wildcard became a match
        // on the partner's side, not only that the post was sent.
        assertTrue(call(api().getMenuNotifications(keys[1])).newMatches);
        Match wildcard = call(api().getAllMatches(keys[1])).matches.get(0);
        assertTrue(wildcard.isUserQuestion());
        assertEquals("Rooftop dinner", wildcard.getQuestion().short_description);
    }

    @Test
    public void aWildcardTheServerRejectsKeepsTheForm() {
        loggedIn("ann", signUp("ann", "pw"));
        WildcardActivity screen = open(WildcardActivity.class);
        ImpactTextSwitch community = (ImpactTextSwitch) screen.findViewById(R.id.makeCommunity);
        community.setChecked(true);

        screen.findViewById(R.id.submit).performClick();

        // Nothing is typed, so the server refuses the wildcard. The community switch staying
        // checked shows that a rejected submit leaves the form alone, unlike the successful one.
        untilToast("A wildcard needs a title or a description");
        assertTrue(community.isChecked());
    }

    @Test
    public void backWithTextAsksBeforeDiscarding() {
        loggedIn("ann", signUp("ann", "pw"));
        WildcardActivity screen = open(WildcardActivity.class);
        assertFalse(screen.findViewById(R.id.notifyPartner).isShown());
        ((EditText) screen.findViewById(R.id.title)).setText("Half an idea");

        screen.onBackPressed();
        AlertDialog discard = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button keeps the text and the screen. Idling the looper lets the click's
        // handler finish before isFinishing is checked.
        discard.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        // A second back press builds a fresh dialog; its positive button discards the text and
        // finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backWithAnEmptyFormLeavesAtOnce() {
        loggedIn("ann", signUp("ann", "pw"));
        WildcardActivity screen = open(WildcardActivity.class);

        screen.onBackPressed();

        // With an empty form no dialog is created at all, so the latest dialog is null.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(screen.isFinishing());
    }
}
