/*
 * Runs under Robolectric and checks the screens that delete the account and the user's wildcards,
 * and the info buttons that open help screens. Each test checks both what the screen shows or
 * starts and what the server then holds. Users are signed up and logged in through the base class
 * helpers, and then a screen is opened. The test clicks its views and answers the latest alert
 * dialog. It waits for a toast or a started activity before it queries the server through direct
 * API calls.
 */
package us.zalravan.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import us.zalravan.AppTest;
import us.zalravan.ZalravanUser;
import us.zalravan.ideas.QuestionsActivity;
import us.zalravan.ideas.QuestionsHelpActivity;
import us.zalravan.kinduforcouples.R;
import us.zalravan.matches.MatchDetailActivity;
import us.zalravan.matches.MatchDetailHelpActivity;
import us.zalravan.matches.MatchesActivity;
import us.zalravan.matches.MatchesHelpActivity;
import us.zalravan.onboarding.LoginActivity;
import us.zalravan.services.AuthTypes;
import us.zalravan.services.ZalravanTypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J15: deleting the account and the user's wildcards, and the help screens.
 */
public class AccountTest extends AppTest {

    @Test
    public void deletingTheAccountNeedsItsPassword() {
        String key = signUp("vic", "secret");
        ZalravanUser vic = loggedIn("vic", key);
        DeleteAccountActivity screen = open(DeleteAccountActivity.class);

        // The first attempt uses a wrong password, so it must have no effect: no activity is
        // started and the user stays logged in.
        screen.findViewById(R.id.deleteAccount).performClick();
        AlertDialog wrong = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) wrong.findViewById(R.id.password)).setText("guess");
        wrong.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        untilToast("Incorrect password");
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(vic.isLoggedIn());

        // The dialog is looked up again after the second click instead of reusing the first
        // reference, so the password goes into whichever dialog was shown last.
        screen.findViewById(R.id.deleteAccount).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) confirm.findViewById(R.id.password)).setText("secret");
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        untilToast(screen.getString(R.string.account_deleted));
        // The server itself must have received the delete with the typed password as its body, not
        // just the app clearing its own state.
        assertTrue(server.requests().contains("DELETE auth/me password=secret"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(vic.isLoggedIn());
        AuthTypes.AuthCred cred = new AuthTypes.AuthCred();
        cred.username = "vic";
        cred.password = "secret";
        // Authenticating with the old credentials must now give an error, which shows the account
        // is gone on the server and not only logged out on the device.
        assertNotNull(call(api().authenticate(cred)).error);
    }

    @Test
    public void deletingWildcardsRemovesThemFromTheMatches() {
        String[] keys = signUpCouple("ann", "ben");
        ZalravanTypes.WildCardRequest wildcard = new ZalravanTypes.WildCardRequest();
        wildcard.shortDescription = "Rooftop dinner";
        wildcard.body = "Dinner on the roof";
        call(api().submitWildcard(wildcard, keys[0]));
        // Before deletion the one submitted wildcard counts as one match for its author, so the
        // empty list at the end shows the delete removed it.
        assertEquals(1, call(api().getAllMatches(keys[0])).matches.size());
        loggedIn("ann", keys[0], "ben");
        DeleteWildCardsActivity screen = open(DeleteWildCardsActivity.class);

        screen.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        untilToast(screen.getString(R.string.wildcards_deleted));
        // The screen closes itself once the wildcards are gone.
        assertTrue(screen.isFinishing());
        assertTrue(call(api().getAllMatches(keys[0])).matches.isEmpty());
    }

    /**
     * Drains the main looper first, so the screen's queued work has run before the info button is
     * clicked. It then checks that the named help activity was started. It also checks that a help
     * screen built from that same intent does not finish at once.
     */
    private static void opensHelp(Activity screen, Class<? extends Activity> help) {
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.zalravan_info_button).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(help.getName(), intent.getComponent().getClassName());
        assertFalse(open(help, intent).isFinishing());
    }

    @Test
    public void theInfoIconsOpenTheHelpScreens() {
        // The shown list is a static field that outlives a single test, so it is replaced with an
        // empty one before the matches screen opens.
        MatchesActivity.currentlyShownList = new ArrayList<>();
        String[] keys = signUpCouple("ann", "ben");
        answerPack(keys[0], "starter.basics", "1");
        answerPack(keys[1], "starter.basics", "1");
        loggedIn("ann", keys[0], "ben");

        final MatchesActivity matches = open(MatchesActivity.class);
        opensHelp(matches, MatchesHelpActivity.class);
        until("the matches", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for three rows in the list, because the detail screen below is opened for
                // index 0 of what the matches screen showed.
                return ((RecyclerView) matches.findViewById(R.id.listView)).getChildCount() == 3;
            }
        });
        opensHelp(open(MatchDetailActivity.class, MatchDetailActivity.getIntent(RuntimeEnvironment.getApplication(), 0)),
                MatchDetailHelpActivity.class);
        // The questions screen is given the pack to show through the pack name extra.
        opensHelp(open(QuestionsActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuestionsActivity.class)
                .putExtra(QuestionsActivity.ARG_PACK_NAME, "daily.deck.one")), QuestionsHelpActivity.class);
    }
}
