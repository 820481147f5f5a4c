/*
 * Immutable Gson-mapped description of a purchasable product: price, base amount, bonus, a
 * double-bonus flag, and icon and purchase URLs. The only mutable instance member is cache, which
 * serialization skips.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

public final class ShopProduct {
    @SerializedName("price")
    private final int price;
    @SerializedName("amountWithoutBonus")
    private final int amountWithoutBonus;
    @SerializedName("bonus")
    private final int bonus;
    @SerializedName("doubleBonus")
    private final boolean doubleBonus;
    @SerializedName("iconUrl")
    private final String iconUrl;
    @SerializedName("purchaseUrl")
    private final String purchaseUrl;
    /**
     * transient keeps this field out of Gson output and input. volatile makes a value written by
     * one thread visible to readers on other threads without locking.
     */
    public transient volatile NativeBufferLoader cache;

    public ShopProduct(
            final int price,
            final int amountWithoutBonus,
            final int bonus,
            final boolean doubleBonus,
            final String iconUrl,
            final String purchaseUrl
    ) {
        // Values are stored exactly as given, with no range or null checks.
        this.price = price;
        this.amountWithoutBonus = amountWithoutBonus;
        this.bonus = bonus;
        this.doubleBonus = doubleBonus;
        this.iconUrl = iconUrl;
        this.purchaseUrl = purchaseUrl;
    }

    public int getPrice() {
        return price;
    }

    public int getAmountWithoutBonus() {
        return amountWithoutBonus;
    }

    public int getBonus() {
        return bonus;
    }

    public boolean isDoubleBonus() {
        return doubleBonus;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPurchaseUrl() {
        return purchaseUrl;
    }

    public static int probe;
}
