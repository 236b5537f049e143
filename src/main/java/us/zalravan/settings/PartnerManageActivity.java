/*
 * Keeps the partner screen in one of two states: a partner fragment in partnerContainer, or the
 * invite view with an optional pending-invite line. The pending invite's id, username and time
 * live on activeUser; the invite, cancel and refresh replies change them through setPendingInvite,
 * which writes them and then redraws. Each button starts an asynchronous call with the user's API
 * key, and a reply is used only when checkForServiceError returns false. A refresh that finds no
 * sent invite goes on to checkCouple, which can switch to the partner state.
 */
package us.zalravan.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.zalravan.Utils;
import us.zalravan.ZalravanActivity;
import us.zalravan.ZalravanUser;
import us.zalravan.ideas.IdeaTilesActivity;
import us.zalravan.kinduforcouples.R;
import us.zalravan.services.ZalravanTypes;

/**
 * The partner screen. With a partner it shows {@link CurrentPartnerFragment}; without one it
 * shows the invite view: invite a partner by username, see and cancel the pending invite, refresh
 * its status, or go on to the ideas.
 */
public class PartnerManageActivity extends ZalravanActivity {

    /**
     * Static and shared by every instance; SimpleDateFormat is not thread-safe, and it is only
     * used from showPendingInvite on the main thread. Locale.US keeps the month abbreviation in
     * English on any device.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM dd, yyyy", Locale.US);

    /**
     * The user, for CurrentPartnerFragment, which lives in this package.
     */
    ZalravanUser activeUser;

    /**
     * These views are looked up once in onCreate, and every later method expects them to be set.
     */
    private View inviteView;
    private View partnerContainer;
    private View pendingView;
    private EditText inviteUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_manage);
        // Read once here; the methods below change the pending invite and the couple on this same
        // object.
        activeUser = getActiveUser();

        inviteView = findViewById(R.id.inviteView);
        partnerContainer = findViewById(R.id.partnerContainer);
        pendingView = findViewById(R.id.pendingView);
        inviteUsername = (EditText) findViewById(R.id.inviteUsername);

        findViewById(R.id.sendInvite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed but not otherwise checked, so an empty username is still
                // sent.
                invitePartner(inviteUsername.getText().toString().trim());
            }
        });
        findViewById(R.id.cancelInvite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelInvite();
            }
        });
        findViewById(R.id.refreshStatus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshStatus();
            }
        });
        findViewById(R.id.goToIdeas).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish follows so that Back from the ideas does not return to this screen.
                startActivity(IdeaTilesActivity.class);
                finish();
            }
        });

        // The starting state follows the stored user; nothing is fetched from the server here.
        if (activeUser.hasPartner()) {
            showPartner();
        } else {
            goToInviteView();
        }
    }

    private void showPartner() {
        partnerContainer.setVisibility(View.VISIBLE);
        inviteView.setVisibility(View.GONE);
        // replace, rather than add, keeps a single partner fragment in the container even when
        // showPartner runs again after checkCouple.
        getFragmentManager().beginTransaction()
                .replace(R.id.partnerContainer, CurrentPartnerFragment.newInstance(false))
                .commit();
    }

    /**
     * Switches to the invite view, as after unpairing.
     */
    public void goToInviteView() {
        Fragment partnerFragment = getFragmentManager().findFragmentById(R.id.partnerContainer);
        // On a first start without a partner there is no fragment to remove; after unpairing the
        // partner fragment is taken out.
        if (partnerFragment != null) {
            getFragmentManager().beginTransaction().remove(partnerFragment).commit();
        }
        partnerContainer.setVisibility(View.GONE);
        inviteView.setVisibility(View.VISIBLE);
        showPendingInvite();
    }

    private void showPendingInvite() {
        // An empty pending id means no invite is waiting and the line is hidden; the id must not
        // be null, or isEmpty throws.
        if (activeUser.getPendingId().isEmpty()) {
            pendingView.setVisibility(View.GONE);
            return;
        }
        // The stored UTC time is parsed and then printed in the device's default time zone, which
        // SimpleDateFormat uses when none is set.
        String date = DATE_FORMAT.format(Utils.parseUtcDate(activeUser.getInvitedAt()));
        ((TextView) findViewById(R.id.pendingText)).setText(
                getString(R.string.pending_invite, activeUser.getPendingUsername(), date));
        pendingView.setVisibility(View.VISIBLE);
    }

    private void setPendingInvite(ZalravanTypes.Invite invite) {
        // A null invite clears the pending fields; otherwise the id, invited username and creation
        // time are stored. The writes come first because showPendingInvite reads them back from
        // activeUser.
        if (invite == null) {
            activeUser.clearPending();
        } else {
            activeUser.setPendingId(invite.id);
            activeUser.setPendingUsername(invite.toUser.username);
            activeUser.setInvitedAt(invite.createdAt);
        }
        showPendingInvite();
    }

    private void invitePartner(String username) {
        ZalravanTypes.InviteRequest request = new ZalravanTypes.InviteRequest();
        request.username = username;
        // Retrofit runs these callbacks on the main thread, so they can touch views directly.
        service.inviteUser(request, activeUser.getApiKey()).enqueue(new Callback<ZalravanTypes.InviteSentResponse>() {
            @Override
            public void onResponse(Call<ZalravanTypes.InviteSentResponse> call, Response<ZalravanTypes.InviteSentResponse> response) {
                if (!checkForServiceError(response.body())) {
                    // The field is cleared only after the server accepts the invite, so a failed
                    // attempt keeps the typed name.
                    inviteUsername.setText("");
                    setPendingInvite(response.body().invite);
                }
            }

            @Override
            public void onFailure(Call<ZalravanTypes.InviteSentResponse> call, Throwable t) {
                // onFailure passes null, the same value a reply without a body would give.
                checkForServiceError(null);
            }
        });
    }

    private void cancelInvite() {
        // The stored pending id names the invite to cancel.
        service.cancelInvite(activeUser.getPendingId(), activeUser.getApiKey()).enqueue(new Callback<ZalravanTypes.ZalravanResponse>() {
            @Override
            public void onResponse(Call<ZalravanTypes.ZalravanResponse> call, Response<ZalravanTypes.ZalravanResponse> response) {
                if (!checkForServiceError(response.body())) {
                    // Clearing locally only on success keeps the pending line shown if the server
                    // refuses.
                    setPendingInvite(null);
                }
            }

            @Override
            public void onFailure(Call<ZalravanTypes.ZalravanResponse> call, Throwable t) {
                checkForServiceError(null);
            }
        });
    }

    /**
     * Shows the invite that is still waiting for an answer, if any; one that was accepted or
     * declined is no longer pending, so the couple is read to see whether it was accepted.
     */
    private void refreshStatus() {
        service.getStatus(activeUser.getApiKey()).enqueue(new Callback<ZalravanTypes.InviteStatusResponse>() {
            @Override
            public void onResponse(Call<ZalravanTypes.InviteStatusResponse> call, Response<ZalravanTypes.InviteStatusResponse> response) {
                ZalravanTypes.InviteStatusResponse status = response.body();
                if (!checkForServiceError(status)) {
                    // Only the first sent invite is shown. With none left, the pending line is
                    // cleared before checkCouple asks whether the invite became a couple;
                    // status.invites must be present, or these reads throw.
                    setPendingInvite(status.invites.hasSentInvites() ? status.invites.sent.get(0) : null);
                    if (!status.invites.hasSentInvites()) {
                        checkCouple();
                    }
                }
            }

            @Override
            public void onFailure(Call<ZalravanTypes.InviteStatusResponse> call, Throwable t) {
                checkForServiceError(null);
            }
        });
    }

    /**
     * Stores and shows the partner when an invite was accepted, as sign-in does. Error 120 means
     * there is no couple yet, and the invite view stays.
     */
    private void checkCouple() {
        service.coupleInfo(activeUser.getApiKey()).enqueue(new Callback<ZalravanTypes.CoupleResponse>() {
            @Override
            public void onResponse(Call<ZalravanTypes.CoupleResponse> call, Response<ZalravanTypes.CoupleResponse> response) {
                ZalravanTypes.CoupleResponse coupleResponse = response.body();
                // This test comes before checkForServiceError so that the no-couple reply ends
                // quietly instead of reaching it.
                if (coupleResponse != null && coupleResponse.error != null
                        && coupleResponse.error.code == ZalravanTypes.ERR_NO_COUPLE) {
                    return;
                }
                if (!checkForServiceError(coupleResponse)) {
                    // The couple is stored on activeUser before showPartner, since the partner
                    // fragment gets the user through that field.
                    activeUser.setCouple(coupleResponse.couple);
                    showPartner();
                }
            }

            @Override
            public void onFailure(Call<ZalravanTypes.CoupleResponse> call, Throwable t) {
                checkForServiceError(null);
            }
        });
    }
}
