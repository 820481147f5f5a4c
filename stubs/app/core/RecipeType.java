// Stand-in for the base game's recipe types and their table (host class, not rebuilt): a named type per recipe kind a file reads.
package app.core;

@SuppressWarnings("rawtypes")
public class RecipeType<T> {
    private final String name;

    public RecipeType(String name) {
        this.name = name;
    }

    public static <T> RecipeType<T> register(String name) {
        return Registries.register(Registries.RECIPE_TYPES, name, new RecipeType<>(name));
    }

    @Override
    public String toString() {
        return this.name;
    }

    public static final RecipeType BLASTING = register("blasting");
    public static final RecipeType<CampfireCookingRecipe> CAMPFIRE_COOKING = register("campfire_cooking");
    public static final RecipeType<CraftingRecipeHolder> CRAFTING = register("crafting");
    public static final RecipeType SMELTING = register("smelting");
    public static final RecipeType SMITHING = register("smithing");
    public static final RecipeType SMOKING = register("smoking");
    public static final RecipeType STONECUTTING = register("stonecutting");
}
