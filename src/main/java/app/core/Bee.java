/*
 * Defines a flying breedable mob that moves between a hive and nearby flowers, carries nectar,
 * grows crops beneath it and stings when angry. Flying, stung and nectar state sit as bits in one
 * synced byte, anger time in a synced int, and the other counters in plain fields that
 * addAdditionalSaveData and readAdditionalSaveData persist. The goals share hivePos and flowerPos.
 * FindHiveGoal picks a hive, HiveEntryGoal flies toward it and EnterHiveGoal hands the bee to the
 * hive once within two blocks. FindFlowerGoal hovers at a flower and grants nectar after enough
 * ticks, and PollinateGoal ages crops below a nectar-carrying bee. The counters and cooldowns
 * these goals test are counted down in updateInLove and tickLiving.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public class Bee extends BreedableAnimal implements Angerable, Tagged {
    public static final float HOVER_SCALE = 120.32113F;
    /**
     * Set in the static block to ceil(1.4959966f) = 2, so isPollinating can be true only on even
     * tick counts.
     */
    public static final int POLLINATE_INTERVAL;
    /**
     * One synced byte holds three bit flags: 2 for flying, 4 for stung and 8 for nectar. setFlag
     * and getFlag read and write the bits, and the other bits are left as they are.
     */
    private static final EntityDataKey<Byte> STATE_FLAGS;
    /**
     * Synced, so getAngerTime reads the same value wherever the entity data is kept in step.
     */
    private static final EntityDataKey<Integer> ANGER_TIME;
    private static final int FLAG_FLYING;
    private static final int FLAG_STUNG;
    private static final int FLAG_NECTAR;
    private static final int MAX_STING_TICKS;
    /**
     * FlowerGoal starts only once ticksSincePollination exceeds this value of 2400.
     */
    private static final int FLOWER_GOAL_MIN_TICKS;
    /**
     * hasPollinatedTooLong compares against 3600, one of the reasons shouldSeekHive can turn true.
     */
    private static final int POLLINATED_TOO_LONG_TICKS;
    private static final int FLAG_UNUSED;
    private static final int MAX_NEARBY_CROPS;
    private static final int UNUSED_TEN;
    private static final int ANGER_BONUS_HARD;
    private static final int FLOWER_REACH;
    private static final int FLYING_FLAG_UNUSED;
    private static final int HIVE_ENTRY_RANGE;
    private static final int UNUSED_TWENTY;
    /**
     * The save and load methods write literal keys equal to these values. Changing a constant here
     * alone does not change the stored key.
     */
    public static final String TAG_CROPS_GROWN = "CropsGrownSincePollination";
    public static final String TAG_CANNOT_ENTER_HIVE_TICKS = "CannotEnterHiveTicks";
    public static final String TAG_TICKS_SINCE_POLLINATION = "TicksSincePollination";
    public static final String TAG_HAS_STUNG = "HasStung";
    public static final String TAG_HAS_NECTAR = "HasNectar";
    public static final String TAG_FLOWER_POS = "FlowerPos";
    public static final String TAG_HIVE_POS = "HivePos";
    /**
     * Holds 20 to 39. resetTarget draws the new anger time from this range.
     */
    private static final IntRange ANGER_RANGE;
    @Nullable
    private UUID angerTarget;
    /**
     * Current and previous tick values of a 0..1 flight blend. updateFlightProgress advances them
     * and getHoverProgress interpolates between them.
     */
    private float hoverProgressValue;
    private float prevHoverProgress;
    /**
     * Counts ticks since the stung flag was set. As it nears 1200, updateInLove's chance of
     * killing the bee rises.
     */
    private int stingTicks;
    /**
     * Grows by one per updateInLove call while the bee has no nectar. FindFlowerGoal.start and
     * setHasNectar(true) reset it.
     */
    public int ticksSincePollination;
    /**
     * While positive, shouldSeekHive returns false. tickLiving lowers it by one per server tick,
     * down to 0.
     */
    private int cannotEnterHiveTicks;
    /**
     * PollinateGoal stops at 10, and nectar particles stop at 10 too. clearHiveState resets it.
     */
    private int cropsGrown;
    private static final int FIND_HIVE_DELAY;
    /**
     * FindHiveGoal starts only when this is exactly 0. Both FindHiveGoal.start and
     * HiveEntryGoal.dropHive set it to 200.
     */
    public int findHiveCooldown;
    private static final int FIND_FLOWER_DELAY;
    /**
     * FindFlowerGoal cannot start while this is positive. A failed search sets it to 20..60 and
     * stopping the goal sets it to 200.
     */
    public int flowerCooldown;
    @Nullable
    public BlockPos hivePos;
    @Nullable
    public BlockPos flowerPos;
    /**
     * Set in registerGoals. The navigation tick, look control, shouldSeekHive and hurt all
     * dereference it, so they rely on registerGoals having run first.
     */
    public FindFlowerGoal findFlowerGoal;
    public HiveEntryGoal hiveGoal;
    private FlowerGoal flowerGoal;
    /**
     * Counts consecutive ticks spent in fluid in updateInLove. Past 20, the bee takes 1 drowning
     * damage on every further tick.
     */
    private int nearHiveTicks;

    public Bee(final EntityType<? extends Bee> entityTypeIn, final Level worldIn) {
        super(entityTypeIn, worldIn);
        // Each bee begins with a random flower cooldown between 20 and 60 ticks.
        this.flowerCooldown = MathHelper.nextInt(this.random, 20, 60);
        this.moveControl = new FlyingMoveControl(this, 20, true);
        this.lookControl = new BeeLookControl(this);
        // Fire, water, cocoa and fences get a penalty of -1.0, while water borders get a positive
        // penalty of 16.
        this.setPathfindingPenalty(PathType.DANGER_FIRE, -1.0F);
        this.setPathfindingPenalty(PathType.WATER, -1.0F);
        this.setPathfindingPenalty(PathType.WATER_BORDER, 16.0F);
        this.setPathfindingPenalty(PathType.COCOA, -1.0F);
        this.setPathfindingPenalty(PathType.FENCE, -1.0F);
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        // Both values start at zero, so a new bee is not flying, not stung, has no nectar and has
        // no anger time.
        this.entityData.define(Bee.STATE_FLAGS, (byte)0);
        this.entityData.define(Bee.ANGER_TIME, 0);
    }

    @Override
    public float evaluateTarget(final BlockPos pos, final WorldReader worldIn) {
        // Air positions score 10 and all others score 0, so candidate targets in open air rank
        // above solid ones.
        return worldIn.getBlockState(pos).isAir() ? 10.0f : 0.0f;
    }

    @Override
    protected void registerGoals() {
        // The integers are the priorities passed to each selector. FollowParentGoal, FindHiveGoal
        // and HiveEntryGoal share priority 5.
        this.goalSelector.addGoal(0, new FollowGoal(this, 1.399999976158142, true));
        this.goalSelector.addGoal(1, new EnterHiveGoal());
        this.goalSelector.addGoal(2, new MoveToTargetGoal3(this, 1.0));
        this.goalSelector.addGoal(3, new TemptGoal(this, 1.25, Ingredient.of(ItemTags.FLOWERS), false));
        // The flower, hive-entry and flower-travel goals are kept in fields as well, so other
        // members can query and reset them.
        this.findFlowerGoal = new FindFlowerGoal();
        this.goalSelector.addGoal(4, this.findFlowerGoal);
        this.goalSelector.addGoal(5, new FollowParentGoal(this, 1.25));
        this.goalSelector.addGoal(5, new FindHiveGoal());
        this.hiveGoal = new HiveEntryGoal();
        this.goalSelector.addGoal(5, this.hiveGoal);
        this.flowerGoal = new FlowerGoal();
        this.goalSelector.addGoal(6, this.flowerGoal);
        this.goalSelector.addGoal(7, new PollinateGoal());
        this.goalSelector.addGoal(8, new FlyAroundGoal());
        this.goalSelector.addGoal(9, new RandomJumpGoal(this));
        // The empty class array gives BreedHelpGoal no extra target classes.
        this.targetSelector.addGoal(1, new BreedHelpGoal(this).setTargetClasses(new Class[0]));
        this.targetSelector.addGoal(2, new NearestTargetGoal(this));
        this.targetSelector.addGoal(3, new CreeperFuseGoal(this, true));
    }

    @Override
    public void addAdditionalSaveData(final NbtCompound compoundNBT) {
        super.addAdditionalSaveData(compoundNBT);
        // Hive and flower positions are written only when set. The reader treats a missing key as
        // null.
        if (this.hasHive()) {
            compoundNBT.put("HivePos", NbtUtils.writeBlockPos(this.getHivePos()));
        }
        if (this.hasFlower()) {
            compoundNBT.put("FlowerPos", NbtUtils.writeBlockPos(this.getFlowerPos()));
        }
        compoundNBT.setBoolean("HasNectar", this.hasNectar());
        compoundNBT.setBoolean("HasStung", this.hasStung());
        compoundNBT.setInt("TicksSincePollination", this.ticksSincePollination);
        compoundNBT.setInt("CannotEnterHiveTicks", this.cannotEnterHiveTicks);
        compoundNBT.setInt("CropsGrownSincePollination", this.cropsGrown);
        this.addAngerSaveData(compoundNBT);
    }

    @Override
    public void readAdditionalSaveData(final NbtCompound compound) {
        // Cleared before reading, so a compound without the key leaves null rather than the
        // previous value.
        this.hivePos = null;
        if (compound.contains("HivePos")) {
            this.hivePos = NbtUtils.readBlockPos(compound.getCompound("HivePos"));
        }
        this.flowerPos = null;
        if (compound.contains("FlowerPos")) {
            this.flowerPos = NbtUtils.readBlockPos(compound.getCompound("FlowerPos"));
        }
        super.readAdditionalSaveData(compound);
        // setHasNectar(true) zeroes ticksSincePollination. That is why the saved count is read
        // after this call; read the other way round, the restored value would be lost.
        this.setHasNectar(compound.getBoolean("HasNectar"));
        this.setStung(compound.getBoolean("HasStung"));
        this.ticksSincePollination = compound.getInt("TicksSincePollination");
        this.cannotEnterHiveTicks = compound.getInt("CannotEnterHiveTicks");
        this.cropsGrown = compound.getInt("CropsGrownSincePollination");
        this.readAngerSaveData(this.level, compound);
    }

    @Override
    public boolean tryAttack(final Entity2 entityIn) {
        // Damage is the attack attribute cast to int; the default 2.0 deals 2.
        final boolean damaged = entityIn.hurt(DamageContext.mobAttack(this), (int)this.getAttributeValue(Attributes.ATTACK_DAMAGE));
        if (damaged) {
            this.doEnchantDamageEffects(this, entityIn);
            if (entityIn instanceof LivingEntity) {
                ((LivingEntity)entityIn).setStingerCount(((LivingEntity)entityIn).getStingerCount() + 1);
                // Poison time depends on difficulty: NORMAL gives 10 and HARD gives 18, both
                // multiplied by 20. That comes to 200 or 360 ticks at amplifier 0. Any other
                // difficulty leaves i at 0 and adds no effect.
                int i = 0;
                if (this.level.getDifficulty() == Difficulty.NORMAL) {
                    i = 10;
                }
                else if (this.level.getDifficulty() == Difficulty.HARD) {
                    i = 18;
                }
                if (i > 0) {
                    ((LivingEntity)entityIn).addEffect(new MobEffectInstance(MobEffects.POISON, i * 20, 0));
                }
            }
            // After a landed sting the bee is marked stung and calmed. The stung flag turns off
            // FollowGoal and NearestTargetGoal and starts the death countdown in updateInLove.
            this.setStung(true);
            this.clearAnger();
            this.playSound(SoundEvents.BEE_STING, 1.0f, 1.0f);
        }
        return damaged;
    }

    @Override
    public void tick() {
        super.tick();
        // Particles appear only while carrying nectar with fewer than 10 crops grown, with a 5%
        // chance per tick.
        if (this.hasNectar() && this.getCropsGrown() < 10 && this.random.nextFloat() < 0.05f) {
            // The bound is redrawn on each pass. The first pass always runs, and a second runs
            // only if the fresh draw is 2, so one or two particles result.
            for (int i = 0; i < this.random.nextInt(2) + 1; ++i) {
                // The arguments are minX, maxX, minZ and maxZ, each 0.3 either side of the bee,
                // followed by a y at half its height.
                this.addParticle(this.level, this.getX() - 0.30000001192092896, this.getX() + 0.30000001192092896, this.getZ() - 0.30000001192092896, this.getZ() + 0.30000001192092896, this.getY(0.5), ParticleTypes.FALLING_NECTAR);
            }
        }
        this.updateFlightProgress();
    }

    private void addParticle(final Level world, final double minX, final double maxX, final double minZ, final double maxZ, final double y, final ArgumentTypes type) {
        // Lerping with a random fraction picks a point anywhere between each min and max.
        world.addParticle(type, MathHelper.lerp(world.random.nextDouble(), minX, maxX), y, MathHelper.lerp(world.random.nextDouble(), minZ, maxZ), 0.0, 0.0, 0.0);
    }

    /**
     * Takes a limited step toward pos rather than a full path to it. HiveEntryGoal and FlowerGoal
     * call it when the target is far but not yet abandoned.
     */
    public void moveTowardsEntity(final BlockPos pos) {
        final Vec32 vec3d = Vec32.fromPositionOffsetXZ(pos);
        int i = 0;
        final BlockPos blockpos = this.blockPosition();
        // The vertical bias i becomes 4 when the target is more than 2 blocks above and -4 when
        // more than 2 below. Otherwise it stays 0.
        final int j = (int)vec3d.y - blockpos.getY();
        if (j > 2) {
            i = 4;
        }
        else if (j < -2) {
            i = -4;
        }
        int k = 6;
        int l = 8;
        final int i2 = blockpos.manhattanDistance(pos);
        // Below a Manhattan distance of 15, both search ranges shrink to half the distance. For
        // example, 10 gives k = l = 5 in place of 6 and 8.
        if (i2 < 15) {
            k = i2 / 2;
            l = i2 / 2;
        }
        final Vec32 vec3d2 = RaycastHelper.findTarget(this, k, l, i, vec3d, 0.3141592741012573);
        // When no point is found, nothing moves this call, and the caller tries again once
        // navigation is idle.
        if (vec3d2 != null) {
            this.navigation.setMaxVisitedNodesMultiplier(0.5f);
            this.navigation.moveTo(vec3d2.x, vec3d2.y, vec3d2.z, 1.0);
        }
    }

    @Nullable
    public BlockPos getFlowerPos() {
        return this.flowerPos;
    }

    public boolean hasFlower() {
        return this.flowerPos != null;
    }

    public void setFlowerPos(final BlockPos flowerPosIn) {
        this.flowerPos = flowerPosIn;
    }

    @VisibleForDebug
    public int getMaxGoalTicks() {
        // Returns the larger of the two travel counters. For example, 120 and 45 give 120.
        return Math.max(this.hiveGoal.travellingTicks, this.flowerGoal.travellingTicks);
    }

    @VisibleForDebug
    public List<BlockPos> getRecentHives() {
        return this.hiveGoal.recentHives;
    }

    private boolean hasPollinatedTooLong() {
        return this.ticksSincePollination > Bee.POLLINATED_TOO_LONG_TICKS;
    }

    /**
     * True only with no hive-entry cooldown, no flower search running, no sting, no anger target
     * and no blocked hive. On top of that, at least one of these must hold: pollination overdue,
     * rain, night, or carrying nectar.
     */
    public boolean shouldSeekHive() {
        return this.cannotEnterHiveTicks <= 0 && !this.findFlowerGoal.isRunning() && !this.hasStung() && this.getAngerTarget() == null && (this.hasPollinatedTooLong() || (this.level.isRaining() || this.level.isNight()) || this.hasNectar()) && !this.isHiveFull();
    }

    public void setCannotEnterHiveTicksValue(final int value) {
        this.cannotEnterHiveTicks = value;
    }

    public float getHoverProgress(final float value) {
        // value is the fraction of the way from the previous tick's progress to the current one.
        // At 0 the result is the previous value, and at 1 it is the current one.
        return MathHelper.lerp(value, this.prevHoverProgress, this.hoverProgressValue);
    }

    private void updateFlightProgress() {
        this.prevHoverProgress = this.hoverProgressValue;
        if (this.isFlying()) {
            // Rising by 0.2 per tick, the value reaches 1 in five ticks. Falling by 0.24 it goes
            // 1, 0.76, 0.52, 0.28, 0.04 and is clamped to 0 on the fifth tick.
            this.hoverProgressValue = Math.min(1.0f, this.hoverProgressValue + 0.2f);
        }
        else {
            this.hoverProgressValue = Math.max(0.0f, this.hoverProgressValue - 0.24f);
        }
    }

    /**
     * Runs once per tick here and carries the fluid damage, the post-sting death roll, the
     * pollination timer and server-side anger decay.
     */
    @Override
    protected void updateInLove() {
        final boolean stung = this.hasStung();
        if (this.isInFluid()) {
            ++this.nearHiveTicks;
        }
        else {
            this.nearHiveTicks = 0;
        }
        if (this.nearHiveTicks > 20) {
            this.hurt(DamageContext.DROWN, 1.0f);
        }
        if (stung) {
            ++this.stingTicks;
            // On each fifth tick the bee dies with chance 1 in (1200 - stingTicks), clamped to
            // 1..1200. At 600 that is 1 in 600. From 1199 on the bound is 1, so the tick at 1200
            // kills for certain.
            if (this.stingTicks % 5 == 0 && this.random.nextInt(MathHelper.clamp(1200 - this.stingTicks, 1, 1200)) == 0) {
                // Damage equal to current health is used to kill outright.
                this.hurt(DamageContext.GENERIC, this.getHealth());
            }
        }
        if (!this.hasNectar()) {
            ++this.ticksSincePollination;
        }
        if (!this.level.isClientSide) {
            this.tickAnger((ServerLevel)this.level, false);
        }
    }

    public void resetTicksSincePollination() {
        this.ticksSincePollination = 0;
    }

    private boolean isHiveFull() {
        // With no hive the answer is false. A block entity that is not a beehive also counts as
        // not full.
        if (this.hivePos == null) {
            return false;
        }
        final BlockEntityBase tileentity = this.level.getBlockEntity(this.hivePos);
        return tileentity instanceof BeehiveBlockEntity && ((BeehiveBlockEntity)tileentity).isBlocked();
    }

    @Override
    public int getAngerTime() {
        return this.entityData.get(Bee.ANGER_TIME);
    }

    @Override
    public void setAngerTime(final int time) {
        this.entityData.set(Bee.ANGER_TIME, time);
    }

    @Override
    @Nullable
    public UUID getAngryAt() {
        return this.angerTarget;
    }

    @Override
    public void setAngryAt(@Nullable final UUID target) {
        this.angerTarget = target;
    }

    @Override
    public void resetTarget() {
        this.setAngerTime(Bee.ANGER_RANGE.sample(this.random));
    }

    /**
     * Used by FindHiveGoal to keep only beehive block entities that still have room.
     */
    private boolean isHiveAvailable(final BlockPos pos) {
        final BlockEntityBase tileentity = this.level.getBlockEntity(pos);
        return tileentity instanceof BeehiveBlockEntity && !((BeehiveBlockEntity)tileentity).isFull();
    }

    @VisibleForDebug
    public boolean hasHive() {
        return this.hivePos != null;
    }

    @Nullable
    @VisibleForDebug
    public BlockPos getHivePos() {
        return this.hivePos;
    }

    @VisibleForDebug
    public GoalSelector getGoalSelector() {
        return this.goalSelector;
    }

    @Override
    protected void tickGoalSelectors() {
        super.tickGoalSelectors();
        // Debug info about this bee is sent after the goal selectors run each tick.
        PacketDebugUtil.sendBeeInfo(this);
    }

    public int getCropsGrown() {
        return this.cropsGrown;
    }

    private void resetCropsGrown() {
        this.cropsGrown = 0;
    }

    public void incrementCropsGrown() {
        ++this.cropsGrown;
    }

    @Override
    public void tickLiving() {
        super.tickLiving();
        // The counters below change only on the server side.
        if (!this.level.isClientSide) {
            if (this.cannotEnterHiveTicks > 0) {
                --this.cannotEnterHiveTicks;
            }
            if (this.findHiveCooldown > 0) {
                --this.findHiveCooldown;
            }
            if (this.flowerCooldown > 0) {
                --this.flowerCooldown;
            }
            // Flying is set only while angry, not stung, and within 4 blocks of the anger target.
            // In every other case the flag is cleared.
            final boolean shouldFly = this.isAngry() && !this.hasStung() && this.getAngerTarget() != null && this.getAngerTarget().distanceTo((Entity2)this) < 4.0;
            this.setFlying(shouldFly);
            // Once every 20 ticks, a hive whose block entity has vanished or changed type is
            // forgotten.
            if (this.tickCount % 20 == 0 && !this.hasValidHive()) {
                this.hivePos = null;
            }
        }
    }

    public boolean hasValidHive() {
        if (!this.hasHive()) {
            return false;
        }
        final BlockEntityBase tileentity = this.level.getBlockEntity(this.hivePos);
        // Needs a block entity whose type is exactly BEEHIVE, not just any block entity at the
        // position.
        return tileentity != null && tileentity.getType() == BlockEntityType.BEEHIVE;
    }

    public boolean hasNectar() {
        return this.getFlag(8);
    }

    public void setHasNectar(final boolean hasNectar) {
        // Gaining nectar restarts the pollination timer. Losing it leaves the timer where it was.
        if (hasNectar) {
            this.resetTicksSincePollination();
        }
        this.setFlag(8, hasNectar);
    }

    public boolean hasStung() {
        return this.getFlag(4);
    }

    private void setStung(final boolean isStungIn) {
        this.setFlag(4, isStungIn);
    }

    public boolean isFlying() {
        return this.getFlag(2);
    }

    private void setFlying(final boolean flying) {
        this.setFlag(2, flying);
    }

    public boolean canReachTarget(final BlockPos target) {
        // Returns true when the target is not within 32 blocks. The travel goals drop their target
        // when it is true.
        return !this.isWithinReach(target, 32);
    }

    private void setFlag(final int mask, final boolean value) {
        if (value) {
            // OR sets the mask bits and AND NOT clears them. For example, clearing 8 from flags 10
            // (flying plus nectar) leaves 2.
            this.entityData.set(Bee.STATE_FLAGS, (byte)(this.entityData.get(Bee.STATE_FLAGS) | mask));
        }
        else {
            this.entityData.set(Bee.STATE_FLAGS, (byte)(this.entityData.get(Bee.STATE_FLAGS) & ~mask));
        }
    }

    private boolean getFlag(final int mask) {
        return (this.entityData.get(Bee.STATE_FLAGS) & mask) != 0x0;
    }

    public static AttributeSupplier.AttributeSupplierBuilder createBeeAttributes() {
        // Gives 10 health, 2 attack damage and a 48-block follow range, plus flying and ground
        // speeds.
        return MobEntity.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0).add(Attributes.FLYING_SPEED, 0.6000000238418579).add(Attributes.MOVEMENT_SPEED, 0.30000001192092896).add(Attributes.ATTACK_DAMAGE, 2.0).add(Attributes.FOLLOW_RANGE, 48.0);
    }

    @Override
    protected PathNavigator createNavigation(final Level worldIn) {
        final FlyingPathNavigation flyingpathnavigator = new FlyingPathNavigation(this, worldIn) {
            @Override
            public boolean isPassableAt(final BlockPos pos) {
                // A position counts as passable only when the block beneath it is not air.
                return !this.level.getBlockState(pos.below()).isAir();
            }

            @Override
            public void tick() {
                // Path following is frozen while FindFlowerGoal runs, because that goal steers
                // through the move control directly.
                if (!Bee.this.findFlowerGoal.isRunning()) {
                    super.tick();
                }
            }
        };
        flyingpathnavigator.setCanOpenDoors(false);
        flyingpathnavigator.setPowered(false);
        flyingpathnavigator.setCanFloat(true);
        return flyingpathnavigator;
    }

    @Override
    public boolean isBreedingFood(final ItemStack stack) {
        return stack.is(ItemTags.FLOWERS);
    }

    public boolean isFlowerValid(final BlockPos pos) {
        // The && short-circuits, so the block state of an unloaded position is never read.
        return this.level.isLoaded(pos) && this.level.getBlockState(pos).is(BlockTags3.FLOWERS);
    }

    @Override
    protected void playStepSound(final BlockPos pos, final CachedBlockState blockIn) {
    }

    @Override
    protected IdentifierHolder getAmbientSound() {
        // Returns no ambient sound.
        return null;
    }

    @Override
    protected IdentifierHolder getHurtSound(final DamageContext damageContext) {
        return SoundEvents.BEE_HURT;
    }

    @Override
    protected IdentifierHolder getDeathSound() {
        return SoundEvents.BEE_DEATH;
    }

    @Override
    protected float getVoiceVolume() {
        return 0.4f;
    }

    @Override
    public Bee getBreedOffspring(final ServerLevel world, final Animal entity) {
        return EntityType.BEE.create(world);
    }

    @Override
    protected float getEyeHeight(final Pose poseIn, final BoxSize sizeIn) {
        // The eye sits at half the box height.
        return BoxSize.getHeight(sizeIn) * 0.5f;
    }

    @Override
    public boolean causeFallDamage(final float distance, final float damageMultiplier, final DamageContext damageSource) {
        return false;
    }

    @Override
    protected void checkFallDamage(final double y, final boolean onGroundIn, final CachedBlockState state, final BlockPos pos) {
    }

    @Override
    public boolean isPollinating() {
        // True for a non-invulnerable bee on every second tick, since POLLINATE_INTERVAL is 2.
        return this.canUse() && this.tickCount % Bee.POLLINATE_INTERVAL == 0;
    }

    @Override
    public boolean canUse() {
        return !this.isInvulnerable();
    }

    public void clearHiveState() {
        // Drops nectar and resets the crop counter. setHasNectar(false) does not touch
        // ticksSincePollination.
        this.setHasNectar(false);
        this.resetCropsGrown();
    }

    @Override
    public boolean hurt(final DamageContext source, final float amount) {
        // An ignored hit returns before anything else, so it does not interrupt flower hovering.
        if (this.isInvulnerableTo(source)) {
            return false;
        }
        if (!this.level.isClientSide) {
            // Clearing the pollinating flag makes FindFlowerGoal.canBeeContinueToUse fail at its
            // next check.
            this.findFlowerGoal.stopRunning();
        }
        return super.hurt(source, amount);
    }

    @Override
    public Variant getMobType() {
        return Variant.THIRD;
    }

    @Override
    protected void tickDescent(final Tag3<NatureFeature> fluidIn) {
        // Adds 0.01 of upward speed per call, pushing the bee up through fluid.
        this.setDeltaMovement(this.getDeltaMovement().add(0.0, 0.01, 0.0));
    }

    @Override
    public Vec32 getLeashOffset() {
        return new Vec32(0.0, 0.5f * this.getEyeHeight(), this.getWidth() * 0.2f);
    }

    public boolean isWithinReach(final BlockPos pos, final int distance) {
        return pos.closerThan(this.position(), distance);
    }

    static {
        // ceil of 1.4959966 gives 2.
        POLLINATE_INTERVAL = MathHelper.ceil(1.4959966f);
        STATE_FLAGS = SynchedEntityData.defineId(Bee.class, DataSerializers.BYTE);
        ANGER_TIME = SynchedEntityData.defineId(Bee.class, DataSerializers.INT);
        FLAG_FLYING = 2;
        FLAG_STUNG = 4;
        FLAG_NECTAR = 8;
        MAX_STING_TICKS = 1200;
        FLOWER_GOAL_MIN_TICKS = 2400;
        POLLINATED_TOO_LONG_TICKS = 3600;
        FLAG_UNUSED = 4;
        MAX_NEARBY_CROPS = 10;
        UNUSED_TEN = 10;
        ANGER_BONUS_HARD = 18;
        FLOWER_REACH = 32;
        FLYING_FLAG_UNUSED = 2;
        HIVE_ENTRY_RANGE = 16;
        UNUSED_TWENTY = 20;
        ANGER_RANGE = IntRange.of(20, 39);
        FIND_HIVE_DELAY = 200;
        FIND_FLOWER_DELAY = 200;
    }

    /**
     * Wraps the canUse checks so that anger blocks every subclass both from starting and from
     * continuing.
     */
    abstract class ConditionalGoal extends Goal {
        public abstract boolean canBeeUse();

        public abstract boolean canBeeContinueToUse();

        @Override
        public boolean canUse() {
            return this.canBeeUse() && !Bee.this.isAngry();
        }

        @Override
        public boolean canContinueToUse() {
            return this.canBeeContinueToUse() && !Bee.this.isAngry();
        }
    }

    /**
     * Picks a flower within 5 blocks, hovers just above it, and after more than 400 successful
     * hover ticks grants nectar when it stops.
     */
    class FindFlowerGoal extends ConditionalGoal {
        private static final int MIN_POLLINATION_TICKS = 400;
        private static final int MIN_FIND_FLOWER_COOLDOWN = 20;
        private static final int MAX_FIND_FLOWER_COOLDOWN = 60;
        private final Predicate<CachedBlockState> flowerPredicate;
        private static final double ARRIVAL_THRESHOLD = 0.1;
        private static final int POSITION_CHANGE_CHANCE = 25;
        private static final float SPEED_MODIFIER = 0.35f;
        private static final float HOVER_HEIGHT = 0.6f;
        private static final float HOVER_OFFSET = 0.33333334f;
        private int successfulPollinatingTicks;
        private int lastSoundPlayedTick;
        private boolean pollinating;
        @Nullable
        private Vec32 hoverPos;
        private int pollinatingTicks;
        private static final int MAX_POLLINATING_TICKS = 600;

        public FindFlowerGoal() {
            // Accepts blocks in the flower tag, but for sunflowers only the upper half.
            this.flowerPredicate = (state -> {
                if (state.is(BlockTags3.FLOWERS)) {
                    if (state.is(Blocks.SUNFLOWER)) {
                        return state.getValue(TallBlock.HALF) == CaseType.UPPER;
                    }
                    else {
                        return true;
                    }
                }
                else {
                    return false;
                }
            });
            this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
        }

        @Override
        public boolean canBeeUse() {
            // Checks that return early come first, so the block search runs only when the cooldown
            // is 0, there is no nectar and it is not raining.
            if (Bee.this.flowerCooldown > 0) {
                return false;
            }
            if (Bee.this.hasNectar()) {
                return false;
            }
            if (Bee.this.level.isRaining()) {
                return false;
            }
            final Optional<BlockPos> optional = this.findFlower();
            if (optional.isPresent()) {
                // On success this also stores flowerPos and starts navigation toward the block
                // centre at speed 1.2.
                Bee.this.flowerPos = optional.get();
                Bee.this.navigation.moveTo(Bee.this.flowerPos.getX() + 0.5, Bee.this.flowerPos.getY() + 0.5, Bee.this.flowerPos.getZ() + 0.5, 1.2000000476837158);
                return true;
            }
            // A failed search waits 20..60 ticks before the next one.
            Bee.this.flowerCooldown = MathHelper.nextInt(Bee.this.random, 20, 60);
            return false;
        }

        @Override
        public boolean canBeeContinueToUse() {
            // The first three checks end the goal at once. After the time-out, each check has a
            // 20% chance to carry on, so the bee lingers a random while.
            if (!this.pollinating) {
                return false;
            }
            if (!Bee.this.hasFlower()) {
                return false;
            }
            if (Bee.this.level.isRaining()) {
                return false;
            }
            if (this.isFlowerTimedOut()) {
                return Bee.this.random.nextFloat() < 0.2f;
            }
            // Flower validity is checked only every 20 ticks. A flower that is gone is forgotten.
            if (Bee.this.tickCount % 20 == 0 && !Bee.this.isFlowerValid(Bee.this.flowerPos)) {
                Bee.this.flowerPos = null;
                return false;
            }
            return true;
        }

        private boolean isFlowerTimedOut() {
            // More than 400 ticks hovered within a block of the flower. Only these ticks count,
            // not travel time.
            return this.successfulPollinatingTicks > 400;
        }

        public boolean isRunning() {
            return this.pollinating;
        }

        public void stopRunning() {
            this.pollinating = false;
        }

        @Override
        public void start() {
            this.successfulPollinatingTicks = 0;
            this.pollinatingTicks = 0;
            this.lastSoundPlayedTick = 0;
            this.pollinating = true;
            // Starting a flower visit restarts the pollination timer.
            Bee.this.resetTicksSincePollination();
        }

        @Override
        public void stop() {
            // Nectar is granted only if the visit timed out, whatever caused the stop.
            if (this.isFlowerTimedOut()) {
                Bee.this.setHasNectar(true);
            }
            this.pollinating = false;
            Bee.this.navigation.stop();
            // After any stop, the next flower search waits 200 ticks.
            Bee.this.flowerCooldown = Bee.FIND_FLOWER_DELAY;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            ++this.pollinatingTicks;
            // After 600 ticks the flower is dropped. canBeeContinueToUse then fails because
            // hasFlower is false.
            if (this.pollinatingTicks > 600) {
                Bee.this.flowerPos = null;
            }
            else {
                // The hover target sits 0.6 above the flower position.
                final Vec32 vec3d = Vec32.fromPositionOffsetXZ(Bee.this.flowerPos).add(0.0, 0.6000000238418579, 0.0);
                // Farther than one block away, the bee flies straight at the target and the hover
                // point resets to it.
                if (vec3d.distanceTo(Bee.this.position()) > 1.0) {
                    this.hoverPos = vec3d;
                    this.moveToTarget();
                }
                else {
                    if (this.hoverPos == null) {
                        this.hoverPos = vec3d;
                    }
                    final boolean closeToHover = Bee.this.position().distanceTo(this.hoverPos) <= 0.1;
                    boolean shouldMove = true;
                    if (!closeToHover && this.pollinatingTicks > 600) {
                        Bee.this.flowerPos = null;
                    }
                    else {
                        // Within 0.1 of the hover point, there is a 1 in 25 chance per tick of
                        // moving to a new point up to a third of a block off in x and z. Otherwise
                        // the bee stays still and keeps looking at the flower.
                        if (closeToHover) {
                            final boolean moveHover = Bee.this.random.nextInt(25) == 0;
                            if (moveHover) {
                                this.hoverPos = new Vec32(vec3d.getX() + this.randomOffset(), vec3d.getY(), vec3d.getZ() + this.randomOffset());
                                Bee.this.navigation.stop();
                            }
                            else {
                                shouldMove = false;
                            }
                            Bee.this.getLookControl().setLookAt(vec3d.getX(), vec3d.getY(), vec3d.getZ());
                        }
                        if (shouldMove) {
                            this.moveToTarget();
                        }
                        ++this.successfulPollinatingTicks;
                        // There is a 5% chance per tick of the pollinate sound, but never within
                        // 60 successful ticks of the last one.
                        if (Bee.this.random.nextFloat() < 0.05f && this.successfulPollinatingTicks > this.lastSoundPlayedTick + 60) {
                            this.lastSoundPlayedTick = this.successfulPollinatingTicks;
                            Bee.this.playSound(SoundEvents.BEE_POLLINATE, 1.0f, 1.0f);
                        }
                    }
                }
            }
        }

        private void moveToTarget() {
            // Move control is driven straight at the hover point at speed 0.35, bypassing path
            // navigation.
            Bee.this.getMoveControl().setWantedPosition(this.hoverPos.getX(), this.hoverPos.getY(), this.hoverPos.getZ(), 0.3499999940395355);
        }

        private float randomOffset() {
            // Returns a value in [-1/3, 1/3).
            return (Bee.this.random.nextFloat() * 2.0f - 1.0f) * 0.33333334f;
        }

        private Optional<BlockPos> findFlower() {
            return this.searchForBlock(this.flowerPredicate, 5.0);
        }

        // Offsets run 0, 1, -1, 2, -2, ... so positions nearer the bee are tested first.
        private Optional<BlockPos> searchForBlock(final Predicate<CachedBlockState> blockPredicate, final double distance) {
            // The vertical index i runs 0, 1, -1, ... 5, -5, giving y offsets i - 1 from -1 out to
            // -6 and 4. Ring size j runs 0..4. Where |k| < j, only l = j and -j are tried, so each
            // j walks the square ring at that distance. The distance check then trims the search
            // to a sphere. The first matching block is returned.
            final BlockPos blockpos = Bee.this.blockPosition();
            final BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();
            int i = 0;
            while (i <= distance) {
                int j = 0;
                while (j < distance) {
                    int k = 0;
                    while (k <= j) {
                        for (int l = (k < j && k > -j) ? j : 0; l <= j; l = ((l > 0) ? (-l) : (1 - l))) {
                            mutablePos.setWithOffset(blockpos, k, i - 1, l);
                            if (blockpos.closerThan(mutablePos, distance)) {
                                if (blockPredicate.test(Bee.this.level.getBlockState(mutablePos))) {
                                    return Optional.of(mutablePos);
                                }
                            }
                        }
                        k = ((k > 0) ? (-k) : (1 - k));
                    }
                    ++j;
                }
                i = ((i > 0) ? (-i) : (1 - i));
            }
            return Optional.<BlockPos>empty();
        }
    }

    /**
     * Hands the bee to its hive in one shot. Since canBeeContinueToUse is false, it runs start and
     * then ends.
     */
    class EnterHiveGoal extends ConditionalGoal {
        public EnterHiveGoal() {
        }

        @Override
        public boolean canBeeUse() {
            // Requires a hive within 2 blocks and shouldSeekHive. A full hive at that position is
            // forgotten.
            if (Bee.this.hasHive() && Bee.this.shouldSeekHive() && Bee.this.hivePos.closerThan(Bee.this.position(), 2.0)) {
                final BlockEntityBase tileentity = Bee.this.level.getBlockEntity(Bee.this.hivePos);
                if (tileentity instanceof BeehiveBlockEntity) {
                    final BeehiveBlockEntity beehivetileentity = (BeehiveBlockEntity)tileentity;
                    if (!beehivetileentity.isFull()) {
                        return true;
                    }
                    Bee.this.hivePos = null;
                }
            }
            return false;
        }

        @Override
        public boolean canBeeContinueToUse() {
            return false;
        }

        @Override
        public void start() {
            // The block entity is read again here. If it is no longer a beehive, start does
            // nothing.
            final BlockEntityBase tileentity = Bee.this.level.getBlockEntity(Bee.this.hivePos);
            if (tileentity instanceof BeehiveBlockEntity) {
                final BeehiveBlockEntity beehivetileentity = (BeehiveBlockEntity)tileentity;
                beehivetileentity.addOccupant(Bee.this, Bee.this.hasNectar());
            }
        }
    }

    @VisibleForDebug
    public class HiveEntryGoal extends ConditionalGoal {
        public static final int MAX_TRAVELLING_TICKS = 600;
        public int travellingTicks;
        private static final int MAX_RECENT_HIVES = 3;
        public final List<BlockPos> recentHives;
        @Nullable
        private NodePath lastPath;
        private static final int MAX_STUCK_TICKS = 60;
        private int ticksStuck;

        public HiveEntryGoal() {
            // travellingTicks starts at a random 0..9 and resets to 0 in start and stop.
            this.travellingTicks = Bee.this.level.random.nextInt(10);
            this.recentHives = Lists.newArrayList();
            this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
        }

        @Override
        public boolean canBeeUse() {
            // Runs only for a set hive that is not yet reached, when the bee should seek it and
            // the block at that position is still in the beehive tag.
            return Bee.this.hivePos != null && !Bee.this.hasHomeRadius() && Bee.this.shouldSeekHive() && !this.hasReachedTarget(Bee.this.hivePos) && Bee.this.level.getBlockState(Bee.this.hivePos).is(BlockTags3.BEEHIVES);
        }

        @Override
        public boolean canBeeContinueToUse() {
            // Re-running the start test means the goal ends as soon as any of those conditions
            // fails.
            return this.canBeeUse();
        }

        @Override
        public void start() {
            this.travellingTicks = 0;
            this.ticksStuck = 0;
            super.start();
        }

        @Override
        public void stop() {
            this.travellingTicks = 0;
            this.ticksStuck = 0;
            Bee.this.navigation.stop();
            Bee.this.navigation.resetMaxVisitedNodesMultiplier();
        }

        @Override
        public void tick() {
            if (Bee.this.hivePos != null) {
                ++this.travellingTicks;
                // Once the adjusted 600-tick budget runs out, the hive is dropped and added to the
                // recent list.
                if (this.travellingTicks > this.adjustedTick(600)) {
                    this.dropAndRememberHive();
                }
                else if (!Bee.this.navigation.isInProgress()) {
                    // Within 16 blocks a full path is tried. Two path objects in a row that are
                    // sameAs each other count as stuck. More than 60 stuck counts drop the hive
                    // without remembering it.
                    if (Bee.this.isWithinReach(Bee.this.hivePos, 16)) {
                        final boolean pathFound = this.pathfindDirectlyTowards(Bee.this.hivePos);
                        if (!pathFound) {
                            this.dropAndRememberHive();
                        }
                        else if (this.lastPath != null && Bee.this.navigation.getPath().sameAs(this.lastPath)) {
                            ++this.ticksStuck;
                            if (this.ticksStuck > 60) {
                                this.dropHive();
                                this.ticksStuck = 0;
                            }
                        }
                        else {
                            this.lastPath = Bee.this.navigation.getPath();
                        }
                    }
                    else if (Bee.this.canReachTarget(Bee.this.hivePos)) {
                        this.dropHive();
                    }
                    else {
                        Bee.this.moveTowardsEntity(Bee.this.hivePos);
                    }
                }
            }
        }

        private boolean pathfindDirectlyTowards(final BlockPos blockPos) {
            // Widens the node budget tenfold for this search. stop resets it.
            Bee.this.navigation.setMaxVisitedNodesMultiplier(10.0f);
            Bee.this.navigation.moveTo(blockPos.getX(), blockPos.getY(), blockPos.getZ(), 1.0);
            // Counts as success only when a path exists and can reach its target.
            return Bee.this.navigation.getPath() != null && Bee.this.navigation.getPath().canReach();
        }

        public boolean isRecentHive(final BlockPos pos) {
            return this.recentHives.contains(pos);
        }

        private void addRecentHive(final BlockPos pos) {
            this.recentHives.add(pos);
            // Keeps the newest three. For example, [A, B, C] plus D gives [B, C, D].
            while (this.recentHives.size() > 3) {
                this.recentHives.remove(0);
            }
        }

        public void clearRecentHives() {
            this.recentHives.clear();
        }

        /**
         * The remembered hive is skipped by FindHiveGoal until every candidate is recent.
         */
        private void dropAndRememberHive() {
            if (Bee.this.hivePos != null) {
                this.addRecentHive(Bee.this.hivePos);
            }
            this.dropHive();
        }

        private void dropHive() {
            Bee.this.hivePos = null;
            // Forgetting a hive delays the next hive search by 200 ticks.
            Bee.this.findHiveCooldown = 200;
        }

        private boolean hasReachedTarget(final BlockPos pos) {
            // Reached means within 2 blocks, or a finished, reachable path aimed at exactly this
            // position.
            if (Bee.this.isWithinReach(pos, 2)) {
                return true;
            }
            final NodePath path = Bee.this.navigation.getPath();
            return path != null && path.getTarget().equals(pos) && path.canReach() && path.isDone();
        }
    }

    /**
     * Flies back to a remembered flower once more than 2400 ticks have passed since pollination.
     * It gives up after the tick budget or beyond 32 blocks, and the goal ends within 2 blocks of
     * the flower.
     */
    public class FlowerGoal extends ConditionalGoal {
        private static final int MAX_TRAVELLING_TICKS = 600;
        public int travellingTicks;

        public FlowerGoal() {
            this.travellingTicks = Bee.this.level.random.nextInt(10);
            this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
        }

        @Override
        public boolean canBeeUse() {
            return Bee.this.flowerPos != null && !Bee.this.hasHomeRadius() && this.isFlowerTimeValid() && Bee.this.isFlowerValid(Bee.this.flowerPos) && !Bee.this.isWithinReach(Bee.this.flowerPos, 2);
        }

        @Override
        public boolean canBeeContinueToUse() {
            return this.canBeeUse();
        }

        @Override
        public void start() {
            this.travellingTicks = 0;
            super.start();
        }

        @Override
        public void stop() {
            this.travellingTicks = 0;
            Bee.this.navigation.stop();
            Bee.this.navigation.resetMaxVisitedNodesMultiplier();
        }

        @Override
        public void tick() {
            if (Bee.this.flowerPos != null) {
                ++this.travellingTicks;
                // Once the adjusted 600-tick budget runs out, the flower is forgotten.
                if (this.travellingTicks > this.adjustedTick(600)) {
                    Bee.this.flowerPos = null;
                }
                else if (!Bee.this.navigation.isInProgress()) {
                    // Beyond 32 blocks the flower is dropped. Otherwise the bee takes a partial
                    // step toward it.
                    if (Bee.this.canReachTarget(Bee.this.flowerPos)) {
                        Bee.this.flowerPos = null;
                    }
                    else {
                        Bee.this.moveTowardsEntity(Bee.this.flowerPos);
                    }
                }
            }
        }

        private boolean isFlowerTimeValid() {
            return Bee.this.ticksSincePollination > Bee.FLOWER_GOAL_MIN_TICKS;
        }
    }

    class BreedHelpGoal extends TargetingGoal {
        public BreedHelpGoal(final Bee beeIn) {
            super(beeIn);
        }

        @Override
        public boolean canContinueToUse() {
            // Continues only while angry and while the base goal would continue.
            return Bee.this.isAngry() && super.canContinueToUse();
        }

        @Override
        protected void assignTarget(final MobEntity animalIn, final LivingEntity targetIn) {
            // A bee mob gets the target only when this goal's own mob has line of sight to it.
            if (animalIn instanceof Bee && this.mob.hasLineOfSight((Entity2)targetIn)) {
                animalIn.setTarget(targetIn);
            }
        }
    }

    class FollowGoal extends MeleeAttackGoal {
        public FollowGoal(final AbstractAttackingMob creature, final double speedIn, final boolean useLongMemory) {
            super(creature, speedIn, useLongMemory);
        }

        @Override
        public boolean canUse() {
            // Melee attacks need anger and no previous sting, both to start and to keep going.
            return super.canUse() && Bee.this.isAngry() && !Bee.this.hasStung();
        }

        @Override
        public boolean canContinueToUse() {
            return super.canContinueToUse() && Bee.this.isAngry() && !Bee.this.hasStung();
        }
    }

    static class NearestTargetGoal extends NearestTargetGoal2<PlayerEntity> {
        public NearestTargetGoal(Bee beeIn) { super(beeIn, PlayerEntity.class, 10, true, false, beeIn::isAngryAt); }
        @Override public boolean canUse() { return isEnabled() && super.canUse(); }
        /**
         * When disabled or without an anger target, the stored target3 is cleared before returning
         * false.
         */
        @Override public boolean canContinueToUse() { if (isEnabled() && this.mob.getAngerTarget() != null) { return super.canContinueToUse(); } else { this.target3 = null; return false; } }
        private boolean isEnabled() { Bee bee = (Bee) this.mob; return bee.isAngry() && !bee.hasStung(); }
    }

    class BeeLookControl extends MovementController {
        public BeeLookControl(MobEntity mob) { super(mob); }
        /**
         * Looking is frozen while angry, and canStop is false while the flower search runs.
         */
        @Override public void tick() { if (!Bee.this.isAngry()) { super.tick(); } }
        @Override protected boolean canStop() { return !Bee.this.findFlowerGoal.isRunning(); }
    }

    class FindHiveGoal extends ConditionalGoal {
        public FindHiveGoal() {
        }

        @Override
        public boolean canBeeUse() {
            // One-shot search. It needs a cooldown of exactly 0, no hive, and shouldSeekHive.
            return Bee.this.findHiveCooldown == 0 && !Bee.this.hasHive() && Bee.this.shouldSeekHive();
        }

        @Override
        public boolean canBeeContinueToUse() {
            return false;
        }

        @Override
        public void start() {
            // The cooldown is set first, so even an empty search waits 200 ticks before the next.
            Bee.this.findHiveCooldown = Bee.FIND_HIVE_DELAY;
            final List<BlockPos> list = this.findNearbyHives();
            if (!list.isEmpty()) {
                for (final BlockPos blockpos : list) {
                    // Takes the nearest hive that is not on the recent list. If all are recent,
                    // the list is cleared and the nearest is used.
                    if (!Bee.this.hiveGoal.isRecentHive(blockpos)) {
                        Bee.this.hivePos = blockpos;
                        return;
                    }
                }
                Bee.this.hiveGoal.clearRecentHives();
                Bee.this.hivePos = list.get(0);
            }
        }

        private List<BlockPos> findNearbyHives() {
            final BlockPos blockpos = Bee.this.blockPosition();
            // The cast to ServerLevel means this search can run only on the server side.
            final PoiManager pointofinteresttype = ((ServerLevel)Bee.this.level).getPoiManager();
            final Stream<TicketDispenser> stream = pointofinteresttype.getInCircle((type -> type == Target2.BEEHIVE || type == Target2.BEE_NEST), blockpos, 20, PoiManager.PoiFilter.ANY);
            // Keeps beehive and nest points within radius 20 that have room, nearest first by
            // squared distance.
            return stream.map(TicketDispenser::getPos).filter(Bee.this::isHiveAvailable).sorted(Comparator.comparingDouble(pos -> pos.distanceSqr(blockpos))).collect(Collectors.<BlockPos>toList());
        }
    }

    /**
     * Not a ConditionalGoal, so anger does not block this idle wandering.
     */
    class FlyAroundGoal extends Goal {
        private static final int HIVE_RANGE = 22;

        public FlyAroundGoal() {
            this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Starts only when navigation is done, with a 1 in 10 chance per check, and lasts
            // while the path is in progress.
            return Bee.this.navigation.isDone() && Bee.this.random.nextInt(10) == 0;
        }

        @Override
        public boolean canContinueToUse() {
            return Bee.this.navigation.isInProgress();
        }

        @Override
        public void start() {
            final Vec32 vec3d = this.pickFlyTarget();
            // When both finders return null, start sets no path and the goal ends at its next
            // check.
            if (vec3d != null) {
                Bee.this.navigation.moveTo(Bee.this.navigation.createPath(new BlockPos(vec3d), 1), 1.0);
            }
        }

        @Nullable
        private Vec32 pickFlyTarget() {
            Vec32 vec3d;
            // Beyond 22 blocks from a valid hive the bee heads back toward it. Otherwise it keeps
            // to its current view direction.
            if (Bee.this.hasValidHive() && !Bee.this.isWithinReach(Bee.this.hivePos, 22)) {
                vec3d = Vec32.fromPositionOffset(Bee.this.hivePos).subtract(Bee.this.position()).normalize();
            }
            else {
                vec3d = Bee.this.getViewVector(0.0f);
            }
            final int i = 8;
            // The first finder is tried first and the second is the fallback, both steered by the
            // chosen direction.
            final Vec32 vec3d2 = PositionFinder.findSpawnPosition(Bee.this, 8, 7, vec3d.x, vec3d.z, MathHelper.HALF_PI, 3, 1);
            return (vec3d2 != null) ? vec3d2 : SpawnFinder.findSpawnVector(Bee.this, 8, 4, -2, vec3d.x, vec3d.z, 1.5707963705062866);
        }
    }

    class PollinateGoal extends ConditionalGoal {
        public static final int GROW_CHANCE = 30;

        public PollinateGoal() {
        }

        @Override
        public boolean canBeeUse() {
            // Requires fewer than 10 crops grown, nectar and a valid hive. The 30% early refusal
            // also applies on every continue check, since canBeeContinueToUse calls canBeeUse.
            if (Bee.this.getCropsGrown() >= 10) {
                return false;
            }
            if (Bee.this.random.nextFloat() < 0.3f) {
                return false;
            }
            return Bee.this.hasNectar() && Bee.this.hasValidHive();
        }

        @Override
        public boolean canBeeContinueToUse() {
            return this.canBeeUse();
        }

        @Override
        public void tick() {
            // Once per roughly adjustedTick(30) ticks on average, the two blocks directly below
            // are tried.
            if (Bee.this.random.nextInt(this.adjustedTick(30)) == 0) {
                for (int i = 1; i <= 2; ++i) {
                    final BlockPos blockpos = Bee.this.blockPosition().below(i);
                    final CachedBlockState blockstate = Bee.this.level.getBlockState(blockpos);
                    final Block2 block = blockstate.getBlock();
                    boolean canGrow = false;
                    IntegerProperty intproperty = null;
                    // Crops below max age, cocoa below age 2 and sweet berry bushes below age 3
                    // gain one age step. Cave vines are passed to place and do not count toward
                    // cropsGrown.
                    if (blockstate.is(BlockTags3.BEE_GROWABLES)) {
                        if (block instanceof CropBlock) {
                            final CropBlock cropsblock = (CropBlock)block;
                            if (!cropsblock.isMaxAge(blockstate)) {
                                canGrow = true;
                                intproperty = cropsblock.getAgeProperty();
                            }
                        }
                        else if (block instanceof CocoaBlock) {
                            final Integer integer = blockstate.getValue(CocoaBlock.AGE);
                            if (integer < 2) {
                                canGrow = true;
                                intproperty = CocoaBlock.AGE;
                            }
                        }
                        else if (blockstate.is(Blocks.SWEET_BERRY_BUSH)) {
                            final Integer j = blockstate.getValue(BlockStateProperties.AGE_3);
                            if (j < 3) {
                                canGrow = true;
                                intproperty = BlockStateProperties.AGE_3;
                            }
                        }
                        else if (blockstate.is(Blocks.CAVE_VINES) || blockstate.is(Blocks.CAVE_VINES_PLANT)) {
                            ((PlacementRule)blockstate.getBlock()).place((ServerLevel)Bee.this.level, Bee.this.random, blockpos, blockstate);
                        }
                        // Each grown block adds one to the counter, so one tick can add 2 when
                        // both blocks below grow.
                        if (canGrow) {
                            Bee.this.level.levelEvent(2005, blockpos, 0);
                            Bee.this.level.setBlock(blockpos, blockstate.setValue(intproperty, blockstate.getValue(intproperty) + 1));
                            Bee.this.incrementCropsGrown();
                        }
                    }
                }
            }
        }
    }
}
