package app.core;

/**
 * Recipes that belong to the crafting recipe type.
 */
public interface CraftingRecipeHolder extends Condition<InventoryGrid> {
	/**
	 * Every implementor reports the crafting type unless it overrides this default.
	 */
	@Override
	default RecipeType<?> getSerializer() {
		return RecipeType.CRAFTING;
	}
}
