/*
 * Tests of the match detail screen and the rating prompt. The @Before step leaves each test with
 * three matches and ann's detail screen open on the first. openMatch reaches the detail the way a
 * user does: it launches the list, clicks a row and opens the intent that was started. button and
 * clickAndWaitFor act on the pager's current page and wait for a label change. onServer then reads
 * the server's copy of the match. Tests that first change state through the API reopen the detail,
 * so the screen loads that state.
 */
package us.zalravan.matches;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import us.zalravan.AppTest;
import us.zalravan.ZalravanUser;
import us.zalravan.gcm.ZalravanGcmService;
import us.zalravan.kinduforcouples.R;
import us.zalravan.services.Match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J11: acting on a match from its detail screen, each action reaching the server and the list;
 * J13: the rating prompt and feedback.
 */
public class MatchDetailTest extends AppTest {

    /**
     * keys[0] is ann's API key and keys[1] is ben's.
     */
    private String[] keys;
    private ZalravanUser ann;
    private MatchDetailActivity detail;

    /**
     * Ann and Ben both said yes to the three starter ideas; Ann opens the first match from her
     * list.
     */
    @Before
    public void openFirstMatch() {
        keys = signUpCouple("ann", "ben");
        answerPack(keys[0], "starter.basics", "1");
        answerPack(keys[1], "starter.basics", "1");
        ann = loggedIn("ann", keys[0], "ben");
        detail = openMatch(0);
    }

    /**
     * Opens the list afresh, lets each of its loads be answered, then opens the row's match.
     */
    private MatchDetailActivity openMatch(int row) {
        // The static list is reset so that the row wait below sees this load, not rows left by a
        // previous test or an earlier openMatch call.
        MatchesActivity.currentlyShownList = new ArrayList<>();
        ActivityController<MatchesActivity> list = launch(MatchesActivity.class, new Intent(RuntimeEnvironment.getApplication(), MatchesActivity.class));
        untilAllAnswered();
        final RecyclerView rows = (RecyclerView) list.get().findViewById(R.id.listView);
        until("the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One row for each starter match. Clicking before all three are bound could pick a
                // missing child.
                return rows.getChildCount() == 3;
            }
        });
        rows.getChildAt(row).performClick();
        Intent opened = untilStarted(list.get(), MatchDetailActivity.class);
        // The list is paused and stopped before the detail opens, as happens when the detail
        // covers it, so only the detail is resumed while its buttons are clicked.
        list.pause().stop();
        return open(MatchDetailActivity.class, opened);
    }

    private Button button(int id) {
        ViewPager pager = (ViewPager) detail.findViewById(R.id.matchDetailPager);
        // instantiateItem hands back the fragment the adapter already holds for the current
        // position. The button therefore comes from the visible page and follows setCurrentItem.
        MatchDetailFragment page = (MatchDetailFragment) ((android.support.v13.app.FragmentStatePagerAdapter)
                pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
        return (Button) page.getView().findViewById(id);
    }

    private void clickAndWaitFor(int id, final String newText) {
        button(id).performClick();
        // The button is looked up again on each poll rather than kept, so a page rebuilt after the
        // server answers is still the one read.
        until("\"" + newText + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return button(id).getText().toString().equals(newText);
            }
        });
    }

    private String status() {
        return ((TextView) detail.findViewById(R.id.statusMsg)).getText().toString();
    }

    private Match onServer(String id) {
        // Ann's matches from the server, keyed by match id; "1" is the match on the first row in
        // most tests here.
        return serverMatches(keys[0]).get(id);
    }

    @Test
    public void winkReachesTheServerAndTheStatusBar() {
        clickAndWaitFor(R.id.sendWink, detail.getString(R.string.wink_harder));

        // One wink from ann gives wink_state 1 on the server.
        assertEquals(1, (int) onServer("1").wink_state);
        assertEquals(detail.getString(R.string.you_sent_wink), status());
        // The action must set the static flag on MatchesActivity;
        // matchesFormedSinceSignInShowTheNewMarker sets the same flag by hand before opening the
        // list.
        assertTrue(MatchesActivity.isListDirty);
    }

    @Test
    public void aMatchWithoutStatsKeepsItsAdThroughAParcel() {
        Match match = call(api().getAllMatches(keys[0])).matches.get(0);
        // A null stats with an ad present covers writing the ad when stats are absent. The parcel
        // is rewound to position 0 before reading, or createFromParcel would start at its end.
        match.stats = null;
        match.ad = new Match.Ad();
        match.ad.image_url = "ad.png";
        match.ad.link_url = "shop";
        Parcel parcel = Parcel.obtain();
        match.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        Match copy = Match.CREATOR.createFromParcel(parcel);
        assertEquals("shop", copy.ad.link_url);
        assertEquals(match.getQuestion().short_description, copy.getQuestion().short_description);
    }

    @Test
    public void markCompleteThenUndo() {
        // The button toggles. The first click turns the label to undo_complete and sets completed;
        // the second click restores mark_complete and clears it.
        clickAndWaitFor(R.id.markComplete, detail.getString(R.string.undo_complete));
        assertTrue(onServer("1").completed);
        assertEquals(detail.getString(R.string.match_complete), status());

        clickAndWaitFor(R.id.markComplete, detail.getString(R.string.mark_complete));
        assertFalse(onServer("1").completed);
    }

    @Test
    public void archivingThenUnarchivingACompletedMatchKeepsItCompleted() {
        // The match is completed on the server first, and the detail is reopened to load that.
        // Archiving and unarchiving must then leave completed untouched.
        call(api().markComplete(question("1"), keys[0]));
        detail = openMatch(0);

        clickAndWaitFor(R.id.archiveIt, detail.getString(R.string.unarchive));
        assertTrue(onServer("1").is_archived);
        clickAndWaitFor(R.id.archiveIt, detail.getString(R.string.archive_it));

        Match match = onServer("1");
        assertFalse(match.is_archived);
        assertTrue(match.completed);
    }

    @Test
    public void favouriteShowsTheIntroOnceThenUnfavourite() {
        // The first favourite shows the intro and records on ann's user that it was seen. The
        // intro is dismissed before unfavouriting.
        clickAndWaitFor(R.id.btnFavorite, detail.getString(R.string.unfavorite));
        assertTrue(onServer("1").is_favorite);
        assertTrue(ann.favoritesIntroSeen());
        assertTrue(detail.getFragmentManager().findFragmentByTag("favorites intro") instanceof FavoritesIntroFragment);
        ((FavoritesIntroFragment) detail.getFragmentManager().findFragmentByTag("favorites intro")).dismiss();

        clickAndWaitFor(R.id.btnFavorite, detail.getString(R.string.favorite));
        assertFalse(onServer("1").is_favorite);
        // dismiss only schedules its fragment transaction. Running pending transactions applies it
        // before the tag lookup is expected to find nothing.
        detail.getFragmentManager().executePendingTransactions();
        assertNull(detail.getFragmentManager().findFragmentByTag("favorites intro"));
    }

    @Test
    public void pagingShowsTheNextMatch() {
        // Ben winks at match 2 and the detail is reopened. Paging to item 1 then shows that match,
        // whose status reports the partner's wink.
        call(api().wink(question("2"), keys[1]));
        detail = openMatch(0);

        ((ViewPager) detail.findViewById(R.id.matchDetailPager)).setCurrentItem(1);

        assertEquals(detail.getString(R.string.they_sent_text, detail.getString(R.string.your_partner)), status());
    }

    @Test
    public void aPushForTheMatchRefreshesIt() {
        call(api().wink(question("1"), keys[1]));
        // These are the keys the push payload carries. The match id "1" is the match on screen, so
        // receiving the push must refresh the open detail.
        Map<String, String> data = new HashMap<>();
        data.put("zalravan_notification_version", "1");
        data.put("message_body", "Ben winked at you");
        data.put("zalravan_navigation_target", "Match");
        data.put("zalravan_match_id", "1");
        data.put("zalravan_question_type", "Question");

        // The service is built and created directly, and the message is handed to
        // onMessageReceived as if a push had arrived.
        Robolectric.buildService(ZalravanGcmService.class).create().get()
                .onMessageReceived(new RemoteMessage("sender", data));

        until("ben's wink", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return status().equals(detail.getString(R.string.they_sent_text, detail.getString(R.string.your_partner)));
            }
        });
        // Ben winked first, so ann's wink button now offers to wink back.
        assertEquals(detail.getString(R.string.wink_back), button(R.id.sendWink).getText().toString());
    }

    @Test
    public void winkingBackAtTheFifthLoginAsksForARatingAndSendsFeedback() {
        // Ben winks at both matches, so ann can wink back once on each row. The rating prompt
        // appears at login count 5 but not at 4.
        call(api().wink(question("1"), keys[1]));
        call(api().wink(question("2"), keys[1]));
        ann.setLoginCount(4);
        detail = openMatch(0);
        clickAndWaitFor(R.id.sendWink, detail.getString(R.string.wink_harder));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ann.setLoginCount(5);
        // Row 1 is used because ann has already winked back on row 0.
        detail = openMatch(1);
        clickAndWaitFor(R.id.sendWink, detail.getString(R.string.wink_harder));
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, ann.getPromptCount());
        // Declining the rating opens the feedback dialog. Its positive button posts the typed
        // text, and the request log must hold that exact body.
        rating.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) feedback.findViewById(R.id.feedback)).setText("More cozy ideas");
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        untilToast(detail.getString(R.string.feedback_submitted));
        assertTrue(server.requests().contains("POST auth/me/feedback {\"feedback\":\"More cozy ideas\"}"));
    }
}
