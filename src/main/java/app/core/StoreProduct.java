package app.core;

import com.google.gson.annotations.SerializedName;

/**
 * A product of the daily shop list (DailyProducts), read from the shop's JSON by Gson: what it is
 * called and its price in dust.
 */
public final class StoreProduct {
    @SerializedName("id")
    private final int id;
    @SerializedName("name")
    private final String name;
    @SerializedName("price")
    private final int price;

    public StoreProduct(int id, String name, int price) {
        this.id = id;
        this.name = name;
        this.price = price;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getPrice() {
        return this.price;
    }
}
