/*
 * Consumes owned in-app purchases whose product ID is in a fixed list of consumable keys.
 * OwnedItemsHelper pages through getPurchases with the continuation token, collecting one Receipt
 * per owned SKU. doBillingTask then calls consumePurchase for each matching receipt and returns
 * how many of those calls went through. It runs inside AsyncBillingTask, so the billing helper is
 * bound before any of this starts.
 */
package us.zalravan.billing;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zalravan.services.Receipt;

public class ConsumePurchaseTask extends AsyncBillingTask<Void, Void, Integer> {

    private static final String LOG_TAG = "ConsumePurchaseTask";
    /**
     * Product IDs treated as consumable; any other owned product is only logged.
     */
    final List<String> consumableKeys;
    private final OwnedItemsHelper ownedItemsHelper = new OwnedItemsHelper();

    public ConsumePurchaseTask(Context context) {
        super(context);
        consumableKeys = Arrays.asList(
                new String[]{
                        "daily.deck.unlock1deck",
                        "dailydeck.unlock6.pack",
                        "daily.deck.unlocktwelvepack",
                        "dailydecks.unlockall"
                });
    }

    @Override
    protected Integer doBillingTask(Void... params) throws RemoteException, BillingException {

        Log.d(LOG_TAG, "ConsumePurchaseTask called");

        ownedItemsHelper.fetchAll();

        // Thread.interrupted also clears the flag. If paging was interrupted, the receipt list may
        // be partial, and the task fails with a BillingException rather than consuming from it.
        if (Thread.interrupted()) {
            throw new BillingException("Failed to consume purchases");
        }

        int i = 0;
        Log.d(LOG_TAG, "Fetch complete, consuming purchases");

        for (Receipt p: ownedItemsHelper.receipts) {
            if (consumableKeys.contains(p.productId)) {
                Log.d(LOG_TAG, "Consuming purchase "
                        + p.productId);
                try {
                    // The returned response code is not inspected; i counts the calls that did not
                    // throw, and a RemoteException skips only that receipt.
                    billingHelper.consumePurchase(p.token);
                    i++;
                } catch (RemoteException e) {
                    Log.e(LOG_TAG, "Error connecting to Play Store", e);
                }
            } else {
                Log.d(LOG_TAG, p.productId + " is not consumable");
            }
        }
        Log.d(LOG_TAG, i + " products consumed");
        return i;
    }

    /**
     * An inner class, so it can use the task's context and billingHelper. receipts and
     * continuationToken accumulate across the fetchNext calls of one fetchAll.
     */
    private class OwnedItemsHelper {
        private final Gson gson = new Gson();
        private final String packageName = context.getPackageName();
        final ArrayList<Receipt> receipts = new ArrayList<Receipt>();
        private String continuationToken = null;

        private static final int API_VERSION = 3;
        private static final String PURCHASE_TYPE = "inapp";

        /**
         * Stops when the service returns no continuation token or the thread is interrupted, and
         * returns the total number of receipts gathered.
         */
        int fetchAll() throws RemoteException {
            final Thread thisThread = Thread.currentThread();
            do {
                fetchNext();
            } while (continuationToken != null && !thisThread.isInterrupted());
            return receipts.size();
        }

        private void fetchNext() throws RemoteException {
            final IInAppBillingService billingService = billingHelper.getBillingService();

            final Bundle result = billingService.getPurchases(
                    API_VERSION, packageName, PURCHASE_TYPE, continuationToken);

            // Bundle.getInt returns 0 for a missing key, so a Bundle without RESPONSE_CODE is read
            // as success here.
            int responseCode = result.getInt(BillingConstants.KEY_RESPONSE_CODE);

            if (responseCode == 0) {
                final List<String> ownedSkus = result.getStringArrayList(
                        "INAPP_PURCHASE_ITEM_LIST");
                final List<String> purchaseDataList = result.getStringArrayList(
                        "INAPP_PURCHASE_DATA_LIST");
                continuationToken = result.getString("INAPP_CONTINUATION_TOKEN");

                if (ownedSkus == null) return;

                // The two lists are read at the same index, pairing each SKU with its purchase
                // data JSON to obtain the purchase token.
                for (int i = 0; i < ownedSkus.size(); i++) {
                    PurchaseData d = PurchaseData.fromJson(gson, purchaseDataList.get(i));
                    String sku = ownedSkus.get(i);
                    receipts.add(new Receipt(context, sku, d.purchaseToken));
                }
            } else {
                // If responseCode is not OK, we've reached the end (well, responseCode may also
                // indicate another error, in which case we understand we've failed).
                continuationToken = null;
            }
        }
    }
}
