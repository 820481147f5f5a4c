/*
 * Turns arrays of loot conditions into a JSON tree, using a Gson built from GsonFactory's base
 * builder and shared through one static instance.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class GsonSerializer2 {
    public static final GsonSerializer2 INSTANCE = new GsonSerializer2();
    private final Gson gson;

    public GsonSerializer2() {
        this.gson = GsonFactory.createBaseBuilder().create();
    }

    public final JsonElement toJson(LootCondition2[] conditions) {
        return this.gson.toJsonTree(conditions);
    }
}
