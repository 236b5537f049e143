/*
 * Lets the user set a password-recovery question and answer. During onboarding the form starts
 * empty, saving creates a question, and the flow moves on to PersonalizeActivity in onboarding
 * mode. In edit mode, onCreate fetches the user's questions and fills in the first one's text. It
 * keeps that question in securityQuestion, so saving updates it by id instead of creating a new
 * one. Both paths send the answer in lower case and treat a service error as "stay on this
 * screen".
 */
package us.zalravan.onboarding;

import android.content.Context;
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
import us.zalravan.kinduforcouples.R;
import us.zalravan.services.AuthTypes;
import us.zalravan.services.ZalravanTypes;

public class PwdQuestionActivity extends ZalravanActivity {
    /**
     * The same key that PersonalizeActivity uses. It is read with a default of true.
     */
    public static final String ON_BOARDING = "ON_BOARDING";
    EditText questionEditText;
    EditText answerEditText;
    /**
     * Null means create, and non-null means update this question's id. It is set only by the fetch
     * in edit mode, so a save made before that fetch returns creates a new question.
     */
    AuthTypes.SecurityQuestion securityQuestion;
    private boolean isOnBoarding = false;

    public static void start(Context c,boolean isOnBoarding){
        Intent intent = new Intent(c, PwdQuestionActivity.class);
        intent.putExtra(ON_BOARDING,isOnBoarding);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOnBoarding = getIntent().getBooleanExtra(ON_BOARDING,true);
        if (!isOnBoarding){
            setTheme(R.style.AppTheme);
        }

        setContentView(R.layout.activity_pwd_question);
        questionEditText = (EditText)findViewById(R.id.passwordQuestion);
        answerEditText = (EditText)findViewById(R.id.passwordAnswer);
        findViewById(R.id.bContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSecurityQuestion();
            }
        });

        // Edit mode changes the intro text and toolbar and loads the existing question. Onboarding
        // skips the load, so its save always creates.
        if (!isOnBoarding){
            TextView detailText = (TextView) findViewById(R.id.detailText);
            detailText.setText(R.string.update_security_question);

            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
                bar.setCustomView(R.layout.zalravan_toolbar);
                TextView title = ((TextView) bar.getCustomView().findViewById(R.id.zalravan_activity_title));
                title.setText(R.string.your_profile);
                bar.setDisplayHomeAsUpEnabled(true);
            }
            getSecurityQuestion();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            finish();
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void saveSecurityQuestion(){
        // The question is checked first for the message. If both fields are empty, the toast says
        // the question is missing.
        if (answerEditText.length() == 0 || questionEditText.length() == 0){
            Toast.makeText(this,questionEditText.length() == 0 ? "Question is missing" : "Answer is missing",Toast.LENGTH_LONG).show();
            return;
        }
        Call<ZalravanTypes.ZalravanResponse> call;

        if (securityQuestion == null){
            AuthTypes.SecurityQuestionNew sqn = new AuthTypes.SecurityQuestionNew();
            sqn.username = activeUser.getUsername();
            // Only the answer is lowercased, and the question text is sent as typed. An answer
            // such as "Blue" is sent as "blue".
            sqn.answer = answerEditText.getText().toString().toLowerCase();
            sqn.question = questionEditText.getText().toString();
            call = service.createSecurityQuestion(sqn,activeUser.getApiKey());
        }else {
            AuthTypes.SecurityQuestionUpdate sq = new AuthTypes.SecurityQuestionUpdate();
            sq.questionId = securityQuestion.id;
            sq.answer = answerEditText.getText().toString().toLowerCase();
            sq.question = questionEditText.getText().toString();
            call = service.updateSecurityQuestion(sq,activeUser.getApiKey());
        }

        // The progress bar is shown only after validation passes and the call is built, so a
        // rejected form never shows it.
        showProgressBar();
        call.enqueue(new Callback<ZalravanTypes.ZalravanResponse>() {
            @Override
            public void onResponse(Call<ZalravanTypes.ZalravanResponse> call, Response<ZalravanTypes.ZalravanResponse> response) {
                hideProgressBar();
                // When checkForServiceError reports a problem, the progress bar is already hidden
                // and the activity stays open for another try.
                if (!checkForServiceError(response.body())) {
                    if (isOnBoarding) {
                        // finish runs after the next screen starts, so back navigation does not
                        // return to this form.
                        PersonalizeActivity.start(PwdQuestionActivity.this, isOnBoarding);
                    }else {
                        ZalravanToast.showImpactToast(PwdQuestionActivity.this,"Question Updated");
                    }
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ZalravanTypes.ZalravanResponse> call, Throwable t) {
                Crashlytics.logException(t);
                hideProgressBar();
                ZalravanToast.showToast(thisContext, R.string.error);
            }
        });
    }

    private void getSecurityQuestion(){
        // The lookup uses only the username, with no API key, and runs without a progress bar.
        service.securityQuestions(activeUser.getUsername()).enqueue(new Callback<AuthTypes.SecurityQuestionResponse>() {
            @Override
            public void onResponse(Call<AuthTypes.SecurityQuestionResponse> call, Response<AuthTypes.SecurityQuestionResponse> response) {
                if (!checkForServiceError(response.body())){
                    AuthTypes.SecurityQuestionResponse qr = response.body();
                    // Only the first question is used. Its answer is not loaded, so the user must
                    // type one before the empty-answer check lets a save through.
                    if (!qr.questions.isEmpty()){
                        securityQuestion = qr.questions.get(0);
                        questionEditText.setText(qr.questions.get(0).question);
                    }

                }
            }

            @Override
            public void onFailure(Call<AuthTypes.SecurityQuestionResponse> call, Throwable t) {
                // A failure is only logged. The form stays empty, securityQuestion stays null, and
                // saving then creates a question.
                Crashlytics.logException(t);
            }
        });
    }
}
