// Stand-in for the base game's item predicate and its builder (host class, not rebuilt).
package app.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ItemPredicate {
    public static final ItemPredicate ANY = new ItemPredicate(null, null, null, null, null, null, null, null);
    public final Object tag;
    public final Set<?> items;
    public final Object count;
    public final Object durability;
    public final Object enchantments;
    public final Object storedEnchantments;
    public final Object potion;
    public final Object nbt;

    public ItemPredicate(Object tag, Set<?> items, Object count, Object durability, Object enchantments, Object storedEnchantments, Object potion, Object nbt) {
        this.tag = tag;
        this.items = items;
        this.count = count;
        this.durability = durability;
        this.enchantments = enchantments;
        this.storedEnchantments = storedEnchantments;
        this.potion = potion;
        this.nbt = nbt;
    }

    /** Matches a stack of one of the items when items are given; the host checks the rest too. */
    public boolean matches(ItemStack stack) {
        return this == ANY || this.items == null || this.items.isEmpty() || this.items.contains(stack.getItem());
    }

    public static ItemPredicate fromJson(JsonElement json) {
        // Any non-null JSON gives a predicate with no conditions, matching every stack; the base
        // game reads items, tag, count and the other fields from it.
        return json == null || json.isJsonNull() ? ANY : new ItemPredicate(null, null, null, null, null, null, null, null);
    }

    public static ItemPredicate[] fromJsonArray(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return new ItemPredicate[0];
        }
        List<ItemPredicate> list = new ArrayList<>();
        for (JsonElement element : json.getAsJsonArray()) {
            list.add(fromJson(element));
        }
        return list.toArray(new ItemPredicate[0]);
    }

    public JsonElement toJson() {
        if (this == ANY) {
            return JsonNull.INSTANCE;
        }
        JsonObject json = new JsonObject();
        // Only items are written, as their String.valueOf text; the base game writes registry ids
        // plus tag, count, durability, enchantments, potion and nbt.
        if (this.items != null) {
            JsonArray array = new JsonArray();
            for (Object item : this.items) {
                array.add(String.valueOf(item));
            }
            json.add("items", array);
        }
        return json;
    }

    public static class Builder {
        private final Set<Object> items = new HashSet<>();
        private Object tag;
        private Object nbt;

        public static Builder create() {
            return new Builder();
        }

        public static Builder builder() {
            return new Builder();
        }

        public Builder item(Object... items) {
            for (Object item : items) {
                this.items.add(item);
            }
            return this;
        }

        public Builder of(Object... items) {
            return this.item(items);
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }


        public ItemPredicate build() {
            return new ItemPredicate(this.tag, this.items, null, null, null, null, null, this.nbt);
        }
    }
}
