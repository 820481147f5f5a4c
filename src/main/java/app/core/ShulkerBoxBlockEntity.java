/*
 * Keeps a 27-slot container whose lid animation runs as a small state machine. startOpen and
 * stopOpen count viewers and broadcast the count as a block event. triggerEvent turns that count
 * into OPENING or CLOSING, and the per-tick updateAnimation advances the progress until the lid
 * settles at OPENED or CLOSED. While the lid is opening, entities in the region it sweeps are
 * pushed along the facing direction. Items are saved and loaded unless a loot table is recorded in
 * their place. The viewer count and both progress values hold masked bits, so the rest of the code
 * goes through the static accessors instead of reading those fields directly.
 */
package app.core;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.IntStream;

import javax.annotation.Nullable;

public class ShulkerBoxBlockEntity extends LootableBlockEntity implements
        SidedInventory {
    public static final int COLUMNS = 9;
    public static final int ROWS = 3;
    /**
     * Sizes both the item list and ALL_SLOTS, so the two always cover the same 27 indices.
     */
    public static final int SLOT_COUNT = (9 * 3);
    public static final int OPEN_EVENT_ID = 1;
    public static final int ANIMATION_EVENT_ID = 10;
    public static final float OPEN_SPEED = 0.5F;
    public static final float OPEN_ANGLE = 270.0f;
    public static final String ITEMS_TAG = "Items";
    /**
     * Holds the indices 0 to 26, built in the static block and returned for every face, so
     * automation can reach every slot from any side.
     */
    private static final int[] ALL_SLOTS;
    /**
     * Replaced wholesale by loadItems and setItems rather than cleared in place.
     */
    private DefaultedList<ItemStack> items;
    /**
     * Counts the non-spectator viewers tracked by startOpen and stopOpen; it is masked, so use
     * getOpenCount and setOpenCount.
     */
    private int openCount;
    private LidState state;
    /**
     * Lid openness, kept between 0 and 1 by the clamping in updateAnimation; masked, so read it
     * through getOpenProgress.
     */
    private float progress;
    /**
     * Progress from the previous tick, used for interpolation and for the push region. This
     * initializer can use xor_key because static initialization finishes before any instance is
     * built.
     */
    private float prevProgress = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ xor_key));
    /**
     * Holds the colour passed to the first constructor or looked up from the block by the second;
     * getColor returns it as is, possibly null.
     */
    @Nullable
    private final DyeColor customName;

    /**
     * Starts with the lid closed, zero progress, zero viewers and every slot empty; the zero
     * values are stored already masked.
     */
    public ShulkerBoxBlockEntity(@Nullable DyeColor color, BlockPos pos,
                                 CachedBlockState state) {
        super(BlockEntityType.SHULKER_BOX, pos, state);
        this.progress = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ xor_key));
        this.openCount = (int) (0 ^ xor_key);
        this.items = DefaultedList.filled(SLOT_COUNT, ItemStack.EMPTY);
        this.state = LidState.CLOSED;
        this.customName = color;
    }

    /**
     * Same starting state as the other constructor, but the colour comes from the block in the
     * cached state.
     */
    public ShulkerBoxBlockEntity(BlockPos pos, CachedBlockState state) {
        super(BlockEntityType.SHULKER_BOX, pos, state);
        this.progress = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ xor_key));
        this.openCount = (int) (0 ^ xor_key);
        this.items = DefaultedList.filled(SLOT_COUNT, ItemStack.EMPTY);
        this.state = LidState.CLOSED;
        this.customName = ShulkerBoxBlock.getColorFromBlock(state.getBlock());
    }

    public static void tick(Level level, BlockPos pos, CachedBlockState state,
                            ShulkerBoxBlockEntity box) {
        box.updateAnimation(level, pos, state);
    }

    /**
     * Advances the lid by one tick. In OPENING it adds a fixed step each tick, clamps at 1,
     * switches to OPENED and notifies neighbours. In CLOSING it subtracts the same step, clamps at
     * 0 and switches to CLOSED. Only the opening branch pushes entities.
     */
    private void updateAnimation(Level level, BlockPos pos,
                                 CachedBlockState blockState) {

        // Must run before any progress write, so the previous value spans exactly this tick;
        // without it getInterpolatedProgress and the push region in moveEntities would measure the
        // wrong interval.
        setPrevProgress(this, getOpenProgress(this));

        switch (this.state) {
            // The settled states pin progress to their end values each tick, undoing any drift.
            case CLOSED -> setOpenProgress(this, 0.0F);
            case OPENING -> {
                setOpenProgress(this, getOpenProgress(this) + Float.intBitsToFloat((int) (lidStepBits ^ 0xb5d470550930ce6dL)));

                // Any overshoot past 1 is set back to exactly 1 on the tick the lid finishes
                // opening.
                if (getOpenProgress(this) >= 1.0F) {
                    this.state = LidState.OPENED;
                    setOpenProgress(this, 1.0F);
                    scheduleUpdate(level, pos, blockState);
                }

                // Runs after the clamp, so on the last opening tick the push region reaches
                // exactly from the previous progress to 1.
                moveEntities(level, pos, blockState);
            }
            case CLOSING -> {
                setOpenProgress(this, getOpenProgress(this) - Float.intBitsToFloat((int) (lidStepBits ^ 0xb5d470550930ce6dL)));

                // The mirror of the opening clamp: an undershoot below 0 becomes exactly 0 and the
                // lid counts as closed.
                if (getOpenProgress(this) <= 0.0F) {
                    this.state = LidState.CLOSED;
                    setOpenProgress(this, 0.0F);
                    scheduleUpdate(level, pos, blockState);
                }
            }
            case OPENED -> setOpenProgress(this, 1.0F);
        }
    }

    public LidState getState() {
        return this.state;
    }

    /**
     * Delta 1 makes getInterpolatedProgress return the current progress, so the box grows linearly
     * with openness; at progress 0 the scale factor is multiplied by 0.
     */
    public AxisAlignedBox getOpenShape(
            CachedBlockState state) {
        return Shulker.getProgressAabb(state.getValue(ShulkerBoxBlock.FACING),
                Float.intBitsToFloat((int) (peekScaleBits ^ 0xb7ec17f4d4880e58L)) * this.getInterpolatedProgress(1.0F));
    }

    /**
     * Runs only while the block is still a shulker box. The region is the slice the lid swept
     * between the previous and current progress, moved to the block position. Each entity whose
     * push reaction is not IGNORE is pushed by the slice size plus a fixed margin on each axis,
     * times the facing step. Facing up gives steps (0, 1, 0), so only Y is nonzero: ySize plus the
     * margin.
     */
    private void moveEntities(Level level, BlockPos pos, CachedBlockState state) {
        if (state.getBlock() instanceof ShulkerBoxBlock) {
            Direction direction = state.getValue(ShulkerBoxBlock.FACING);
            AxisAlignedBox aabb = Shulker.getProgressDeltaAabb(direction, getPrevProgress(this),
                    getOpenProgress(this)).move(pos);
            List<Entity2> list = level.getEntities(null, aabb);
            if (!list.isEmpty()) {
                for (int i = 0; i < list.size(); ++i) {
                    Entity2 entity = list.get(i);

                    if (entity.getPushReaction() != PushReaction.IGNORE) {
                        entity.pushEntity(TargetType.SHULKER_BOX,
                                new Vec32(
                                        (aabb.getXSize() + Double.longBitsToDouble(pushMarginBits ^ 0x6e64029e7309b04fL)) * direction.getStepX(),
                                        (aabb.getYSize() + Double.longBitsToDouble(pushMarginBits ^ 0x6e64029e7309b04fL)) * direction.getStepY(),
                                        (aabb.getZSize() + Double.longBitsToDouble(pushMarginBits ^ 0x6e64029e7309b04fL)) * direction.getStepZ()));
                    }
                }
            }
        }
    }

    @Override
    public int getSize() {
        return this.items.size();
    }

    /**
     * The open event carries the new viewer count as its data, and the count is stored first. A
     * count of 0 starts closing and a count of 1 starts opening. Any other count, such as 2 for a
     * second viewer, keeps the current lid state. Other event ids are passed to the superclass.
     */
    @Override
    public boolean triggerEvent(int eventId, int eventData) {
        if (eventId == OPEN_EVENT_ID) {
            setOpenCount(this, eventData);
            if (eventData == 0) {
                this.state = LidState.CLOSING;
                scheduleUpdate(((BlockEntityBase) this).getLevel(), this.pos, this.getBlockState());
            }

            if (eventData == 1) {
                this.state = LidState.OPENING;
                scheduleUpdate(((BlockEntityBase) this).getLevel(), this.pos, this.getBlockState());
            }

            return true;
        } else {
            return super.triggerEvent(eventId, eventData);
        }
    }

    /**
     * Both triggerEvent and updateAnimation notify neighbours through this one method, always with
     * flag value 3.
     */
    private static void scheduleUpdate(Level level, BlockPos pos,
                                       CachedBlockState state) {
        state.updateNeighbors(level, pos, 3);
    }

    /**
     * Spectators change nothing. A count driven below zero by extra stopOpen calls is reset to 0
     * before the increment, so the next opener counts as the first. Only the first viewer, count
     * 1, fires the open game event and sound. Pitch is a random float times a range plus a base.
     */
    @Override
    public void startOpen(PlayerEntity player) {
        if (!player.isSpectator()) {
            if (getOpenCount(this) < 0) {
                setOpenCount(this, 0);
            }

            setOpenCount(this, getOpenCount(this) + 1);
            this.level.blockEvent(this.pos, this.getBlockState().getBlock(),
                    OPEN_EVENT_ID, getOpenCount(this));
            if (getOpenCount(this) == 1) {
                this.level.gameEvent(player, GameEvent.CONTAINER_OPEN, this.pos);
                level.playSound(null, this.pos, SoundEvents.SHULKER_OPEN,
                        SoundSource.BLOCKS, Float.intBitsToFloat((int) (openVolumeBits ^ 0xc360caa483e2cebfL)),
                        this.level.random.nextFloat() * Float.intBitsToFloat((int) (openPitchRangeBits ^ 0xc360caa483e2cebfL)) + Float.intBitsToFloat((int) (openPitchBaseBits ^ 0xc360caa483e2cebfL)));
            }
        }

    }

    /**
     * Decrements with no lower bound and broadcasts the result. Every call that leaves the count
     * at or below zero fires the close event and sound; startOpen later repairs a negative count.
     */
    @Override
    public void stopOpen(PlayerEntity player) {
        if (!player.isSpectator()) {
            setOpenCount(this, getOpenCount(this) - 1);
            this.level.blockEvent(this.pos, this.getBlockState().getBlock(),
                    OPEN_EVENT_ID, getOpenCount(this));
            if (getOpenCount(this) <= 0) {
                this.level.gameEvent(player, GameEvent.CONTAINER_CLOSE, this.pos);
                level.playSound(null, this.pos,
                        SoundEvents.SHULKER_CLOSE, SoundSource.BLOCKS,
                        Float.intBitsToFloat((int) (closeVolumeBits ^ 0xc22b48cd03c748d2L)),
                        this.level.random.nextFloat() * Float.intBitsToFloat((int) (closePitchRangeBits ^ 0xc22b48cd03c748d2L)) + Float.intBitsToFloat((int) (closePitchBaseBits ^ 0xc22b48cd03c748d2L)));
            }
        }
    }

    @Override
    protected Component getDefaultName() {
        return new TranslatableText("container.shulkerBox");
    }

    @Override
    public void load(NbtCompound nbt) {
        super.load(nbt);
        this.loadItems(nbt);
    }

    /**
     * When writeLootTable reports that it wrote a loot table, the item list is not saved, so a box
     * with a pending loot table stores no items.
     */
    @Override
    protected void saveAdditional(NbtCompound nbt) {
        super.saveAdditional(nbt);
        if (!this.writeLootTable(nbt)) {
            InventoryHelper.saveItemsWithFlag(nbt, this.items, false);
        }
    }

    /**
     * The new empty list takes its size from getSize, which still reads the old list because the
     * argument is evaluated before the assignment. A recorded loot table, a missing Items tag or
     * one of another type leaves every slot empty.
     */
    public void loadItems(NbtCompound nbt) {
        this.items = DefaultedList.filled(this.getSize(), ItemStack.EMPTY);
        if (!this.readLootTable(nbt)) {
            if (nbt.hasTagOfType(ITEMS_TAG, 9)) {
                InventoryHelper.loadItems(nbt, this.items);
            }
        }
    }

    @Override
    protected DefaultedList<ItemStack> getItems() {
        return this.items;
    }

    @Override
    protected void setItems(DefaultedList<ItemStack> items) {
        this.items = items;
    }

    @Override
    public int[] getSlotsForFace(Direction dir) {
        return ALL_SLOTS;
    }

    /**
     * Refuses any stack whose item maps to a shulker box block, in every slot and from every side;
     * every other stack is accepted.
     */
    @Override
    public boolean canInsertItem(int slot, ItemStack stack, @Nullable Direction dir) {
        return !(Block2.getBlockOf(stack.getItem()) instanceof ShulkerBoxBlock);
    }

    @Override
    public boolean canExtractItem(int slot, ItemStack stack, Direction dir) {
        return true;
    }

    /**
     * Blends the previous and current progress; for example, delta 0.5 with previous 0.2 and
     * current 0.4 gives 0.3.
     */
    public float getInterpolatedProgress(float delta) {
        return MathHelper.lerp(delta, getPrevProgress(this), getOpenProgress(this));
    }

    @Nullable
    public DyeColor getColor() {
        return this.customName;
    }

    @Override
    protected AbstractContainerMenu createMenu(int syncId, PlayerInventory playerInventory) {
        return new ChestMenu(syncId, playerInventory,
                this);
    }

    /**
     * Only the settled CLOSED state counts; a lid that is still closing returns false even when
     * its progress is near 0.
     */
    public boolean isClosed() {
        return this.state == LidState.CLOSED;
    }

    // Counter and progress fields are stored XOR-masked with a key chosen at class load.
    public static int getOpenCount(ShulkerBoxBlockEntity box) {
        return (int) (box.openCount ^ xor_key);
    }

    /**
     * The int cast keeps the low 32 bits of the key, and XOR is its own inverse, so getOpenCount
     * returns the value set here.
     */
    public static void setOpenCount(ShulkerBoxBlockEntity box, int openCount) {
        box.openCount = (int) ((openCount) ^ xor_key);
    }

    /**
     * Works on the raw bit pattern; floatToRawIntBits keeps each NaN pattern instead of folding it
     * to one canonical value.
     */
    public static float getOpenProgress(ShulkerBoxBlockEntity box) {
        return Float.intBitsToFloat(((int) (Float.floatToRawIntBits(box.progress) ^ xor_key)));
    }

    public static void setOpenProgress(ShulkerBoxBlockEntity box, float progress) {
        box.progress = Float.intBitsToFloat(((int) ((Float.floatToRawIntBits(progress)) ^ xor_key)));
    }

    public static float getPrevProgress(ShulkerBoxBlockEntity box) {
        return Float.intBitsToFloat(((int) (Float.floatToRawIntBits(box.prevProgress) ^ xor_key)));
    }

    public static void setPrevProgress(ShulkerBoxBlockEntity box, float prevProgress) {
        box.prevProgress = Float.intBitsToFloat(((int) ((Float.floatToRawIntBits(prevProgress)) ^ xor_key)));
    }

    /**
     * triggerEvent enters OPENING or CLOSING, and updateAnimation leaves them for OPENED or
     * CLOSED; a closing event can cut an opening short.
     */
    public enum LidState {
        CLOSED,
        OPENING,
        OPENED,
        CLOSING
    }

    /**
     * Drawn fresh in the static block each time the class is initialized. saveAdditional writes
     * none of the masked fields, so no saved data depends on it.
     */
    private static final long xor_key;
    // Masked constants; each "Bits" value is unmasked with a second key where it is used.
    public static volatile long pushMarginBits;
    public static volatile long peekScaleBits;
    public static volatile long openVolumeBits;
    public static volatile long openPitchRangeBits;
    public static volatile long openPitchBaseBits;
    public static volatile long closePitchBaseBits;
    public static volatile long closePitchRangeBits;
    public static volatile long closeVolumeBits;
    public static volatile long peekScaleSeed;
    public static volatile long pushMarginSeed;
    public static volatile long openVolumeSeed;
    public static volatile long openPitchRangeSeed;
    public static volatile long openPitchBaseSeed;
    public static volatile long closeVolumeSeed;
    public static volatile long closePitchRangeSeed;
    public static volatile long closePitchBaseSeed;
    public static volatile long lidStepBits;
    /**
     * Declaration initializers and the static block run in textual order, so this seed is set
     * before the static block reads it.
     */
    public static volatile long lidStepSeed = -1168440956807268878L;

    static {
        peekScaleSeed = -1301335224079599350L;
        pushMarginSeed = 863799467275948902L;
        openVolumeSeed = -7386915135066801683L;
        openPitchRangeSeed = -7386915135028316896L;
        openPitchBaseSeed = -7386915135072985205L;
        closeVolumeSeed = -7478256060671230080L;
        closePitchRangeSeed = -7478256060633205939L;
        closePitchBaseSeed = -7478256060673746458L;
        // Each Bits value comes from its seed and a shared constant; each use site applies its own
        // constant and narrows to int when it needs a float.
        closePitchBaseBits = closePitchBaseSeed ^ 0x5a1cad76c0803752L;
        closePitchRangeBits = closePitchRangeSeed ^ 0x5a1cad76c0803752L;
        closeVolumeBits = closeVolumeSeed ^ 0x5a1cad76c0803752L;
        openPitchBaseBits = openPitchBaseSeed ^ 0x5a1cad76c0803752L;
        openPitchRangeBits = openPitchRangeSeed ^ 0x5a1cad76c0803752L;
        openVolumeBits = openVolumeSeed ^ 0x5a1cad76c0803752L;
        pushMarginBits = pushMarginSeed ^ 0x5a1cad76c0803752L;
        peekScaleBits = peekScaleSeed ^ 0x5a1cad76c0803752L;
        lidStepBits = lidStepSeed ^ 0x5a1cad76c0803752L;
        // Drawn after the Bits values, which do not depend on it, and before any instance can read
        // it.
        xor_key = ThreadLocalRandom.current().nextLong();
        ALL_SLOTS = IntStream.range(0, SLOT_COUNT).toArray();
    }
}
