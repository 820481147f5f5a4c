/*
 * Implements a rideable, tameable, breedable animal whose synced flag byte and owner UUID carry
 * tame, bred, saddle, eating, rearing and angry state. Inventory slot 0 drives the saddle flag,
 * and feeding can heal, age, raise temper or start breeding. Each tick, timers count up and then
 * clear the flags, and eased 0..1 amounts with previous-tick copies feed the interpolated getters
 * used for rendering. onPlayerJump charges riddenSpeed, which travel turns into a jump impulse.
 * Many numeric fields are stored XORed with the static xorKey and are read and written only
 * through the static helpers at the end.
 */
package app.core;

import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public abstract class AbstractHorse extends BreedableAnimal implements ResultCallback2, StackHolder, ValueHandler {
    /**
     * Used only as the ambient sound interval; the temper cap used by feeding is getMaxTemper().
     */
    public static final int MAX_TEMPER = 400;
    public static final int DEFAULT_TEMPER = 499;
    public static final int MAX_HEALTH_TEMP = 500;
    /**
     * Matches horses whose bred flag is set; followParent uses it through BREED_TARGET_PREDICATE,
     * which also limits the search to 16 blocks and ignores walls.
     */
    private static final Predicate<LivingEntity> BRED_HORSE_PREDICATE = entity -> {
        return entity instanceof AbstractHorse && ((AbstractHorse)entity).isBred();
    };
    private static final TargetSelector BREED_TARGET_PREDICATE = TargetSelector.create().setRange(16.0D).ignoreWalls().setFilter(BRED_HORSE_PREDICATE);
    /** 食物判断 */
    private static final Ingredient FOOD_PREDICATE = Ingredient.of(Items.WHEAT, Items.SUGAR, Blocks.HAY_BLOCK.asItem(), Items.APPLE, Items.GOLDEN_CARROT, Items.GOLDEN_APPLE, Items.ENCHANTED_GOLDEN_APPLE);
    /** 生物标志 */
    private static final EntityDataKey<Byte> HORSE_FLAGS = SynchedEntityData.defineId(AbstractHorse.class, DataSerializers.BYTE);
    /** 主人 */
    private static final EntityDataKey<Optional<UUID>> OWNER_UUID = SynchedEntityData.defineId(AbstractHorse.class, DataSerializers.OPTIONAL_UUID);
    /** 标志位：驯服 */
    private static final int FLAG_TAME = 1 << 1;
    /** 标志位：鞍 */
    private static final int FLAG_SADDLE = 1 << 2;
    /** 标志位：繁殖 */
    private static final int FLAG_BRED = 1 << 3;
    /** 标志位：干草 */
    private static final int FLAG_EATING_HAYSTACK = 1 << 4;
    /** 标志位：后足站立 */
    private static final int FLAG_REARING = 1 << 5;
    /** 标志位：愤怒 */
    private static final int FLAG_ANGRY = 1 << 6;
    /** 槽位：鞍 */
    public static final int SLOT_SADDLE = 0;
    /** 槽位：护甲 */
    public static final int SLOT_ARMOR = 1;
    /** 槽位：箱子 */
    public static final int SLOT_CHEST = 2;
    /**
     * Counts ticks while grass eating is active; like the fields below it, the value is
     * XOR-encoded and goes through getEatingTimer/setEatingTimer.
     */
    private int eatingTimer;
    /**
     * Starts at 1 when the angry flag is set; tick clears the flag once it passes 30.
     */
    private int angerTimer;
    /**
     * Starts at 1 in stand(); tick ends rearing once it passes 20, on the controlling side only.
     */
    private int rearTimer;
    /**
     * Set to 1 by startIdleAnimation and reset by tick once it passes 8; public but still
     * XOR-encoded, so read it with getIdleTimer.
     */
    public int idleTimer;
    public int rearCooldown;
    /**
     * Bit 0 is set by travel when it applies a ridden jump impulse and cleared on landing;
     * isSaddled reports this bit.
     */
    protected int rearFlags;
    /** 容器 */
    protected SlotContainer inventory;
    /** 驯化度 */
    protected int temperValue;
    /**
     * Jump charge from onPlayerJump, in 0.4..1.0, consumed by travel when the jump fires and
     * zeroed on landing.
     */
    protected float riddenSpeed;
    /**
     * Set by onPlayerJump and handleStartJump, cleared on every tick without rearing; while false,
     * a grounded rearing horse with no charge ignores rider input.
     */
    private int wasOnGround;
    /**
     * Eased 0..1 amount of the grass-eating pose; prevRearAmount holds the value from the tick
     * before.
     */
    private float rearAmount;
    private float prevRearAmount;
    /**
     * Eased 0..1 rearing amount; rearAngle2 holds its previous-tick value through
     * getPrevRearAngle.
     */
    private float rearAngle;
    private float rearAngle2;
    /**
     * Eased 0..1 amount driven by the angry flag; rearProgress holds its previous-tick value.
     */
    private float rearAnimation;
    private float rearProgress;
    /**
     * Bit 0 is set in the constructor; when set and the horse carries a rider, playStepSound
     * counts steps for the gallop sound.
     */
    protected int rearingFlags;
    /**
     * Ridden step count for playStepSound, reset to 0 in travel when forward input is not
     * positive.
     */
    protected int standCounter = (int)(0L ^ AbstractHorse.xorKey);

    protected AbstractHorse(EntityType<? extends AbstractHorse> entityType, Level level) {
        super(entityType, level);
        // Each field receives the encoded form of zero, because a raw 0 would decode to a
        // key-dependent value.
        rearingFlags = (int)(0L ^ AbstractHorse.xorKey);
        rearProgress = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ AbstractHorse.xorKey));
        rearAnimation = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ AbstractHorse.xorKey));
        rearAngle2 = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ AbstractHorse.xorKey));
        rearAngle = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ AbstractHorse.xorKey));
        prevRearAmount = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ AbstractHorse.xorKey));
        rearAmount = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ AbstractHorse.xorKey));
        wasOnGround = (int)(0L ^ AbstractHorse.xorKey);
        riddenSpeed = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ AbstractHorse.xorKey));
        temperValue = (int)(0L ^ AbstractHorse.xorKey);
        rearFlags = (int)(0L ^ AbstractHorse.xorKey);
        rearCooldown = (int)(0L ^ AbstractHorse.xorKey);
        idleTimer = (int)(0L ^ AbstractHorse.xorKey);
        rearTimer = (int)(0L ^ AbstractHorse.xorKey);
        angerTimer = (int)(0L ^ AbstractHorse.xorKey);
        eatingTimer = (int)(0L ^ AbstractHorse.xorKey);
        setRearingFlag(this, true);
        Entity2.setMaxUpStep(this, 1.0F);
        // A subclass override of getInventorySize runs here, before that subclass's own field
        // initializers have run.
        initInventory();
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new NavigationGoal(this, 1.2D));
        goalSelector.addGoal(1, new ApproachTargetGoal3(this, 1.2D));
        goalSelector.addGoal(2, new MoveToTargetGoal3(this, 1.0D, AbstractHorse.class));
        goalSelector.addGoal(4, new FollowParentGoal(this, 1.0D));
        goalSelector.addGoal(6, new LookAtGoal(this, 0.7D));
        goalSelector.addGoal(7, new LookAtTargetGoal(this, PlayerEntity.class, 6.0F));
        goalSelector.addGoal(8, new WanderGoal(this));

        // A separate hook, so a subclass can replace the jump and tempt goals while keeping the
        // shared ones above.
        registerTameGoals();
    }

    protected void registerTameGoals() {
        goalSelector.addGoal(0, new RandomJumpGoal(this));
        goalSelector.addGoal(3, new TemptGoal(this, 1.25D, Ingredient.of(Items.GOLDEN_CARROT, Items.GOLDEN_APPLE, Items.ENCHANTED_GOLDEN_APPLE), false));
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        entityData.define(HORSE_FLAGS, (byte) 0);
        entityData.define(OWNER_UUID, Optional.empty());
    }

    protected boolean hasFlag(int i) {
        return (entityData.get(HORSE_FLAGS) & i) != 0;
    }

    /**
     * Sets or clears only the given bits; for example, flags 0b0110 with setFlag(FLAG_TAME, false)
     * become 0b0100.
     */
    protected void setFlag(int i, boolean bl) {
        byte flags = entityData.get(HORSE_FLAGS);
        if (bl) {
            entityData.set(HORSE_FLAGS, (byte)(flags | i));
        } else {
            entityData.set(HORSE_FLAGS, (byte)(flags & ~i));
        }
    }

    /** 是否驯服 */
    public boolean isTame() {
        return hasFlag(FLAG_TAME);
    }

    @Nullable
    public UUID getOwnerUUID() {
        return entityData.get(OWNER_UUID).orElse(null);
    }

    public void setOwnerUUID(@Nullable UUID uUID) {
        entityData.set(OWNER_UUID, Optional.ofNullable(uUID));
    }

    public boolean isSaddled() {
        // Reads bit 0 of rearFlags, the ridden-jump marker, not the saddle flag; saddle presence
        // comes from hasSaddle.
        return hasRearFlag(this);
    }

    public void setTame(boolean bl) {
        setFlag(FLAG_TAME, bl);
    }

    public void setSaddledFlag(boolean bl) {
        setRearFlag(this, bl);
    }

    @Override
    protected void onLeashDistance(float f) {
        // Stops grass eating once the leash stretches past 6.
        if (f > 6.0F && isEatingHaystack()) {
            setEatingHaystack(false);
        }
    }

    /** 是否在吃草 */
    public boolean isEatingHaystack() {
        return hasFlag(FLAG_EATING_HAYSTACK);
    }

    /** 是否站立 */
    public boolean isRearing() {
        return hasFlag(FLAG_REARING);
    }

    public boolean isBred() {
        return hasFlag(FLAG_BRED);
    }

    public void setBred(boolean bl) {
        setFlag(FLAG_BRED, bl);
    }

    @Override
    public boolean isActive() {
        return isSaddleable();
    }

    @Override
    public boolean isSaddleable() {
        // Requires a live, tame horse for which isUsingItemFreely() is false.
        return isAlive() && !isUsingItemFreely() && isTame();
    }

    @Override
    public void equipSaddle(@Nullable SoundSource d) {
        // The sound plays only when a source is given; a null source equips silently.
        inventory.setItem(0, new ItemStack(Items.SADDLE));
        if (d != null) {
            level.playSound(null, this, SoundEvents.HORSE_SADDLE, d, 0.5F, 1.0F);
        }
    }

    @Override
    public boolean hasSaddle() {
        return hasFlag(FLAG_SADDLE);
    }

    public int getTemper() {
        return getTemperValue(this);
    }

    public void setTemper(int i) {
        setTemperValue(this, i);
    }

    public int increaseTemper(int i) {
        // Clamped to 0..getMaxTemper(); for example, temper 98 plus 5 with a cap of 100 stores and
        // returns 100.
        int j = MathHelper.clamp(getTemper() + i, 0, getMaxTemper());
        setTemper(j);
        return j;
    }

    @Override
    public boolean isPushable() {
        return !isVehicle();
    }

    private void playTameEffects() {
        // Sets the angry flag (server side) so the angry animation plays, then the ambient sound
        // with pitch jittered to 0.9..1.1.
        setTamedFlagAngry();
        if (!isSilent()) {
            IdentifierHolder sound = getAmbientSound();
            if (sound != null) {
                level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), 1.0F, 1.0F + (random.nextFloat() - random.nextFloat()) * 0.2F);
            }
        }
    }

    @Override
    public boolean causeFallDamage(float f, float g, DamageContext damageSource) {
        if (f > 1.0F) {
            playSound(SoundEvents.HORSE_LAND, 0.4F, 1.0F);
        }

        // Zero or negative damage skips hurting and returns false; with g = 1, falls of 6 or less
        // deal nothing.
        int i = calculateFallDamage(f, g);
        if (i <= 0) {
            return false;
        } else {
            hurt(damageSource, i);
            if (isVehicle()) {
                // Each passenger takes the same damage as the horse.
                for(Entity2 passenger : getPassengers()) {
                    passenger.hurt(damageSource, i);
                }
            }

            playBlockFallSound();
            return true;
        }
    }

    @Override
    protected int calculateFallDamage(float f, float g) {
        // For example, f = 10 and g = 1 gives ceil(5 - 3) = 2.
        return MathHelper.ceil((f * 0.5F - 3.0F) * g);
    }

    /** 背包大小 */
    protected int getInventorySize() {
        return 2;
    }

    protected void initInventory() {
        // Rebuilding keeps stacks: copies of the first min(old, new) slots move over and the old
        // container stops notifying this horse.
        SlotContainer oldInventory = inventory;
        inventory = new SlotContainer(getInventorySize());
        if (oldInventory != null) {
            oldInventory.removeListener(this);
            int i = Math.min(oldInventory.getContainerSize(), inventory.getContainerSize());

            for(int j = 0; j < i; ++j) {
                ItemStack stack = oldInventory.getItem(j);
                if (!stack.isEmpty()) {
                    inventory.setItem(j, stack.copy());
                }
            }
        }

        inventory.addListener(this);
        // Recomputes the saddle flag, since slot 0 may now hold a copied saddle.
        updateSaddleState();
    }

    protected void updateSaddleState() {
        if (!level.isClientSide) {
            // Only the server writes the flag; clients receive it through synced data.
            setFlag(FLAG_SADDLE, !inventory.getItem(SLOT_SADDLE).isEmpty());
        }
    }

    @Override
    public void containerChanged(Container container) {
        boolean bl = hasSaddle();
        updateSaddleState();
        // Plays only when a saddle newly appears after the first 20 ticks, so a horse loaded
        // already saddled stays silent.
        if (Entity2.getTickCount(this) > 20 && !bl && hasSaddle()) {
            playSound(SoundEvents.HORSE_SADDLE, 0.5F, 1.0F);
        }
    }

    public double getJumpStrength() {
        return getAttributeValue(Attributes.JUMP_STRENGTH);
    }

    @Nullable
    protected IdentifierHolder getAmbientSound() {
        return null;
    }

    @Override
    @Nullable
    protected IdentifierHolder getDeathSound() {
        return null;
    }

    @Override
    @Nullable
    protected IdentifierHolder getHurtSound(DamageContext damageSource) {
        // A one-in-three chance to rear when hurt; the base class supplies no sound.
        if (random.nextInt(3) == 0) {
            stand();
        }

        return null;
    }

    @Override
    @Nullable
    protected IdentifierHolder getEatSound() {
        // A one-in-ten chance to rear while eating, skipped when canBeRiddenInWater() is true,
        // which it is while eating or rearing.
        if (random.nextInt(10) == 0 && !canBeRiddenInWater()) {
            stand();
        }

        return null;
    }

    @Nullable
    protected IdentifierHolder getAngrySound() {
        // Always rears; rear() relies on this before it plays the returned sound.
        stand();
        return null;
    }

    @Override
    protected void playStepSound(BlockPos blockPos, CachedBlockState blockState) {
        if (!blockState.getMaterial().isLiquid()) {
            CachedBlockState blockState2 = level.getBlockState(blockPos.above());
            MaterialPreset blockSoundGroup = blockState.getSoundType();
            // Snow on top of the block overrides the step sound group.
            if (blockState2.is(Blocks.SNOW)) {
                blockSoundGroup = blockState2.getSoundType();
            }

            // Ridden steps are counted: steps 1 to 5 play the wood step, and from then on only
            // every third step (6, 9, 12...) plays the gallop, while the others are silent.
            if (isVehicle() && hasRearingFlag(this)) {
                setStandCounter(this, getStandCounter(this) + 1);
                if (getStandCounter(this) > 5 && getStandCounter(this) % 3 == 0) {
                    playGallopSound(blockSoundGroup);
                } else if (getStandCounter(this) <= 5) {
                    playSound(SoundEvents.HORSE_STEP_WOOD, blockSoundGroup.getVolume() * 0.15F, blockSoundGroup.getPitch());
                }
            } else if (blockSoundGroup == MaterialPreset.PRESET_01) {
                playSound(SoundEvents.HORSE_STEP_WOOD, blockSoundGroup.getVolume() * 0.15F, blockSoundGroup.getPitch());
            } else {
                playSound(SoundEvents.HORSE_STEP, blockSoundGroup.getVolume() * 0.15F, blockSoundGroup.getPitch());
            }
        }
    }

    protected void playGallopSound(MaterialPreset blockSoundGroup) {
        playSound(SoundEvents.HORSE_GALLOP, blockSoundGroup.getVolume() * 0.15F, blockSoundGroup.getPitch());
    }

    /** 默认属性 */
    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        // Health 53 and the given speed are defaults; setOffspringAttributes overwrites the base
        // values of foals.
        return MobEntity.createMobAttributes().add(Attributes.JUMP_STRENGTH).add(Attributes.MAX_HEALTH, 53.0D).add(Attributes.MOVEMENT_SPEED, 0.22499999403953552D);
    }

    @Override
    public int getMaxSpawnClusterSize() {
        return 6;
    }

    public int getMaxTemper() {
        return 100;
    }

    @Override
    protected float getSoundPitch() {
        return 0.8F;
    }

    @Override
    public int getAmbientSoundInterval() {
        return MAX_TEMPER;
    }

    public void openInventory(PlayerEntity player) {
        // Server only; the horse must be tame, and it must carry no rider or the opening player
        // must be one of its passengers.
        if (!level.isClientSide && (!isVehicle() || hasPassenger(player)) && isTame()) {
            player.openHorseInventory(this, inventory);
        }
    }

    public InteractionResult feed(PlayerEntity player, ItemStack itemStack) {
        boolean bl = handleFeeding(player, itemStack);
        // The item is consumed even when feeding has no effect, unless the player can build
        // instantly.
        if (!ItemUtils.isInstabuild(player.getAbilities())) {
            itemStack.shrink(1);
        }

        if (level.isClientSide) {
            return InteractionResult.CONSUME;
        } else {
            // The client always reports CONSUME; the server reports SUCCESS only when
            // handleFeeding changed something.
            return bl ? InteractionResult.SUCCESS : InteractionResult.PASS;
        }
    }

    /**
     * 喂食
     */
    protected boolean handleFeeding(PlayerEntity player, ItemStack itemStack) {
        // f is health healed, i is age ticks passed to ageUp, and j is temper gained; items not
        // listed leave all three at zero, so the method returns false.
        boolean bl = false;
        float f = 0.0F;
        int i = 0;
        int j = 0;
        if (itemStack.is(Items.WHEAT)) {
            f = 2.0F;
            i = 20;
            j = 3;
        } else if (itemStack.is(Items.SUGAR)) {
            f = 1.0F;
            i = 30;
            j = 3;
        } else if (itemStack.is(Blocks.HAY_BLOCK.asItem())) {
            // Hay heals and ages but never raises temper, since j stays 0.
            f = 20.0F;
            i = 180;
        } else if (itemStack.is(Items.APPLE)) {
            f = 3.0F;
            i = 60;
            j = 3;
        } else if (itemStack.is(Items.GOLDEN_CARROT)) {
            f = 4.0F;
            i = 60;
            j = 5;
            // Breeding starts only on the server for a tame horse with age 0 that is not already
            // in love.
            if (!level.isClientSide && isTame() && getAge() == 0 && !isInLove()) {
                bl = true;
                setInLove(player);
            }
        } else if (itemStack.is(Items.GOLDEN_APPLE) || itemStack.is(Items.ENCHANTED_GOLDEN_APPLE)) {
            f = 10.0F;
            i = 240;
            j = 10;
            if (!level.isClientSide && isTame() && getAge() == 0 && !isInLove()) {
                bl = true;
                setInLove(player);
            }
        }

        if (getHealth() < getMaxHealth() && f > 0.0F) {
            heal(f);
            bl = true;
        }

        if (isUsingItemFreely() && i > 0) {
            level.addParticle(ParticleTypes.HAPPY_VILLAGER, getRandomX(1.0D), getRandomY() + 0.5D, getRandomZ(1.0D), 0.0, 0.0, 0.0);
            if (!level.isClientSide) {
                ageUp(i);
            }

            bl = true;
        }

        // Temper rises if the food gave temper and either something else already happened or the
        // horse is untamed; for example, an untamed horse at full health fed sugar gains 3 temper
        // and the call returns true.
        if (j > 0 && (bl || !isTame()) && getTemper() < getMaxTemper()) {
            bl = true;
            if (!level.isClientSide) {
                increaseTemper(j);
            }
        }

        if (bl) {
            playTameEffects();
            playSound(SoundEvents.EAT, getSoundVolume());
        }

        return bl;
    }

    protected void dropInventory(PlayerEntity player) {
        // Clears eating and rearing, turns the player to the horse's facing and mounts the player
        // on the server.
        setEatingHaystack(false);
        setRearing(false);
        if (!level.isClientSide) {
            player.setYRot(getYRot());
            player.setXRot(getXRot());
            player.startRiding((Entity2) this);
        }
    }

    @Override
    protected boolean canBeRiddenInWater() {
        // By operator precedence this is (super && ridden && saddled) || eating || rearing.
        return super.canBeRiddenInWater() && isVehicle() && hasSaddle() || isEatingHaystack() || isRearing();
    }

    /**
     * 可以食用的物品
     */
    @Override
    public boolean isFood(ItemStack itemStack) {
        return FOOD_PREDICATE.test(itemStack);
    }

    private void startIdleAnimation() {
        setIdleTimer(this, 1);
    }

    @Override
    protected void dropEquipment() {
        super.dropEquipment();
        if (inventory != null) {
            // Drops every non-empty slot except items with the vanishing curse.
            for(int j = 0; j < inventory.getContainerSize(); ++j) {
                ItemStack stack = inventory.getItem(j);
                if (!stack.isEmpty() && !EnchantmentHelper.hasVanishingCurse(stack)) {
                    spawnAtLocation(stack);
                }
            }
        }
    }

    @Override
    public void tickLiving() {
        if (random.nextInt(200) == 0) {
            startIdleAnimation();
        }

        super.tickLiving();

        if (!level.isClientSide && isAlive()) {
            // A one-in-900 chance per tick to heal 1 point, only while no arrows are stuck in the
            // horse.
            if (random.nextInt(900) == 0 && LivingEntity.getArrowCount(this) == 0) {
                heal(1.0F);
            }

            if (canEatGrass()) {
                // Grass eating can start only when the block two below the position is grass, with
                // no rider, at a one-in-300 chance.
                if (!isEatingHaystack() && !isVehicle() && random.nextInt(300) == 0 && level.getBlockState(getPosBelow().below()).is(Blocks.GRASS_BLOCK)) {
                    setEatingHaystack(true);
                }

                if (isEatingHaystack()) {
                    int i = getEatingTimer(this) + 1;
                    setEatingTimer(this, i);
                    // Eating ends after 51 ticks, when the timer passes 50.
                    if (i > 50) {
                        setEatingTimer(this, 0);
                        setEatingHaystack(false);
                    }
                }
            }

            followParent();
        }
    }

    protected void followParent() {
        if (isBred() && isUsingItemFreely() && !isEatingHaystack()) {
            // Looks for the closest bred horse within a 16-block box around this one.
            LivingEntity parent = level.findClosestOfClass(AbstractHorse.class, BREED_TARGET_PREDICATE, this, getX(), getY(), getZ(), getBoundingBox().inflate(16.0D));
            // Walks toward it only while it is more than 2 blocks away (squared distance 4).
            if (parent != null && distanceToSqr((Entity2) parent) > 4.0D) {
                // 寻路
                navigation.moveTo(parent, 1.0D);
            }
        }
    }

    public boolean canEatGrass() {
        return true;
    }

    @Override
    public void tick() {
        super.tick();

        // Each timer below counts up from 1 once started, and 0 means idle.
        if (getAngerTimer(this) > 0) {
            int i = getAngerTimer(this) + 1;
            setAngerTimer(this, i);
            if (i > 30) {
                setAngerTimer(this, 0);
                setFlag(FLAG_ANGRY, false);
            }
        }

        // Only the instance controlling the horse, or the server, advances the rear timer,
        // matching where stand() starts it.
        if ((isControlledByLocalInstance() || isServerWorld()) && getRearTimer(this) > 0) {
            int i = getRearTimer(this) + 1;
            setRearTimer(this, i);
            if (i > 20) {
                setRearTimer(this, 0);
                setRearing(false);
            }
        }

        if (getIdleTimer(this) > 0) {
            int i = getIdleTimer(this) + 1;
            setIdleTimer(this, i);
            if (i > 8) {
                setIdleTimer(this, 0);
            }
        }

        if (getRearCooldown(this) > 0) {
            setRearCooldown(this, getRearCooldown(this) + 1);
            if (getRearCooldown(this) > 300) {
                setRearCooldown(this, 0);
            }
        }

        // 吃草动画
        setPrevRearAmount(this, getRearAmount(this));
        // Eases toward 1 by 40% of the gap plus 0.05: from 0 it goes 0.45, 0.72, 0.882 and then
        // clamps at 1. The other branch computes 0.6r - 0.05: from 1 it goes 0.55, 0.28, 0.118 and
        // then clamps at 0.
        if (isEatingHaystack()) {
            setRearAmount(this, getRearAmount(this) + (1.0F - getRearAmount(this)) * 0.4F + 0.05F);
            if (getRearAmount(this) > 1.0F) {
                setRearAmount(this, 1.0F);
            }
        } else {
            setRearAmount(this, getRearAmount(this) + (0.0F - getRearAmount(this)) * 0.4F - 0.05F);
            if (getRearAmount(this) < 0.0F) {
                setRearAmount(this, 0.0F);
            }
        }

        // 站立角度
        setPrevRearAngle(this, getRearAngle(this));
        // Rearing zeroes the eating pose and its previous value, so the head does not blend
        // between the two.
        if (isRearing()) {
            setRearAmount(this, 0.0F);
            setPrevRearAmount(this, getRearAmount(this));
            setRearAngle(this, getRearAngle(this) + (1.0F - getRearAngle(this)) * 0.4F + 0.05F);
            if (getRearAngle(this) > 1.0F) {
                setRearAngle(this, 1.0F);
            }
        } else {
            setWasOnGround(this, false);
            // Falls off in a cubic curve: from 1 the next value is 1 + (0.8 - 1) * 0.6 - 0.05 =
            // 0.83, then about 0.556.
            setRearAngle(this, getRearAngle(this) + (0.8F * getRearAngle(this) * getRearAngle(this) * getRearAngle(this) - getRearAngle(this)) * 0.6F - 0.05F);
            if (getRearAngle(this) < 0.0F) {
                setRearAngle(this, 0.0F);
            }
        }

        // Keeps the previous angry amount before the faster 0.7 easing: from 0 it goes 0.75, 0.975
        // and then clamps at 1.
        setRearProgress(this, getRearAnimation(this));
        if (hasFlag(FLAG_ANGRY)) {
            setRearAnimation(this, getRearAnimation(this) + (1.0F - getRearAnimation(this)) * 0.7F + 0.05F);
            if (getRearAnimation(this) > 1.0F) {
                setRearAnimation(this, 1.0F);
            }
        } else {
            setRearAnimation(this, getRearAnimation(this) + (0.0F - getRearAnimation(this)) * 0.7F - 0.05F);
            if (getRearAnimation(this) < 0.0F) {
                setRearAnimation(this, 0.0F);
            }
        }
    }

    private void setTamedFlagAngry() {
        if (!level.isClientSide) {
            // Server only; tick clears the angry flag about 30 ticks later.
            setAngerTimer(this, 1);
            setFlag(FLAG_ANGRY, true);
        }
    }

    public void setEatingHaystack(boolean bl) {
        setFlag(FLAG_EATING_HAYSTACK, bl);
    }

    public void setRearing(boolean bl) {
        if (bl) {
            // Rearing and grass eating cannot both be active, so starting to rear ends eating.
            setEatingHaystack(false);
        }
        setFlag(FLAG_REARING, bl);
    }

    private void stand() {
        // Starts a 20-tick rear, but only where tick() will count it down.
        if (isControlledByLocalInstance() || isServerWorld()) {
            setRearTimer(this, 1);
            setRearing(true);
        }
    }

    public void rear() {
        if (!isRearing()) {
            stand();
            IdentifierHolder sound = getAngrySound();
            // The base getAngrySound returns null, so base horses rear without sound.
            if (sound != null) {
                playSound(sound, getSoundPitch(), getVoicePitch());
            }
        }
    }

    public boolean tryToTame(PlayerEntity player) {
        setOwnerUUID(player.getUuid());
        setTame(true);
        if (player instanceof ServerPlayer) {
            Criteria.TAME_ANIMAL.trigger((ServerPlayer)player, this);
        }

        // Event 7 makes handleEntityEvent spawn heart particles on clients.
        level.broadcastEntityEvent(this, (byte)7);
        return true;
    }

    @Override
    public void travel(Vec32 vec3d) {
        if (isAlive()) {
            // Rider control needs a rider, a living controlling passenger and a saddle; otherwise
            // the horse moves as an ordinary mob.
            if (isVehicle() && canBeControlledByRider() && hasSaddle()) {
                LivingEntity rider = (LivingEntity)getControllingPassenger();
                setYRot(rider.getYRot());
                Entity2.setYRotO(this, getYRot());
                // The horse takes the rider's yaw and half of the rider's pitch, and its body and
                // head follow that yaw.
                setXRot(rider.getXRot() * 0.5F);
                setRot(getYRot(), getXRot());
                LivingEntity.setYBodyRot(this, getYRot());
                LivingEntity.setYHeadRot(this, LivingEntity.getYBodyRot(this));
                // Strafe is halved; backward or zero forward input is cut to a quarter and resets
                // the step counter.
                float f = LivingEntity.getStrafeInput(rider) * 0.5F;
                float g = LivingEntity.getForwardInput(rider);
                if (g <= 0.0F) {
                    g *= 0.25F;
                    setStandCounter(this, 0);
                }

                // A grounded rearing horse with no charged jump ignores input until wasOnGround is
                // set again.
                if (Entity2.isOnGround(this) && getRiddenSpeed(this) == 0.0F && isRearing() && !isWasOnGround(this)) {
                    f = 0.0F;
                    g = 0.0F;
                }

                // Fires a charged jump once: vertical speed = jumpStrength * charge * block jump
                // factor + current y, and bit 0 of rearFlags stops it firing again before landing.
                if (getRiddenSpeed(this) > 0.0F && !isSaddled() && Entity2.isOnGround(this)) {
                    double d = getJumpStrength() * (double) getRiddenSpeed(this) * (double) getBlockJumpFactor() + getDeltaMovement().y;
                    Vec32 movement = getDeltaMovement();
                    setDeltaMovement(movement.x, d, movement.z);
                    setSaddledFlag(true);
                    Entity2.setHasImpulse(this, true);
                    if (g > 0.0F) {
                        float h = MathHelper.sin(getYRot() * MathHelper.DEG_TO_RAD);
                        float i = MathHelper.cos(getYRot() * MathHelper.DEG_TO_RAD);
                        // Forward input adds a push of 0.4 * charge along the facing; with yaw 0
                        // and charge 1 that is +0.4 on z.
                        setDeltaMovement(getDeltaMovement().add(-0.4F * h * getRiddenSpeed(this), 0.0D, 0.4F * i * getRiddenSpeed(this)));
                    }

                    setRiddenSpeed(this, 0.0F);
                }

                LivingEntity.setFlyingSpeed(this, getMoveSpeed() * 0.1F);
                // Only the controlling instance simulates ridden movement; a non-controlling copy
                // with a player rider holds still.
                if (isControlledByLocalInstance()) {
                    setMoveSpeed((float)getAttributeValue(Attributes.MOVEMENT_SPEED));
                    super.travel(new Vec32(f, vec3d.y, g));
                } else if (rider instanceof PlayerEntity) {
                    setDeltaMovement(Vec32.ZERO);
                }

                // Landing clears both the charge and the jump marker, so the next jump must be
                // charged again.
                if (Entity2.isOnGround(this)) {
                    setRiddenSpeed(this, 0.0F);
                    setSaddledFlag(false);
                }

                pushAway(this, false);
                checkInsideBlocks();
            } else {
                // Unridden horses use 0.02 as their airborne speed.
                LivingEntity.setFlyingSpeed(this, 0.02F);
                super.travel(vec3d);
            }
        }
    }

    protected void playJumpSound() {
        playSound(SoundEvents.HORSE_JUMP, 0.4F, 1.0F);
    }

    @Override
    public void addAdditionalSaveData(NbtCompound tag) {
        super.addAdditionalSaveData(tag);
        tag.setBoolean("EatingHaystack", isEatingHaystack());
        tag.setBoolean("Bred", isBred());
        tag.setInt("Temper", getTemper());
        tag.setBoolean("Tame", isTame());
        // Owner and saddle are written only when present, so loading must handle their absence.
        if (getOwnerUUID() != null) {
            tag.setUUID("Owner", getOwnerUUID());
        }

        if (!inventory.getItem(SLOT_SADDLE).isEmpty()) {
            tag.put("SaddleItem", inventory.getItem(SLOT_SADDLE).save(new NbtCompound()));
        }
    }

    @Override
    public void readAdditionalSaveData(NbtCompound tag) {
        super.readAdditionalSaveData(tag);
        setEatingHaystack(tag.getBoolean("EatingHaystack"));
        setBred(tag.getBoolean("Bred"));
        setTemper(tag.getInt("Temper"));
        setTame(tag.getBoolean("Tame"));

        UUID uUID;
        // Without a UUID owner, the Owner string is resolved through OwnerConverter; a null result
        // leaves the owner unchanged.
        if (tag.hasUUID("Owner")) {
            uUID = tag.getUUID("Owner");
        } else {
            String string = tag.getString("Owner");
            uUID = OwnerConverter.convertNameToUuid(getServer(), string);
        }

        if (uUID != null) {
            setOwnerUUID(uUID);
        }

        if (tag.hasTagOfType("SaddleItem", 10)) {
            ItemStack stack = ItemStack.of(tag.getCompound("SaddleItem"));
            // Only a saddle is accepted into slot 0; any other saved item is ignored.
            if (stack.is(Items.SADDLE)) {
                inventory.setItem(SLOT_SADDLE, stack);
            }
        }

        // Rebuilds the saddle flag from slot 0, because the flag itself is not saved.
        updateSaddleState();
    }

    @Override
    public boolean canMateWith(BreedableAnimal other) {
        return false;
    }

    protected boolean canMateNow() {
        // Breeding needs a tame horse that is not riding or ridden, at full health, in love, and
        // for which isUsingItemFreely() is false.
        return !isVehicle() && !isPassenger() && isTame() && !isUsingItemFreely() && getHealth() >= getMaxHealth() && isInLove();
    }

    @Override
    @Nullable
    public Animal getBreedOffspring(ServerLevel serverLevel, Animal partner) {
        return null;
    }

    protected void setOffspringAttributes(Animal partner, AbstractHorse abstractHorse) {
        // Each trait is the mean of both parents and one random roll; for example, health 20 and
        // 26 plus a roll of 22 gives 68 / 3 ≈ 22.67.
        double d = getAttributeBaseValue(Attributes.MAX_HEALTH) + partner.getAttributeBaseValue(Attributes.MAX_HEALTH) + (double) generateRandomMaxHealth();
        abstractHorse.getAttribute(Attributes.MAX_HEALTH).setBaseValue(d / 3.0D);
        double e = getAttributeBaseValue(Attributes.JUMP_STRENGTH) + partner.getAttributeBaseValue(Attributes.JUMP_STRENGTH) + generateRandomJumpStrength();
        abstractHorse.getAttribute(Attributes.JUMP_STRENGTH).setBaseValue(e / 3.0D);
        double f = getAttributeBaseValue(Attributes.MOVEMENT_SPEED) + partner.getAttributeBaseValue(Attributes.MOVEMENT_SPEED) + generateRandomSpeed();
        abstractHorse.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(f / 3.0D);
    }

    @Override
    public boolean canBeControlledByRider() {
        return getControllingPassenger() instanceof LivingEntity;
    }

    public float getInterpolatedRearAmount(float f) {
        // Blends the previous and current tick values by the partial tick f in 0..1 for smooth
        // rendering.
        return MathHelper.lerp(f, getPrevRearAmount(this), getRearAmount(this));
    }

    public float getInterpolatedRearAngle(float f) {
        return MathHelper.lerp(f, getPrevRearAngle(this), getRearAngle(this));
    }

    public float getInterpolatedRearProgress(float f) {
        return MathHelper.lerp(f, getRearProgress(this), getRearAnimation(this));
    }

    @Override
    public void onPlayerJump(int i) {
        if (hasSaddle()) {
            // Negative power is treated as 0 and does not rear; otherwise the horse rears and
            // wasOnGround is set.
            if (i < 0) {
                i = 0;
            } else {
                setWasOnGround(this, true);
                stand();
            }

            // Power 90 or more gives a full charge of 1.0; below that it is 0.4 + 0.4 * i / 90, so
            // 45 gives 0.6 and 0 gives 0.4.
            if (i >= 90) {
                setRiddenSpeed(this, 1.0F);
            } else {
                setRiddenSpeed(this, 0.4F + 0.4F * (float)i / 90.0F);
            }
        }
    }

    @Override
    public boolean canJump() {
        return hasSaddle();
    }

    @Override
    public void handleStartJump(int i) {
        setWasOnGround(this, true);
        stand();
        playJumpSound();
    }

    @Override
    public void tickAfterRide() {
    }

    protected void spawnTamingParticles(boolean bl) {
        ArgumentTypes particle = bl ? ParticleTypes.HEART : ParticleTypes.SMOKE;

        // Seven particles, hearts or smoke, start at random points around the body with small
        // Gaussian velocities.
        for (int i = 0; i < 7; ++i) {
            double d = random.nextGaussian() * 0.02D;
            double e = random.nextGaussian() * 0.02D;
            double f = random.nextGaussian() * 0.02D;
            level.addParticle(particle, getRandomX(1.0D), getRandomY() + 0.5D, getRandomZ(1.0D), d, e, f);
        }
    }

    @Override
    public void handleEntityEvent(byte b) {
        // Event 7 comes from tryToTame; other unknown events go to the superclass.
        if (b == 7) {
            this.spawnTamingParticles(true);
        } else if (b == 6) {
            this.spawnTamingParticles(false);
        } else {
            super.handleEntityEvent(b);
        }

    }

    @Override
    public void positionRider(Entity2 entity) {
        super.positionRider(entity);
        // A mob rider turns the horse to its own body yaw.
        if (entity instanceof MobEntity) {
            LivingEntity.setYBodyRot(this, LivingEntity.getYBodyRot((LivingEntity)entity));
        }

        // While the previous rearing amount is above 0, the rider slides forward by 0.7 and up by
        // 0.15 times that amount; with yaw 0 and amount 1 that is z - 0.7 and y + 0.15.
        if (getPrevRearAngle(this) > 0.0F) {
            float f = MathHelper.sin(LivingEntity.getYBodyRot(this) * MathHelper.DEG_TO_RAD);
            float g = MathHelper.cos(LivingEntity.getYBodyRot(this) * MathHelper.DEG_TO_RAD);
            float h = 0.7F * getPrevRearAngle(this);
            float i = 0.15F * getPrevRearAngle(this);
            entity.setPos(getX() + h * f, getY() + getEyeHeight() + entity.getMyRidingOffset() + i, getZ() - h * g);
            if (entity instanceof LivingEntity) {
                LivingEntity.setYBodyRot((LivingEntity)entity, LivingEntity.getYBodyRot(this));
            }
        }

    }

    protected float generateRandomMaxHealth() {
        // Ranges over 15..30.
        return 15.0F + (float)random.nextInt(8) + (float)random.nextInt(9);
    }

    protected double generateRandomJumpStrength() {
        // Ranges over 0.4..1.0, spread around 0.7.
        return 0.4000000059604645D + random.nextDouble() * 0.2D + random.nextDouble() * 0.2D + random.nextDouble() * 0.2D;
    }

    protected double generateRandomSpeed() {
        // Ranges over (0.45..1.35) * 0.25, that is 0.1125..0.3375.
        return (0.44999998807907104D + random.nextDouble() * 0.3D + random.nextDouble() * 0.3D + random.nextDouble() * 0.3D) * 0.25D;
    }

    @Override
    public boolean onClimbable() {
        return false;
    }

    @Override
    protected float getStandingEyeHeight(Pose entityPose, BoxSize entityDimensions) {
        return BoxSize.getHeight(entityDimensions) * 0.95F;
    }

    public boolean canWearArmor() {
        return false;
    }

    public boolean hasChestItem() {
        return !getItemBySlot(EquipmentSlot.CHEST).isEmpty();
    }

    public boolean canEquipChest(ItemStack stack) {
        return false;
    }

    private ItemSource2 slotAccess(final int i, final Predicate<ItemStack> predicate) {
        return new SlotAccess(this, i, predicate);
    }

    @Override
    public ItemSource2 getSlot(int i) {
        // Slot ids 400 and 401 map to inventory slots 0 (saddle only) and 1 (armor, only when
        // canWearArmor).
        int j = i - 400;
        if (j >= 0 && j < 2 && j < inventory.getContainerSize()) {
            if (j == SLOT_SADDLE) {
                return slotAccess(j, stack -> stack.isEmpty() || stack.is(Items.SADDLE));
            }

            if (j == SLOT_ARMOR) {
                if (!canWearArmor()) {
                    return ItemSource2.NULL;
                }

                return slotAccess(j, stack -> stack.isEmpty() || canEquipChest(stack));
            }
        }

        // Ids from 500 map to inventory index 2 onward (500 → 2, 501 → 3), but only below the
        // container size, so the base size of 2 maps none of them.
        int k = i - 500 + 2;
        if (k >= 2 && k < inventory.getContainerSize()) {
            return ItemSource2.fromSlot(inventory, k);
        } else {
            return super.getSlot(i);
        }
    }

    @Override
    @Nullable
    public Entity2 getControllingPassenger() {
        return getFirstPassenger();
    }

    @Nullable
    private Vec32 findDismountSpot(Vec32 vec3d, LivingEntity rider) {
        double d = getX() + vec3d.x;
        double e = getBoundingBox().minY;
        double f = getZ() + vec3d.z;
        BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();
        for (Pose pose : rider.getDismountPoses()) {
            // For each dismount pose, scans upward one block at a time from the horse's bottom to
            // 0.75 above its top, and stops at the first floor where the rider's box fits.
            mutablePos.setWithRounding(d, e, f);
            double g = getBoundingBox().maxY + 0.75D;
            do {
                double h = level.getBlockFloorHeight(mutablePos);
                if (mutablePos.getY() + h > g) {
                    break;
                }

                if (DismountHelper.isBlockFloorValid(h)) {
                    AxisAlignedBox box = rider.getLocalBoundsForPose(pose);
                    Vec32 spot = new Vec32(d, mutablePos.getY() + h, f);
                    if (DismountHelper.canDismountTo(level, rider, box.move(spot))) {
                        // The successful pose is applied to the rider before the spot is returned.
                        rider.setPose(pose);
                        return spot;
                    }
                }

                mutablePos.moveOne(Direction.UP);
            } while (mutablePos.getY() < g);
        }

        return null;
    }

    @Override
    public Vec32 getDismountLocationForPassenger(LivingEntity rider) {
        // Tries the side of the rider's main arm first (right hand → yaw + 90), then the other
        // side, and otherwise uses the horse's own position.
        Vec32 pos = findDismountSpot(getDismountOffset(getBbWidth(), rider.getBbWidth(), getYRot() + (rider.getMainArm() == MainHand.RIGHT ? 90.0F : -90.0F)), rider);
        if (pos != null) {
            return pos;
        } else {
            Vec32 pos2 = findDismountSpot(getDismountOffset(getBbWidth(), rider.getBbWidth(), getYRot() + (rider.getMainArm() == MainHand.LEFT ? 90.0F : -90.0F)), rider);
            return pos2 != null ? pos2 : position();
        }
    }

    protected void onSpawnInit() {
    }

    @Override
    @Nullable
    public ConfigMarker finalizeSpawn(Visitable serverLevelAccess, LocalDifficulty localDifficulty, MobSpawnType spawnReason, @Nullable ConfigMarker entityData, @Nullable NbtCompound entityTag) {
        if (entityData == null) {
            // When the caller passes no group data, a default ageable group is supplied.
            entityData = new Animal.AgeableGroupData(0.2F);
        }

        onSpawnInit();

        return super.finalizeSpawn(serverLevelAccess, localDifficulty, spawnReason, entityData, entityTag);
    }

    public boolean hasInventoryChanged(Container z) {
        // Compares by identity: true for any container other than the current inventory.
        return inventory != z;
    }

    /**
     * Each set stores value ^ xorKey and each get applies the same XOR again, restoring the value
     * because x ^ k ^ k = x; floats go through their raw int bits and booleans keep 1 or 0 in bit
     * 0.
     */
    public static int getEatingTimer(AbstractHorse ah) {
        return (int)(ah.eatingTimer ^ AbstractHorse.xorKey);
    }

    public static void setEatingTimer(AbstractHorse ah, int i) {
        ah.eatingTimer = (int)((long)i ^ AbstractHorse.xorKey);
    }

    public static int getAngerTimer(AbstractHorse ah) {
        return (int)(ah.angerTimer ^ AbstractHorse.xorKey);
    }

    public static void setAngerTimer(AbstractHorse ah, int i) {
        ah.angerTimer = (int)((long)i ^ AbstractHorse.xorKey);
    }

    public static int getRearTimer(AbstractHorse ah) {
        return (int)(ah.rearTimer ^ AbstractHorse.xorKey);
    }

    public static void setRearTimer(AbstractHorse ah, int i) {
        ah.rearTimer = (int)((long)i ^ AbstractHorse.xorKey);
    }

    public static int getIdleTimer(AbstractHorse ah) {
        return (int)(ah.idleTimer ^ AbstractHorse.xorKey);
    }

    public static void setIdleTimer(AbstractHorse ah, int i) {
        ah.idleTimer = (int)((long)i ^ AbstractHorse.xorKey);
    }

    public static int getRearCooldown(AbstractHorse ah) {
        return (int)(ah.rearCooldown ^ AbstractHorse.xorKey);
    }

    public static void setRearCooldown(AbstractHorse ah, int i) {
        ah.rearCooldown = (int)((long)i ^ AbstractHorse.xorKey);
    }

    public static boolean hasRearFlag(AbstractHorse ah) {
        return ((int)(ah.rearFlags ^ AbstractHorse.xorKey) & 1) != 0;
    }

    public static void setRearFlag(AbstractHorse ah, boolean z) {
        ah.rearFlags = (int)((z ? 1L : 0L) ^ AbstractHorse.xorKey);
    }

    public static int getTemperValue(AbstractHorse ah) {
        return (int)(ah.temperValue ^ AbstractHorse.xorKey);
    }

    public static void setTemperValue(AbstractHorse ah, int i) {
        ah.temperValue = (int)((long)i ^ AbstractHorse.xorKey);
    }

    public static float getRiddenSpeed(AbstractHorse ah) {
        return Float.intBitsToFloat((int)(Float.floatToRawIntBits(ah.riddenSpeed) ^ AbstractHorse.xorKey));
    }

    public static void setRiddenSpeed(AbstractHorse ah, float f) {
        ah.riddenSpeed = Float.intBitsToFloat((int)(Float.floatToRawIntBits(f) ^ AbstractHorse.xorKey));
    }

    public static boolean isWasOnGround(AbstractHorse ah) {
        return ((int)(ah.wasOnGround ^ AbstractHorse.xorKey) & 1) != 0;
    }

    public static void setWasOnGround(AbstractHorse ah, boolean z) {
        ah.wasOnGround = (int)((z ? 1L : 0L) ^ AbstractHorse.xorKey);
    }

    public static float getRearAmount(AbstractHorse ah) {
        return Float.intBitsToFloat((int)(Float.floatToRawIntBits(ah.rearAmount) ^ AbstractHorse.xorKey));
    }

    public static void setRearAmount(AbstractHorse ah, float f) {
        ah.rearAmount = Float.intBitsToFloat((int)(Float.floatToRawIntBits(f) ^ AbstractHorse.xorKey));
    }

    public static float getPrevRearAmount(AbstractHorse ah) {
        return Float.intBitsToFloat((int)(Float.floatToRawIntBits(ah.prevRearAmount) ^ AbstractHorse.xorKey));
    }

    public static void setPrevRearAmount(AbstractHorse ah, float f) {
        ah.prevRearAmount = Float.intBitsToFloat((int)(Float.floatToRawIntBits(f) ^ AbstractHorse.xorKey));
    }

    public static float getRearAngle(AbstractHorse ah) {
        return Float.intBitsToFloat((int)(Float.floatToRawIntBits(ah.rearAngle) ^ AbstractHorse.xorKey));
    }

    public static void setRearAngle(AbstractHorse ah, float f) {
        ah.rearAngle = Float.intBitsToFloat((int)(Float.floatToRawIntBits(f) ^ AbstractHorse.xorKey));
    }

    public static float getPrevRearAngle(AbstractHorse ah) {
        return Float.intBitsToFloat((int)(Float.floatToRawIntBits(ah.rearAngle2) ^ AbstractHorse.xorKey));
    }

    public static void setPrevRearAngle(AbstractHorse ah, float f) {
        ah.rearAngle2 = Float.intBitsToFloat((int)(Float.floatToRawIntBits(f) ^ AbstractHorse.xorKey));
    }

    public static float getRearAnimation(AbstractHorse ah) {
        return Float.intBitsToFloat((int)(Float.floatToRawIntBits(ah.rearAnimation) ^ AbstractHorse.xorKey));
    }

    public static void setRearAnimation(AbstractHorse ah, float f) {
        ah.rearAnimation = Float.intBitsToFloat((int)(Float.floatToRawIntBits(f) ^ AbstractHorse.xorKey));
    }

    public static float getRearProgress(AbstractHorse ah) {
        return Float.intBitsToFloat((int)(Float.floatToRawIntBits(ah.rearProgress) ^ AbstractHorse.xorKey));
    }

    public static void setRearProgress(AbstractHorse ah, float f) {
        ah.rearProgress = Float.intBitsToFloat((int)(Float.floatToRawIntBits(f) ^ AbstractHorse.xorKey));
    }

    public static boolean hasRearingFlag(AbstractHorse ah) {
        return ((int)(ah.rearingFlags ^ AbstractHorse.xorKey) & 1) != 0;
    }

    public static void setRearingFlag(AbstractHorse ah, boolean z) {
        ah.rearingFlags = (int)((z ? 1L : 0L) ^ AbstractHorse.xorKey);
    }

    public static int getStandCounter(AbstractHorse ah) {
        return (int)(ah.standCounter ^ AbstractHorse.xorKey);
    }

    public static void setStandCounter(AbstractHorse ah, int i) {
        ah.standCounter = (int)((long)i ^ AbstractHorse.xorKey);
    }

    /** 字段值以此随机密钥异或后存储 */
    private static final long xorKey = ThreadLocalRandom.current().nextLong();
}
