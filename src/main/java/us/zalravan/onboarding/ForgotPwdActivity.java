/*
 * Runs a three-step password reset whose progress lives in two fields, securityQuestion and token.
 * With neither set, it fetches the username's security questions. With a question but no token, it
 * submits the answer to obtain a token. With a token, it sends the new password. doneClicked picks
 * the step from those fields, and updateInputs shows only that step's inputs. Each network
 * callback updates the fields and redraws the inputs. Callers start it for a result and receive
 * RESULT_OK after a successful reset, while an extra chooses onboarding or profile presentation.
 */
package us.zalravan.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.zalravan.ZalravanActivity;
import us.zalravan.ZalravanToast;
import us.zalravan.ZalravanUser;
import us.zalravan.kinduforcouples.R;
import us.zalravan.services.AuthTypes;
import us.zalravan.services.ZalravanTypes;

public class ForgotPwdActivity extends ZalravanActivity {

    public static final String ON_BOARDING = "ON_BOARDING";
    /**
     * Replaced in onCreate by the intent extra, so this initial false is never what the screen
     * uses.
     */
    private boolean isOnBoarding = false;

    TextView detailText;

    EditText usernameEditText;
    EditText answerEditText;
    TextView questionText;
    TextView passwordText;

    /**
     * Null until a question is fetched. Once set, the flow moves to the answer step.
     */
    AuthTypes.SecurityQuestion securityQuestion;
    /**
     * Null until the answer is accepted. Once set, the flow moves to the new password step.
     */
    String token = null;
    /**
     * The code callers can match in onActivityResult to see this screen's result.
     */
    public static final int REQUEST_CODE = 987;

    public static void start(Activity context, boolean onBoarding) {
        Intent starter = new Intent(context, ForgotPwdActivity.class);
        starter.putExtra(ON_BOARDING, onBoarding);
        context.startActivityForResult(starter, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to true, so an intent without the extra is treated as onboarding.
        isOnBoarding = getIntent().getBooleanExtra(ON_BOARDING, true);

        // setTheme is called before setContentView so the theme applies when the layout is
        // inflated.
        if (!isOnBoarding) {
            setTheme(R.style.AppTheme);
        }

        setContentView(R.layout.activity_forgot_pwd);

        detailText = (TextView) findViewById(R.id.detailText);
        usernameEditText = (EditText) findViewById(R.id.username);
        answerEditText = (EditText) findViewById(R.id.passwordAnswer);
        questionText = (TextView) findViewById(R.id.passwordQuestion);
        passwordText = (TextView) findViewById(R.id.password);

        // Prefills the username from the current activeUser, before that field is replaced further
        // down.
        usernameEditText.setText(activeUser.getUsername());

        findViewById(R.id.bContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doneClicked();
            }
        });


        // Outside onboarding, the explanatory text is hidden and the action bar shows a custom
        // title with an up arrow. The up arrow is handled in onOptionsItemSelected.
        if (!isOnBoarding) {
            findViewById(R.id.detailText).setVisibility(View.GONE);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
                actionBar.setCustomView(R.layout.zalravan_toolbar);
                TextView tv = (TextView) actionBar.getCustomView().findViewById(R.id.zalravan_activity_title);
                tv.setText(R.string.your_profile);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        activeUser = new ZalravanUser(this);
        // Both step fields are null at this point, so the username step is shown.
        updateInputs();
    }

    public void doneClicked() {
        // The order of checks matters. For example, with a question set and the token still null,
        // the answer step runs.
        if(securityQuestion == null) {
            getSecurityQuestion();
        } else if(token == null) {
            answerSecurityQuestion();
        } else {
            setNewPassword();
        }
    }


    private void setNewPassword() {
        final AuthTypes.SecurityQuestionPassword body = new AuthTypes.SecurityQuestionPassword();
        body.password = passwordText.getText().toString();
        // The token returned by the answer step goes with the new password to authorise the
        // change.
        body.token = token;

        final String username = usernameEditText.getText().toString();
        service.securityQuestionPassword(username, body)
               .enqueue(new Callback<ZalravanTypes.ZalravanResponse>() {
                    @Override
                    public void onResponse(Call<ZalravanTypes.ZalravanResponse> call, Response<ZalravanTypes.ZalravanResponse> response) {
                        closeProgressDialog();
                        // On success, stores the new credentials locally and returns RESULT_OK. On
                        // a service error, the screen stays open so the user can retry.
                        if(!checkForServiceError(response.body())) {
                            ZalravanToast.showImpactToast(ForgotPwdActivity.this, "Password Updated");
                            activeUser.setPassword(body.password);
                            activeUser.setUsername(username);

                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }

                   @Override
                   public void onFailure(Call<ZalravanTypes.ZalravanResponse> call, Throwable t) {
                       Crashlytics.logException(t);
                       closeProgressDialog();
                   }
               });
    }

    private void answerSecurityQuestion() {
        openProgressDialog(R.string.submitting);
        final AuthTypes.SecurityQuestionAnswer body = new AuthTypes.SecurityQuestionAnswer();
        // The answer is lowercased before sending, so "Blue" and "blue" send the same string.
        body.answer = answerEditText.getText().toString().toLowerCase();
        // Uses the id of the question fetched in the first step.
        body.questionId = securityQuestion.id;
        body.username = usernameEditText.getText().toString();

        service.answerSecurityQuestion(body)
               .enqueue(new Callback<AuthTypes.SecurityQuestionAnswerResponse>() {
                    @Override
                    public void onResponse(Call<AuthTypes.SecurityQuestionAnswerResponse> call, Response<AuthTypes.SecurityQuestionAnswerResponse> response) {
                        if(!checkForServiceError(response.body())) {
                            // The token is set only when there is no service error. updateInputs
                            // runs either way, so a rejected answer leaves the answer step on
                            // screen.
                            token = response.body().token;
                        }
                        updateInputs();
                        closeProgressDialog();
                    }

                   @Override
                   public void onFailure(Call<AuthTypes.SecurityQuestionAnswerResponse> call, Throwable t) {
                       closeProgressDialog();
                       Crashlytics.logException(t);
                   }
               });

    }

    /**
     * Chooses the visible inputs from the two step fields, checked in the same order as
     * doneClicked.
     */
    public void updateInputs() {
        if(securityQuestion == null) {
            usernameEditText.setVisibility(View.VISIBLE);
            answerEditText.setVisibility(View.GONE);
            questionText.setVisibility(View.GONE);
            passwordText.setVisibility(View.GONE);
            detailText.setText(R.string.enter_your_username);
        }
        else if(token == null) {
            usernameEditText.setVisibility(View.GONE);
            answerEditText.setVisibility(View.VISIBLE);
            questionText.setVisibility(View.VISIBLE);
            passwordText.setVisibility(View.GONE);
            detailText.setText("Answer your security Question:");
        } else {
            usernameEditText.setVisibility(View.GONE);
            answerEditText.setVisibility(View.GONE);
            questionText.setVisibility(View.GONE);
            passwordText.setVisibility(View.VISIBLE);
            detailText.setText("Set New Password");
        }
    }

    private void getSecurityQuestion() {
        openProgressDialog(R.string.submitting);
        service.securityQuestions(usernameEditText.getText().toString())
               .enqueue(new Callback<AuthTypes.SecurityQuestionResponse>() {
                    @Override
                    public void onResponse(Call<AuthTypes.SecurityQuestionResponse> call, Response<AuthTypes.SecurityQuestionResponse> response) {
                        if(!checkForServiceError(response.body())) {
                            AuthTypes.SecurityQuestionResponse body = response.body();
                            // With an empty list, securityQuestion stays null, so the next tap
                            // asks for questions again.
                            if (body.questions.isEmpty()) {
                                Toast.makeText(ForgotPwdActivity.this, "This account doesn't have a security question", Toast.LENGTH_LONG).show();
                            } else {
                                // Only the first question is used, and a question mark is appended
                                // for display.
                                securityQuestion = body.questions.get(0);
                                questionText.setText(body.questions.get(0).question + "?");
                            }
                            updateInputs();
                        }
                        // The progress dialog closes on every response, including service errors,
                        // where the inputs are not redrawn.
                        closeProgressDialog();
                    }

                   @Override
                   public void onFailure(Call<AuthTypes.SecurityQuestionResponse> call, Throwable t) {
                       closeProgressDialog();
                       Crashlytics.logException(t);
                   }
               });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes without setting a result, so the caller does not receive
        // RESULT_OK.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
