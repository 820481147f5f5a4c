// Stand-in for the base game's container block entity base (host class, not rebuilt): a block entity with slots, a custom name and a menu.
package app.core;

import javax.annotation.Nullable;

public abstract class BaseContainerBlockEntity extends BlockEntityBase implements Container, ResourceProvider2 {
    @Nullable
    protected Component name;

    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, CachedBlockState state) {
        super(type, pos, state);
    }

    /** Container's slot count; subclasses give it as getSize or getContainerSize. */
    @Override
    public int getSize() {
        return this.getContainerSize();
    }

    /** Resettable's reset = emptying the slots (clearContent, which the loot containers override). */
    @Override
    public void reset() {
        this.clearContent();
    }

    /** Load and save hooks: the subclasses name them readAdditional / loadFromNbt / readNbt and
     *  saveToNbt / writeNbt / save(tag); each reads or writes its own fields and calls up here. */
    public void readAdditional(NbtCompound tag) {
    }

    public void loadFromNbt(NbtCompound tag) {
    }

    public void readNbt(NbtCompound tag) {
    }

    protected void saveToNbt(NbtCompound tag) {
    }

    protected void writeNbt(NbtCompound tag) {
    }

    protected void save(NbtCompound tag) {
    }

    /** A locked container opens only for a spectator or a player holding the key item. */
    public static boolean canUnlock(PlayerEntity player, ItemLock lock, Component name) {
        return player.isSpectator() || lock.matches(player.getMainHandItem());
    }

    public boolean canOpen(PlayerEntity player) {
        return true;
    }

    public void setCustomName(@Nullable Component name) {
        this.name = name;
    }

    public boolean hasCustomName() {
        return this.name != null;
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
