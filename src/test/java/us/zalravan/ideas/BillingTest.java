/*
 * Exercises in-app purchases against PaidBilling binders that TestApplication.bindBilling
 * registers for the Play billing bind. PaidAtStart swaps the binder in at application creation,
 * because consuming owned unlocks happens at start-up, before any test code runs. openTile opens a
 * tile's pack grid from the tiles API, and untilBlock waits for a named cell whose given child
 * view is shown. buy clicks through the purchase dialog. restore drives the account restore screen
 * and returns the latest alert dialog, whose message untilMessage waits on.
 */
package us.zalravan.ideas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.Callable;

import us.zalravan.AppTest;
import us.zalravan.PaidBilling;
import us.zalravan.TestApplication;
import us.zalravan.kinduforcouples.R;
import us.zalravan.services.TileTypes;
import us.zalravan.settings.AccountRestoreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J12: purchases through the Play billing stand-in — consumed at start-up, priced, bought and
 * restored.
 */
public class BillingTest extends AppTest {

    /**
     * Product id of the deck unlock: owned at start in one test, bought in another, and expected
     * in the receipt body.
     */
    private static final String DECK = "daily.deck.unlock1deck";

    /**
     * A user who already owns a deck unlock and another product when the app starts.
     */
    public static class PaidAtStart extends TestApplication {
        /**
         * Static so the test method can read the same instance the application bound; it owns two
         * products, and only the deck unlock's token may be consumed.
         */
        static final PaidBilling BILLING = new PaidBilling().own(DECK, "start-token").own("pack.forever", "kept-token");

        @Override
        protected IBinder billing() {
            return BILLING;
        }
    }

    @Test
    @Config(application = PaidAtStart.class)
    public void startUpConsumesOwnedDeckUnlocksOnly() {
        until("the unlock consumed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PaidAtStart.BILLING.consumed.contains("start-token");
            }
        });
        // Equality with a one-element list shows kept-token was never consumed and start-token was
        // consumed once.
        assertEquals(Collections.singletonList("start-token"), PaidAtStart.BILLING.consumed);
    }

    /**
     * Opens the packs of the n-th tile of the ideas screen, for a user the app is logged in as.
     */
    static BlocksActivity openTile(String key, int index) {
        // The tile is fetched from the server API and passed as JSON in the tile extra, the form
        // the pack screen reads.
        TileTypes.Tile tile = call(api().tiles(key)).tiles.get(index);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlocksActivity.class)
                .putExtra("tile", new Gson().toJson(tile));
        return open(BlocksActivity.class, intent);
    }

    static View untilBlock(Activity screen, final String title, final int shownView) {
        final RecyclerView grid = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // The one-element array lets the anonymous callable hand the matching cell back, since
        // captured locals must be final.
        final View[] found = new View[1];
        until(title, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < grid.getChildCount(); i++) {
                    View cell = grid.getChildAt(i);
                    // A cell matches only when its title is equal and the requested view is shown,
                    // so the same helper can wait for the purchase state or the bought state of
                    // one pack.
                    if (title.equals(((TextView) cell.findViewById(R.id.title)).getText().toString())
                            && cell.findViewById(shownView).isShown()) {
                        // If several cells match, the last one in child order is returned.
                        found[0] = cell;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static String loggedInUser() {
        String key = signUp("pia", "pw");
        loggedIn("pia", key);
        return key;
    }

    private static void buy(BlocksActivity blocks) {
        untilBlock(blocks, "Premium Pack One", R.id.purchaseView).performClick();
        // Clicks purchase in the dialog that opening the cell showed, then idles the main looper
        // so work posted by the click runs before the caller checks results.
        ShadowDialog.getLatestDialog().findViewById(R.id.purchase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paidPackShowsItsPriceAndAPurchaseIsRefused() {
        BlocksActivity blocks = openTile(loggedInUser(), 1);
        View cell = untilBlock(blocks, "Premium Pack One", R.id.purchaseView);
        assertEquals("$1.99", ((TextView) cell.findViewById(R.id.price)).getText().toString());

        cell.performClick();
        TextView description = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.packDesc);
        assertEquals("Four bold ideas for adventurous couples.", description.getText().toString());
        buy(blocks);

        // With the default binder from TestApplication, no intent sender request is recorded,
        // which is how this test sees the purchase refused.
        assertNull(shadowOf(blocks).getLastIntentSenderRequest());
    }

    @Test
    public void aBoughtPackSendsItsReceiptAndIsConsumed() {
        // A new PaidBilling that owns nothing is bound before the screen opens, so the purchase
        // goes through it.
        final PaidBilling billing = new PaidBilling();
        ((TestApplication) RuntimeEnvironment.getApplication()).bindBilling(billing);
        BlocksActivity blocks = openTile(loggedInUser(), 1);

        buy(blocks);
        assertNotNull(shadowOf(blocks).getLastIntentSenderRequest());
        // The product is marked owned before the result is delivered, so the later consume finds
        // bought-token.
        billing.own(DECK, "bought-token");
        // The purchase result is fed straight into onActivityResult with request code 42 and the
        // purchase data JSON that PaidBilling builds.
        blocks.onActivityResult(42, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", PaidBilling.purchaseJson(DECK, "bought-token")));

        // The cell must now show its subtitle instead of its purchase view.
        untilBlock(blocks, "Premium Pack One", R.id.subtitle);
        until("the purchase consumed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return billing.consumed.contains("bought-token");
            }
        });
        // The receipt must match this exact request text, field order included.
        assertTrue(server.requests().contains("POST receipts/android {\"receipts\":[{\"packageName\":"
                + "\"us.zalravan.kinduforcouples\",\"productId\":\"" + DECK + "\",\"token\":\"bought-token\"}]}"));
    }

    private static AlertDialog restore() {
        AccountRestoreActivity screen = open(AccountRestoreActivity.class);
        screen.findViewById(R.id.restorePurchases).performClick();
        // The positive button confirms the restore prompt, and idling runs the work it posts; the
        // latest alert dialog is then the one the caller watches.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void untilMessage(final AlertDialog dialog, final String message) {
        until(message, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // String.valueOf turns a missing message into "null", so equals cannot throw while
                // the dialog has no text yet.
                return message.equals(String.valueOf(shadowOf(dialog).getMessage()));
            }
        });
    }

    @Test
    public void restoringPurchasesPushesTheirReceipts() {
        ((TestApplication) RuntimeEnvironment.getApplication())
                .bindBilling(new PaidBilling().own(DECK, "owned-token"));
        String key = loggedInUser();

        AlertDialog progress = restore();

        // The expected text is the purchases_restored format with a count of 1, matching the
        // single owned unlock.
        untilMessage(progress, progress.getContext().getString(R.string.purchases_restored, 1));
        // The server's pack list must now report the block at index 1 as purchased.
        assertTrue(call(api().blocks(2, key)).blocks.get(1).purchased);
    }

    @Test
    public void restoreShowsTheTasksErrorWhenTheServerRefuses() {
        // Unlike the test above, no user is signed up or logged in and no owned product is bound;
        // the dialog must end on billing_misc_error.
        AlertDialog progress = restore();

        untilMessage(progress, progress.getContext().getString(R.string.billing_misc_error));
    }
}
