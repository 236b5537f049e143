/*
 * Restores the user's in-app purchases by reading every owned item from the billing service and
 * sending them to the server as receipts. doBillingTask first has OwnedItemsHelper fill its
 * receipts list page by page, publishing a Fetching progress value after each page. It then
 * publishes Restoring and pushes the whole list in one blocking request. It returns the number of
 * receipts sent, or throws BillingException on interruption, an empty or failed response, or a
 * network error. The inner helper uses the task's context and billingHelper, so it must be created
 * after the superclass constructor has set them.
 */
package us.zalravan.billing;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import us.zalravan.ZalravanUser;
import us.zalravan.kinduforcouples.R;
import us.zalravan.services.ZalravanApiService;
import us.zalravan.services.ZalravanServiceGenerator;
import us.zalravan.services.ZalravanTypes;
import us.zalravan.services.Receipt;

public class RestorePurchasesTask
        extends AsyncBillingTask<java.lang.Void, RestorePurchasesTask.Status, java.lang.Integer> {

    private static final String LOG_TAG = "RestorePurchasesTask";

    /**
     * Progress phases sent through publishProgress. Enum constants are single shared instances, so
     * fetched on Fetching is one value for every task and is overwritten on each page.
     */
    public enum Status {
        Fetching,
        Restoring;

        public int fetched;
    }

    private final OwnedItemsHelper ownedItemsHelper;

    public RestorePurchasesTask(final Context context) {
        super(context);
        ownedItemsHelper = new OwnedItemsHelper();
    }

    @Override
    protected Integer doBillingTask(Void... voids) throws RemoteException, BillingException {
        Log.d(LOG_TAG, "doRestorePurchases() called");
        ZalravanUser user = new ZalravanUser(context);

        // Must complete before the push below, which reads the receipts list it fills.
        ownedItemsHelper.fetchAll();

        // Thread.interrupted() also clears the flag. fetchAll stops paging when the thread is
        // interrupted, so this check prevents a partial list from being pushed.
        if (Thread.interrupted())
            throw new BillingException(context.getString(R.string.restoring_purcases_interrupted));

        Log.d(LOG_TAG, "Fetch complete, restoring purchases");

        publishProgress(Status.Restoring);

        ZalravanApiService service = ZalravanServiceGenerator.createService(ZalravanApiService.class);
        // All receipts go in a single request, authenticated with the stored user's API key.
        final Call<ZalravanTypes.ZalravanResponse> call =
                service.pushReceipts(
                    new Receipt.PushRequest(ownedItemsHelper.receipts),
                    user.getApiKey()
                );

        try {
            // Runs synchronously on the calling thread; network failures surface as IOException,
            // caught below.
            Response<ZalravanTypes.ZalravanResponse> response = call.execute();
            ZalravanTypes.ZalravanResponse kResponse = response.body();

            // Retrofit returns a null body for non-2xx responses. Both failure kinds are logged to
            // Crashlytics before being thrown as BillingException.
            if (kResponse == null) {
                BillingException e = new BillingException("null response body");
                Crashlytics.logException(e);
                throw e;
            } else if (!kResponse.isSuccess()) {
                BillingException e = new BillingException(kResponse.error.message);
                Crashlytics.logException(e);
                throw e;
            }

            // Count of receipts sent; 0 when the user owns nothing.
            return ownedItemsHelper.receipts.size();
        } catch (IOException e) {
            Crashlytics.logException(e);
            throw new BillingException(e.getMessage());
        }
    }

    private class OwnedItemsHelper {
        private final Gson gson;
        final ArrayList<Receipt> receipts;
        /**
         * Null asks for the first page. After each page it holds the next page's token, or null
         * once the last page or an error has been seen.
         */
        private String continuationToken;

        private final String packageName;

        private static final int API_VERSION = 3;
        private static final String PURCHASE_TYPE = "inapp";

        public OwnedItemsHelper() {
            this.gson = new Gson();
            this.packageName = context.getPackageName();
            this.receipts = new ArrayList<>();
            this.continuationToken = null;
        }

        /**
         * Fetch all owned items
         * @return number of items
         * @throws RemoteException
         */
        int fetchAll() throws RemoteException {
            final Thread thread = Thread.currentThread();
            // Always fetches at least one page. Example: pages of 100 and 30 items publish
            // fetched=100, then fetched=130, then stop when the token comes back null.
            do {
                final Status status = Status.Fetching;
                fetchNext();
                status.fetched = receipts.size();
                publishProgress(status);
            } while (continuationToken != null && !thread.isInterrupted());
            return receipts.size();
        }

        private void fetchNext() throws RemoteException {

            final Bundle response = billingHelper.getBillingService()
                    .getPurchases(
                            API_VERSION,
                            packageName,
                            PURCHASE_TYPE,
                            continuationToken
                    );

            // Code 0 is the billing OK result. Any other code clears the token, which ends
            // fetchAll quietly; receipts from earlier pages are kept and still pushed.
            if (response.getInt(BillingConstants.KEY_RESPONSE_CODE) == 0) {
                List<String> ownedSkus = response.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                List<String> purchaseDataList = response.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                continuationToken = response.getString("INAPP_CONTINUATION_TOKEN");

                // The SKU list and purchase data list are parallel, so index i in each describes
                // the same purchase.
                for (int i = 0; i < ownedSkus.size(); i++) {
                    PurchaseData data = PurchaseData.fromJson(gson, purchaseDataList.get(i));
                    String ownedSku = ownedSkus.get(i);
                    receipts.add(new Receipt(context, ownedSku, data.purchaseToken));
                }
            } else {
                continuationToken = null;
            }
        }
    }

}
