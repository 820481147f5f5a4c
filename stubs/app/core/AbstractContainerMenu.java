// Stand-in for the base game's container menu base (slots, carried stack, listeners) (host class, not rebuilt).
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

public abstract class AbstractContainerMenu {
    public final int containerId;
    private final MenuType<?> menuType;
    public final DefaultedList<ItemSlotHandler> slots = DefaultedList.newList();
    private final List<AdvancementListener> slotListeners = new ArrayList<>();
    protected ContainerListener synchronizer;
    private ItemStack carried = ItemStack.EMPTY;
    private int stateId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return this.menuType;
    }

    protected ItemSlotHandler addSlot(ItemSlotHandler slot) {
        this.slots.add(slot);
        return slot;
    }

    public ItemSlotHandler getSlot(int index) {
        return this.slots.get(index);
    }

    public int getStateId() {
        return this.stateId;
    }

    public int nextStateId() {
        this.stateId = this.stateId + 1 & 32767;
        return this.stateId;
    }

    public ItemStack getCarried() {
        return this.carried;
    }

    public void setCarried(ItemStack stack) {
        this.carried = stack;
    }

    public void setSynchronizer(ContainerListener synchronizer) {
        this.synchronizer = synchronizer;
    }

    public void addSlotListener(AdvancementListener listener) {
        this.slotListeners.add(listener);
    }

    public void removeSlotListener(AdvancementListener listener) {
        this.slotListeners.remove(listener);
    }

    /**
     * Empty here; the base game sends changed slots and data to its listeners and synchronizer.
     */
    public void broadcastChanges() {
    }


    public void setRemoteSlot(int slot, ItemStack stack) {
    }

    public void setItem(int slot, int stateId, ItemStack stack) {
        this.getSlot(slot).insertStack(stack);
        this.stateId = stateId;
    }

    public void setData(int id, int data) {
    }

    public void slotsChanged(Container container) {
    }

    /**
     * Empty here, unlike the base game, which moves stacks between the carried stack and the
     * slots.
     */
    public void clicked(int slot, int button, ClickType type, PlayerEntity player) {
    }

    public boolean clickMenuButton(PlayerEntity player, int id) {
        return false;
    }

    /**
     * Always true here; in the base game this method is abstract.
     */
    public boolean stillValid(PlayerEntity player) {
        return true;
    }

    /**
     * Always true here; the base game also checks the block at the position and the player's
     * distance from it.
     */
    protected static boolean stillValid(ContextLookup access, PlayerEntity player, Block2 block) {
        return true;
    }

    public ItemStack quickMoveStack(PlayerEntity player, int index) {
        return ItemStack.EMPTY;
    }

    public void removed(PlayerEntity player) {
    }

    public boolean canTakeItemForPickAll(ItemStack stack, ItemSlotHandler slot) {
        return true;
    }


    public static int getRedstoneSignalFromContainer(Container container) {
        if (container == null) {
            return 0;
        }
        int filled = 0;
        float total = 0.0F;
        for (int i = 0; i < container.getSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (!stack.isEmpty()) {
                total += (float) stack.getCount() / (float) Math.min(container.getMaxStackSize(), stack.getMaxStackSize());
                filled++;
            }
        }
        total /= (float) Math.max(1, container.getSize());
        return (int) Math.floor(total * 14.0F) + (filled > 0 ? 1 : 0);
    }

    public static int getRedstoneSignalFromBlockEntity(BlockEntityBase blockEntity) {
        return blockEntity instanceof Container ? getRedstoneSignalFromContainer((Container) blockEntity) : 0;
    }

    public static int getRedstoneSignal(Object source) {
        return source instanceof Container ? getRedstoneSignalFromContainer((Container) source) : 0;
    }

    public OptionalInt findSlot(Container container, int slot) { return OptionalInt.empty(); }
    protected void onTake(PlayerEntity pPlayer, ItemStack pStack) {}
    public void createResult() {}
    public void onCraftingStart(Container inventory) {}
    public void onOpen(PlayerEntity playerIn) {}
    public boolean canMergeSlot(ItemStack stack, ItemSlotHandler slotIn) { return false; }
    public boolean mayPickup(PlayerEntity user) { return false; }
    public boolean canDropIntoSlot(ItemStack stack, ItemSlotHandler slot) { return false; }
    public void onClosed(PlayerEntity player) {}
    protected boolean isValidIngredient(ItemStack stack) { return false; }
    /** Takes over another menu's remote (client-known) state before becoming current again (plain: nothing kept). */
    public void transferState(AbstractContainerMenu other) {
    }
    protected final java.util.List<DataSlot> dataSlots = new java.util.ArrayList<>();

    protected DataSlot addDataSlot(DataSlot slot) {
        this.dataSlots.add(slot);
        return slot;
    }

    protected void addDataSlots(IntStorage data) {
        for (int i = 0; i < data.size(); ++i) {
            final int index = i;
            this.addDataSlot(new DataSlot() {
                @Override
                public int get() {
                    return data.get(index);
                }

                @Override
                public void set(int value) {
                    data.set(index, value);
                }
            });
        }
    }

    /** Moves the stack into the slots [start, end) (plain: nothing moves). */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        return false;
    }
    /** Fails when the container has fewer slots than the menu lays out. */
    protected static void checkContainerSize(Container container, int minSize) {
        if (container.getSize() < minSize) {
            throw new IllegalArgumentException("Container size " + container.getSize() + " is smaller than expected " + minSize);
        }
    }
    /** Fails when the data holder has fewer values than the menu reads. */
    protected static void checkContainerDataCount(IntStorage data, int minCount) {
        if (data.size() < minCount) {
            throw new IllegalArgumentException("Container data count " + data.size() + " is smaller than expected " + minCount);
        }
    }

    /** Hands every stack of the container back to the player's inventory (a stack that does not fit is lost). */
    protected void clearContainer(PlayerEntity player, Container container) {
        // The base game drops a stack that does not fit instead of losing it.
        for (int i = 0; i < container.getSize(); ++i) {
            player.getInventory().add(container.removeItemNoUpdate(i));
        }
    }
}
