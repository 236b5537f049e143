/*
 * Builds the Settings screen from one list of string ids: each id becomes a row, and a row's
 * position in that list decides where a tap leads. On each resume the first row's badge is shown
 * or hidden from the active user's partner-updated flag. Tapping the partner row clears that flag
 * before the partner screen opens, so the badge is gone when the user comes back.
 */
package us.zalravan.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import us.zalravan.NavigationActivity;
import us.zalravan.Utils;
import us.zalravan.ZalravanConstants;
import us.zalravan.kinduforcouples.R;
import us.zalravan.kinduforcouples.databinding.SettingsButtonBinding;
import us.zalravan.onboarding.ForgotPwdActivity;
import us.zalravan.onboarding.PersonalizeActivity;
import us.zalravan.onboarding.PwdQuestionActivity;

/**
 * The drawer's Settings: one row for each screen that manages the account and the partner.
 */
public class SettingsActivity extends NavigationActivity implements View.OnClickListener {

    /**
     * Row labels, in the order shown. onClick tells the rows apart by their position.
     */
    private static final int[] ROWS = {
            R.string.settings_partner,
            R.string.settings_profile,
            R.string.settings_security_question,
            R.string.settings_new_password,
            R.string.settings_restore_purchases,
            R.string.settings_delete_wildcards,
            R.string.settings_delete_account,
            R.string.settings_privacy_policy,
            R.string.settings_contact_support
    };

    private LinearLayout settingsList;
    private View partnerBadge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // The rows are inflated straight into this list, so onClick can map a row back to ROWS
        // only while the list holds nothing but these rows, in this order.
        settingsList = (LinearLayout) findViewById(R.id.settingsList);
        for (int name : ROWS) {
            // Attaching to settingsList puts each row's root at the same index as its label in
            // ROWS, which is the index onClick looks up.
            SettingsButtonBinding row = SettingsButtonBinding.inflate(getLayoutInflater(), settingsList, true);
            row.settingName.setText(name);
            row.getRoot().setOnClickListener(this);
        }
        // Child 0 is the partner row only because settings_partner comes first in ROWS; moving it
        // means looking the badge up at its new index.
        partnerBadge = settingsList.getChildAt(0).findViewById(R.id.badge);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once in onCreate, so the badge follows changes made
        // while another screen was open.
        partnerBadge.setVisibility(activeUser.notifications.partnerUpdated() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View row) {
        // indexOfChild returns the tapped row's position, and ROWS turns it back into the label id
        // the cases compare against.
        switch (ROWS[settingsList.indexOfChild(row)]) {
            case R.string.settings_partner:
                // Clearing the flag before leaving means onResume hides the badge when the user
                // returns from the partner screen.
                activeUser.notifications.clearPartnerUpdated();
                startActivity(PartnerManageActivity.class);
                break;
            case R.string.settings_profile:
                PersonalizeActivity.start(this, false);
                break;
            case R.string.settings_security_question:
                PwdQuestionActivity.start(this, false);
                break;
            case R.string.settings_new_password:
                ForgotPwdActivity.start(this, false);
                break;
            case R.string.settings_restore_purchases:
                startActivity(AccountRestoreActivity.class);
                break;
            case R.string.settings_delete_wildcards:
                startActivity(DeleteWildCardsActivity.class);
                break;
            case R.string.settings_delete_account:
                startActivity(DeleteAccountActivity.class);
                break;
            case R.string.settings_privacy_policy:
                // The policy is loaded from the API's "privacy_policy" path and shown under the
                // privacy_policy title.
                HtmlTextActivity.start(this, R.string.privacy_policy, ZalravanConstants.API_PATH + "privacy_policy");
                break;
            case R.string.settings_contact_support:
                // The active username is passed on so the support email can say which account it
                // is about.
                startActivity(Utils.getSupportEmailIntent(activeUser.getUsername()));
                break;
        }
    }

    @Override
    protected CurrentView getCurrentView() {
        // Reports Settings as this screen's place in the navigation.
        return CurrentView.Settings;
    }
}
