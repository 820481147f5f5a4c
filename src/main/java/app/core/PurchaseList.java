/*
 * Gson-mapped holder for a list of cosmetic products, stored under the JSON field purchases.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PurchaseList {
    @SerializedName("purchases")
    private final List<CosmeticProduct> purchases;


    public PurchaseList(final List<CosmeticProduct> products) {
        this.purchases = products;
    }

    public List<CosmeticProduct> getPurchases() {
        return this.purchases;
    }
}
