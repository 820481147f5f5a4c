/*
 * Shapeless crafting recipe for rockets. matches accepts a grid holding exactly one paper, one to
 * three gunpowder and any number of stars, with nothing else. assemble builds a stack of three
 * rockets whose Flight byte counts the gunpowder and whose Explosions list copies each star's
 * Explosion tag.
 */
package app.core;

public class FireworkRocketRecipe extends ShapelessRecipe {
	private static final Ingredient paperMatcher = Ingredient.of(Items.paper);
	private static final Ingredient gunpowderMatcher = Ingredient.of(Items.gunpowder);
	private static final Ingredient starMatcher = Ingredient.of(Items.fireworkStar);

	public FireworkRocketRecipe(ResourceLocation id) {
		super(id);
	}

	@Override
	public boolean matches(InventoryGrid grid, Level level) {
		boolean hasPaper = false;
		int i = 0;

		// Empty slots are skipped, and a second paper, a fourth gunpowder or any other item
		// rejects at once.
		for(int j = 0; j < grid.getSize(); ++j) {
			ItemStack itemstack = grid.getItem(j);
			if (!itemstack.isEmpty()) {
				if (paperMatcher.test(itemstack)) {
					if (hasPaper) {
						return false;
					}

					hasPaper = true;
				} else if (gunpowderMatcher.test(itemstack)) {
					++i;
					if (i > 3) {
						return false;
					}
				} else if (!starMatcher.test(itemstack)) {
					return false;
				}
			}
		}

		// Example: paper, two gunpowder and one star passes; paper alone fails because at least
		// one gunpowder is needed.
		return hasPaper && i >= 1;
	}

	@Override
	public ItemStack assemble(InventoryGrid grid) {
		ItemStack itemstack = new ItemStack(Items.fireworkRocket, 3);
		NbtCompound compoundnbt = itemstack.getOrCreateTagElement("Fireworks");
		ListTag listnbt = new ListTag();
		int i = 0;

		for(int j = 0; j < grid.getSize(); ++j) {
			ItemStack stack = grid.getItem(j);
			if (!stack.isEmpty()) {
				if (gunpowderMatcher.test(stack)) {
					++i;
				} else if (starMatcher.test(stack)) {
					// A star without an Explosion tag adds nothing, so the Explosions key is left
					// out when no star carries one.
					NbtCompound compoundnbt1 = stack.getTagElement("Explosion");
					if (compoundnbt1 != null) {
						listnbt.add(compoundnbt1);
					}
				}
			}
		}

		// The count is not checked again here; it relies on matches having kept it between one and
		// three.
		compoundnbt.setByte("Flight", (byte)i);
		if (!listnbt.isEmpty()) {
			compoundnbt.put("Explosions", listnbt);
		}

		return itemstack;
	}

	@Override
	public boolean isSameCell(int width, int height) {
		// Any grid of two or more cells can hold the minimum of one paper plus one gunpowder.
		return width * height >= 2;
	}

	@Override
	public ItemStack createEmpty() {
		return new ItemStack(Items.fireworkRocket);
	}

	@Override
	public RecipeCategory<?> getCodec() {
		return RecipeCategory.FIREWORK_ROCKET;
	}
}
