/*
 * Defines a water-dwelling hostile mob that throws tridents, chases targets through water and at
 * night heads for the surface or for land. Goals registered in registerBehaviourGoals drive its
 * behaviour. RiseToSurfaceGoal and ReturnHomeGoal set and clear a masked searching-for-land flag,
 * and wantsToSwim reads it. travel, updateSwimming and MoveHelper.tick each branch on wantsToSwim
 * together with water contact. updateSwimming switches the active navigator between the water and
 * ground navigators built in the constructor, and RiseToSurfaceGoal relies on syncEquipment to
 * decide when to pick its next waypoint.
 */
package app.core;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

/**
 * Replaces the parent's movement controller and navigators with swimming-aware versions, and
 * implements RangedAttackMob so HoldWeaponAttackGoal can call performRangedAttack.
 */
public class HostileMonster2 extends DrownedZombie implements RangedAttackMob {
    public static final float SPEED_MODIFIER = 0.03F;
    /**
     * Holds the searching-for-land bit masked with xorKey, so 0 ^ key means "not searching". Write it
     * only through setSearchingForLand and read it only through isSearchingForLand, because the raw int
     * means nothing without the key.
     */
    public int flags = 0 ^ (int) xorKey;
    /**
     * Built once per mob; updateSwimming assigns it to navigation while the mob swims toward
     * something in water.
     */
    protected final ProbeEntity waterNavigation;
    /**
     * Used whenever the swim condition fails; ReturnHomeGoal also forces it directly through
     * setNavigation.
     */
    protected final GroundNavigator groundNavigation;

    /**
     * Drawn at class initialization, so masked flag values are only meaningful within one run of
     * the program.
     */
    private static final long xorKey;
    /**
     * At each use, an encoded field is XORed with a constant specific to that call site, and the
     * bits are read as a float (low 32 bits) or a double. Changing a tuning value means
     * recomputing its raw value to match that site's constant.
     */
    public static volatile long encodedAttackRadius;
    public static volatile long encodedChance;
    public static volatile long encodedThreshold;
    public static volatile long encodedSwimSpeed;
    public static volatile long encodedDrag;
    public static volatile long encodedDistance;
    public static volatile long encodedTargetYOffset;
    public static volatile long encodedSpread;
    public static volatile long encodedVelocity;
    public static volatile long encodedPitchRange;
    public static volatile long encodedPitchBase;
    public static volatile long rawPitchBase;
    public static volatile long rawPitchRange;
    public static volatile long rawVelocity;
    public static volatile long rawSpread;
    public static volatile long rawTargetYOffset;
    public static volatile long rawDistance;
    public static volatile long rawDrag;
    public static volatile long rawSwimSpeed;
    public static volatile long rawThreshold;
    public static volatile long rawChance;
    /**
     * Set at its declaration while the rest are set in the static block. Static initializers run
     * in textual order, so this value exists before the block reads it.
     */
    public static volatile long rawAttackRadius = -8293843018364870922L;

    // Tuning constants are kept XOR-masked and unmasked where they are used.
    static {
        rawChance = 2870249925805276089L;
        rawThreshold = 6677679807491058509L;
        rawSwimSpeed = 5606191394798855030L;
        rawDrag = 8224133198418376881L;
        rawDistance = 1280788112977852852L;
        rawTargetYOffset = -5825173825649807864L;
        rawSpread = -5821993748461503651L;
        rawVelocity = -7999089952654297200L;
        rawPitchRange = -7999089952671074416L;
        rawPitchBase = -7999089952662685808L;
        encodedPitchBase = rawPitchBase ^ 0xe1a29114f95294adL;
        encodedPitchRange = rawPitchRange ^ 0xe1a29114f95294adL;
        encodedVelocity = rawVelocity ^ 0xe1a29114f95294adL;
        encodedSpread = rawSpread ^ 0xe1a29114f95294adL;
        encodedTargetYOffset = rawTargetYOffset ^ 0xe1a29114f95294adL;
        encodedDistance = rawDistance ^ 0xe1a29114f95294adL;
        encodedDrag = rawDrag ^ 0xe1a29114f95294adL;
        encodedSwimSpeed = rawSwimSpeed ^ 0xe1a29114f95294adL;
        encodedThreshold = rawThreshold ^ 0xe1a29114f95294adL;
        encodedChance = rawChance ^ 0xe1a29114f95294adL;
        encodedAttackRadius = rawAttackRadius ^ 0xe1a29114f95294adL;
        // Assigned last in the block, but no instance can exist before class initialization
        // finishes, so the flags initializer always sees the final key.
        xorKey = ThreadLocalRandom.current().nextLong();
    }

    /**
     * A water pathfinding penalty of 0 lets paths cross water as freely as land; the water and
     * ground navigators are created after that call.
     */
    public HostileMonster2(EntityType<? extends HostileMonster2> type, Level world) {
        super(type, world);
        Entity2.setBodyScale(this, 1.0F);
        this.moveControl = new HostileMonster2.MoveHelper(this);
        this.setPathfindingPenalty(PathType.WATER, 0.0F);
        this.waterNavigation = new ProbeEntity(this, world);
        this.groundNavigation = new GroundNavigator(this, world);
    }

    @Override
    protected void registerBehaviourGoals() {
        // WanderGoal only runs by day on land, and RiseToSurfaceGoal and ReturnHomeGoal only run
        // at night, so the day and night behaviours do not compete.
        this.goalSelector.addGoal(1, new HostileMonster2.WanderGoal(this, 1.0));
        // The attack goal receives an interval of 40 and an attack radius decoded from
        // encodedAttackRadius, and it only runs while a trident is held.
        this.goalSelector.addGoal(2, new HostileMonster2.HoldWeaponAttackGoal(this, 1.0, 40, Float.intBitsToFloat((int) (encodedAttackRadius ^ 0x6d44c8a313f08a5bL))));
        this.goalSelector.addGoal(2, new HostileMonster2.AngryTargetGoal(this, 1.0, false));
        this.goalSelector.addGoal(5, new HostileMonster2.ReturnHomeGoal(this, 1.0));
        // Sea level is read once here, so the goal keeps the height that was current when goals
        // were registered.
        this.goalSelector.addGoal(6, new HostileMonster2.RiseToSurfaceGoal(this, 1.0, this.level.getSeaLevel()));
        this.goalSelector.addGoal(7, new RandomStrollGoal(this, 1.0));
        this.targetSelector.addGoal(1, new TargetingGoal(this, HostileMonster2.class).setTargetClasses(ZombieEntity.class));
        // Player targeting is filtered through canTargetPlayer, which limits daytime targets to
        // players in water or rain.
        this.targetSelector.addGoal(2, new NearestTargetGoal2<>(this, PlayerEntity.class, 10, true, false, this::canTargetPlayer));
        this.targetSelector.addGoal(3, new NearestTargetGoal2(this, AbstractTrader.class, false));
        this.targetSelector.addGoal(3, new NearestTargetGoal2(this, IronGolemEntity.class, true));
        this.targetSelector.addGoal(3, new NearestTargetGoal2(this, Raider.class, true, false));
        this.targetSelector.addGoal(5, new NearestTargetGoal2(this, Turtle.class, 10, true, false, Turtle.ENTITY_SELECTOR));
    }

    @Override
    public ConfigMarker finalizeSpawn(Visitable world, LocalDifficulty difficulty, MobSpawnType reason, @Nullable ConfigMarker entityData, @Nullable NbtCompound entityTag) {
        ConfigMarker spawnData = super.finalizeSpawn(world, difficulty, reason, entityData, entityTag);

        // Only an empty offhand is filled. The roll succeeds when the random float is below the
        // chance decoded from encodedChance.
        if (this.getItemBySlot(EquipmentSlot.OFFHAND).isEmpty() && this.random.nextFloat() < Float.intBitsToFloat((int) (encodedChance ^ 0xc677bc0d6991ad9bL))) {
            this.setItemBySlot(EquipmentSlot.OFFHAND, new ItemStack(Items.nautilusShell));
            // Sets the offhand drop chance to 2.0F for this mob.
            this.handDropChances[EquipmentSlot.OFFHAND.getIndex()] = 2.0F;
        }

        return spawnData;
    }

    /**
     * The block below must be water for any spawn. Peaceful difficulty, too much light, or a
     * non-spawner reason without water at pos also reject the spawn.
     */
    public static boolean canSpawnHere(EntityType<HostileMonster2> entity, ChunkRegion world, MobSpawnType reason, BlockPos pos, Random random) {
        if (!world.getFluidState(pos.below()).is(FluidTags.WATER)) return false;

        Optional<?> biome = world.getBiomeKey(pos);
        boolean checks =
                world.getDifficulty() != Difficulty.PEACEFUL
                        && isDarkEnoughToSpawn(world, pos, random)
                        && (reason == MobSpawnType.SPAWNER || world.getFluidState(pos).is(FluidTags.WATER));

        // In river and frozen river biomes, the spawn needs only a 1-in-15 roll plus the shared
        // checks.
        if (Objects.equals(biome, Optional.of(BiomeKeys.RIVER)) || Objects.equals(biome, Optional.of(BiomeKeys.FROZEN_RIVER))) {
            return random.nextInt(15) == 0 && checks;
        }

        // Elsewhere, the odds drop to 1 in 40 and the position must also pass the depth test in
        // isTooDark.
        return random.nextInt(40) == 0 && isTooDark(world, pos) && checks;
    }

    /**
     * Despite its name, this is a depth test: with sea level 63, it accepts y 57 and rejects y 58.
     */
    private static boolean isTooDark(WorldAccess world, BlockPos pos) {
        return pos.getY() < world.getSeaLevel() - 5;
    }

    @Override
    protected boolean updateActiveItem() {
        return false;
    }

    @Override
    protected IdentifierHolder getAmbientSound() {
        // Sounds pick the water variant while in water or rain, and the land variant otherwise.
        return this.isInWaterOrRain() ? SoundEvents.AMBIENT_WATER : SoundEvents.AMBIENT_LAND;
    }

    @Override
    protected IdentifierHolder getHurtSound(DamageContext damageSource) {
        return this.isInWaterOrRain() ? SoundEvents.HURT_WATER : SoundEvents.HURT_LAND;
    }

    @Override
    protected IdentifierHolder getDeathSound() {
        return this.isInWaterOrRain() ? SoundEvents.DEATH_WATER : SoundEvents.DEATH_LAND;
    }

    @Override
    protected IdentifierHolder getStepSound() {
        return SoundEvents.STEP;
    }

    @Override
    protected IdentifierHolder getAmbientSoundAlt() {
        return SoundEvents.AMBIENT_ALT;
    }

    @Override
    protected ItemStack createSpawnWeapon() {
        return ItemStack.EMPTY;
    }

    @Override
    protected void randomlyEquipArmor(LocalDifficulty difficulty) {
        // Equips only when the roll exceeds the decoded threshold. Then nextInt(16) < 10 gives a
        // trident in 10 of 16 cases and a fishing rod in the other 6.
        if (this.random.nextFloat() > Double.longBitsToDouble(encodedThreshold ^ 0x82e5bfbf84d3f32dL)) {
            if (this.random.nextInt(16) < 10) this.setItemBySlot(EquipmentSlot.MAINHAND, new ItemStack(Items.trident));
            else this.setItemBySlot(EquipmentSlot.MAINHAND, new ItemStack(Items.fishingRod));
        }
    }

    @Override
    protected boolean isBetterThan(ItemStack first, ItemStack second) {
        // A held nautilus shell is never replaced by another item.
        if (second.is(Items.nautilusShell)) return false;
        if (second.is(Items.trident)) {
            // A held trident is only swapped for another trident with less damage, so any
            // non-trident loses against it.
            if (first.is(Items.trident)) return first.getDamageValue() < second.getDamageValue();
            return false;
        } else {
            // When no trident is held, any trident wins; other items fall back to the parent's
            // comparison.
            return first.is(Items.trident) || super.isBetterThan(first, second);
        }
    }

    @Override
    protected boolean isConversionEnabled() {
        // Always returns false, turning off the parent's conversion behaviour for this mob.
        return false;
    }

    @Override
    public boolean checkSpawnObstruction(WorldReader world) {
        // Spawning is allowed when the mob's box is unobstructed, without the parent's extra
        // conditions.
        return world.isUnobstructed(this);
    }

    public boolean canTargetPlayer(@Nullable LivingEntity target) {
        // Returns false for null. At night any target passes, and by day only targets in water or
        // rain pass.
        return target != null ? !this.level.isDay() || target.isInWaterOrRain() : false;
    }

    @Override
    public boolean canBeLeashed() {
        // Leashing is refused while swimming.
        return !this.isSwimming();
    }

    /**
     * Reads the masked flag set by the goals through setSearchingForLand, not the parent's aggressive
     * state.
     */
    public boolean wantsToSwim() {
        if (this.isSearchingForLand(this)) return true;
        else {
            // Without the land search, swimming is wanted only while the anger target is in water
            // or rain.
            LivingEntity target = this.getAngerTarget();
            return target != null && target.isInWaterOrRain();
        }
    }

    @Override
    public void travel(Vec32 movementInput) {
        // All three conditions are required; on the client, or when out of water, the parent's
        // movement runs instead.
        if (this.isServerWorld() && this.isInWaterOrRain() && this.wantsToSwim()) {
            // Applies the input scaled by the decoded swim factor, then moves by the current
            // velocity.
            this.moveRelative(Float.intBitsToFloat((int) (encodedSwimSpeed ^ 0xac6fa04a20a720d1L)), movementInput);
            this.move(TargetType.SELF, this.getDeltaMovement());
            // Drag is applied after the move, so each tick multiplies the leftover velocity by the
            // decoded factor before the next input.
            this.setDeltaMovement(this.getDeltaMovement().scale(Double.longBitsToDouble(encodedDrag ^ 0xac6fa04a20a720d1L)));
        } else {
            super.travel(movementInput);
        }
    }

    @Override
    public void updateSwimming() {
        // Runs only on the server, where the navigator field is switched along with the swimming
        // state, using the same condition as travel.
        if (!this.level.isClientSide) {
            if (this.isServerWorld() && this.isInWaterOrRain() && this.wantsToSwim()) {
                this.navigation = this.waterNavigation;
                this.setSwimming(true);
            } else {
                this.navigation = this.groundNavigation;
                this.setSwimming(false);
            }
        }
    }

    /**
     * Returns true when the current path has a target within the decoded squared distance, and
     * false when there is no path or no target. RiseToSurfaceGoal.tick uses it to choose a new
     * waypoint before the current one is reached.
     */
    protected boolean syncEquipment() {
        NodePath path = this.getNavigation().getPath();
        if (path != null) {
            BlockPos targetPos = path.getTarget();
            if (targetPos != null) {
                double distance = this.distanceToSqr((double) targetPos.getX(), (double) targetPos.getY(), (double) targetPos.getZ());
                // distanceToSqr yields a squared distance, so the decoded limit is compared as a
                // squared value.
                return distance < Double.longBitsToDouble(encodedDistance ^ 0xb074d71443c4ed19L);
            }
        }
        return false;
    }

    @Override
    public void performRangedAttack(LivingEntity target, float flightTime) {
        // The trident starts at the mob's position. Only its height is read below, to aim from the
        // trident rather than from the mob's feet.
        ThrownTrident tridentEntity = new ThrownTrident(this.level, this, new ItemStack(Items.trident));
        double dx = target.getX() - this.getX();
        // The target's Y is sampled at a decoded fraction of its height, instead of at its feet.
        double dy = target.getY(Double.longBitsToDouble(encodedTargetYOffset ^ 0x715f17056b3aaff0L)) - tridentEntity.getY();
        double dz = target.getZ() - this.getZ();
        // The horizontal distance raises the aim in proportion to range, so farther targets get a
        // higher throw.
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);
        // Inaccuracy is 14 minus four times the difficulty id; an id of 2 gives 6, so harder
        // difficulties throw more accurately.
        tridentEntity.shoot(dx, dy + horizontalDist * Double.longBitsToDouble(encodedSpread ^ 0x715f17056b3aaff0L), dz, Float.intBitsToFloat((int) (encodedVelocity ^ 0x715f17056b3aaff0L)), 14 - this.level.getDifficulty().getId() * 4);
        // Pitch is 1 divided by a random value in the decoded range plus the decoded base, so it
        // varies on each throw.
        this.playSound(SoundEvents.TRIDENT_THROW, 1.0F, 1.0F / (this.getRandomSource().nextFloat() * Float.intBitsToFloat((int) (encodedPitchRange ^ 0x715f17056b3aaff0L)) + Float.intBitsToFloat((int) (encodedPitchBase ^ 0x715f17056b3aaff0L))));
        this.level.addFreshEntity(tridentEntity);
    }

    /**
     * Sets the navigator and returns the same navigator it was given.
     */
    public static PathNavigator setNavigation(HostileMonster2 mob, PathNavigator navigation) {
        mob.navigation = navigation;
        return navigation;
    }

    /**
     * Delegates to Entity2.isInWater, unlike the isInWaterOrRain checks elsewhere; MoveHelper uses
     * it to decide whether to apply its sink speed.
     */
    public static boolean isInWater(HostileMonster2 mob) {
        return Entity2.isInWater(mob);
    }

    public static boolean isSearchingForLand(HostileMonster2 mob) {
        // The int flag is widened and XORed with the long key. Only the low 32 bits survive the
        // cast, which matches how setSearchingForLand stored them.
        return ((int) (mob.flags ^ xorKey) & 1) != 0;
    }

    public static void setSearchingForLand(HostileMonster2 mob, boolean searchingForLand) {
        // Stores bit 0 only, so every call replaces the whole flag word.
        mob.flags = 0 ^ (int) ((searchingForLand ? 1L : 0L) ^ xorKey);
    }

    /**
     * Adds canTargetPlayer to both the start and continue checks, so a daytime chase ends once the
     * anger target leaves water and rain.
     */
    static class AngryTargetGoal extends TickCounterMob {
        private final HostileMonster2 mob;

        public AngryTargetGoal(HostileMonster2 mob, double speedModifier, boolean followLongTermTargetMemory) {
            super(mob, speedModifier, followLongTermTargetMemory);
            this.mob = mob;
        }

        @Override
        public boolean canUse() {
            return super.canUse() && this.mob.canTargetPlayer(mob.getAngerTarget());
        }

        @Override
        public boolean canContinueToUse() {
            return super.canContinueToUse() && this.mob.canTargetPlayer(mob.getAngerTarget());
        }
    }

    /**
     * At night, leads a mob swimming near the surface to a solid block with two empty blocks above
     * it. The 8 and 2 are search arguments for the parent goal.
     */
    static class ReturnHomeGoal extends MoveToBlockGoal {
        private final HostileMonster2 mob;

        public ReturnHomeGoal(HostileMonster2 mob, double speedModifier) {
            super(mob, speedModifier, 8, 2);
            this.mob = mob;
        }

        @Override
        public boolean canUse() {
            // The mob must be within three blocks below sea level or higher: with sea level 63, it
            // needs y of 60 or more.
            return super.canUse() && !this.mob.level.isDay() && this.mob.isInWaterOrRain() && this.mob.getY() >= this.mob.level.getSeaLevel() - 3;
        }

        @Override
        public boolean canContinueToUse() {
            return super.canContinueToUse();
        }

        @Override
        protected boolean isValidTarget(WorldReader world, BlockPos pos) {
            BlockPos above = pos.above();
            // Needs pos to be valid ground and both blocks above it to pass isEmptyBlock.
            return world.isEmptyBlock(above) && world.isEmptyBlock(above.above()) && world.getBlockState(pos).isSideSolid(world, pos, this.mob);
        }

        @Override
        public void start() {
            // Clears the masked searching-for-land flag so travel and MoveHelper leave swim mode.
            HostileMonster2.setSearchingForLand(this.mob, false);
            // The ground navigator is set before super.start, so it is already active when the
            // parent begins its move.
            HostileMonster2.setNavigation(this.mob, this.mob.groundNavigation);
            super.start();
        }

        @Override
        public void stop() {
            super.stop();
        }
    }

    /**
     * By day and only while out of water, this goal walks the mob to a randomly chosen nearby
     * water block.
     */
    static class WanderGoal extends Goal {
        private final MobEntity mob;
        private double targetX;
        private double targetY;
        /**
         * Target fields are stored masked with this class's own key and start as masked 0.0; read
         * and write them through the static accessors.
         */
        private double targetZ = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D) ^ xorKey);
        private final double speed;
        private final Level level;

        /**
         * This key hides the outer class's key inside WanderGoal, and the masking here and in the
         * accessors uses it.
         */
        private static final long xorKey = ThreadLocalRandom.current().nextLong();

        public WanderGoal(MobEntity mob, double speedModifier) {
            this.targetY = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D) ^ xorKey);
            this.targetX = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D) ^ xorKey);
            this.mob = mob;
            this.speed = Double.longBitsToDouble(Double.doubleToRawLongBits(speedModifier) ^ xorKey);
            this.level = mob.level;
            // Declares MOVE, so the goal selector does not run this goal alongside another goal
            // that also claims movement.
            this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Rejects night and water before any block search, so findRandomPosition only runs on
            // land by day.
            if (!this.level.isDay()) return false;
            if (this.mob.isInWaterOrRain()) return false;
            else {
                Vec32 pos = this.findRandomPosition();
                if (pos == null) return false;
                else {
                    setTargetX(this, pos.x);
                    setTargetY(this, pos.y);
                    setTargetZ(this, pos.z);
                    return true;
                }
            }
        }

        @Override
        public boolean canContinueToUse() {
            // Continues until the navigator reports the path finished, so the goal stops once the
            // target is reached or the path fails.
            return !this.mob.getNavigation().isDone();
        }

        @Override
        public void start() {
            this.mob.getNavigation().moveTo(getTargetX(this), getTargetY(this), getTargetZ(this), getSpeed(this));
        }

        private @Nullable Vec32 findRandomPosition() {
            Random random = this.mob.getRandomSource();
            BlockPos surfaceCheck = this.mob.blockPosition();

            // Makes at most 10 random probes. If none lands on water, the result is null and
            // canUse returns false.
            for (int i = 0; i < 10; ++i) {
                // The X and Z offsets range from -10 to 9, and the Y offset from 2 down to -5,
                // relative to the mob's block.
                BlockPos startPos = surfaceCheck.offset(random.nextInt(20) - 10, 2 - random.nextInt(8), random.nextInt(20) - 10);
                if (this.level.getBlockState(startPos).is(Blocks.WATER)) return Vec32.fromPositionOffsetXZ(startPos);
            }

            return null;
        }

        /**
         * Each getter applies the same XOR as its setter, so a set and a get return the original
         * double bit for bit.
         */
        public static double getTargetX(WanderGoal goal) {
            return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.targetX) ^ xorKey);
        }

        public static void setTargetX(WanderGoal goal, double value) {
            goal.targetX = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ xorKey);
        }

        public static double getTargetY(WanderGoal goal) {
            return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.targetY) ^ xorKey);
        }

        public static void setTargetY(WanderGoal goal, double value) {
            goal.targetY = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ xorKey);
        }

        public static double getTargetZ(WanderGoal goal) {
            return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.targetZ) ^ xorKey);
        }

        public static void setTargetZ(WanderGoal goal, double value) {
            goal.targetZ = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ xorKey);
        }

        public static double getSpeed(WanderGoal goal) {
            return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.speed) ^ xorKey);
        }
    }

    /**
     * Accepts a RangedAttackMob but casts it to HostileMonster2, so only this mob type can be
     * passed in.
     */
    static class HoldWeaponAttackGoal extends ArrowAttackGoal2 {
        private final HostileMonster2 mob;

        public HoldWeaponAttackGoal(RangedAttackMob mob, double speedModifier, int attackIntervalMin, float attackRadius) {
            super(mob, speedModifier, attackIntervalMin, attackRadius);
            this.mob = (HostileMonster2) mob;
        }

        @Override
        public boolean canUse() {
            // Requires a trident in the main hand, in addition to the parent's conditions.
            return super.canUse() && this.mob.getMainHandItem().is(Items.trident);
        }

        @Override
        public void start() {
            super.start();
            this.mob.setAggressive(true);
            // Marks the mob aggressive and starts using the main-hand item for the duration of the
            // attack; stop reverses both steps.
            this.mob.startUsingItem(Hand.MAIN_HAND);
        }

        @Override
        public void stop() {
            super.stop();
            this.mob.clearActiveItem();
            this.mob.setAggressive(false);
        }
    }

    /**
     * Steers the mob in three dimensions while it swims toward something in water, and otherwise
     * adds a sinking push and defers to the parent controller.
     */
    static class MoveHelper extends MobMoveController {
        private final HostileMonster2 mob;
        public static volatile long encodedUpwardBoost;
        public static volatile long encodedDegreesFactor;
        public static volatile long encodedRightAngle;
        public static volatile long encodedSpeedLerp;
        public static volatile long encodedHorizontalFactor;
        public static volatile long encodedVerticalFactor;
        /**
         * These fields already hold masked bits; each is XORed with one constant at its use in
         * tick.
         */
        public static volatile long encodedSinkSpeed = 5562302910841697087L;

        static {
            encodedVerticalFactor = -3672475684170693799L;
            encodedHorizontalFactor = -3619383738774286664L;
            encodedSpeedLerp = -958942042557867325L;
            encodedRightAngle = -958942040470414653L;
            encodedDegreesFactor = -5549135579739415869L;
            encodedUpwardBoost = -3616033129739373761L;
        }

        public MoveHelper(HostileMonster2 mob) {
            super(mob);
            this.mob = mob;
        }

        @Override
        public void tick() {
            LivingEntity target = this.mob.getAngerTarget();
            if (this.mob.wantsToSwim() && this.mob.isInWaterOrRain()) {
                // Because && binds tighter than ||, the upward boost applies when the target is
                // above the mob or when the mob is searching for land.
                if (target != null && target.getY() > this.mob.getY() || HostileMonster2.isSearchingForLand(this.mob))
                    this.mob.setDeltaMovement(this.mob.getDeltaMovement().add(0.0D, Double.longBitsToDouble(encodedUpwardBoost ^ 0xf2b1274b3f269ac3L), 0.0D));

                // When there is no MOVE_TO operation or the path is finished, the move speed is
                // zeroed so the mob drifts on its current velocity.
                if (this.operation != MobMoveController.Operation.MOVE_TO || this.mob.getNavigation().isDone())
                    this.mob.setMoveSpeed(0.0F);
                else {
                    double dx = MobMoveController.getWantedX(this) - this.mob.getX();
                    double dy = MobMoveController.getWantedY(this) - this.mob.getY();
                    double dz = MobMoveController.getWantedZ(this) - this.mob.getZ();
                    double distSq = dx * dx + dy * dy + dz * dz;
                    // Dividing by the full 3D distance gives dy as the vertical part of a unit
                    // vector, which is used to scale the vertical push.
                    dy = dy / Math.sqrt(distSq);
                    // atan2 of dz and dx gives the heading angle, which is scaled by a decoded
                    // factor and then offset by the decoded angle to get the yaw.
                    float targetYaw = (float) (MathHelper.atan2Degrees(dz, dx) * Double.longBitsToDouble(encodedDegreesFactor ^ 0xf2b1274b3f269ac3L)) - Float.intBitsToFloat((int) (encodedRightAngle ^ 0xf2b1274b3f269ac3L));
                    // The decoded angle also caps how far the yaw can turn in a single tick.
                    this.mob.setYRot(this.rotateTowards(this.mob.getYRot(), targetYaw, Float.intBitsToFloat((int) (encodedRightAngle ^ 0xf2b1274b3f269ac3L))));
                    LivingEntity.setRotationPitch(this.mob, this.mob.getYRot());
                    float speed = (float) (MobMoveController.getSpeed(this) * this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
                    // Blends the current move speed toward the new one by the decoded fraction, so
                    // speed changes gradually over several ticks.
                    speed = MathHelper.lerp(Float.intBitsToFloat((int) (encodedSpeedLerp ^ 0xf2b1274b3f269ac3L)), this.mob.getMoveSpeed(), speed);
                    this.mob.setMoveSpeed(speed);
                    Vec32 delta = this.mob.getDeltaMovement();
                    // X and Z share one decoded factor and Y has its own, so horizontal and
                    // vertical push can be tuned separately.
                    this.mob.setDeltaMovement(delta.add((double) speed * dx * Double.longBitsToDouble(encodedHorizontalFactor ^ 0xf2b1274b3f269ac3L), (double) speed * dy * Double.longBitsToDouble(encodedVerticalFactor ^ 0xf2b1274b3f269ac3L), (double) speed * dz * Double.longBitsToDouble(encodedHorizontalFactor ^ 0xf2b1274b3f269ac3L)));
                }
            } else {
                // The decoded vertical push is added only when Entity2.isInWater is false, and the
                // parent controller runs afterwards in every case.
                if (!HostileMonster2.isInWater(this.mob)) this.mob.setDeltaMovement(this.mob.getDeltaMovement().add(0.0D, Double.longBitsToDouble(encodedSinkSpeed ^ 0xf2b1274b3f269ac3L), 0.0D));
                super.tick();
            }
        }
    }

    /**
     * At night, moves a mob that is deep in water toward the surface. While it runs, it holds the
     * mob's searching-for-land flag, which enables swimming and the upward boost.
     */
    static class RiseToSurfaceGoal extends Goal {
        private final HostileMonster2 mob;
        private final double speed;
        private final int targetY;
        /**
         * Uses the same masked-bit scheme as the outer flags field, but with this class's own key.
         */
        private int flags = 0 ^ (int) xorKey;
        private static final long xorKey;
        public static volatile long encodedKey;
        public static volatile long encodedSeed = 7981369733217854748L;

        static {
            // encodedKey is derived from encodedSeed here and XORed again where it is used in
            // tick.
            encodedKey = encodedSeed ^ 0xC6EAB2B65C6D7E90L;
            xorKey = ThreadLocalRandom.current().nextLong();
        }

        public RiseToSurfaceGoal(HostileMonster2 mob, double speed, int targetY) {
            this.mob = mob;
            this.speed = Double.longBitsToDouble(Double.doubleToRawLongBits(speed) ^ xorKey);
            // The int is widened, XORed and cast back. The XOR's low 32 bits depend only on the
            // low 32 bits, so getTargetY restores the original value.
            this.targetY = (int) ((long) targetY ^ xorKey);
        }

        @Override
        public boolean canUse() {
            // Requires night, water contact and a position more than two below the target height:
            // with a target of 63, y must be below 61.
            return !this.mob.level.isDay() && this.mob.isInWaterOrRain() && this.mob.getY() < (double) (this.getTargetY(this) - 2);
        }

        @Override
        public boolean canContinueToUse() {
            // Stops once canUse fails or tick has set the flag after finding no reachable
            // position.
            return this.canUse() && !this.isFlagged(this);
        }

        @Override
        public void tick() {
            // Repaths only below one block under the target height, and only when the navigator is
            // done or syncEquipment reports the waypoint is close.
            if (this.mob.getY() < (double) (this.getTargetY(this) - 1) && (this.mob.getNavigation().isDone() || this.mob.syncEquipment())) {
                // Aims straight up at the mob's X and Z, one block below the target height. The 4
                // and 8 are range arguments, and the last argument is decoded from encodedKey.
                Vec32 pos = PathFinder.getPosTowards(this.mob, 4, 8, new Vec32(this.mob.getX(), (double) (this.getTargetY(this) - 1), this.mob.getZ()), Double.longBitsToDouble(encodedKey ^ 0x97d0163105ec5b8cL));
                if (pos == null) {
                    // With no position found, the flag is set and tick returns, so
                    // canContinueToUse ends the goal on its next check.
                    this.setFlag(this, true);
                    return;
                }
                this.mob.getNavigation().moveTo(pos.x, pos.y, pos.z, this.getSpeed(this));
            }
        }

        @Override
        public void start() {
            // Start sets the mob's land-search flag and clears the no-position flag; stop clears
            // the land-search flag again.
            HostileMonster2.setSearchingForLand(this.mob, true);
            this.setFlag(this, false);
        }

        @Override
        public void stop() {
            HostileMonster2.setSearchingForLand(this.mob, false);
        }

        public static double getSpeed(RiseToSurfaceGoal goal) {
            return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.speed) ^ xorKey);
        }

        public static int getTargetY(RiseToSurfaceGoal goal) {
            return (int) ((long) goal.targetY ^ xorKey);
        }

        public static boolean isFlagged(RiseToSurfaceGoal goal) {
            return ((int) (goal.flags ^ xorKey) & 1) != 0;
        }

        public static void setFlag(RiseToSurfaceGoal goal, boolean flag) {
            goal.flags = 0 ^ (int) ((flag ? 1L : 0L) ^ xorKey);
        }
    }
}
