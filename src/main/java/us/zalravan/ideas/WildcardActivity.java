/*
 * Form for writing a wildcard: a title, a body capped at WILDCARD_CHAR_LIMIT characters, and
 * switches for community sharing and notifying the partner. Each edit updates the
 * remaining-character label. The submit button and the send menu item both build a request and
 * send it asynchronously, and the form is cleared only on a reply without a service error. Back
 * and the home arrow both go through confirmBeforeFinish, which asks before discarding typed text.
 */
package us.zalravan.ideas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.zalravan.ZalravanActivity;
import us.zalravan.ZalravanConstants;
import us.zalravan.ZalravanToast;
import us.zalravan.appbar.ZalravanAppBarTitle;
import us.zalravan.kinduforcouples.R;
import us.zalravan.kinduforcouples.databinding.ActivityWildcardBinding;
import us.zalravan.services.ZalravanTypes;

public class WildcardActivity extends ZalravanActivity {

    /**
     * The bottom slide animations are applied both when the screen opens and when it pauses.
     */
    private static final int ENTER_ANIM = R.anim.abc_slide_in_bottom;
    private static final int EXIT_ANIM = R.anim.abc_slide_out_bottom;

    ActivityWildcardBinding binding;
    private String charsRemainingFormat;

    public static void start(Context context) {
        Intent intent = new Intent(context, WildcardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(ENTER_ANIM, EXIT_ANIM);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_wildcard);
        binding.setAppBar(ZalravanAppBarTitle.supportBar(this, R.string.wildcard, binding.appBar.toolbar));

        charsRemainingFormat = this.getString(R.string.chars_remaining);

        // The notify-partner switch is hidden for users without a partner, but submitWildcard
        // still reads its checked state.
        if (!activeUser.hasPartner()) binding.notifyPartner.setVisibility(View.GONE);

        binding.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitWildcard();
            }
        });

        // The length filter and the remaining-count label both use WILDCARD_CHAR_LIMIT, so the
        // label counts down the same cap the filter enforces.
        applyLengthFilter();
        binding.body.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // no-op
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label changes only after an edit; until the first one it shows whatever text
                // the layout gives it.
                onNewCharCount(s.length());
            }
        });
    }

    private void onNewCharCount(int charCount) {
        // Math.max keeps the count from going negative, so a length above the limit shows 0.
        // charsRemainingFormat must take one integer argument.
        binding.charsRemaining.setText(String.format(charsRemainingFormat, Math.max(0, ZalravanConstants.WILDCARD_CHAR_LIMIT - charCount)));
    }


    // Replaces an existing length filter on the body, or appends one
    private void applyLengthFilter() {
        // Example: filters [A, LengthFilter] get their second slot replaced, while [A] becomes a
        // new array [A, new filter]. Only the first LengthFilter found is replaced.
        InputFilter[] filters = binding.body.getFilters();
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(ZalravanConstants.WILDCARD_CHAR_LIMIT);
        boolean hasLengthFilter = false;
        for (int index = 0; index < filters.length; index++) {
            if (filters[index] instanceof InputFilter.LengthFilter) {
                filters[index] = lengthFilter;
                hasLengthFilter = true;
                break;
            }
        }

        if (hasLengthFilter) {
            binding.body.setFilters(filters);
        } else {
            int filtersLength = filters.length;
            InputFilter[] newFilters = Arrays.copyOf(filters, filtersLength + 1);
            newFilters[filtersLength] = lengthFilter;
            binding.body.setFilters(newFilters);
        }
    }

    /**
     * Sends the current field values as they are, empty or not.
     */
    private void submitWildcard() {
        CharSequence title = binding.title.getText();
        CharSequence body = binding.body.getText();
        boolean makeCommunity = binding.makeCommunity.isChecked();
        boolean notifyPartner = binding.notifyPartner.isChecked();

        ZalravanTypes.WildCardRequest request = new ZalravanTypes.WildCardRequest();
        request.body = body.toString();
        request.shortDescription = title.toString();
        request.isCommunity = makeCommunity;
        request.notifyPartner = notifyPartner;

        Call<ZalravanTypes.WildCardResponse> submit = service.submitWildcard(request, activeUser.getApiKey());
        submit.enqueue(new Callback<ZalravanTypes.WildCardResponse>() {
            @Override
            public void onResponse(Call<ZalravanTypes.WildCardResponse> call, Response<ZalravanTypes.WildCardResponse> response) {
                // Retrofit calls onResponse for any HTTP reply, error codes included, so the
                // fields reset only when the server reports no error.
                if (!checkForServiceError(response.body())) {
                    wildcardSubmitted();
                }
            }

            @Override
            public void onFailure(Call<ZalravanTypes.WildCardResponse> call, Throwable t) {
                // On a network failure the typed fields are kept.
                Crashlytics.logException(t);
                ZalravanToast.showToast(thisContext, R.string.error);
            }
        });

    }

    private void wildcardSubmitted() {
        resetFields();
        ZalravanToast.showImpactToast(this, R.string.wildcard_submitted);
    }

    /**
     * The notify-partner switch is not reset, so it keeps its state for the next wildcard.
     */
    private void resetFields() {
        binding.title.getText().clear();
        binding.body.getText().clear();
        binding.makeCommunity.setChecked(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wildcard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The send item does the same as the submit button.
        if (itemId == R.id.action_send) {
            submitWildcard();
            return true;
        } else if (itemId == android.R.id.home) {
            confirmBeforeFinish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private boolean areFieldsEmpty() {
        // Both fields must be empty, and whitespace counts as text. The switch states are not
        // checked.
        return binding.title.getText().length() == 0 &&
                binding.body.getText().length() == 0;
    }

    private void confirmBeforeFinish() {
        if (areFieldsEmpty()) {
            finish();
        } else {
            // The No button has a null listener, so it only closes the dialog and the form stays
            // open.
            new AlertDialog.Builder(this, R.style.ZalravanDialogTheme)
                    .setTitle(R.string.discard_wildcard_title)
                    .setMessage(R.string.discard_wildcard_detail)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back finishes the activity only through confirmBeforeFinish.
        confirmBeforeFinish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applying the same slide pair on pause makes the screen animate the same way when it is
        // left.
        overridePendingTransition(ENTER_ANIM, EXIT_ANIM);
    }

    @Override
    protected int getScreenName() {
        return R.string.screen_name_wild_card;
    }
}
