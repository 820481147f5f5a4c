/*
 * Implements a five-slot lootable hopper container. When its cooldown runs out on a server tick,
 * it pushes one item into the container it faces, and pulls one item from the container above or
 * absorbs item entities lying over it. tickTransfer and entityInside both go through tryMoveItems.
 * That method checks the side, the cooldown and the TRIGGERED flag, runs the push path
 * (pullFromSource) and a supplied pull action, and sets an 8-tick cooldown after any move.
 * transferItem and insertIntoSlot do the slot-by-slot insertion for every path and can reset an
 * empty target hopper's cooldown. Cooldown and last update time are stored XOR-masked with a
 * per-run seed, so they are read and written only through the static accessors.
 */
package app.core;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.Nullable;

public class HopperBlockEntity extends LootableBlockEntity implements SuckingShape {
    public static final int TRANSFER_COOLDOWN = 8;
    /**
     * Slot count for a newly built hopper; load keeps whatever size the list already has, through
     * getSize.
     */
    public static final int INVENTORY_SIZE = 5;
    private DefaultedList<ItemStack> items;
    /**
     * Held XOR-masked, so the raw field means nothing and is used only through getTransferCooldown
     * and setTransferCooldown. A positive value means waiting, and a value above 8 blocks the
     * empty-hopper reset in insertIntoSlot.
     */
    private int transferCooldown;
    /**
     * Game time of the last tickTransfer, also masked; insertIntoSlot compares it between two
     * hoppers to decide which one gets a one-tick shorter cooldown.
     */
    private long lastUpdateTime;
    /**
     * Static fields initialize in declaration order, so these are read once at class load to build
     * the offsets below. Writing them later leaves those offsets unchanged, while writing an
     * offset field takes effect at its next use.
     */
    public static volatile long rawOffsetF = -786782159321103769L;
    public static volatile long rawOffsetE = 7334475173865598425L;
    public static volatile long rawOffsetD = 3804467099910425989L;
    public static volatile long rawOffsetC = 2484020114749492041L;
    public static volatile long rawOffsetB = -2748014097106103449L;
    public static volatile long rawOffsetA = 749148260127848719L;
    // Per-run random mask applied to the stored cooldown and update time
    private static final long xorSeed = ThreadLocalRandom.current().nextLong();
    // Offsets are kept as masked double bit patterns and decoded with a second mask at each use
    public static volatile long centerOffset = rawOffsetF ^ 0x66fadd7351f3be28L;
    public static volatile long boxExpansion = rawOffsetE ^ 0x66fadd7351f3be28L;
    public static volatile long xOffset = rawOffsetD ^ 0x66fadd7351f3be28L;
    public static volatile long yOffset = rawOffsetC ^ 0x66fadd7351f3be28L;
    public static volatile long zOffset = rawOffsetB ^ 0x66fadd7351f3be28L;
    public static volatile long pickupOffset = rawOffsetA ^ 0x66fadd7351f3be28L;

    public HopperBlockEntity(BlockPos pos, CachedBlockState state) {
        super(BlockEntityType.HOPPER, pos, state);
        // Seeding with 0 ^ xorSeed makes both fields decode to 0; a raw 0 would decode to the seed
        // instead.
        this.lastUpdateTime = 0L ^ xorSeed;
        this.transferCooldown = (int) (0 ^ xorSeed);
        this.items = DefaultedList.filled(INVENTORY_SIZE, ItemStack.EMPTY);
        // A new hopper starts at -1, so its first tick decrements to -2, finds no cooldown and
        // acts.
        setTransferCooldown(this, -1);
    }

    @Override
    public void load(NbtCompound tag) {
        super.load(tag);
        // Rebuilds an empty list of the current size before reading, so slots absent from the tag
        // end up empty instead of keeping old stacks.
        this.items = DefaultedList.filled(this.getSize(), ItemStack.EMPTY);
        // When readLootTable reports a loot table, the stored items are not read and the slots
        // stay empty.
        if (!this.readLootTable(tag)) {
            InventoryHelper.loadItems(tag, this.items);
        }
        // The tag holds the unmasked value; setTransferCooldown applies this run's mask.
        setTransferCooldown(this, tag.getInt("TransferCooldown"));
    }

    @Override
    protected void save(NbtCompound tag) {
        super.save(tag);
        if (!this.writeLootTable(tag)) {
            InventoryHelper.saveItems(tag, this.items);
        }
        // Writes the decoded value, so the saved number stays valid in a later run that has a
        // different seed.
        tag.setInt("TransferCooldown", getTransferCooldown(this));
    }

    @Override
    public int getSize() {
        return this.items.size();
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // Calls unpackLoot with no player before touching any slot, as setItem does.
        this.unpackLoot((PlayerEntity)null);
        return InventoryHelper.takeFromSlots(this.getItems(), slot, amount);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        this.unpackLoot((PlayerEntity)null);
        this.getItems().set(slot, stack);
        // Clamps after storing, mutating the same stack object the slot now holds; a 70-item stack
        // with a limit of 64 ends as 64 in the slot.
        if (stack.getCount() > this.getMaxStackSize()) {
            stack.setCount(this.getMaxStackSize());
        }
    }

    @Override
    protected Component getDefaultName() {
        return new TranslatableText("container.hopper");
    }

    public static void tickTransfer(Level level, BlockPos pos, CachedBlockState state, HopperBlockEntity hopper) {
        // Decrement, then reset to 0 when the result is not positive, so an idle hopper stays near
        // 0 instead of drifting negative. After a move sets 8, the counter reads 7 through 0 and
        // the hopper acts again on the eighth tick.
        setTransferCooldown(hopper, getTransferCooldown(hopper) - 1);
        // Recorded before any move, so insertIntoSlot compares this tick's time for the acting
        // hopper.
        setLastUpdateTime(hopper, level.getGameTime());
        if (!hopper.isOnCooldown()) {
            hopper.setCooldown(0);
            // The pull action is passed as a lambda so tryMoveItems runs it only when the hopper
            // still has room.
            tryMoveItems(level, pos, state, hopper, () -> suckInItems(level, hopper));
        }

    }

    private static boolean tryMoveItems(Level level, BlockPos pos, CachedBlockState state, HopperBlockEntity hopper, BooleanSupplier suckAction) {
        // Client-side levels never move items.
        if (level.isClientSide) {
            return false;
        } else {
            // Needs the state's TRIGGERED flag to be true. The cooldown is checked again because
            // entityInside reaches here without the reset in tickTransfer.
            if (!hopper.isOnCooldown() && state.getValue(DropperBlock.TRIGGERED)) {
                boolean moved = false;
                if (!hopper.isEmpty()) {
                    // Pushes at most one item out of this hopper into the container in its facing
                    // direction.
                    moved = pullFromSource(level, pos, state, hopper);
                }

                if (!hopper.isFull()) {
                    // Runs even after a successful push, so one call can both push and pull; |=
                    // keeps moved true if either succeeded.
                    moved |= suckAction.getAsBoolean();
                }

                if (moved) {
                    // A fixed 8-tick wait after any move; insertIntoSlot may lower it if this
                    // hopper is later filled from empty.
                    hopper.setCooldown(8);
                    setChanged(level, pos, state);
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * True only when every slot holds a stack at its maximum count; one empty or partly filled
     * slot gives false, and an empty list gives true.
     */
    private boolean isFull() {
        Iterator iterator = this.items.iterator();

        ItemStack stack;
        do {
            if (!iterator.hasNext()) {
                return true;
            }

            stack = (ItemStack)iterator.next();
        } while(!stack.isEmpty() && stack.getCount() == stack.getMaxStackSize());

        return false;
    }

    private static boolean pullFromSource(Level level, BlockPos pos, CachedBlockState state, Container container) {
        Container target = findContainerForBlock(level, pos, state);
        if (target == null) {
            return false;
        } else {
            // Inserts through the target's face that points back at this hopper.
            Direction side = state.getValue(DropperBlock.FACING).getOpposite();
            // A target whose face slots are all full is skipped before the take-and-restore loop
            // below.
            if (isFullOnFace(target, side)) {
                return false;
            } else {
                for(int slot = 0; slot < container.getSize(); ++slot) {
                    if (!container.getItem(slot).isEmpty()) {
                        ItemStack original = container.getItem(slot).copy();
                        // Removes one item and offers it to the target; on success exactly one
                        // item has moved and the method returns.
                        ItemStack remainder = transferItem(container, target, container.removeItem(slot, 1), side);
                        if (remainder.isEmpty()) {
                            target.setChanged();
                            return true;
                        }

                        // Restores the slot from the copy made before removal, undoing the
                        // one-item take when the target refused it.
                        container.setItem(slot, original);
                    }
                }

                return false;
            }
        }
    }

    private static IntStream getSlotsForFace(Container container, Direction side) {
        // A sided container exposes only the slots listed for that face; any other container
        // exposes every slot.
        return container instanceof SidedInventory ? IntStream.of(((SidedInventory)container).getSlotsForFace(side)) : IntStream.range(0, container.getSize());
    }

    private static boolean isFullOnFace(Container container, Direction side) {
        // allMatch is true on an empty slot list, so a face with no slots counts as full and
        // blocks pushing.
        return getSlotsForFace(container, side).allMatch((slot) -> {
            ItemStack stack = container.getItem(slot);
            return stack.getCount() >= stack.getMaxStackSize();
        });
    }

    private static boolean isEmptyOnFace(Container container, Direction side) {
        // Likewise true when the face has no slots.
        return getSlotsForFace(container, side).allMatch((slot) -> container.getItem(slot).isEmpty());
    }

    public static boolean suckInItems(Level level, SuckingShape hopper) {
        // Looks for a container one block above the suck point; when one exists, item entities are
        // not considered.
        Container source = getSourceContainer(level, hopper);
        if (source != null) {
            Direction side = Direction.DOWN;
            // anyMatch stops at the first slot that gives up an item, so at most one item is
            // pulled per call.
            return !isEmptyOnFace(source, side) && getSlotsForFace(source, side).anyMatch((slot) -> tryPullSlot(hopper, source, slot, side));
        } else {
            // Returns true at the first entity absorbed completely; a partial pickup still shrinks
            // that entity, but the search goes on.
            Iterator iterator = getItemEntitiesAbove(level, hopper).iterator();

            ItemEntity itemEntity;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                itemEntity = (ItemEntity)iterator.next();
            } while(!pickupItemEntity(hopper, itemEntity));

            return true;
        }
    }

    private static boolean tryPullSlot(SuckingShape hopper, Container source, int slot, Direction side) {
        ItemStack stack = source.getItem(slot);
        // A sided source may refuse extraction from this slot through the down face.
        if (stack.isEmpty() || !canExtractItem(source, stack, slot, side)) {
            return false;
        } else {
            ItemStack original = stack.copy();
            // A null side makes transferItem try every hopper slot in index order.
            ItemStack remainder = transferItem(source, hopper, source.removeItem(slot, 1), (Direction)null);
            if (remainder.isEmpty()) {
                source.setChanged();
                return true;
            } else {
                source.setItem(slot, original);
                return false;
            }
        }
    }

    public static boolean pickupItemEntity(Container container, ItemEntity itemEntity) {
        boolean pickedUp = false;
        // Works on a copy, then either discards the entity or hands it the leftover, so the
        // entity's own stack object is never inserted.
        ItemStack stack = itemEntity.getItem().copy();
        ItemStack remainder = transferItem((Container)null, container, stack, (Direction)null);
        if (remainder.isEmpty()) {
            pickedUp = true;
            itemEntity.discard();
        } else {
            itemEntity.setItem(remainder);
        }

        // True only for a full pickup; a partial one changes the entity yet reports false.
        return pickedUp;
    }

    /**
     * Returns what could not be inserted: for a 10-item stack where only 4 fit, a 6-item stack; an
     * empty result means everything went in.
     */
    public static ItemStack transferItem(@Nullable Container source, Container target, ItemStack stack, @Nullable Direction side) {
        // Face slots are used only when the target is sided and a side is given; otherwise every
        // slot is tried.
        if (target instanceof SidedInventory && side != null) {
            SidedInventory sidedTarget = (SidedInventory)target;
            int[] slots = sidedTarget.getSlotsForFace(side);

            for(int i = 0; i < slots.length && !stack.isEmpty(); ++i) {
                stack = insertIntoSlot(source, target, stack, slots[i], side);
            }
        } else {
            int size = target.getSize();

            for(int slot = 0; slot < size && !stack.isEmpty(); ++slot) {
                stack = insertIntoSlot(source, target, stack, slot, side);
            }
        }
        return stack;
    }

    private static boolean canInsertItem(Container container, ItemStack stack, int slot, @Nullable Direction side) {
        if (!container.canPlaceItem(slot, stack)) {
            return false;
        } else {
            return !(container instanceof SidedInventory) || ((SidedInventory)container).canInsertItem(slot, stack, side);
        }
    }

    private static boolean canExtractItem(Container container, ItemStack stack, int slot, Direction side) {
        return !(container instanceof SidedInventory) || ((SidedInventory)container).canExtractItem(slot, stack, side);
    }

    private static ItemStack insertIntoSlot(@Nullable Container source, Container target, ItemStack stack, int slot, @Nullable Direction side) {
        ItemStack existing = target.getItem(slot);
        if (canInsertItem(target, stack, slot, side)) {
            boolean changed = false;
            // Captured before inserting, so the cooldown reset below fires only when the first
            // item lands in a fully empty hopper.
            boolean wasEmpty = target.isEmpty();
            if (existing.isEmpty()) {
                // The incoming stack object itself is stored, and EMPTY is returned in its place
                // so the caller stops using it.
                target.setItem(slot, stack);
                stack = ItemStack.EMPTY;
                changed = true;
            } else if (canMergeStacks(existing, stack)) {
                // Room is measured against the incoming stack's limit: with 60 existing, 10
                // incoming and a limit of 64, space is 4, 4 move and 6 are returned.
                int space = stack.getMaxStackSize() - existing.getCount();
                int moved = Math.min(stack.getCount(), space);
                stack.shrink(moved);
                existing.grow(moved);
                changed = moved > 0;
            }

            if (changed) {
                if (wasEmpty && target instanceof HopperBlockEntity) {
                    HopperBlockEntity targetHopper = (HopperBlockEntity)target;
                    // A cooldown above 8 is left alone. Otherwise the newly filled hopper waits 8
                    // ticks, or 7 when fed by a hopper whose recorded update time is not later
                    // than its own.
                    if (!targetHopper.hasLongCooldown()) {
                        int delayReduction = 0;
                        if (source instanceof HopperBlockEntity) {
                            HopperBlockEntity sourceHopper = (HopperBlockEntity)source;
                            if (getLastUpdateTime(targetHopper) >= getLastUpdateTime(sourceHopper)) {
                                delayReduction = 1;
                            }
                        }

                        targetHopper.setCooldown(8 - delayReduction);
                    }
                }

                target.setChanged();
            }
        }

        return stack;
    }

    @Nullable
    private static Container findContainerForBlock(Level level, BlockPos pos, CachedBlockState state) {
        Direction facing = state.getValue(DropperBlock.FACING);
        // Looks at the neighbouring block in the hopper's facing direction.
        return findContainer(level, pos.relative(facing));
    }

    @Nullable
    private static Container getSourceContainer(Level level, SuckingShape hopper) {
        // The +1.0 on the height moves the lookup one block up from the suck point.
        return findContainerAt(level, hopper.getSuckRange(), hopper.getSuckHeight() + 1.0D, hopper.getSuckDepth());
    }

    public static List<ItemEntity> getItemEntitiesAbove(Level level, SuckingShape hopper) {
        return hopper.getShape().toAabbs().stream().flatMap((box) -> {
            // Each box of the hopper shape is shifted by the suck point minus the decoded pickup
            // offset and queried for live item entities. The results are concatenated without
            // removing duplicates, so an entity touching two boxes appears twice.
            return level.getEntitiesOfClass(ItemEntity.class, box.move(hopper.getSuckRange() - Double.longBitsToDouble(pickupOffset ^ 0x537f5f2cc8f60727L), hopper.getSuckHeight() - Double.longBitsToDouble(pickupOffset ^ 0x537f5f2cc8f60727L), hopper.getSuckDepth() - Double.longBitsToDouble(pickupOffset ^ 0x537f5f2cc8f60727L)), EntitySelector.ALIVE).stream();
        }).collect(Collectors.toList());
    }

    @Nullable
    public static Container findContainer(Level level, BlockPos pos) {
        // Adds the same decoded offset to each integer coordinate, then hands off to
        // findContainerAt.
        return findContainerAt(level, pos.getX() + Double.longBitsToDouble(centerOffset ^ 0xac0e14b83ffebc4fL), pos.getY() + Double.longBitsToDouble(centerOffset ^ 0xac0e14b83ffebc4fL), pos.getZ() + Double.longBitsToDouble(centerOffset ^ 0xac0e14b83ffebc4fL));
    }

    @Nullable
    private static Container findContainerAt(Level level, double x, double y, double z) {
        Object container = null;
        // The point becomes a block position for the block checks, while the entity search below
        // uses the exact point.
        BlockPos pos = new BlockPos(x, y, z);
        CachedBlockState state = level.getBlockState(pos);
        Block2 block = state.getBlock();
        if (block instanceof StateMapper) {
            // A block of type StateMapper supplies its container through getShape rather than
            // through a block entity.
            container = ((StateMapper)block).getShape(state, level, pos);
        } else if (state.isBlockEntityProvider()) {
            BlockEntityBase blockEntity = level.getBlockEntity(pos);
            if (blockEntity instanceof Container) {
                container = (Container)blockEntity;
                if (container instanceof ChestBlockEntity && block instanceof ChestBlock) {
                    // A chest block entity is replaced by what ChestBlock.getContainer returns for
                    // this state and position.
                    container = ChestBlock.getContainer((ChestBlock)block, state, level, pos, true);
                }
            }
        }

        if (container == null) {
            // Only when no block container was found, entities matching CONTAINER_ENTITY are
            // searched within a cube around the point, whose half-width is the decoded expansion.
            List entities = level.getEntities((Entity2)null, new AxisAlignedBox(x - Double.longBitsToDouble(boxExpansion ^ 0x3cd3973cc9dd93f1L), y - Double.longBitsToDouble(boxExpansion ^ 0x3cd3973cc9dd93f1L), z - Double.longBitsToDouble(boxExpansion ^ 0x3cd3973cc9dd93f1L), x + Double.longBitsToDouble(boxExpansion ^ 0x3cd3973cc9dd93f1L), y + Double.longBitsToDouble(boxExpansion ^ 0x3cd3973cc9dd93f1L), z + Double.longBitsToDouble(boxExpansion ^ 0x3cd3973cc9dd93f1L)), EntitySelector.CONTAINER_ENTITY);
            if (!entities.isEmpty()) {
                // With several candidates, one is picked with the level's random generator, so
                // repeated calls may return different entities.
                container = (Container)entities.get(level.random.nextInt(entities.size()));
            }
        }

        return (Container)container;
    }

    private static boolean canMergeStacks(ItemStack first, ItemStack second) {
        // Stacks merge only when item, damage and tag data all match and the existing stack is not
        // already above its limit.
        if (!first.is(second.getItem())) {
            return false;
        } else if (first.getDamageValue() != second.getDamageValue()) {
            return false;
        } else if (first.getCount() > first.getMaxStackSize()) {
            return false;
        } else {
            return ItemStack.tagMatches(first, second);
        }
    }

    @Override
    public double getSuckRange() {
        // Each suck coordinate is the block coordinate plus its own decoded offset;
        // getSourceContainer and getItemEntitiesAbove build on these values.
        return this.pos.getX() + Double.longBitsToDouble(xOffset ^ 0x6dd6f3d8f021f3adL);
    }

    @Override
    public double getSuckHeight() {
        return this.pos.getY() + Double.longBitsToDouble(yOffset ^ 0x7b63de517b623561L);
    }

    @Override
    public double getSuckDepth() {
        return this.pos.getZ() + Double.longBitsToDouble(zOffset ^ 0x80c7cace51ca2d4fL);
    }

    private void setCooldown(int cooldown) {
        setTransferCooldown(this, cooldown);
    }

    private boolean isOnCooldown() {
        return getTransferCooldown(this) > 0;
    }

    private boolean hasLongCooldown() {
        // Strictly above 8, so the regular post-move cooldown of 8 still counts as short.
        return getTransferCooldown(this) > 8;
    }

    @Override
    protected DefaultedList<ItemStack> getItems() {
        return this.items;
    }

    @Override
    protected void setItems(DefaultedList<ItemStack> items) {
        this.items = items;
    }

    public static void entityInside(Level level, BlockPos pos, CachedBlockState state, Entity2 entity, HopperBlockEntity hopper) {
        // The entity's box is moved into block-local coordinates by subtracting the position, then
        // tested for overlap with the hopper shape.
        if (entity instanceof ItemEntity && VoxelShapes.joinIsNotEmpty(VoxelShapes.fromBox(entity.getBoundingBox().move((double)(-pos.getX()), (double)(-pos.getY()), (double)(-pos.getZ()))), hopper.getShape(), BooleanOp.AND)) {
            // Goes through tryMoveItems, so the client, cooldown and TRIGGERED checks apply, and a
            // push may happen alongside the pickup.
            tryMoveItems(level, pos, state, hopper, () -> pickupItemEntity(hopper, (ItemEntity)entity));
        }

    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, PlayerInventory playerInventory) {
        return new HopperMenu(containerId, playerInventory, this);
    }

    public static int getTransferCooldown(HopperBlockEntity hopperBlockEntity) {
        // The int is widened to long with sign extension, XORed, then cut back to int. The low 32
        // bits depend only on the low bits of field and seed, so a set followed by a get returns
        // the original value; -1, for example, comes back as -1.
        return (int)(hopperBlockEntity.transferCooldown ^ xorSeed);
    }

    public static void setTransferCooldown(HopperBlockEntity hopperBlockEntity, int cooldown) {
        hopperBlockEntity.transferCooldown = (int)(cooldown ^ xorSeed);
    }

    public static long getLastUpdateTime(HopperBlockEntity hopperBlockEntity) {
        // The same mask works in both directions because x ^ s ^ s equals x.
        return hopperBlockEntity.lastUpdateTime ^ xorSeed;
    }

    public static void setLastUpdateTime(HopperBlockEntity hopperBlockEntity, long updateTime) {
        hopperBlockEntity.lastUpdateTime = updateTime ^ xorSeed;
    }
}
