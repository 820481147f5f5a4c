/*
 * Tests an enchantment-to-level map against an optional enchantment and a level range, and
 * converts predicates to and from JSON. With a specific enchantment only that entry's level is
 * checked; without one, any listed level inside the range suffices. The shared ANY instance means
 * no constraint: it serializes as JSON null, and null or JSON-null input parses back to it.
 */
package app.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

import javax.annotation.Nullable;

public class EnchantmentPredicate
{
    public static final EnchantmentPredicate ANY = new EnchantmentPredicate();
    /**
     * Shared empty array returned for absent input; parsing an empty JSON array creates a new
     * zero-length array instead.
     */
    public static final EnchantmentPredicate[] ANY_ARRAY = new EnchantmentPredicate[0];
    @Nullable
    private final Enchantment enchantment;
    private final Range.IntRange levels;

    public EnchantmentPredicate() {
        this.enchantment = null;
        this.levels = Range.IntRange.ANY;
    }

    public EnchantmentPredicate(@Nullable Enchantment enchantment, Range.IntRange levels) {
        this.enchantment = enchantment;
        this.levels = levels;
    }

    public boolean matches(Map<Enchantment, Integer> enchantments) {
        if (this.enchantment != null) {
            if (!enchantments.containsKey(this.enchantment)) {
                return false;
            }

            int i = enchantments.get(this.enchantment);
            // This is an identity comparison with Range.IntRange.ANY, so only that exact instance
            // skips the range check.
            if (this.levels != Range.IntRange.ANY && !this.levels.contains(i)) {
                return false;
            }
        } else if (this.levels != Range.IntRange.ANY) {
            // An empty map returns false here, whereas with no enchantment and ANY levels every
            // map, even an empty one, matches.
            for(Integer integer : enchantments.values()) {
                if (this.levels.contains(integer)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    public JsonElement toJson() {
        // Identity check: a separately built no-arg predicate is not ANY and serializes as an
        // object holding only levels.
        if (this == ANY) {
            return JsonNull.INSTANCE;
        } else {
            JsonObject jsonobject = new JsonObject();
            if (this.enchantment != null) {
                jsonobject.addProperty("enchantment", Registries.ENCHANTMENT.getKey(this.enchantment).toString());
            }

            jsonobject.add("levels", this.levels.toJson());
            return jsonobject;
        }
    }

    public static EnchantmentPredicate fromJson(@Nullable JsonElement element) {
        if (element != null && !element.isJsonNull()) {
            JsonObject jsonobject = GsonHelper.convertToJsonObject(element, "enchantment");
            Enchantment enchantment = null;
            if (jsonobject.has("enchantment")) {
                ResourceLocation resourcelocation = new ResourceLocation(GsonHelper.getAsString(jsonobject, "enchantment"));
                // A name missing from the registry fails the whole parse with JsonSyntaxException
                // rather than falling back to ANY.
                enchantment = Registries.ENCHANTMENT.getOptional(resourcelocation).orElseThrow(() -> {
                    return new JsonSyntaxException("Unknown enchantment '" + resourcelocation + "'");
                });
            }

            Range.IntRange range = Range.IntRange.fromJson(jsonobject.get("levels"));
            return new EnchantmentPredicate(enchantment, range);
        } else {
            return ANY;
        }
    }

    public static EnchantmentPredicate[] fromJsonArray(@Nullable JsonElement element) {
        if (element != null && !element.isJsonNull()) {
            JsonArray jsonarray = GsonHelper.convertToJsonArray(element, "enchantments");
            EnchantmentPredicate[] enchantmentpredicate = new EnchantmentPredicate[jsonarray.size()];

            for(int i = 0; i < enchantmentpredicate.length; ++i) {
                // A null or JSON-null element becomes ANY at that index.
                enchantmentpredicate[i] = fromJson(jsonarray.get(i));
            }

            return enchantmentpredicate;
        } else {
            return ANY_ARRAY;
        }
    }
}
