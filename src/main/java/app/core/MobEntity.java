/*
 * Provides the shared behaviour of an AI-driven mob: the constructor wires look, move and jump
 * controllers, navigation, sensing and two goal selectors, and updateAi drives them in a fixed
 * order on every server tick. Two hand slots and four armor slots each carry a drop chance, and
 * item pickup, death drops, experience rewards and random spawn gear all read those chances. Save
 * and load go through NBT; a saved leash is kept as pending data and resolved during later ticks.
 * No-AI, left-handed and aggressive share one synced byte. Counters, flags, the home radius and
 * the loot seed are stored masked with a per-run random key and read only through static
 * accessors, and tuning constants are masked bit patterns decoded at each use.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;

import javax.annotation.Nullable;

public abstract class MobEntity extends LivingEntity {
    /**
     * Synced byte that holds the no-AI (1), left-handed (2) and aggressive (4) bits; the static
     * block registers it and defineSynchedData starts it at 0, so a new mob has all three cleared.
     */
    private static final EntityDataKey<Byte> flagsKey;

    /**
     * Bit values of flagsKey; the setters and getters further down use the same literals 1, 2 and
     * 4, so changing one here without changing those leaves them out of step.
     */
    private static final int FLAG_NO_AI = 1;
    private static final int FLAG_LEFT_HANDED = 2;
    private static final int FLAG_AGGRESSIVE = 4;

    public static final float WALK_SPEED_FACTOR = 0.15F;
    public static final float SWIM_SPEED_FACTOR = 0.55F;
    public static final float JUMP_CHANCE_BASE = 0.5F;
    public static final float SPRINT_FACTOR = 0.25F;
    public static final String LEASH_NBT_KEY = "Leash";
    private static final int FLAG_UNUSED = 1;
    public static final float KNOCKBACK_SCALE = 0.085F;
    public static final int MAX_HEAD_TURN = 2;
    // Counters and flags below are stored XOR-masked with xorKey.
    public int idleTicks = (int) (0 ^ xorKey);
    /**
     * Base experience before the equipment bonus that getExperienceReward adds; a value of 0 or
     * below is returned unchanged, with no bonus.
     */
    protected int experienceValue = (int) (0 ^ xorKey);
    protected MovementController lookControl;
    protected MobMoveController moveControl;
    protected FlagState jumpControl;
    /**
     * Set from the overridable createControlHelper during construction and ticked from
     * updateBodyRotation on every body-rotation update.
     */
    private final EntityFollowTracker controlHelper;
    /**
     * Own navigator, ticked directly by updateAi; getNavigation instead returns the vehicle's
     * navigator while this mob rides another MobEntity.
     */
    protected PathNavigator navigation;
    /**
     * Movement and behaviour goals; updateAi runs targetSelector first and this second on each
     * tick, and updateNavigationFlags switches its MOVE, JUMP and LOOK controls on or off.
     */
    protected final GoalSelector goalSelector;
    protected final GoalSelector targetSelector;
    @Nullable
    private LivingEntity raidLeader;
    /**
     * Per-tick line-of-sight cache, emptied at the start of each updateAi so no result carries
     * over from the previous tick.
     */
    private final LineOfSightCache sensing;
    /**
     * Index 0 and 1 match EquipmentSlot.getIndex for hand slots; an empty slot holds
     * ItemStack.EMPTY, never null.
     */
    private final DefaultedList<ItemStack> handItems = DefaultedList.filled(2, ItemStack.EMPTY);
    /**
     * Parallel to handItems. A value above 1.0 marks a guaranteed drop (setGuaranteedDrop writes
     * 2.0): dropCustomLoot then drops without a recent hit and without random damage, and
     * getExperienceReward adds no bonus for that slot.
     */
    protected final float[] handDropChances = new float[2];
    /**
     * Four armor stacks indexed by EquipmentSlot.getIndex for armor slots, starting empty.
     */
    private final DefaultedList<ItemStack> armorItems = DefaultedList.filled(4, ItemStack.EMPTY);
    /**
     * Parallel to armorItems, with the same above-1.0 guaranteed-drop rule as handDropChances.
     */
    protected final float[] armorDropChances = new float[4];
    /**
     * Only bit 0 matters once unmasked; it is written and read only through writeCanPickUpLoot and
     * readCanPickUpLoot.
     */
    private int canPickUpLootFlag = (int) (0 ^ xorKey);
    /**
     * Persistence bit (bit 0 once unmasked); set when the mob equips a picked-up item or
     * makePersistent runs, and checked by checkDespawn to keep the mob loaded.
     */
    private int persistenceRequiredFlag = (int) (0 ^ xorKey);
    /**
     * Per-type overrides; a type with no entry falls back to PathType.getDefaultPenalty in
     * getPathfindingPenalty.
     */
    private final Map<PathType, Float> pathfindingPenalties = Maps.newEnumMap(PathType.class);
    @Nullable
    private ResourceLocation deathLootTable;
    /**
     * Seed for the override loot table; 0 means none, so addAdditionalSaveData skips it, and it is
     * handed to the loot context alongside the mob's random.
     */
    private long deathLootTableSeed = 0L ^ xorKey;
    @Nullable
    private Entity2 leashHolder;
    /**
     * Network id of the holder; on the client getLeashHolder resolves it lazily when it is
     * non-zero and leashHolder is null.
     */
    private int leashHolderId = (int) (0 ^ xorKey);
    @Nullable
    private NbtCompound leashData;
    /**
     * Centre of the home area; moveToBed measures squared distance from it.
     */
    private BlockPos homePosition;
    /**
     * Raw bits of the radius XORed with the key, so the stored float can be any bit pattern,
     * including NaN; compare only the result of getHomeRadiusValue.
     */
    private float homeRadius = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ xorKey));
    /**
     * Random per class load (set in the static block), so masked field contents differ between
     * runs; saved data always holds the unmasked values returned by the accessors.
     */
    private static final long xorKey;

    // Masked constant bits, decoded at each use.
    public static volatile long homeRadiusInitKey;
    public static volatile long dropChanceInitKey;
    public static volatile long followRangeKey;
    public static volatile long particleSpreadKey;
    public static volatile long particleOffsetKey;
    public static volatile long pickUpDropMarginKey;
    public static volatile long despawnSearchRangeKey;
    public static volatile long lookAtHalfKey;
    public static volatile long radToDegKey;
    public static volatile long yawOffsetKey;
    public static volatile long targetHealthScaleKey;
    public static volatile long lootingDropBonusKey;
    public static volatile long armorEquipChanceKey;
    public static volatile long hardArmorStopChanceKey;
    public static volatile long armorStopChanceKey;
    public static volatile long armorTierUpChanceKey;
    public static volatile long mainHandEnchantChanceKey;
    public static volatile long mainHandEnchantBaseKey;
    public static volatile long armorEnchantChanceKey;
    public static volatile long armorEnchantBaseKey;
    public static volatile long spawnBonusSpreadKey;
    public static volatile long leftHandedChanceKey;
    public static volatile long homeRadiusUnsetKey;
    public static volatile long homeRadiusResetKey;
    public static volatile long homeRadiusNoneKey;
    public static volatile long knockbackScaleKey;
    public static volatile long degToRadKey;
    public static volatile long knockbackSlowdownKey;
    public static volatile long shieldDisableBaseKey;
    public static volatile long shieldDisableScaleKey;
    public static volatile long sunBurnThresholdKey;
    public static volatile long sunBurnRandomKey;
    public static volatile long sunBurnOffsetKey;
    public static volatile long sinkSpeedKey;
    public static volatile long isolationMarginKey;
    public static volatile long alertBrightnessKey;
    public static volatile long alertBrightnessSeed;
    public static volatile long isolationMarginSeed;
    public static volatile long sinkSpeedSeed;
    public static volatile long sunBurnOffsetSeed;
    public static volatile long sunBurnRandomSeed;
    public static volatile long sunBurnThresholdSeed;
    public static volatile long shieldDisableScaleSeed;
    public static volatile long shieldDisableBaseSeed;
    public static volatile long knockbackSlowdownSeed;
    public static volatile long degToRadSeed;
    public static volatile long knockbackScaleSeed;
    public static volatile long homeRadiusNoneSeed;
    public static volatile long homeRadiusResetSeed;
    public static volatile long homeRadiusUnsetSeed;
    public static volatile long leftHandedChanceSeed;
    public static volatile long spawnBonusSpreadSeed;
    public static volatile long armorEnchantBaseSeed;
    public static volatile long armorEnchantChanceSeed;
    public static volatile long mainHandEnchantBaseSeed;
    public static volatile long mainHandEnchantChanceSeed;
    public static volatile long armorTierUpChanceSeed;
    public static volatile long armorStopChanceSeed;
    public static volatile long hardArmorStopChanceSeed;
    public static volatile long armorEquipChanceSeed;
    public static volatile long lootingDropBonusSeed;
    public static volatile long targetHealthScaleSeed;
    public static volatile long yawOffsetSeed;
    public static volatile long radToDegSeed;
    public static volatile long lookAtHalfSeed;
    public static volatile long despawnSearchRangeSeed;
    public static volatile long pickUpDropMarginSeed;
    public static volatile long particleOffsetSeed;
    public static volatile long particleSpreadSeed;
    public static volatile long followRangeSeed;
    public static volatile long dropChanceInitSeed;
    /**
     * Each ...Key below is its ...Seed XORed with one shared mask in the static block. Each use
     * site XORs the key again with its own constant and reinterprets the bits as a float (low 32
     * bits) or a double (all 64). This seed is set here because static initializers run in textual
     * order, before the static block.
     */
    public static volatile long homeRadiusInitSeed = 2323664265102437208L;

    /**
     * Steps run in a set order. The home radius is written through its masked setter before
     * anything reads it. createControlHelper and createNavigation are overridable but run inside
     * this constructor, so a subclass override sees its own fields still at their defaults. Both
     * drop-chance arrays are filled with the same decoded default.
     */
    protected MobEntity(EntityType<? extends MobEntity> entityType, Level level) {
        super(entityType, level);
        this.homePosition = BlockPos.ZERO;
        setHomeRadiusValue(this, Float.intBitsToFloat((int) (homeRadiusInitKey ^ 0x813840679a630866L)));
        this.goalSelector = new GoalSelector(level.getProfilerSupplier());
        this.targetSelector = new GoalSelector(level.getProfilerSupplier());
        this.lookControl = new MovementController(this);
        this.moveControl = new MobMoveController(this);
        this.jumpControl = new FlagState(this);
        this.controlHelper = this.createControlHelper();
        this.navigation = this.createNavigation(level);
        this.sensing = new LineOfSightCache(this);
        Arrays.fill(this.armorDropChances, Float.intBitsToFloat((int) (dropChanceInitKey ^ 0x813840679a630866L)));
        Arrays.fill(this.handDropChances, Float.intBitsToFloat((int) (dropChanceInitKey ^ 0x813840679a630866L)));
        // Goals are registered only for a real server-side level; client copies keep empty
        // selectors and follow server state.
        if (level != null && !level.isClientSide) {
            this.registerGoals();
        }
    }

    /**
     * Subclass hook for adding goals to goalSelector and targetSelector; it runs once from the
     * constructor on the server.
     */
    protected void registerGoals() {
    }

    /**
     * Extends the living-entity attribute set with follow range (default decoded from its masked
     * key) and attack knockback (builder default).
     */
    public static AttributeSupplier.AttributeSupplierBuilder createMobAttributes() {
        return LivingEntity.createAttributes()
                .add(Attributes.FOLLOW_RANGE, Double.longBitsToDouble(followRangeKey ^ 0x7dce3fc29d429a08L))
                .add(Attributes.ATTACK_KNOCKBACK);
    }

    /**
     * Default navigator for walking mobs; subclasses return other navigators, bearing in mind that
     * this runs during construction.
     */
    protected PathNavigator createNavigation(Level level) {
        return new GroundNavigator(this, level);
    }

    protected boolean hasCustomPathfinding() {
        return false;
    }

    /**
     * If this mob rides a MobEntity whose hasCustomPathfinding is true, the vehicle's penalty map
     * is used, so the rider plans paths with the mount's costs; otherwise its own map is used. For
     * a type with no entry in the chosen map the type's default penalty is returned.
     */
    public float getPathfindingPenalty(PathType pathType) {
        MobEntity mob;
        if (this.getVehicle() instanceof MobEntity && ((MobEntity) this.getVehicle()).hasCustomPathfinding()) {
            mob = (MobEntity) this.getVehicle();
        } else {
            mob = this;
        }

        Float penalty = mob.pathfindingPenalties.get(pathType);
        return penalty == null ? pathType.getDefaultPenalty() : penalty;
    }

    /**
     * Overwrites any earlier value for the type; riders of this mob also read it once
     * hasCustomPathfinding returns true.
     */
    public void setPathfindingPenalty(PathType pathType, float penalty) {
        this.pathfindingPenalties.put(pathType, penalty);
    }

    /**
     * Refuses fire, cactus and other danger types and walkable doors; every other path type is
     * allowed.
     */
    public boolean canPathThrough(PathType pathType) {
        return pathType != PathType.DANGER_FIRE
                && pathType != PathType.DANGER_CACTUS
                && pathType != PathType.DANGER_OTHER
                && pathType != PathType.WALKABLE_DOOR;
    }

    protected EntityFollowTracker createControlHelper() {
        return new EntityFollowTracker(this);
    }

    public MovementController getLookControl() {
        return this.lookControl;
    }

    /**
     * While riding another MobEntity this returns that mob's controller, and the call recurses up
     * a stack of mobs, so goals of a rider steer the bottom mount.
     */
    public MobMoveController getMoveControl() {
        if (this.isPassenger() && this.getVehicle() instanceof MobEntity) {
            return ((MobEntity) this.getVehicle()).getMoveControl();
        }
        return this.moveControl;
    }

    public FlagState getJumpControl() {
        return this.jumpControl;
    }

    /**
     * Same delegation as getMoveControl: a rider's goals drive the vehicle's navigator, while
     * updateAi still ticks each mob's own navigation field.
     */
    public PathNavigator getNavigation() {
        if (this.isPassenger() && this.getVehicle() instanceof MobEntity) {
            return ((MobEntity) this.getVehicle()).getNavigation();
        }
        return this.navigation;
    }

    public LineOfSightCache getSensing() {
        return this.sensing;
    }

    @Nullable
    public LivingEntity getAngerTarget() {
        return this.raidLeader;
    }

    /**
     * Stores the target first, then passes this mob and the new target (possibly null) to
     * ReflectionInvoker.targetHook.
     */
    public void setAngerTarget(@Nullable LivingEntity raidLeader) {
        this.raidLeader = raidLeader;
        ReflectionInvoker.invoke(ReflectionInvoker.targetHook, this, raidLeader);
    }

    @Override
    public boolean isEntityTypeAllowed(EntityType<?> entityType) {
        return entityType != EntityType.GHAST;
    }

    public boolean canUseEquipment(ProjectileWeapon weapon) {
        return false;
    }

    public void resetAfterRespawn() {
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        // Registers the flags byte at 0 before any setter can read it; the setters do a
        // read-modify-write on this value.
        this.entityData.define(flagsKey, (byte) 0);
    }

    public int getIdleSoundInterval() {
        return 80;
    }

    /**
     * Plays nothing when getIdleSound returns null, so mobs without an ambient sound stay silent.
     */
    public void playIdleSound() {
        IdentifierHolder sound = this.getIdleSound();
        if (sound != null) {
            this.playSound(sound, this.getSoundVolume(), this.getVoicePitch());
        }
    }

    /**
     * Each living tick reads the counter, stores it plus one, and plays the idle sound when a roll
     * in 0..999 is below the value read. After a reset to -80 (the default interval) the read
     * value stays at 0 or below for 81 ticks, so no sound is possible; at a value of 100 the
     * chance is 10% per tick.
     */
    @Override
    public void baseTick() {
        super.baseTick();
        this.level.getProfiler().push("mobBaseTick");
        if (this.isAlive()) {
            int roll = this.random.nextInt(1000);
            int ticks = getIdleTicks(this);
            setIdleTicks(this, ticks + 1);
            if (roll < ticks) {
                this.resetIdleTicks();
                this.playIdleSound();
            }
        }
        this.level.getProfiler().pop();
    }

    @Override
    protected void playHurtSound(DamageContext source) {
        // Resetting here keeps an idle sound from playing right after a hurt sound.
        this.resetIdleTicks();
        super.playHurtSound(source);
    }

    /**
     * A negative start guarantees at least getIdleSoundInterval quiet ticks, because the roll is
     * never negative.
     */
    private void resetIdleTicks() {
        setIdleTicks(this, -this.getIdleSoundInterval());
    }

    @Override
    protected int getExperienceReward(PlayerEntity player) {
        if (getExperienceValue(this) > 0) {
            int reward = getExperienceValue(this);

            for (int i = 0; i < this.armorItems.size(); i++) {
                if (!this.armorItems.get(i).isEmpty() && this.armorDropChances[i] <= 1.0F) {
                    reward += 1 + this.random.nextInt(3);
                }
            }

            for (int i = 0; i < this.handItems.size(); i++) {
                if (!this.handItems.get(i).isEmpty() && this.handDropChances[i] <= 1.0F) {
                    reward += 1 + this.random.nextInt(3);
                }
            }

            return reward;
        } else {
            return getExperienceValue(this);
        }
    }

    /**
     * On the client this spawns 20 poof particles, each with a Gaussian velocity scaled by a
     * decoded spread and started at a random point in the bounding box, offset back along that
     * velocity by a decoded factor. On the server it only broadcasts entity event 20, which
     * handleEntityEvent on clients routes back here.
     */
    public void spawnPoofParticles() {
        if (this.level.isClientSide) {
            for (int i = 0; i < 20; i++) {
                double dx = this.random.nextGaussian() * Double.longBitsToDouble(particleSpreadKey ^ 0xcc0fe7fa9778aa2L);
                double dy = this.random.nextGaussian() * Double.longBitsToDouble(particleSpreadKey ^ 0xcc0fe7fa9778aa2L);
                double dz = this.random.nextGaussian() * Double.longBitsToDouble(particleSpreadKey ^ 0xcc0fe7fa9778aa2L);
                Double.longBitsToDouble(particleOffsetKey ^ 0xcc0fe7fa9778aa2L);
                this.level.addParticle(
                        ParticleTypes.POOF,
                        this.getRandomX(1.0) - dx * Double.longBitsToDouble(particleOffsetKey ^ 0xcc0fe7fa9778aa2L),
                        this.getRandomY() - dy * Double.longBitsToDouble(particleOffsetKey ^ 0xcc0fe7fa9778aa2L),
                        this.getRandomZ(1.0) - dz * Double.longBitsToDouble(particleOffsetKey ^ 0xcc0fe7fa9778aa2L),
                        dx,
                        dy,
                        dz
                );
            }
        } else {
            this.level.broadcastEntityEvent(this, (byte) 20);
        }
    }

    @Override
    public void handleEntityEvent(byte event) {
        // Event 20 is the one spawnPoofParticles broadcasts; any other event goes to the
        // superclass.
        if (event == 20) {
            this.spawnPoofParticles();
        } else {
            super.handleEntityEvent(event);
        }
    }

    /**
     * When Feature2 is enabled and isIsolated holds, the whole normal tick is skipped and only
     * tickAlertness runs. Otherwise the full tick runs, then on the server the leash is updated
     * every tick and the goal controls are refreshed when the tick count is a multiple of 5.
     */
    @Override
    public void tick() {
        if (Feature2.isEnabled() && this.isIsolated()) {
            this.tickAlertness();
        } else {
            super.tick();
            if (!this.level.isClientSide) {
                this.updateLeashState();
                if (Entity2.getTickCount(this) % 5 == 0) {
                    this.updateNavigationFlags();
                }
            }
        }
    }

    /**
     * A mob passenger in control disables this mob's MOVE, JUMP and LOOK goals so the two do not
     * fight over the body; JUMP is also disabled while riding a Boat.
     */
    protected void updateNavigationFlags() {
        boolean notControlledByMob = !(this.getControllingPassenger() instanceof MobEntity);
        boolean notInBoat = !(this.getVehicle() instanceof Boat);
        this.goalSelector.setControl(Goal.GoalFlag.MOVE, notControlledByMob);
        this.goalSelector.setControl(Goal.GoalFlag.JUMP, notControlledByMob && notInBoat);
        this.goalSelector.setControl(Goal.GoalFlag.LOOK, notControlledByMob);
    }

    @Override
    protected float updateBodyRotation(float bodyYaw, float headYaw) {
        this.controlHelper.tick();
        return headYaw;
    }

    @Nullable
    protected IdentifierHolder getIdleSound() {
        return this.getAmbientSound();
    }

    @Override
    public void addAdditionalSaveData(NbtCompound nbt) {
        super.addAdditionalSaveData(nbt);
        nbt.setBoolean("CanPickUpLoot", this.canPickUpLoot());
        nbt.setBoolean("PersistenceRequired", readPersistenceRequired(this));
        ListTag armorList = new ListTag();
        for (ItemStack stack : this.armorItems) {
            NbtCompound stackTag = new NbtCompound();
            if (!stack.isEmpty()) {
                stack.save(stackTag);
            }
            armorList.add(stackTag);
        }

        nbt.put("ArmorItems", (Tag) armorList);
        ListTag handList = new ListTag();
        for (ItemStack stack : this.handItems) {
            NbtCompound stackTag = new NbtCompound();
            if (!stack.isEmpty()) {
                stack.save(stackTag);
            }
            handList.add(stackTag);
        }

        nbt.put("HandItems", (Tag) handList);
        ListTag armorChances = new ListTag();
        float[] armorDropChances = this.armorDropChances;
        for (float chance : armorDropChances) {
            armorChances.add(FloatTag.valueOf(chance));
        }

        nbt.put("ArmorDropChances", (Tag) armorChances);
        ListTag handChances = new ListTag();
        float[] handDropChances = this.handDropChances;
        for (float chance : handDropChances) {
            handChances.add(FloatTag.valueOf(chance));
        }

        nbt.put("HandDropChances", (Tag) handChances);
        if (this.leashHolder != null) {
            NbtCompound leashTag = new NbtCompound();
            if (this.leashHolder instanceof LivingEntity) {
                leashTag.setUUID("UUID", this.leashHolder.getUuid());
            } else if (this.leashHolder instanceof AbstractHangingEntity) {
                BlockPos pos = ((AbstractHangingEntity) this.leashHolder).getPos();
                leashTag.setInt("X", pos.getX());
                leashTag.setInt("Y", pos.getY());
                leashTag.setInt("Z", pos.getZ());
            }

            nbt.put("Leash", leashTag);
        } else if (this.leashData != null) {
            nbt.put("Leash", this.leashData.copy());
        }

        nbt.setBoolean("LeftHanded", this.isLeftHanded());
        if (this.deathLootTable != null) {
            // The seed is written only alongside a table and only when non-zero, matching the
            // meaning of 0 as no seed.
            nbt.setString("DeathLootTable", this.deathLootTable.toString());
            if (getDeathLootTableSeed(this) != 0L) {
                nbt.setLong("DeathLootTableSeed", getDeathLootTableSeed(this));
            }
        }

        // NoAI is written only when set; readAdditionalSaveData treats an absent key as false.
        if (this.isNoAi()) {
            nbt.setBoolean("NoAI", this.isNoAi());
        }
    }

    @Override
    public void readAdditionalSaveData(NbtCompound nbt) {
        super.readAdditionalSaveData(nbt);
        if (nbt.hasTagOfType("CanPickUpLoot", 1)) {
            this.setCanPickUpLoot(nbt.getBoolean("CanPickUpLoot"));
        }

        setPersistenceRequired(this, nbt.getBoolean("PersistenceRequired"));
        if (nbt.hasTagOfType("ArmorItems", 9)) {
            // The loop runs over the four armor slots, filling each slot from the compound at the
            // same index.
            ListTag list = nbt.getList("ArmorItems", 10);

            for (int i = 0; i < this.armorItems.size(); i++) {
                this.armorItems.set(i, ItemStack.of(list.getCompound(i)));
            }
        }

        if (nbt.hasTagOfType("HandItems", 9)) {
            ListTag list = nbt.getList("HandItems", 10);

            for (int i = 0; i < this.handItems.size(); i++) {
                this.handItems.set(i, ItemStack.of(list.getCompound(i)));
            }
        }

        if (nbt.hasTagOfType("ArmorDropChances", 9)) {
            ListTag list = nbt.getList("ArmorDropChances", 5);

            // Loop bounds come from the saved list size rather than the array length, so the saved
            // list is expected to hold one entry per slot.
            for (int i = 0; i < list.size(); i++) {
                this.armorDropChances[i] = list.getFloat(i);
            }
        }

        if (nbt.hasTagOfType("HandDropChances", 9)) {
            ListTag list = nbt.getList("HandDropChances", 5);

            for (int i = 0; i < list.size(); i++) {
                this.handDropChances[i] = list.getFloat(i);
            }
        }

        if (nbt.hasTagOfType("Leash", 10)) {
            // Only stored here; updateLeashState resolves it to a holder on later server ticks,
            // once the holder may have loaded.
            this.leashData = nbt.getCompound("Leash");
        }

        this.setLeftHanded(nbt.getBoolean("LeftHanded"));
        if (nbt.hasTagOfType("DeathLootTable", 8)) {
            // The seed is read only together with a table; when DeathLootTableSeed is absent it
            // loads as 0, meaning no seed.
            this.deathLootTable = new ResourceLocation(nbt.getString("DeathLootTable"));
            setDeathLootTableSeed(this, nbt.getLong("DeathLootTableSeed"));
        }

        this.setNoAi(nbt.getBoolean("NoAI"));
    }

    @Override
    protected void dropLootTableItems(DamageContext source, boolean recentlyHit) {
        // Clears the override after dropping, so a second drop on the same mob uses
        // getDefaultLootTable.
        super.dropLootTableItems(source, recentlyHit);
        this.deathLootTable = null;
    }

    @Override
    protected LootContext.Builder createLootContext(boolean recentlyHit, DamageContext source) {
        return super.createLootContext(recentlyHit, source).withOptionalRandomSeed(getDeathLootTableSeed(this), this.random);
    }

    @Override
    public final ResourceLocation getLootTable() {
        return this.deathLootTable == null ? this.getDefaultLootTable() : this.deathLootTable;
    }

    protected ResourceLocation getDefaultLootTable() {
        return super.getLootTable();
    }

    public void updateSwingTick(float f) {
        LivingEntity.setSwingTick(this, f);
    }

    public void updatePrevSwing(float f) {
        LivingEntity.setPrevSwing(this, f);
    }

    public void updateScale(float f) {
        LivingEntity.setScale(this, f);
    }

    @Override
    public void setMoveSpeed(float speed) {
        super.setMoveSpeed(speed);
        this.updateSwingTick(speed);
    }

    @Override
    public void tickLiving() {
        super.tickLiving();
        this.level.getProfiler().push("looting");
        boolean canLoot = this.level.getGameRules().getBoolean(GameRules.MOB_GRIEFING);
        if (ReflectionInvoker.lootCheck.isPresent()) {
            canLoot = ReflectionInvoker.evaluate(ReflectionInvoker.lootCheck, this.level, this);
        }

        if (!this.level.isClientSide && this.canPickUpLoot() && this.isAlive() && !LivingEntity.isSpawning(this) && canLoot) {
            for (ItemEntity itemEntity : this.level.getEntitiesOfClassInBox(
                    ItemEntity.class,
                    this.getBoundingBox().inflate(1.0, 0.0, 1.0)
            )) {
                // Skips removed entities, empty stacks and items under pickup delay before asking
                // wantsToPickUp, so the hooks see only stacks that can be picked up.
                if (!itemEntity.isRemoved() && !itemEntity.getItem().isEmpty() && !itemEntity.isPickupDelayed()
                        && this.wantsToPickUp(itemEntity.getItem())) {
                    this.pickUpItem(itemEntity);
                }
            }
        }

        this.level.getProfiler().pop();
    }

    /**
     * The count is read before discard; after a successful pickup the hooks and sendPickup run and
     * the item entity is removed, while a refused item stays in the world.
     */
    protected void pickUpItem(ItemEntity itemEntity) {
        ItemStack stack = itemEntity.getItem();
        if (this.tryPickUpItem(stack)) {
            this.onProjectileHit(itemEntity);
            this.sendPickup(itemEntity, stack.getCount());
            itemEntity.discard();
        }
    }

    /**
     * The slot comes from the item itself. The current item is dropped when max(roll minus a
     * decoded margin, 0) is below its drop chance; a guaranteed-drop item at 2.0 always drops
     * because the roll is below 1. Only then is the new item equipped, which replaces the old
     * stack in the slot.
     */
    public boolean tryPickUpItem(ItemStack stack) {
        EquipmentSlot slot = getEquipmentSlotFor(stack);
        ItemStack current = this.getItemBySlot(slot);
        boolean better = this.isBetterThan(stack, current);
        if (better && this.canPickUpItem(stack)) {
            double dropChance = this.getDropChance(slot);
            if (!current.isEmpty() && Math.max(this.random.nextFloat() - Float.intBitsToFloat(
                    (int) (pickUpDropMarginKey ^ 0xb285cab79b472ac3L)
            ), 0.0F) < dropChance) {
                this.spawnAtLocation(current);
            }

            this.equipPickedItem(slot, stack);
            this.playEquipSound(stack);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picked-up gear is marked as a guaranteed drop and makes the mob persistent, so checkDespawn
     * keeps it and the player can recover the item.
     */
    protected void equipPickedItem(EquipmentSlot slot, ItemStack stack) {
        this.setItemBySlot(slot, stack);
        this.setGuaranteedDrop(slot);
        setPersistenceRequired(this, true);
    }

    /**
     * Writes 2.0, above the 1.0 threshold that dropCustomLoot and getExperienceReward treat as
     * guaranteed; slot types other than hand and armor are ignored.
     */
    public void setGuaranteedDrop(EquipmentSlot slot) {
        switch (slot.getType()) {
            case HAND:
                this.handDropChances[slot.getIndex()] = 2.0F;
                break;
            case ARMOR:
                this.armorDropChances[slot.getIndex()] = 2.0F;
                break;
            default:
                break;
        }
    }

    /**
     * An empty current slot is always replaced. AttackModifierItem candidates beat other items,
     * then compare attack damage, then stack details. Bows and crossbows compare only against the
     * same kind. Armor is refused when hasUnbreaking(current) is true, beats non-armor, and
     * otherwise compares defense, then toughness, then stack details. A WeaponItem beats a
     * PlaceableBlockItem and compares damage with another weapon; every other case returns false.
     */
    protected boolean isBetterThan(ItemStack candidate, ItemStack current) {
        if (current.isEmpty()) {
            return true;
        } else if (candidate.getItem() instanceof AttackModifierItem) {
            if (!(current.getItem() instanceof AttackModifierItem)) {
                return true;
            } else {
                AttackModifierItem candidateItem = (AttackModifierItem) candidate.getItem();
                AttackModifierItem currentItem = (AttackModifierItem) current.getItem();
                return candidateItem.getAttackDamage() != currentItem.getAttackDamage()
                        ? candidateItem.getAttackDamage() > currentItem.getAttackDamage()
                        : this.isBetterItemStack(candidate, current);
            }
        } else if (candidate.getItem() instanceof BowItem && current.getItem() instanceof BowItem) {
            return this.isBetterItemStack(candidate, current);
        } else if (candidate.getItem() instanceof CrossbowItem && current.getItem() instanceof CrossbowItem) {
            return this.isBetterItemStack(candidate, current);
        } else if (candidate.getItem() instanceof ArmorItem) {
            if (EnchantmentHelper.hasUnbreaking(current)) {
                return false;
            } else if (!(current.getItem() instanceof ArmorItem)) {
                return true;
            } else {
                ArmorItem candidateArmor = (ArmorItem) candidate.getItem();
                ArmorItem currentArmor = (ArmorItem) current.getItem();
                if (candidateArmor.getDefense() != currentArmor.getDefense()) {
                    return candidateArmor.getDefense() > currentArmor.getDefense();
                } else {
                    return candidateArmor.getToughness() != currentArmor.getToughness()
                            ? candidateArmor.getToughness() > currentArmor.getToughness()
                            : this.isBetterItemStack(candidate, current);
                }
            }
        } else {
            if (candidate.getItem() instanceof WeaponItem) {
                if (current.getItem() instanceof PlaceableBlockItem) {
                    return true;
                }

                if (current.getItem() instanceof WeaponItem) {
                    WeaponItem candidateWeapon = (WeaponItem) candidate.getItem();
                    WeaponItem currentWeapon = (WeaponItem) current.getItem();
                    if (candidateWeapon.getAttackDamage() != currentWeapon.getAttackDamage()) {
                        return candidateWeapon.getAttackDamage() > currentWeapon.getAttackDamage();
                    }

                    return this.isBetterItemStack(candidate, current);
                }
            }

            return false;
        }
    }

    /**
     * A candidate with strictly less damage wins, and so does a tagged candidate against an
     * untagged current. When both are tagged, the candidate wins only if its tag has a key other
     * than "Damage" and the current one has none. Example: equal damage, candidate keys {Damage,
     * Enchantments}, current keys {Damage} gives true; both untagged gives false.
     */
    public boolean isBetterItemStack(ItemStack candidate, ItemStack current) {
        if (candidate.getDamageValue() >= current.getDamageValue() && (!candidate.hasTag() || current.hasTag())) {
            if (candidate.hasTag() && current.hasTag()) {
                return candidate.getTag().getKeys().stream().anyMatch(key -> !key.equals("Damage"))
                        && !current.getTag().getKeys().stream().anyMatch(key -> !key.equals("Damage"));
            }
            return false;
        } else {
            return true;
        }
    }

    public boolean canPickUpItem(ItemStack stack) {
        return true;
    }

    public boolean wantsToPickUp(ItemStack stack) {
        return this.canPickUpItem(stack);
    }

    public boolean shouldDespawnAt(double distanceSq) {
        return true;
    }

    public boolean isRidingEntity() {
        return this.isPassenger();
    }

    protected boolean shouldDespawnInPeaceful() {
        return false;
    }

    @Override
    public void checkDespawn() {
        if (this.level.getDifficulty() == Difficulty.PEACEFUL && this.shouldDespawnInPeaceful()) {
            this.discard();
        } else if (this.isPersistent() || this.isRidingEntity()) {
            LivingEntity.setUseTicks(this, 0);
        } else {
            Entity2 player = this.level.getNearestPlayer(this, Double.longBitsToDouble(despawnSearchRangeKey ^ 0xb8ada6d3d361a450L));
            if (ReflectionInvoker.probe.isPresent()) {
                Object result = ReflectionInvoker.probe.query(this);
                if (result == DespawnResult.KEEP) {
                    LivingEntity.setUseTicks(this, 0);
                    player = null;
                } else if (result == DespawnResult.REMOVE) {
                    this.discard();
                    player = null;
                }
            }

            // Beyond the category despawn distance the mob is removed at once. Past the no-despawn
            // distance, after more than 600 idle ticks, there is a 1 in 800 chance per call.
            // Inside the no-despawn distance the counter resets. Example: a despawn distance of
            // 128 gives 16384, so a player 130 blocks away (16900) triggers removal.
            if (player != null) {
                double distanceSq = player.distanceToSqr(this);
                int despawnDistance = this.getType().getCategory().getDespawnDistance();
                if (distanceSq > (double) (despawnDistance * despawnDistance) && this.shouldDespawnAt(distanceSq)) {
                    this.discard();
                }

                int noDespawnDistance = this.getType().getCategory().getNoDespawnDistance();
                int noDespawnDistanceSq = noDespawnDistance * noDespawnDistance;
                if (LivingEntity.getUseTicks(this) > 600 && this.random.nextInt(800) == 0
                        && distanceSq > (double) noDespawnDistanceSq && this.shouldDespawnAt(distanceSq)) {
                    this.discard();
                } else if (distanceSq < (double) noDespawnDistanceSq) {
                    LivingEntity.setUseTicks(this, 0);
                }
            }
        }
    }

    @Override
    protected final void updateAi() {
        LivingEntity.setUseTicks(this, LivingEntity.getUseTicks(this) + 1);
        this.level.getProfiler().push("sensing");
        this.sensing.clear();
        this.level.getProfiler().pop();
        // When game time plus getEntityOffset is odd (after the first tick) selectors run
        // runGoals(false); on even values they run a full tick(). A per-mob offset spreads the
        // full ticks of many mobs over alternating ticks.
        if ((this.level.getLevelData().getGameTime() + getEntityOffset()) % 2 != 0
                && Entity2.getTickCount(this) > 1) {
            this.level.getProfiler().push("targetSelector");
            this.targetSelector.runGoals(false);
            this.level.getProfiler().pop();
            this.level.getProfiler().push("goalSelector");
            this.goalSelector.runGoals(false);
            this.level.getProfiler().pop();
        } else {
            this.level.getProfiler().push("targetSelector");
            this.targetSelector.tick();
            this.level.getProfiler().pop();
            this.level.getProfiler().push("goalSelector");
            this.goalSelector.tick();
            this.level.getProfiler().pop();
        }

        this.level.getProfiler().push("navigation");
        this.navigation.tick();
        this.level.getProfiler().pop();
        this.level.getProfiler().push("mob tick");
        this.tickCustomAi();
        this.level.getProfiler().pop();
        this.level.getProfiler().push("controls");
        this.level.getProfiler().push("move");
        this.moveControl.tick();
        this.level.getProfiler().popPush("look");
        this.lookControl.tick();
        this.level.getProfiler().popPush("jump");
        this.jumpControl.flush();
        this.level.getProfiler().pop();
        this.level.getProfiler().pop();
        this.tickGoalSelectors();
    }

    protected void tickGoalSelectors() {
        PacketDebugUtil.sendGoalSelector(this.level, this, this.goalSelector);
    }

    protected void tickCustomAi() {
    }

    /**
     * Head limits in degrees; getMaxHeadXRot and getMaxHeadYRot return these.
     */
    public int getMaxHeadPitch() {
        return 40;
    }

    public int getMaxHeadYaw() {
        return 75;
    }

    public int getHeadRotSpeed() {
        return 10;
    }

    /**
     * A living target is aimed at its Y position; any other entity at the middle of its bounding
     * box through a decoded divisor. Yaw comes from atan2(dz, dx) converted to degrees minus a
     * decoded offset, pitch from the negated elevation angle, and each axis moves by at most its
     * limit per call.
     */
    public void lookAt(Entity2 target, float maxYawChange, float maxPitchChange) {
        double dx = target.getX() - this.getX();
        double dz = target.getZ() - this.getZ();
        double dy;
        if (target instanceof LivingEntity living) {
            dy = living.getY() - this.getY();
        } else {
            dy = (target.getBoundingBox().maxY + target.getBoundingBox().minY)
                    / Double.longBitsToDouble(lookAtHalfKey ^ 0x3cda3d6d0d4f4711L) - this.getY();
        }
        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (
                MathHelper.atan2(dz, dx) * Double.longBitsToDouble(radToDegKey ^ 0x3cda3d6d0d4f4711L)
        ) - Float.intBitsToFloat((int) (yawOffsetKey ^ 0x3cda3d6d0d4f4711L));
        float pitch = (float) -(
                MathHelper.atan2(dy, horizontalDistance) * Double.longBitsToDouble(radToDegKey ^ 0x3cda3d6d0d4f4711L)
        );
        this.setXRot(this.rotateTowards(this.getXRot(), pitch, maxPitchChange));
        this.setYRot(this.rotateTowards(this.getYRot(), yaw, maxYawChange));
    }

    /**
     * Wraps the difference into one turn so the mob takes the short way round, then clamps it.
     * Example: current 170, target -170, limit 10: wrap(-340) = 20, clamped to 10, result 180.
     */
    private float rotateTowards(float current, float target, float maxChange) {
        float delta = MathHelper.wrapDegrees(target - current);
        if (delta > maxChange) {
            delta = maxChange;
        }

        if (delta < -maxChange) {
            delta = -maxChange;
        }

        return current + delta;
    }

    /**
     * Spawner spawns skip the block check; other spawns need the block under pos to allow this
     * entity type.
     */
    public static boolean checkMobSpawnRules(
            EntityType<? extends MobEntity> entityType,
            WorldAccess level,
            MobSpawnType spawnType,
            BlockPos pos,
            Random random
    ) {
        BlockPos below = pos.below();
        return spawnType == MobSpawnType.SPAWNER
                || level.getBlockState(below)
                .canSpawn(level, below, entityType);
    }

    public boolean checkSpawnConditions(WorldAccess level, MobSpawnType spawnType) {
        return true;
    }

    /**
     * Fails if the bounding box holds any liquid or the mob would collide with something where it
     * stands.
     */
    public boolean checkSpawnObstruction(WorldReader reader) {
        return !reader.containsAnyLiquid(this.getBoundingBox()) && reader.isUnobstructed(this);
    }

    public int getMaxSpawnClusterSize() {
        return 4;
    }

    public boolean isSlotBlocked(int slot) {
        return false;
    }

    @Override
    public int getMaxFallDistance() {
        if (this.getAngerTarget() == null) {
            return 3;
        } else {
            int distance = (int) (
                    this.getHealth()
                            - this.getMaxHealth()
                            * Float.intBitsToFloat((int) (targetHealthScaleKey ^ 0x43824cd95cde7ac2L))
            ) - (3 - this.level.getDifficulty().getId()) * 4;
            if (distance < 0) {
                distance = 0;
            }

            return distance + 3;
        }
    }

    @Override
    public Iterable<ItemStack> getHandSlots() {
        return this.handItems;
    }

    @Override
    public Iterable<ItemStack> getHandAndArmorItems() {
        return this.armorItems;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        switch (slot.getType()) {
            case HAND:
                return this.handItems.get(slot.getIndex());
            case ARMOR:
                return this.armorItems.get(slot.getIndex());
            default:
                return ItemStack.EMPTY;
        }
    }

    @Override
    public void setItemBySlot(EquipmentSlot slot, ItemStack stack) {
        this.checkEquippedItem(stack);
        switch (slot.getType()) {
            case HAND:
                this.handItems.set(slot.getIndex(), stack);
                break;
            case ARMOR:
                this.armorItems.set(slot.getIndex(), stack);
                break;
            default:
                break;
        }
    }

    @Override
    protected void dropCustomLoot(DamageContext source, int looting, boolean recentlyHit) {
        super.dropCustomLoot(source, looting, recentlyHit);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = this.getItemBySlot(slot);
            float dropChance = this.getDropChance(slot);
            boolean guaranteed = dropChance > 1.0F;
            if (!stack.isEmpty() && !EnchantmentHelper.hasMending(stack)
                    && (recentlyHit || guaranteed)
                    && Math.max(this.random.nextFloat() - looting
                    * Float.intBitsToFloat((int) (lootingDropBonusKey ^ 0x173abe3b1f26a243L)), 0.0F) < dropChance) {
                if (!guaranteed && stack.isDamageableItem()) {
                    stack.setDamageValue(
                            stack.getMaxDamage()
                                    - this.random.nextInt(
                                    1 + this.random.nextInt(Math.max(stack.getMaxDamage() - 3, 1))
                            )
                    );
                }

                this.spawnAtLocation(stack);
                this.setItemBySlot(slot, ItemStack.EMPTY);
            }
        }
    }

    /**
     * Slot types other than hand and armor report 0, so they never drop through dropCustomLoot.
     */
    protected float getDropChance(EquipmentSlot slot) {
        float chance;
        switch (slot.getType()) {
            case HAND:
                chance = this.handDropChances[slot.getIndex()];
                break;
            case ARMOR:
                chance = this.armorDropChances[slot.getIndex()];
                break;
            default:
                chance = 0.0F;
                break;
        }

        return chance;
    }

    /**
     * Runs only when a roll is below a decoded chance times the difficulty's special factor. The
     * tier starts at 0 or 1 and three independent decoded rolls may add one each, giving 0 to 4.
     * In slot order, the first armor slot is always handled; before each later slot a roll below
     * the stop chance (decoded, higher value on HARD) ends the whole method. Filled slots are left
     * alone.
     */
    protected void randomlyEquipArmor(LocalDifficulty difficulty) {
        if (this.random.nextFloat() < Float.intBitsToFloat((int) (armorEquipChanceKey ^ 0x6f5d0336ddd88321L))
                * difficulty.getSpecialFactor()) {
            int tier = this.random.nextInt(2);
            float stopChance = this.level.getDifficulty() == Difficulty.HARD
                    ? Float.intBitsToFloat((int) (hardArmorStopChanceKey ^ 0x6f5d0336ddd88321L))
                    : Float.intBitsToFloat((int) (armorStopChanceKey ^ 0x6f5d0336ddd88321L));
            if (this.random.nextFloat() < Float.intBitsToFloat((int) (armorTierUpChanceKey ^ 0x6f5d0336ddd88321L))) {
                tier++;
            }

            if (this.random.nextFloat() < Float.intBitsToFloat((int) (armorTierUpChanceKey ^ 0x6f5d0336ddd88321L))) {
                tier++;
            }

            if (this.random.nextFloat() < Float.intBitsToFloat((int) (armorTierUpChanceKey ^ 0x6f5d0336ddd88321L))) {
                tier++;
            }

            boolean first = true;
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (slot.getType() == EquipmentSlot.Type.ARMOR) {
                    ItemStack stack = this.getItemBySlot(slot);
                    if (!first && this.random.nextFloat() < stopChance) {
                        return;
                    }

                    first = false;
                    if (stack.isEmpty()) {
                        Item item = getArmorForSlot(slot, tier);
                        if (item != null) {
                            this.setItemBySlot(slot, new ItemStack(item));
                        }
                    }
                }
            }
        }
    }

    @Nullable
    public static Item getArmorForSlot(EquipmentSlot slot, int tier) {
        switch (slot) {
            case HEAD:
                if (tier == 0) {
                    return Items.leatherHelmet;
                } else if (tier == 1) {
                    return Items.goldenHelmet;
                } else if (tier == 2) {
                    return Items.chainmailHelmet;
                } else if (tier == 3) {
                    return Items.ironHelmet;
                } else if (tier == 4) {
                    return Items.diamondHelmet;
                }
            case CHEST:
                if (tier == 0) {
                    return Items.leatherChestplate;
                } else if (tier == 1) {
                    return Items.goldenChestplate;
                } else if (tier == 2) {
                    return Items.chainmailChestplate;
                } else if (tier == 3) {
                    return Items.ironChestplate;
                } else if (tier == 4) {
                    return Items.diamondChestplate;
                }
            case LEGS:
                if (tier == 0) {
                    return Items.leatherLeggings;
                } else if (tier == 1) {
                    return Items.goldenLeggings;
                } else if (tier == 2) {
                    return Items.chainmailLeggings;
                } else if (tier == 3) {
                    return Items.ironLeggings;
                } else if (tier == 4) {
                    return Items.diamondLeggings;
                }
            case FEET:
                if (tier == 0) {
                    return Items.leatherBoots;
                } else if (tier == 1) {
                    return Items.goldenBoots;
                } else if (tier == 2) {
                    return Items.chainmailBoots;
                } else if (tier == 3) {
                    return Items.ironBoots;
                } else if (tier == 4) {
                    return Items.diamondBoots;
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * One multiplier from the difficulty drives both the main hand and each armor slot, each
     * rolled independently.
     */
    protected void equipRandomGear(LocalDifficulty difficulty) {
        float multiplier = difficulty.getSpecialFactor();
        this.equipMainHand(multiplier);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.getType() == EquipmentSlot.Type.ARMOR) {
                this.equipSlot(multiplier, slot);
            }
        }
    }

    /**
     * A non-empty main hand is enchanted when a roll is below a decoded chance times the
     * multiplier, at level (int)(decoded base + multiplier times nextInt(18)). Example: multiplier
     * 0.5 and a draw of 10 adds 5 to the base before truncation.
     */
    protected void equipMainHand(float multiplier) {
        if (!this.getMainHandItem().isEmpty() && this.random.nextFloat() < Float.intBitsToFloat(
                (int) (mainHandEnchantChanceKey ^ 0x6a360d52484c7121L)
        ) * multiplier) {
            this.setItemBySlot(
                    EquipmentSlot.MAINHAND,
                    EnchantmentHelper.enchantItem(
                            this.random,
                            this.getMainHandItem(),
                            (int) (
                                    Float.intBitsToFloat((int) (mainHandEnchantBaseKey ^ 0x6a360d52484c7121L))
                                            + multiplier * this.random.nextInt(18)
                            ),
                            false
                    )
            );
        }
    }

    /**
     * Same rule as equipMainHand for one armor slot, with its own decoded chance and base; empty
     * slots are never enchanted.
     */
    protected void equipSlot(float f, EquipmentSlot s) {
        ItemStack itemStack = this.getItemBySlot(s);
        if (!itemStack.isEmpty() && this.random.nextFloat() < Float.intBitsToFloat(
                (int) (armorEnchantChanceKey ^ 0x509f6843b4e75238L)
        ) * f) {
            this.setItemBySlot(
                    s,
                    EnchantmentHelper.enchantItem(
                            this.random,
                            itemStack,
                            (int) (
                                    Float.intBitsToFloat((int) (armorEnchantBaseKey ^ 0x509f6843b4e75238L))
                                            + f * this.random.nextInt(18)
                            ),
                            false
                    )
            );
        }
    }

    @Nullable
    public ConfigMarker finalizeSpawn(
            Visitable serverLevelAccessor,
            LocalDifficulty difficulty,
            MobSpawnType spawnType,
            @Nullable ConfigMarker spawnData,
            @Nullable NbtCompound dataTag
    ) {
        this.getAttributeInstance(Attributes.FOLLOW_RANGE).addPermanentModifier(
                new AttributeModifier(
                        "Random spawn bonus",
                        this.random.nextGaussian() * Double.longBitsToDouble(spawnBonusSpreadKey ^ 0x1fe48b5f42cdcd02L),
                        AttributeModifier.Operation.MULTIPLY_BASE
                )
        );
        this.setLeftHanded(this.random.nextFloat() < Float.intBitsToFloat(
                (int) (leftHandedChanceKey ^ 0x1fe48b5f42cdcd02L)
        ));
        return spawnData;
    }

    public boolean hasNoRandomSpawn() {
        return false;
    }

    public void makePersistent() {
        setPersistenceRequired(this, true);
    }

    /**
     * Values above 1.0 make the slot a guaranteed drop; slot types other than hand and armor are
     * ignored.
     */
    public void setDropChance(EquipmentSlot slot, float chance) {
        switch (slot.getType()) {
            case HAND:
                this.handDropChances[slot.getIndex()] = chance;
                break;
            case ARMOR:
                this.armorDropChances[slot.getIndex()] = chance;
                break;
            default:
                break;
        }
    }

    public boolean canPickUpLoot() {
        return readCanPickUpLoot(this);
    }

    public void setCanPickUpLoot(boolean value) {
        writeCanPickUpLoot(this, value);
    }

    @Override
    public boolean canBlockItem(ItemStack stack) {
        return this.getItemBySlot(getEquipmentSlotFor(stack)).isEmpty()
                && this.canPickUpLoot();
    }

    public boolean isPersistent() {
        return readPersistenceRequired(this);
    }

    @Override
    public final InteractionResult interactWithEntity(PlayerEntity player, Hand hand) {
        if (!this.isAlive()) {
            return InteractionResult.PASS;
        } else if (this.getLeashHolder() == player) {
            this.dropLeash(true, !ItemUtils.isInstabuild(player.getAbilities()));
            return InteractionResult.fromSuccess(this.level.isClientSide);
        } else {
            InteractionResult result = this.tryInteractItem(player, hand);
            if (result.consumesAction()) {
                return result;
            } else {
                InteractionResult entityResult = this.tryInteractEntity(player, hand);
                return entityResult.consumesAction() ? entityResult : super.interactWithEntity(player, hand);
            }
        }
    }

    /**
     * A lead leashes the mob and uses one item. A name tag is tried next and passes on if it does
     * not consume. A spawn egg spawns a child on the server (SUCCESS if one appeared, else PASS),
     * but on the client returns CONSUME without spawning. Anything else passes.
     */
    private InteractionResult tryInteractItem(PlayerEntity player, Hand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.is(Items.lead) && this.canBeLeashed(player)) {
            this.setLeashHolder(player, true);
            stack.shrink(1);
            return InteractionResult.fromSuccess(this.level.isClientSide);
        } else {
            if (stack.is(Items.nameTag)) {
                InteractionResult result = stack.interactLivingEntity(player, this, hand);
                if (result.consumesAction()) {
                    return result;
                }
            }

            if (stack.getItem() instanceof SpawnEggItem) {
                if (this.level instanceof ServerLevel) {
                    Optional spawned = ((SpawnEggItem) stack.getItem()).spawn(
                            player,
                            this,
                            (EntityType<? extends MobEntity>) this.getType(),
                            (ServerLevel) this.level,
                            this.position(),
                            stack
                    );
                    spawned.ifPresent((Consumer<MobEntity>) mob -> this.onMobInteracted(player, mob));
                    return spawned.isPresent() ? InteractionResult.SUCCESS : InteractionResult.PASS;
                }
                return InteractionResult.CONSUME;
            } else {
                return InteractionResult.PASS;
            }
        }
    }

    protected void onMobInteracted(PlayerEntity player, MobEntity entity) {
    }

    protected InteractionResult tryInteractEntity(PlayerEntity player, Hand hand) {
        return InteractionResult.PASS;
    }

    /** Stops the mob's current path (done when its attack target is dropped). */
    public void resetWander() {
        this.getNavigation().stop();
    }

    public boolean isWithinHome() {
        return this.moveToBed(this.getBlockPos());
    }

    /**
     * When the radius equals a decoded unset value every position counts as home; otherwise the
     * test is strict squared distance. Example: radius 16 gives 256, so a block 15 away (225) is
     * inside and one 16 away (256) is not.
     */
    public boolean moveToBed(BlockPos pos) {
        if (getHomeRadiusValue(this) == Float.intBitsToFloat((int) (homeRadiusUnsetKey ^ 0xc5d2644c7c13dd72L))) {
            return true;
        } else {
            return this.homePosition.distanceSqr(pos) < getHomeRadiusValue(this) * getHomeRadiusValue(this);
        }
    }

    /**
     * The integer radius is stored as a float through the masked setter.
     */
    public void setHomePosition(BlockPos pos, int radius) {
        this.homePosition = pos;
        setHomeRadiusValue(this, (float) radius);
    }

    public BlockPos getHomePosition() {
        return this.homePosition;
    }

    public float getHomeRadius() {
        return getHomeRadiusValue(this);
    }

    /**
     * Writes a decoded reset value; hasHomeRadius compares against a separately decoded value, and
     * moveToBed against a third.
     */
    public void resetHomeRadius() {
        setHomeRadiusValue(this, Float.intBitsToFloat((int) (homeRadiusResetKey ^ 0xe7662f7eb5feca2bL)));
    }

    public boolean hasHomeRadius() {
        return getHomeRadiusValue(this) != Float.intBitsToFloat(
                (int) (homeRadiusNoneKey ^ 0x6f95979d393b53e3L)
        );
    }

    @Nullable
    public <T extends MobEntity> T convertToType(EntityType<T> type, boolean keepEquipment) {
        if (this.isRemoved()) {
            return null;
        } else {
            MobEntity converted = type.create(this.level);
            converted.copyPosition((Entity2) this);
            converted.setInvulnerable(this.isInvulnerable());
            converted.setNoAi(this.isNoAi());
            if (this.hasCustomName()) {
                converted.setCustomName(this.getCustomName());
                converted.setCustomNameVisible(this.isCustomNameVisible());
            }

            if (this.isPersistent()) {
                converted.makePersistent();
            }

            converted.setPersistentFlag(this.isPersistentFlag());
            if (keepEquipment) {
                converted.setCanPickUpLoot(this.canPickUpLoot());
                for (EquipmentSlot slot : EquipmentSlot.values()) {
                    ItemStack stack = this.getItemBySlot(slot);
                    if (!stack.isEmpty()) {
                        converted.setItemBySlot(slot, stack.copy());
                        converted.setDropChance(slot, this.getDropChance(slot));
                        stack.setCount(0);
                    }
                }
            }

            this.level.addFreshEntity(converted);
            if (this.isPassenger()) {
                Entity2 vehicle = this.getVehicle();
                this.updateRiding();
                converted.startRiding(vehicle, true);
            }

            this.discard();
            return (T) converted;
        }
    }

    /**
     * Pending saved leash data is retried every server tick; once resolved, the leash breaks with
     * a dropped lead if either end is no longer alive.
     */
    protected void updateLeashState() {
        if (this.leashData != null) {
            this.restoreLeashHolder();
        }

        if (this.leashHolder != null && (!this.isAlive() || !this.leashHolder.isAlive())) {
            this.dropLeash(true, true);
        }
    }

    /**
     * Does nothing without a live holder, so pending leashData alone is not cleared here.
     * Otherwise it clears both, spawns a lead on the server if asked, and tells clients there is
     * no holder.
     */
    public void dropLeash(boolean broadcast, boolean dropLead) {
        if (this.leashHolder != null) {
            this.leashHolder = null;
            this.leashData = null;
            if (!this.level.isClientSide && dropLead) {
                this.spawnAtLocation(Items.lead);
            }

            if (!this.level.isClientSide && broadcast && this.level instanceof ServerLevel) {
                ((ServerLevel) this.level).getChunkSource()
                        .broadcast(this, new EntityLinkPacket(this, null));
            }
        }
    }

    /**
     * Refused when already leashed or when this mob is an XpRewards.
     */
    public boolean canBeLeashed(PlayerEntity player) {
        return !this.isLeashed() && !(this instanceof XpRewards);
    }

    public boolean isLeashed() {
        return this.leashHolder != null;
    }

    @Nullable
    public Entity2 getLeashHolder() {
        if (this.leashHolder == null && getLeashHolderId(this) != 0 && this.level.isClientSide) {
            this.leashHolder = this.level.getEntity(getLeashHolderId(this));
        }

        return this.leashHolder;
    }

    /**
     * Setting a holder discards pending save data and, when asked on a server level, broadcasts
     * the link. A passenger then has updateRiding called.
     */
    public void setLeashHolder(Entity2 holder, boolean broadcast) {
        this.leashHolder = holder;
        this.leashData = null;
        if (!this.level.isClientSide && broadcast && this.level instanceof ServerLevel) {
            ((ServerLevel) this.level).getChunkSource().broadcast(this, new EntityLinkPacket(this, this.leashHolder));
        }

        if (this.isPassenger()) {
            this.updateRiding();
        }
    }

    /**
     * Storing the new id and clearing the current holder (no broadcast, no lead) lets the next
     * getLeashHolder on the client resolve the new holder from the id.
     */
    public void updateLeashHolderId(int id) {
        setLeashHolderId(this, id);
        this.dropLeash(false, false);
    }

    @Override
    public boolean startRiding(Entity2 entity, boolean force) {
        boolean started = super.startRiding(entity, force);
        if (started && this.isLeashed()) {
            this.dropLeash(true, true);
        }

        return started;
    }

    /**
     * Server only. A UUID entry waits until that entity is loaded. An entry with numeric X, Y and
     * Z resolves at once to the entity that BasicEntity.getOrCreateAt returns for that block. Once
     * the tick count passes 100 with the UUID still unresolved, the lead is dropped and the data
     * cleared.
     */
    private void restoreLeashHolder() {
        if (this.leashData != null && this.level instanceof ServerLevel) {
            if (this.leashData.hasUUID("UUID")) {
                UUID uuid = this.leashData.getUUID("UUID");
                Entity2 holder = ((ServerLevel) this.level).getEntityByUuid(uuid);
                if (holder != null) {
                    this.setLeashHolder(holder, true);
                    return;
                }
            } else if (this.leashData.hasTagOfType("X", 99)
                    && this.leashData.hasTagOfType("Y", 99)
                    && this.leashData.hasTagOfType("Z", 99)) {
                BlockPos pos = NbtUtils.readBlockPos(this.leashData);
                this.setLeashHolder(BasicEntity.getOrCreateAt(this.level, pos), true);
                return;
            }

            if (Entity2.getTickCount(this) > 100) {
                this.spawnAtLocation(Items.lead);
                this.leashData = null;
            }
        }
    }

    @Override
    public boolean isPushable() {
        return this.hasNoRandomSpawn() && super.isPushable();
    }

    @Override
    public boolean isServerWorld() {
        return super.isServerWorld() && !this.isNoAi();
    }

    /**
     * Read-modify-write of bit 1 only. Example: flags 0b110 with true gives 0b111; with false
     * 0b111 gives 0b110, and the other bits are kept.
     */
    public void setNoAi(boolean value) {
        byte flags = this.entityData.get(flagsKey);
        this.entityData.set(flagsKey, value ? (byte) (flags | 1) : (byte) (flags & ~1));
    }

    public void setLeftHanded(boolean value) {
        byte flags = this.entityData.get(flagsKey);
        this.entityData.set(flagsKey, value ? (byte) (flags | 2) : (byte) (flags & ~2));
    }

    public void setAggressive(boolean value) {
        byte flags = this.entityData.get(flagsKey);
        this.entityData.set(flagsKey, value ? (byte) (flags | 4) : (byte) (flags & ~4));
    }

    public boolean isNoAi() {
        return (this.entityData.get(flagsKey) & 1) != 0;
    }

    public boolean isLeftHanded() {
        return (this.entityData.get(flagsKey) & 2) != 0;
    }

    public boolean isAggressive() {
        return (this.entityData.get(flagsKey) & 4) != 0;
    }

    public void setUsingItemFreely(boolean z) {
    }

    @Override
    public MainHand getMainHandSide() {
        return this.isLeftHanded() ? MainHand.LEFT : MainHand.RIGHT;
    }

    /**
     * Reach squared is (2 times own width) squared plus the target's width. Example: own width 0.6
     * and target width 0.6 give 1.44 + 0.6 = 2.04.
     */
    public double getAttackSquaredDistance(LivingEntity target) {
        return this.getBbWidth() * 2.0F * this.getBbWidth() * 2.0F + target.getBbWidth();
    }

    @Override
    public boolean tryAttack(Entity2 target) {
        float damage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE);
        float knockback = (float) this.getAttributeValue(Attributes.ATTACK_KNOCKBACK);
        if (target instanceof LivingEntity) {
            damage += EnchantmentHelper.sumFloatEnchantments(
                    this.getMainHandItem(),
                    ((LivingEntity) target).getCreatureAttribute()
            );
            knockback += (float) EnchantmentHelper.getKnockbackLevel(this);
        }

        int fireAspect = EnchantmentHelper.getFireAspectLevel(this);
        if (fireAspect > 0) {
            target.setOnFire(fireAspect * 4);
        }

        boolean hurt = target.hurt(DamageContext.mobAttack(this), damage);
        if (hurt) {
            if (knockback > 0.0F && target instanceof LivingEntity) {
                ((LivingEntity) target).knockback(
                        knockback
                                * Float.intBitsToFloat((int) (knockbackScaleKey ^ 0x135fe13ba2d6b62fL)),
                        MathHelper.sin(this.getYRot() * Float.intBitsToFloat((int) (degToRadKey ^ 0x135fe13ba2d6b62fL))),
                        -MathHelper.cos(this.getYRot() * Float.intBitsToFloat((int) (degToRadKey ^ 0x135fe13ba2d6b62fL)))
                );
                this.setDeltaMovement(this.getDeltaMovement()
                        .multiply(
                                Double.longBitsToDouble(knockbackSlowdownKey ^ 0x135fe13ba2d6b62fL),
                                1.0,
                                Double.longBitsToDouble(knockbackSlowdownKey ^ 0x135fe13ba2d6b62fL)
                        ));
            }

            // Only a player target can have a raised shield disabled; its active item is passed
            // only while it is using one.
            if (target instanceof PlayerEntity player) {
                this.tryUseShield(player, this.getMainHandItem(), player.isUsingItem() ? player.getActiveItem() : ItemStack.EMPTY);
            }

            doPostHurtEffects(this, target);
            this.setLastHurtMob(target);
        }

        return hurt;
    }

    /**
     * Requires an axe against a raised shield; the chance is a decoded base plus looting level
     * times a decoded scale. On success the shield goes on a 100-tick cooldown and event 30 is
     * broadcast for the player.
     */
    private void tryUseShield(PlayerEntity player, ItemStack weapon, ItemStack blocking) {
        if (!weapon.isEmpty() && !blocking.isEmpty() && weapon.getItem() instanceof AxeItem && blocking.is(Items.shield)) {
            float chance = Float.intBitsToFloat((int) (shieldDisableBaseKey ^ 0xde4556227018405cL))
                    + EnchantmentHelper.getLootingLevel(this) * Float.intBitsToFloat((int) (shieldDisableScaleKey ^ 0xde4556227018405cL));
            if (this.random.nextFloat() < chance) {
                player.getCooldowns().addCooldown(Items.shield, 100);
                this.level.broadcastEntityEvent(player, (byte) 30);
            }
        }
    }

    /**
     * Server side, during day only. The mob burns when brightness is above a decoded threshold, a
     * scaled roll is below twice (brightness minus a decoded offset), it is not wet, in water or
     * in lava, and the sky is visible from its block.
     */
    protected boolean isSunBurnTick() {
        if (this.level.isDay() && !this.level.isClientSide) {
            float brightness = this.getBrightness();
            BlockPos pos = new BlockPos(this.getX(), this.getY(), this.getZ());
            boolean wet = this.isWet() || Entity2.isInWater(this) || this.isInLava();
            return brightness > Float.intBitsToFloat((int) (sunBurnThresholdKey ^ 0x7c47cb86875ea347L))
                    && this.random.nextFloat() * Float.intBitsToFloat((int) (sunBurnRandomKey ^ 0x7c47cb86875ea347L))
                    < (brightness - Float.intBitsToFloat((int) (sunBurnOffsetKey ^ 0x7c47cb86875ea347L)))
                    * 2.0F
                    && !wet
                    && this.level.canSeeSky(pos);
        } else {
            return false;
        }
    }

    @Override
    protected void tickDescent(Tag3<NatureFeature> tag) {
        if (this.getNavigation().isAllowed()) {
            super.tickDescent(tag);
        } else {
            this.setDeltaMovement(
                    this.getDeltaMovement()
                            .add(0.0, Double.longBitsToDouble(sinkSpeedKey ^ 0x4f27f98dcca3ec39L), 0.0)
            );
        }
    }

    /**
     * Empties goalSelector and all brain tasks; targetSelector is left untouched.
     */
    public void resetNavigationState() {
        this.goalSelector.clearGoals();
        this.getBrainCache().clearAllTasks();
    }

    @Override
    protected void dropEquipment() {
        super.dropEquipment();
        this.dropLeash(true, false);
        this.getHandAndArmorItems().forEach(stack -> stack.setCount(0));
    }

    @Override
    @Nullable
    public ItemStack getPickedResult() {
        SpawnEggItem spawnEggItem = SpawnEggItem.byEntityType(getType());
        return spawnEggItem == null ? null : new ItemStack(spawnEggItem);
    }

    /**
     * Invulnerable, recently hurt or younger-than-20-tick mobs never count as isolated. The
     * level's entity list must hold exactly one entity, and the X and Z gaps to it, each reduced
     * by a decoded margin and floored at 0, are squared and summed; the mob is isolated when
     * isPlayerWithinRange rejects that sum.
     */
    private boolean isIsolated() {
        if (this.isInvulnerable()) {
            return false;
        } else if (LivingEntity.getHurtTime(this) > 0) {
            return false;
        } else if (Entity2.getTickCount(this) < 20) {
            return false;
        } else {
            List entities = getPackMembers(this.getLevel());
            if (entities == null) {
                return false;
            } else if (entities.size() != 1) {
                return false;
            } else {
                Entity2 other = (Entity2) entities.get(0);
                double dx = Math.max(
                        Math.abs(this.getX() - other.getX()) - Double.longBitsToDouble(isolationMarginKey ^ 0x29658205779287c0L),
                        0.0
                );
                double dz = Math.max(
                        Math.abs(this.getZ() - other.getZ()) - Double.longBitsToDouble(isolationMarginKey ^ 0x29658205779287c0L),
                        0.0
                );
                return !this.isPlayerWithinRange(dx * dx + dz * dz);
            }
        }
    }

    /**
     * Every entity of a client or server level; null for any other level type, which isIsolated
     * treats as not isolated.
     */
    private List getPackMembers(Level level) {
        Level current = this.getLevel();
        if (current instanceof ClientLevel clientLevel) {
            return clientLevel.getAllEntities();
        }
        if (current instanceof ServerLevel serverLevel) {
            return serverLevel.getAllEntities();
        }
        return null;
    }

    /**
     * Replaces the normal tick: the idle counter gains 1, or 3 for a HostileMonster that is a
     * Raider or stands above a decoded brightness, so such mobs reach the 600-tick threshold in
     * checkDespawn sooner.
     */
    private void tickAlertness() {
        LivingEntity.setUseTicks(this, LivingEntity.getUseTicks(this) + 1);
        if (this instanceof HostileMonster) {
            float brightness = this.getBrightness();
            boolean raider = this instanceof Raider;
            if (brightness > Float.intBitsToFloat((int) (alertBrightnessKey ^ 0xc42d99af113ca47L)) || raider) {
                LivingEntity.setUseTicks(this, LivingEntity.getUseTicks(this) + 2);
            }
        }
    }

    /**
     * XOR with the low 32 bits of xorKey undoes the mask because XOR is its own inverse. Example
     * with low key bits 0b1010: 3 (0b0011) is stored as 0b1001 and reads back as 0b0011.
     */
    public static int getIdleTicks(MobEntity mob) {
        return mob.idleTicks ^ (int) xorKey;
    }

    /**
     * Masks with the same low 32 bits that getIdleTicks removes; write the field only through this
     * method.
     */
    public static void setIdleTicks(MobEntity mob, int val) {
        mob.idleTicks = val ^ (int) xorKey;
    }

    public static int getExperienceValue(MobEntity mob) {
        return mob.experienceValue ^ (int) xorKey;
    }

    public static void setExperienceValue(MobEntity mob, int val) {
        mob.experienceValue = val ^ (int) xorKey;
    }

    /**
     * Only bit 0 of the unmasked value counts, matching writeCanPickUpLoot, which stores 1 or 0.
     */
    public static boolean readCanPickUpLoot(MobEntity mob) {
        return ((mob.canPickUpLootFlag ^ (int) xorKey) & 1) != 0;
    }

    public static void writeCanPickUpLoot(MobEntity mob, boolean val) {
        mob.canPickUpLootFlag = val ? 1 ^ (int) xorKey : 0 ^ (int) xorKey;
    }

    public static boolean readPersistenceRequired(MobEntity mob) {
        return ((mob.persistenceRequiredFlag ^ (int) xorKey) & 1) != 0;
    }

    public void setPersistenceRequired() { setPersistenceRequired(this, true); }

    /**
     * Shared by makePersistent, setPersistentFlag, the no-argument overload and pickup;
     * isPersistent, isPersistentFlag and isPersistenceRequired all read the same bit.
     */
    public static void setPersistenceRequired(MobEntity mob, boolean val) {
        mob.persistenceRequiredFlag = val ? 1 ^ (int) xorKey : 0 ^ (int) xorKey;
    }

    /**
     * The seed is long, so all 64 bits of xorKey are used instead of the low 32.
     */
    public static long getDeathLootTableSeed(MobEntity mob) {
        return mob.deathLootTableSeed ^ xorKey;
    }

    public static void setDeathLootTableSeed(MobEntity mob, long val) {
        mob.deathLootTableSeed = val ^ xorKey;
    }

    public static int getLeashHolderId(MobEntity mob) {
        return mob.leashHolderId ^ (int) xorKey;
    }

    public static void setLeashHolderId(MobEntity mob, int val) {
        mob.leashHolderId = val ^ (int) xorKey;
    }

    /**
     * Unmasks the raw float bits; every home check goes through here because the stored float
     * alone is meaningless.
     */
    public static float getHomeRadiusValue(MobEntity mob) {
        return Float.intBitsToFloat(Float.floatToRawIntBits(mob.homeRadius) ^ (int) xorKey);
    }

    public static void setHomeRadiusValue(MobEntity mob, float val) {
        mob.homeRadius = Float.intBitsToFloat(Float.floatToRawIntBits(val) ^ (int) xorKey);
    }

    static {
        // Seeds are assigned before their keys are derived below, and each key is computed from
        // its seed with the same shared mask.
        dropChanceInitSeed = -2323664263167787229L;
        followRangeSeed = 7135619412829321526L;
        particleSpreadSeed = 7902809440448527847L;
        particleOffsetSeed = 1304937448067279260L;
        pickUpDropMarginSeed = -1405926302856526544L;
        despawnSearchRangeSeed = 6459649631787779950L;
        lookAtHalfSeed = 2459759945397003311L;
        radToDegSeed = 2481051833450062895L;
        yawOffsetSeed = 7071445962726269999L;
        targetHealthScaleSeed = 2124189494464130111L;
        lootingDropBonusSeed = 5314900625045411447L;
        armorEquipChanceSeed = 3577526032075405701L;
        hardArmorStopChanceSeed = 3577526032120704210L;
        armorStopChanceSeed = 3577526032066453535L;
        armorTierUpChanceSeed = 3577526032121081667L;
        mainHandEnchantChanceSeed = 3805227895515533855L;
        mainHandEnchantBaseSeed = 3805227896289382943L;
        armorEnchantChanceSeed = 1037947282361118982L;
        armorEnchantBaseSeed = 1037947281662767366L;
        spawnBonusSpreadSeed = 9130482032579999654L;
        leftHandedChanceSeed = 4691735486296826609L;
        homeRadiusUnsetSeed = 7265841656681987660L;
        homeRadiusResetSeed = 5071404265359993109L;
        homeRadiusNoneSeed = -3561635178836430627L;
        knockbackScaleSeed = 5595457510724506897L;
        degToRadSeed = 5595457510699462436L;
        knockbackSlowdownSeed = 8233773942820939298L;
        shieldDisableBaseSeed = -9169968842694696094L;
        shieldDisableScaleSeed = -9169968842690744401L;
        sunBurnThresholdSeed = 2503759813374017657L;
        sunBurnRandomSeed = 2503759812081123449L;
        sunBurnOffsetSeed = 2503759813369023668L;
        sinkSpeedSeed = 3318068191128779828L;
        isolationMarginSeed = 4011983562386613502L;
        alertBrightnessSeed = 5961136793620572537L;
        alertBrightnessKey = alertBrightnessSeed ^ 0x5ef8efce5f50233eL;
        isolationMarginKey = isolationMarginSeed ^ 0x5ef8efce5f50233eL;
        sinkSpeedKey = sinkSpeedSeed ^ 0x5ef8efce5f50233eL;
        sunBurnOffsetKey = sunBurnOffsetSeed ^ 0x5ef8efce5f50233eL;
        sunBurnRandomKey = sunBurnRandomSeed ^ 0x5ef8efce5f50233eL;
        sunBurnThresholdKey = sunBurnThresholdSeed ^ 0x5ef8efce5f50233eL;
        shieldDisableScaleKey = shieldDisableScaleSeed ^ 0x5ef8efce5f50233eL;
        shieldDisableBaseKey = shieldDisableBaseSeed ^ 0x5ef8efce5f50233eL;
        knockbackSlowdownKey = knockbackSlowdownSeed ^ 0x5ef8efce5f50233eL;
        degToRadKey = degToRadSeed ^ 0x5ef8efce5f50233eL;
        knockbackScaleKey = knockbackScaleSeed ^ 0x5ef8efce5f50233eL;
        homeRadiusNoneKey = homeRadiusNoneSeed ^ 0x5ef8efce5f50233eL;
        homeRadiusResetKey = homeRadiusResetSeed ^ 0x5ef8efce5f50233eL;
        homeRadiusUnsetKey = homeRadiusUnsetSeed ^ 0x5ef8efce5f50233eL;
        leftHandedChanceKey = leftHandedChanceSeed ^ 0x5ef8efce5f50233eL;
        spawnBonusSpreadKey = spawnBonusSpreadSeed ^ 0x5ef8efce5f50233eL;
        armorEnchantBaseKey = armorEnchantBaseSeed ^ 0x5ef8efce5f50233eL;
        armorEnchantChanceKey = armorEnchantChanceSeed ^ 0x5ef8efce5f50233eL;
        mainHandEnchantBaseKey = mainHandEnchantBaseSeed ^ 0x5ef8efce5f50233eL;
        mainHandEnchantChanceKey = mainHandEnchantChanceSeed ^ 0x5ef8efce5f50233eL;
        armorTierUpChanceKey = armorTierUpChanceSeed ^ 0x5ef8efce5f50233eL;
        armorStopChanceKey = armorStopChanceSeed ^ 0x5ef8efce5f50233eL;
        hardArmorStopChanceKey = hardArmorStopChanceSeed ^ 0x5ef8efce5f50233eL;
        armorEquipChanceKey = armorEquipChanceSeed ^ 0x5ef8efce5f50233eL;
        lootingDropBonusKey = lootingDropBonusSeed ^ 0x5ef8efce5f50233eL;
        targetHealthScaleKey = targetHealthScaleSeed ^ 0x5ef8efce5f50233eL;
        yawOffsetKey = yawOffsetSeed ^ 0x5ef8efce5f50233eL;
        radToDegKey = radToDegSeed ^ 0x5ef8efce5f50233eL;
        lookAtHalfKey = lookAtHalfSeed ^ 0x5ef8efce5f50233eL;
        despawnSearchRangeKey = despawnSearchRangeSeed ^ 0x5ef8efce5f50233eL;
        pickUpDropMarginKey = pickUpDropMarginSeed ^ 0x5ef8efce5f50233eL;
        particleOffsetKey = particleOffsetSeed ^ 0x5ef8efce5f50233eL;
        particleSpreadKey = particleSpreadSeed ^ 0x5ef8efce5f50233eL;
        followRangeKey = followRangeSeed ^ 0x5ef8efce5f50233eL;
        dropChanceInitKey = dropChanceInitSeed ^ 0x5ef8efce5f50233eL;
        homeRadiusInitKey = homeRadiusInitSeed ^ 0x5ef8efce5f50233eL;
        // Set after the masked keys but before any instance exists; instance initializers such as
        // idleTicks read it during construction.
        xorKey = ThreadLocalRandom.current().nextLong();
        // Registered against this class so the synced byte gets its own id among the entity's data
        // keys.
        flagsKey = SynchedEntityData.defineId(MobEntity.class, DataSerializers.BYTE);
    }

    protected double entityOffset;
    protected boolean currentlyGlowing;
    protected boolean glowing;
    protected ServerPlayer loveCause;
    protected boolean discardFriction;
    protected boolean dancing;
    protected boolean screaming;
    protected int noActionTime;
    protected boolean excessFood;

    /** Plays the ambient sound now (playIdleSound plays getIdleSound). */
    public void playAmbientSound() {
        this.playIdleSound();
    }

    public void onProjectileHit(Entity2 value) {
    }

    public void playEquipSound(ItemStack value) {
    }

    /**
     * updateAi adds this to game time to pick selector parity; the field starts at 0.
     */
    public double getEntityOffset() {
        return this.entityOffset;
    }

    public void checkEquippedItem(ItemStack value) {
    }

    public void copyPosition(Entity2 value) {
    }

    /**
     * Same masked bit as isPersistent; setPersistentFlag writes it, so convertToType carries it
     * over.
     */
    public boolean isPersistentFlag() {
        return readPersistenceRequired(this);
    }

    /**
     * Returns false here, so isIsolated treats any mob that passes its other checks as isolated.
     */
    public boolean isPlayerWithinRange(double value) {
        return false;
    }

    public static void doPostHurtEffects(MobEntity entity, Entity2 value) {
    }

    public boolean isCurrentlyGlowing() {
        return this.currentlyGlowing;
    }

    public void setGlowing(boolean value) {
        this.glowing = value;
    }

    public void spawnAnim() {
    }

    public void mountVehicle(MobEntity vehicle, boolean arg1) {
    }

    public ServerPlayer getLoveCause() {
        return this.loveCause;
    }

    public void resetLove() {
    }

    /**
     * Goes through getNavigation, so a rider reports whether its vehicle's path is done.
     */
    public boolean isNavigationDone() {
        return this.getNavigation().isDone();
    }

    public void setDiscardFriction(boolean value) {
        this.discardFriction = value;
    }

    /**
     * Another reader of the persistence bit, the same as isPersistent.
     */
    public boolean isPersistenceRequired() {
        return readPersistenceRequired(this);
    }

    public boolean isMaxGroupSizeReached(int value) {
        return false;
    }

    public boolean isDancing() {
        return this.dancing;
    }

    public void performRangedAttack(Entity2 value) {
    }

    public boolean isScreaming() {
        return this.screaming;
    }

    /**
     * Writes the persistence bit through the masked setter; false clears it, unlike
     * makePersistent.
     */
    public void setPersistentFlag(boolean value) {
        setPersistenceRequired(this, value);
    }

    public void setProgress(int level) {
    }

    /** The ambient sound under the name most mobs override; getIdleSound (what the ambient timer plays) asks it. */
    protected IdentifierHolder getAmbientSound() {
        return null;
    }

    public boolean canBreed(PlayerEntity player) {
        return false;
    }

    public Vec32 getRenderOffset(float partialTicks) {
        return Vec32.ZERO;
    }

    public boolean isPushedByFluid() {
        return false;
    }

    public SoundSource getSoundCategory() {
        return this.getSoundSource();
    }

    protected boolean canBeAffected() {
        return false;
    }

    protected void collideWithEntities() {
    }

    public double getMoveSpeed2() {
        return 0.0D;
    }

    protected void playStepSound(BlockPos pPos, CachedBlockState pState) {
    }

    public void pickUpItem(CachedBlockState bst, Vec32 vec3) {
    }

    /** A melee hit on the target (attack damage, knockback, fire aspect). */
    public boolean doHurtTarget(Entity2 target) {
        return this.tryAttack(target);
    }

    protected IdentifierHolder getHurtSound() {
        return null;
    }

    protected boolean canRandomSwim() {
        return false;
    }

    public ItemStack getBucketItemStack() {
        return ItemStack.EMPTY;
    }

    protected IdentifierHolder getFlopSound() {
        return null;
    }

    protected IdentifierHolder getAmbientSound2() {
        return null;
    }

    /** The flap itself (its sound, the next flap mark): run by updateBoss on the ticks isFlapping is true. */
    protected void updateWingRot() {
    }

    protected boolean updateActiveItem() {
        return false;
    }

    protected IdentifierHolder getAmbientSoundAlt() {
        return null;
    }

    public boolean canBeLeashed() {
        return false;
    }

    public void performRangedAttack(LivingEntity target, float flightTime) {
    }

    /** On the tick a flying mob flaps (isFlapping), its flap hook (updateWingRot) runs; only the dragon's living tick calls this. */
    protected void updateBoss() {
        if (this.isFlapping()) {
            this.updateWingRot();
        }
    }

    public boolean isPushableByEntities() {
        return false;
    }

    protected boolean isIgnoredEntity(Entity2 entity) {
        return false;
    }

    /**
     * Delegates entirely to canAttack.
     */
    public boolean isValidTarget(LivingEntity entity) {
        return this.canAttack(entity);
    }

    public void baseTick2() {
    }

    protected boolean isSunSensitive() {
        return false;
    }

    protected IdentifierHolder getStepSound() {
        return null;
    }

    public void setPosition() {
    }

    protected ResourceLocation getAttackCooldownTicks() {
        return null;
    }

    protected boolean isFlapping() {
        return false;
    }

    public Container getContainer() {
        return null;
    }

    protected Brain.Provider<?> makeBrainCodec() {
        return this.brainProvider();
    }

    public void setChargingCrossbow(boolean bl) {
    }

    public void resetUseTicks() {
    }

    public void shootCrossbowProjectile(LivingEntity target, ItemStack crossbow, AbstractProjectile projectile, float angle) {
    }

    public boolean canAttackEntity(Entity2 arg, boolean bl) {
        return false;
    }

    public double getWalkSpeed() {
        return 0.0D;
    }

    public boolean shouldMoveTowardsTarget(double distance) {
        return false;
    }

    protected void tickAge() {
    }

    protected void applyPickUp(ItemEntity itemEntity) {
    }

    public int getExperienceReward() {
        return 0;
    }

    public boolean isLeashable() {
        return false;
    }

    protected BodyRotationControl createBodyControl() {
        return null;
    }

    protected AxisAlignedBox makeBoundingBox() {
        return null;
    }

    /**
     * Pitch limit under this name; delegates to getMaxHeadPitch so overriding that one changes
     * both.
     */
    public int getMaxHeadXRot() {
        return this.getMaxHeadPitch();
    }

    /**
     * Yaw limit under this name; delegates to getMaxHeadYaw.
     */
    public int getMaxHeadYRot() {
        return this.getMaxHeadYaw();
    }

    public void tickMovement() {
    }

    public Vec32 getLeashOffset() {
        return Vec32.ZERO;
    }

    public void onRespawn() {
    }

    public double getMountedHeightOffset() {
        return 0.0D;
    }

    protected float getStandingEyeHeight() {
        return 0.0F;
    }

    protected IdentifierHolder getDeathSound(DamageContext source) {
        return null;
    }

    public void enchantWeapon(int wave, boolean isCaptain) {
    }

    public boolean isPowered() {
        return false;
    }

    protected boolean canAttackEntity(Entity2 entity) {
        return false;
    }

    public IdentifierHolder getAttackTarget() {
        return null;
    }

    public void updateConversion() {
    }

    protected void onHurt(DamageContext damageSourceIn, int damageAmountIn, boolean cancellable) {
    }

    public int getNoActionTime() {
        return this.noActionTime;
    }

    public void interactWith(ServerLevel level, MobEntity partner, long gameTime) {
    }

    public boolean hasExcessFood() {
        return this.excessFood;
    }

    public boolean wantsMoreFood() {
        return false;
    }
}
