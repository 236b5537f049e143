/*
 * Drives the partner management, invite-received and login screens under Robolectric to check how
 * two users pair and unpair. Invites to invalid names are refused with toasts, and a sent invite
 * can be cancelled or refreshed into a pending or paired view. A received invite can be accepted
 * at login, and a partner can be renamed and removed. Users and invites are set up partly through
 * direct API calls. The tests then click views and poll with the base class's wait helpers until
 * the screen reflects the server's reply. Each outcome is checked on screen, in the local user
 * record and against the server.
 */
package us.zalravan.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import us.zalravan.AppTest;
import us.zalravan.ZalravanUser;
import us.zalravan.ideas.IdeaTilesActivity;
import us.zalravan.kinduforcouples.R;
import us.zalravan.onboarding.LoginActivity;
import us.zalravan.services.ZalravanTypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5: pairing through the partner and invitation screens.
 */
public class PartnerTest extends AppTest {

    /**
     * Fills the invite field and presses send; the outcome shows only as a toast or a change of
     * view, so callers must wait for one of those.
     */
    private static void invite(PartnerManageActivity screen, String username) {
        ((EditText) screen.findViewById(R.id.inviteUsername)).setText(username);
        screen.findViewById(R.id.sendInvite).performClick();
    }

    @Test
    public void invitingAPartnerThenCancellingTheInvite() {
        // The invitee exists first; only the inviter is logged in and owns the screen.
        signUp("gus", "pw");
        final ZalravanUser hana = loggedIn("hana", signUp("hana", "pw"));
        final PartnerManageActivity screen = open(PartnerManageActivity.class);
        assertTrue(screen.findViewById(R.id.inviteView).isShown());

        // An empty name, an unknown name and the user's own name are each refused with a toast.
        // The own name is typed with a capital letter, so the self check must ignore case.
        invite(screen, "");
        untilToast("Enter your partner's username");
        invite(screen, "nobody");
        untilToast("No user named 'nobody'");
        invite(screen, "Hana");
        untilToast("You can't invite yourself");

        // The name is typed capitalised again, yet both the pending text and the server's sent
        // invite carry the lower-case username.
        invite(screen, "Gus");
        until("the pending invite", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(R.id.pendingView).isShown();
            }
        });
        assertTrue(((TextView) screen.findViewById(R.id.pendingText)).getText().toString().contains("gus"));
        assertEquals("gus", call(api().getStatus(hana.getApiKey())).invites.sent.get(0).toUser.username);

        screen.findViewById(R.id.cancelInvite).performClick();
        until("the invite cancelled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !screen.findViewById(R.id.pendingView).isShown();
            }
        });
        // Cancelling must clear the invite on the server and reset the local pending id to an
        // empty string rather than null.
        assertTrue(call(api().getStatus(hana.getApiKey())).invites.sent.isEmpty());
        assertEquals("", hana.getPendingId());

        // With no partner yet, the screen still offers a way on to the ideas tiles.
        screen.findViewById(R.id.goToIdeas).performClick();
        untilStarted(screen, IdeaTilesActivity.class);
    }

    @Test
    public void refreshShowsTheInviteStillWaiting() {
        String ivy = signUp("ivy", "pw");
        signUp("jon", "pw");
        ZalravanTypes.InviteRequest request = new ZalravanTypes.InviteRequest();
        request.username = "jon";
        // The invite is sent through the API before the screen opens, so the screen starts without
        // the pending view and only the refresh button can reveal it.
        call(api().inviteUser(request, ivy));
        loggedIn("ivy", ivy);
        final PartnerManageActivity screen = open(PartnerManageActivity.class);
        assertFalse(screen.findViewById(R.id.pendingView).isShown());

        screen.findViewById(R.id.refreshStatus).performClick();

        until("the pending invite", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(R.id.pendingView).isShown();
            }
        });
    }

    @Test
    public void refreshAfterTheInviteIsAcceptedShowsThePartner() {
        final ZalravanUser ola = loggedIn("ola", signUp("ola", "pw"));
        String pia = signUp("pia", "pw");
        final PartnerManageActivity screen = open(PartnerManageActivity.class);
        invite(screen, "pia");
        until("the pending invite", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(R.id.pendingView).isShown();
            }
        });
        ZalravanTypes.InviteResponseRequest answer = new ZalravanTypes.InviteResponseRequest();
        // The invitee answers with the pending id the app stored after inviting, so this step only
        // works if the screen saved that id.
        answer.inviteId = ola.getPendingId();
        answer.response = "accept";
        // The acceptance happens outside the app; only the refresh lets the inviter's screen learn
        // of it.
        call(api().respondToInvite(answer, pia));

        screen.findViewById(R.id.refreshStatus).performClick();
        until("the partner", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Pairing swaps the partner container's content for the current partner fragment,
                // which replaces the invite view.
                return screen.getFragmentManager().findFragmentById(R.id.partnerContainer) instanceof CurrentPartnerFragment;
            }
        });
        assertEquals("pia", ((TextView) screen.findViewById(R.id.partnerUsername)).getText().toString());
        assertFalse(screen.findViewById(R.id.inviteView).isShown());
        assertTrue(ola.hasPartner());
        assertEquals("pia", ola.getPartnerUsername());
    }

    @Test
    public void acceptingAReceivedInviteAtLoginPairsTheTwo() {
        String kim = signUp("kim", "pw");
        String leo = signUp("leo", "pw");
        call(api().privacyConfirm(leo));
        ZalravanTypes.InviteRequest request = new ZalravanTypes.InviteRequest();
        request.username = "leo";
        call(api().inviteUser(request, kim));

        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etUsername)).setText("leo");
        ((EditText) login.findViewById(R.id.etPassword)).setText("pw");
        login.findViewById(R.id.btnLogin).performClick();
        // Logging in while an invite waits starts the invite-received screen, and its intent is
        // reused to build that screen.
        Intent received = untilStarted(login, InviteReceivedActivity.class);
        InviteReceivedActivity answer = open(InviteReceivedActivity.class, received);
        assertEquals(answer.getString(R.string.invite_received, "kim"),
                ((TextView) answer.findViewById(R.id.inviteFrom)).getText().toString());

        answer.findViewById(R.id.acceptInvite).performClick();
        assertTrue(answer.isFinishing());
        // Robolectric does not deliver activity results on its own. The answer screen's result
        // code and data are therefore handed back to the login screen by hand, as if the screen
        // had returned.
        shadowOf(login).receiveResult(received, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());

        untilStarted(login, IdeaTilesActivity.class);
        // A new user object built on the login screen must see the partner, so the partner name
        // has to come from what the login flow saved.
        assertEquals("kim", new ZalravanUser(login).getPartnerUsername());
        assertEquals("leo", call(api().coupleInfo(kim)).couple.getPartner("kim").username);
    }

    @Test
    public void renamingThenUnpairingThePartner() {
        String[] keys = signUpCouple("mia", "ned");
        final ZalravanUser mia = loggedIn("mia", keys[0], "ned");
        final PartnerManageActivity screen = open(PartnerManageActivity.class);
        // Lets the screen's queued work run, so the partner fields are filled before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ned", ((TextView) screen.findViewById(R.id.partnerUsername)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.pairedDate)).getText().toString().startsWith("Paired since "));

        ((EditText) screen.findViewById(R.id.displayName)).setText("Neddy");
        screen.findViewById(R.id.saveDisplayName).performClick();
        untilToast("Partner Name Saved");
        assertEquals("Neddy", mia.getPartnerDisplayName());
        // The display name must be kept both locally and in the server's user record as the
        // partner name.
        assertEquals("Neddy", call(api().getUserInfo(keys[0])).user.partner_name);

        screen.findViewById(R.id.btnRemovePartner).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until("the invite view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(R.id.inviteView).isShown();
            }
        });
        assertFalse(mia.hasPartner());
        // After the unpair the container holds no fragment at all, and the server answers couple
        // queries with the no-couple error.
        assertNull(screen.getFragmentManager().findFragmentById(R.id.partnerContainer));
        assertEquals(ZalravanTypes.ERR_NO_COUPLE, call(api().coupleInfo(keys[0])).error.code);
    }

    @Test
    public void leavingTheScreenBeforeTheUnpairReplyStillUnpairs() {
        String[] keys = signUpCouple("mia", "ned");
        final ZalravanUser mia = loggedIn("mia", keys[0], "ned");
        // The screen is launched through a controller rather than opened, so the test can destroy
        // the activity itself at a chosen moment.
        ActivityController<PartnerManageActivity> controller = launch(PartnerManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PartnerManageActivity.class));
        shadowOf(Looper.getMainLooper()).idle();

        controller.get().findViewById(R.id.btnRemovePartner).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One task at a time until the request has gone, so the screen is gone before its reply.
        for (int task = 0; task < 1000 && !server.requests().contains("DELETE couple"); task++) {
            // Each pass runs a single main looper task, capped at 1000 passes so a request that
            // never goes out cannot hang the test.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Destroying the screen here means the reply arrives with no screen left to show it. The
        // local record and the server must still both end up unpaired.
        controller.destroy();

        until("the partner removed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !mia.hasPartner();
            }
        });
        assertEquals(ZalravanTypes.ERR_NO_COUPLE, call(api().coupleInfo(keys[0])).error.code);
    }
}
