/*
 * Tests of account creation, consent and password recovery, each driven screen by screen. Each
 * step clicks a button, waits with untilStarted for the intent the screen launched, and opens the
 * next activity with that intent. The final state is checked both in ZalravanUser and on the
 * server through the API. type and untilText wrap field input and waits for a visible message.
 * Error paths are checked by waiting for the specific error text or toast before the form is
 * corrected and resubmitted.
 */
package us.zalravan.onboarding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import us.zalravan.AppTest;
import us.zalravan.ZalravanUser;
import us.zalravan.ideas.IdeaTilesActivity;
import us.zalravan.kinduforcouples.R;
import us.zalravan.services.AuthTypes;
import us.zalravan.services.Personalize;
import us.zalravan.settings.HtmlTextActivity;
import us.zalravan.settings.PartnerManageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J2 creating an account, J3 consent (and refusing it), J4 a forgotten password.
 */
public class OnboardingTest extends AppTest {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Requiring the view to be shown keeps a hidden error view with matching text from passing.
     */
    private static void untilText(final Activity screen, final int id, final String text) {
        until(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView view = (TextView) screen.findViewById(id);
                return view.isShown() && text.equals(view.getText().toString());
            }
        });
    }

    @Test
    public void newAccountFromAboutToThePartnerScreen() {
        // "taken" is registered first so that the availability check has a clash to report.
        signUp("taken", "pw");
        AboutActivity about = open(AboutActivity.class);
        about.findViewById(R.id.btnGetStarted).performClick();
        NewUserActivity newUser = open(NewUserActivity.class, untilStarted(about, NewUserActivity.class));

        type(newUser, R.id.etUsername, "taken");
        // Moving focus from the username to the password field triggers the username check, whose
        // toast names the taken user.
        newUser.findViewById(R.id.etUsername).requestFocus();
        newUser.findViewById(R.id.etPassword).requestFocus();
        untilImpactToast("taken is already taken");

        // Empty fields, mismatched passwords and missing consent are each submitted in turn. Each
        // gives its own error, in that order, before the account is created.
        newUser.findViewById(R.id.createAccount).performClick();
        untilText(newUser, R.id.errorText, newUser.getString(R.string.all_fields_required));
        type(newUser, R.id.etUsername, "Dana");
        type(newUser, R.id.etPassword, "sunny");
        type(newUser, R.id.etConfirmPass, "rainy");
        newUser.findViewById(R.id.createAccount).performClick();
        untilText(newUser, R.id.errorText, newUser.getString(R.string.passwords_no_match));
        type(newUser, R.id.etConfirmPass, "sunny");
        newUser.findViewById(R.id.createAccount).performClick();
        untilText(newUser, R.id.errorText, newUser.getString(R.string.consent_error));
        ((CheckBox) newUser.findViewById(R.id.consent_yes)).setChecked(true);
        newUser.findViewById(R.id.createAccount).performClick();

        PwdQuestionActivity question = open(PwdQuestionActivity.class, untilStarted(newUser, PwdQuestionActivity.class));
        type(question, R.id.passwordQuestion, "First pet");
        type(question, R.id.passwordAnswer, "Rex");
        question.findViewById(R.id.bContinue).performClick();

        final PersonalizeActivity personalize = open(PersonalizeActivity.class, untilStarted(question, PersonalizeActivity.class));
        // The wait for the progress bar to go lets the stored answers load before a choice is
        // made, so they cannot overwrite the selection.
        until("the stored answers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !personalize.findViewById(R.id.progressBar).isShown();
            }
        });
        ((Spinner) personalize.findViewById(R.id.genderSpinner)).setSelection(2);
        personalize.findViewById(R.id.bContinue).performClick();
        // Continuing asks for an 18+ confirmation. Its positive button, with the looper idled,
        // moves on to partner management.
        AlertDialog adult = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(personalize.getString(R.string.confirm_18_title),
                shadowOf(adult).getTitle().toString());
        adult.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        untilStarted(personalize, PartnerManageActivity.class);

        ZalravanUser dana = new ZalravanUser(RuntimeEnvironment.getApplication());
        assertEquals("dana", dana.getUsername());
        assertTrue(dana.getPrivacyPolicy());
        assertEquals(2, (int) call(api().getPersonalData(dana.getApiKey())).gender);
        assertEquals("First pet", call(api().securityQuestions("dana")).questions.get(0).question);
    }

    @Test
    public void editingTheProfileKeepsTheOtherAnswersAndSaysWhenItCannotSave() {
        String key = signUp("dana", "pw");
        Personalize.PersonalData given = new Personalize.PersonalData();
        // Age 3 and gender 2 are stored first. Only the gender is changed on screen, and age 3
        // must survive the save.
        given.age = 3;
        given.gender = 2;
        call(api().personalize(given, key));
        loggedIn("dana", key);
        Intent editing = new Intent(RuntimeEnvironment.getApplication(), PersonalizeActivity.class)
                .putExtra(PersonalizeActivity.ON_BOARDING, false);

        final PersonalizeActivity profile = open(PersonalizeActivity.class, editing);
        final Spinner gender = (Spinner) profile.findViewById(R.id.genderSpinner);
        until("the stored gender", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gender.getSelectedItemPosition() == 2;
            }
        });
        gender.setSelection(1);
        profile.findViewById(R.id.bContinue).performClick();
        until("the profile saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return profile.isFinishing();
            }
        });
        Personalize.PersonalData saved = call(api().getPersonalData(key));
        assertEquals(3, (int) saved.age);
        assertEquals(1, (int) saved.gender);

        // With the server stopped, saving must show the error toast and hide the progress bar
        // again.
        server.stop();
        PersonalizeActivity offline = open(PersonalizeActivity.class, editing);
        offline.findViewById(R.id.bContinue).performClick();
        untilToast(offline.getString(R.string.error));
        assertFalse(offline.findViewById(R.id.progressBar).isShown());

        // Clearing toasts keeps the next untilToast from being satisfied by the error toast just
        // shown.
        ShadowToast.reset();
        PwdQuestionActivity question = open(PwdQuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PwdQuestionActivity.class).putExtra(PwdQuestionActivity.ON_BOARDING, false));
        type(question, R.id.passwordQuestion, "First pet");
        type(question, R.id.passwordAnswer, "Rex");
        question.findViewById(R.id.bContinue).performClick();
        untilToast(question.getString(R.string.error));
        assertFalse(question.findViewById(R.id.progressBar).isShown());
    }

    private ConsentActivity consentAfterLogin() {
        signUp("erin", "secret");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.etUsername, "erin");
        type(login, R.id.etPassword, "secret");
        login.findViewById(R.id.btnLogin).performClick();
        // Erin has not confirmed privacy, so login leads to the consent screen.
        return open(ConsentActivity.class, untilStarted(login, ConsentActivity.class));
    }

    @Test
    public void consentingOpensTheIdeas() {
        ConsentActivity consent = consentAfterLogin();
        // Confirm stays hidden until yes is chosen.
        assertFalse(consent.findViewById(R.id.confirm).isShown());

        consent.findViewById(R.id.radio_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(consent.findViewById(R.id.confirm).isShown());
        consent.findViewById(R.id.confirm).performClick();

        untilStarted(consent, IdeaTilesActivity.class);
        assertTrue(call(api().getUserInfo(new ZalravanUser(consent).getApiKey())).user.privacy_policy);
    }

    @Test
    public void privacyLinkShowsThePolicyFromTheServer() {
        ConsentActivity consent = consentAfterLogin();
        consent.findViewById(R.id.privacyLink).performClick();

        final HtmlTextActivity policy = open(HtmlTextActivity.class, untilStarted(consent, HtmlTextActivity.class));
        until("the policy", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) policy.findViewById(R.id.privacyPolicyBody)).getText().toString()
                        .contains("served by the local stand-in server");
            }
        });
    }

    @Test
    public void refusingConsentThenDeletingTheAccount() {
        ConsentActivity consent = consentAfterLogin();
        // Choosing no shows the are-you-sure text and keeps confirm hidden. Delete then asks for
        // the password in a dialog.
        consent.findViewById(R.id.radio_no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(consent.findViewById(R.id.consent_sure).isShown());
        assertFalse(consent.findViewById(R.id.confirm).isShown());

        consent.findViewById(R.id.consent_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) confirm.findViewById(R.id.password)).setText("secret");
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent login = untilStarted(consent, LoginActivity.class);
        // The login intent clears the task, and the account is gone: authenticating with the old
        // credentials returns an error.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(new ZalravanUser(consent).isLoggedIn());
        AuthTypes.AuthCred cred = new AuthTypes.AuthCred();
        cred.username = "erin";
        cred.password = "secret";
        assertNotNull(call(api().authenticate(cred)).error);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSecurityAnswer() {
        String key = signUp("finn", "old");
        call(api().privacyConfirm(key));
        AuthTypes.SecurityQuestionNew question = new AuthTypes.SecurityQuestionNew();
        question.username = "finn";
        question.question = "Favourite city";
        question.answer = "oslo";
        // The security question is stored through the API, so the reset screen has one to show.
        call(api().createSecurityQuestion(question, key));

        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.etUsername, "finn");
        // The username typed on login is carried into the forgot-password screen.
        login.findViewById(R.id.forgotPassword).performClick();
        Intent forgot = untilStarted(login, ForgotPwdActivity.class);
        final ForgotPwdActivity reset = open(ForgotPwdActivity.class, forgot);

        reset.findViewById(R.id.bContinue).performClick();
        // The stored "Favourite city" is shown with a question mark added.
        untilText(reset, R.id.passwordQuestion, "Favourite city?");
        type(reset, R.id.passwordAnswer, "Paris");
        reset.findViewById(R.id.bContinue).performClick();
        untilToast("Incorrect answer to the security question");
        // "OSLO" is accepted against the stored "oslo", so the answer is compared without case;
        // "Paris" was refused above.
        type(reset, R.id.passwordAnswer, "OSLO");
        reset.findViewById(R.id.bContinue).performClick();
        until("the password step", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reset.findViewById(R.id.password).isShown();
            }
        });
        type(reset, R.id.password, "new");
        reset.findViewById(R.id.bContinue).performClick();
        untilImpactToast("Password Updated");
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());

        // Passing RESULT_OK back to login makes it go on to the ideas, and the new password is
        // then the stored one.
        shadowOf(login).receiveResult(forgot, Activity.RESULT_OK, null);
        untilStarted(login, IdeaTilesActivity.class);
        assertEquals("new", new ZalravanUser(login).getPassword());
    }
}
