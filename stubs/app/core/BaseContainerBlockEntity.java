// Stand-in for the base game's container block entity base (host class, not rebuilt): a block entity with slots, a custom name and a menu.
package app.core;

import javax.annotation.Nullable;

public abstract class BaseContainerBlockEntity extends BlockEntityBase implements Container, MenuFactory {
    @Nullable
    protected Component name;

    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, CachedBlockState state) {
        super(type, pos, state);
    }

    /** Reads the saved fields; subclasses add their own. */
    public void readAdditional(NbtCompound tag) {
    }

    public boolean canOpen(PlayerEntity player) {
        return true;
    }

    public void setCustomName(@Nullable Component name) {
        this.name = name;
    }

    @Nullable
    public Component getCustomName() {
        return this.name;
    }

    public Component getName() {
        return this.name != null ? this.name : this.getDefaultName();
    }

    @Override
    public Component getDisplayName() {
        return this.getName();
    }

    /** Same as getDefaultName (the name the smoker and blast furnace override). */
    protected Component getTitle() {
        return null;
    }

    /** The title when no custom name is set. */
    protected Component getDefaultName() {
        return this.createMenuTitle();
    }

    /** Same as getDefaultName (the name BrewingStand overrides). */
    protected Component createMenuTitle() {
        return this.getTitle();
    }

    protected abstract AbstractContainerMenu createMenu(int containerId, PlayerInventory inventory);

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, PlayerInventory inventory, PlayerEntity player) {
        return this.canOpen(player) ? this.createMenu(containerId, inventory) : null;
    }
}
