// Stand-in for the base game's location-check fluid predicate of advancements and loot: the stand-in's predicate matches every position (host class, not rebuilt).
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

public class FluidPredicate {
    public static final FluidPredicate ANY = new FluidPredicate();

    public boolean matches(ServerLevel level, BlockPos pos) {
        return true;
    }

    public JsonElement serialize() {
        return JsonNull.INSTANCE;
    }

    /** Reads the "fluid" field; the stand-in keeps no conditions, so every input reads as ANY. */
    public static FluidPredicate deserialize(JsonElement json) {
        return ANY;
    }
}
