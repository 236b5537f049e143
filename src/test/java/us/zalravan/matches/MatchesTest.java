/*
 * Tests of the matches list. The @Before step clears the static list that shown() reads, so only
 * the test's own screen fills it. openWithMatches gives ann three matches in different states
 * before the screen opens. Every check then goes through untilShown, which waits until the titles
 * in MatchesActivity.currentlyShownList equal an exact ordered list. The tests drive the filter
 * menu, the search view, the modesty checkbox, swipe refresh, the new-match marker and both empty
 * views.
 */
package us.zalravan.matches;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import us.zalravan.AppTest;
import us.zalravan.kinduforcouples.R;
import us.zalravan.services.AuthTypes;
import us.zalravan.settings.PartnerManageActivity;
import us.zalravan.views.ImpactTextButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J10: the matches list, its filters, search and modesty mode.
 */
public class MatchesTest extends AppTest {

    /**
     * Set by tests that sign up a couple; keys[0] is ann's key and keys[1] is ben's.
     */
    private String[] keys;

    @Before
    public void noListShownYet() {
        MatchesActivity.currentlyShownList = new ArrayList<>();
    }

    /**
     * Ann and Ben both said yes to the three starter ideas; Ann then completed the first, archived
     * the second, and winked at and favourited the third.
     */
    private MatchesActivity openWithMatches() {
        keys = signUpCouple("ann", "ben");
        answerPack(keys[0], "starter.basics", "1");
        answerPack(keys[1], "starter.basics", "1");
        call(api().markComplete(question("1"), keys[0]));
        call(api().archiveQuestion(question("2"), keys[0]));
        call(api().wink(question("3"), keys[0]));
        call(api().favorite(question("3"), keys[0]));
        loggedIn("ann", keys[0], "ben");
        MatchesActivity screen = open(MatchesActivity.class);
        // The screen first lists two of the three matches, the same pair that
        // eachFilterShowsItsMatchesAndIsHighlighted expects for menu item 0.
        untilShown("Breakfast in bed", "Love letter");
        return screen;
    }

    private static List<String> shown() {
        List<String> titles = new ArrayList<>();
        for (MatchHolder holder : MatchesActivity.currentlyShownList) {
            // toString drops any highlight spans, so titles are compared as plain text.
            titles.add(holder.getShortDesc().toString());
        }
        return titles;
    }

    private static void untilShown(final String... titles) {
        until("matches " + Arrays.toString(titles), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // List equality checks both order and count. With no titles, untilShown waits for
                // an empty list.
                return shown().equals(Arrays.asList(titles));
            }
        });
    }

    @Test
    public void eachFilterShowsItsMatchesAndIsHighlighted() {
        MatchesActivity screen = openWithMatches();
        // Row i holds the titles that menu item i must show, in menu order.
        String[][] expected = {
                {"Breakfast in bed", "Love letter"},
                {"Breakfast in bed"},
                {"Love letter"},
                {"Slow dance"},
                {"Love letter"},
        };
        int selected = screen.getResources().getColor(R.color.zalravan_slate);
        // Walking from the last item to the first means the first click moves away from the list
        // already shown, which equals expected[0]. The loop then ends back on item 0.
        for (int filter = expected.length - 1; filter >= 0; filter--) {
            shadowOf(screen).clickMenuItem(R.id.open_sort_menu);
            LinearLayout menu = (LinearLayout) screen.findViewById(R.id.menuBody);
            assertTrue(menu.isShown());
            menu.getChildAt(filter).performClick();

            untilShown(expected[filter]);
            // Choosing an item hides the menu's container.
            assertEquals(View.GONE, ((View) menu.getParent()).getVisibility());
            for (int item = 0; item < menu.getChildCount(); item++) {
                int color = ((ImpactTextButton) menu.getChildAt(item)).getCurrentTextColor();
                // Exactly one item, the chosen filter, carries the selected colour; every other
                // item must not.
                assertEquals("item " + item + " with filter " + filter, item == filter, color == selected);
            }
        }
    }

    @Test
    public void searchHighlightsWordsAndSortsByHits() {
        MatchesActivity screen = openWithMatches();
        SearchView search = (SearchView) screen.findViewById(R.id.searchView);

        // "Love letter" matches two of the three words and "Breakfast in bed" matches one, so the
        // list sorts Love letter first. Its title carries one highlight span per matched word,
        // which gives 2.
        search.setQuery("love letter breakfast", false);
        untilShown("Love letter", "Breakfast in bed");
        Spanned first = (Spanned) MatchesActivity.currentlyShownList.get(0).getShortDesc();
        assertEquals(2, first.getSpans(0, first.length(), BackgroundColorSpan.class).length);

        search.setQuery("zebra", false);
        // No title matches "zebra", so the list empties and the empty-search text shows the query
        // in quotes.
        untilShown();
        TextView nothingFound = (TextView) screen.findViewById(R.id.emptySearchText);
        assertTrue(nothingFound.isShown());
        assertEquals("\"zebra\"", nothingFound.getText().toString());
    }

    @Test
    public void modestyModeShowsTheShortTextInsteadOfTheBody() {
        MatchesActivity screen = openWithMatches();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.listView);
        View row = firstRow(list);
        assertTrue(row.findViewById(R.id.shortDescription).isShown());
        assertEquals(View.GONE, row.findViewById(R.id.fullBody).getVisibility());

        ((CheckBox) screen.getSupportActionBar().getCustomView().findViewById(R.id.zalravan_eye_button)).performClick();

        // The first row is fetched again, because toggling modesty can rebind or replace the row
        // view.
        row = firstRow(list);
        assertEquals("Bring your partner breakfast in bed on a lazy morning.",
                ((TextView) row.findViewById(R.id.fullBody)).getText().toString());
        assertTrue(row.findViewById(R.id.fullBody).isShown());
        assertEquals(View.GONE, row.findViewById(R.id.shortDescription).getVisibility());
    }

    private static View firstRow(final RecyclerView list) {
        until("a row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        return list.getChildAt(0);
    }

    @Test
    public void swipingReloadsFromTheServer() throws Exception {
        MatchesActivity screen = openWithMatches();
        // These answers are given after the screen has loaded, so only a reload can show the two
        // new titles.
        answerPack(keys[0], "daily.deck.one", "2");
        answerPack(keys[1], "daily.deck.one", "1");

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.swipeRefreshView);
        // The listener is read from SwipeRefreshLayout's private field by reflection and called
        // directly, as a finished swipe would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        untilShown("Breakfast in bed", "Love letter", "Sunset walk", "Phone-free dinner");
    }

    /**
     * Matches opens with two loads of the list (start, then resume); both must keep the matches
     * formed since sign-in new.
     */
    @Test
    public void matchesFormedSinceSignInShowTheNewMarker() {
        keys = signUpCouple("ann", "ben");
        AuthTypes.AuthCred cred = new AuthTypes.AuthCred();
        cred.username = "ann";
        cred.password = "secret1";
        // Ann authenticates before the matches are formed, so all three count as formed after this
        // sign-in.
        call(api().authenticate(cred));
        answerPack(keys[0], "starter.basics", "1");
        answerPack(keys[1], "starter.basics", "1");
        loggedIn("ann", keys[0], "ben");
        // With the flag set, the resume load fetches the list as well as the start load. That
        // gives exactly two GET match/all requests, and both must keep the new marker.
        MatchesActivity.isListDirty = true;
        MatchesActivity screen = open(MatchesActivity.class);
        untilAllAnswered();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.listView);
        firstRow(list);
        assertEquals(2, Collections.frequency(server.requests(), "GET match/all"));
        assertEquals(3, list.getChildCount());
        for (int row = 0; row < 3; row++) {
            assertEquals(View.VISIBLE, list.getChildAt(row).findViewById(R.id.isNew).getVisibility());
        }
    }

    @Test
    public void withAPartnerButNoMatchesTheEmptyViewOffersMoreIdeas() {
        keys = signUpCouple("ann", "ben");
        loggedIn("ann", keys[0], "ben");
        final MatchesActivity screen = open(MatchesActivity.class);

        until("the empty title", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(R.id.emptyMatchesTitle) != null;
            }
        });
        // With a partner but no matches, the title is the first entry of the empty-titles array,
        // and "answer more" leads to the idea tiles.
        assertEquals(screen.getResources().getStringArray(R.array.empty_matches_titles)[0],
                ((TextView) screen.findViewById(R.id.emptyMatchesTitle)).getText().toString());
        screen.findViewById(R.id.answerMore).performClick();
        untilStarted(screen, us.zalravan.ideas.IdeaTilesActivity.class);
    }

    @Test
    public void withoutAPartnerTheEmptyViewOffersTheInvite() {
        loggedIn("ann", signUp("ann", "pw"));
        MatchesActivity screen = open(MatchesActivity.class);

        // An unpaired user gets this toast, and the empty view's invite button opens partner
        // management.
        untilToast("You are not paired with a partner");
        screen.findViewById(R.id.invitePartner).performClick();
        untilStarted(screen, PartnerManageActivity.class);
    }
}
