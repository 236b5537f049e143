/*
 * Holds one store product listing parsed by Gson from JSON, through a single shared Gson instance.
 * The JSON key "type" fills itemType; every other field is filled from the key of the same name.
 */
package us.zalravan.billing;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class StoreProductListing {
    private static final Gson DEFAULT_GSON = new Gson();
    public String productId;
    @SerializedName("type")
    public String itemType;
    public String title;
    public String description;
    public String price;
    public String price_amount_micros;
    public String price_currency_code;

    public static StoreProductListing fromJson(final String json) {
        return DEFAULT_GSON.fromJson(json, StoreProductListing.class);
    }
}
