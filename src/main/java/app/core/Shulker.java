/*
 * Implements a mob that clings to one face of a block, opens and closes a shell, shoots at targets
 * and teleports when it loses its footing or is hurt. The attach face, raw peek amount and color
 * live in synchronized entity data. Each tick eases a local peek amount toward the raw value,
 * rebuilds the bounding box from it and pushes entities caught by the growing shell. Outside of
 * riding, setPos snaps the position to the block grid; on the client, a block change records the
 * old block and a six-tick delay that getRenderPosition uses to slide the model. Goals drive
 * behavior: an attack goal opens fully and fires, a peek goal opens partly while idle, and two
 * target goals search boxes flattened along the attach axis.
 */
package app.core;

import java.util.EnumSet;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class Shulker extends AbstractAerialMob implements XpRewards {
    /**
     * Fixed identity of the armor modifier, so setRawPeekAmount can remove the existing bonus
     * before adding it again.
     */
    private static final UUID COVERED_ARMOR_ID;
    private static final AttributeModifier COVERED_ARMOR_MODIFIER;
    /**
     * Face of the neighboring block the mob clings to; a change rebuilds the bounding box through
     * onSyncedDataUpdated on both sides.
     */
    protected static final EntityDataKey<Direction> ATTACH_FACE;
    /**
     * Raw shell opening: 0 means closed, and the goals write 30 or 100. updatePeekAmount scales it
     * by PEEK_SCALE to get the target for the eased peek.
     */
    protected static final EntityDataKey<Byte> PEEK;
    /**
     * Dye id of the mob; 16, the default set in defineSynchedData, makes getColor return null.
     */
    protected static final EntityDataKey<Byte> COLOR;
    private static final int PEEK_INTERVAL = 6;
    private static final byte UNUSED_COLOR = 16;
    private static final byte DEFAULT_COLOR = 16;
    private static final int SEARCH_TRIES = 8;
    private static final int TELEPORT_RANGE = 8;
    private static final int LOOK_TRIES = 5;
    private static final float SMOOTHING = 0.05F;
    /**
     * South unit normal; ShulkerLookControl copies it before rotating, so this shared instance
     * keeps its value.
     */
    public static final FloatVector3 SOUTH_VECTOR;
    // instance fields below are stored XOR-masked with FIELD_KEY
    private float LAST_PEEK;
    /**
     * Eased peek that moves one step per tick toward the scaled raw peek; the bounding box is
     * derived from it.
     */
    private float PEEK_AMOUNT;
    @Nullable
    private BlockPos PREVIOUS_POS;
    /**
     * Client ticks left in the slide animation. The initializer reads FIELD_KEY, which the static
     * block sets before any instance exists, so the value decodes to 0.
     */
    private int TELEPORT_DELAY = (int) (0 ^ Shulker.FIELD_KEY);
    private static final float MAX_PEEK = 1.0F;
    /**
     * Random mask chosen per class load; masked instance values only decode within the same run,
     * and none of them are written to save data.
     */
    private static final long FIELD_KEY;
    // numeric constants are kept XOR-masked and unmasked where they are used
    public static volatile long LOOK_RANGE_BITS;
    public static volatile long LOOK_CHANCE_BITS;
    public static volatile long HEALTH_BITS;
    public static volatile long PEEK_OFFSET_BITS;
    public static volatile long PEEK_FREQUENCY_BITS;
    public static volatile long PEEK_SCALE_BITS;
    public static volatile long PEEK_STEP_BITS;
    public static volatile long PUSH_BOX_OFFSET_BITS;
    public static volatile long BOX_START_BITS;
    public static volatile long RIDING_OFFSET_BITS;
    public static volatile long BLOCK_CENTER_BITS;
    public static volatile long ATTACH_BOX_SHRINK_BITS;
    public static volatile long TELEPORT_BOX_SHRINK_BITS;
    public static volatile long TELEPORT_CENTER_BITS;
    public static volatile long LOW_HEALTH_RATIO_BITS;
    public static volatile long CLONE_SEARCH_RADIUS_BITS;
    public static volatile long CLONE_CROWD_DIVISOR_BITS;
    public static volatile long EYE_HEIGHT_BITS;
    public static volatile long TELEPORT_LERP_STEPS_BITS;
    /**
     * Each SEED is XORed with one shared key in the static block to produce its BITS field, so
     * changing a constant means recomputing its SEED against both keys.
     */
    public static volatile long TELEPORT_LERP_STEPS_SEED;
    public static volatile long EYE_HEIGHT_SEED;
    public static volatile long CLONE_CROWD_DIVISOR_SEED;
    public static volatile long CLONE_SEARCH_RADIUS_SEED;
    public static volatile long LOW_HEALTH_RATIO_SEED;
    public static volatile long TELEPORT_CENTER_SEED;
    public static volatile long TELEPORT_BOX_SHRINK_SEED;
    public static volatile long ATTACH_BOX_SHRINK_SEED;
    public static volatile long BLOCK_CENTER_SEED;
    public static volatile long RIDING_OFFSET_SEED;
    public static volatile long BOX_START_SEED;
    public static volatile long PUSH_BOX_OFFSET_SEED;
    public static volatile long PEEK_STEP_SEED;
    public static volatile long PEEK_SCALE_SEED;
    public static volatile long PEEK_FREQUENCY_SEED;
    public static volatile long PEEK_OFFSET_SEED;
    public static volatile long HEALTH_SEED;
    public static volatile long LOOK_CHANCE_SEED;
    public static volatile long LOOK_RANGE_SEED;
    /**
     * Unmasked directly with the static block's key when the armor modifier is built, without a
     * SEED step.
     */
    public static volatile long ARMOR_BONUS_BITS = 1741109468660483211L;

    static {
        // Seeds must be assigned before the BITS lines below read them. ARMOR_BONUS_BITS already
        // holds its value here because its initializer appears earlier in the text.
        LOOK_RANGE_SEED = -9068299271655526372L;
        LOOK_CHANCE_SEED = -9068299271561140458L;
        HEALTH_SEED = 8504694978296615704L;
        PEEK_OFFSET_SEED = -7493209286351216686L;
        PEEK_FREQUENCY_SEED = -7493209287009136631L;
        PEEK_SCALE_SEED = 6556311312997869466L;
        PEEK_STEP_SEED = 6556311313020353629L;
        PUSH_BOX_OFFSET_SEED = 1203214005886518915L;
        BOX_START_SEED = -5504129437106403355L;
        RIDING_OFFSET_SEED = -7765928854111852377L;
        BLOCK_CENTER_SEED = 6163132952709376229L;
        ATTACH_BOX_SHRINK_SEED = 6819304126944358203L;
        TELEPORT_BOX_SHRINK_SEED = -3349280839837767351L;
        TELEPORT_CENTER_SEED = -3399038879380585276L;
        LOW_HEALTH_RATIO_SEED = 5612153578367435302L;
        CLONE_SEARCH_RADIUS_SEED = -3202013529058708537L;
        CLONE_CROWD_DIVISOR_SEED = -7804692347151322169L;
        EYE_HEIGHT_SEED = -5123511976473470885L;
        TELEPORT_LERP_STEPS_SEED = 6030090949061059563L;
        TELEPORT_LERP_STEPS_BITS = TELEPORT_LERP_STEPS_SEED ^ 0x581da9d64293c48bL;
        EYE_HEIGHT_BITS = EYE_HEIGHT_SEED ^ 0x581da9d64293c48bL;
        CLONE_CROWD_DIVISOR_BITS = CLONE_CROWD_DIVISOR_SEED ^ 0x581da9d64293c48bL;
        CLONE_SEARCH_RADIUS_BITS = CLONE_SEARCH_RADIUS_SEED ^ 0x581da9d64293c48bL;
        LOW_HEALTH_RATIO_BITS = LOW_HEALTH_RATIO_SEED ^ 0x581da9d64293c48bL;
        TELEPORT_CENTER_BITS = TELEPORT_CENTER_SEED ^ 0x581da9d64293c48bL;
        TELEPORT_BOX_SHRINK_BITS = TELEPORT_BOX_SHRINK_SEED ^ 0x581da9d64293c48bL;
        ATTACH_BOX_SHRINK_BITS = ATTACH_BOX_SHRINK_SEED ^ 0x581da9d64293c48bL;
        BLOCK_CENTER_BITS = BLOCK_CENTER_SEED ^ 0x581da9d64293c48bL;
        RIDING_OFFSET_BITS = RIDING_OFFSET_SEED ^ 0x581da9d64293c48bL;
        BOX_START_BITS = BOX_START_SEED ^ 0x581da9d64293c48bL;
        PUSH_BOX_OFFSET_BITS = PUSH_BOX_OFFSET_SEED ^ 0x581da9d64293c48bL;
        PEEK_STEP_BITS = PEEK_STEP_SEED ^ 0x581da9d64293c48bL;
        PEEK_SCALE_BITS = PEEK_SCALE_SEED ^ 0x581da9d64293c48bL;
        PEEK_FREQUENCY_BITS = PEEK_FREQUENCY_SEED ^ 0x581da9d64293c48bL;
        PEEK_OFFSET_BITS = PEEK_OFFSET_SEED ^ 0x581da9d64293c48bL;
        HEALTH_BITS = HEALTH_SEED ^ 0x581da9d64293c48bL;
        LOOK_CHANCE_BITS = LOOK_CHANCE_SEED ^ 0x581da9d64293c48bL;
        LOOK_RANGE_BITS = LOOK_RANGE_SEED ^ 0x581da9d64293c48bL;
        // Must be set before any Shulker is constructed, because constructors and field
        // initializers mask with it.
        FIELD_KEY = ThreadLocalRandom.current().nextLong();
        COVERED_ARMOR_ID = UUID.fromString("7E0292F2-9434-48D5-A29F-9583AF7DF27F");
        // ADDITION modifier added to armor only while the shell is closed; see setRawPeekAmount.
        COVERED_ARMOR_MODIFIER = new AttributeModifier(COVERED_ARMOR_ID, "Covered armor bonus",
                Double.longBitsToDouble(ARMOR_BONUS_BITS ^ 0x581da9d64293c48bL), AttributeModifier.Operation.ADDITION);
        ATTACH_FACE = SynchedEntityData.defineId(Shulker.class, DataSerializers.NBT_DATA);
        PEEK = SynchedEntityData.defineId(Shulker.class, DataSerializers.BYTE);
        COLOR = SynchedEntityData.defineId(Shulker.class, DataSerializers.BYTE);
        // Converts the integer south normal into a float vector once, at class load.
        SOUTH_VECTOR = Util.make(() -> {
            BlockPos2 normal = Direction.SOUTH.getNormal();
            return new FloatVector3(normal.getX(), normal.getY(), normal.getZ());
        });
    }

    public Shulker(final EntityType<? extends Shulker> entityType, final Level level) {
        super(entityType, level);
        // Raw bits of 0.0F are zero, so the stored float is just the low 32 bits of FIELD_KEY; the
        // accessors decode it back to 0.
        PEEK_AMOUNT = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ FIELD_KEY));
        LAST_PEEK = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ FIELD_KEY));
        MobEntity.setXpReward(this, 5);
        // Replaces the default look control, so head turning follows the attach face rather than
        // the usual yaw and pitch.
        this.lookControl = new ShulkerLookControl(this);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers have higher priority: watching players, then attacking, then peeking, then
        // the idle goal.
        goalSelector.addGoal(1, new ChaseGoal(this, PlayerEntity.class, Float.intBitsToFloat((int) (LOOK_RANGE_BITS ^ 0xda3b440dbf9a3497L)),
                Float.intBitsToFloat((int) (LOOK_CHANCE_BITS ^ 0xda3b440dbf9a3497L)), true));
        goalSelector.addGoal(4, new ShulkerAttackGoal());
        goalSelector.addGoal(7, new ShulkerPeekGoal());
        goalSelector.addGoal(8, new WanderGoal(this));
        // Highest-priority target source; the nearest-player and team-defense goals follow.
        targetSelector.addGoal(1, new TargetingGoal(this, getClass()).setTargetClasses(new Class[0]));
        targetSelector.addGoal(2, new ShulkerNearestAttackGoal(this));
        targetSelector.addGoal(3, new ShulkerDefenseAttackGoal(this));
    }

    @Override
    protected Entity2.MovementEmission getMovementEmission() {
        // The mob never moves on its own, so no step sounds or movement events are emitted.
        return Entity2.MovementEmission.NONE;
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.HOSTILE;
    }

    @Override
    protected IdentifierHolder getAmbientSound() {
        return SoundEvents.SHULKER_AMBIENT;
    }

    @Override
    public void playAmbientSound() {
        // A closed shell (raw peek 0) makes no ambient sound.
        if (!isClosed()) {
            super.playAmbientSound();
        }
    }

    @Override
    protected IdentifierHolder getDeathSound() {
        return SoundEvents.SHULKER_DEATH;
    }

    @Override
    protected IdentifierHolder getHurtSound(DamageContext source) {
        return isClosed() ? SoundEvents.SHULKER_HURT_CLOSED : SoundEvents.SHULKER_HURT;
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        // Defaults are attached downward, closed, and no color.
        entityData.define(ATTACH_FACE, Direction.DOWN);
        entityData.define(PEEK, Byte.valueOf((byte) 0));
        entityData.define(COLOR, Byte.valueOf((byte) 16));
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        // Health is unmasked at attribute-build time with this method's own key.
        return MobEntity.createMobAttributes().add(Attributes.MAX_HEALTH, Double.longBitsToDouble(HEALTH_BITS ^ 0x6e2516d3a2f8d793L));
    }

    @Override
    protected BodyRotationControl createBodyControl() {
        return new ShulkerBodyRotationControl(this);
    }

    @Override
    public void readAdditionalSaveData(NbtCompound tag) {
        super.readAdditionalSaveData(tag);
        // The stored byte is the index written by addAdditionalSaveData, converted back into a
        // Direction.
        setAttachFace(Direction.from3DDataValue(tag.getByte("AttachFace")));
        // Writes PEEK directly rather than through setRawPeekAmount, so loading plays no sound and
        // does not touch the armor modifier.
        entityData.set(PEEK, tag.getByte("Peek"));
        // Color is overwritten only when the tag holds a value of the checked type; otherwise the
        // no-color default stays.
        if (tag.hasTagOfType("Color", 99)) {
            entityData.set(COLOR, tag.getByte("Color"));
        }
    }

    @Override
    public void addAdditionalSaveData(NbtCompound tag) {
        super.addAdditionalSaveData(tag);
        tag.setByte("AttachFace", (byte) getAttachFace().index());
        tag.setByte("Peek", entityData.get(PEEK).byteValue());
        tag.setByte("Color", entityData.get(COLOR).byteValue());
    }

    @Override
    public void tick() {
        super.tick();
        // Server only. A riding mob is skipped; otherwise, if the block or the support it clings
        // to is gone, it reattaches in place or teleports.
        if (!level.isClientSide && !isPassenger() && !canStayAt(blockPosition(), getAttachFace())) {
            findNewAttachment();
        }
        // Pushing only happens on ticks where the eased peek actually changed.
        if (updatePeekAmount()) {
            onPeekAmountChange();
        }
        // Client countdown of the slide animation; clearing PREVIOUS_POS at zero ends it, and
        // getRenderPosition then returns empty.
        if (level.isClientSide) {
            if (getTeleportDelay(this) > 0) {
                setTeleportDelay(this, getTeleportDelay(this) - 1);
            } else {
                PREVIOUS_POS = null;
            }
        }
    }

    private void findNewAttachment() {
        // Tries every face at the current block before giving up and teleporting.
        Direction face = findAttachableSurface(blockPosition());
        if (face != null) {
            setAttachFace(face);
        } else {
            teleportSomewhere();
        }
    }

    @Override
    protected AxisAlignedBox makeBoundingBox() {
        // The box grows away from the attach face by the physical peek. It is then shifted so its
        // x and z start half the type width before the entity position.
        float peek = getPhysicalPeek(getPeekAmount(this));
        Direction direction = getAttachFace().getOpposite();
        float halfWidth = getType().getWidth() / 2.0F;
        return getProgressAabb(direction, peek).move(getX() - halfWidth, getY(), getZ() - halfWidth);
    }

    /**
     * Maps the eased peek to the physical extension of the shell with a sine curve; every factor
     * comes from the masked PEEK_OFFSET and PEEK_FREQUENCY constants.
     */
    private static float getPhysicalPeek(float peek) {
        return Float.intBitsToFloat((int) (PEEK_OFFSET_BITS ^ 0xc01f6c0caef35b59L)) - MathHelper.sin((Float.intBitsToFloat((int) (PEEK_OFFSET_BITS
                ^ 0xc01f6c0caef35b59L)) + peek) * Float.intBitsToFloat((int) (PEEK_FREQUENCY_BITS ^ 0xc01f6c0caef35b59L)))
                * Float.intBitsToFloat((int) (PEEK_OFFSET_BITS ^ 0xc01f6c0caef35b59L));
    }

    private boolean updatePeekAmount() {
        // Saved before stepping, so getClientPeekAmount and onPeekAmountChange see this tick's
        // starting value.
        setLastPeek(this, getPeekAmount(this));
        float target = getRawPeekAmount() * Float.intBitsToFloat((int) (PEEK_SCALE_BITS ^ 0x2e11bb17eacf41bL));
        // Exact equality is reached because the clamps below land on the target exactly instead of
        // overshooting it.
        if (getPeekAmount(this) == target) {
            return false;
        }
        // Closing step: the clamp keeps the value at or above the target. If the step were 0.1, a
        // current 0.35 and target 0.3 would give 0.25, clamped up to 0.3.
        if (getPeekAmount(this) > target) {
            setPeekAmount(this, MathHelper.clamp(getPeekAmount(this) - Float.intBitsToFloat((int) (PEEK_STEP_BITS ^ 0x2e11bb17eacf41bL)), target, 1.0F));
        } else {
            // Opening step: the clamp stops at the target, so with the same step 0.25 toward 0.3
            // becomes 0.3, not 0.35.
            setPeekAmount(this, MathHelper.clamp(getPeekAmount(this) + Float.intBitsToFloat((int) (PEEK_STEP_BITS ^ 0x2e11bb17eacf41bL)), 0.0F, target));
        }
        return true;
    }

    private void onPeekAmountChange() {
        reapplyPosition();
        float peek = getPhysicalPeek(getPeekAmount(this));
        float oldPeek = getPhysicalPeek(getLastPeek(this));
        Direction direction = getAttachFace().getOpposite();
        // Physical extension gained this tick; a closing or unchanged shell pushes nothing.
        float delta = peek - oldPeek;
        if (!(delta <= 0.0F)) {
            // Searches only the slab between the old and new extension, offset like the bounding
            // box, skipping spectators and entities riding the same vehicle as this mob.
            for (Entity2 entity : level.getEntities(this,
                    getProgressDeltaAabb(direction, oldPeek, peek)
                    .move(getX() - Double.longBitsToDouble(PUSH_BOX_OFFSET_BITS ^ 0x774f05153337c208L), getY(),
                    getZ() - Double.longBitsToDouble(PUSH_BOX_OFFSET_BITS ^ 0x774f05153337c208L)),
                    EntitySelector.NO_SPECTATORS.and(other -> !other.isPassengerOfSameVehicle(this)))) {
                // Other shulkers and entities without physics are left in place.
                if (!(entity instanceof Shulker) && !Entity2.hasNoPhysics(entity)) {
                    // Moves the entity by the gained extension along the opening direction;
                    // attached DOWN with delta 0.1, that is (0, 0.1, 0).
                    entity.move(TargetType.SHULKER, new Vec32(delta * direction.getStepX(), delta * direction.getStepY(), delta * direction.getStepZ()));
                }
            }
        }
    }

    public static AxisAlignedBox getProgressAabb(Direction direction, float peek) {
        // Full shell box, from the masked BOX_START offset up to the given peek.
        return getProgressDeltaAabb(direction, Float.intBitsToFloat((int) (BOX_START_BITS ^ 0x147f31599a93436eL)), peek);
    }

    public static AxisAlignedBox getProgressDeltaAabb(Direction direction, float from, float to) {
        // Ordering the bounds lets callers pass old and new peeks in either order.
        double max = Math.max(from, to);
        double min = Math.min(from, to);
        // The unit box at the origin is grown toward the direction by the larger value, then
        // trimmed from the opposite side by one plus the smaller value. The result keeps just the
        // extent between the two values along that axis.
        return new AxisAlignedBox(BlockPos.ZERO).expandTowards(direction.getStepX() * max, direction.getStepY() * max, direction.getStepZ() * max)
                .contract(-direction.getStepX() * (1.0 + min), -direction.getStepY() * (1.0 + min), -direction.getStepZ() * (1.0 + min));
    }

    @Override
    public double getMyRidingOffset() {
        EntityType vehicleType = getVehicle().getType();
        // A boat uses a fixed offset relative to its own passenger offset; any other vehicle uses
        // the inherited offset. The method expects a vehicle to be present.
        return vehicleType != EntityType.BOAT ? super.getMyRidingOffset()
                : Double.longBitsToDouble(RIDING_OFFSET_BITS ^ 0xf3ec490c11272c2cL) - getVehicle().getPassengersRidingOffset();
    }

    @Override
    public boolean startRiding(Entity2 vehicle, boolean force) {
        // On the client, riding cancels any running slide animation.
        if (level.isClientSide()) {
            PREVIOUS_POS = null;
            setTeleportDelay(this, 0);
        }
        // A riding mob always clings downward.
        setAttachFace(Direction.DOWN);
        return super.startRiding(vehicle, force);
    }

    @Override
    public void stopRiding() {
        super.stopRiding();
        if (level.isClientSide) {
            // On the client, the dismount block is recorded so that a later setPos landing back on
            // it starts no slide animation.
            PREVIOUS_POS = blockPosition();
        }
        // Body rotation is reset on dismount; orientation comes from the attach face instead.
        LivingEntity.setBodyRotO(this, 0.0F);
        LivingEntity.setBodyRot(this, 0.0F);
    }

    @Override
    @Nullable
    public ConfigMarker finalizeSpawn(Visitable levelAccessor, LocalDifficulty difficulty, MobSpawnType spawnType,
            @Nullable ConfigMarker spawnData, @Nullable NbtCompound tag) {
        // Spawned mobs face yaw 0, with the head and previous rotation matching, so nothing
        // interpolates from a random yaw.
        setYRot(0.0F);
        LivingEntity.setHeadRotO(this, getYRot());
        setOldPosAndRot();
        return super.finalizeSpawn(levelAccessor, difficulty, spawnType, spawnData, tag);
    }

    @Override
    public void move(TargetType type, Vec32 movement) {
        // Being shoved as a shulker-box movement makes the mob teleport instead of moving; every
        // other movement type moves normally.
        if (type == TargetType.SHULKER_BOX) {
            teleportSomewhere();
        } else {
            super.move(type, movement);
        }
    }

    @Override
    public Vec32 getDeltaMovement() {
        // Velocity is always zero and writes are dropped, so knockback and gravity never build up
        // speed.
        return Vec32.ZERO;
    }

    @Override
    public void setDeltaMovement(Vec32 motion) {}

    @Override
    public void setPos(double x, double y, double z) {
        BlockPos oldPos = blockPosition();
        // Passengers keep their exact position; otherwise x and z go to floor plus the masked
        // centering offset, and y to floor(y + offset).
        if (isPassenger()) {
            super.setPos(x, y, z);
        } else {
            super.setPos(MathHelper.floor(x) + Double.longBitsToDouble(BLOCK_CENTER_BITS ^ 0x327a71120f2cec6eL),
                    MathHelper.floor(y + Double.longBitsToDouble(BLOCK_CENTER_BITS ^ 0x327a71120f2cec6eL)),
                    MathHelper.floor(z) + Double.longBitsToDouble(BLOCK_CENTER_BITS ^ 0x327a71120f2cec6eL));
        }
        // Skipped on tick zero, so initial placement neither closes the shell nor starts an
        // animation.
        if (Entity2.getTickCount(this) != 0) {
            BlockPos newPos = blockPosition();
            if (!newPos.equals(oldPos)) {
                // Moving to another block closes the shell directly, without the sound or armor
                // change in setRawPeekAmount.
                entityData.set(PEEK, (byte) 0);
                Entity2.setHasImpulse(this, true);
                // On the client, a real block change starts a six-tick slide from the old block.
                // Landing on the remembered PREVIOUS_POS does not start one.
                if (level.isClientSide && !isPassenger() && !newPos.equals(PREVIOUS_POS)) {
                    PREVIOUS_POS = oldPos;
                    setTeleportDelay(this, 6);
                    // Old coordinates equal the new ones, so the normal interpolation does not
                    // also lerp; getRenderPosition supplies the visual offset instead.
                    Entity2.setXOld(this, getX());
                    Entity2.setYOld(this, getY());
                    Entity2.setZOld(this, getZ());
                }
            }
        }
    }

    @Nullable
    protected Direction findAttachableSurface(BlockPos pos) {
        // Faces are checked in Direction.values() order and the first valid one wins; null means
        // no face at this block can hold the mob.
        for (Direction direction : Direction.values()) {
            if (canStayAt(pos, direction)) {
                return direction;
            }
        }
        return null;
    }

    public boolean canStayAt(BlockPos pos, Direction face) {
        // The block itself must be free: air, or the moving piston standing at the mob's own
        // block.
        if (isPositionBlocked(pos)) {
            return false;
        }
        Direction opposite = face.getOpposite();
        // The neighbor in the attach direction must be loaded and able to carry the mob on the
        // face that points back at it.
        if (!level.loadedAndEntityCanStandOnFace(pos.relative(face), this, opposite)) {
            return false;
        }
        // The fully open shell, shrunk by a masked margin, must not overlap other entities or
        // blocks.
        AxisAlignedBox box = getProgressAabb(opposite, 1.0F).move(pos).deflate(Double.longBitsToDouble(ATTACH_BOX_SHRINK_BITS ^ 0x380e67d8c7f9863dL));
        return level.isUnobstructed(this, box);
    }

    private boolean isPositionBlocked(BlockPos pos) {
        CachedBlockState state = level.getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        // The ternary yields false only for a moving piston at the mob's own block; any other
        // non-air block counts as blocked.
        return (state.is(Blocks.MOVING_PISTON) && pos.equals(blockPosition()) ? 1 : 0) == 0;
    }

    protected boolean teleportSomewhere() {
        // Mobs without AI and dead mobs never teleport.
        if (!isNoAi() && isAlive()) {
            BlockPos origin = blockPosition();
            // Five random tries, each offset between -8 and 8 on every axis; the first spot that
            // passes every check is used.
            for (int attempt = 0; attempt < 5; attempt++) {
                BlockPos target = origin.offset(MathHelper.nextInt(random, -8, 8), MathHelper.nextInt(random, -8, 8),
                        MathHelper.nextInt(random, -8, 8));
                // The target must be above the minimum build height, empty, inside the world
                // border, and free of collisions for the shrunk block box.
                if (target.getY() > level.getMinBuildHeight() && level.isEmptyBlock(target) && level.getWorldBorder().isWithinBounds(target)
                        && level.isUnobstructed(this, new AxisAlignedBox(target).deflate(Double.longBitsToDouble(TELEPORT_BOX_SHRINK_BITS ^ 0xb72999f3aa54804fL)))) {
                    Direction face = findAttachableSurface(target);
                    if (face != null) {
                        // Leaves any vehicle and sets the face before moving, so the box rebuilt
                        // for the new position uses the new face.
                        unRide();
                        setAttachFace(face);
                        playSound(SoundEvents.SHULKER_TELEPORT, 1.0F, 1.0F);
                        setPos(target.getX() + Double.longBitsToDouble(TELEPORT_CENTER_BITS ^ 0xb72999f3aa54804fL), target.getY(),
                                target.getZ() + Double.longBitsToDouble(TELEPORT_CENTER_BITS ^ 0xb72999f3aa54804fL));
                        // Repeated here because a zero offset keeps the same block, where setPos
                        // does not close the shell.
                        entityData.set(PEEK, (byte) 0);
                        // Teleporting drops the current target, which ends the attack goal.
                        setTarget((LivingEntity) null);
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        // Network interpolation is skipped; the mob jumps at once, so setPos snapping and the
        // client slide animation apply.
        LivingEntity.setLerpSteps(this, 0);
        setPos(x, y, z);
        setRot(yRot, xRot);
    }

    @Override
    public boolean hurt(DamageContext source, float amount) {
        // A closed shell ignores arrows entirely and takes no damage.
        if (isClosed() && source.getDirectEntity() instanceof AbstractArrow) {
            return false;
        }
        if (!super.hurt(source, amount)) {
            return false;
        }
        // Below the masked health ratio, there is a one-in-four chance to teleport. Otherwise, a
        // hit from a shulker bullet may cause splitting.
        if (getHealth() < getMaxHealth() * Double.longBitsToDouble(LOW_HEALTH_RATIO_BITS ^ 0x2a1ff627ad1486adL) && random.nextInt(4) == 0) {
            teleportSomewhere();
        } else if (source.isProjectile()) {
            Entity2 attacker = source.getDirectEntity();
            if (attacker != null && attacker.getType() == EntityType.SHULKER_BULLET) {
                hitByShulkerBullet();
            }
        }
        return true;
    }

    private boolean isClosed() {
        // Closed means the raw target is zero, even while the eased peek is still shrinking.
        return getRawPeekAmount() == 0;
    }

    private void hitByShulkerBullet() {
        // Position and box are captured before teleporting, so the clone appears where the mob
        // was.
        Vec32 oldPosition = position();
        AxisAlignedBox oldBox = getBoundingBox();
        if (!isClosed() && teleportSomewhere()) {
            // Counts living shulkers around the old box, minus one. With only one found, crowding
            // is 0 and a clone always spawns; the more neighbors, the lower the chance.
            float crowding = (level.getEntities(EntityType.SHULKER, oldBox.inflate(Double.longBitsToDouble(CLONE_SEARCH_RADIUS_BITS ^ 0xcbad807f48e6374cL)), Entity2::isAlive).size() - 1)
                    / Float.intBitsToFloat((int) (CLONE_CROWD_DIVISOR_BITS ^ 0xcbad807f48e6374cL));
            if (!(level.random.nextFloat() < crowding)) {
                Shulker clone = EntityType.SHULKER.create(level);
                DyeColor color = getColor();
                if (color != null) {
                    // The clone copies the dye only when one is set; otherwise it keeps its
                    // default.
                    clone.setColor(color);
                }
                clone.moveTo(oldPosition);
                level.addFreshEntity(clone);
            }
        }
    }

    @Override
    public boolean canBeCollidedWith() {
        // Solid to other entities for as long as it is alive.
        return isAlive();
    }

    public Direction getAttachFace() {
        return entityData.get(ATTACH_FACE);
    }

    private void setAttachFace(Direction face) {
        entityData.set(ATTACH_FACE, face);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataKey<?> key) {
        // Rebuilding here keeps the box in step with a face change received from the server.
        if (ATTACH_FACE.equals(key)) {
            setBoundingBox(makeBoundingBox());
        }
        super.onSyncedDataUpdated(key);
    }

    private int getRawPeekAmount() {
        return entityData.get(PEEK).byteValue();
    }

    public void setRawPeekAmount(int peekAmount) {
        if (!level.isClientSide) {
            // Server only. The bonus is removed first so it is never stacked, then added back only
            // when closing.
            getAttribute(Attributes.ARMOR).removeModifier(COVERED_ARMOR_MODIFIER);
            if (peekAmount == 0) {
                getAttribute(Attributes.ARMOR).addPermanentModifier(COVERED_ARMOR_MODIFIER);
                playSound(SoundEvents.SHULKER_CLOSE, 1.0F, 1.0F);
                gameEvent(GameEvent.CONTAINER_CLOSE);
            } else {
                playSound(SoundEvents.SHULKER_OPEN, 1.0F, 1.0F);
                gameEvent(GameEvent.CONTAINER_OPEN);
            }
        }
        // The raw value is set on both sides; the side effects above run only on the server.
        // Opening plays its sound even when already open.
        entityData.set(PEEK, (byte) peekAmount);
    }

    public float getClientPeekAmount(float partialTick) {
        // Client render value between the previous and current eased peek.
        return MathHelper.lerp(partialTick, getLastPeek(this), getPeekAmount(this));
    }

    @Override
    protected float getEyeHeight(Pose pose, BoxSize dimensions) {
        return Float.intBitsToFloat((int) (EYE_HEIGHT_BITS ^ 0xe0f808d6c2451cd0L));
    }

    @Override
    public void recreateFromPacket(SpawnEntityPacket packet) {
        super.recreateFromPacket(packet);
        // Body rotation is zeroed after a spawn packet, matching stopRiding.
        LivingEntity.setBodyRot(this, 0.0F);
        LivingEntity.setBodyRotO(this, 0.0F);
    }

    @Override
    public int getMaxHeadXRot() {
        // A full 180 degrees of head pitch and yaw lets the head aim anywhere regardless of attach
        // face.
        return 180;
    }

    @Override
    public int getMaxHeadYRot() {
        return 180;
    }

    /**
     * Other entities cannot shove this mob by pushing.
     */
    @Override
    public void push(Entity2 entity) {}

    @Override
    public float getPickRadius() {
        // A zero pick radius means the target box is not enlarged when aiming at it.
        return 0.0F;
    }

    public Optional<Vec32> getRenderPosition(float partialTick) {
        if (PREVIOUS_POS != null && getTeleportDelay(this) > 0) {
            // Progress runs from the remaining delay down to zero and is squared for easing. The
            // result points from the current block back toward PREVIOUS_POS; after a move of +2 in
            // x with eased 0.25, the offset x is -0.5.
            double progress = (getTeleportDelay(this) - partialTick) / Double.longBitsToDouble(TELEPORT_LERP_STEPS_BITS ^ 0x4baa8612b486e760L);
            double eased = progress * progress;
            BlockPos current = blockPosition();
            double dx = (current.getX() - PREVIOUS_POS.getX()) * eased;
            double dy = (current.getY() - PREVIOUS_POS.getY()) * eased;
            double dz = (current.getZ() - PREVIOUS_POS.getZ()) * eased;
            return Optional.of(new Vec32(-dx, -dy, -dz));
        }
        return Optional.empty();
    }

    private void setColor(DyeColor color) {
        // Stores the dye id; the no-color value 16 can only come from defaults or save data.
        entityData.set(COLOR, (byte) color.getId());
    }

    @Nullable
    public DyeColor getColor() {
        byte colorId = entityData.get(COLOR).byteValue();
        // Ids of 16 and above give null.
        return colorId != 16 && colorId <= 15 ? DyeColor.byId(colorId) : null;
    }

    /**
     * Floats are masked by XORing their raw bits with the low 32 bits of FIELD_KEY. Every read and
     * write of LAST_PEEK and PEEK_AMOUNT must go through these accessors.
     */
    public static float getLastPeek(Shulker shulker) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(shulker.LAST_PEEK) ^ FIELD_KEY));
    }

    public static void setLastPeek(Shulker shulker, float value) {
        shulker.LAST_PEEK = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ FIELD_KEY));
    }

    public static float getPeekAmount(Shulker shulker) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(shulker.PEEK_AMOUNT) ^ FIELD_KEY));
    }

    public static void setPeekAmount(Shulker shulker, float value) {
        shulker.PEEK_AMOUNT = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value) ^ FIELD_KEY));
    }

    public static int getTeleportDelay(Shulker shulker) {
        // The int is XORed with FIELD_KEY and truncated; the setter applies the same mask, so
        // values round-trip.
        return (int) (shulker.TELEPORT_DELAY ^ FIELD_KEY);
    }

    public static void setTeleportDelay(Shulker shulker, int value) {
        shulker.TELEPORT_DELAY = (int) (value ^ FIELD_KEY);
    }

    /**
     * Holds the mob fully open and fires at its target, keeping a shot cooldown in ticks.
     */
    class ShulkerAttackGoal extends Goal {
        // stored XOR-masked with TIME_KEY
        private int attackTime = (int) (0 ^ ShulkerAttackGoal.TIME_KEY);
        private static final long TIME_KEY;
        public static volatile long LOOK_ANGLE_BITS;
        public static volatile long ATTACK_DISTANCE_BITS;
        public static volatile long PITCH_SPREAD_BITS;
        public static volatile long PITCH_SPREAD_SEED;
        public static volatile long ATTACK_DISTANCE_SEED;
        public static volatile long LOOK_ANGLE_SEED = -2693744763705187829L;

        static {
            ATTACK_DISTANCE_SEED = -7285446059906784757L;
            PITCH_SPREAD_SEED = -2693744764327530810L;
            PITCH_SPREAD_BITS = PITCH_SPREAD_SEED ^ 0x5c52e48a131f3e49L;
            ATTACK_DISTANCE_BITS = ATTACK_DISTANCE_SEED ^ 0x5c52e48a131f3e49L;
            LOOK_ANGLE_BITS = LOOK_ANGLE_SEED ^ 0x5c52e48a131f3e49L;
            TIME_KEY = ThreadLocalRandom.current().nextLong();
        }

        public ShulkerAttackGoal() {
            // Claims movement and look, so goals using those flags cannot run alongside it.
            setFlags(EnumSet.of(Goal.GoalFlag.MOVE, Goal.GoalFlag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = Shulker.this.getTarget();
            if (target != null && target.isAlive()) {
                // A live target is needed, and peaceful difficulty blocks attacking.
                return Shulker.this.level.getDifficulty() != Difficulty.PEACEFUL;
            }
            return false;
        }

        @Override
        public void start() {
            // The first shot comes at least 20 ticks after the goal starts; fully opening the
            // shell also drops its armor bonus.
            setAttackTime(this, 20);
            Shulker.this.setRawPeekAmount(100);
        }

        @Override
        public void stop() {
            // Closing on stop restores the armor bonus.
            Shulker.this.setRawPeekAmount(0);
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Ticking every tick makes attackTime count real ticks.
            return true;
        }

        @Override
        public void tick() {
            if (Shulker.this.level.getDifficulty() != Difficulty.PEACEFUL) {
                setAttackTime(this, getAttackTime(this) - 1);
                LivingEntity target = Shulker.this.getTarget();
                if (target != null) {
                    Shulker.this.getLookControl()
                            .setLookAt(target, Float.intBitsToFloat((int) (LOOK_ANGLE_BITS ^ 0x86cf01e283e39c42L)),
                            Float.intBitsToFloat((int) (LOOK_ANGLE_BITS ^ 0x86cf01e283e39c42L)));
                    // Compared against squared distance, so the masked constant is a squared
                    // range.
                    if (Shulker.this.distanceToSqr(target) < Double.longBitsToDouble(ATTACK_DISTANCE_BITS ^ 0x86cf01e283e39c42L)) {
                        if (getAttackTime(this) <= 0) {
                            // nextInt(10) * 20 / 2 is 0 to 90, so the next shot comes 20 to 110
                            // ticks later.
                            setAttackTime(this, 20 + Shulker.this.random.nextInt(10) * 20 / 2);
                            // The projectile gets the attach axis along with the shooter and
                            // target.
                            Shulker.this.level.addFreshEntity(new ChargingMob(Shulker.this.level, Shulker.this, target, Shulker.this.getAttachFace().getAxis()));
                            // Pitch is 1 plus the difference of two random floats times the masked
                            // spread.
                            Shulker.this.playSound(SoundEvents.SHULKER_SHOOT, 2.0F,
                                    (Shulker.this.random.nextFloat() - Shulker.this.random.nextFloat())
                                    * Float.intBitsToFloat((int) (PITCH_SPREAD_BITS ^ 0x86cf01e283e39c42L)) + 1.0F);
                        }
                    } else {
                        // A target out of range is dropped, which makes canUse fail at the next
                        // check.
                        Shulker.this.setTarget((LivingEntity) null);
                    }
                    super.tick();
                }
            }
        }

        public static int getAttackTime(ShulkerAttackGoal goal) {
            return (int) (goal.attackTime ^ TIME_KEY);
        }

        public static void setAttackTime(ShulkerAttackGoal goal, int value) {
            goal.attackTime = (int) (value ^ TIME_KEY);
        }
    }

    /**
     * Its tick is empty, so the body never turns toward the head; orientation comes from the
     * attach face.
     */
    static class ShulkerBodyRotationControl extends BodyRotationControl {
        public ShulkerBodyRotationControl(MobEntity mob) {
            super(mob);
        }

        @Override
        public void clientTick() {}
    }

    static class ShulkerDefenseAttackGoal extends NearestTargetGoal2<LivingEntity> {
        public static volatile long AXIS_INFLATE_BITS = 4630574837874061547L;

        public ShulkerDefenseAttackGoal(Shulker shulker) {
            // Targets living entities that implement XpRewards.
            super(shulker, LivingEntity.class, 10, true, false, entity -> entity instanceof XpRewards);
        }

        @Override
        public boolean canUse() {
            // Only a mob on a team looks for these targets.
            return mob.getTeam() != null && super.canUse();
        }

        @Override
        protected AxisAlignedBox getSearchBox(double range) {
            Direction face = ((Shulker) mob).getAttachFace();
            if (face.getAxis() == Direction.Axis.X) {
                return mob.getBoundingBox().inflate(Double.longBitsToDouble(AXIS_INFLATE_BITS ^ 0x531b47fd5870ebL), range, range);
            }
            return face.getAxis() == Direction.Axis.Z ? mob.getBoundingBox().inflate(range, range, Double.longBitsToDouble(AXIS_INFLATE_BITS ^ 0x531b47fd5870ebL))
                    : mob.getBoundingBox().inflate(range, Double.longBitsToDouble(AXIS_INFLATE_BITS ^ 0x531b47fd5870ebL), range);
        }
    }

    class ShulkerLookControl extends MovementController {
        public static volatile long MIN_OFFSET_BITS;
        public static volatile long DEGREES_BITS = 1933290558632471628L;

        static {
            MIN_OFFSET_BITS = 6528187944816110048L;
        }

        public ShulkerLookControl(MobEntity mob) {
            super(mob);
        }

        @Override
        protected void settle() {}

        @Override
        protected Optional<Float> findFrontForce() {
            // Forward is south rotated into the frame of the opening direction, and side is the
            // normal crossed with forward; both describe the plane the head turns in.
            Direction face = Shulker.this.getAttachFace().getOpposite();
            FloatVector3 forward = Shulker.SOUTH_VECTOR.copy();
            forward.transform(face.getRotation());
            BlockPos2 normal = face.getNormal();
            FloatVector3 side = new FloatVector3(normal.getX(), normal.getY(), normal.getZ());
            side.cross(forward);
            // Offset from the mob's eye to the look target, projected onto the side and forward
            // vectors below.
            double dx = MovementController.getPosX(this) - mob.getX();
            double dy = MovementController.getPosY(this) - mob.getEyeY();
            double dz = MovementController.getPosZ(this) - mob.getZ();
            FloatVector3 toTarget = new FloatVector3((float) dx, (float) dy, (float) dz);
            float sideDot = side.dot(toTarget);
            float forwardDot = forward.dot(toTarget);
            // When both projections are within the masked minimum, the head is not turned.
            // Otherwise the angle is atan2(-side, forward), scaled by the masked degrees factor.
            return !(Math.abs(sideDot) > Float.intBitsToFloat((int) (MIN_OFFSET_BITS ^ 0x5a98c85922e7ac4cL)))
                    && !(Math.abs(forwardDot) > Float.intBitsToFloat((int) (MIN_OFFSET_BITS ^ 0x5a98c85922e7ac4cL))) ? Optional.empty()
                    : Optional.of(Float.valueOf((float) (MathHelper.atan2((double) -sideDot, (double) forwardDot)
                    * Double.longBitsToDouble(DEGREES_BITS ^ 0x5a98c85922e7ac4cL))));
        }

        @Override
        protected Optional<Float> findSideForce() {
            // Always zero, so the head only turns within the attach plane.
            return Optional.of(0.0F);
        }
    }

    /**
     * Targets players, with its search box shaped the same way as in the defense goal.
     */
    class ShulkerNearestAttackGoal extends NearestTargetGoal2<PlayerEntity> {
        public static volatile long AXIS_INFLATE_BITS = -5726123493504325500L;

        public ShulkerNearestAttackGoal(Shulker shulker) {
            super(shulker, PlayerEntity.class, true);
        }

        @Override
        public boolean canUse() {
            // Peaceful difficulty blocks player targeting.
            return Shulker.this.level.getDifficulty() != Difficulty.PEACEFUL && super.canUse();
        }

        @Override
        protected AxisAlignedBox getSearchBox(double range) {
            Direction face = ((Shulker) mob).getAttachFace();
            if (face.getAxis() == Direction.Axis.X) {
                return mob.getBoundingBox().inflate(Double.longBitsToDouble(AXIS_INFLATE_BITS ^ 0xf098b9055da7e884L), range, range);
            }
            return face.getAxis() == Direction.Axis.Z ? mob.getBoundingBox().inflate(range, range, Double.longBitsToDouble(AXIS_INFLATE_BITS ^ 0xf098b9055da7e884L))
                    : mob.getBoundingBox().inflate(range, Double.longBitsToDouble(AXIS_INFLATE_BITS ^ 0xf098b9055da7e884L), range);
        }
    }

    /**
     * Opens the shell partly for a random time while the mob has no target.
     */
    class ShulkerPeekGoal extends Goal {
        // stored XOR-masked with TIME_KEY
        private int peekTime = (int) (0 ^ ShulkerPeekGoal.TIME_KEY);
        private static final long TIME_KEY = ThreadLocalRandom.current().nextLong();

        public ShulkerPeekGoal() {}

        @Override
        public boolean canUse() {
            // Each check passes with about a one-in-reducedTickDelay(40) chance, and only when the
            // mob still has a target-free valid spot.
            return Shulker.this.getTarget() == null && Shulker.this.random.nextInt(reducedTickDelay(40)) == 0
                    && Shulker.this.canStayAt(Shulker.this.blockPosition(), Shulker.this.getAttachFace());
        }

        @Override
        public boolean canContinueToUse() {
            return Shulker.this.getTarget() == null && getPeekTime(this) > 0;
        }

        @Override
        public void start() {
            // Lasts 20, 40 or 60 ticks before adjustedTick; opening to 30 also drops the armor
            // bonus.
            setPeekTime(this, adjustedTick(20 * (1 + Shulker.this.random.nextInt(3))));
            Shulker.this.setRawPeekAmount(30);
        }

        @Override
        public void stop() {
            // Closes only when no target appeared, so the attack goal's full opening is not
            // undone.
            if (Shulker.this.getTarget() == null) {
                Shulker.this.setRawPeekAmount(0);
            }
        }

        @Override
        public void tick() {
            setPeekTime(this, getPeekTime(this) - 1);
        }

        public static int getPeekTime(ShulkerPeekGoal goal) {
            return (int) (goal.peekTime ^ TIME_KEY);
        }

        public static void setPeekTime(ShulkerPeekGoal goal, int value) {
            goal.peekTime = (int) (value ^ TIME_KEY);
        }
    }
}
