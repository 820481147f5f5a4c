package app.core;

/**
 * Base with a fixed type location. Entries are always dynamic and return the shared EMPTY stack.
 */
public abstract class AbstractRegistryEntry implements CraftingRecipeHolder {
    private final ResourceLocation location;

    public AbstractRegistryEntry(ResourceLocation location) {
        this.location = location;
    }

    @Override
    public ResourceLocation getType() {
        return this.location;
    }

    @Override
    public boolean isDynamic() {
        return true;
    }

    @Override
    public ItemStack createEmpty() {
        return ItemStack.EMPTY;
    }
}
