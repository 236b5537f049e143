/*
 * Asks the user for privacy consent with a yes/no radio choice kept in the data binding as a
 * consent state: 0 is no choice, 1 is yes and 2 is no. Confirming sends a privacy confirmation for
 * the active user's API key and then opens the idea tiles screen. The delete path passes control
 * to AccountHelper, and cancelling it returns to the no-choice state.
 */
package us.zalravan.onboarding;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.zalravan.ZalravanActivity;
import us.zalravan.ideas.IdeaTilesActivity;
import us.zalravan.kinduforcouples.R;
import us.zalravan.kinduforcouples.databinding.ActivityConsentBinding;
import us.zalravan.services.ZalravanTypes;
import us.zalravan.settings.HtmlTextActivity;
import us.zalravan.utils.AccountHelper;

public class ConsentActivity extends ZalravanActivity {
    ActivityConsentBinding binding;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ConsentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_consent);
        // The screen always starts in state 0, whatever was chosen before.
        binding.setConsentState(0);
    }

    /**
     * Maps the radio id to a state: yes gives 1 and no gives 2. Any other view id leaves the state
     * unchanged.
     */
    public void onRadioButtonClicked(View view) {
        switch(view.getId()) {
            case R.id.radio_yes:
                binding.setConsentState(1);
                break;
            case R.id.radio_no:
                binding.setConsentState(2);
                break;
        }
    }

    public void onConfirm(View view) {
        // Both outcomes end on the idea tiles screen. The local privacy flag is set when the
        // service reports no error and also when the call fails outright, so only a
        // service-reported error leaves it unset.
        service.privacyConfirm(activeUser.getApiKey())
               .enqueue(new Callback<ZalravanTypes.ZalravanResponse>() {
                    @Override
                    public void onResponse(Call<ZalravanTypes.ZalravanResponse> call, Response<ZalravanTypes.ZalravanResponse> resp) {
                        if (!checkForServiceError(resp.body())) {
                            activeUser.setPrivacyPolicy(true);
                        }
                        startActivityRefreshTask(IdeaTilesActivity.class);
                    }

                   @Override
                   public void onFailure(Call<ZalravanTypes.ZalravanResponse> call, Throwable t) {
                       activeUser.setPrivacyPolicy(true);
                       startActivityRefreshTask(IdeaTilesActivity.class);
                   }
               });
    }

    public void onDelete(View view) {
        AccountHelper.confirmDeleteAccount(this);
    }

    public void onCancelDelete(View view) {
        binding.setConsentState(0);
        // Resetting the state alone would leave a radio button visibly checked. Clearing the group
        // keeps the screen in step with state 0.
        binding.radioGroup.clearCheck();
    }

    public void onPrivacyView(View view) {
        HtmlTextActivity.start(this, R.string.privacy_policy, "https://api.placeholder-host.example/api/v4/privacy_policy");
    }

    @Override
    protected int getScreenName() {
        return R.string.screen_name_consent;
    }
}
