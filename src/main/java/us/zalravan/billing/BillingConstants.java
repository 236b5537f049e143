/*
 * Shared Bundle keys and fixed arguments for the in-app billing calls. API_VERSION, PACKAGE_NAME
 * and TYPE_INAPP are passed with each request BillingServiceHelper makes.
 */
package us.zalravan.billing;

public class BillingConstants {
    public static final String TYPE_INAPP = "inapp";

    public static final String PACKAGE_NAME = "us.zalravan.kinduforcouples";

    public static final int API_VERSION = 3;

    public static final String KEY_RESPONSE_CODE = "RESPONSE_CODE";
    public static final String KEY_ITEM_ID_LIST = "ITEM_ID_LIST";
    public static final String KEY_DETAILS_LIST = "DETAILS_LIST";
    public static final String KEY_BUY_INTENT = "BUY_INTENT";

    public static final String TEST_PRODUCT_KEY = "android.test.purchased";
    public static final String TEST_PURCHASE_TOKEN = "inapp:us.zalravan.kinduforcouples:android.test.purchased";
}
