/*
 * Covers the idea tiles screen and a tile's pack grid. Tiles come from the server and then from
 * the cache. A tile's intro dialog appears on the first tap only, and a store tile replaces the
 * grid in place. Further tests cover pack order and progress, the empty and error states, and how
 * the adapter sorts and rebinds. titles reads only the grid's attached children, and untilTiles
 * waits until that list equals the expected one exactly, order included.
 */
package us.zalravan.ideas;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import us.zalravan.AppTest;
import us.zalravan.kinduforcouples.R;
import us.zalravan.services.TileTypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J6 the idea tiles and J7 a tile's packs.
 */
public class IdeasTest extends AppTest {

    private static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        // Only attached children are read, so rows that are not laid out are not counted.
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static void untilTiles(final RecyclerView grid, final String... expected) {
        until(Arrays.toString(expected), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles(grid).equals(Arrays.asList(expected));
            }
        });
    }

    /**
     * The top-level tile titles in the order the grid must show them.
     */
    private static final String[] TOP = {"Getting Started", "Turn Up the Heat", "Idea Store", "New Ideas"};

    @Test
    public void tilesComeFromTheServerAndAreShownAgainFromTheCache() {
        loggedIn("tess", signUp("tess", "pw"));
        IdeaTilesActivity first = open(IdeaTilesActivity.class);
        untilTiles((RecyclerView) first.findViewById(R.id.recyclerView), TOP);

        // With the server stopped before the second open, the tiles can only come from what the
        // first load stored.
        server.stop();
        IdeaTilesActivity again = open(IdeaTilesActivity.class);
        // Runs pending main-looper work before polling the new grid.
        shadowOf(Looper.getMainLooper()).idle();
        untilTiles((RecyclerView) again.findViewById(R.id.recyclerView), TOP);
    }

    private static View tile(RecyclerView grid, String title) {
        // indexOf gives -1 for a missing title and getChildAt returns null for it, so clicking a
        // missing tile fails with a NullPointerException.
        return grid.getChildAt(titles(grid).indexOf(title));
    }

    @Test
    public void aTilesIntroIsShownOnce() {
        loggedIn("tess", signUp("tess", "pw"));
        IdeaTilesActivity ideas = open(IdeaTilesActivity.class);
        RecyclerView grid = (RecyclerView) ideas.findViewById(R.id.recyclerView);
        untilTiles(grid, TOP);

        tile(grid, "Turn Up the Heat").performClick();
        TextView intro = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.packName);
        assertEquals("Heads up", intro.getText().toString());
        // The intro dialog is shown instead of navigating; no screen starts until its button is
        // clicked.
        assertNull(shadowOf(ideas).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.purchase).performClick();
        assertEquals(BlocksActivity.class.getName(), shadowOf(ideas).getNextStartedActivity().getComponent().getClassName());

        // Clearing the recorded dialog lets the null check below show that the second tap opens no
        // dialog at all.
        ShadowDialog.reset();
        tile(grid, "Turn Up the Heat").performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(BlocksActivity.class.getName(), shadowOf(ideas).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTileOfStoresOpensInPlaceAndBackReturns() {
        loggedIn("tess", signUp("tess", "pw"));
        IdeaTilesActivity ideas = open(IdeaTilesActivity.class);
        RecyclerView grid = (RecyclerView) ideas.findViewById(R.id.recyclerView);
        untilTiles(grid, TOP);

        tile(grid, "Idea Store").performClick();
        untilTiles(grid, "Adventure", "Cozy Nights");
        // The store's tiles replace the grid contents in the same activity, so no activity is
        // started.
        assertNull(shadowOf(ideas).getNextStartedActivity());

        // Back restores the top tiles instead of finishing the activity.
        ideas.onBackPressed();
        untilTiles(grid, TOP);
        assertFalse(ideas.isFinishing());
    }

    @Test
    public void packsAreSortedOpenFirstWithTheirProgress() {
        String key = signUp("uma", "pw");
        // These seeded answers leave The Basics completed and Today's Deck at one of two, as the
        // assertions below expect.
        answerPack(key, "starter.basics", "1");
        answer(key, "4", "2");
        loggedIn("uma", key);
        BlocksActivity blocks = BillingTest.openTile(key, 0);

        View open = BillingTest.untilBlock(blocks, "Today's Deck", R.id.progressView);
        assertEquals("1 of 2", ((TextView) open.findViewById(R.id.percent)).getText().toString());
        View done = BillingTest.untilBlock(blocks, "The Basics", R.id.completed);
        RecyclerView grid = (RecyclerView) blocks.findViewById(R.id.recyclerView);
        // The open deck must come before the completed pack.
        assertEquals(Arrays.asList("Today's Deck", "The Basics"), titles(grid));
        // A completed cell hides its progress view and shows the completed mark instead.
        assertFalse(done.findViewById(R.id.progressView).isShown());

        open.performClick();
        Intent questions = shadowOf(blocks).getNextStartedActivity();
        assertEquals("daily.deck.one", questions.getStringExtra(QuestionsActivity.ARG_PACK_NAME));
        // The started questions screen gets the pack name and the daily flag from the tapped cell.
        assertTrue(questions.getBooleanExtra(QuestionsActivity.ARG_PACK_DAILY, false));
    }

    @Test
    public void aTileWithoutPacksShowsTheEmptyView() {
        String key = signUp("uma", "pw");
        loggedIn("uma", key);
        // Tile index 3 has no packs, so the grid must be hidden and the empty view shown.
        final BlocksActivity blocks = BillingTest.openTile(key, 3);

        until("the empty view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return blocks.findViewById(R.id.emptyView).isShown();
            }
        });
        assertFalse(blocks.findViewById(R.id.recyclerView).isShown());
    }

    @Test
    public void withTheServerDownTheTilesAndATilesPacksStopTheirSpinnerAndSaySo() {
        String key = signUp("tess", "pw");
        loggedIn("tess", key);
        // The tile is fetched while the server is still up, so the pack screen can be opened after
        // it stops.
        TileTypes.Tile tile = call(api().tiles(key)).tiles.get(0);
        server.stop();

        IdeaTilesActivity ideas = open(IdeaTilesActivity.class);
        untilToast(ideas.getString(R.string.error));
        assertFalse(ideas.findViewById(R.id.progressBar).isShown());

        // Resetting toasts keeps the first screen's error toast from satisfying the second wait.
        ShadowToast.reset();
        BlocksActivity blocks = open(BlocksActivity.class, new Intent(RuntimeEnvironment.getApplication(), BlocksActivity.class)
                .putExtra("tile", new Gson().toJson(tile)));
        untilToast(blocks.getString(R.string.error));
        assertFalse(blocks.findViewById(R.id.progressBar).isShown());
    }

    @Test
    public void aTileWithAnEmptyUrlAndNoIdClosesAtOnce() {
        loggedIn("tess", signUp("tess", "pw"));
        // Tile JSON with only an empty url and no id must make the screen finish during create.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlocksActivity.class).putExtra("tile", "{\"url\":\"\"}");

        assertTrue(Robolectric.buildActivity(BlocksActivity.class, intent).create().get().isFinishing());
    }

    private static TileTypes.Block pack(String name, int order, boolean available) {
        TileTypes.Block pack = new TileTypes.Block();
        pack.displayName = name;
        pack.blockType = 0;
        pack.order = order;
        pack.available = available;
        return pack;
    }

    @Test
    public void manyPacksSharingAnOrderAreSortedAndARecycledRowDropsComingSoon() {
        String key = signUp("uma", "pw");
        loggedIn("uma", key);
        BlocksActivity blocks = BillingTest.openTile(key, 3);
        List<TileTypes.Block> packs = new ArrayList<>();
        // 32 available packs whose order alternates 0, 1, 0, 1.
        for (int i = 0; i < 32; i++) {
            packs.add(pack("Pack " + i, i % 2, true));
        }
        // setBlockAdapter sorts the given list in place by order, giving 16 packs of order 0 and
        // then 16 of order 1. Index 15 is therefore the last 0 and index 16 the first 1.
        blocks.setBlockAdapter(packs);
        assertEquals(0, (int) packs.get(15).order);
        assertEquals(1, (int) packs.get(16).order);

        RecyclerView grid = (RecyclerView) blocks.findViewById(R.id.recyclerView);
        TileBlockAdapter adapter = new TileBlockAdapter();
        // The unavailable pack is bound first and the available one into the same holder second.
        // The empty subtitle shows that a recycled row drops the coming-soon text.
        adapter.setBlocks(Arrays.asList(pack("Soon", 0, false), pack("Open", 1, true)));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(grid, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.subtitle)).getText().toString());
    }
}
