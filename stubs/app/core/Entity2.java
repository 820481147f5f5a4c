// Stand-in for the base game's entity base class (host class, not rebuilt).
package app.core;

import java.util.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public abstract class Entity2 implements Actor {
    private static int nextId;

    protected final EntityType<?> type;
    public Level level;
    protected final Random random = new Random();
    protected final Random randomSource = this.random;
    protected final SynchedEntityData entityData;
    protected int id = ++nextId;
    protected UUID uuid = UUID.randomUUID();
    protected double x;
    protected double y;
    protected double z;
    protected double prevX;
    protected double prevY;
    protected double prevZ;
    protected float yRot;
    protected float xRot;
    protected Vec32 deltaMovement = Vec32.ZERO;
    protected AxisAlignedBox boundingBox = new AxisAlignedBox(0, 0, 0, 0, 0, 0);
    protected boolean onGround;
    protected boolean horizontalCollision;
    protected boolean hasImpulse;
    protected boolean blocksBuilding;
    protected float stepHeight;
    protected static final org.apache.logging.log4j.Logger LOGGER = org.apache.logging.log4j.LogManager.getLogger();
    protected float fallDistance;
    protected float fallAmount;
    protected boolean inLava;
    protected boolean onFire;
    protected boolean inPowderSnow;
    protected int invulnerableTime;
    protected int invulnerableTicks;
    protected int tickCount;
    protected boolean removed;
    protected RemovalReason removalReason;
    protected boolean spectator;
    protected boolean collidable;
    protected boolean sprinting;
    protected boolean shiftKeyDown;
    protected final List<Entity2> passengers = new ArrayList<>();
    protected Entity2 vehicle;
    protected final Set<String> tags = new HashSet<>();
    protected Pose pose = Pose.STANDING;

    /**
     * Defines no synced values before defineSynchedData, unlike the base game, which first defines
     * shared flags, air, custom name, silent, no-gravity, pose and frozen ticks, and sizes the
     * entity from its type.
     */
    public Entity2(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.entityData = new SynchedEntityData(this);
        this.defineSynchedData();
    }

    protected void defineSynchedData() {
    }

    public EntityType<?> getType() {
        return this.type;
    }

    public Level getLevel() {
        return this.level;
    }

    public SynchedEntityData getEntityData() {
        return this.entityData;
    }

    public Random getRandom() {
        return this.random;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public double getX() {
        return this.x;
    }

    public double getY(double scale) {
        return this.getY() + this.getBbHeight() * scale;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    public double getEyeY() {
        return this.y + this.getEyeHeight();
    }

    public Vec32 position() {
        return new Vec32(this.x, this.y, this.z);
    }

    public Vec32 getEyePosition() {
        return new Vec32(this.x, this.getEyeY(), this.z);
    }

    public BlockPos blockPosition() {
        return new BlockPos(this.x, this.y, this.z);
    }

    public BlockPos getBlockPos() {
        return this.blockPosition();
    }

    /**
     * Stores the coordinates only, whereas the base game's setPos also moves the bounding box to
     * the new spot.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    protected int widthPixels;
    protected int heightPixels;
    public static void setWidthPixels(Entity2 entity, int value) { entity.widthPixels = value; }
    public static void setHeightPixels(Entity2 entity, int value) { entity.heightPixels = value; }

    /** Moves the position only (no bounding-box update in the stand-in either). */
    public void setPosRaw(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void syncPosition(double x, double y, double z) {
        this.setPos(x, y, z);
    }

    public float getYRot() {
        return this.yRot;
    }

    public float getXRot() {
        return this.xRot;
    }

    public Vec32 getDeltaMovement() {
        return this.deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.deltaMovement = new Vec32(x, y, z);
    }

    public void setDeltaMovement(Vec32 motion) {
        this.deltaMovement = motion;
    }

    public AxisAlignedBox getBoundingBox() {
        return this.boundingBox;
    }

    public AxisAlignedBox getLookOrigin() {
        return this.boundingBox;
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec32 pos) {
        return this.distanceToSqr(pos.x, pos.y, pos.z);
    }

    public double distanceToSqr(Entity2 other) {
        return this.distanceToSqr(other.x, other.y, other.z);
    }

    public float distanceTo(Entity2 other) {
        return (float) Math.sqrt(this.distanceToSqr(other));
    }

    public boolean isOnGround() {
        return this.onGround;
    }

    public boolean isRemoved() {
        return this.removed;
    }

    public boolean isAlive() {
        return !this.removed;
    }

    /**
     * Overwrites any earlier reason and leaves riders and vehicle alone; the base game keeps the
     * first reason, unseats passengers, leaves a vehicle when the reason destroys, and tells the
     * level.
     */
    public void remove(RemovalReason reason) {
        this.removed = true;
        this.removalReason = reason;
    }

    public void discard() {
        this.remove(RemovalReason.DISCARDED);
    }

    public boolean isSpectator() {
        return this.spectator;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    public boolean ignoreExplosion() {
        return false;
    }

    public boolean isImmobile() {
        return false;
    }

    public boolean isFallFlying() {
        return false;
    }

    public boolean canStartFallFlying() {
        return false;
    }

    public boolean isExempt() {
        return false;
    }

    public boolean entityDataRequiresOperator() {
        return false;
    }

    /**
     * Does not mark the entity hurt, while the base game's base entity calls markHurt unless it is
     * invulnerable to the source, and still returns false.
     */
    public boolean hurt(DamageContext source, float amount) {
        return false;
    }

    /**
     * Passes nothing on, whereas the base game's version hands the same fall to each passenger
     * before returning false.
     */
    public boolean causeFallDamage(float distance, float damageMultiplier, DamageContext source) {
        return false;
    }

    /** Told that this entity killed the given one (on a server level). */
    public void killed(ServerLevel level, LivingEntity killed) {
    }

    public void animateHurt() {
    }

    public void handleEntityEvent(byte status) {
    }

    protected void applyFallDamage() {
    }

    protected void checkFallDamage(double heightDifference, boolean onGround, CachedBlockState landedState, BlockPos landedPosition) {
    }

    public void tick() {
        this.baseTick();
    }

    /**
     * In the base game the level raises tickCount before calling tick, and baseTick handles fire,
     * fluids, portals and freezing instead.
     */
    public void baseTick() {
        this.tickCount++;
    }

    public void tickSuffocation() {
    }

    protected float getSpeedMultiplier() {
        return 1.0F;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public void setShiftKeyDown() {
    }

    public void setSleeping(boolean sleeping) {
    }

    protected void addAdditionalSaveData(NbtCompound tag) {
    }

    protected void readAdditionalSaveData(NbtCompound tag) {
    }

    /**
     * Writes only the subclass data, while the base game first saves position, motion, rotation,
     * fall distance, fire, air, ground state, UUID and name.
     */
    public NbtCompound writeNbt(NbtCompound tag) {
        this.addAdditionalSaveData(tag);
        return tag;
    }

    /**
     * Likewise reads only the subclass data, where the base game restores those common fields
     * first.
     */
    public void readNbt(NbtCompound tag) {
        this.readAdditionalSaveData(tag);
    }

    public List<Entity2> getPassengers() {
        return this.passengers;
    }

    public boolean isPassenger() {
        return this.vehicle != null;
    }

    public boolean isPassengerOf(Entity2 other) {
        return this.vehicle == other;
    }

    /**
     * Always succeeds, ignores force and stays in any earlier vehicle's passenger list; the base
     * game refuses itself or a vehicle that will not take it, and leaves a previous vehicle first.
     */
    public boolean startRiding(Entity2 vehicle, boolean force) {
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public boolean startRiding(Entity2 vehicle) {
        return this.startRiding(vehicle, false);
    }

    public boolean isInLava() {
        return this.inLava;
    }

    public void stopRiding() {
        if (this.vehicle != null) {
            this.vehicle.passengers.remove(this);
            this.vehicle = null;
        }
    }

    public void pushWithEntity(Entity2 other) {
    }

    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        this.setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void lerpHeadTo(float yHeadRot, int steps) {
    }

    public float getInterpolatedSwing(float partialTicks) {
        return 0.0F;
    }

    protected void initDataValues() {
    }

    public float getHeadRotation() {
        return this.yRot;
    }

    public void setHeadYaw(float headYaw) {
    }

    public void setBodyYaw(float bodyYaw) {
    }

    public void onSyncedDataUpdated(EntityDataKey<?> key) {
    }

    public Packet<?> getAddEntityPacket() {
        return null;
    }

    public BoxSize getEyeSizeForPose(Pose pose) {
        return this.type.getDimensions();
    }

    protected float getEyeHeight(Pose pose, BoxSize size) {
        return BoxSize.getHeight(size) * 0.85F;
    }

    public Pose getPose() {
        return this.pose;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
    }

    public boolean canDropEquipment() {
        return false;
    }

    public boolean hasInvisibleArmor() {
        return false;
    }

    public Iterable<ItemStack> getHandAndArmorItems() {
        return new ArrayList<>();
    }

    public void setItemBySlot(EquipmentSlot slot, ItemStack stack) {
    }

    public void emitGameEvent(GameEvent event) {
    }

    public Set<String> getTags() {
        return this.tags;
    }

    public static boolean isCollidable(Entity2 entity) {
        return entity.collidable;
    }

    public static void setBlocksBuilding(Entity2 entity, boolean value) {
        entity.blocksBuilding = value;
    }

    public static void setStepHeight(Entity2 entity, float value) {
        entity.stepHeight = value;
    }

    public static float getFallDistance(Entity2 entity) {
        return entity.fallDistance;
    }

    public static void setFallAmount(Entity2 entity, float value) {
        entity.fallAmount = value;
    }


    public static boolean isOnFire(Entity2 entity) {
        return entity.onFire;
    }

    public static boolean isInPowderSnow(Entity2 entity) {
        return entity.inPowderSnow;
    }

    public static int getInvulnerableTime(Entity2 entity) {
        return entity.invulnerableTime;
    }

    public static void setInvulnerableTime(Entity2 entity, int value) {
        entity.invulnerableTime = value;
    }

    public static int getInvulnerableTicks(Entity2 entity) {
        return entity.invulnerableTicks;
    }

    public static void setInvulnerableTicks(Entity2 entity, int value) {
        entity.invulnerableTicks = value;
    }

    public static int getTickCount(Entity2 entity) {
        return entity.tickCount;
    }

    /** Touched a portal block at pos (the stand-in travels nowhere). */
    public void handleInsidePortal(BlockPos pos) {
    }

    public void setSilent(boolean value) {
        this.silent = value;
    }

    public void gameEvent(GameEvent event, @javax.annotation.Nullable Entity2 source, BlockPos pos) {
        if (this.level != null) {
            this.level.gameEvent(source, event, pos);
        }
    }

    /** The type id written under "id" when this entity is saved; null for a type that is not saved. */
    @javax.annotation.Nullable
    public String getEncodeId() {
        EntityType<?> type = this.getType();
        ResourceLocation key = type == null ? null : EntityType.getKey(type);
        return type != null && type.canSerialize() && key != null ? key.toString() : null;
    }

    public NbtCompound saveWithoutId(NbtCompound tag) {
        return this.writeNbt(tag);
    }

    /** Dust kicked up by running (the stand-in shows none). */
    public void spawnSprintParticle() {
    }

    protected ListTag newDoubleList(double... values) {
        ListTag list = new ListTag();
        for (double value : values) {
            list.add(list.size(), DoubleTag.of(value));
        }
        return list;
    }

    public static void setTickCount(Entity2 entity, int value) {
        entity.tickCount = value;
    }

    public static boolean hasVehicle(Entity2 entity) {
        return entity.vehicle != null;
    }

    public static void setHasImpulse(Entity2 entity, boolean value) {
        entity.hasImpulse = value;
    }

    public static boolean isOnGround(Entity2 entity) {
        return entity.onGround;
    }

    public static double getPrevX(Entity2 entity) {
        return entity.prevX;
    }

    public static double getPrevY(Entity2 entity) {
        return entity.prevY;
    }

    public static double getPrevZ(Entity2 entity) {
        return entity.prevZ;
    }

    public static double getXo(Entity2 entity) {
        return entity.prevX;
    }

    public static double getYo(Entity2 entity) {
        return entity.prevY;
    }

    public static double getZo(Entity2 entity) {
        return entity.prevZ;
    }

    public static boolean hasHorizontalCollision(Entity2 entity) {
        return entity.horizontalCollision;
    }

    public static float getPrevYaw(Entity2 entity) {
        return entity.yRotO;
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK,
        UNLOADED_WITH_PLAYER,
        CHANGED_DIMENSION;

        /** Killed and discarded entities are gone for good. */
        public boolean shouldDestroy() {
            // CHANGED_DIMENSION gives false here, whereas in the base game it counts as destroyed,
            // like KILLED and DISCARDED.
            return this == KILLED || this == DISCARDED;
        }

    }

    public enum MovementEmission {
        NONE,
        SOUNDS,
        EVENTS,
        ALL
    }

    public void initLiving() {}
    protected float randomSpeed;
    public void setRandomSpeed(float value) { this.randomSpeed = value; }
    protected boolean inFluidForFall;
    public boolean isInFluidForFall() { return this.inFluidForFall; }
    /**
     * Leaves the fire burning, while the base game sets the remaining fire ticks to 0.
     */
    public void extinguish() {}
    protected void tickDeath() {}
    protected boolean suffocating;
    public boolean isSuffocating() { return this.suffocating; }
    protected int airSupply;
    public int getAirSupply() { return this.airSupply; }
    public void setAirSupply(int value) { this.airSupply = value; }
    public Entity2 getVehicle() { return this.vehicle; }
    public void onDismount() {}
    protected int maxAirSupply;
    public int getMaxAirSupply() { return this.maxAirSupply; }
    protected boolean inWaterOrRain;
    public boolean isInWaterOrRain() { return this.inWaterOrRain; }
    public void playExtinguishSound() {}
    public void updateDamageBlocker() {}
    protected boolean inWater;
    public boolean isInWater() { return this.inWater; }
    public boolean isInFluid() { return this.inWater; }
    protected boolean swimming;
    public boolean isSwimming() { return this.swimming; }
    public void setSwimming(boolean swimming) { this.swimming = swimming; }
    public void doEnchantDamageEffects(LivingEntity attacker, Entity2 target) {}
    /** A chat message sent to this entity as a command source; entities other than players ignore it. */
    public void sendMessage(Component message, UUID sender) {}
    public boolean isInLiquid() { return this.inWater || this.inLava; }
    protected float bbWidth;
    public float getBbWidth() { return this.bbWidth; }
    /**
     * Plays nothing, whereas the base game plays the sound at the entity unless it is silent.
     */
    public void playSound(IdentifierHolder sound, float volume, float pitch) {}
    public void playSound(IdentifierHolder sound, float volume) { this.playSound(sound, volume, 1.0F); }
    public AttributeInstance getAttribute(XorValue value) { return null; }
    /** The block the entity stands on. */
    public CachedBlockState getBlockStateOn() { return this.level.getBlockState(this.getPosBelow()); }
    protected double ticksFrozen;
    public double getTicksFrozen() { return this.ticksFrozen; }
    protected float speedMultiplierFactor;
    public float getSpeedMultiplierFactor() { return this.speedMultiplierFactor; }
    public void gameEvent(GameEvent value) {}
    public CommandSource createCommandSourceStack() { return null; }
    public void gameEvent(GameEvent event, Entity2 source) {}
    public void gameEvent(GameEvent event, BlockPos pos) {}
    /** The block position of its eyes. */
    public BlockPos getEyeBlockPosition() { return new BlockPos(this.getX(), this.getEyeY(), this.getZ()); }
    protected String scoreboardName;
    public String getScoreboardName() { return this.scoreboardName; }
    /**
     * Stores nothing, and getSharedFlag always answers false, while the base game keeps these
     * flags as bits of one synced byte.
     */
    public void setSharedFlag(int flag, boolean value) {}
    public boolean moveToBed(BlockPos value) { return false; }
    protected boolean invisible;
    public boolean isInvisible() { return this.invisible; }
    /**
     * Returns 0 here, as getRandomZ does; the base game gives x plus the width times a random
     * number in -value..value, e.g. width 0.6 and value 1 give x−0.6 to x+0.6.
     */
    public double getRandomX(double value) { return 0.0D; }
    protected double randomY;
    public double getRandomY() { return this.randomY; }
    public double getRandomZ(double value) { return 0.0D; }
    public void setInvisible(boolean value) { this.invisible = value; }
    public boolean getSharedFlag(int value) { return false; }
    protected boolean discrete;
    public boolean isDiscrete() { return this.discrete; }
    protected float armorCoverPercentage;
    public float getArmorCoverPercentage() { return this.armorCoverPercentage; }
    protected boolean invulnerable;
    public boolean isInvulnerable() { return this.invulnerable; }
    /**
     * Always false, whereas the base game is true for a removed entity, or for an invulnerable one
     * unless the source is out-of-world or a creative player.
     */
    public boolean isInvulnerableTo(DamageContext value) { return false; }
    protected LivingEntity target;
    public void setTarget(LivingEntity value) { this.target = value; }
    protected float soundVolume;
    protected float getSoundVolume() { return this.soundVolume; }
    public boolean canShieldBlock() { return false; }
    public Vec32 getViewVector(float value) { return Vec32.ZERO; }
    protected boolean silent;
    public boolean isSilent() { return this.silent; }
    protected LivingEntity killCredit;
    public LivingEntity getKillCredit() { return this.killCredit; }
    protected Component customName;
    public boolean hasCustomName() { return this.customName != null; }
    public Component getCustomName() { return this.customName; }
    public void setCustomName(Component value) { this.customName = value; }
    protected boolean customNameVisible;
    public boolean isCustomNameVisible() { return this.customNameVisible; }
    public void setCustomNameVisible(boolean value) { this.customNameVisible = value; }
    protected boolean alwaysExperienceDropper;
    public boolean isAlwaysExperienceDropper() { return this.alwaysExperienceDropper; }
    /** The block at the entity's feet. */
    public CachedBlockState getFeetBlockState() { return this.level.getBlockState(this.blockPosition()); }
    public int calcHitIndex(float distance, float damageMultiplier) { return 0; }
    public void addLandingParticles() {}
    protected float bbHeight;
    public float getBbHeight() { return this.bbHeight; }
    /** Whether this is a baby: ageable mobs (their age), zombies, piglins and armor stands say so for themselves; others are grown. */
    public boolean isUsingItemFreely() { return false; }
    public void dismountTo(double x, double y, double z) {}
    protected float blockJumpFactor;
    public float getBlockJumpFactor() { return this.blockJumpFactor; }
    public boolean isSprinting() { return this.sprinting; }
    protected boolean controlledByLocalInstance;
    public boolean isControlledByLocalInstance() { return this.controlledByLocalInstance; }
    /**
     * Keeps the fall distance, while the base game sets it to 0.
     */
    public void resetFallDistance() {}
    /** Out-of-world check of the tick (the stand-in does nothing). */
    protected void updateInWaterState() {}
    /** Portal handling of the tick (the stand-in does nothing). */
    protected void handleInsideBlocks() {}
    /** Lava damage of the tick (the stand-in does nothing). */
    protected void applyBoost() {}
    public static void addVelocityX(Entity2 entity, float value) { entity.deltaX = value; }
    protected boolean affectedByFluids = true;
    public boolean isAffectedByFluids() { return this.affectedByFluids; }
    public boolean canStandOn(Block2 value) { return false; }
    /** Adds the input (sideways, up, forward; cut to length 1) scaled by the speed and turned by the yaw to the delta movement. */
    public void moveRelative(float speed, Vec32 input) {
        double length = input.lengthSquared();
        if (length < 1.0E-7D) {
            return;
        }
        Vec32 move = (length > 1.0D ? input.normalize() : input).scale(speed);
        double sin = Math.sin(this.getYRot() * Math.PI / 180.0D);
        double cos = Math.cos(this.getYRot() * Math.PI / 180.0D);
        this.setDeltaMovement(this.getDeltaMovement().add(move.x * cos - move.z * sin, move.y, move.z * cos + move.x * sin));
    }
    protected Vec32 velocity;
    public void setVelocity(Vec32 value) { this.velocity = value; }
    /**
     * Always false, whereas the base game checks that the box moved by the offset hits no block
     * and holds no liquid.
     */
    public boolean isFree(double dx, double dy, double dz) { return false; }
    public void setVelocityComponents(double x, double y, double z) {}
    public float getFluidHeight(Tag3.IdentifiedTag<NatureFeature> value) { return 0.0F; }
    protected double fluidJumpThreshold;
    public double getFluidJumpThreshold() { return this.fluidJumpThreshold; }
    protected boolean noGravity;
    public boolean isNoGravity() { return this.noGravity; }
    protected Vec32 lookAngle;
    public Vec32 getLookAngle() { return this.lookAngle; }
    /** The block under the entity's feet. */
    public BlockPos getPosBelow() { return new BlockPos(this.x, this.y - 0.5D, this.z); }
    protected boolean deadOrDying2;
    public boolean isDeadOrDying2() { return this.deadOrDying2; }
    protected Entity2 lastAttackedEntity;
    public void setLastAttackedEntity(Entity2 value) { this.lastAttackedEntity = value; }
    public void updateHandSwing() {}
    protected boolean inBed;
    public boolean checkBedExists() { return this.inBed; }
    public static void setPrevYaw(Entity2 entity, float value) { entity.yRotO = value; }
    public static void setPrevPitch(Entity2 entity, float value) { entity.xRotO = value; }
    public void setPitch(float value) { this.xRot = value; }
    protected boolean interpolating;
    public boolean isInterpolating() { return this.interpolating; }
    public void setPosition(double x, double y, double z) {}
    public void setRot(float yRot, float xRot) {}
    public void setVelocity(double x, double y, double z) {}
    protected boolean fluidJumpHeld;
    public boolean isFluidJumpHeld() { return this.fluidJumpHeld; }
    public void swimUp(Tag3.IdentifiedTag<NatureFeature> value) {}
    protected void tickJumpMovement() {}
    public void updateSwimming() {}
    protected boolean wetInWeather;
    public boolean isWetInWeather() { return this.wetInWeather; }
    public boolean canFreeze() { return false; }
    protected Entity2 lastRidden;
    public void setLastRidden(Entity2 value) { this.lastRidden = value; }
    public void clearSpectatorState() {}
    protected boolean sleepingCheck;
    public boolean isSleepingCheck() { return this.sleepingCheck; }
    /**
     * Only sets the position, while the base game, on a server level, also loads the target chunk
     * and moves passengers along.
     */
    public void teleportTo(double x, double y, double z) { this.setPos(x, y, z); }
    public void setYRot(float value) { this.yRot = value; }
    public void setXRot(float value) { this.xRot = value; }
    public ItemSource2 getSlotEntry(int value) { return null; }
    /**
     * Does nothing here, so moveTo(Vec32) does nothing either; the base game sets the position and
     * angles and copies them into the previous-tick fields.
     */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {}
    protected float maxUpStep;
    public static void setMaxUpStep(Entity2 entity, float value) { entity.maxUpStep = value; }
    protected boolean exactlyOnePlayerPassenger;
    public boolean hasExactlyOnePlayerPassenger() { return this.exactlyOnePlayerPassenger; }
    public void save(NbtCompound value) {}
    public void setOnFire(int seconds) { this.onFire = seconds > 0; }
    public static boolean isInWater(Entity2 entity) { return entity.inWater; }
    public static float getStepHeight(Entity2 entity) { return entity.stepHeight; }
    protected float width;
    public float getWidth() { return this.width; }
    public int getBlockX() { return (int) Math.floor(this.getX()); }
    public int getBlockY() { return (int) Math.floor(this.getY()); }
    /** The render-distance scale of entities (a client option in the host). */
    public float getViewScale() { return 1.0F; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public int getBlockZ() { return (int) Math.floor(this.getZ()); }
    public static double getXOld(Entity2 entity) { return entity.prevX; }
    public static double getYOld(Entity2 entity) { return entity.prevY; }
    public static double getZOld(Entity2 entity) { return entity.prevZ; }
    protected boolean locallyControlled;
    public boolean isLocallyControlled() { return this.locallyControlled; }
    protected int hurtCooldown;
    public static void setHurtCooldown(Entity2 entity, int value) { entity.hurtCooldown = value; }
    protected boolean noPhysics;
    public static boolean hasNoPhysics(Entity2 entity) { return entity.noPhysics; }
    protected boolean minorHorizontalCollision;
    public static boolean hasMinorHorizontalCollision(Entity2 entity) { return entity.minorHorizontalCollision; }
    protected boolean inPortal;
    public static boolean isInPortal(Entity2 entity) { return entity.inPortal; }
    public static void setInPortal(Entity2 entity, boolean value) { entity.inPortal = value; }
    protected float height;
    public float getHeight() { return this.height; }
    public float getViewYRot(float value) { return 0.0F; }
    public float getViewXRot(float value) { return 0.0F; }
    /** The height the camera eases to above the entity's feet: its eyes. */
    public double getZoomTarget() { return this.getEyeHeight(); }
    public static void setOldX(Entity2 entity, double value) { entity.prevX = value; }
    public static void setOldZ(Entity2 entity, double value) { entity.prevZ = value; }
    protected float yRotO;
    public static void setYRotO(Entity2 entity, float value) { entity.yRotO = value; }
    protected double myRidingOffset;
    public double getMyRidingOffset() { return this.myRidingOffset; }
    public static void setNoPhysics(Entity2 entity, boolean value) { entity.noPhysics = value; }
    /**
     * Pushes nothing, whereas the base game moves two overlapping entities apart unless one rides
     * the other.
     */
    public void push(Entity2 value) {}
    public static float getYRotO(Entity2 entity) { return entity.yRotO; }
    protected Entity2 rootVehicle;
    public Entity2 getRootVehicle() { return this.rootVehicle; }
    public static void setPreviousYRot(Entity2 entity, float value) { entity.yRotO = value; }
    public static void setPreviousXRot(Entity2 entity, float value) { entity.xRotO = value; }
    public static float getPreviousXRot(Entity2 entity) { return entity.xRotO; }
    public static float getPreviousYRot(Entity2 entity) { return entity.yRotO; }
    public boolean isPassengerOfSameVehicle(Entity2 value) { return false; }
    public boolean canBeHitBy(Level level, BlockPos pos) { return false; }
    protected float deltaX;
    public static float getDeltaX(Entity2 entity) { return entity.deltaX; }
    protected float deltaZ;
    public static float getDeltaZ(Entity2 entity) { return entity.deltaZ; }
    protected float xRotO;
    public static void setXRotO(Entity2 entity, float value) { entity.xRotO = value; }
    public static void markHit(Entity2 entity, boolean value) {}
    protected int fireTicks;
    public int getFireTicks() { return this.fireTicks; }
    protected int secondsOnFire;
    /**
     * Keeps the seconds in a field of its own, so fire ticks do not change; the base game raises
     * remainingFireTicks to seconds × 20, e.g. 8 s gives 160 ticks.
     */
    public void setSecondsOnFire(int value) { this.secondsOnFire = value; }
    public void setFireTicks(int value) { this.fireTicks = value; }
    public static void setPrevX(Entity2 entity, double value) { entity.prevX = value; }
    public static void setPrevY(Entity2 entity, double value) { entity.prevY = value; }
    public static void setPrevZ(Entity2 entity, double value) { entity.prevZ = value; }
    public boolean canBeCollidedWith() { return false; }
    public boolean canBePushed() { return false; }
    public boolean hasPassenger(Entity2 value) { return false; }
    public boolean hasPassengerMatching(java.util.function.Predicate<Entity2> predicate) { return this.getPassengers().stream().anyMatch(predicate); }
    protected IdentifierHolder getSwimSplashSound() { return SoundEvents.SPLASH; }
    protected double packetX, packetY, packetZ;
    public void setPacketCoordinates(double x, double y, double z) { this.packetX = x; this.packetY = y; this.packetZ = z; }
    protected float yHeadRot;
    public float getYHeadRot() { return this.yHeadRot; }
    protected float yBodyRot;
    public void setYBodyRot(float value) { this.yBodyRot = value; }
    public static float getPrevYRot(Entity2 entity) { return entity.yRotO; }
    public void setYHeadRot(float value) { this.yHeadRot = value; }
    public static void setFallDistance(Entity2 entity, float value) { entity.fallDistance = value; }
    protected float flyDistance;
    public static float getFlyDistance(Entity2 entity) { return entity.flyDistance; }
    protected double ridingOffset;
    public double getRidingOffset() { return this.ridingOffset; }
    protected boolean stuck;
    public static boolean isStuck(Entity2 entity) { return entity.stuck; }
    public static void setOnGround(Entity2 entity, boolean value) { entity.onGround = value; }
    protected boolean flopping;
    public static void setFlopping(Entity2 entity, boolean value) { entity.flopping = value; }
    public static void setInWater(Entity2 entity, boolean value) { entity.inWater = value; }
    protected float multiplier;
    public static void setMultiplier(Entity2 entity, float value) { entity.multiplier = value; }
    protected float bodyScale;
    public static void setBodyScale(Entity2 entity, float value) { entity.bodyScale = value; }
    protected boolean noCulling;
    public static void setNoCulling(Entity2 entity, boolean value) { entity.noCulling = value; }
    public static void setXo(Entity2 entity, double value) { entity.prevX = value; }
    public static void setYo(Entity2 entity, double value) { entity.prevY = value; }
    public static void setZo(Entity2 entity, double value) { entity.prevZ = value; }
    public static void setXOld(Entity2 entity, double value) { entity.prevX = value; }
    public static void setYOld(Entity2 entity, double value) { entity.prevY = value; }
    public static void setZOld(Entity2 entity, double value) { entity.prevZ = value; }
    /**
     * Leaves the motion as it is, so push(Vec32) does too; the base game adds the offset to the
     * delta movement and marks an impulse.
     */
    public void push(double x, double y, double z) {}
    protected Team team;
    public Team getTeam() { return this.team; }
    public static void markPosChanged(Entity2 entity, boolean value) {}
    /**
     * Nothing happens, whereas the base game sets the entity on fire for 8 seconds unless it is
     * already burning, and deals 5 lightning damage.
     */
    public void thunderHit(ServerLevel level, LightningCloud lightning) {}
    public void updateRiding() {}
    protected void collideWith(Entity2 value) {}
    public void addVelocity(double x, double y, double z) {}
    protected boolean moving;
    public static boolean isMoving(Entity2 entity) { return entity.moving; }
    protected LivingEntity lastHurtByMob;
    public LivingEntity getLastHurtByMob() { return this.lastHurtByMob; }
    protected double posX;
    public static void setPosX(Entity2 entity, double value) { entity.posX = value; }
    protected double posY;
    public static void setPosY(Entity2 entity, double value) { entity.posY = value; }
    protected double posZ;
    public static void setPosZ(Entity2 entity, double value) { entity.posZ = value; }
    protected int size;
    public static void setSize(Entity2 entity, int value) { entity.size = value; }
    protected boolean attackedFlag;
    public static void setAttackedFlag(Entity2 entity, boolean value) { entity.attackedFlag = value; }
    public void setNoGravity(boolean value) { this.noGravity = value; }
    protected boolean ignored;
    public static boolean isIgnored(Entity2 entity) { return entity.ignored; }
    protected boolean fireImmune;
    public boolean isFireImmune() { return this.fireImmune; }
    protected int remainingFireTicks;
    public int getRemainingFireTicks() { return this.remainingFireTicks; }
    public void setRemainingFireTicks(int value) { this.remainingFireTicks = value; }
    protected float baseEyeHeight;
    public static float getBaseEyeHeight(Entity2 entity) { return entity.baseEyeHeight; }
    protected boolean inWall;
    public static boolean isInWall(Entity2 entity) { return entity.inWall; }
    protected double centerY;
    public double getCenterY() { return this.centerY; }
    protected boolean spectatorHidden;
    public static boolean isSpectatorHidden(Entity2 entity) { return entity.spectatorHidden; }
    public static Vec32 clip(Object arg0, Vec32 arg1, AxisAlignedBox arg2, Level arg3, List<Object> arg4) { return Vec32.ZERO; }
    protected int tickAge;
    public static int getTickAge(Entity2 entity) { return entity.tickAge; }
    protected float ageInTicks;
    public static float getAgeInTicks(Entity2 entity) { return entity.ageInTicks; }
    public Vec32 subtract(double x, double y, double z) { return Vec32.ZERO; }
    public void makeStuckInBlock(CachedBlockState state, Vec32 motionMultiplier) {}
    protected Component name;
    public Component getName() { return this.name; }
    protected Component displayName;
    public Component getDisplayName() { return this.displayName; }
    public void stopSleeping() {}
    public boolean suppressesBounce() { return false; }
    protected int gameTime;
    public static int getGameTime(Entity2 entity) { return entity.gameTime; }
    public static boolean isSwimming(Entity2 entity) { return entity.swimming; }
    protected boolean flag;
    public static void setFlag(Entity2 entity, boolean value) { entity.flag = value; }
    protected boolean verticalCollision;
    public static boolean hasVerticalCollision(Entity2 entity) { return entity.verticalCollision; }
    protected boolean blocking;
    public static boolean isBlocking(Entity2 entity) { return entity.blocking; }
    protected ChunkPos chunkPos;
    public ChunkPos getChunkPos() { return this.chunkPos; }
    public void finishSpawn() {}
    protected boolean flying;
    public boolean isFlying() { return this.flying; }
    public boolean canBeTeleported() { return false; }
    public void moveTo(BlockPos value) {}
    protected void markVelocityChanged() {}
    public boolean ignoresPressurePlates() { return false; }
    protected int prevRearingAmount;
    public static int getPrevRearingAmount(Entity2 entity) { return entity.prevRearingAmount; }
    protected boolean noClip;
    public static void setNoClip(Entity2 entity, boolean value) { entity.noClip = value; }
    public void setOnFire(boolean value) { this.onFire = value; }
    public void setFireImmune(boolean value) { this.fireImmune = value; }
    public void setOnGround(boolean value) { this.onGround = value; }
    public boolean canBreakBlock(Level level, BlockPos pos) { return false; }
    public static double horizontalDistanceSqr(Entity2 entity) { return 0.0D; }
    public static void setYaw(Entity2 entity, float value) { entity.yRot = value; }
    public static void setPitch(Entity2 entity, float value) { entity.xRot = value; }
    protected int animationTick;
    public static int getAnimationTick(Entity2 entity) { return entity.animationTick; }
    /**
     * Leaves the entity in place, while the base game removes it with reason KILLED.
     */
    public void kill() {}
    public void setOnFireFromLava() {}
    public boolean isCameraEntity(Entity2 value) { return false; }
    protected boolean outsideWorld;
    public static boolean isOutsideWorld(Entity2 entity) { return entity.outsideWorld; }
    protected boolean inRain;
    protected float sizeScale;
    public static void setSizeScale(Entity2 entity, float value) { entity.sizeScale = value; }
    protected boolean ignoringBlockTriggers;
    public boolean isIgnoringBlockTriggers() { return this.ignoringBlockTriggers; }
    public double getScaledX(double value) { return 0.0D; }
    public double getScaledZ(double value) { return 0.0D; }
    protected boolean impulse;
    public static boolean hasImpulse(Entity2 entity) { return entity.impulse; }
    protected boolean hurtMarked;
    public static boolean isHurtMarked(Entity2 entity) { return entity.hurtMarked; }
    public static void setHurtMarked(Entity2 entity, boolean value) { entity.hurtMarked = value; }
    public void stopSeenByPlayer(ServerPlayer player) {}
    public void startSeenByPlayer(ServerPlayer player) {}
    public boolean isVehicle() { return !this.passengers.isEmpty(); }
    /** Whether this entity leaves its targets alone (a patroller then stops patrolling): the stand-in's entities never do. */
    public boolean shouldIgnoreTarget() { return false; }
    /** Whether other is of this entity's group (a patrol leader is sought outside it): the stand-in keeps no groups, so only the entity itself. */
    public boolean isSameGroup(Entity2 other) { return other == this; }
    /**
     * Returns this entity and moves nothing; the base game makes a copy in the target level,
     * removes this one with CHANGED_DIMENSION and returns the copy, or null.
     */
    public Entity2 changeDimension(ServerLevel value) { return this; }
    public static float getLastYaw(Entity2 entity) { return entity.yRotO; }
    public static float getLastRot(Entity2 entity) { return entity.xRotO; }
    protected float speedFactorValue;
    public float getSpeedFactorValue() { return this.speedFactorValue; }
    protected Variant mobType;
    public Variant getMobType() { return this.mobType; }
    protected float speedMultiplierValue;
    public float getSpeedMultiplierValue() { return this.speedMultiplierValue; }
    protected int variant;
    public int getVariant() { return this.variant; }
    protected SoundSource soundSource;
    public SoundSource getSoundSource() { return this.soundSource; }
    protected float waterSlowDown;
    public float getWaterSlowDown() { return this.waterSlowDown; }
    protected EntityType<?> entityType;
    public EntityType<?> getEntityType() { return this.entityType; }
    protected PushReaction pushReaction;
    protected PushReaction getPushReaction() { return this.pushReaction; }
    protected Collection<MobEffectInstance> effects;
    public Collection<MobEffectInstance> getEffects() { return this.effects; }
    protected float pickRadius;
    public float getPickRadius() { return this.pickRadius; }
    protected byte flagBits;
    protected float prevWalkDist;
    public static float getPrevWalkDist(Entity2 entity) { return entity.prevWalkDist; }
    protected float walkDist;
    public static float getWalkDist(Entity2 entity) { return entity.walkDist; }
    protected PushReaction pistonPushReaction;
    protected PushReaction getPistonPushReaction() { return this.pistonPushReaction; }
    protected String entityName;
    public String getEntityName() { return this.entityName; }
    protected double heightOffset;
    public double getHeightOffset() { return this.heightOffset; }
    protected Map<MobEffect, MobEffectInstance> activeEffectsMap;
    public Map<MobEffect, MobEffectInstance> getActiveEffectsMap() { return this.activeEffectsMap; }
    protected String nameString;
    public String getNameString() { return this.nameString; }
    protected float prevSpeedFactor;
    public static void setPrevSpeedFactor(Entity2 entity, float value) { entity.prevSpeedFactor = value; }
    protected float prevSpeedMultiplier;
    public static void setPrevSpeedMultiplier(Entity2 entity, float value) { entity.prevSpeedMultiplier = value; }
    public static void setPrevYRot(Entity2 entity, float value) { entity.yRotO = value; }
    protected double passengersRidingOffset;
    public double getPassengersRidingOffset() { return this.passengersRidingOffset; }
    public void bounce(int value) {}
    public void lookAt(EntityAnchor.Anchor anchor, Vec32 target) {}
    public boolean isInvulnerableItem() { return false; }
    public boolean isAttackable() { return false; }
    public void onDataChanged(EntityDataKey<?> key) {}

    public void moveToBlockPos(BlockPos pos) {
        this.setPos(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D);
    }

    public ItemEntity spawnAtLocation(ItemStack stack) {
        return this.spawnAtLocation(stack, 0.0F);
    }

    public Server getServer() {
        return this.level == null ? null : this.level.getServer();
    }

    public ItemEntity spawnAtLocation(ItemLike item, int yOffset) {
        return this.spawnAtLocation(new ItemStack(item), (float) yOffset);
    }

    public ItemEntity spawnAtLocation(ItemLike item) {
        return this.spawnAtLocation(new ItemStack(item), 0.0F);
    }

    protected Vec32 getRelativePortalPosition(Direction.Axis axis, LargestRectangle.RectangleResult rectangle) {
        return Vec32.ZERO;
    }

    public void push(Vec32 motion) {
        this.push(motion.x, motion.y, motion.z);
    }

    /**
     * Spawns on a client level too and sets no pickup delay; the base game returns null on a
     * client and gives the item its default pickup delay.
     */
    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || this.level == null) {
            return null;
        }
        ItemEntity item = new ItemEntity(this.level, this.x, this.y + yOffset, this.z, stack);
        this.level.addFreshEntity(item);
        return item;
    }

    public boolean isEyeInFluid(Tag3.IdentifiedTag<NatureFeature> fluid) {
        return false;
    }
    /** Moves by the offset; the stand-in level has no blocks, so nothing stops it. */
    public void move(TargetType type, Vec32 offset) {
        this.setPos(this.getX() + offset.x, this.getY() + offset.y, this.getZ() + offset.z);
    }
    public void pushEntity(TargetType type, Vec32 movement) {}
    protected void dropCustomDeathLoot() {}
    public void playerTouch(PlayerEntity player) {}
    public SoundSource getMobCategory() { return null; }
    public boolean shouldRenderAtDistance(double distance) { return false; }
    public ItemStack getPickResult() { return ItemStack.EMPTY; }
    public void refreshDimensions() {}
    public Packet<?> createSpawnPacket() { return null; }
    public void recreateFromPacket(SpawnEntityPacket packet) {}
    protected float getStandingEyeHeight(Pose pose, BoxSize size) { return 0.0F; }
    protected Entity2.MovementEmission getMovementEmission() { return null; }
    protected boolean canCollideWith(Entity2 other) { return false; }
    public double getMountedYOffset() { return 0.0D; }
    public boolean attackEntityFrom(DamageContext source, float amount) { return false; }
    public void onAboveBubbleColumn(boolean downwards) {}
    public Direction getMotionDirection() { return null; }
    /**
     * Moves nobody, whereas the base game sets each passenger at the vehicle's x and z, raised by
     * both riding offsets.
     */
    public void positionRider(Entity2 passenger) {}
    /** Where a passenger is set down when it dismounts (vehicles with a safer spot override it). */
    public Vec32 getDismountLocationForPassenger(LivingEntity passenger) { return this.position(); }
    /** Offset beside a vehicle of the given width, in the direction yRot, far enough to clear both widths. */
    protected static Vec32 getDismountOffset(double vehicleWidth, double passengerWidth, float yRot) {
        // The base game adds 1.0E-5 to the width sum and divides by the larger of |sin| and |cos|;
        // here the offset stays on a circle, e.g. yRot 45 and widths summing to 2 give about 0.71
        // per axis instead of 1.0.
        double d = (vehicleWidth + passengerWidth) / 2.0D;
        double r = Math.toRadians(yRot);
        return new Vec32(-Math.sin(r) * d, 0.0D, Math.cos(r) * d);
    }
    public void onPassengerTurned(Entity2 passenger) {}
    public InteractionResult processInitialInteract(PlayerEntity player, Hand hand) { return null; }
    protected boolean canAddPassenger(Entity2 passenger) { return false; }
    public Entity2 getControllingPassenger() { return null; }
    public boolean isUnderWater() { return false; }
    protected void tickAfterBlockHit() {}
    public boolean isWithinRange(double distance) { return false; }
    public float getBrightness() { return 0.0F; }
    public float getShadowRadius() { return 0.0F; }
    protected void initDataTracker() {}
    public void handleStatus(byte status) {}
    public Packet<?> createNavigation() { return null; }
    public ItemStack getItem() { return ItemStack.EMPTY; }
    protected void clearItem() {}
    public boolean isCloseEnough(double distance) { return false; }
    public void lerpMotion(double d, double e, double f) {}
    public float getBoundingHeight() { return 0.0F; }
    public boolean canBePickedUp() { return false; }
    public Packet<?> createTrackerPacket() { return null; }
    public void move(Entity2.RemovalReason reason) {}
    public boolean displayFireAnimation() { return false; }
    public void fillCrashReportCategory(CrashReportCategory category) {}
    public boolean onlyOpCanSetNbt() { return false; }
    public void readSpawnData(SpawnEntityPacket packet) {}
    public boolean isWithinRenderDistance(double distance) { return false; }
    public boolean isPositionInRange(double x, double y, double z) { return false; }
    public void handleStatusEvent(byte status) {}
    public Direction getDirection() { return null; }
    public void onFallingOn(TargetType type, Vec32 movement) {}
    public ItemEntity spawnItemAt(ItemStack stack, float offsetY) { return null; }
    protected boolean shouldRenderOutline() { return false; }
    /**
     * Returns 0, as mirror does; the base game returns the wrapped yaw turned by the rotation,
     * e.g. yaw 30 turned clockwise 90 gives 120.
     */
    public float rotate(Rotation rotation) { return 0.0F; }
    public float mirror(Mirror mirror) { return 0.0F; }
    public void onAddedToWorld() {}
    public float getPassengerOffset() { return 0.0F; }
    public void tick4() {}
    /**
     * Always false, whereas the base game compares the squared distance with the box's mean edge
     * times 64 times the view scale, squared.
     */
    public boolean shouldRenderAtSqrDistance(double dist) { return false; }
    public ItemSource2 getSlot(int slot) { return null; }
    public InteractionResult interact(PlayerEntity player, Hand hand) { return null; }
    public ItemStack getDisplayItem() { return ItemStack.EMPTY; }
    protected float getBlastResistance(Pose pose, BoxSize boxSize) { return 0.0F; }
    public boolean causesFallDamage(double d) { return false; }
    public InteractionResult onUse(PlayerEntity player, Hand hand) { return null; }
    public Vec32 getVehicleOffset(float f) { return Vec32.ZERO; }
    public ItemStack getPickedItem() { return ItemStack.EMPTY; }
    public SoundSource getCategory() { return null; }
    public boolean isInRangeSq(double d) { return false; }
    protected void onSpawn() {}
    protected void onHurt(NbtCompound nbt) {}
    protected void onDeath(NbtCompound nbt) {}
    protected void initData() {}
    protected void readAdditionalData(NbtCompound tag) {}
    protected void writeAdditionalData(NbtCompound tag) {}
    protected void addPassenger(Entity2 passenger) {}
    public boolean isInsideWall(Entity2 other) { return false; }
    public double getRideOffset() { return 0.0D; }
    public Vec32 getNextRailPosition(LivingEntity passenger) { return Vec32.ZERO; }
    protected float getBlockSlipperiness() { return 0.0F; }
    public void resetTicks() {}
    public Direction getCurrentRailType() { return null; }
    public AxisAlignedBox getCollisionBox() { return null; }
    public void setLocationAndAngles(double d, double d1, double d2, float f, float f1, int i, boolean z) {}
    public void lerpTo(double d, double d1, double d2) {}
    public Packet<?> createMenuProvider() { return null; }
    public ItemStack getPickItem() { return ItemStack.EMPTY; }
    public InteractionResult interactWithPlayer(PlayerEntity player, Hand hand) { return null; }
    public AbstractMinecart.MinecartType getChestType() { return null; }
    public void onSync(DamageContext source) {}
    public void onSyncUpdate(Entity2.RemovalReason reason) {}
    protected void saveAdditional(NbtCompound tag) {}
    protected void loadAdditional(NbtCompound tag) {}
    protected void applyHorizontalMotion() {}
    public CachedBlockState getDefaultState() { return null; }
    public int getMaxStackSize2() { return 0; }
    public CachedBlockState getDefaultDisplayBlockState() { return null; }
    public void activateMinecart(int x, int y, int z, boolean powered) {}
    public void interact(DamageContext source) {}
    protected void moveOnRail(BlockPos pos, CachedBlockState state) {}
    protected void moveAlongRail() {}
    public InteractionResult onRightClick(PlayerEntity player, Hand hand) { return null; }
    protected void writeAdditional(NbtCompound nbt) {}
    protected void readAdditional(NbtCompound nbt) {}
    public void onRedstoneUpdate(int nearbyTurnedOnSignalCount, int distance, int distance2, boolean anyPlayerInRange) {}
    public void onTriggerEvent(Level world, BlockPos pos, int eventId) {}
    public boolean isAlwaysTicking() { return false; }
    public void die(DamageContext source) {}
    public void onNeighborSignal(int x, int y, int z, boolean powered) {}
    /**
     * Returns 0, like getExplosionResistance, and shouldExplode answers false; the base game's
     * matching methods return the resistance given and true.
     */
    public float getBlastResistance(Explosion explosion, WalkPlanner blockGetter, BlockPos pos, CachedBlockState state, FluidState fluid, float resistance) { return 0.0F; }
    public boolean shouldExplode(Explosion explosion, WalkPlanner blockGetter, BlockPos pos, CachedBlockState state, float power) { return false; }
    public void absMoveTo(double x, double y, double z, float yaw, float pitch) {}
    protected void registerGoals() {}
    protected void checkDespawn() {}
    public float getLightLevel() { return 0.0F; }
    public boolean canBeHitByPlayer() { return false; }
    public ItemStack getItemStack() { return ItemStack.EMPTY; }
    public Entity2 getOwnerInLevel(ServerLevel level) { return null; }
    protected float getEyeOffset() { return 0.0F; }
    protected IdentifierHolder getDefaultHitSound() { return null; }
    /**
     * Always false, while the base game passes the squared distance from the camera point to
     * shouldRenderAtSqrDistance.
     */
    public boolean shouldRender(double x, double y, double z) { return false; }
    public boolean canBeHitBy() { return false; }
    public float getExplosionResistance(Explosion explosion, WalkPlanner level, BlockPos pos, CachedBlockState state, FluidState fluidState, float originalResistance) { return 0.0F; }
    /**
     * Always false, even for itself, whereas the base game answers whether other is this same
     * entity.
     */
    public boolean is(Entity2 other) { return false; }
    /**
     * Always false; the base game saves an entity that is not removed (or only unloaded to its
     * chunk), not a passenger and not carrying exactly one player.
     */
    public boolean shouldBeSaved() { return false; }
    protected Entity2.MovementEmission getPickupMode() { return null; }
    public void onRemoved(Entity2.RemovalReason reason) {}
    public void onRemovedFromWorld() {}

    public void setShiftKeyDown(boolean value) {
        this.shiftKeyDown = value;
    }

    /**
     * Leaves the previous-tick fields at the old spot; the base game's moveTo also copies the new
     * position and angles into them, so nothing appears to slide.
     */
    public void moveTo(BlockPos pos, float yRot, float xRot) {
        this.setPos(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    protected ChangeListener changeListener;

    @Override
    public AxisAlignedBox getBounds() {
        return this.boundingBox;
    }

    @Override
    public void addListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    public java.util.stream.Stream<? extends Actor> getChildren() {
        return this.passengers.stream();
    }

    @Override
    public java.util.stream.Stream<? extends Actor> getDescendants() {
        return this.passengers.stream();
    }

    @Override
    public void setRemoved(RemovalReason reason) {
        this.remove(reason);
    }

    @Override
    public boolean isActive() {
        return !this.removed;
    }

    @Override
    public boolean isVisible() {
        return !this.removed;
    }
    public IdentifierHolder getFallSound(int height) { return null; }
    public static float getXRotO(Entity2 entity) { return entity.xRotO; }
    public InteractionResult interactAt(PlayerEntity player, Vec32 vec, Hand hand) { return null; }
    public static boolean touchingWater(Entity2 entity) { return false; }

    public boolean isShiftKeyDown() {
        return this.shiftKeyDown;
    }

    /**
     * Id 6 matches the base game's pose slot, but here the key has no serializer.
     */
    public static final EntityDataKey<Pose> DATA_POSE = new EntityDataKey<>(6, null);
    protected BlockPos portalEntrancePos;

    /**
     * A plain flag; the base game derives it from remaining fire ticks (or the synced flag on a
     * client) and never reports a fire-immune entity burning.
     */
    public boolean isOnFire() {
        return this.onFire;
    }

    public boolean isInRain() {
        return this.inRain;
    }

    protected static final EntityDataKey<Byte> sharedFlags = new EntityDataKey<>(0, DataSerializers.BYTE);

    public static void setXRot(Entity2 entity, float value) { entity.xRot = value; }
    public static void setYRot(Entity2 entity, float value) { entity.yRot = value; }
    public static float getXRot(Entity2 entity) {
        return entity.xRot;
    }

    public boolean isControlled() {
        return false;
    }

    public boolean isSwimmingMode() {
        return false;
    }

    public boolean canEnterPose(Pose pose) {
        return true;
    }

    public void tickSwimUp() {
    }

    public void tickPortalCooldown() {
    }

    public Vec32 getLookDirection() {
        return Vec32.ZERO;
    }

    public boolean isStayingOnSurface() {
        return false;
    }

    public float getJumpFactor() {
        return 1.0F;
    }

    public boolean isCrawling() {
        return false;
    }

    public Vec32 getEyePosition(float partialTicks) {
        return this.getEyePosition();
    }

    public boolean isMoving() {
        return !this.deltaMovement.equals(Vec32.ZERO);
    }

    public boolean canInteractWith(Entity2 other) {
        return !other.isSpectator();
    }

    /** Turns by a mouse movement: 0.15 degree per unit, pitch kept within -90..90. */
    public void turn(double yRotDelta, double xRotDelta) {
        // The base game then tells any vehicle through onPassengerTurned, but this stub does not.
        float dx = (float) xRotDelta * 0.15F;
        float dy = (float) yRotDelta * 0.15F;
        this.xRot = Math.max(-90.0F, Math.min(90.0F, this.xRot + dx));
        this.yRot += dy;
        this.xRotO = Math.max(-90.0F, Math.min(90.0F, this.xRotO + dx));
        this.yRotO += dy;
    }

    public boolean isCrouching() { return this.getPose() == Pose.CROUCHING; }
    public void markHurt() { this.hurtMarked = true; }
    @javax.annotation.Nullable
    public Entity2 getFirstPassenger() { return this.passengers.isEmpty() ? null : this.passengers.get(0); }
    /** Every passenger gets off. */
    public void ejectPassengers() {
        for (int i = this.passengers.size() - 1; i >= 0; --i) {
            this.passengers.get(i).stopRiding();
        }
    }
    /** Lets the blocks the entity stands in act on it (plain: none do). */
    protected void checkInsideBlocks() {}
    public void setBoundingBox(AxisAlignedBox box) { this.boundingBox = box; }
    public float getEyeHeight() { return this.getEyeHeight(this.getPose(), this.getEyeSizeForPose(this.getPose())); }
    public float getEyeHeightForPose(Pose pose) { return this.getEyeHeight(pose, this.getEyeSizeForPose(pose)); }
    // Renderer-side helpers (entity renderer base, leash renderer).
    /** The position between the previous tick's and this tick's, at partialTicks. */
    public Vec32 getPosition(float partialTicks) {
        return new Vec32(MathHelper.lerp(partialTicks, this.prevX, this.getX()), MathHelper.lerp(partialTicks, this.prevY, this.getY()), MathHelper.lerp(partialTicks, this.prevZ, this.getZ()));
    }

    /** Whether the camera at x, y, z is near enough to draw this entity. */
    public boolean isWithinRenderDistance(double x, double y, double z) {
        return this.isWithinRenderDistance(this.distanceToSqr(x, y, z));
    }


    public boolean isInvisibleTo(PlayerEntity player) {
        return this.isInvisible();
    }

    /** Frozen long enough to shake (140 ticks in powder snow). */
    public boolean isFullyFrozen() {
        return this.getTicksFrozen() >= 140;
    }

    /** Where a leash is tied on this entity, relative to its feet. */
    public Vec32 getLeashAnchor() {
        return new Vec32(0.0D, (double) this.getEyeHeight(), (double) (this.getBbWidth() * 0.4F));
    }
    /** Whether the other entity is closer than the distance. */
    public boolean isWithinRange(Entity2 other, double distance) { return this.distanceToSqr(other) < distance * distance; }

    /** Drops its passengers and leaves its vehicle. */
    /** The splash a falling entity makes on entering water (the stand-in makes none). */
    protected void doWaterSplashEffect() {}
    public void unRide() { this.ejectPassengers(); if (this.isPassenger()) { this.stopRiding(); } }
    /** Makes the current position and rotation the previous tick's too (no interpolation from an old spot). */
    public void setOldPosAndRot() { this.prevX = this.getX(); this.prevY = this.getY(); this.prevZ = this.getZ(); this.yRotO = this.getYRot(); this.xRotO = this.getXRot(); }
    public void moveTo(Vec32 pos) { this.moveTo(pos.x, pos.y, pos.z, this.getYRot(), this.getXRot()); }
    protected void reapplyPosition() {
        // With this stub's setPos the box is never rebuilt, so this changes nothing; in the base
        // game it refits the bounding box to the position.
        this.setPos(this.getX(), this.getY(), this.getZ());
    }

    /** Takes over the other entity's position, rotation and motion (the item entity's copy constructor). */
    public void copyFrom(Entity2 other) {
        this.setPos(other.getX(), other.getY(), other.getZ());
        this.setYRot(other.getYRot());
        this.setXRot(other.getXRot());
        this.setDeltaMovement(other.getDeltaMovement());
    }

    /** Pushes the entity out of the block it is stuck in; the stand-in leaves it where it is. */
    protected void moveTowardsClosestSpace(double x, double y, double z) {
    }

    /** The impulse flag that setFlag(Entity2, boolean) writes. */
    public static boolean getFlag(Entity2 entity) {
        return entity.flag;
    }

    /** Updates the in-fluid state and applies the fluid's push; returns whether the entity is in water (the stand-in applies no push). */
    protected boolean updateInWaterStateAndDoFluidPushing() {
        return this.inWater;
    }

}
