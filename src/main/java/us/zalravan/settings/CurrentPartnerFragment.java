/*
 * Fragment that shows the current partner: username, paired date and an editable display name,
 * plus a button to unpair. In onCreateView it takes activeUser from its host, so it must live
 * inside PartnerManageActivity. Saving sends the name to the server and stores the name the server
 * returns. Removing asks for confirmation, then calls the server, clears the local partner and
 * asks the host to switch to the invite view. newInstance passes through arguments whether the
 * name field should take focus.
 */
package us.zalravan.settings;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.zalravan.ZalravanActivity;
import us.zalravan.ZalravanToast;
import us.zalravan.ZalravanUser;
import us.zalravan.Utils;
import us.zalravan.kinduforcouples.R;
import us.zalravan.services.ZalravanTypes;

public class CurrentPartnerFragment extends Fragment {

    private static final String ARG_FOCUS_DISPLAY_NAME = "focus_display_name";
    /**
     * Formats the paired date as abbreviated month, two-digit day and four-digit year. US locale
     * keeps the month names in English.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM dd, yyyy", Locale.US);

    /**
     * The same user object held by the host activity, so partner changes made here are visible
     * there.
     */
    private ZalravanUser activeUser;
    private TextView displayName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast ties this fragment to PartnerManageActivity as its host.
        activeUser = ((PartnerManageActivity) getActivity()).activeUser;

        View view = inflater.inflate(R.layout.fragment_partner_current, container, false);
        ((TextView) view.findViewById(R.id.partnerUsername)).setText(activeUser.getPartnerUsername());
        TextView pairedDate = (TextView) view.findViewById(R.id.pairedDate);
        // The paired date is stored as a UTC string and parsed before display.
        Date date = Utils.parseUtcDate(activeUser.getPairedDate());
        pairedDate.setText(getString(R.string.paired_since, DATE_FORMAT.format(date)));
        displayName = (TextView) view.findViewById(R.id.displayName);
        displayName.setText(activeUser.getPartnerDisplayName());

        // auto-focus text field, if requested
        if (getArguments().getBoolean(ARG_FOCUS_DISPLAY_NAME, false)) {
            displayName.requestFocus();
        }

        ((Button) view.findViewById(R.id.saveDisplayName)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDisplayName();
            }
        });

        Button btnRemove = (Button) view.findViewById(R.id.btnRemovePartner);
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmRemovePartner();
            }
        });

        return view;
    }

    /**
     * Cancel has a null listener and only dismisses the dialog; only Yes reaches removePartner.
     */
    private void confirmRemovePartner() {
        // Show "are you sure?" dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ZalravanDialogTheme);
        builder
                .setTitle(R.string.unpair_confirm_title)
                .setMessage(R.string.unpair_confirm_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removePartner();
                    }
                });

        builder.show();
    }

    /**
     * Unpairs on the server. Local partner data is deleted only after a response that reports no
     * error. A network failure is only logged, and the user stays on this view.
     */
    private void removePartner() {
        // The activity is captured before the asynchronous call, so the callback can still use it
        // after the fragment detaches.
        final ZalravanActivity activity = (ZalravanActivity) getActivity();
        activity.getService().removeCouple(true, activity.getActiveUser().getApiKey()).enqueue(new Callback<ZalravanTypes.ZalravanResponse>() {
            @Override
            public void onResponse(Call<ZalravanTypes.ZalravanResponse> call, Response<ZalravanTypes.ZalravanResponse> response) {
                ZalravanTypes.ZalravanResponse body = response.body();
                // Retrofit gives a null body for unsuccessful HTTP responses; then, as on an
                // error, local state is left as it was, unless the error says no pairing is left.
                boolean alreadyUnpaired = body != null && body.error != null && body.error.code == ZalravanTypes.ERR_NO_COUPLE;
                if (!alreadyUnpaired && activity.checkForServiceError(body)) {
                    return;
                }

                // Local partner data is cleared before switching to the invite view, which only
                // a screen still showing this fragment has.
                activeUser.deletePartner();
                if (getActivity() != null) {
                    ((PartnerManageActivity) getActivity()).goToInviteView();
                }
            }

            @Override
            public void onFailure(Call<ZalravanTypes.ZalravanResponse> call, Throwable t) {
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Opens a progress dialog that both callbacks close.
     */
    private void saveDisplayName() {
        final ZalravanActivity activity = (ZalravanActivity) getActivity();
        activity.openProgressDialog(R.string.submitting);

        ZalravanTypes.PartnerNameRequest partnerNameRequest = new ZalravanTypes.PartnerNameRequest();
        // The text is sent exactly as typed, including an empty string; any checks are left to the
        // server.
        partnerNameRequest.partnerName = displayName.getText().toString();

        activity.getService().setPartnerName(partnerNameRequest, activity.getActiveUser().getApiKey()).enqueue(new Callback<ZalravanTypes.PartnerNameResponse>() {
            @Override
            public void onResponse(Call<ZalravanTypes.PartnerNameResponse> call, Response<ZalravanTypes.PartnerNameResponse> response) {
                activity.closeProgressDialog();

                ZalravanTypes.PartnerNameResponse r = response.body();
                if (!activity.checkForServiceError(r)) {
                    activity.closeProgressDialog();
                    // Stores the name returned by the server rather than the typed text, so the
                    // local copy matches the server.
                    activeUser.setPartnerDisplayName(r.user.partnerName);
                    ZalravanToast.showToast(activity, "Partner Name Saved");
                }
            }

            @Override
            public void onFailure(Call<ZalravanTypes.PartnerNameResponse> call, Throwable t) {
                // On a network failure the dialog closes and the error is only logged; the user
                // sees no message.
                activity.closeProgressDialog();
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Creates the fragment with its arguments already set. Creating it another way leaves
     * getArguments null for onCreateView.
     */
    public static CurrentPartnerFragment newInstance(boolean focusDisplayName) {
        CurrentPartnerFragment fragment = new CurrentPartnerFragment();

        Bundle args = new Bundle();
        args.putBoolean(ARG_FOCUS_DISPLAY_NAME, focusDisplayName);
        fragment.setArguments(args);

        return fragment;
    }
}
