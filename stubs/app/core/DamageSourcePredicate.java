// Stand-in for the base game's damage-source predicate (loot conditions, advancement triggers) and its builder (host class, not rebuilt): keeps its JSON and lets every source pass.
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

public class DamageSourcePredicate {
    public static final DamageSourcePredicate ANY = new DamageSourcePredicate(JsonNull.INSTANCE);
    private final JsonElement json;

    public DamageSourcePredicate(JsonElement json) {
        this.json = json;
    }

    /** The host checks the source's kind and its entities; the stand-in passes every source. */
    public boolean matches(Level level, Vec32 origin, DamageContext source) {
        return true;
    }

    public static DamageSourcePredicate fromJson(JsonElement json) {
        return json == null || json.isJsonNull() ? ANY : new DamageSourcePredicate(json);
    }

    public JsonElement toJson() {
        return this.json;
    }

    public static class Builder {
        public DamageSourcePredicate build() {
            return ANY;
        }
    }
}
