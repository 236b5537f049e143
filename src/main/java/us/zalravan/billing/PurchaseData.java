/*
 * Gson target for the purchase JSON returned by the billing service; fields are filled by matching
 * JSON names. fromIntent reads the INAPP_PURCHASE_DATA extra and returns null when it is absent,
 * and the one-argument form uses a shared default Gson.
 */
package us.zalravan.billing;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.gson.Gson;

public class PurchaseData {

    private static final String KEY_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final Gson DEFAULT_GSON = new Gson();

    public String orderId, packageName, productId;
    public boolean autoRenewing;
    public int purchaseState;
    public String purchaseTime;
    public String purchaseToken;
    public String developerPayload;

    public static PurchaseData fromJson(Gson gson, String json) {
        return gson.fromJson(json, PurchaseData.class);
    }

    @Nullable
    public static PurchaseData fromIntent(Gson gson, Intent intent) {
        String rawPurchaseData = intent.getStringExtra(KEY_PURCHASE_DATA);
        return rawPurchaseData != null ? fromJson(gson, rawPurchaseData) : null;
    }

    @Nullable
    public static PurchaseData fromIntent(Intent intent) {
        return fromIntent(DEFAULT_GSON, intent);
    }
}
