/*
 * Builds a subscription record from a JSON string, reading start date, days left and type, each
 * with a default when the key is missing.
 */
package app.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Subscription extends BaseResponse {
    private static final Logger LOGGER = LogManager.getLogger();
    public long startDate;
    public int daysLeft;
    public SubscriptionType subscriptionType = SubscriptionType.NORMAL;

    public static Subscription parse2(String json) {
        Subscription response = new Subscription();
        // Any failure is logged and the response is still returned; fields assigned before the
        // failure keep their parsed values and the rest keep defaults.
        try {
            JsonObject object = new JsonParser().parse(json).getAsJsonObject();
            response.startDate = JsonHelper.getLong("startDate", object, 0L);
            response.daysLeft = JsonHelper.getInt("daysLeft", object, 0);
            response.subscriptionType = parseSubscriptionType(JsonHelper.getString("subscriptionType", object, SubscriptionType.NORMAL.name()));
        } catch (Exception e) {
            LOGGER.error("Could not parse Subscription: {}", e.getMessage());
        }

        return response;
    }

    private static SubscriptionType parseSubscriptionType(String name) {
        // valueOf is case-sensitive, so "recurring" or any unknown name falls back to NORMAL.
        try {
            return SubscriptionType.valueOf(name);
        } catch (Exception e) {
            return SubscriptionType.NORMAL;
        }
    }

    public enum SubscriptionType {
        NORMAL,
        RECURRING
    }
}
