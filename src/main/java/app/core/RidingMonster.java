/*
 * A rideable, breedable mob that walks on lava. A Saddle helper owns the synced boost-time and
 * steering entries, saves and loads them with NBT, and takes part in movement, since travel hands
 * it to reelIn. Each tick recomputes whether the mob touches a warm block or lava and stores the
 * inverse in DATA_SADDLED. isRiderSteering reads that flag to scale steering and reel speed. The
 * panic and tempt goals kept by registerGoals choose which periodic sound plays, and a nested
 * navigator with walk-target weights lets paths cross lava and fire.
 */
package app.core;

import com.google.common.collect.Sets;

import java.util.Random;
import java.util.Set;

import javax.annotation.Nullable;

public class RidingMonster extends BreedableAnimal implements HookBehavior, ValueHandler {
    private static final float SWIM_SPEED = 0.23F;
    private static final float WALK_SPEED = 0.66F;
    private static final float STEER_SPEED = 0.55F;
    /**
     * Only this ingredient counts as breeding food in isBreedingFood, so the fungus stick that
     * tempts the mob is not accepted as food.
     */
    private static final Ingredient RIDER_PREDICATE = Ingredient.of(Items.temptFood);
    /**
     * Items the tempt goal follows: the breeding food or the fungus stick, so a player holding
     * either draws the mob.
     */
    private static final Ingredient BOUNDS_TEST = Ingredient.of(Items.temptFood, Items.warpedFungusOnAStick);
    /**
     * Boost time and steering entries are handed to the Saddle helper below, while DATA_SADDLED is
     * written by setSaddled and read by isRiderSteering.
     */
    private static final EntityDataKey<Integer> DATA_BOOST_TIME = SynchedEntityData.defineId(RidingMonster.class, DataSerializers.INTEGER);
    private static final EntityDataKey<Boolean> DATA_SADDLED = SynchedEntityData.defineId(RidingMonster.class, DataSerializers.BOOLEAN);
    private static final EntityDataKey<Boolean> DATA_STEERING = SynchedEntityData.defineId(RidingMonster.class, DataSerializers.BOOLEAN);
    /**
     * Java runs field initializers after the superclass constructor, so the inherited entityData
     * already exists when the helper is built here.
     */
    private final Saddle saddleHelper = new Saddle(entityData, DATA_BOOST_TIME, DATA_STEERING);
    
    /**
     * Null until registerGoals runs; isJockeyActive checks for null before asking whether the goal
     * is resuming.
     */
    @Nullable
    private TemptGoal jockeyGoal;
    /**
     * Null until registerGoals runs; isPanicking checks for null, so tick and getAmbientSound can
     * run before goals exist.
     */
    @Nullable
    private NavigationGoal panicGoal;
    
    public RidingMonster (EntityType<? extends RidingMonster> type, Level level) {
        super(type, level);
        Entity2.setBlocksBuilding(this, true);
        // The (int) cast keeps only the low 32 bits of the XOR result, which are then read as a
        // float; double-valued settings elsewhere reinterpret all 64 bits with longBitsToDouble.
        this.setPathfindingPenalty(PathType.WATER, Float.intBitsToFloat((int)(WATER_PENALTY ^ 0x8857656012fc098eL)));
        // A zero penalty lets the pathfinder treat lava and both fire types like ordinary ground
        // instead of avoiding them.
        this.setPathfindingPenalty(PathType.LAVA, 0.0F);
        this.setPathfindingPenalty(PathType.DANGER_FIRE, 0.0F);
        this.setPathfindingPenalty(PathType.DAMAGE_FIRE, 0.0F);
    }
    
    /**
     * The do-while steps up before its first test, so the spawn block itself is never examined.
     * The check walks up through lava and passes only if the first position without lava is air.
     * For a spawn at y 30 with lava at 31 and 32 and air at 33 it returns true; stone at 31 makes
     * it false.
     */
    public static boolean checkAnimalSpawnRules (EntityType<RidingMonster> type, WorldAccess level, MobSpawnType spawnType, BlockPos pos, Random random) {
        BlockPos.MutablePos mutablePos = pos.toVec3i();
        do {
            mutablePos.moveOne(Direction.UP);
        } while (level.getFluidState(mutablePos).isIn(FluidTags.LAVA));
        return level.getBlockState(mutablePos).isAir();
    }
    
    @Override
    public void onSyncedDataUpdated (EntityDataKey<?> key) {
        // Only the client passes a boost-time change to the helper's trySaddle; the superclass
        // still sees every key afterwards.
        if(DATA_BOOST_TIME.equals(key) && this.level.isClientSide) {
            this.saddleHelper.trySaddle();
        }
        super.onSyncedDataUpdated(key);
    }
    
    @Override
    protected void defineSynchedData () {
        // The superclass entries are defined first. The three entries here must exist before tick,
        // setSaddled or the helper read or write them. Defaults are zero boost time and both flags
        // false.
        super.defineSynchedData();
        this.entityData.define(DATA_BOOST_TIME, 0);
        this.entityData.define(DATA_SADDLED, false);
        this.entityData.define(DATA_STEERING, false);
    }
    
    @Override
    public void writeLoveData (NbtCompound compound) {
        // Helper state is appended after the superclass data, and readLoveData reads it back in
        // the same order.
        super.writeLoveData(compound);
        this.saddleHelper.save(compound);
    }
    
    @Override
    public void readLoveData (NbtCompound compound) {
        super.readLoveData(compound);
        this.saddleHelper.load(compound);
    }
    
    @Override
    public boolean hasSaddle () {
        // Reads the helper's flag, not DATA_SADDLED, so setSaddled does not change this result
        // while equipSaddle does.
        return this.saddleHelper.isSaddled();
    }
    
    @Override
    public boolean isActive () {
        // False once dead, and also while isUsingItemFreely holds.
        return this.isAlive() && !this.isUsingItemFreely();
    }
    
    @Override
    public void equipSaddle (@Nullable SoundSource source) {
        // A null source sets the saddle without sound, as finalizeSpawn does for a piglin jockey's
        // mount.
        this.saddleHelper.setSaddled(true);
        if(source != null) {
            this.level.playSoundFromEntity(null, this, SoundEvents.striderSaddle, source, Float.intBitsToFloat((int)(SADDLE_VOLUME ^ 0xb6ff9f48954d74d5L)), 1.0F);
        }
    }
    
    @Override
    protected void registerGoals () {
        // Panic and tempt goals are kept in fields because tick and getAmbientSound query them.
        // Each speed or range argument comes from its setting field through a second XOR and a bit
        // reinterpretation.
        this.panicGoal = new NavigationGoal(this, Double.longBitsToDouble(PANIC_SPEED ^ 0x2fa84d5e1a0d4d04L));
        this.goalSelector.addGoal(1, this.panicGoal);
        this.goalSelector.addGoal(2, new MoveToTargetGoal3(this, 1.0D));
        this.jockeyGoal = new TemptGoal(this, Double.longBitsToDouble(TEMPT_SPEED ^ 0x2fa84d5e1a0d4d04L), BOUNDS_TEST, false);
        this.goalSelector.addGoal(3, this.jockeyGoal);
        this.goalSelector.addGoal(4, new JockeyFollowGoal(this, Double.longBitsToDouble(JOCKEY_FOLLOW_SPEED ^ 0x2fa84d5e1a0d4d04L)));
        this.goalSelector.addGoal(5, new FollowParentGoal(this, Double.longBitsToDouble(NEAREST_TARGET_SPEED ^ 0x2fa84d5e1a0d4d04L)));
        this.goalSelector.addGoal(7, new RandomStrollGoal(this, 1.0D, 60));
        // Players and other mobs of this class are watched at the same CHASE_RANGE. The player
        // goal shares priority 8 with WanderGoal.
        this.goalSelector.addGoal(8, new ChaseGoal(this, PlayerEntity.class, Float.intBitsToFloat((int)(CHASE_RANGE ^ 0x2fa84d5e1a0d4d04L))));
        this.goalSelector.addGoal(8, new WanderGoal(this));
        this.goalSelector.addGoal(9, new ChaseGoal(this, RidingMonster.class, Float.intBitsToFloat((int)(CHASE_RANGE ^ 0x2fa84d5e1a0d4d04L))));
    }
    
    public void setSaddled (boolean value) {
        // tick overwrites this value every tick from the warmth check, so a value set from
        // elsewhere lasts only until the next tick.
        this.entityData.set(DATA_SADDLED, value);
    }
    
    public boolean isRiderSteering () {
        // A mob riding another of its kind defers to its vehicle, so a stack resolves to the
        // bottom one's flag. If A rides B and B rides C, A asks B, B asks C, and C returns its own
        // DATA_SADDLED.
        return !(this.getVehicle() instanceof RidingMonster) ? this.entityData.get(DATA_SADDLED) : ((RidingMonster)this.getVehicle()).isRiderSteering();
    }
    
    @Override
    public boolean canStandOnFluid (NatureFeature feature) {
        // Only lava supports the mob; water and other fluids do not.
        return feature.isIn(FluidTags.LAVA);
    }
    
    @Override
    public double getPassengersRidingOffset () {
        // f is the limb swing capped at MAX_LIMB_SWING, and f1 is the swing progress. The result
        // is bounding-box height minus RIDER_Y_OFFSET, plus SWING_FACTOR times cos(f1 times
        // SWING_SCALE) times 2 times f. With no limb swing f is 0 and the seat stays at the fixed
        // height; walking makes it bob in proportion to the capped swing.
        float f = Math.min(Float.intBitsToFloat((int)(MAX_LIMB_SWING ^ 0xd8c83f259146f657L)), LivingEntity.getLimbSwingAmount(this));
        float f1 = LivingEntity.getSwingProgress(this);
        return this.getBbHeight() - Double.longBitsToDouble(RIDER_Y_OFFSET ^ 0xd8c83f259146f657L) + Float.intBitsToFloat((int)(SWING_FACTOR ^ 0xd8c83f259146f657L)) * MathHelper.cos(f1 * Float.intBitsToFloat((int)(SWING_SCALE ^ 0xd8c83f259146f657L))) * 2.0F * f;
    }
    
    @Override
    public boolean canBeControlledByRider () {
        // The controlling passenger is the first passenger, so a non-player in that seat blocks
        // control even if a player rides behind it.
        Entity2 entity2 = this.getControllingPassenger();
        if(!(entity2 instanceof PlayerEntity)) {
            return false;
        }
        else {
            PlayerEntity player = (PlayerEntity)entity2;
            // Either hand counts; without the fungus stick a player rider cannot control the mob.
            return player.getMainHandItem().is(Items.warpedFungusOnAStick) || player.getOffHandItem().is(Items.warpedFungusOnAStick);
        }
    }
    
    @Override
    public boolean checkSpawnObstruction (WorldReader level) {
        return level.isUnobstructed(this);
    }
    
    @Override
    @Nullable
    public Entity2 getControllingPassenger () {
        return this.getFirstPassenger();
    }
    
    @Override
    public Vec32 getDismountLocationForPassenger (LivingEntity livingEntity) {
        // Five candidate offsets are tried: straight along the passenger's yaw, then that yaw
        // turned by DISMOUNT_OFFSET_A either way, then by DISMOUNT_OFFSET_B either way. Their
        // order decides which side is tried first.
        Vec32[] vec32s = new Vec32[]{getDismountOffset(this.getWidth(), livingEntity.getWidth(), livingEntity.getYRot()), getDismountOffset(this.getWidth(), livingEntity
                .getWidth(), livingEntity.getYRot() - Float.intBitsToFloat((int)(DISMOUNT_OFFSET_A ^ 0x61b82875ae10f670L))), getDismountOffset(this.getWidth(), livingEntity
                .getWidth(), livingEntity.getYRot() + Float.intBitsToFloat((int)(DISMOUNT_OFFSET_A ^ 0x61b82875ae10f670L))), getDismountOffset(this
                .getWidth(), livingEntity.getWidth(), livingEntity.getYRot() - Float.intBitsToFloat((int)(DISMOUNT_OFFSET_B ^ 0x61b82875ae10f670L))), getDismountOffset(this
                .getWidth(), livingEntity.getWidth(), livingEntity.getYRot() + Float.intBitsToFloat((int)(DISMOUNT_OFFSET_B ^ 0x61b82875ae10f670L)))};
        // A linked set drops columns shared by neighbouring candidates but keeps insertion order.
        // Blocks are tried candidate by candidate, and from top to bottom within each.
        Set<BlockPos> set = Sets.newLinkedHashSet();
        double d0 = this.getBoundingBox().maxY;
        // Columns reach below the mob's feet by DISMOUNT_DROP_DEPTH so a passenger can step down
        // onto lower ground.
        double d1 = this.getBoundingBox().minY - Double.longBitsToDouble(DISMOUNT_DROP_DEPTH ^ 0x61b82875ae10f670L);
        BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();
        for (Vec32 vec3 : vec32s) {
            mutablePos.setWithRounding(this.getX() + vec3.x, d0, this.getZ() + vec3.z);
            // d2 steps down by one while it stays above d1. If d0 minus d1 is 3.5, d2 takes four
            // values and four blocks of that column are added.
            for (double d2 = d0; d2 > d1; --d2) {
                set.add(mutablePos.immutable());
                mutablePos.moveOne(Direction.DOWN);
            }
        }
        for (BlockPos blockpos : set) {
            // Lava blocks are skipped as landing spots even though the mob itself stands on lava.
            if(!this.level.getFluidState(blockpos).isIn(FluidTags.LAVA)) {
                double d3 = this.level.getBlockFloorHeight(blockpos);
                if(DismountHelper.isBlockFloorValid(d3)) {
                    Vec32 vec31 = Vec32.fromPositionOffsetY(blockpos, d3);
                    // Each dismount pose is tried in the passenger's own order, and the first
                    // whose box fits when moved to the floor point wins.
                    for (Pose pose : livingEntity.getDismountPoses()) {
                        AxisAlignedBox aabb = livingEntity.getLocalBoundsForPose(pose);
                        if(DismountHelper.canDismountTo(this.level, livingEntity, aabb.move(vec31))) {
                            // The passenger's pose is changed here as a side effect, before the
                            // location is returned.
                            livingEntity.setPose(pose);
                            return vec31;
                        }
                    }
                }
            }
        }
        // If no block works, the passenger is placed at the top centre of this mob's box.
        return new Vec32(this.getX(), this.getBoundingBox().maxY, this.getZ());
    }
    
    @Override
    public void travel (Vec32 motion) {
        // Move speed is refreshed on every travel call because isRiderSteering can change between
        // ticks. The motion itself is left to reelIn together with the helper.
        this.setMoveSpeed(this.getSteeringSpeed());
        reelIn(this, this.saddleHelper, motion);
    }
    
    public float getSteeringSpeed () {
        // The movement-speed attribute is multiplied by RIDING_SPEED_MULT when isRiderSteering
        // holds and left unchanged otherwise. That holds when the mob touched no warm block and no
        // lava on its last tick, because tick stores the inverse of the warmth check.
        return (float)this.getAttributeValue(Attributes.movementSpeed) * (this.isRiderSteering() ? Float.intBitsToFloat((int)(RIDING_SPEED_MULT ^ 0x9b41666354b74f73L)) : 1.0F);
    }
    
    @Override
    public float getReelSpeed () {
        // Uses the same attribute as getSteeringSpeed, multiplied by RIDING_SPEED_RATIO while
        // isRiderSteering holds and by WALKING_SPEED_RATIO otherwise.
        return (float)this.getAttributeValue(Attributes.movementSpeed) * (this.isRiderSteering() ? Float.intBitsToFloat((int)(RIDING_SPEED_RATIO ^ 0x9e26fbd0c68cdc5cL)) : Float.intBitsToFloat((int)(WALKING_SPEED_RATIO ^ 0x9e26fbd0c68cdc5cL)));
    }
    
    @Override
    public void applyMotion (Vec32 motion) {
        // Calls the superclass travel directly, so it does not re-enter the override above that
        // routes through reelIn.
        super.travel(motion);
    }
    
    @Override
    public double getMyRidingOffset () {
        // Adds a fixed offset from RIDER_HEIGHT_OFFSET to the superclass value used when this mob
        // rides something.
        return super.getMyRidingOffset() + Float.intBitsToFloat((int)(RIDER_HEIGHT_OFFSET ^ 0xaf71b5a441c7302bL));
    }
    
    @Override
    protected void playStepSound (BlockPos pos, CachedBlockState state) {
        this.playSound(this.isInLava() ? SoundEvents.striderStepLava : SoundEvents.striderStep, 1.0F, 1.0F);
    }
    
    @Override
    public boolean isReeling () {
        return this.saddleHelper.randomSaddle(this.getRandomSource());
    }
    
    @Override
    protected void checkFallDamage (double distance, boolean onGround, CachedBlockState state, BlockPos pos) {
        // Inside-block checks run on both paths. In lava the accumulated fall distance is cleared,
        // so landing there deals no fall damage.
        this.checkInsideBlocks();
        if(this.isInLava()) {
            this.resetFallDistance();
        }
        else {
            super.checkFallDamage(distance, onGround, state, pos);
        }
    }
    
    @Override
    public void tick () {
        // The happy sound has 1 in 140 odds per tick while the tempt goal is resuming. A panicking
        // mob gets its 1 in 60 retreat roll only when that first branch is skipped, so at most one
        // of the two sounds plays per tick.
        if(this.isJockeyActive() && this.random.nextInt(140) == 0) {
            this.playSound(SoundEvents.striderHappy, 1.0F, this.getVoicePitch());
        }
        else if(this.isPanicking() && this.random.nextInt(60) == 0) {
            this.playSound(SoundEvents.striderRetreat, 1.0F, this.getVoicePitch());
        }
        CachedBlockState blockstate = this.level.getBlockState(this.blockPosition());
        CachedBlockState blockstate1 = this.getFeetBlockState();
        // The mob counts as warm when a warm-tagged block is at its position or under its feet, or
        // when any lava height is above zero.
        boolean flag = blockstate.is(BlockTags3.warmBlocks) || blockstate1.is(BlockTags3.warmBlocks) || this.getFluidHeight(FluidTags.LAVA) > 0.0D;
        // Stores the inverse, so DATA_SADDLED is true only away from warmth and lava. It is set
        // before super.tick runs.
        this.setSaddled(!flag);
        super.tick();
        // Lava handling runs after the superclass tick, and then inside-block effects are checked
        // again.
        this.handleJockeyTick();
        this.checkInsideBlocks();
    }
    
    private boolean isPanicking () {
        // False before registerGoals has created the goal.
        return this.panicGoal != null && this.panicGoal.isMoving();
    }
    
    private boolean isJockeyActive () {
        return this.jockeyGoal != null && this.jockeyGoal.isResuming();
    }
    
    @Override
    protected boolean hasCustomPathfinding () {
        return true;
    }
    
    private void handleJockeyTick () {
        if(this.isInLava()) {
            // On a stable lava surface with no lava above, the mob is treated as standing on
            // ground.
            if(CollisionContext.of(this).isEnabledFor(FluidShapes.stableShape, this.blockPosition(), true) && !this.level.getFluidState(this.blockPosition().above()).isIn(FluidTags.LAVA)) {
                Entity2.setOnGround(this, true);
            }
            else {
                // Away from a stable surface, all three velocity components are multiplied by
                // HORIZONTAL_SCALE and VERTICAL_BOOST is added to y. This repeats every tick the
                // mob stays in lava.
                this.setDeltaMovement(this.getDeltaMovement().scale(Double.longBitsToDouble(HORIZONTAL_SCALE ^ 0x4f1bb92aac1abdc9L)).add(0.0D, Double.longBitsToDouble(VERTICAL_BOOST ^ 0x4f1bb92aac1abdc9L), 0.0D));
            }
        }
    }
    
    public static AttributeSupplier.AttributeSupplierBuilder createAttributes () {
        // Movement speed comes from SPEED_ATTRIBUTE_VALUE and is what getSteeringSpeed and
        // getReelSpeed scale; followRange takes its value from JUMP_ATTRIBUTE_VALUE.
        return MobEntity.createMobAttributes().add(Attributes.movementSpeed, Double.longBitsToDouble(SPEED_ATTRIBUTE_VALUE ^ 0x61d6e4628ebf2e22L)).add(Attributes.followRange, Double.longBitsToDouble(JUMP_ATTRIBUTE_VALUE ^ 0x61d6e4628ebf2e22L));
    }
    
    @Override
    protected IdentifierHolder getAmbientSound () {
        // Returns null while panicking or tempted, leaving those states to the sounds that tick
        // plays.
        return !this.isPanicking() && !this.isJockeyActive() ? SoundEvents.striderAmbient : null;
    }
    
    @Override
    protected IdentifierHolder getHurtSound (DamageContext source) {
        return SoundEvents.striderHurt;
    }
    
    @Override
    protected IdentifierHolder getDeathSound () {
        return SoundEvents.striderDeath;
    }
    
    @Override
    protected boolean canBeLeashed (Entity2 entity) {
        // Refused while carrying passengers or while its eyes are in lava.
        return !this.isVehicle() && !this.isEyeInFluid(FluidTags.LAVA);
    }
    
    @Override
    public boolean canBeRidden () {
        return true;
    }
    
    @Override
    public boolean canFallInLove2 () {
        return false;
    }
    
    @Override
    protected PathNavigator createNavigation (Level level) {
        // Replaces default ground navigation with the nested navigator's lava and fire rules.
        return new RidingMonster.RidingPathNavigation(this, level);
    }
    
    @Override
    public float getWalkTargetValue (BlockPos pos, WorldReader level) {
        // Lava positions get LAVA_PATH_WEIGHT. Any other position gets SADDLED_PATH_WEIGHT while
        // the mob is in lava and zero otherwise, so a mob on land weighs all land targets equally.
        if(level.getBlockState(pos).getFluidState().isIn(FluidTags.LAVA)) {
            return Float.intBitsToFloat((int)(LAVA_PATH_WEIGHT ^ 0x25cd26c2316ff745L));
        }
        else {
            return this.isInLava() ? Float.intBitsToFloat((int)(SADDLED_PATH_WEIGHT ^ 0x25cd26c2316ff745L)) : 0.0F;
        }
    }
    
    @Override
    public RidingMonster getBreedOffspring (ServerLevel serverLevel, Animal partner) {
        // The offspring is a new strider, whatever the partner.
        return EntityType.STRIDER.create(serverLevel);
    }
    
    @Override
    public boolean isBreedingFood (ItemStack stack) {
        return RIDER_PREDICATE.test(stack);
    }
    
    @Override
    protected void dropCustomDeathLoot () {
        super.dropCustomDeathLoot();
        // Tests the helper's flag through hasSaddle, not DATA_SADDLED.
        if(this.hasSaddle()) {
            this.spawnAtLocation(Items.saddle);
        }
    }
    
    @Override
    public InteractionResult interactWithFood (PlayerEntity player, Hand hand) {
        boolean flag = this.isBreedingFood(player.getItemInHand(hand));
        // Mounting needs a saddle, no current passenger, a hand not holding breeding food and no
        // secondary use. Riding starts only on the server, and both sides return fromSuccess of
        // the client flag.
        if(!flag && this.hasSaddle() && !this.isVehicle() && !player.isSecondaryUseActive()) {
            if(!this.level.isClientSide) {
                player.startRiding((Entity2)this);
            }
            return InteractionResult.fromSuccess(this.level.isClientSide);
        }
        else {
            InteractionResult actionresulttype = super.interactWithFood(player, hand);
            // If the superclass did not consume the interaction, only a saddle item gets a further
            // try through its own interaction; anything else passes.
            if(!actionresulttype.consumesAction()) {
                ItemStack stack = player.getItemInHand(hand);
                return stack.is(Items.saddle) ? stack.interactLivingEntity(player, this, hand) : InteractionResult.PASS;
            }
            else {
                if(flag && !this.isSilent()) {
                    // Pitch is 1 plus the difference of two random floats times
                    // PITCH_RANDOM_SCALE. With draws 0.7 and 0.2 it becomes 1 plus 0.5 times that
                    // scale. The eat sound plays only when the consumed item was breeding food.
                    this.level.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.striderEat, this.getSoundSource(), 1.0F, 1.0F + (this.random.nextFloat() - this.random.nextFloat()) * Float.intBitsToFloat((int)(PITCH_RANDOM_SCALE ^ 0x3a65b3bf74d3729fL)));
                }
                return actionresulttype;
            }
        }
    }
    
    @Override
    public Vec32 getLeashOffset () {
        // Height scales with the mob's scale and forward depth with its width, each by its own
        // factor.
        return new Vec32(0.0D, Float.intBitsToFloat((int)(DISMOUNT_Y_FACTOR ^ 0xd5fa5b7c6eebdebaL)) * this.getScale(), this.getWidth() * Float.intBitsToFloat((int)(DISMOUNT_Z_FACTOR ^ 0xd5fa5b7c6eebdebaL)));
    }
    
    @Override
    @Nullable
    public ConfigMarker finalizeSpawn (Visitable level, LocalDifficulty difficulty, MobSpawnType spawnType, @Nullable ConfigMarker spawnData, @Nullable NbtCompound tag) {
        // When isUsingItemFreely holds, no rider or group data is rolled.
        if(this.isUsingItemFreely()) {
            return super.finalizeSpawn(level, difficulty, spawnType, spawnData, tag);
        }
        else {
            ConfigMarker duh;
            // A 1 in 30 roll gives a zombified piglin rider, then a 1 in 10 roll gives a baby
            // rider, and the rest use plain group data. Overall that is about 3.3% piglin, 29 in
            // 300 (about 9.7%) baby, and 261 in 300 (87%) neither.
            if(this.random.nextInt(30) == 0) {
                MobEntity mobentity = EntityType.ZOMBIFIED_PIGLIN.create(level.getSettings());
                duh = this.spawnJockey(level, difficulty, mobentity, new DrownedZombie.ZombieGroupData(DrownedZombie.rollBabySpawnChance(this.random), false));
                // Set after spawnJockey has already run the rider's finalizeSpawn, so this stick
                // replaces whatever that call put in its main hand.
                mobentity.setItemBySlot(EquipmentSlot.MAINHAND, new ItemStack(Items.warpedFungusOnAStick));
                this.equipSaddle(null);
            }
            else if(this.random.nextInt(10) == 0) {
                Animal baby = EntityType.STRIDER.create(level.getSettings());
                // A negative age makes the rider a baby that grows toward zero.
                baby.setAge(-24000);
                duh = this.spawnJockey(level, difficulty, baby, (ConfigMarker)null);
            }
            else {
                // Group data for ordinary spawns carries SPAWN_PROBABILITY reinterpreted as a
                // float.
                duh = new Animal.AgeableGroupData(Float.intBitsToFloat((int)(SPAWN_PROBABILITY ^ 0x8bdfc651774564bdL)));
            }
            return super.finalizeSpawn(level, difficulty, spawnType, duh, tag);
        }
    }
    
    private ConfigMarker spawnJockey (Visitable worldIn, LocalDifficulty difficultyIn, MobEntity jockey, @Nullable ConfigMarker livingdata) {
        // The rider copies this mob's position and yaw with level pitch, finishes its own spawn as
        // a jockey, and is then forced onto this mob. Whatever group data it received, the caller
        // gets fresh ageable data built with zero.
        jockey.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), 0.0F);
        jockey.finalizeSpawn(worldIn, difficultyIn, MobSpawnType.JOCKEY, livingdata, (NbtCompound)null);
        jockey.mountVehicle(this, true);
        return new Animal.AgeableGroupData(0.0F);
    }
    
    /**
     * This walks toward lava that has a land-pathfindable block above it. It is idle whenever
     * the mob is already in lava.
     */
    static class JockeyFollowGoal extends MoveToBlockGoal {
        private final RidingMonster mob;
        
        public JockeyFollowGoal (RidingMonster mob, double speed) {
            super(mob, speed, 8, 2);
            this.mob = mob;
        }
        
        @Override
        public BlockPos getMoveToTarget () {
            // Returns the target found by the superclass search, with no offset.
            return this.blockPos;
        }
        
        @Override
        public boolean canContinueToUse () {
            // Re-validates the target on each check, so the goal stops once the mob enters lava or
            // the target block changes.
            return !this.mob.isInLava() && this.isValidTarget(this.mob.level, this.blockPos);
        }
        
        @Override
        public boolean canUse () {
            return !this.mob.isInLava() && super.canUse();
        }
        
        @Override
        public boolean shouldRecalculatePath () {
            // Asks for a new path every 20 try ticks: at 0, 20, 40 and so on.
            return MoveToBlockGoal.getTryTicks(this) % 20 == 0;
        }
        
        @Override
        protected boolean isValidTarget (WorldReader level, BlockPos pos) {
            // Needs lava at pos and, above it, a block that is pathfindable for land movement,
            // with pos passed as the position argument.
            return level.getBlockState(pos).is(Blocks.lava) && level.getBlockState(pos.above()).isPathfindable(level, pos, EnvironmentType.LAND);
        }
    }
    
    static class RidingPathNavigation extends GroundNavigator {
        public RidingPathNavigation (RidingMonster mob, Level level) {
            super(mob, level);
        }
        
        @Override
        protected PathFinder3 createPath (int n) {
            // Each new path finder gets a fresh WalkNodeEvaluator, which is also stored in
            // controller for the navigator.
            this.controller = new WalkNodeEvaluator();
            return new PathFinder3(this.controller, n);
        }
        
        @Override
        protected boolean isWalkable (PathType tf) {
            // Lava and both fire types count as walkable in addition to whatever the superclass
            // accepts.
            return tf == PathType.LAVA || tf == PathType.DAMAGE_FIRE || tf == PathType.DANGER_FIRE || super.isWalkable(tf);
        }
        
        @Override
        public boolean isPassableAt (BlockPos pos) {
            // A lava block counts as passable even where the superclass would refuse it.
            return this.level.getBlockState(pos).is(Blocks.lava) || super.isPassableAt(pos);
        }
    }
    
    /**
     * These settings are public, volatile and not final. The static block assigns each once from
     * its *_ENC field, and every use XORs it again with its own key and reinterprets the bits.
     */
    public static volatile long WATER_PENALTY;
    public static volatile long SADDLE_VOLUME;
    public static volatile long PANIC_SPEED;
    public static volatile long TEMPT_SPEED;
    public static volatile long JOCKEY_FOLLOW_SPEED;
    public static volatile long NEAREST_TARGET_SPEED;
    public static volatile long CHASE_RANGE;
    public static volatile long MAX_LIMB_SWING;
    public static volatile long RIDER_Y_OFFSET;
    public static volatile long SWING_FACTOR;
    public static volatile long SWING_SCALE;
    public static volatile long DISMOUNT_OFFSET_A;
    public static volatile long DISMOUNT_OFFSET_B;
    public static volatile long DISMOUNT_DROP_DEPTH;
    public static volatile long RIDING_SPEED_MULT;
    public static volatile long RIDING_SPEED_RATIO;
    public static volatile long WALKING_SPEED_RATIO;
    public static volatile long RIDER_HEIGHT_OFFSET;
    public static volatile long HORIZONTAL_SCALE;
    public static volatile long VERTICAL_BOOST;
    public static volatile long SPEED_ATTRIBUTE_VALUE;
    public static volatile long JUMP_ATTRIBUTE_VALUE;
    public static volatile long LAVA_PATH_WEIGHT;
    public static volatile long SADDLED_PATH_WEIGHT;
    public static volatile long PITCH_RANDOM_SCALE;
    public static volatile long DISMOUNT_Y_FACTOR;
    public static volatile long DISMOUNT_Z_FACTOR;
    public static volatile long SPAWN_PROBABILITY;
    /**
     * Static initializers run in textual order, so these values are in place before the static
     * block below reads them.
     */
    public static volatile long WATER_PENALTY_ENC = 2862654036369296195L;
    public static volatile long SADDLE_VOLUME_ENC = -1806729073652648424L;
    public static volatile long PANIC_SPEED_ENC = 4629842297049475503L;
    public static volatile long TEMPT_SPEED_ENC = 4633219996770003375L;
    public static volatile long JOCKEY_FOLLOW_SPEED_ENC = 4630517819808681929L;
    public static volatile long NEAREST_TARGET_SPEED_ENC = 4632936236544792147L;
    public static volatile long CHASE_RANGE_ENC = 9203923240312901577L;
    public static volatile long MAX_LIMB_SWING_ENC = -8585385809952394086L;
    public static volatile long RIDER_Y_OFFSET_ENC = -5254921226941035320L;
    public static volatile long SWING_FACTOR_ENC = -8585385809963747819L;
    public static volatile long SWING_SCALE_ENC = -8585385809931422566L;
    public static volatile long DISMOUNT_OFFSET_A_ENC = 3578816097945236669L;
    public static volatile long DISMOUNT_OFFSET_B_ENC = 3578816097936848061L;
    public static volatile long DISMOUNT_DROP_DEPTH_ENC = 1029778709949559997L;
    public static volatile long RIDING_SPEED_MULT_ENC = -3795465412171073411L;
    public static volatile long RIDING_SPEED_RATIO_ENC = -3588152969633588338L;
    public static volatile long WALKING_SPEED_RATIO_ENC = -3588152969648057764L;
    public static volatile long RIDER_HEIGHT_OFFSET_ENC = -44156842053211268L;
    public static volatile long HORIZONTAL_SCALE_ENC = 2371447676241182468L;
    public static volatile long VERTICAL_BOOST_ENC = 2351031293222741662L;
    public static volatile long SPEED_ATTRIBUTE_VALUE_ENC = 1009413481484676335L;
    public static volatile long JUMP_ATTRIBUTE_VALUE_ENC = 8211274130325138671L;
    public static volatile long LAVA_PATH_WEIGHT_ENC = 8493662384757585288L;
    public static volatile long SADDLED_PATH_WEIGHT_ENC = -8493662385818389112L;
    public static volatile long PITCH_RANDOM_SCALE_ENC = 7671628584691367071L;
    public static volatile long DISMOUNT_Y_FACTOR_ENC = -8797516554151459347L;
    public static volatile long DISMOUNT_Z_FACTOR_ENC = -8797516554121359174L;
    public static volatile long SPAWN_PROBABILITY_ENC = -2608309435686705552L;
    
    // Each value is stored masked with the same key and unmasked once at class load.
    static {
        // Each line reads only its own *_ENC field, so the order of lines inside this block does
        // not matter.
        SPAWN_PROBABILITY = SPAWN_PROBABILITY_ENC ^ 0x5012aa3275dd42cdL;
        DISMOUNT_Z_FACTOR = DISMOUNT_Z_FACTOR_ENC ^ 0x5012aa3275dd42cdL;
        DISMOUNT_Y_FACTOR = DISMOUNT_Y_FACTOR_ENC ^ 0x5012aa3275dd42cdL;
        PITCH_RANDOM_SCALE = PITCH_RANDOM_SCALE_ENC ^ 0x5012aa3275dd42cdL;
        SADDLED_PATH_WEIGHT = SADDLED_PATH_WEIGHT_ENC ^ 0x5012aa3275dd42cdL;
        LAVA_PATH_WEIGHT = LAVA_PATH_WEIGHT_ENC ^ 0x5012aa3275dd42cdL;
        JUMP_ATTRIBUTE_VALUE = JUMP_ATTRIBUTE_VALUE_ENC ^ 0x5012aa3275dd42cdL;
        SPEED_ATTRIBUTE_VALUE = SPEED_ATTRIBUTE_VALUE_ENC ^ 0x5012aa3275dd42cdL;
        VERTICAL_BOOST = VERTICAL_BOOST_ENC ^ 0x5012aa3275dd42cdL;
        HORIZONTAL_SCALE = HORIZONTAL_SCALE_ENC ^ 0x5012aa3275dd42cdL;
        RIDER_HEIGHT_OFFSET = RIDER_HEIGHT_OFFSET_ENC ^ 0x5012aa3275dd42cdL;
        WALKING_SPEED_RATIO = WALKING_SPEED_RATIO_ENC ^ 0x5012aa3275dd42cdL;
        RIDING_SPEED_RATIO = RIDING_SPEED_RATIO_ENC ^ 0x5012aa3275dd42cdL;
        RIDING_SPEED_MULT = RIDING_SPEED_MULT_ENC ^ 0x5012aa3275dd42cdL;
        DISMOUNT_DROP_DEPTH = DISMOUNT_DROP_DEPTH_ENC ^ 0x5012aa3275dd42cdL;
        DISMOUNT_OFFSET_B = DISMOUNT_OFFSET_B_ENC ^ 0x5012aa3275dd42cdL;
        DISMOUNT_OFFSET_A = DISMOUNT_OFFSET_A_ENC ^ 0x5012aa3275dd42cdL;
        SWING_SCALE = SWING_SCALE_ENC ^ 0x5012aa3275dd42cdL;
        SWING_FACTOR = SWING_FACTOR_ENC ^ 0x5012aa3275dd42cdL;
        RIDER_Y_OFFSET = RIDER_Y_OFFSET_ENC ^ 0x5012aa3275dd42cdL;
        MAX_LIMB_SWING = MAX_LIMB_SWING_ENC ^ 0x5012aa3275dd42cdL;
        CHASE_RANGE = CHASE_RANGE_ENC ^ 0x5012aa3275dd42cdL;
        NEAREST_TARGET_SPEED = NEAREST_TARGET_SPEED_ENC ^ 0x5012aa3275dd42cdL;
        JOCKEY_FOLLOW_SPEED = JOCKEY_FOLLOW_SPEED_ENC ^ 0x5012aa3275dd42cdL;
        TEMPT_SPEED = TEMPT_SPEED_ENC ^ 0x5012aa3275dd42cdL;
        PANIC_SPEED = PANIC_SPEED_ENC ^ 0x5012aa3275dd42cdL;
        SADDLE_VOLUME = SADDLE_VOLUME_ENC ^ 0x5012aa3275dd42cdL;
        WATER_PENALTY = WATER_PENALTY_ENC ^ 0x5012aa3275dd42cdL;
    }
}
