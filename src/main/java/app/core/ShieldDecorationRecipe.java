/*
 * A crafting recipe that puts a banner's design onto a shield. matches accepts a grid holding
 * exactly one banner-type item and one shield with no block entity data, and nothing else;
 * assemble returns a copy of the shield carrying the banner's block entity data plus its base
 * color.
 */
package app.core;

public class ShieldDecorationRecipe extends ShapelessRecipe {
	public ShieldDecorationRecipe(ResourceLocation resourceLocation) {
		super(resourceLocation);
	}

	@Override
	public boolean matches(InventoryGrid inventory, Level level) {
		ItemStack itemStack = ItemStack.EMPTY;
		ItemStack itemStack2 = ItemStack.EMPTY;

		for(int i = 0; i < inventory.getSize(); ++i) {
			ItemStack itemStack3 = inventory.getItem(i);
			if (!itemStack3.isEmpty()) {
				// Any item of type BannerTooltip counts as the banner; a second one fails the
				// match.
				if (itemStack3.getItem() instanceof BannerTooltip) {
					if (!itemStack2.isEmpty()) {
						return false;
					}

					itemStack2 = itemStack3;
				} else {
					if (!itemStack3.is(Items.shield)) {
						return false;
					}

					if (!itemStack.isEmpty()) {
						return false;
					}

					// A shield that already carries block entity data is rejected.
					NbtCompound compoundTag = PlaceableBlockItem.getBlockEntityTag(itemStack3);
					if (compoundTag != null) {
						return false;
					}

					itemStack = itemStack3;
				}
			}
		}

		return !itemStack.isEmpty() && !itemStack2.isEmpty();
	}

	@Override
	public ItemStack assemble(InventoryGrid inventory) {
		ItemStack itemStack = ItemStack.EMPTY;
		ItemStack itemStack2 = ItemStack.EMPTY;

		for(int i = 0; i < inventory.getSize(); ++i) {
			ItemStack itemStack3 = inventory.getItem(i);
			if (!itemStack3.isEmpty()) {
				if (itemStack3.getItem() instanceof BannerTooltip) {
					itemStack = itemStack3;
				} else if (itemStack3.is(Items.shield)) {
					// Copies the shield so the grid's stack is untouched by the tag change below.
					itemStack2 = itemStack3.copy();
				}
			}
		}

		if (itemStack2.isEmpty()) {
			return itemStack2;
		} else {
			NbtCompound compoundTag = PlaceableBlockItem.getBlockEntityTag(itemStack);
			// Copies the banner's tag when present, so setting Base does not alter the banner
			// stack.
			NbtCompound compoundTag2 = compoundTag == null ? new NbtCompound() : compoundTag.copy();
			compoundTag2.setInt("Base", ((BannerTooltip)itemStack.getItem()).getBaseColor().getId());
			PlaceableBlockItem.setBlockEntityTag(itemStack2, BlockEntityType.BANNER, compoundTag2);
			return itemStack2;
		}
	}

	@Override
	public boolean canCraftInDimensions(int i, int j) {
		// Needs at least two slots, e.g. a 1 by 2 grid.
		return i * j >= 2;
	}

	@Override
	public RecipeCategory<?> getCodec() {
		return RecipeCategory.SHIELD_DECORATION;
	}
}
