/*
 * Screen that deletes the user's account after the user confirms with a password. The button opens
 * a dialog with a password field, and Continue sends the password and API key to the server. If
 * the server reports no error, the account is treated as deleted: local user data is cleared and
 * LoginActivity is started. A network failure leads to the same result. When the server reports an
 * error, checkForServiceError handles it and the user stays on this screen.
 */
package us.zalravan.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Response;

import us.zalravan.ZalravanActivity;
import us.zalravan.ZalravanToast;
import us.zalravan.appbar.ZalravanAppBarTitle;
import us.zalravan.kinduforcouples.R;
import us.zalravan.kinduforcouples.databinding.ActivityDeleteAccountBinding;
import us.zalravan.onboarding.LoginActivity;
import us.zalravan.services.ZalravanTypes;

public class DeleteAccountActivity extends ZalravanActivity {
    ActivityDeleteAccountBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_delete_account);
        binding.setAppBar(ZalravanAppBarTitle.supportBar(this, R.string.delete_account, binding.appBar.toolbar));


        // The explanatory text is an HTML string resource, rendered with Html.fromHtml.
        binding.deleteAccountDetail.setText(Html.fromHtml(getString(R.string.delete_account_html)));
        binding.deleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteAccount();
            }
        });
    }

    private void confirmDeleteAccount() {
        // The view is inflated with a null root because the dialog, not a layout, holds it.
        View view = getLayoutInflater().inflate(R.layout.confirm_delete, null);
        // Final so the click listener can capture it; the text is read only when Continue is
        // tapped.
        final EditText etPassword = (EditText) view.findViewById(R.id.password);
        new AlertDialog.Builder(this, R.style.ZalravanDialogTheme)
                .setTitle(R.string.confirm_delete_account)
                .setView(view)
                .setPositiveButton(R.string.continue_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The password is passed exactly as typed, even when empty; the server
                        // decides whether it is valid.
                        deleteAccount(etPassword.getText().toString());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Retrofit calls onResponse for any HTTP status, so the account counts as deleted only when
     * the server reports no error. On a network failure local user data is cleared anyway.
     */
    private void deleteAccount(String password) {

        service.deleteAccount(password, activeUser.getApiKey()).enqueue(new retrofit2.Callback<ZalravanTypes.ZalravanResponse>() {
            @Override
            public void onResponse(Call<ZalravanTypes.ZalravanResponse> call, Response<ZalravanTypes.ZalravanResponse> response) {
                if (checkForServiceError(response.body())) {
                    return;
                }
                ZalravanToast.showToast(thisContext, R.string.account_deleted);
                // User data is cleared before LoginActivity starts, so the login screen opens with
                // no stored account.
                activeUser.clearUserData();
                startActivityRefreshTask(LoginActivity.class );
            }

            @Override
            public void onFailure(Call<ZalravanTypes.ZalravanResponse> call, Throwable t) {
                Crashlytics.logException(t);
                // NOTE: even if this failed to delete the user, assume they are deleted on the client side
                activeUser.clearUserData();
                startActivityRefreshTask(LoginActivity.class );
            }
        });
    }

    @Override
    protected int getScreenName() {
        return R.string.screen_name_account_delete;
    }
}
