/*
 * An immutable value read by Gson from the "date" and "hasNewProducts" keys, holding a date string
 * and a flag.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

public final class UpdateStatus {

    @SerializedName("date")
    private final String date;

    @SerializedName("hasNewProducts")
    private final boolean hasNewProducts;

    public UpdateStatus(String date, boolean hasNewProducts) {
        this.date = date;
        this.hasNewProducts = hasNewProducts;
    }

    public String getDate() {
        return date;
    }

    public boolean getHasNewProducts() {
        return hasNewProducts;
    }
}
