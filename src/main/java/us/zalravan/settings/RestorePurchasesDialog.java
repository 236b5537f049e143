package us.zalravan.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import us.zalravan.billing.AsyncBillingTask;
import us.zalravan.billing.RestorePurchasesTask;
import us.zalravan.kinduforcouples.R;

/**
 * Restores the user's purchases and shows how it goes: the purchases found so far, the upload of
 * their receipts, and then how many were restored or why it failed.
 */
public class RestorePurchasesDialog extends DialogFragment {

    // The task may report after the user closed the dialog; then it is no longer added and there is
    // nothing to update.
    private AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new RestorePurchasesTask(getActivity()) {
            @Override
            protected void onProgressUpdate(Status... values) {
                if (isAdded()) {
                    dialog.setMessage(values[0] == Status.Fetching
                            ? getString(R.string.restoring_purchases_fetching, values[0].fetched)
                            : getString(R.string.restoring_purchases_restoring));
                }
            }

            @Override
            protected void onPostExecute(AsyncBillingTask.Result<Integer> result) {
                if (isAdded()) {
                    dialog.setMessage(result.successful()
                            ? getString(R.string.purchases_restored, result.value)
                            : result.errorMessage);
                }
            }
        }.bindThenExecute();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new AlertDialog.Builder(getActivity(), R.style.ZalravanDialogTheme)
                .setTitle(R.string.restoring_purchases_title)
                .setMessage(getString(R.string.restoring_purchases_fetching, 0))
                .setPositiveButton(R.string.close, null)
                .create();
        return dialog;
    }
}
