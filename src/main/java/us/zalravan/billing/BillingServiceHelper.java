/*
 * Binds to the store's in-app billing service and wraps its calls. bind starts an asynchronous
 * bind; when the connection arrives, serviceConn stores the interface and calls afterBind, the
 * hook subclasses override to start their work. Request methods go through getBillingService,
 * which throws until that has happened, and check the response code in each returned Bundle.
 * unbind releases the connection and clears the stored interface so that a later bind can connect
 * again.
 */
package us.zalravan.billing;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import us.zalravan.Utils;

public class BillingServiceHelper {

    private static final String LOG_TAG = "BillingServiceHelper";

    private final Context context;
    /**
     * Null until onServiceConnected runs, and null again after unbind; it is the only bound-state
     * flag.
     */
    private IInAppBillingService billingService;

    public BillingServiceHelper(Context context) {
        this.context = context;
    }

    @NonNull
    public final IInAppBillingService getBillingService() {
        if (billingService == null) {
            throw new IllegalStateException("getBillingService() called before bind()");
        }
        return billingService;
    }

    /**
     * A second call while bound returns early without calling afterBind again. setPackage limits
     * the bind intent to the store package.
     */
    public final void bind() {
        if (billingService != null) {
            // Already bound :)
            return;
        }

        Crashlytics.log(Log.DEBUG, LOG_TAG, "bind() called");

        Intent bindIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        bindIntent.setPackage("com.android.vending");

        context.bindService(bindIntent, serviceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Does nothing unless bound. An IllegalArgumentException from unbindService is logged instead
     * of thrown, and the interface is cleared in either case.
     */
    public final void unbind() {
        if (billingService != null) {
            try {
                context.unbindService(serviceConn);
            } catch (IllegalArgumentException e) {
                Crashlytics.log(Log.ERROR, LOG_TAG, "IllegalArgumentException thrown on unbind:" + e);
            }
            billingService = null;
        }
    }

    /**
     * The PendingIntent under BUY_INTENT is returned only after checkResponseCode passes; a
     * non-zero code becomes a BillingException first.
     */
    public final PendingIntent getBuyIntent(String productId, String developerPayload)
            throws RemoteException, BillingException {
        Bundle buyIntentBundle = getBillingService().getBuyIntent(
                BillingConstants.API_VERSION,
                BillingConstants.PACKAGE_NAME,
                productId,
                BillingConstants.TYPE_INAPP,
                developerPayload);

        Log.d(LOG_TAG, "buyIntentBundle keys: " + Utils.collectionToString(buyIntentBundle.keySet()));

        checkResponseCode(buyIntentBundle);

        return buyIntentBundle.getParcelable(BillingConstants.KEY_BUY_INTENT);
    }

    /**
     * The service's response code is handed back to the caller as is.
     */
    public final int consumePurchase(String purchaseToken)
            throws RemoteException {
        return getBillingService().consumePurchase(
                BillingConstants.API_VERSION, BillingConstants.PACKAGE_NAME, purchaseToken);
    }

    /**
     * Fetches details for all the requested IDs in one call and returns the raw JSON strings under
     * DETAILS_LIST, after the response code check.
     */
    public final ArrayList<String> getSkuDetails(ArrayList<String> productIds)
            throws RemoteException, BillingException {
        Log.e("DBG", "getSkuDetails: " + productIds);
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList(BillingConstants.KEY_ITEM_ID_LIST, productIds);

        Bundle skuDetails = getBillingService().getSkuDetails(BillingConstants.API_VERSION,
                BillingConstants.PACKAGE_NAME, BillingConstants.TYPE_INAPP, querySkus);

        checkResponseCode(skuDetails);

        return skuDetails.getStringArrayList(BillingConstants.KEY_DETAILS_LIST);
    }

    /**
     * Queries a single product ID and returns its first details entry, or "" when the list is
     * missing or empty, so callers get a string rather than null.
     */
    public final String getSkuDetailsAsSingleObject(String productId)
            throws RemoteException, BillingException {
        Bundle querySkus = new Bundle();
        ArrayList<String> prodList = new ArrayList<String>();
        prodList.add(productId);
        querySkus.putStringArrayList(BillingConstants.KEY_ITEM_ID_LIST, prodList);

        Bundle skuDetails = getBillingService().getSkuDetails(BillingConstants.API_VERSION,
                BillingConstants.PACKAGE_NAME, BillingConstants.TYPE_INAPP, querySkus);

        checkResponseCode(skuDetails);

        ArrayList<String> detailsList = skuDetails.getStringArrayList(BillingConstants.KEY_DETAILS_LIST);
        try {
            if (detailsList != null) {
                if (detailsList.size() > 0) {
                    return detailsList.get(0);
                }
            }
        } catch (Exception e) {
            Log.e("DBG", "getSkuDetailsAsSingleObject exception: " + e.getMessage());
        }
        return "";
    }

    /**
     * BillingServiceHelper authors should perform any action(s) that depend on the service being
     * bound in an override of this method.
     */
    public void afterBind() {

    }

    /**
     * onServiceDisconnected leaves billingService as it is.
     */
    private final ServiceConnection serviceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Crashlytics.log(Log.DEBUG, LOG_TAG, "Billing service bound!");

            billingService = IInAppBillingService.Stub.asInterface(service);
            afterBind();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * A Bundle without RESPONSE_CODE reads as -1, so a missing code counts as a failure, just like
     * any other non-zero code.
     */
    private static void checkResponseCode(Bundle responseBundle) throws BillingException{
        int responseCode = responseBundle.getInt(BillingConstants.KEY_RESPONSE_CODE, -1);
        if (responseCode != 0) {
            BillingException e = new BillingException(responseCode);
            Log.e(LOG_TAG, "BillingException thrown: ", e);
            throw e;
        }
    }
}
