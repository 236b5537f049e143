/*
 * Fills in purchasePrice on store blocks from the billing service. Blocks that have an
 * androidProductKey are indexed by that key, details are fetched one product at a time, and each
 * parsed listing's price is written onto the block with the same product ID. The list passed in is
 * returned, modified in place.
 */
package us.zalravan.billing;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import us.zalravan.services.TileTypes.Block;

public class BlockPriceFetchingTask
        extends AsyncBillingTask<List<Block>, Void, List<Block>> {

    public static final String LOG_TAG = "PriceFetchingTask";

    public BlockPriceFetchingTask(Context context) {
        super(context);
    }

    @Override
    protected List<Block> doBillingTask(List<Block>... params)
            throws RemoteException, BillingException {
        // Only the first argument is used.
        List<Block> blocks = params[0];
        HashMap<String, Block> blockKeys = packListToMap(blocks);

        ArrayList<String> skuList = new ArrayList<>(blockKeys.keySet());
        ArrayList<String> skuDetails = new ArrayList<>();
        for (String productId : skuList) {
            skuDetails.add(billingHelper.getSkuDetailsAsSingleObject(productId));
        }

        Log.d(LOG_TAG, "Fetched " + skuDetails.size() + " SKU details items");
        Log.v(LOG_TAG, "Fetched SKU details: " + skuDetails);

        // A listing whose productId matches no block makes get return null; the resulting
        // exception is logged and the loop moves on to the next listing.
        for (String s : skuDetails) {
            StoreProductListing item = StoreProductListing.fromJson(s);
            try {
                Block block = blockKeys.get(item.productId);
                block.purchasePrice = item.price;
                Log.d(LOG_TAG, "Setting price of block \"" + block.key + "\" to " + block.purchasePrice);
            } catch (Exception e) {
                Log.e("DBG", "doBillingTask Exception: " + e.getMessage());
            }
        }

        return blocks;
    }

    /**
     * Blocks without a product key are left out and keep their price. If two blocks share a key,
     * the later one wins.
     */
    private static HashMap<String, Block> packListToMap(List<Block> blocks) {
        HashMap<String, Block> map = new HashMap<String, Block>(blocks.size());
        for (Block b : blocks) {
            if (b.androidProductKey != null) {
                map.put(b.androidProductKey, b);
            }
        }
        return map;
    }
}
