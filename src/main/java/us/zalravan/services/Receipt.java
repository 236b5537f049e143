/*
 * Carries a purchase receipt made of a package name, a product id and a purchase token, and
 * PushRequest wraps one or more receipts so they can be sent together. A receipt can be built from
 * an explicit package name, from the app's own package through a Context, or from purchase data.
 */
package us.zalravan.services;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import us.zalravan.billing.PurchaseData;

public class Receipt {

    public final String packageName;
    public final String productId;
    public final String token;

    public Receipt(Context context, String productId, String token) {
        this(context.getPackageName(), productId, token);
    }

    public Receipt(String packageName, String productId, String token) {
        this.packageName = packageName;
        this.productId = productId;
        this.token = token;
    }

    public Receipt(PurchaseData purchaseData) {
        this.packageName = purchaseData.packageName;
        this.productId = purchaseData.productId;
        this.token = purchaseData.purchaseToken;
    }

    public static class PushRequest {
        public final List<Receipt> receipts;

        public PushRequest(List<Receipt> receipts) {
            this.receipts = receipts;
        }

        /**
         * Arrays.asList returns a fixed-size list backed by the given array.
         */
        public PushRequest(Receipt... receipts) {
            this.receipts = Arrays.asList(receipts);
        }

        public PushRequest(PurchaseData purchaseData) {
            this(new Receipt(purchaseData));
        }
    }

}
