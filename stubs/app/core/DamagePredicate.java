// Stand-in for the base game's damage predicate and its builder (host class, not rebuilt).
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class DamagePredicate {
    public static final DamagePredicate ANY = new DamagePredicate(null);
    private final Boolean blocked;

    public DamagePredicate(Boolean blocked) {
        this.blocked = blocked;
    }

    /** The host checks the amounts and the source; the stand-in checks only whether it was blocked. */
    public boolean matches(ServerPlayer player, DamageContext source, float dealt, float taken, boolean blocked) {
        return this.blocked == null || this.blocked == blocked;
    }

    public boolean matches(ServerPlayer player, DamageContext source) {
        return this.blocked == null || !this.blocked;
    }

    public static DamagePredicate fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return ANY;
        }
        JsonObject object = json.getAsJsonObject();
        // Only "blocked" is read here; the host also reads the dealt and taken amounts, the source
        // entity and the source type, which this stub drops, so toJson cannot write them back.
        return new DamagePredicate(object.has("blocked") ? object.get("blocked").getAsBoolean() : null);
    }

    public JsonElement serializeToJson() {
        return this.toJson();
    }

    public JsonElement toJson() {
        if (this == ANY) {
            return JsonNull.INSTANCE;
        }
        JsonObject json = new JsonObject();
        if (this.blocked != null) {
            json.addProperty("blocked", this.blocked);
        }
        return json;
    }

    public static class Builder {
        private Boolean blocked;

        public static Builder create() {
            return new Builder();
        }

        public Builder blocked(Boolean blocked) {
            this.blocked = blocked;
            return this;
        }

        public DamagePredicate build() {
            return new DamagePredicate(this.blocked);
        }
    }
}
