// Stand-in for the base game's mob-effects predicate of advancements: the effects an entity must have; the stand-in's predicate matches every entity (host class, not rebuilt).
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

public class EffectList {
    public static final EffectList ANY = new EffectList();

    public boolean matches(Entity2 entity) {
        return true;
    }

    public JsonElement toJson() {
        return JsonNull.INSTANCE;
    }

    /** Reads the "effects" field; the stand-in keeps no conditions, so every input reads as ANY. */
    public static EffectList fromJson(JsonElement json) {
        return ANY;
    }
}
