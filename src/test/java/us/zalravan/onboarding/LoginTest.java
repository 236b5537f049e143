/*
 * Tests of the login screen. typeAndLogIn fills both fields and clicks login, and each test then
 * waits for the outcome: the idea tiles opening with the credentials stored, or the server's error
 * toast with no login stored.
 */
package us.zalravan.onboarding;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import us.zalravan.AppTest;
import us.zalravan.ZalravanUser;
import us.zalravan.ideas.IdeaTilesActivity;
import us.zalravan.kinduforcouples.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * J1: signing in from the login screen.
 */
public class LoginTest extends AppTest {

    private LoginActivity typeAndLogIn(String username, String password) {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void rightPasswordStoresTheKeyAndOpensTheIdeas() {
        String key = signUp("alex", "letmein");
        // Privacy is confirmed first. Without it, login opens the consent screen instead of the
        // ideas, as OnboardingTest's consentAfterLogin shows.
        call(api().privacyConfirm(key));

        // The username is typed as "Alex" but stored as "alex", so login lowercases it.
        LoginActivity login = typeAndLogIn("Alex", "letmein");

        untilStarted(login, IdeaTilesActivity.class);
        ZalravanUser user = new ZalravanUser(RuntimeEnvironment.getApplication());
        assertNotNull(user.getApiKey());
        assertEquals("alex", user.getUsername());
        assertEquals("letmein", user.getPassword());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        signUp("alex", "letmein");

        typeAndLogIn("alex", "guess");

        // The toast carries the server's error text, and the user stays logged out.
        untilToast("Invalid username or password");
        assertFalse(new ZalravanUser(RuntimeEnvironment.getApplication()).isLoggedIn());
    }
}
