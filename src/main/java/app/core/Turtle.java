/*
 * Models a breedable animal whose synced state (home and travel positions, plus egg, digging,
 * going-home and travelling flags) drives its nested AI goals, its custom move controller and its
 * water-aware navigator. The goals hand work to each other through these flags: mating sets the
 * egg flag, TurtleGoToSeaGoal sets going-home and steers toward the home position, and
 * TurtleLayEggGoal digs near home and places an egg block. TurtleGoToWaterGoal picks a far random
 * travel position and sets travelling, which changes what the navigator treats as passable. Tuning
 * numbers are held as long keys that are XOR-ed with masks and reinterpreted as float or double
 * bits where they are used, so the static blocks must finish before any constructor or goal reads
 * them. The egg counter and some goal fields are stored XOR-ed with a random per-class key, so
 * they must be read and written only through their static accessors.
 */
package app.core;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class Turtle extends BreedableAnimal {
    /**
     * Each of these six keys gets a default in defineSynchedData (ZERO positions, false flags),
     * and every accessor below goes through entityData, so changes are synced rather than held in
     * plain fields.
     */
    private static final EntityDataKey<BlockPos> HOME_POS = SynchedEntityData.defineId(Turtle.class, DataSerializers.BLOCK_POS);
    private static final EntityDataKey<Boolean> HAS_EGG = SynchedEntityData.defineId(Turtle.class, DataSerializers.BOOLEAN);
    private static final EntityDataKey<Boolean> DIGGING = SynchedEntityData.defineId(Turtle.class, DataSerializers.BOOLEAN);
    private static final EntityDataKey<BlockPos> TRAVEL_POS = SynchedEntityData.defineId(Turtle.class, DataSerializers.BLOCK_POS);
    private static final EntityDataKey<Boolean> GOING_HOME = SynchedEntityData.defineId(Turtle.class, DataSerializers.BOOLEAN);
    private static final EntityDataKey<Boolean> TRAVELLING = SynchedEntityData.defineId(Turtle.class, DataSerializers.BOOLEAN);
    // Stored XOR-ed with counterKey; read and write through getLayEggCounter/setLayEggCounter.
    public int layEggCounter = (int) (0 ^ counterKey);
    /**
     * Matches only entities that are out of water and whose isUsingItemFreely() returns true.
     */
    public static final Predicate<LivingEntity> ENTITY_SELECTOR = entity -> entity.isUsingItemFreely() && !entity.isInWater();
    /**
     * Assigned once in the static block from ThreadLocalRandom, so the stored bits of
     * layEggCounter differ from run to run and only the decoded value means anything.
     */
    private static final long counterKey;

    // Encoded constants: each *Key is decoded at the point of use.
    public static volatile long doorPenaltyKey;
    public static volatile long panicSpeedKey;
    public static volatile long temptSpeedKey;
    public static volatile long lookDistanceKey;
    public static volatile long maxHealthKey;
    public static volatile long moveSpeedKey;
    public static volatile long travelMultiplierKey;
    public static volatile long stepVolumeKey;
    public static volatile long eyeHeightKey;
    public static volatile long babyScaleKey;
    public static volatile long walkTargetKey;
    public static volatile long brightnessOffsetKey;
    public static volatile long swimSpeedKey;
    public static volatile long dragKey;
    public static volatile long homeRangeKey;
    public static volatile long sinkKey;
    public static volatile long fallDamageKey;
    public static volatile long fallDamageSeed;
    public static volatile long sinkSeed;
    public static volatile long homeRangeSeed;
    public static volatile long dragSeed;
    public static volatile long swimSpeedSeed;
    public static volatile long brightnessOffsetSeed;
    public static volatile long walkTargetSeed;
    public static volatile long babyScaleSeed;
    public static volatile long eyeHeightSeed;
    public static volatile long stepVolumeSeed;
    public static volatile long travelMultiplierSeed;
    public static volatile long moveSpeedSeed;
    public static volatile long maxHealthSeed;
    public static volatile long lookDistanceSeed;
    public static volatile long temptSpeedSeed;
    public static volatile long panicSpeedSeed;
    /**
     * This initializer runs before the static block because Java applies static initializers in
     * textual order, so doorPenaltyKey can be derived from it there.
     */
    public static volatile long doorPenaltySeed = -7424256065732807005L;

    /**
     * Built in the static block from the same seagrass item that isBreedingFood checks, so
     * tempting and breeding accept the same food.
     */
    public static final Ingredient breedItems;

    /**
     * A zero water penalty makes water free for the pathfinder, and all three door types share one
     * decoded penalty. Installing TurtleMoveControl replaces the default controller, so the speed
     * rules for swimming and ground movement come from that class.
     */
    public Turtle(EntityType<? extends Turtle> type, Level level) {
        super(type, level);
        this.setPathfindingPenalty(PathType.WATER, 0.0F);
        this.setPathfindingPenalty(PathType.DOOR_IRON_CLOSED, Float.intBitsToFloat((int) (doorPenaltyKey ^ 0x24ac281ce5fb143cL)));
        this.setPathfindingPenalty(PathType.DOOR_WOOD_CLOSED, Float.intBitsToFloat((int) (doorPenaltyKey ^ 0x24ac281ce5fb143cL)));
        this.setPathfindingPenalty(PathType.DOOR_OPEN, Float.intBitsToFloat((int) (doorPenaltyKey ^ 0x24ac281ce5fb143cL)));
        this.moveControl = new Turtle.TurtleMoveControl(this);
        Entity2.setMaxUpStep(this, 1.0F);
    }

    public void setHomePos(BlockPos pos) {
        this.entityData.set(HOME_POS, pos);
    }

    public BlockPos getHomePos() {
        return this.entityData.get(HOME_POS);
    }

    public void setTravelPos(BlockPos pos) {
        this.entityData.set(TRAVEL_POS, pos);
    }

    public BlockPos getTravelPos() {
        return this.entityData.get(TRAVEL_POS);
    }

    public boolean hasEgg() {
        return this.entityData.get(HAS_EGG);
    }

    public void setHasEgg(boolean hasEgg) {
        this.entityData.set(HAS_EGG, hasEgg);
    }

    public boolean isDigging() {
        return this.entityData.get(DIGGING);
    }

    /**
     * Starting to dig sets the counter to 1 and stopping sets it to 0, before the flag is synced.
     * Both tickLiving and TurtleLayEggGoal count from that base: setDigging(true) gives 1, and
     * each later digging tick adds 1.
     */
    public void setDigging(boolean digging) {
        setLayEggCounter(this, digging ? 1 : 0);
        this.entityData.set(DIGGING, digging);
    }

    public boolean isGoingHome() {
        return this.entityData.get(GOING_HOME);
    }

    public void setGoingHome(boolean goingHome) {
        this.entityData.set(GOING_HOME, goingHome);
    }

    public boolean isTravelling() {
        return this.entityData.get(TRAVELLING);
    }

    public void setTravelling(boolean travelling) {
        this.entityData.set(TRAVELLING, travelling);
    }

    @Override
    protected void defineSynchedData() {
        // The parent is called first so that its keys exist, and every key read by the accessors
        // above is defined here with its default.
        super.defineSynchedData();
        this.entityData.define(HOME_POS, BlockPos.ZERO);
        this.entityData.define(HAS_EGG, false);
        this.entityData.define(TRAVEL_POS, BlockPos.ZERO);
        this.entityData.define(GOING_HOME, false);
        this.entityData.define(TRAVELLING, false);
        this.entityData.define(DIGGING, false);
    }

    @Override
    public void writeLoveData(NbtCompound compound) {
        super.writeLoveData(compound);
        compound.setInt("HomePosX", this.getHomePos().getX());
        compound.setInt("HomePosY", this.getHomePos().getY());
        compound.setInt("HomePosZ", this.getHomePos().getZ());
        compound.setBoolean("HasEgg", this.hasEgg());
        compound.setInt("TravelPosX", this.getTravelPos().getX());
        compound.setInt("TravelPosY", this.getTravelPos().getY());
        compound.setInt("TravelPosZ", this.getTravelPos().getZ());
    }

    @Override
    public void readLoveData(NbtCompound compound) {
        int homeX = compound.getInt("HomePosX");
        int homeY = compound.getInt("HomePosY");
        int homeZ = compound.getInt("HomePosZ");
        this.setHomePos(new BlockPos(homeX, homeY, homeZ));
        super.readLoveData(compound);
        this.setHasEgg(compound.getBoolean("HasEgg"));
        int travelX = compound.getInt("TravelPosX");
        int travelY = compound.getInt("TravelPosY");
        int travelZ = compound.getInt("TravelPosZ");
        this.setTravelPos(new BlockPos(travelX, travelY, travelZ));
    }

    @Nullable
    @Override
    public ConfigMarker finalizeSpawn(Visitable level, LocalDifficulty difficulty, MobSpawnType spawnType, @Nullable ConfigMarker spawnData, @Nullable NbtCompound dataTag) {
        this.setHomePos(this.blockPosition());
        this.setTravelPos(BlockPos.ZERO);
        return super.finalizeSpawn(level, difficulty, spawnType, spawnData, dataTag);
    }

    /**
     * Three checks must all pass: y must be below minBuildHeight + 4, LayeredBlock.canSurviveAt
     * must accept the position, and it must be bright enough. With a minimum height of 0, only y
     * from 0 to 3 passes the first check.
     */
    public static boolean checkTurtleSpawnRules(EntityType<Turtle> animal, WorldAccess level, MobSpawnType reason, BlockPos pos, Random random) {
        return pos.getY() < level.getMinBuildHeight() + 4 && LayeredBlock.canSurviveAt(level, pos) && isBrightEnoughToSpawn(level, pos);
    }

    @Override
    protected void registerGoals() {
        // Mating and egg laying share slot 1. Tempting uses breedItems, the stroll goal runs with
        // interval 100, and several speeds and the look distance are decoded from their keys.
        this.goalSelector.addGoal(0, new Turtle.TurtleChaseGoal(this, Double.longBitsToDouble(panicSpeedKey ^ 0x619ff5d8cbc80eccL)));
        this.goalSelector.addGoal(1, new Turtle.TurtleMateGoal(this, 1.0D));
        this.goalSelector.addGoal(1, new Turtle.TurtleLayEggGoal(this, 1.0D));
        this.goalSelector.addGoal(2, new TemptGoal(this, Double.longBitsToDouble(temptSpeedKey ^ 0x619ff5d8cbc80eccL), breedItems, false));
        this.goalSelector.addGoal(3, new Turtle.TurtleNestGoal(this, 1.0D));
        this.goalSelector.addGoal(4, new Turtle.TurtleGoToSeaGoal(this, 1.0D));
        this.goalSelector.addGoal(7, new Turtle.TurtleGoToWaterGoal(this, 1.0D));
        this.goalSelector.addGoal(8, new ChaseGoal(this, PlayerEntity.class, Float.intBitsToFloat((int) (lookDistanceKey ^ 0x619ff5d8cbc80eccL))));
        this.goalSelector.addGoal(9, new Turtle.TurtleRandomStrollGoal(this, 1.0D, 100));
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        // Maximum health and movement speed are both decoded from keys with the same mask.
        return MobEntity.createMobAttributes().add(Attributes.MAX_HEALTH, Double.longBitsToDouble(maxHealthKey ^ 0xce46edb4e45b53a3L)).add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(moveSpeedKey ^ 0xce46edb4e45b53a3L));
    }

    @Override
    public boolean canBreatheUnderwater() {
        return false;
    }

    @Override
    public boolean isPushedByFluid() {
        return true;
    }

    @Override
    public Variant getMobType() {
        return Variant.FIFTH;
    }

    @Override
    public int getBaseExperience() {
        return 200;
    }

    @Nullable
    @Override
    protected IdentifierHolder getAmbientSound() {
        // The land ambient sound plays only when the entity is out of water, on the ground, and
        // isUsingItemFreely() is false; in every other case the parent's sound is used.
        return !this.isInWater() && Entity2.isOnGround(this) && !this.isUsingItemFreely() ? SoundEvents.TURTLE_AMBIENT_LAND : super.getAmbientSound();
    }

    @Override
    protected void travelMultiplier(float timeDelta) {
        // The only change is scaling timeDelta by a decoded factor before passing it to the
        // parent.
        super.travelMultiplier(timeDelta * Float.intBitsToFloat((int) (travelMultiplierKey ^ 0x6ba3b57e57bfbbbL)));
    }

    @Override
    protected IdentifierHolder getHurtSound() {
        return SoundEvents.TURTLE_SWIM;
    }

    @Nullable
    @Override
    protected IdentifierHolder getDeathSound(DamageContext damageSource) {
        return this.isUsingItemFreely() ? SoundEvents.TURTLE_HURT_BABY : SoundEvents.TURTLE_HURT;
    }

    @Nullable
    @Override
    protected IdentifierHolder getDeathSoundFromHurt() {
        return this.isUsingItemFreely() ? SoundEvents.TURTLE_DEATH_BABY : SoundEvents.TURTLE_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, CachedBlockState state) {
        this.playSound(this.isUsingItemFreely() ? SoundEvents.TURTLE_SHAMBLE_BABY : SoundEvents.TURTLE_SHAMBLE, Float.intBitsToFloat((int) (stepVolumeKey ^ 0xc239a1cf0a76f045L)), 1.0F);
    }

    @Override
    public boolean canFallInLove() {
        // While an egg is carried, love is refused, so a second mating cannot start before the egg
        // is laid; TurtleMateGoal checks this again on its own.
        return super.canFallInLove() && !this.hasEgg();
    }

    @Override
    protected float getStandingEyeHeight() {
        // The eye height is the base height plus a decoded offset.
        return Entity2.getBaseEyeHeight(this) + Float.intBitsToFloat((int) (eyeHeightKey ^ 0xf719109a450b6bccL));
    }

    @Override
    public float getScale() {
        // The decoded scale applies only while isUsingItemFreely() is true; otherwise the scale is
        // 1.
        return this.isUsingItemFreely() ? Float.intBitsToFloat((int) (babyScaleKey ^ 0x987fda983ef32d68L)) : 1.0F;
    }

    @Override
    protected PathNavigator createNavigation(Level level) {
        return new Turtle.TurtlePathNavigation(this, level);
    }

    @Nullable
    @Override
    public Animal getSpawnData(ServerLevel level, Animal mate) {
        // Offspring always come from EntityType.TURTLE, whatever the mate is.
        return EntityType.TURTLE.create(level);
    }

    @Override
    public boolean isBreedingFood(ItemStack stack) {
        return stack.is(Blocks.seagrass.asItem());
    }

    @Override
    public float evaluateTarget(BlockPos pos, WorldReader level) {
        if (!this.isGoingHome() && level.getFluidState(pos).is(FluidTags.WATER)) {
            return Float.intBitsToFloat((int) (walkTargetKey ^ 0xf539c369d440fa0eL));
        } else {
            return LayeredBlock.canSurviveAt(level, pos) ? Float.intBitsToFloat((int) (walkTargetKey ^ 0xf539c369d440fa0eL)) : level.getBrightnessAt(pos) - Float.intBitsToFloat((int) (brightnessOffsetKey ^ 0xf539c369d440fa0eL));
        }
    }

    @Override
    public void tickLiving() {
        // After the parent tick, a living digging turtle fires level event 2001 on counter values
        // 5, 10, 15 and so on. The event carries the id of the block below, and fires only if
        // LayeredBlock.canSurviveAt accepts the current block. Counter values 1 to 4 emit nothing.
        super.tickLiving();
        if (this.isAlive() && this.isDigging() && getLayEggCounter(this) >= 1 && getLayEggCounter(this) % 5 == 0) {
            BlockPos blockPos = this.blockPosition();
            if (LayeredBlock.canSurviveAt(this.level, blockPos)) {
                this.level.levelEvent(2001, blockPos, Block2.getId(this.level.getBlockState(blockPos.below())));
            }
        }
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // On every server AI step, one scute is spawned when isUsingItemFreely() is false and the
        // DO_MOB_LOOT rule is on.
        if (!this.isUsingItemFreely() && this.level.getGameRules().getBoolean(GameRules.DO_MOB_LOOT)) {
            this.spawnAtLocation(Items.scute, 1);
        }
    }

    @Override
    public void travel(Vec32 travelVector) {
        // The water branch runs only on the server while in water. It applies a decoded swim speed
        // to the input, moves, and then multiplies velocity by a decoded drag factor; outside
        // water the parent travel is used.
        if (this.isServerWorld() && this.isInWater()) {
            this.moveRelative(Float.intBitsToFloat((int) (swimSpeedKey ^ 0x5f7442a18159a267L)), travelVector);
            this.move(TargetType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(Double.longBitsToDouble(dragKey ^ 0x5f7442a18159a267L)));
            // The downward term is added unless a passenger is controlling, or the turtle is going
            // home and already within the decoded range of home. So a turtle near home on its way
            // back does not sink.
            if (this.getControllingPassenger() == null
                    && (!this.isGoingHome() || !this.getHomePos().closerThan(this.position(), Double.longBitsToDouble(homeRangeKey ^ 0x5f7442a18159a267L)))) {
                this.setDeltaMovement(this.getDeltaMovement().add(0.0D, Double.longBitsToDouble(sinkKey ^ 0x5f7442a18159a267L), 0.0D));
            }
        } else {
            super.travel(travelVector);
        }
    }

    @Override
    public boolean canBeLeashed(PlayerEntity player) {
        return false;
    }

    @Override
    public void thunderHit(ServerLevel level, LightningCloud lightning) {
        // Lightning applies a decoded damage amount, using the lightning damage source.
        this.hurt(DamageContext.LIGHTNING_BOLT, Float.intBitsToFloat((int) (fallDamageKey ^ 0x4cfa1100126ad3ffL)));
    }

    /**
     * This accessor and getTurtleRandom return the same random instance; the nested goals use them
     * to reach it.
     */
    public static Random getRandom(Turtle instance) {
        return instance.random;
    }

    public static boolean isOnGround(Turtle instance) {
        return Entity2.isOnGround(instance);
    }

    public static Random getTurtleRandom(Turtle instance) {
        return instance.random;
    }

    /**
     * Removes the XOR with counterKey. For example, setLayEggCounter(t, 5) stores 5 ^ key, and
     * this method returns 5.
     */
    public static int getLayEggCounter(Turtle instance) {
        return (int) (instance.layEggCounter ^ counterKey);
    }

    /**
     * Always store through here so the value stays XOR-ed with counterKey; writing layEggCounter
     * directly would make getLayEggCounter return garbage.
     */
    public static void setLayEggCounter(Turtle instance, int x) {
        instance.layEggCounter = (int) (x ^ counterKey);
    }

    static {
        // The seeds must be assigned before the keys are derived below; reordering them would
        // derive keys from zero seeds. counterKey and breedItems are set last.
        panicSpeedSeed = 2146158157522853728L;
        temptSpeedSeed = 2146534578748028361L;
        lookDistanceSeed = 2466737063643835475L;
        maxHealthSeed = -3612867501537054404L;
        moveSpeedSeed = -5606273286601920196L;
        travelMultiplierSeed = 4980509244260620580L;
        stepVolumeSeed = -9106902565448021184L;
        eyeHeightSeed = -5423045298046037815L;
        babyScaleSeed = -2604291100577016211L;
        walkTargetSeed = -5287882390848464751L;
        brightnessOffsetSeed = -5287882391890749295L;
        swimSpeedSeed = 2076206928250965045L;
        dragSeed = 2539159374607846453L;
        homeRangeSeed = 6693522445486670072L;
        sinkSeed = -6655104386744167293L;
        fallDamageSeed = 1107455129643830943L;
        fallDamageKey = fallDamageSeed ^ 0x43a46992ca0fe29fL;
        sinkKey = sinkSeed ^ 0x43a46992ca0fe29fL;
        homeRangeKey = homeRangeSeed ^ 0x43a46992ca0fe29fL;
        dragKey = dragSeed ^ 0x43a46992ca0fe29fL;
        swimSpeedKey = swimSpeedSeed ^ 0x43a46992ca0fe29fL;
        brightnessOffsetKey = brightnessOffsetSeed ^ 0x43a46992ca0fe29fL;
        walkTargetKey = walkTargetSeed ^ 0x43a46992ca0fe29fL;
        babyScaleKey = babyScaleSeed ^ 0x43a46992ca0fe29fL;
        eyeHeightKey = eyeHeightSeed ^ 0x43a46992ca0fe29fL;
        stepVolumeKey = stepVolumeSeed ^ 0x43a46992ca0fe29fL;
        travelMultiplierKey = travelMultiplierSeed ^ 0x43a46992ca0fe29fL;
        moveSpeedKey = moveSpeedSeed ^ 0x43a46992ca0fe29fL;
        maxHealthKey = maxHealthSeed ^ 0x43a46992ca0fe29fL;
        lookDistanceKey = lookDistanceSeed ^ 0x43a46992ca0fe29fL;
        temptSpeedKey = temptSpeedSeed ^ 0x43a46992ca0fe29fL;
        panicSpeedKey = panicSpeedSeed ^ 0x43a46992ca0fe29fL;
        doorPenaltyKey = doorPenaltySeed ^ 0x43a46992ca0fe29fL;
        counterKey = ThreadLocalRandom.current().nextLong();
        breedItems = Ingredient.of(Blocks.seagrass.asItem());
    }

    /**
     * Activates only when the mob has a target or is on fire. It then asks findTarget for a
     * position within 7 blocks, stores its x, y and z as the path target, and falls back to
     * tryFallbackTarget when none is found.
     */
    static class TurtleChaseGoal extends NavigationGoal {
        public TurtleChaseGoal(Turtle turtle, double speed) {
            super(turtle, speed);
        }

        @Override
        public boolean canUse() {
            if (this.mob.getTarget() == null && !this.mob.isOnFire()) {
                return false;
            }

            BlockPos pos = this.findTarget(this.mob.level, this.mob, 7);
            if (pos != null) {
                this.setPathX(this, pos.getX());
                this.setPathY(this, pos.getY());
                this.setPathZ(this, pos.getZ());
                return true;
            }

            return this.tryFallbackTarget();
        }
    }

    /**
     * Picks a random travel point up to 512 blocks away horizontally and 4 vertically, then
     * repeatedly plans short hops toward it while navigation is idle. It gives up when no hop can
     * be found or the area is not loaded.
     */
    static class TurtleGoToWaterGoal extends Goal {
        private final Turtle turtle;
        private final double speed;
        /**
         * Holds 0 or 1 XOR-ed with keySeed; isNavigating decodes it, and a value of 1 makes
         * canContinueToUse end the goal.
         */
        private int navigatingFlag;
        private static final long keySeed;
        public static volatile long firstSearchKey;
        public static volatile long secondSearchKey;
        public static volatile long secondSearchSeed;
        public static volatile long firstSearchSeed = -2785706309052708438L;

        public TurtleGoToWaterGoal(Turtle turtle, double speed) {
            // Instance code runs after the static block, so keySeed is final here. speed is stored
            // as its raw bits XOR-ed with keySeed and read back through getSpeed.
            this.navigatingFlag = 0 ^ (int) keySeed;
            this.turtle = turtle;
            this.speed = Double.longBitsToDouble(Double.doubleToRawLongBits(speed) ^ keySeed);
        }

        @Override
        public boolean canUse() {
            // Runs only in water, without an egg, and when not going home.
            return !this.turtle.isGoingHome() && !this.turtle.hasEgg() && this.turtle.isInWater();
        }

        @Override
        public void start() {
            int horizontalRange = 512;
            int verticalRange = 4;
            Random random = Turtle.getTurtleRandom(this.turtle);
            // nextInt(1025) - 512 gives an offset from -512 to 512; nextInt(9) - 4 on the next
            // line gives -4 to 4.
            int dx = random.nextInt(1025) - 512;
            int dy = random.nextInt(9) - 4;
            int dz = random.nextInt(1025) - 512;
            // Whenever the shifted height is above minBuildHeight - 1, dy is reset to 0 and the
            // target keeps the turtle's current height.
            if (dy + this.turtle.getY() > this.turtle.level.getMinBuildHeight() - 1) {
                dy = 0;
            }

            BlockPos travelPos = new BlockPos(dx + this.turtle.getX(), dy + this.turtle.getY(), dz + this.turtle.getZ());
            this.turtle.setTravelPos(travelPos);
            this.turtle.setTravelling(true);
            // Clearing the flag at each start keeps an earlier give-up from ending the new run at
            // once.
            setNavigating(this, false);
        }

        @Override
        public void tick() {
            // Replanning happens only when the previous path is finished. The first search spans
            // 16 horizontally and 3 vertically, the fallback spans 8 and 7, and each uses its own
            // decoded weight.
            if (this.turtle.getNavigation().isDone()) {
                Vec32 travelTarget = Vec32.of(this.turtle.getTravelPos());
                Vec32 destination = PathFinder.getPosTowards(this.turtle, 16, 3, travelTarget, Double.longBitsToDouble(firstSearchKey ^ 0xf9a1dd5cf9579ab0L));
                if (destination == null) {
                    destination = PathFinder.getPosTowards(this.turtle, 8, 7, travelTarget, Double.longBitsToDouble(secondSearchKey ^ 0xf9a1dd5cf9579ab0L));
                }

                if (destination != null) {
                    int x = MathHelper.floor(destination.x);
                    int z = MathHelper.floor(destination.z);
                    int margin = 34;
                    // A destination is dropped unless every column from x-34 to x+34 and z-34 to
                    // z+34 is loaded, which turns it into the give-up case below.
                    if (!this.turtle.level.isColumnLoaded(x - 34, z - 34, x + 34, z + 34)) {
                        destination = null;
                    }
                }

                if (destination == null) {
                    // With no usable hop, the flag makes canContinueToUse false, so the goal stops
                    // on the next check.
                    setNavigating(this, true);
                } else {
                    this.turtle.getNavigation().moveTo(destination.x, destination.y, destination.z, getSpeed(this));
                }
            }
        }

        @Override
        public boolean canContinueToUse() {
            // The goal keeps running only while a path is in progress, it has not given up, and
            // the turtle is not going home, in love or carrying an egg.
            return !this.turtle.getNavigation().isDone()
                    && !isNavigating(this)
                    && !this.turtle.isGoingHome()
                    && !this.turtle.isInLove()
                    && !this.turtle.hasEgg();
        }

        @Override
        public void stop() {
            // Clearing travelling returns TurtlePathNavigation.isPassableAt to its ground rule.
            this.turtle.setTravelling(false);
            super.stop();
        }

        public static double getSpeed(TurtleGoToWaterGoal goal) {
            // Applies the keySeed XOR again, which restores the speed passed to the constructor.
            return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.speed) ^ keySeed);
        }
        public static boolean isNavigating(TurtleGoToWaterGoal goal) {
            // The long XOR is cast to int, so only the low 32 bits of keySeed count, which matches
            // the int-cast XOR used in the constructor.
            return ((int) (goal.navigatingFlag ^ keySeed) & 1) != 0;
        }
        public static void setNavigating(TurtleGoToWaterGoal goal, boolean value) {
            goal.navigatingFlag = (int) ((long) (value ? 1 : 0) ^ keySeed);
        }

        static {
            secondSearchSeed = -2775884178945128022L;
            secondSearchKey = secondSearchSeed ^ 0x1f22e8ac710ed31aL;
            firstSearchKey = firstSearchSeed ^ 0x1f22e8ac710ed31aL;
            // keySeed is chosen after the derived search keys, but before any instance exists to
            // use it.
            keySeed = ThreadLocalRandom.current().nextLong();
        }
    }

    /**
     * With an egg and near home, walks to a valid block within 16. On land at that block it counts
     * digging ticks, and once the count exceeds reducedTick(200) it places an egg block above the
     * block and resets egg, digging and love state.
     */
    static class TurtleLayEggGoal extends MoveToBlockGoal {
        private final Turtle turtle;
        public static volatile long canUseRangeKey;
        public static volatile long canContinueRangeKey;
        public static volatile long volumeKey;
        public static volatile long pitchKey;
        public static volatile long pitchSpreadKey = 7327754437835327751L;

        public TurtleLayEggGoal(Turtle turtle, double speed) {
            super(turtle, speed, 16);
            this.turtle = turtle;
        }

        @Override
        public boolean canUse() {
            // The start range and the continue range are decoded from different keys and masks, so
            // starting and staying can use different distances.
            return this.turtle.hasEgg() && this.turtle.getHomePos().closerThan(this.turtle.position(), Double.longBitsToDouble(canUseRangeKey ^ 0x7f2b6483af2f150bL)) && super.canUse();
        }

        @Override
        public boolean canContinueToUse() {
            return super.canContinueToUse() && this.turtle.hasEgg() && this.turtle.getHomePos().closerThan(this.turtle.position(), Double.longBitsToDouble(canContinueRangeKey ^ 0xf54e7954617fe14fL));
        }

        @Override
        public void tick() {
            super.tick();
            BlockPos turtlePos = this.turtle.blockPosition();
            // Nothing happens in water or before the target block is reached.
            if (!this.turtle.isInWater() && this.isReachedTarget()) {
                // The first tick at the target starts digging, which sets the counter to 1; the
                // increment below then raises it to 2 on the same tick.
                if (Turtle.getLayEggCounter(this.turtle) < 1) {
                    this.turtle.setDigging(true);
                } else if (Turtle.getLayEggCounter(this.turtle) > this.reducedTick(200)) {
                    Level level = this.turtle.level;
                    level.playSound(null, turtlePos, SoundEvents.TURTLE_LAY_EGG, SoundSource.BLOCKS, Float.intBitsToFloat((int) (volumeKey ^ 0x65b169d6723b45caL)), Float.intBitsToFloat((int) (pitchKey ^ 0x65b169d6723b45caL)) + level.random.nextFloat() * Float.intBitsToFloat((int) (pitchSpreadKey ^ 0x65b169d6723b45caL)));
                    // The block goes into the air cell above the target that isValidTarget
                    // required. The pile height is nextInt(4) + 1, so it ranges from 1 to 4, and
                    // flag 3 is passed to setBlock.
                    level.setBlock(this.blockPos.above(), Blocks.turtleEgg.defaultBlockState().setValue(LayeredBlock.PILE_HEIGHT, Integer.valueOf(Turtle.getRandom(this.turtle).nextInt(4) + 1)), 3);
                    this.turtle.setHasEgg(false);
                    // setDigging(false) also resets the counter to 0, so the next egg starts
                    // fresh, and setInLoveTime(600) follows.
                    this.turtle.setDigging(false);
                    this.turtle.setInLoveTime(600);
                }

                // The counter advances only while digging; after laying, the flag is false and
                // counting stops.
                if (this.turtle.isDigging()) {
                    Turtle.setLayEggCounter(this.turtle, Turtle.getLayEggCounter(this.turtle) + 1);
                }
            }
        }

        @Override
        protected boolean isValidTarget(WorldReader level, BlockPos pos) {
            // A target qualifies only if the block above it is air and LayeredBlock.isSafeSpot
            // accepts it.
            return !level.isEmptyBlock(pos.above()) ? false : LayeredBlock.isSupportedBy(level, pos);
        }

        static {
            // These keys are stored directly rather than derived from seeds, and each use masks
            // them with its own constant.
            pitchKey = 7327754437850375084L;
            volumeKey = 7327754437838167120L;
            canContinueRangeKey = -5373786852039859889L;
            canUseRangeKey = 4542272215922447627L;
        }
    }

    /**
     * Sets going-home and steers in hops toward the home position. It ends on arrival within a
     * decoded range, when no hop can be found, or when the time spent near home exceeds
     * reducedTick(600).
     */
    static class TurtleGoToSeaGoal extends Goal {
        private final Turtle turtle;
        private final double speed;
        private int navigatingFlag;
        /**
         * This instance initializer runs after the static block, so keySeed is set. The field
         * counts ticks spent within the near-home range, stored XOR-ed with keySeed.
         */
        private int wanderTimer = 0 ^ (int) keySeed;
        private static final int WANDER_LIMIT = 600;
        private static final long keySeed;
        public static volatile long homeCheckKey;
        public static volatile long arrivedKey;
        public static volatile long nearHomeKey;
        public static volatile long firstSearchKey;
        public static volatile long secondSearchKey;
        public static volatile long secondSearchSeed;
        public static volatile long firstSearchSeed;
        public static volatile long nearHomeSeed;
        public static volatile long arrivedSeed;
        public static volatile long homeCheckSeed = 5149364955949373264L;

        public TurtleGoToSeaGoal(Turtle turtle, double speed) {
            this.navigatingFlag = (int) (0 ^ keySeed);
            this.turtle = turtle;
            this.speed = Double.longBitsToDouble(Double.doubleToRawLongBits(speed) ^ keySeed);
        }

        @Override
        public boolean canUse() {
            // It never starts while isUsingItemFreely() is true, and always starts with an egg.
            // Otherwise it needs a 1 in adjustedTick(700) roll to hit 0 and the turtle to be
            // beyond the decoded range from home.
            if (this.turtle.isUsingItemFreely()) {
                return false;
            } else if (this.turtle.hasEgg()) {
                return true;
            } else if (this.turtle.getRandomSource().nextInt(adjustedTick(700)) != 0) {
                return false;
            } else {
                return !this.turtle.getHomePos().closerThan(this.turtle.position(), Double.longBitsToDouble(homeCheckKey ^ 0x999c16d87c01b930L));
            }
        }

        @Override
        public void start() {
            // Resetting the flag and the timer on each start keeps an earlier give-up or timeout
            // from ending the new run.
            this.turtle.setGoingHome(true);
            this.navigatingFlag = (int) (0 ^ keySeed);
            this.wanderTimer = 0 ^ (int) keySeed;
        }

        @Override
        public void stop() {
            // Clearing going-home re-enables the goals and the travel sinking that check that
            // flag.
            this.turtle.setGoingHome(false);
        }

        @Override
        public boolean canContinueToUse() {
            // The goal continues until it arrives within the decoded range, gives up, or has spent
            // more than reducedTick(WANDER_LIMIT) ticks near home.
            return !this.turtle.getHomePos().closerThan(this.turtle.position(), Double.longBitsToDouble(arrivedKey ^ 0x91ad2a07d79d833fL))
                    && !isNavigating(this)
                    && getWanderTimer(this) <= this.reducedTick(WANDER_LIMIT);
        }

        @Override
        public void tick() {
            BlockPos homePos = this.turtle.getHomePos();
            // Each tick inside the near-home range adds one to the timer, which limits how long
            // the turtle lingers close to home.
            boolean nearHome = homePos.closerThan(this.turtle.position(), Double.longBitsToDouble(nearHomeKey ^ 0x366180f57ce598a0L));
            if (nearHome) {
                setWanderTimer(this, getWanderTimer(this) + 1);
            }

            if (this.turtle.getNavigation().isDone()) {
                Vec32 homeTarget = Vec32.of(homePos);
                Vec32 destination = PathFinder.getPosTowards(this.turtle, 16, 3, homeTarget, Double.longBitsToDouble(firstSearchKey ^ 0x366180f57ce598a0L));
                if (destination == null) {
                    destination = PathFinder.getPosTowards(this.turtle, 8, 7, homeTarget, Double.longBitsToDouble(secondSearchKey ^ 0x366180f57ce598a0L));
                }

                // When far from home and the found hop is not a water block, it searches again
                // with a 16-by-5 box; that search may return null.
                if (destination != null && !nearHome && !this.turtle.level.getBlockState(new BlockPos(destination)).is(Blocks.water)) {
                    destination = PathFinder.getPosTowards(this.turtle, 16, 5, homeTarget, Double.longBitsToDouble(secondSearchKey ^ 0x366180f57ce598a0L));
                }

                if (destination == null) {
                    // This writes the same value as setNavigating(this, true), and returning skips
                    // moveTo, so canContinueToUse then ends the goal.
                    this.navigatingFlag = (int) ((long) (1) ^ keySeed);
                    return;
                }

                this.turtle.getNavigation().moveTo(destination.x, destination.y, destination.z, getSpeed(this));
            }
        }

        public static double getSpeed(TurtleGoToSeaGoal goal) {
            return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.speed) ^ keySeed);
        }
        public static boolean isNavigating(TurtleGoToSeaGoal goal) {
            return ((int) (goal.navigatingFlag ^ keySeed) & 1) != 0;
        }
        public static void setNavigating(TurtleGoToSeaGoal goal, boolean value) {
            goal.navigatingFlag = (int) ((long) (value ? 1 : 0) ^ keySeed);
        }
        public static int getWanderTimer(TurtleGoToSeaGoal goal) {
            return goal.wanderTimer ^ (int) keySeed;
        }
        public static void setWanderTimer(TurtleGoToSeaGoal goal, int value) {
            goal.wanderTimer = value ^ (int) keySeed;
        }

        static {
            arrivedSeed = 5695651628509113695L;
            nearHomeSeed = -1663044287550376256L;
            firstSearchSeed = -7561626067626019136L;
            secondSearchSeed = -7556318948873914688L;
            secondSearchKey = secondSearchSeed ^ 0x9eba2efd6634ae60L;
            firstSearchKey = firstSearchSeed ^ 0x9eba2efd6634ae60L;
            nearHomeKey = nearHomeSeed ^ 0x9eba2efd6634ae60L;
            arrivedKey = arrivedSeed ^ 0x9eba2efd6634ae60L;
            homeCheckKey = homeCheckSeed ^ 0x9eba2efd6634ae60L;
            // keySeed is picked last; constructors and initializers that read it run only after
            // this block.
            keySeed = ThreadLocalRandom.current().nextLong();
        }
    }

    /**
     * Refuses to start while this turtle carries an egg. No entity is created on success: this
     * turtle gets the egg flag, which TurtleLayEggGoal later consumes.
     */
    static class TurtleMateGoal extends MoveToTargetGoal3 {
        private final Turtle turtle;

        public TurtleMateGoal(Turtle turtle, double speed) {
            super(turtle, speed);
            this.turtle = turtle;
        }

        @Override
        public boolean canUse() {
            return super.canUse() && !this.turtle.hasEgg();
        }

        @Override
        protected void attackTarget() {
            ServerPlayer player = this.mob.getLoveCause();
            // If this mob has no love cause, the partner's is used, so the stat and criterion go
            // to whichever player fed either turtle.
            if (player == null && this.target.getLoveCause() != null) {
                player = this.target.getLoveCause();
            }

            if (player != null) {
                player.awardStat(Stats.ANIMALS_BRED);
                Criteria.BRED_ANIMALS.trigger(player, this.mob, this.target, null);
            }

            // Only this turtle gets the egg, while both partners have their love reset; the orb
            // holds nextInt(7) + 1 experience, from 1 to 7, when DO_MOB_LOOT is on.
            this.turtle.setHasEgg(true);
            this.mob.resetLove();
            this.target.resetLove();
            Random random = this.mob.getRandomSource();
            if (this.level.getGameRules().getBoolean(GameRules.DO_MOB_LOOT)) {
                this.level.addFreshEntity(new ExperienceOrb(this.level, this.mob.getX(), this.mob.getY(), this.mob.getZ(), random.nextInt(7) + 1));
            }
        }
    }

    /**
     * Each tick it first adjusts speed for water or ground. Then, while moving to a point with a
     * path in progress, it turns toward the point, eases speed toward the target, and adds a
     * vertical push proportional to how steep the target is.
     */
    static class TurtleMoveControl extends MobMoveController {
        private final Turtle turtle;
        public static volatile long sinkKey;
        public static volatile long homeRangeKey;
        public static volatile long farSpeedKey;
        public static volatile long babySpeedDivisorKey;
        public static volatile long minSpeedKey;
        public static volatile long radToDegKey;
        public static volatile long yawOffsetKey;
        public static volatile long speedLerpKey;
        public static volatile long climbKey = -1309174671186973452L;

        static {
            // climbKey is set by its inline initializer earlier in the text, so it is ready before
            // these assignments run.
            speedLerpKey = -3283835465107524242L;
            yawOffsetKey = -3283835463020071570L;
            radToDegKey = -7916803852900256402L;
            minSpeedKey = 412700785566676718L;
            babySpeedDivisorKey = 412700787392394337L;
            farSpeedKey = 412700785578599275L;
            homeRangeKey = 5010876005868123233L;
            sinkKey = 4237412041035489306L;
        }

        public TurtleMoveControl(Turtle turtle) {
            super(turtle);
            this.turtle = turtle;
        }

        /**
         * Runs at the start of each tick, so the lerp in tick starts from the reduced speed.
         */
        private void updateSpeed() {
            if (this.turtle.isInWater()) {
                // In water, a decoded vertical term is added every tick. Outside the decoded home
                // range, speed is halved with a decoded floor, and it is divided again while
                // isUsingItemFreely() is true.
                this.turtle.setDeltaMovement(this.turtle.getDeltaMovement().add(0.0D, Double.longBitsToDouble(sinkKey ^ 0x5ba352db74c3461L), 0.0D));
                if (!this.turtle.getHomePos().closerThan(this.turtle.position(), Double.longBitsToDouble(homeRangeKey ^ 0x5ba352db74c3461L))) {
                    this.turtle.setMoveSpeed(Math.max(this.turtle.getMoveSpeed() / 2.0F, Float.intBitsToFloat((int) (farSpeedKey ^ 0x5ba352db74c3461L))));
                }

                if (this.turtle.isUsingItemFreely()) {
                    this.turtle.setMoveSpeed(Math.max(this.turtle.getMoveSpeed() / Float.intBitsToFloat((int) (babySpeedDivisorKey ^ 0x5ba352db74c3461L)),
                            Float.intBitsToFloat((int) (minSpeedKey ^ 0x5ba352db74c3461L))));
                }
            } else if (Turtle.isOnGround(this.turtle)) {
                // On the ground, speed is halved but never drops below the decoded minimum.
                this.turtle.setMoveSpeed(Math.max(this.turtle.getMoveSpeed() / 2.0F, Float.intBitsToFloat((int) (minSpeedKey ^ 0x5ba352db74c3461L))));
            }
        }

        @Override
        public void tick() {
            this.updateSpeed();
            if (this.operation == MobMoveController.Operation.MOVE_TO && !this.turtle.getNavigation().isDone()) {
                double dx = MobMoveController.getWantedX(this) - this.turtle.getX();
                double dy = MobMoveController.getWantedY(this) - this.turtle.getY();
                double dz = MobMoveController.getWantedZ(this) - this.turtle.getZ();
                // This is the vertical share of the distance; for dx 3, dy 4 and dz 0 the distance
                // is 5 and the ratio is 0.8.
                double verticalRatio = dy / Math.sqrt(dx * dx + dy * dy + dz * dz);
                // The atan2 angle is scaled by a decoded factor and shifted by a decoded offset,
                // and that same offset value also limits how far rotateTowards may turn per tick.
                float yaw = (float) (MathHelper.atan2(dz, dx) * Double.longBitsToDouble(radToDegKey ^ 0xd26d790b3f6fb56eL))
                        - Float.intBitsToFloat((int) (yawOffsetKey ^ 0xd26d790b3f6fb56eL));
                this.turtle.setYRot(this.rotateTowards(this.turtle.getYRot(), yaw, Float.intBitsToFloat((int) (yawOffsetKey ^ 0xd26d790b3f6fb56eL))));
                LivingEntity.setBodyRotation(this.turtle, this.turtle.getYRot());
                // The target is the controller speed times the movement attribute, and the current
                // speed moves toward it by a decoded lerp fraction.
                float targetSpeed = (float) (MobMoveController.getSpeed(this) * this.turtle.getAttributeValue(Attributes.MOVEMENT_SPEED));
                this.turtle.setMoveSpeed(MathHelper.lerp(Float.intBitsToFloat((int) (speedLerpKey ^ 0xd26d790b3f6fb56eL)), this.turtle.getMoveSpeed(), targetSpeed));
                this.turtle.setDeltaMovement(this.turtle.getDeltaMovement().add(0.0D, this.turtle.getMoveSpeed() * verticalRatio * Double.longBitsToDouble(climbKey ^ 0xd26d790b3f6fb56eL), 0.0D));
            } else {
                // When not moving to a point, or when navigation is done, speed is set to zero.
                this.turtle.setMoveSpeed(0.0F);
            }
        }
    }

    /**
     * Always reports that it can navigate and plans with a WaterNodeEvaluator. Passability depends
     * on the travelling flag: while travelling, only water blocks pass; otherwise a cell passes
     * when the block below it is not air.
     */
    static class TurtlePathNavigation extends ProbeEntity {
        public TurtlePathNavigation(Turtle turtle, Level level) {
            super(turtle, level);
        }

        @Override
        protected boolean canNavigate() {
            return true;
        }

        @Override
        protected PathFinder3 createPath(int i) {
            // The evaluator is stored in controller before the path finder is built from it, and i
            // is passed through unchanged.
            this.controller = new WaterNodeEvaluator(true);
            return new PathFinder3(this.controller, i);
        }

        @Override
        public boolean isPassableAt(BlockPos pos) {
            if (this.mob instanceof Turtle && ((Turtle) this.mob).isTravelling()) {
                return this.level.getBlockState(pos).is(Blocks.water);
            } else {
                return !this.level.getBlockState(pos.below()).isAir();
            }
        }
    }

    /**
     * Searches within 24 for a water block and walks to it from land. The speed is fixed at
     * construction, using a decoded value if isUsingItemFreely() was true then.
     */
    static class TurtleNestGoal extends MoveToBlockGoal {
        private static final int WAIT_TIME = 1200;
        private final Turtle turtle;
        public static volatile long babySpeedKey = 6847672408309610684L;

        public TurtleNestGoal(Turtle turtle, double speed) {
            super(turtle, turtle.isUsingItemFreely() ? Double.longBitsToDouble(babySpeedKey ^ 0x1f07d1c65b89b8bcL) : speed, 24);
            this.turtle = turtle;
            // Starting tryTicks at -1 keeps isTimeToNest false until the counter reaches 0.
            MoveToBlockGoal.setTryTicks(this, -1);
        }

        @Override
        public boolean canContinueToUse() {
            // The goal continues while out of water, within WAIT_TIME ticks, and while the target
            // is still water.
            return !this.turtle.isInWater() && MoveToBlockGoal.getTryTicks(this) <= WAIT_TIME && this.isValidTarget(this.turtle.level, this.blockPos);
        }

        @Override
        public boolean canUse() {
            // When isUsingItemFreely() is true on land, only the parent check applies; otherwise
            // the turtle must also not be going home and carry no egg.
            if (this.turtle.isUsingItemFreely() && !this.turtle.isInWater()) {
                return super.canUse();
            } else {
                return !this.turtle.isGoingHome() && !this.turtle.isInWater() && !this.turtle.hasEgg() ? super.canUse() : false;
            }
        }

        @Override
        public boolean isTimeToNest() {
            // This is true at 0, 160, 320 and so on; -1 % 160 is -1 in Java, so the initial value
            // does not qualify.
            return MoveToBlockGoal.getTryTicks(this) % 160 == 0;
        }

        @Override
        protected boolean isValidTarget(WorldReader level, BlockPos pos) {
            return level.getBlockState(pos).is(Blocks.water);
        }
    }

    /**
     * Wandering is limited to land, and to turtles that are not going home and carry no egg.
     */
    static class TurtleRandomStrollGoal extends RandomStrollGoal {
        private final Turtle turtle;

        public TurtleRandomStrollGoal(Turtle turtle, double speed, int interval) {
            super(turtle, speed, interval);
            this.turtle = turtle;
        }

        @Override
        public boolean canUse() {
            // If any of the three conditions fails, the parent canUse is never consulted.
            return !this.mob.isInWater() && !this.turtle.isGoingHome() && !this.turtle.hasEgg() ? super.canUse() : false;
        }
    }
}
