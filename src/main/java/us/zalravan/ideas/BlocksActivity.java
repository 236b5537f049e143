/*
 * Shows the blocks of one tile in a two-column grid, loads them from the service, prices the
 * in-app purchase blocks through the billing service and runs the purchase flow. The tile arrives
 * as JSON in the launching intent. onResume calls refreshList, which fetches blocks when the tile
 * has none or forceRefresh is set; the result passes through addBlockPrices, then fetchPrices for
 * paid blocks, and ends in setBlockAdapter. Tapping an unbought paid block opens a popup,
 * startPurchase hands off to Play billing, and onActivityResult posts the receipt to the server
 * and starts consuming purchases. The billing helper is bound between onStart and onStop.
 */
package us.zalravan.ideas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.zalravan.ZalravanActivity;
import us.zalravan.appbar.ZalravanAppBarTitle;
import us.zalravan.billing.AsyncBillingTask;
import us.zalravan.billing.BillingException;
import us.zalravan.billing.BillingServiceHelper;
import us.zalravan.billing.BlockPriceFetchingTask;
import us.zalravan.billing.ConsumePurchaseTask;
import us.zalravan.billing.PurchaseData;
import us.zalravan.kinduforcouples.R;
import us.zalravan.kinduforcouples.databinding.ActivityBlocksBinding;
import us.zalravan.services.ZalravanTypes;
import us.zalravan.services.Receipt;
import us.zalravan.services.TileTypes;

public class BlocksActivity extends ZalravanActivity {


    /**
     * Request code given to startIntentSenderForResult so that onActivityResult can tell a
     * purchase result from other results.
     */
    private static final int REQUEST_PURCHASE = 42;

    private static final String TAG = "BlocksActivity";

    ActivityBlocksBinding binding;
    /**
     * Starts as an empty tile so its fields can be read when the intent has no extras; onCreate
     * replaces it from the "tile" extra.
     */
    TileTypes.Tile tile = new TileTypes.Tile();

    private final BillingServiceHelper billingHelper = new BillingServiceHelper(this);


    /**
     * When true, refreshList reloads blocks from the service even if the tile already has some. It
     * is set in onCreate so the first onResume fetches fresh data, after opening a block so that
     * returning shows new progress, and after a receipt is accepted; only a successful block fetch
     * clears it.
     */
    private boolean forceRefresh = false;

    /**
     * Serializes the tile to JSON under the "tile" extra, the same key that onCreate reads back.
     */
    public static void start(Context context, TileTypes.Tile tile) {
        final Intent intent = new Intent(context, BlocksActivity.class);
        intent.putExtra("tile", new Gson().toJson(tile));
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_blocks);

        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        if (getIntent().getExtras() != null) {
            final Bundle extras = getIntent().getExtras();

            final Gson gson = new Gson();
            // The "{}" default yields an empty tile when the extra is missing, and that tile then
            // fails the id and url check below.
            final String tileJson = extras.getString("tile", "{}");
            tile = gson.fromJson(tileJson, TileTypes.Tile.class);
        }

        // A tile with neither an id nor a url gives getTileBlocks nothing to request, so the
        // activity is finished; finish() does not return, so the rest of onCreate still runs.
        if (null == tile.id && (null == tile.url || tile.url.isEmpty())) {
            finish();
        }


        binding.setAppBar(ZalravanAppBarTitle.supportBar(this, tile.name, binding.appBar.toolbar));

        // Blocks that came with the tile are shown at once, and onResume still refetches because
        // forceRefresh is set next.
        if (tile.hasBlocks()) {
            addBlockPrices(tile.blocks);
        }
        forceRefresh = true;
    }


    /**
     * Builds the request from the tile's url when one is present, otherwise from its id when that
     * is positive; when neither applies, no call is made.
     */
    protected void getTileBlocks() {

        Call<TileTypes.BlocksResponse> call = null;
        if (null != tile.url && !tile.url.isEmpty()) {
            call = service.blocks(tile.url, activeUser.getApiKey());
        } else if (tile.id > 0) {
            call = service.blocks(tile.id, activeUser.getApiKey());
        }

        if (null != call) {
            call.enqueue(new Callback<TileTypes.BlocksResponse>() {
                @Override
                public void onResponse(Call<TileTypes.BlocksResponse> call, Response<TileTypes.BlocksResponse> response) {
                    // On success the tile keeps the fetched blocks and stores, so later
                    // refreshList checks and the store list in setBlockAdapter see the new data.
                    if (!checkForServiceError(response.body())) {
                        final TileTypes.BlocksResponse blocksResponse = response.body();
                        tile.blocks = blocksResponse.blocks;
                        tile.stores = blocksResponse.stores;
                        addBlockPrices(blocksResponse.blocks);
                        forceRefresh = false;
                    } else {
                        hideProgressBar();
                    }
                }

                @Override
                public void onFailure(Call<TileTypes.BlocksResponse> call, Throwable t) {
                    Crashlytics.logException(t);
                    hideProgressBar();
                    Toast.makeText(BlocksActivity.this, R.string.error, Toast.LENGTH_LONG).show();
                }
            });

        }

    }

    /**
     * Builds a new adapter on every call and sets it on the grid; the tile's stores are shown with
     * the blocks, and tapping a store opens another BlocksActivity for it.
     */
    void setBlockAdapter(List<TileTypes.Block> blocks) {

        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        final TileBlockAdapter adapter = new TileBlockAdapter();

        // event handler
        adapter.setTileBlockEventHandler(new TileBlockAdapter.TileBlockEventHandler() {
            @Override
            public void onTileClick(TileTypes.Tile tile) {
                BlocksActivity.start(BlocksActivity.this, tile);
            }

            @Override
            public void onBlockClick(TileTypes.Block block) {

                // A paid block not yet bought opens the purchase popup; any other block opens the
                // questions only when it is available, and a tap on an unavailable free block does
                // nothing.
                if (block.isIAP() && !block.purchased) {
                    showPurchasePopup(block);
                } else if (block.available) {
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, block.displayName);
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, block.displayName);
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, block.key);
                    firebaseAnalytics.logEvent("Selected", params);

                    QuestionsActivity.start(BlocksActivity.this, block);
                    // Coming back from the questions screen makes onResume reload the blocks.
                    forceRefresh = true;
                }
            }
        });

        // Sorts the list in place: unfinished blocks come before completed ones, and each group is
        // ordered by order, with a null order written back to the block as 0. Example: A
        // (completed, order 1) against B (not completed, order 5) returns 1, so B is listed before
        // A; two unfinished blocks with orders 3 and null end up as 0 then 3.
        Collections.sort(blocks, new Comparator<TileTypes.Block>() {
            @Override
            public int compare(TileTypes.Block block, TileTypes.Block block2) {
                if (null == block.order) block.order = 0;
                if (null == block2.order) block2.order = 0;
                return block.completed == block2.completed
                        ? Integer.compare(block.order, block2.order)
                        : (block.completed ? 1 : -1);
            }
        });

        adapter.setBlocks(blocks);
        adapter.setTiles(tile.stores);
        binding.recyclerView.setAdapter(adapter);
        hideProgressBar();

        // With no blocks, the grid is hidden and the empty view is shown instead; blocks that
        // arrive later bring the grid back.
        if (blocks.isEmpty()) {
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }

    /**
     * Fetches only when the tile has no blocks or forceRefresh is set; otherwise the current grid
     * stays as it is.
     */
    void refreshList() {
        if (!tile.hasBlocks() || forceRefresh) {
            Log.d(TAG, "refreshing blocks");
            showProgressBar();
            getTileBlocks();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_new_wildcard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.new_wildcard) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "DEN");
            firebaseAnalytics.logEvent("Wild_Card", params);
            WildcardActivity.start(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getScreenName() {
        return R.string.screen_name_den;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // bind the billing service
        billingHelper.bind();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The helper is bound only while the activity is started, and startPurchase relies on it
        // for the buy intent.
        billingHelper.unbind();
    }

    /**
     * Fetch prices for all IAP blocks and set block adapter
     *
     * @param blocks
     */
    private void addBlockPrices(List<TileTypes.Block> blocks) {
        // Splits the blocks into paid (IAP) and free; only the paid ones need prices from the
        // store.
        final List<TileTypes.Block> iapBlocks = new ArrayList<>();
        final List<TileTypes.Block> freeBlocks = new ArrayList<>();

        for (TileTypes.Block block : blocks) {
            if (block.isIAP()) {
                iapBlocks.add(block);
            } else {
                freeBlocks.add(block);
            }
        }

        // Check if we should fetch prices for IAP blocks.
        if (iapBlocks.isEmpty() || "prod".equals("dev")) {
            // IAP unavailable or no IAP blocks found. Set adapter and finish.
            Log.d(TAG, "no blocks are IAP");
            // With no paid blocks, the whole list is shown directly.
            setBlockAdapter(blocks);
        } else {
            fetchPrices(iapBlocks, freeBlocks);
        }
    }

    /**
     * Runs BlockPriceFetchingTask on the paid blocks. On failure the error message is shown and
     * logged and the activity closes; on success the returned blocks are appended to the free
     * list, and that merged list is shown, sorted by setBlockAdapter.
     */
    private void fetchPrices(final List<TileTypes.Block> iapBlocks, final List<TileTypes.Block> freeBlocks) {
        Log.d(TAG, "Fetching prices for " + iapBlocks.size() + " packs");
        final BlockPriceFetchingTask task = new BlockPriceFetchingTask(this) {
            @Override
            protected void onPostExecute(AsyncBillingTask.Result<List<TileTypes.Block>> result) {
                if (!result.successful()) {
                    Toast.makeText(BlocksActivity.this, result.errorMessage, Toast.LENGTH_LONG).show();
                    Crashlytics.logException(new Exception(result.errorMessage));
                    BlocksActivity.this.finish();
                } else {
                    Log.v(TAG, "Fetched prices: " + result.value);
                    freeBlocks.addAll(result.value);
                    setBlockAdapter(freeBlocks);
                }
            }
        };
        // The paid list is the task's only argument.
        task.bindThenExecute(new List[]{iapBlocks});
    }


    //this actually triggers the purchase system
    private void startPurchase(TileTypes.Block block) {

        // The add-to-cart event is logged before buying, for the test product as well as real
        // ones.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.PRICE, block.purchasePrice);
        params.putString(FirebaseAnalytics.Param.ITEM_ID, block.displayName);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, block.displayName);
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "White Rabbit");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params);

        // fake purchase for the test SKU
        if (block.androidProductKey.equals("android.test.purchased")) {
            // The test product skips Play billing entirely and goes straight to the success path.
            onPackPurchased(block);
            return;
        }

        // Let the user buy it, given the specified SKU
        String sku = block.androidProductKey;
        PendingIntent buyIntent;
        try {
            // getBuyIntent takes the block key along with the SKU. A remote error shows a toast,
            // while a billing error is only logged; both end the flow without a purchase.
            buyIntent = billingHelper.getBuyIntent(sku, block.key);
        } catch (RemoteException e) {
            Toast.makeText(BlocksActivity.this, R.string.dialog_title_play_error, Toast.LENGTH_LONG).show();
            Crashlytics.log(Log.ERROR, TAG, "RemoteException during purchase workflow: " + e);
            return;
        } catch (BillingException e) {
            Crashlytics.log(Log.ERROR, TAG, "BillingException during purchase workflow: " + e);
            return;
        }

        try {
            // The outcome arrives in onActivityResult under REQUEST_PURCHASE.
            startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_PURCHASE, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Crashlytics.log(Log.ERROR, TAG, "IntentSender.SendIntentException during purchase workflow: " + e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful purchase results are handled; cancelled or failed ones are ignored.
        if (requestCode == REQUEST_PURCHASE && resultCode == Activity.RESULT_OK) {
            final PurchaseData purchaseData = PurchaseData.fromIntent(data);
            if (purchaseData == null) {
                // Missing purchase data on a successful result is treated as fatal and throws.
                throw new RuntimeException("purchaseData was null!");
            }

            // The receipt is posted to the server, then consumption of pending purchases is
            // started.
            sendReceipt(purchaseData);
            consumePurchases();
        }
    }


    /**
     * Consume pending purchases in the background.
     */
    private void consumePurchases() {
        new ConsumePurchaseTask(this).bindThenExecute();
    }

    /**
     * Posts the purchase to the server. A missing body or an error in the body shows a toast; an
     * accepted receipt forces a block reload so the purchased state appears.
     */
    protected void sendReceipt(PurchaseData purchaseData) {
        final Call<ZalravanTypes.ZalravanResponse> receiptCall = service.pushReceipts(new Receipt.PushRequest(purchaseData), activeUser.getApiKey());
        receiptCall.enqueue(new Callback<ZalravanTypes.ZalravanResponse>() {
            @Override
            public void onResponse(Call<ZalravanTypes.ZalravanResponse> call, Response<ZalravanTypes.ZalravanResponse> response) {
                ZalravanTypes.ZalravanResponse zalravanResponse = response.body();

                if (null == zalravanResponse) {
                    Toast.makeText(BlocksActivity.this, R.string.error_receipt_submit, Toast.LENGTH_LONG).show();
                } else if (zalravanResponse.error != null) {
                    Toast.makeText(BlocksActivity.this, zalravanResponse.error.message, Toast.LENGTH_LONG).show();
                } else {
                    forceRefresh = true;
                    refreshList();
                }

            }

            @Override
            public void onFailure(Call<ZalravanTypes.ZalravanResponse> call, Throwable t) {
                Toast.makeText(BlocksActivity.this, R.string.error_receipt_submit, Toast.LENGTH_LONG).show();
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Reached only from the test product. It logs the purchase events and calls refreshList, which
     * reloads only if forceRefresh is already set or the tile has no blocks.
     */
    private void onPackPurchased(TileTypes.Block block) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, block.displayName);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, params);
        firebaseAnalytics.logEvent("Purchase_Success", params);
        refreshList();
    }

    /**
     * Shows the pack name and description in a dialog, with a fallback text when there is no
     * description, and logs the offer events. Cancelling with back or the cancel button logs
     * "Canceled"; the purchase button starts the purchase and then dismisses.
     */
    private void showPurchasePopup(final TileTypes.Block block) {
        View purchasePack = View.inflate(this, R.layout.popup_premium_pack_desc, null);
        TextView packName = ((TextView) purchasePack.findViewById(R.id.packName));
        packName.setText(block.displayName);
        TextView packDesc = ((TextView) purchasePack.findViewById(R.id.packDesc));
        packDesc.setText(block.purchaseDescription != null ? block.purchaseDescription : getString(R.string.no_pack_description));

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, block.displayName);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, block.displayName);
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "White Rabbit");
        firebaseAnalytics.logEvent("present_offer", params);
        firebaseAnalytics.logEvent("Selected", params);

        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.ZalravanDialogTheme)
                .setView(purchasePack).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        firebaseAnalytics.logEvent("Canceled", null);
                    }
                }).create();

        dialog.show();

        // The buttons belong to the inflated view, so their listeners can be attached after show
        // and still reach the created dialog.
        final View purchase = purchasePack.findViewById(R.id.purchase);
        purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseAnalytics.logEvent("Purchase", null);
                startPurchase(block);
                dialog.dismiss();
            }
        });

        purchasePack.findViewById(R.id.cancel_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseAnalytics.logEvent("Canceled", null);
                dialog.dismiss();
            }
        });
    }

}
