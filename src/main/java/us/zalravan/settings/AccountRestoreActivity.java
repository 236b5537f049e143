/*
 * Screen from which the user restores in-app purchases, with a link to archived packs. The restore
 * button first shows a confirmation dialog, and only Continue opens RestorePurchasesDialog to do
 * the work. The explanatory text gets a clickable, colored span over the word "here", which opens
 * IdeaTilesActivity.
 */
package us.zalravan.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import us.zalravan.ZalravanActivity;
import us.zalravan.Utils;
import us.zalravan.appbar.ZalravanAppBarTitle;
import us.zalravan.ideas.IdeaTilesActivity;
import us.zalravan.kinduforcouples.R;
import us.zalravan.kinduforcouples.databinding.ActivityAccountRestoreBinding;

public class AccountRestoreActivity extends ZalravanActivity {

    ActivityAccountRestoreBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_account_restore);
        binding.setAppBar(ZalravanAppBarTitle.supportBar(this, R.string.restoring_purchases_title, binding.appBar.toolbar));

        binding.restorePurchases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restorePurchases();
            }
        });

        // Must run after the binding is set, because it writes into binding.inappPurchasesDetail.
        addArchivedPacksLink();
    }

    private void restorePurchases() {
        // Cancel has a null listener and only dismisses the dialog; nothing is restored unless
        // Continue is tapped.
        new AlertDialog.Builder(this, R.style.ZalravanDialogTheme)
                .setTitle(R.string.confirm_restore_purchases)
                .setMessage(R.string.confirm_restore_purchases_detail)
                .setPositiveButton(R.string.continue_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doRestorePurchases();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void doRestorePurchases() {
        // The tag lets the fragment manager identify this dialog fragment.
        new RestorePurchasesDialog().show(getFragmentManager(), "RestorePurchasesDialog");
    }

    /**
     * This word must literally appear in R.string.inapp_purchases_detail, and only its first
     * occurrence gets linked.
     */
    private static final String LINKED_TEXT = "here";
    private void addArchivedPacksLink() {
        String text = getString(R.string.inapp_purchases_detail);
        // For the text "Tap here to see", start is 4 and end is 8, so the spans cover exactly
        // "here".
        int start = text.indexOf(LINKED_TEXT);
        int end = start + (LINKED_TEXT.length());
        // Catches a resource string that no longer contains the linked word.
        Utils.debugAssert(start >= 0, "LINKED_TEXT constant not in R.string.inapp_purchases_detail");
        SpannableString spannable = new SpannableString(text);
        // INCLUSIVE_EXCLUSIVE means text inserted at the start of the range joins the span, while
        // text inserted at the end does not.
        spannable.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Log.d(LOG_TAG, "Span clicked!");
                        startActivity(IdeaTilesActivity.class);
                    }
                },
                start,
                end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        spannable.setSpan(
                new ForegroundColorSpan(getMeColor(R.color.zalravan_new_red)),
                start,
                end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.inappPurchasesDetail.setText(spannable);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        binding.inappPurchasesDetail.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected int getScreenName() {
        return R.string.screen_name_account_settings;
    }
}
