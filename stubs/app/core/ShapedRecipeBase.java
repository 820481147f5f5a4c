// Stand-in for the base game's shaped crafting recipe (host class, not rebuilt): a width-by-height pattern of ingredients and its result; matches the grid's top-left corner, unmirrored.
package app.core;

public class ShapedRecipeBase implements CraftingRecipeHolder {
    private final ResourceLocation id;
    private final String group;
    private final int width;
    private final int height;
    private final DefaultedList<Ingredient> ingredients;
    private final ItemStack result;

    public ShapedRecipeBase(ResourceLocation id, String group, int width, int height, DefaultedList<Ingredient> ingredients, ItemStack result) {
        this.id = id;
        this.group = group;
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.result = result;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    @Override
    public String getDescription() {
        return this.group;
    }

    @Override
    public DefaultedList<Ingredient> getFlags() {
        return this.ingredients;
    }

    @Override
    public boolean matches(InventoryGrid grid, Level level) {
        // The game's shaped recipe also tries the pattern at every offset within the grid, and
        // mirrored. This stub checks only the top-left, unmirrored placement.
        if (grid.getWidth() < this.width || grid.getHeight() < this.height) {
            return false;
        }
        for (int y = 0; y < grid.getHeight(); y++) {
            for (int x = 0; x < grid.getWidth(); x++) {
                Ingredient ingredient = x < this.width && y < this.height ? this.ingredients.get(x + y * this.width) : Ingredient.EMPTY;
                if (!ingredient.test(grid.getItem(x + y * grid.getWidth()))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public ItemStack createValue(InventoryGrid grid) {
        return this.result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int x, int y) {
        return x >= this.width && y >= this.height;
    }

    @Override
    public ItemStack createEmpty() {
        return this.result;
    }

    /** Whether the result depends on the inputs (special recipes); plain shaped recipes are not. */
    @Override
    public boolean isDynamic() {
        return false;
    }

    @Override
    public ResourceLocation getType() {
        return this.id;
    }

    @Override
    public RecipeCategory<?> getCodec() {
        return RecipeCategory.SHAPED_RECIPE;
    }
}
