// Stand-in for the base game's recipe ingredient: the items (or stacks) a recipe slot accepts (host class, not rebuilt).
package app.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(new Object[0]);
    private final Object[] values;

    private Ingredient(Object[] values) {
        this.values = values;
    }

    /** Items, blocks, stacks or a tag, kept as given. */
    public static Ingredient of(Object... values) {
        return values.length == 0 ? EMPTY : new Ingredient(values);
    }

    public ItemStack[] getItems() {
        List<ItemStack> stacks = new ArrayList<>();
        // Tag values give no stacks here, so they never match; the base game expands a tag into
        // its items.
        for (Object value : this.values) {
            if (value instanceof ItemStack) {
                stacks.add((ItemStack) value);
            } else if (value instanceof ItemLike) {
                stacks.add(new ItemStack((ItemLike) value));
            }
        }
        return stacks.toArray(new ItemStack[0]);
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (this.values.length == 0) {
            return stack.isEmpty();
        }
        for (ItemStack candidate : this.getItems()) {
            if (candidate.getItem() == stack.getItem()) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return this.values.length == 0;
    }

    public JsonElement toJson() {
        JsonArray array = new JsonArray();
        for (ItemStack stack : this.getItems()) {
            JsonObject json = new JsonObject();
            json.addProperty("item", String.valueOf(Registries.ITEM.getKey(stack.getItem())));
            array.add(json);
        }
        return array.size() == 1 ? array.get(0) : array;
    }

    public void toNetwork(FriendlyByteBuf buf) {
        ItemStack[] items = this.getItems();
        buf.writeVarInt(items.length);
        for (ItemStack stack : items) {
            buf.writeItem(stack);
        }
    }

    public static Ingredient fromNetwork(FriendlyByteBuf buf) {
        int n = buf.readVarInt();
        Object[] stacks = new Object[n];
        for (int i = 0; i < n; i++) {
            stacks[i] = buf.readItem();
        }
        return of(stacks);
    }

    /** The host resolves item ids and tags; the stand-in reads "item" ids through the item registry. */
    public static Ingredient fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            throw new com.google.gson.JsonSyntaxException("Item cannot be null");
        }
        List<Object> items = new ArrayList<>();
        Iterable<JsonElement> elements = json.isJsonArray() ? json.getAsJsonArray() : Arrays.asList(json);
        for (JsonElement element : elements) {
            JsonObject object = element.getAsJsonObject();
            // Entries without an "item" key are skipped here; the base game reads "tag" entries
            // and throws on an entry with neither.
            if (object.has("item")) {
                items.add(Registries.ITEM.get(new ResourceLocation(object.get("item").getAsString())));
            }
        }
        // An empty array gives EMPTY here; the base game throws on it.
        return of(items.toArray());
    }
}
