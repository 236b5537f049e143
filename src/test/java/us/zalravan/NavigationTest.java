/*
 * Checks the navigation drawer's badges, moves between screens and logout against a fresh server.
 * logInWithNews sets up the server side through the API: pairs Ann and Ben, confirms Ann's privacy
 * consent, has both answer yes to the whole starter pack so they match, and has Ben wink at
 * question 1. It then logs Ann in through the real login screen and waits until the stored
 * notifications show new matches and the ideas screen is started. The two tests take that state
 * from there.
 */
package us.zalravan;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import us.zalravan.ideas.IdeaTilesActivity;
import us.zalravan.ideas.WildcardActivity;
import us.zalravan.kinduforcouples.R;
import us.zalravan.matches.MatchesActivity;
import us.zalravan.onboarding.LoginActivity;
import us.zalravan.settings.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J14: the navigation drawer, its badges, and logging out.
 */
public class NavigationTest extends AppTest {

    /**
     * Ann logs in after she and Ben matched on the starter ideas and Ben winked at one of them.
     */
    private ZalravanUser logInWithNews(boolean savePassword) {
        // Ann's key is keys[0] and Ben's keys[1]; Ann's password is the "secret1" that
        // signUpCouple gives the first user.
        String[] keys = signUpCouple("ann", "ben");
        call(api().privacyConfirm(keys[0]));
        // Answering "1", yes, to every question on both sides is what makes each question a match.
        answerPack(keys[0], "starter.basics", "1");
        answerPack(keys[1], "starter.basics", "1");
        // The wink from Ben on question 1 is what the active-matches badge is later expected to
        // show.
        call(api().wink(question("1"), keys[1]));

        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etUsername)).setText("ann");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret1");
        ((CheckBox) login.findViewById(R.id.cbSavePassword)).setChecked(savePassword);
        // Login runs against the server asynchronously, so the test has to wait for its effects
        // below.
        login.findViewById(R.id.btnLogin).performClick();
        // A new ZalravanUser on the application; the wait below relies on it reading the
        // notification flags that the login stored.
        final ZalravanUser ann = new ZalravanUser(RuntimeEnvironment.getApplication());
        until("the badges", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ann.notifications.newMatches();
            }
        });
        // The badges are set before the ideas screen is started, so waiting for both means login
        // has finished.
        untilStarted(login, IdeaTilesActivity.class);
        return ann;
    }

    @Test
    public void drawerShowsTheBadgesAndOpensEachScreen() {
        ZalravanUser ann = logInWithNews(true);
        // Set by Ben's wink.
        assertTrue(ann.notifications.activeMatches());
        IdeaTilesActivity ideas = open(IdeaTilesActivity.class);
        assertEquals(View.VISIBLE, ideas.findViewById(R.id.newMatchesIcon).getVisibility());
        assertEquals(View.VISIBLE, ideas.findViewById(R.id.matchesActiveIcon).getVisibility());
        assertEquals(View.GONE, ideas.findViewById(R.id.newIdeasIcon).getVisibility());
        // The entry for the screen being shown has the aqua background.
        assertEquals(ideas.getResources().getColor(R.color.zalravan_aqua),
                ((ColorDrawable) ideas.findViewById(R.id.ideas).getBackground()).getColor());

        ideas.findViewById(R.id.matches).performClick();
        Intent matches = shadowOf(ideas).getNextStartedActivity();
        assertEquals(MatchesActivity.class.getName(), matches.getComponent().getClassName());
        // Switching screens from the drawer finishes the screen that was left.
        assertTrue(ideas.isFinishing());

        MatchesActivity matchesScreen = open(MatchesActivity.class, matches);
        // Opening Matches clears the new-matches flag, and its icon is hidden at once.
        assertFalse(ann.notifications.newMatches());
        assertEquals(View.GONE, matchesScreen.findViewById(R.id.newMatchesIcon).getVisibility());
        matchesScreen.findViewById(R.id.matches).performClick();
        // Tapping the entry for the screen already shown starts nothing.
        assertNull(shadowOf(matchesScreen).getNextStartedActivity());

        matchesScreen.findViewById(R.id.wildcard).performClick();
        assertEquals(WildcardActivity.class.getName(),
                shadowOf(matchesScreen).getNextStartedActivity().getComponent().getClassName());
        matchesScreen.findViewById(R.id.settings).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(matchesScreen).getNextStartedActivity().getComponent().getClassName());
        SettingsActivity settings = open(SettingsActivity.class);
        settings.findViewById(R.id.ideas).performClick();
        assertEquals(IdeaTilesActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutKeepsWhatTheUserAskedToSave() {
        // Logging in with save-password unchecked means logout must not keep the password.
        ZalravanUser ann = logInWithNews(false);
        IdeaTilesActivity ideas = open(IdeaTilesActivity.class);

        ideas.findViewById(R.id.logout).performClick();

        Intent login = shadowOf(ideas).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started with FLAG_ACTIVITY_CLEAR_TASK, so Back cannot return to the
        // logged-in screens.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(ann.isLoggedIn());
        assertEquals("ann", ann.getUsername());
        // The username is kept for the next login, but the password is empty because it was not
        // saved.
        assertEquals("", ann.getPassword());
        LoginActivity again = open(LoginActivity.class, login);
        assertEquals("ann", ((EditText) again.findViewById(R.id.etUsername)).getText().toString());
        // The reopened login screen prefills the username and leaves save-password unchecked, as
        // the user left it.
        assertFalse(((CheckBox) again.findViewById(R.id.cbSavePassword)).isChecked());
    }
}
