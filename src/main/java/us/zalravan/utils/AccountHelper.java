/*
 * Deletes the account from any screen: confirmDeleteAccount shows a dialog with a password field,
 * and Continue hands the typed password to deleteAccount. That sends the password with the active
 * user's API key and waits asynchronously. Whether an HTTP reply arrives or the call fails
 * outright, the stored user data is cleared and the login screen is started, so the two branches
 * differ only in the toast on a reply and the Crashlytics log on a failure.
 */
package us.zalravan.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.zalravan.ZalravanActivity;
import us.zalravan.ZalravanToast;
import us.zalravan.kinduforcouples.R;
import us.zalravan.onboarding.LoginActivity;
import us.zalravan.services.ZalravanTypes;

/**
 * Account actions offered from more than one screen.
 */
public final class AccountHelper {

    /**
     * Holds only static helpers, so no instances are made.
     */
    private AccountHelper() {
    }

    /**
     * Asks for the password, then deletes the account. As on the delete-account screen, the
     * server decides whether the password is right, and the user's data is cleared and the login
     * screen opened whatever it answers.
     */
    public static void confirmDeleteAccount(final ZalravanActivity activity) {
        // Inflated with no parent because the dialog, not a view group, hosts it through setView.
        View view = activity.getLayoutInflater().inflate(R.layout.confirm_delete, null);
        final EditText etPassword = (EditText) view.findViewById(R.id.password);
        new AlertDialog.Builder(activity, R.style.ZalravanDialogTheme)
                .setTitle(R.string.confirm_delete_account)
                .setView(view)
                .setPositiveButton(R.string.continue_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The password is read when Continue is tapped, not when the dialog opens,
                        // so it holds what the user typed.
                        deleteAccount(activity, etPassword.getText().toString());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Retrofit's enqueue returns at once; on Android its callbacks are delivered on the main
     * thread, where the toast and the activity start are allowed.
     */
    private static void deleteAccount(final ZalravanActivity activity, String password) {
        activity.getService().deleteAccount(password, activity.getActiveUser().getApiKey())
                .enqueue(new Callback<ZalravanTypes.ZalravanResponse>() {
                    @Override
                    public void onResponse(Call<ZalravanTypes.ZalravanResponse> call, Response<ZalravanTypes.ZalravanResponse> response) {
                        ZalravanToast.showToast(activity, R.string.account_deleted);
                        activity.getActiveUser().clearUserData();
                        activity.startActivityRefreshTask(LoginActivity.class);
                    }

                    @Override
                    public void onFailure(Call<ZalravanTypes.ZalravanResponse> call, Throwable t) {
                        // A failure here means no reply was received, so there is no answer to
                        // show; the throwable is only logged.
                        Crashlytics.logException(t);
                        activity.getActiveUser().clearUserData();
                        activity.startActivityRefreshTask(LoginActivity.class);
                    }
                });
    }
}
