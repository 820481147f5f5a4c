// Stand-in for the base game's recipe result reader (host class, not rebuilt): an item stack from a recipe's JSON ("item", optional "count").
package app.core;

import com.google.gson.JsonObject;

public final class RecipeItems {
    private RecipeItems() {
    }

    public static ItemStack itemFromJson(JsonObject json) {
        Item item = Registries.ITEM.get(new ResourceLocation(GsonHelper.getAsString(json, "item")));
        return new ItemStack(item, GsonHelper.getAsInt(json, "count", 1));
    }
}
