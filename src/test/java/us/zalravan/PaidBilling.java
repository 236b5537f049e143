/*
 * Answers the billing service calls the app makes in tests for a user who owns purchases. own adds
 * a product id and its purchase JSON, and getPurchases returns both lists on top of the base
 * bundle. consumePurchase only records each token, and getBuyIntent returns a purchase intent
 * naming the product.
 */
package us.zalravan;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zalravan.stubs.billing.PlayBillingStandIn;

/**
 * Tests only: the billing stand-in for a user who owns the given purchases and can buy more.
 */
public class PaidBilling extends PlayBillingStandIn {

    /**
     * Synchronized, so appends and reads on different threads cannot corrupt the list.
     */
    public final List<String> consumed = Collections.synchronizedList(new ArrayList<String>());
    private final ArrayList<String> skus = new ArrayList<>();
    /**
     * Kept in step with skus by own: entry i of each list describes the same purchase.
     */
    private final ArrayList<String> purchases = new ArrayList<>();

    public PaidBilling own(String sku, String token) {
        skus.add(sku);
        purchases.add(purchaseJson(sku, token));
        return this;
    }

    /**
     * Built by string concatenation with no escaping, so product id and token must not contain
     * quotes or backslashes.
     */
    public static String purchaseJson(String sku, String token) {
        return "{\"packageName\":\"us.zalravan.kinduforcouples\",\"productId\":\"" + sku
                + "\",\"purchaseState\":0,\"purchaseToken\":\"" + token + "\"}";
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle result = super.getPurchases(apiVersion, packageName, type, continuationToken);
        // Copies are handed out, so later calls to own do not change a bundle already returned.
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(skus));
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(purchases));
        return result;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        consumed.add(purchaseToken);
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        // The intent carries the product id as its "sku" extra, so a test can see which product
        // was asked for.
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }
}
