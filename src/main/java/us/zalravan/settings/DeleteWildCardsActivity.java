/*
 * Screen that deletes the user's wildcards on the server after confirmation. The delete button
 * shows a dialog, and only Continue calls deleteWildCards. If the server reports success, the
 * screen shows a toast and finishes. If the server reports an error, checkForServiceError handles
 * it and the screen stays open. On a network failure the error is logged, a generic error toast
 * appears and the screen closes anyway.
 */
package us.zalravan.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Response;

import us.zalravan.ZalravanActivity;
import us.zalravan.ZalravanToast;
import us.zalravan.appbar.ZalravanAppBarTitle;
import us.zalravan.kinduforcouples.R;
import us.zalravan.kinduforcouples.databinding.ActivityDeleteWildcardsBinding;
import us.zalravan.services.ZalravanTypes;

public class DeleteWildCardsActivity extends ZalravanActivity {
    ActivityDeleteWildcardsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_delete_wildcards);
        binding.setAppBar(ZalravanAppBarTitle.supportBar(this, R.string.settings_delete_wildcards, binding.appBar.toolbar));
        binding.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
    }

    private void confirmDelete() {
        new AlertDialog.Builder(this, R.style.ZalravanDialogTheme)
                .setTitle("Delete wildcards?")
                .setMessage("This cannot be undone")
                .setPositiveButton(R.string.continue_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteWildCards();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void deleteWildCards() {

        // Only the API key identifies whose wildcards are deleted.
        service.deleteWildCards(activeUser.getApiKey()).enqueue(new retrofit2.Callback<ZalravanTypes.ZalravanResponse>() {
            @Override
            public void onResponse(Call<ZalravanTypes.ZalravanResponse> call, Response<ZalravanTypes.ZalravanResponse> response) {
                // checkForServiceError returns true when there is an error, so the success toast
                // and finish run only for an error-free body.
                if (!checkForServiceError(response.body())) {
                    ZalravanToast.showToast(thisContext, R.string.wildcards_deleted);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ZalravanTypes.ZalravanResponse> call, Throwable t) {
                // A network failure also closes the screen, so the user must reopen it to try
                // again.
                Crashlytics.logException(t);
                ZalravanToast.showToast(thisContext, R.string.error);
                finish();
            }
        });
    }

    @Override
    protected int getScreenName() {
        return R.string.screen_name_account_delete;
    }
}
