/*
 * A rideable, breedable animal. Goals cover wandering, tempting by food or a carrot on a stick,
 * following a parent and reacting to players. A Saddle helper, built on two synced data keys,
 * holds the saddle flag and boost time and handles their saving and loading. A player mounts once
 * the animal is saddled and steers only while holding a carrot on a stick. travel hands the input
 * and saddle to reelIn, and this class implements getReelSpeed, isReeling and applyMotion for that
 * interface. Each tuning number is a static long made by XOR with one mask, then XORed with a
 * per-use mask and read as double or float bits.
 */
package app.core;

import javax.annotation.Nullable;

public class RamMob extends BreedableAnimal implements HookBehavior, ValueHandler {

    /**
     * Runs after the superclass constructor, so entityData already exists; the static keys below
     * are set because static initialisation ends before any instance is built.
     */
    private final Saddle saddle = new Saddle(entityData, BOOST_TIME, SADDLED);

    /**
     * Both keys are registered against RamMob.class and get their initial values in
     * defineSynchedData.
     */
    private static final EntityDataKey<Boolean> SADDLED = SynchedEntityData.defineId(RamMob.class, DataSerializers.BOOLEAN);
    private static final EntityDataKey<Integer> BOOST_TIME = SynchedEntityData.defineId(RamMob.class, DataSerializers.INTEGER);

    public static volatile long PANIC_SPEED;
    public static volatile long TEMPT_SPEED;
    public static volatile long FOLLOW_SPEED;
    public static volatile long AVOID_DISTANCE;
    public static volatile long HEALTH_VALUE;
    public static volatile long SPEED_VALUE;
    public static volatile long STEP_PITCH;
    public static volatile long SADDLE_VOLUME;
    public static volatile long SPEED_FACTOR;
    public static volatile long DISMOUNT_Y;
    public static volatile long DISMOUNT_Z;

    /**
     * Seeds for the static block, where each constant is its seed XORed with one mask; these
     * initialisers come first in the text, so they are set before that block runs.
     */
    public static volatile long seedF = 6895108462060102175L;
    public static volatile long seedR = 6895840301291358390L;
    public static volatile long seedB = 6936506247140266284L;
    public static volatile long seedM = 3037603777981589400L;
    public static volatile long seedN = 6184494017606723480L;
    public static volatile long seedE = 7616341777103569602L + 18L;
    public static volatile long seedA = 2719923774913580010L + 18L;
    public static volatile long seedS = -8781368582625573007L + 18L;
    public static volatile long seedG = 4022529257022719632L + 18L;
    public static volatile long seedQ = 4022529257008911331L + 18L;

    public static volatile long seedJ = 6897099751487099162L + 18L;

    static {
        // Constants are derived once at class load; each use later applies a second mask before
        // reading the bits.
        DISMOUNT_Z = seedQ ^ 0x403c6289e9a66523L;
        DISMOUNT_Y = seedG ^ 0x403c6289e9a66523L;
        SPEED_FACTOR = seedS ^ 0x403c6289e9a66523L;
        SADDLE_VOLUME = seedA ^ 0x403c6289e9a66523L;
        STEP_PITCH = seedE ^ 0x403c6289e9a66523L;
        SPEED_VALUE = seedN ^ 0x403c6289e9a66523L;
        HEALTH_VALUE = seedM ^ 0x403c6289e9a66523L;
        AVOID_DISTANCE = seedB ^ 0x403c6289e9a66523L;
        FOLLOW_SPEED = seedR ^ 0x403c6289e9a66523L;
        TEMPT_SPEED = seedF ^ 0x403c6289e9a66523L;
        PANIC_SPEED = seedJ ^ 0x403c6289e9a66523L;
    }

    public RamMob(EntityType<? extends RamMob> type, Level level) {
        super(type, level);
    }

    /**
     * Shared by the tempt goal and isBreedingFood, so a change here affects both.
     */
    private static final Ingredient FOOD = Ingredient.of(Items.carrot, Items.potato, Items.beetroot);

    @Override
    protected void registerGoals() {
        // Both tempt goals sit at 4 and share one speed; the first reacts to a carrot on a stick,
        // the second to FOOD.
        this.goalSelector.addGoal(0, new RandomJumpGoal(this));
        // Speeds use all 64 bits of the masked long, read as a double.
        this.goalSelector.addGoal(1, new NavigationGoal(this, Double.longBitsToDouble(PANIC_SPEED ^ 0x207f09279274b40fL)));
        this.goalSelector.addGoal(3, new MoveToTargetGoal3(this, 1.0));
        this.goalSelector.addGoal(4, new TemptGoal(this, Double.longBitsToDouble(TEMPT_SPEED ^ 0x207f09279274b40fL), Ingredient.of(Items.carrotOnAStick), false));
        this.goalSelector.addGoal(4, new TemptGoal(this, Double.longBitsToDouble(TEMPT_SPEED ^ 0x207f09279274b40fL), FOOD, false));
        this.goalSelector.addGoal(5, new FollowParentGoal(this, Double.longBitsToDouble(FOLLOW_SPEED ^ 0x207f09279274b40fL)));
        this.goalSelector.addGoal(6, new LookAtGoal(this, 1.0));
        // Unlike the speeds, this distance takes only the low 32 bits, read as a float.
        this.goalSelector.addGoal(7, new ChaseGoal(this, PlayerEntity.class, Float.intBitsToFloat((int) (AVOID_DISTANCE ^ 0x207f09279274b40fL))));
        this.goalSelector.addGoal(8, new WanderGoal(this));
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        // Health and speed are added on top of the generic mob attributes, both read as doubles
        // from masked longs.
        return MobEntity.createMobAttributes()
                .add(Attributes.maxHealth, Double.longBitsToDouble(HEALTH_VALUE ^ 0x2a3fde03235c42bbL))
                .add(Attributes.movementSpeed, Double.longBitsToDouble(SPEED_VALUE ^ 0x2a3fde03235c42bbL));
    }

    @Override
    @Nullable
    public Entity2 getVehicle() {
        // Gives the first passenger, and canBeControlledByRider treats it as the rider.
        return this.getFirstPassenger();
    }

    @Override
    public boolean canBeControlledByRider() {
        // A non-player rider never steers; a player needs a carrot on a stick in either hand.
        if (!(getVehicle() instanceof PlayerEntity player)) {
            return false;
        }
        return player.getMainHandItem().is(Items.carrotOnAStick) || player.getOffhandItem().is(Items.carrotOnAStick);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataKey<?> key) {
        // Only the client reacts to changes in boost time, through trySaddle; the super call still
        // runs for every key.
        if (BOOST_TIME.equals(key) && this.level.isClientSide) {
            this.saddle.trySaddle();
        }
        super.onSyncedDataUpdated(key);
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        // Starts unsaddled with zero boost time.
        this.entityData.define(SADDLED, false);
        this.entityData.define(BOOST_TIME, 0);
    }

    @Override
    public void addAdditionalSaveData(NbtCompound input) {
        super.addAdditionalSaveData(input);
        // The helper handles saddle data both here and in readAdditionalSaveData.
        saddle.save(input);
    }

    @Override
    public void readAdditionalSaveData(NbtCompound input) {
        super.readAdditionalSaveData(input);
        saddle.load(input);
    }

    @Override
    protected IdentifierHolder getHurtSound(DamageContext source) {
        return SoundEvents.ramHurt;
    }

    @Override
    protected IdentifierHolder getDeathSound() {
        return SoundEvents.ramDeath;
    }

    @Override
    protected IdentifierHolder getAmbientSound() {
        return SoundEvents.ramAmbient;
    }

    @Override
    protected void playStepSound(BlockPos sourcePos, CachedBlockState sourceBlock) {
        // The derived value is the first float argument and 1.0 the second.
        this.playSound(SoundEvents.ramStep, Float.intBitsToFloat((int) (STEP_PITCH ^ 0x298eccf797863e6dL)), 1.0F);
    }

    @Override
    public InteractionResult interactWithFood(PlayerEntity player, Hand hand) {
        // Mounting needs all four: the held item is not breeding food, the mob is saddled, it has
        // no passenger and the player is not in secondary use; otherwise it falls through to
        // feeding or saddling.
        if (!this.isBreedingFood(player.getItemInHand(hand)) && this.hasSaddle() && !this.isVehicle() && !player.isSecondaryUseActive()) {
            // Only the server starts riding; both sides return a result built from the client
            // flag.
            if (!this.level.isClientSide) {
                player.startRiding(this);
            }
            return InteractionResult.fromSuccess(this.level.isClientSide);
        } else {
            InteractionResult result = super.interactWithFood(player, hand);
            // When feeding takes no action, a held saddle gets its own interaction with this mob;
            // any other item passes.
            if (!result.consumesAction()) {
                ItemStack stack = player.getItemInHand(hand);
                return stack.is(Items.saddle) ? stack.interactLivingEntity(player, this, hand) : InteractionResult.PASS;
            } else {
                return result;
            }
        }
    }

    @Override
    public boolean isActive() {
        // Alive and not using an item freely.
        return this.isAlive() && !this.isUsingItemFreely();
    }

    @Override
    protected void dropEquipment() {
        super.dropEquipment();
        // A saddle item drops after the inherited drops, only while saddled.
        if (this.hasSaddle()) {
            this.spawnAtLocation((ItemLike)Items.saddle);
        }
    }

    @Override
    public boolean hasSaddle() {
        return saddle.isSaddled();
    }

    @Override
    public void equipSaddle(@Nullable SoundSource source) {
        this.saddle.setSaddled(true);
        // A null source sets the saddle without playing any sound.
        if (source != null) {
            this.level.playSound(null, this, SoundEvents.saddleEquip, source, Float.intBitsToFloat((int) (SADDLE_VOLUME ^ 0x65837ecae57b6edfL)), 1.0F);
        }
    }

    @Override
    public Vec32 getDismountLocationForPassenger(LivingEntity passenger) {
        Direction direction = this.getMotionDirection();
        // Vertical motion falls back to the inherited dismount logic.
        if (direction.getAxis() == Direction.Axis.Y) {
            return super.getDismountLocationForPassenger(passenger);
        } else {
            // Every dismount pose of the passenger is tried against every offset for this
            // direction, and the first spot with a valid floor and enough room wins.
            int[][] offsets = DismountHelper.offsetsForDirection(direction);
            BlockPos origin = this.blockPosition();
            BlockPos.MutablePos pos = new BlockPos.MutablePos();
            for (Pose pose : passenger.getDismountPoses()) {
                AxisAlignedBox box = passenger.getPoseBoundingBox(pose);

                for (int[] offset : offsets) {
                    // Offsets shift x and z at the mob's own block height; the floor height below
                    // lifts the target onto partial blocks.
                    pos.set(origin.getX() + offset[0], origin.getY(), origin.getZ() + offset[1]);
                    double floorHeight = this.level.getBlockFloorHeight(pos);
                    if (DismountHelper.isBlockFloorValid(floorHeight)) {
                        Vec32 target = Vec32.upFromBottomCenterOf(pos, floorHeight);
                        if (DismountHelper.canDismountTo(this.level, passenger, box.move(target))) {
                            // The passenger takes the pose whose bounding box fitted.
                            passenger.setPose(pose);
                            return target;
                        }
                    }
                }
            }

            // When no spot fits, the inherited location is used.
            return super.getDismountLocationForPassenger(passenger);
        }
    }

    @Override
    public void thunderHit(ServerLevel level, LightningCloud lightning) {
        // Outside peaceful, lightning replaces this mob with a new one holding a golden sword,
        // which copies its position, rotation, AI flag, item flag and custom name; on peaceful the
        // inherited handling runs.
        if (level.getDifficulty() != Difficulty.PEACEFUL) {
            ZombieEntity zombie;
            zombie = EntityType.ZOMBIFIED_PIGLIN.create(level);
            zombie.setItemBySlot(EquipmentSlot.MAINHAND, new ItemStack(Items.goldenSword));
            zombie.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), this.getXRot());
            zombie.setNoAi(this.isNoAi());
            zombie.setUsingItemFreely(this.isUsingItemFreely());
            if (this.hasCustomName()) {
                zombie.setCustomName(this.getCustomName());
                zombie.setCustomNameVisible(this.isCustomNameVisible());
            }

            // Made persistent and added to the level before this mob is discarded.
            zombie.makePersistent();
            level.addFreshEntity(zombie);
            this.discard();
        } else {
            super.thunderHit(level, lightning);
        }
    }

    @Override
    public void travel(Vec32 input) {
        reelIn(this, saddle, input);
    }

    @Override
    public float getReelSpeed() {
        // The movement speed attribute times a factor taken from a masked float.
        return (float)this.getAttributeValue(Attributes.movementSpeed) * Float.intBitsToFloat((int) (SPEED_FACTOR ^ 0xc61e2d456913c4c6L));
    }

    @Override
    public void applyMotion(Vec32 motion) {
        // Calls the inherited travel directly; this.travel would send control back through reelIn.
        super.travel(motion);
    }

    @Override
    public boolean isReeling() {
        // Delegates to the helper with this mob's random source.
        return this.saddle.randomSaddle(this.getRandom());
    }

    @Override
    public RamMob getBreedOffspring(ServerLevel level, Animal otherParent) {
        return EntityType.PIG.create(level);
    }

    @Override
    public boolean isBreedingFood(ItemStack stack) {
        // Breeding food is exactly the FOOD ingredient.
        return FOOD.test(stack);
    }

    @Override
    public Vec32 getLeashOffset() {
        // The leash point's height is a factor of eye height, and its z offset is a factor of
        // bounding-box width.
        return new Vec32(0.0, Float.intBitsToFloat((int) (DISMOUNT_Y ^ 0x77ee8785d1cb7a1bL)) * this.getEyeHeight(), this.getBbWidth() * Float.intBitsToFloat((int) (DISMOUNT_Z ^ 0x77ee8785d1cb7a1bL)));
    }
}
