/*
 * Holds a region name and a ping value, which Gson maps to the JSON keys regionName and ping.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class RegionPing extends BaseResponse implements Pingable {
    @SerializedName(value="regionName")
    private final String regionName;
    @SerializedName(value="ping")
    private final int ping;

    public RegionPing(String regionName, int ping) {
        this.regionName = regionName;
        this.ping = ping;
    }

    public int getPing() {
        return this.ping;
    }

    @Override
    public String toString() {
        // A region "eu" with ping 42 prints as "eu --> 42.00 ms"; Locale.ROOT keeps the decimal
        // point a dot.
        return String.format(Locale.ROOT, "%s --> %.2f ms", this.regionName, Float.valueOf(this.ping));
    }
}
