/*
 * Models a frame entity hung on a block face that holds at most one item, kept as a one-count
 * copy, plus a rotation step, both in synched entity data. Interaction either places the held item
 * or advances the rotation, and damage either pops the item out or breaks the frame. dropItem
 * decides whether the item and the frame item spawn, based on game rules, the breaker's instabuild
 * ability and a drop chance. The fixed flag and the drop chance live in masked fields that only
 * the static helpers at the end read or write. Whenever a stack leaves the frame, removeItemStack
 * clears its frame link and, for a filled map, the map's record of this frame.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

import org.apache.commons.lang3.Validate;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ItemFrame extends AbstractHangingEntity {

    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Synched keys for the held stack and the rotation; defineSynchedData gives them EMPTY and 0.
     */
    private static final EntityDataKey<ItemStack> ITEM = SynchedEntityData.defineId(ItemFrame.class, DataSerializers.ITEM_STACK);
    private static final EntityDataKey<Integer> ROTATION = SynchedEntityData.defineId(ItemFrame.class, DataSerializers.INTEGER);
    // Per-run mask applied to the stored drop chance and flags.
    private static final long XOR_KEY = ThreadLocalRandom.current().nextLong();
    /**
     * Holds the fixed bit XOR the key. Only isFixed and setFixed touch it, and setFixed rewrites
     * the whole value.
     */
    private int flags;
    /**
     * Holds the raw float bits XOR the low 32 bits of the key, since the int cast keeps only
     * those. Decoding repeats the XOR and returns the exact stored bits.
     */
    private float dropChance;
    /**
     * Rotation values are reduced modulo 8 in setRotationWithUpdate and getAnalogOutput.
     */
    public static final int ROTATION_COUNT = 8;

    /**
     * Both constructors seed flags and dropChance with masked zeros. The field default 0 would
     * decode to the key's low bits and leave isFixed arbitrary. The drop chance then starts at
     * 1.0.
     */
    public ItemFrame(EntityType<? extends ItemFrame> frameType, Level level) {
        super(frameType, level);
        this.flags = (int) (0L ^ XOR_KEY);
        this.dropChance = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ XOR_KEY));
        setDropChance(this, 1.0F);
    }

    public ItemFrame(Level level, BlockPos pos, Direction direction) {
        this(EntityType.ITEM_FRAME, level, pos, direction);
    }

    /**
     * setFacing runs last because it needs the position set by the superclass to place the
     * bounding box.
     */
    public ItemFrame(EntityType<? extends ItemFrame> frameType, Level level, BlockPos pos, Direction direction) {
        super(frameType, level, pos);
        this.flags = (int) (0L ^ XOR_KEY);
        this.dropChance = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ XOR_KEY));
        setDropChance(this, 1.0F);
        this.setFacing(direction);
    }

    @Override
    protected float getEyeHeight(Pose pose, BoxSize box) {
        return 0.0F;
    }

    @Override
    protected void defineSynchedData() {
        this.getEntityData().define(ITEM, ItemStack.EMPTY);
        this.getEntityData().define(ROTATION, 0);
    }

    @Override
    protected void setFacing(Direction facing) {
        Validate.notNull(facing);
        this.facing = facing;
        if (facing.getAxis().isHorizontal()) {
            this.setXRot(0.0F);
            this.setYRot((float) (this.facing.get2DDataValue() * 90));
        } else {
            this.setXRot((float) (-90 * facing.getAxisDirection().getStep()));
            this.setYRot(0.0F);
        }

        Entity2.setWidthPixels(this, this.getWidthPixels());
        Entity2.setHeightPixels(this, this.getHeightPixels());
        this.updateBoundingBox();
    }

    @Override
    protected void updateBoundingBox() {
        if (this.facing != null) {
            double f = Double.longBitsToDouble(offsetScale ^ 0xc9123884cc419f38L);
            double x = (double) this.pos.getX() + Double.longBitsToDouble(offsetBase ^ 0xc9123884cc419f38L) - (double) this.facing.getStepX() * f;
            double y = (double) this.pos.getY() + Double.longBitsToDouble(offsetBase ^ 0xc9123884cc419f38L) - (double) this.facing.getStepY() * f;
            double z = (double) this.pos.getZ() + Double.longBitsToDouble(offsetBase ^ 0xc9123884cc419f38L) - (double) this.facing.getStepZ() * f;
            this.setPos(x, y, z);
            double width = (double) this.getWidthPixels();
            double height = (double) this.getHeightPixels();
            // Depth starts from the width because the frame is 12 by 12 pixels.
            double depth = (double) this.getWidthPixels();
            Direction.Axis axis = this.facing.getAxis();
            switch (axis) {
                case X:
                    width = 1.0D;
                    break;
                case Y:
                    height = 1.0D;
                    break;
                case Z:
                    depth = 1.0D;
            }

            width /= Double.longBitsToDouble(sizeScale2 ^ 0xc9123884cc419f38L);
            height /= Double.longBitsToDouble(sizeScale2 ^ 0xc9123884cc419f38L);
            depth /= Double.longBitsToDouble(sizeScale2 ^ 0xc9123884cc419f38L);
            this.setBoundingBox(new AxisAlignedBox(x - width, y - height, z - depth, x + width, y + height, z + depth));
        }
    }

    @Override
    public boolean canSurvive() {
        if (isFixed(this)) {
            return true;
        } else if (!this.level.noCollision(this)) {
            return false;
        } else {
            CachedBlockState state = this.level.getBlockState(this.pos.relative(this.facing.getOpposite()));
            return (state.getMaterial().isSolid() || this.facing.getAxis().isHorizontal() && SignalBlock.isSignalBlock(state)) && this.level.getEntities(this, this.getBoundingBox(), hangingFilter).isEmpty();
        }
    }

    @Override
    public void onFallingOn(TargetType type, Vec32 vec) {
        if (!isFixed(this)) {
            super.onFallingOn(type, vec);
        }
    }

    @Override
    public void push(double xd, double yd, double zd) {
        if (!isFixed(this)) {
            super.push(xd, yd, zd);
        }
    }

    @Override
    public float getPassengerOffset() {
        return 0.0F;
    }

    @Override
    public void tick4() {
        this.removeItemStack(this.getItem());
        super.tick4();
    }

    @Override
    public boolean hurt(DamageContext context, float damage) {
        if (isFixed(this)) {
            return context != DamageContext.OUT_OF_WORLD && !context.isCreativePlayer() ? false : super.hurt(context, damage);
        } else if (this.isInvulnerableTo(context)) {
            return false;
        } else if (!context.isExplosion() && !this.getItem().isEmpty()) {
            if (!this.level.isClientSide) {
                this.dropItem(context.getEntity(), false);
                this.playSound(this.getBreakSound(), 1.0F, 1.0F);
            }

            return true;
        } else {
            return super.hurt(context, damage);
        }
    }

    public IdentifierHolder getBreakSound() {
        return SoundEvents.ITEM_FRAME_BREAK;
    }

    @Override
    public int getWidthPixels() {
        return 12;
    }

    @Override
    public int getHeightPixels() {
        return 12;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double dist) {
        double base = Double.longBitsToDouble(distanceBase ^ 0xa34b2fb2346cd5daL);
        double scale = Double.longBitsToDouble(distanceScale ^ 0xa34b2fb2346cd5daL);
        double sqrt = base * (scale * this.getViewScale());
        return dist < sqrt * sqrt;
    }

    @Override
    public void onBroken(@Nullable Entity2 entity) {
        this.playSound(this.getRemoveItemSound(), 1.0F, 1.0F);
        this.dropItem(entity, true);
    }

    public IdentifierHolder getRemoveItemSound() {
        return SoundEvents.ITEM_FRAME_REMOVE_ITEM;
    }

    @Override
    public void dropBreakItems() {
        this.playSound(this.getPlaceSound(), 1.0F, 1.0F);
    }

    public IdentifierHolder getPlaceSound() {
        return SoundEvents.ITEM_FRAME_PLACE;
    }

    /**
     * Clears the synched item first. With entity drops off, the stack is unlinked only when no
     * entity caused the drop. With drops on, an instabuild player gets nothing, not even the frame
     * item. Otherwise a copy of the stack is unlinked and spawned when nextFloat is below the drop
     * chance: with chance 0.25, a roll of 0.1 drops it and 0.6 does not.
     */
    private void dropItem(@Nullable Entity2 entity, boolean flag) {
        if (!isFixed(this)) {
            ItemStack stack = this.getItem();
            this.setItem(ItemStack.EMPTY);
            if (!this.level.getGameRules().getBoolean(GameRules.DO_ENTITY_DROPS)) {
                if (entity == null) {
                    this.removeItemStack(stack);
                }
            } else {
                if (entity instanceof PlayerEntity && ItemUtils.isInstabuild(((PlayerEntity) entity).getAbilities())) {
                    this.removeItemStack(stack);
                    return;
                }

                if (flag) {
                    this.spawnAtLocation(this.getDefaultItem());
                }

                if (!stack.isEmpty()) {
                    stack = stack.copy();
                    this.removeItemStack(stack);
                    if (this.random.nextFloat() < getDropChance(this)) {
                        this.spawnAtLocation(stack);
                    }
                }
            }
        }
    }

    /**
     * Any stack loses its frame link. A filled map also has this frame's position and id removed
     * from its saved data, which is then flagged dirty.
     */
    private void removeItemStack(ItemStack stack) {
        if (stack.is(Items.filledMap)) {
            MapSavedData mapData = MapItem.getSavedData(stack, this.level);
            if (mapData != null) {
                mapData.removeFrame(this.pos, this.getId());
                mapData.setDirty(true);
            }
        }

        stack.setFrame((Entity2) null);
    }

    public ItemStack getItem() {
        return this.getEntityData().get(ITEM);
    }

    public void setItem(ItemStack stack) {
        this.setItemWithUpdate(stack, true);
    }

    /**
     * Stores a one-count copy linked to this frame, so the caller's stack is not changed here. The
     * sound plays only for a non-empty stack. The neighbour update is skipped when flag is false,
     * as during loading, or when no position exists yet.
     */
    public void setItemWithUpdate(ItemStack stack, boolean flag) {
        if (!stack.isEmpty()) {
            stack = stack.copy();
            stack.setCount(1);
            stack.setFrame(this);
        }

        this.getEntityData().set(ITEM, stack);
        if (!stack.isEmpty()) {
            this.playSound(this.getRotateItemSound(), 1.0F, 1.0F);
        }

        if (flag && this.pos != null) {
            this.level.updateNeighbourForOutputSignal(this.pos, Blocks.AIR);
        }
    }

    public IdentifierHolder getRotateItemSound() {
        return SoundEvents.ITEM_FRAME_ROTATE_ITEM;
    }

    @Override
    public ItemSource2 getSlot(int slot) {
        // Slot 0's insert always replaces the current item and reports success.
        return slot == 0 ? new ItemSource2() {
            @Override
            public ItemStack getStack() {
                return ItemFrame.this.getItem();
            }

            @Override
            public boolean insert(ItemStack stack) {
                ItemFrame.this.setItem(stack);
                return true;
            }
        } : super.getSlot(slot);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataKey<?> key) {
        if (key.equals(ITEM)) {
            ItemStack stack = this.getItem();
            if (!stack.isEmpty() && stack.getFrame() != this) {
                stack.setFrame(this);
            }
        }
    }

    public int getRotation() {
        return this.getEntityData().get(ROTATION);
    }

    /**
     * Sets an absolute rotation; interact passes the current value plus one.
     */
    public void stepOffset(int rotation) {
        this.setRotationWithUpdate(rotation, true);
    }

    /**
     * Stores the rotation modulo 8, so 7 + 1 becomes 0.
     */
    private void setRotationWithUpdate(int rotation, boolean flag) {
        this.getEntityData().set(ROTATION, rotation % 8);
        if (flag && this.pos != null) {
            this.level.updateNeighbourForOutputSignal(this.pos, Blocks.AIR);
        }
    }

    @Override
    public void addAdditionalSaveData(NbtCompound tag) {
        super.addAdditionalSaveData(tag);
        if (!this.getItem().isEmpty()) {
            tag.put("Item", this.getItem().save(new NbtCompound()));
            tag.setByte("ItemRotation", (byte) this.getRotation());
            tag.setFloat("ItemDropChance", getDropChance(this));
        }

        tag.setByte("Facing", (byte) this.facing.index());
        tag.setBoolean("Invisible", this.isInvisible());
        tag.setBoolean("Fixed", isFixed(this));
    }

    @Override
    public void readAdditionalSaveData(NbtCompound tag) {
        super.readAdditionalSaveData(tag);
        NbtCompound itemTag = tag.getCompound("Item");
        if (itemTag != null && !itemTag.isEmpty()) {
            ItemStack loaded = ItemStack.of(itemTag);
            if (loaded.isEmpty()) {
                LOGGER.warn("Unable to load item from: {}", itemTag);
            }

            ItemStack current = this.getItem();
            if (!current.isEmpty() && !ItemStack.isSameItemSameTags(loaded, current)) {
                this.removeItemStack(current);
            }

            this.setItemWithUpdate(loaded, false);
            this.setRotationWithUpdate(tag.getByte("ItemRotation"), false);
            if (tag.hasTagOfType("ItemDropChance", 99)) {
                setDropChance(this, tag.getFloat("ItemDropChance"));
            }
        }

        // Applied after the item so the bounding box is rebuilt from the loaded direction.
        this.setFacing(Direction.from3DDataValue(tag.getByte("Facing")));
        this.setInvisible(tag.getBoolean("Invisible"));
        setFixed(this, tag.getBoolean("Fixed"));
    }

    @Override
    public InteractionResult interact(PlayerEntity player, Hand hand) {
        ItemStack held = player.getItemInHand(hand);
        boolean hasItem = !this.getItem().isEmpty();
        boolean hasHeld = !held.isEmpty();
        if (isFixed(this)) {
            return InteractionResult.PASS;
        } else if (!this.level.isClientSide) {
            if (!hasItem) {
                if (hasHeld && !this.isRemoved()) {
                    if (held.is(Items.filledMap)) {
                        MapSavedData mapData = MapItem.getSavedData(held, this.level);
                        if (mapData != null && mapData.hasAtLeastDecorations(256)) {
                            return InteractionResult.FAIL;
                        }
                    }

                    this.setItem(held);
                    if (!ItemUtils.isInstabuild(player.getAbilities())) {
                        held.shrink(1);
                    }
                }
            } else {
                this.playSound(this.getRotateSound(), 1.0F, 1.0F);
                this.stepOffset(this.getRotation() + 1);
            }

            return InteractionResult.CONSUME;
        } else {
            return !hasItem && !hasHeld ? InteractionResult.PASS : InteractionResult.SUCCESS;
        }
    }

    public IdentifierHolder getRotateSound() {
        return SoundEvents.ITEM_FRAME_ROTATE;
    }

    public int getAnalogOutput() {
        // Gives 0 for an empty frame and otherwise 1 to 8; rotation 3 gives 4.
        return this.getItem().isEmpty() ? 0 : this.getRotation() % 8 + 1;
    }

    @Override
    public Packet<?> getAddEntityPacket() {
        // The facing index travels in the packet's data, and recreateFromPacket reads it back with
        // from3DDataValue.
        return new SpawnEntityPacket(this, this.getType(), this.facing.index(), this.getPos());
    }

    @Override
    public void recreateFromPacket(SpawnEntityPacket packet) {
        super.recreateFromPacket(packet);
        this.setFacing(Direction.from3DDataValue(packet.getData()));
    }

    @Override
    public ItemStack getPickResult() {
        ItemStack stack = this.getItem();
        return stack.isEmpty() ? this.getDefaultItem() : stack.copy();
    }

    /**
     * Used as the pick result of an empty frame and as the extra drop when the frame breaks.
     */
    protected ItemStack getDefaultItem() {
        return new ItemStack(Items.itemFrame);
    }

    /**
     * setDropChance applies the same XOR, so a set followed by a get returns the same float.
     */
    public static float getDropChance(ItemFrame frame) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(frame.dropChance) ^ XOR_KEY));
    }

    public static void setDropChance(ItemFrame frame, float chance) {
        frame.dropChance = Float.intBitsToFloat((int) (Float.floatToRawIntBits(chance) ^ XOR_KEY));
    }

    /**
     * Unmasks flags and tests only bit 1.
     */
    public static boolean isFixed(ItemFrame frame) {
        return ((int) (frame.flags ^ XOR_KEY) & 1) != 0;
    }

    public static void setFixed(ItemFrame frame, boolean fixed) {
        frame.flags = (int) ((fixed ? 1 : 0) ^ XOR_KEY);
    }

    // Numeric constants are stored XOR-masked and decoded where they are used.
    public static volatile long offsetScaleSeed = -2906441584682605393L;

    public static volatile long offsetBaseSeed = -2912634034170239825L;

    public static volatile long sizeScaleSeed = -6326362551717075793L;

    public static volatile long distanceBaseSeed = -4459361937192604083L;

    public static volatile long distanceScaleSeed = -4432340339428381107L;

    /**
     * These masks are computed once at class initialization from the seeds declared above them,
     * which are initialized earlier in textual order. Later changes to a seed do not affect them.
     * Each is XORed with another constant in updateBoundingBox or shouldRenderAtSqrDistance.
     */
    public static volatile long distanceScale = distanceScaleSeed ^ 0x21660643d4d07b97L;

    public static volatile long distanceBase = distanceBaseSeed ^ 0x21660643d4d07b97L;

    public static volatile long sizeScale2 = sizeScaleSeed ^ 0x21660643d4d07b97L;

    public static volatile long offsetBase = offsetBaseSeed ^ 0x21660643d4d07b97L;

    public static volatile long offsetScale = offsetScaleSeed ^ 0x21660643d4d07b97L;

}
