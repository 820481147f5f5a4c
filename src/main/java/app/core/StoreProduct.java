package app.core;

import com.google.gson.annotations.SerializedName;

/**
 * A product of the daily shop list (DailyProducts), read from the shop's JSON by Gson: what it is
 * called and its price in dust.
 */
public final class StoreProduct {
    @SerializedName("name")
    private final String name;
    @SerializedName("price")
    private final int price;

    public StoreProduct(String name, int price) {
        this.name = name;
        this.price = price;
    }

    public String getName() {
        return this.name;
    }

    public int getPrice() {
        return this.price;
    }
}
