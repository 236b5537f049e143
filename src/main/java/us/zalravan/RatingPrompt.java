/*
 * Runs a two-step rating flow. A caller checks shouldPromptOnWinkback against the user's prompt
 * and login counters, then showRatingPrompt bumps the prompt counter and asks whether the user
 * likes the app. A positive answer leads to a dialog offering the store listing; a negative one
 * leads to a free-text feedback dialog whose text is sent to the server asynchronously. Every
 * dialog and the network callback use the single activity held in mContext, which also supplies
 * the active user and the service client.
 */
package us.zalravan;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.zalravan.kinduforcouples.R;
import us.zalravan.services.ZalravanTypes;

/**
 * Asks the user whether they like the app, then either sends them to the Play Store to rate it
 * or asks them for feedback.
 */
public class RatingPrompt {

    /**
     * Activity that hosts the dialogs and provides activeUser, service and checkForServiceError.
     */
    private final ZalravanActivity mContext;

    private RatingPrompt(ZalravanActivity mContext) {
        this.mContext = mContext;
    }

    /**
     * PROMPT_AFTER acts as a list of login thresholds, indexed by how many prompts were already
     * shown. For example, if it were {5, 20}: promptCount 0 with 5 logins prompts, promptCount 1
     * needs 20 logins, and promptCount 2 is past the end, so it never prompts again. The length
     * check comes first so the array index cannot go out of bounds.
     */
    public static boolean shouldPromptOnWinkback(ZalravanUser user) {
        int promptCount = user.getPromptCount();
        int loginCount = user.getLoginCount();
        return promptCount < ZalravanConstants.PROMPT_AFTER.length
                && loginCount >= ZalravanConstants.PROMPT_AFTER[promptCount];
    }

    public static void showRatingPrompt(ZalravanActivity mContext) {
        new RatingPrompt(mContext).showRatingPrompt();
    }

    /**
     * The counter rises before the dialog appears, so the next threshold applies even if the user
     * dismisses the dialog without choosing.
     */
    public void showRatingPrompt() {
        mContext.activeUser.incPromptCount();
        new AlertDialog.Builder(mContext, R.style.ZalravanDialogTheme)
                .setTitle(R.string.initial_rating_prompt_title)
                .setPositiveButton(R.string.initial_rating_prompt_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        promptForRating();
                    }
                })
                .setNegativeButton(R.string.initial_rating_prompt_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        promptForFeedback();
                    }
                })
                .show();
    }

    /**
     * Choosing no just closes the dialog; only yes leaves the app.
     */
    private void promptForRating() {
        new AlertDialog.Builder(mContext, R.style.ZalravanDialogTheme)
                .setTitle(R.string.positive_rating_prompt_title)
                .setMessage(R.string.positive_rating_prompt_body)
                .setPositiveButton(R.string.positive_rating_prompt_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openPlayStore();
                    }
                })
                .setNegativeButton(R.string.positive_rating_prompt_no, null)
                .show();
    }

    /**
     * The inflated view is attached after create() and before show(). etFeedback is final so the
     * click listener can read its text at the moment submit is pressed.
     */
    private void promptForFeedback() {
        View view = View.inflate(mContext, R.layout.feedback_prompt_body, null);
        final EditText etFeedback = (EditText) view.findViewById(R.id.feedback);
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.ZalravanDialogTheme)
                .setTitle(R.string.feedback_prompt_title)
                .setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitFeedback(etFeedback.getText());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.setView(view);
        dialog.show();
    }

    private void submitFeedback(CharSequence text) {
        ZalravanTypes.Feedback feedback = new ZalravanTypes.Feedback();
        feedback.feedback = text.toString();
        // Retrofit calls onResponse for any HTTP response, including error statuses, so the toast
        // appears only when the server reports no error. Transport failures reach onFailure, where
        // they are logged and nothing is shown.
        mContext.service.submitFeedback(feedback, mContext.activeUser.getApiKey())
                .enqueue(new Callback<ZalravanTypes.ZalravanResponse>() {
                    @Override
                    public void onResponse(Call<ZalravanTypes.ZalravanResponse> call, Response<ZalravanTypes.ZalravanResponse> response) {
                        if (!mContext.checkForServiceError(response.body())) {
                            ZalravanToast.showToast(mContext, R.string.feedback_submitted);
                        }
                    }

                    @Override
                    public void onFailure(Call<ZalravanTypes.ZalravanResponse> call, Throwable e) {
                        Crashlytics.logException(e);
                    }
                });
    }

    /**
     * Tries the store app through the market scheme first; if no installed app handles that URI,
     * it opens the same listing on the web instead.
     */
    private void openPlayStore() {
        String pkgName = mContext.getPackageName();
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));
        } catch (ActivityNotFoundException je) {
            mContext.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName)));

        }
    }
}
