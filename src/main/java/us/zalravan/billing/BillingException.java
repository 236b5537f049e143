/*
 * Carries a billing failure either as a service response code, optionally with the SKU involved,
 * or as a plain message whose code is -1. toString prefers the message; otherwise, for code 7 and
 * sku "x" it reads: Play API returned error code 7 while purchasing SKU "x". The constructors are
 * package-private.
 */
package us.zalravan.billing;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class BillingException extends Exception {

    @Nullable public final String sku;
    public final int errorCode;
    @Nullable public final String errorMessage;

    BillingException(int errorCode) {
        this.sku = null;
        this.errorCode = errorCode;
        this.errorMessage = null;
    }

    BillingException(@NonNull String sku, int errorCode) {
        this.sku = sku;
        this.errorCode = errorCode;
        this.errorMessage = null;
    }

    BillingException(@NonNull String msg) {
        this.sku = null;
        this.errorCode = -1;
        this.errorMessage = msg;
    }

    @Override
    public String toString() {
        if (errorMessage != null) return errorMessage;
        String base = "Play API returned error code " + errorCode;
        if (sku != null) {
            base += " while purchasing SKU \"" + sku + "\"";
        }
        return base;
    }
}
