// Stand-in for the base game's player ender chest inventory (host class, not rebuilt).
package app.core;

public class PlayerEnderChestContainer implements Container {
    private final DefaultedList<ItemStack> items = DefaultedList.filled(27, ItemStack.EMPTY);
    private BlockEntityBase activeChest;

    public void setActiveChest(BlockEntityBase chest) {
        this.activeChest = chest;
    }

    public boolean isActiveChest(BlockEntityBase chest) {
        return this.activeChest == chest;
    }

    @Override
    public int getSize() {
        return this.items.size();
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : this.items) {
            if (!stack.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return this.items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return this.getItem(slot).split(amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = this.items.get(slot);
        this.items.set(slot, ItemStack.EMPTY);
        return stack;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        this.items.set(slot, stack);
    }

    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(PlayerEntity player) {
        return true;
    }

    @Override
    public void reset() {
        this.items.clear();
    }
}
