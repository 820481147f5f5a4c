// Stand-in for the base game's recipe serializer: reads and writes one kind of recipe, and the table of kinds (host class, not rebuilt).
package app.core;

import com.google.gson.JsonObject;

public interface RecipeCategory<T extends Condition<?>> {
    RecipeCategory<Condition<?>> ARMOR_DYE = named("armor_dye");
    RecipeCategory<Condition<?>> BLASTING_RECIPE = named("blasting_recipe");
    RecipeCategory<Condition<?>> CAMPFIRE_COOKING_RECIPE = named("campfire_cooking_recipe");
    RecipeCategory<Condition<?>> MAP_CLONING = named("map_cloning");
    RecipeCategory<Condition<?>> REPAIR_ITEM = named("repair_item");
    RecipeCategory<Condition<?>> SHAPELESS_RECIPE = named("shapeless_recipe");
    RecipeCategory<Condition<?>> SHAPED_RECIPE = named("shaped_recipe");
    RecipeCategory<Condition<?>> SHULKER_BOX_COLORING = named("shulker_box_coloring");
    RecipeCategory<Condition<?>> SMITHING = named("smithing");
    RecipeCategory<Condition<?>> SMOKING_RECIPE = named("smoking_recipe");
    RecipeCategory<Condition<?>> STONECUTTER = named("stonecutter");
    RecipeCategory<Condition<?>> SUSPICIOUS_STEW = named("suspicious_stew");
    RecipeCategory<Condition<?>> TIPPED_ARROW = named("tipped_arrow");
    RecipeCategory<Condition<?>> FIREWORK_ROCKET = named("firework_rocket");
    RecipeCategory<Condition<?>> FIREWORK_STAR_FADE = named("firework_star_fade");
    RecipeCategory<Condition<?>> MAP_EXTENDING = named("map_extending");
    RecipeCategory<Condition<?>> SHIELD_DECORATION = named("shield_decoration");
    RecipeCategory<Condition<?>> SMELTING_RECIPE = named("smelting_recipe");

    T fromJson(ResourceLocation id, JsonObject json);

    T fromNetwork(ResourceLocation id, FriendlyByteBuf buf);

    void toNetwork(FriendlyByteBuf buf, T recipe);

    /** A serializer known by name only: the host reads these recipes, the stand-in reads none. */
    static RecipeCategory<Condition<?>> named(String name) {
        return new RecipeCategory<Condition<?>>() {
            @Override
            public Condition<?> fromJson(ResourceLocation id, JsonObject json) {
                return null;
            }

            @Override
            public Condition<?> fromNetwork(ResourceLocation id, FriendlyByteBuf buf) {
                return null;
            }

            // Writes no bytes to the buffer, where the game's serializers write the recipe's
            // fields.
            @Override
            public void toNetwork(FriendlyByteBuf buf, Condition<?> recipe) {
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }
}
