/*
 * Zombie variant that holds a grudge against one entity. While aggressive it gains a movement
 * speed boost and plays an alert sound after a short countdown. While it has an anger target it
 * also, at intervals, rallies nearby idle zombies of this class to that target. The anger time,
 * alert countdown and reinforcement cooldown are instance counters, read and written only through
 * the static accessors at the end of the class. Anger state is saved and loaded with the entity's
 * extra save data. The zombie never converts, spawns holding a golden sword, and cannot spawn in
 * peaceful difficulty or on nether wart blocks.
 */
package app.core;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class ZombieEntity extends DrownedZombie implements Angerable
{
    private static final UUID SPEED_BOOST_ID;
    private static final AttributeModifier SPEED_BOOST_MODIFIER;
    /**
     * Alert countdown, sampled when anger first starts.
     */
    private static final IntRange SUMMON_DELAY_RANGE;
    /**
     * Anger time given by resetTarget.
     */
    private static final IntRange IDLE_DELAY_RANGE;
    /**
     * Gap between reinforcement attempts; it is resampled after each attempt and when anger
     * begins.
     */
    private static final IntRange COOLDOWN_RANGE;
    private static final int TARGET_RANGE = 10;
    private static final long xorKey;
    @Nullable
    private UUID ownerUuid;
    /**
     * Each counter is initialized to 0 ^ xorKey so that it reads back as zero through its getter.
     */
    private int summonCounter = (int) (0 ^ xorKey);
    private int alertTicks = (int) (0 ^ xorKey);
    private int reinforcementCooldown = (int) (0 ^ xorKey);
    public static volatile long lavaDamageBits;
    public static volatile long idleSpeedBits;
    public static volatile long chaseSpeedBits;
    public static volatile long healthBits;
    public static volatile long movementSpeedBits;
    public static volatile long knockbackBits;
    public static volatile long reinforcementBits;
    public static volatile long alertBitsA;
    public static volatile long aggressiveFlagBits;
    public static volatile long followRangeBits;
    public static volatile long attackDamageBits;
    public static volatile long reinforceChanceBits;
    public static volatile long spawnBits;
    public static volatile long baseKeyBits = -727311419936449467L;
    public static volatile long speedBoostKey = 3354322452607988252L;

    // Encoded constants; each is decoded with a fixed XOR mask where it is used
    static {
        spawnBits = -6302895951607351111L;
        reinforceChanceBits = -6272730518628373010L;
        attackDamageBits = 4445632644997125795L;
        followRangeBits = 4786059722726774435L;
        aggressiveFlagBits = -374532016504574907L;
        alertBitsA = -2617010931869849701L;
        reinforcementBits = alertBitsA ^ 0x11256be630496b86L;
        knockbackBits = aggressiveFlagBits ^ 0x11256be630496b86L;
        movementSpeedBits = followRangeBits ^ 0x11256be630496b86L;
        healthBits = attackDamageBits ^ 0x11256be630496b86L;
        chaseSpeedBits = reinforceChanceBits ^ 0x11256be630496b86L;
        idleSpeedBits = spawnBits ^ 0x11256be630496b86L;
        lavaDamageBits = baseKeyBits ^ 0x11256be630496b86L;
        // xorKey is set during class initialization, before any instance exists, so the instance
        // field initializers see its final value.
        xorKey = ThreadLocalRandom.current().nextLong();
        // The fixed UUID identifies the modifier, so that hasModifier and removeModifier can find
        // it again on later calls.
        SPEED_BOOST_ID = UUID.fromString("49455A49-7EC5-45BA-B886-3B90B23A1718");
        SPEED_BOOST_MODIFIER = new AttributeModifier(SPEED_BOOST_ID,
                "Attacking speed boost", Double.longBitsToDouble( speedBoostKey ^ 0x11256be630496b86L ), AttributeModifier.Operation.ADDITION);
        SUMMON_DELAY_RANGE = IntRange.of(0, 1);
        IDLE_DELAY_RANGE = IntRange.of(20, 39);
        COOLDOWN_RANGE = IntRange.of(4, 6);
    }

    public ZombieEntity(EntityType<? extends ZombieEntity> entityType, Level level)
    {
        super(entityType, level);
        this.setPathfindingPenalty(PathType.LAVA, Float.intBitsToFloat((int) (ZombieEntity.lavaDamageBits ^ 0xe4cd79fb84d337c3L)));
    }

    @Override
    public void setAngryAt(@Nullable UUID uuid)
    {
        // Only the UUID is stored, and getAngryAt returns it as is.
        this.ownerUuid = uuid;
    }

    @Override
    public double getPassengersRidingOffset() {
        return isUsingItemFreely()
            ? Double.longBitsToDouble( ZombieEntity.idleSpeedBits ^ 0x60b6ff91de2caa5L )
            : Double.longBitsToDouble( ZombieEntity.chaseSpeedBits ^ 0x60b6ff91de2caa5L );
    }

    @Override
    protected void registerBehaviourGoals()
    {
        goalSelector.addGoal(2, new TickCounterMob(this, 1.0, false));
        goalSelector.addGoal(7, new SizedEntity(this, 1.0));
        targetSelector.addGoal(1, new TargetingGoal(this).setTargetClasses(new Class[0]));
        // Players within TARGET_RANGE become targets only when isAngryAt accepts them.
        targetSelector.addGoal(2, new NearestTargetGoal2<>(this, PlayerEntity.class, TARGET_RANGE, true, false, this::isAngryAt));
        targetSelector.addGoal(3, new CreeperFuseGoal(this, true));
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        // Reinforcement chance is forced to zero; this mob gathers help through callReinforcements
        // instead.
        return DrownedZombie.createZombieAttributes()
                .add(Attributes.REINFORCEMENT_CHANCE, 0.0)
                .add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble( ZombieEntity.healthBits ^ 0x135a1413fea67d25L ))
                .add(Attributes.ATTACK_DAMAGE, Double.longBitsToDouble( ZombieEntity.movementSpeedBits ^ 0x135a1413fea67d25L ));
    }

    @Override
    protected boolean isConversionEnabled() {
        return false;
    }

    @Override
    protected void tickCustomAi()
    {
        final AttributeInstance attributeInstance = getAttributeInstance(Attributes.MOVEMENT_SPEED);
        // The speed boost is added once, guarded by hasModifier, and is skipped while
        // isUsingItemFreely is true; it is removed as soon as the mob stops being aggressive.
        if (isAggressive()) {
            if (!isUsingItemFreely() && !attributeInstance.hasModifier(SPEED_BOOST_MODIFIER)) {
                attributeInstance.addTransientModifier(SPEED_BOOST_MODIFIER);
            }
            tickAlertCountdown();
        } else if (attributeInstance.hasModifier(SPEED_BOOST_MODIFIER)) {
            attributeInstance.removeModifier(SPEED_BOOST_MODIFIER);
        }

        // The cast requires this to run on a server level. tickAnger runs on every call, while the
        // reinforcement cooldown counts down only while an anger target exists.
        tickAnger((ServerLevel) level, true);
        if (getAngerTarget() != null) {
            tickReinforcementCooldown();
        }

        if (isAggressive()) {
            LivingEntity.setWalkSpeed(this, Entity2.getTickCount(this));
        }

        super.tickCustomAi();
    }

    /**
     * Counts down by one per call and plays the alert sound on the call that reaches zero; at zero
     * or below nothing happens, so the sound plays once per countdown.
     */
    private void tickAlertCountdown()
    {
        if (getAlertTicks(this) > 0) {
            setAlertTicks(this, getAlertTicks(this) - 1);
            if (getAlertTicks(this) == 0) {
                playAlertSound();
            }
        }
    }

    private void tickReinforcementCooldown()
    {
        // Example: with a cooldown of 2, two calls bring it to 0; the third calls reinforcements
        // if the target is visible and then resamples a value from 4 to 6.
        if (getReinforcementCooldown(this) > 0) {
            setReinforcementCooldown(this, getReinforcementCooldown(this) - 1);
        } else {
            if (getSensing().canSee(getAngerTarget())) {
                callReinforcements();
            }
            setReinforcementCooldown(this, COOLDOWN_RANGE.sample(random));
        }
    }


    private void callReinforcements() {
        final double followRange = getAttributeValue(Attributes.FOLLOW_RANGE);
        // The search box reaches the follow range horizontally; its vertical extent comes from a
        // masked constant.
        final AxisAlignedBox box = AxisAlignedBox.fromPoint(position()).inflate(followRange, Double.longBitsToDouble( ZombieEntity.knockbackBits ^ 0xabcc0efbb77287c3L ), followRange);
        // Recruits only other zombies of this class that have no target and are not allied to
        // ours. Each one gets our target through setAngerTarget, which also starts its own alert
        // countdown and cooldown.
        level.getEntitiesOfClass(ZombieEntity.class, box, EntitySelector.DEFAULT_FILTER).stream()
                .filter(other -> other != this)
                .filter(other -> other.getAngerTarget() == null)
                .filter(other -> !other.isAlliedTo(getAngerTarget()))
                .forEach(other -> other.setAngerTarget(getAngerTarget()));
    }

    private void playAlertSound() {
        playSound(SoundEvents.ZOMBIE_ANGRY, getVoiceVolume() * 2.0F,
                getVoicePitch() * Float.intBitsToFloat((int) (ZombieEntity.reinforcementBits ^ 0xca8be98a473a6a7bL)));
    }

    @Override
    public void setAngerTarget(@Nullable LivingEntity target)
    {
        // The timers are seeded only on the change from no target to a target, so switching
        // targets while angry keeps the running countdowns.
        if (getAngerTarget() == null && target != null) {
            setAlertTicks(this, SUMMON_DELAY_RANGE.sample(random));
            setReinforcementCooldown(this, COOLDOWN_RANGE.sample(random));
        }

        if (target instanceof PlayerEntity) {
            // A player target is also recorded as the last attacker.
            setLastHurtBy((PlayerEntity) target);
        }

        super.setAngerTarget(target);
    }

    @Override
    public void resetTarget() {
        // The target itself is left in place; only a fresh anger time is sampled.
        setAngerTime(IDLE_DELAY_RANGE.sample(random));
    }

    public static boolean checkSpawnRules(EntityType<ZombieEntity> type, WorldAccess level, MobSpawnType spawnType, BlockPos pos, Random random)
    {
        // Only the difficulty and the block below pos matter; type, spawnType and random are
        // ignored.
        return level.getDifficulty() != Difficulty.PEACEFUL
                && !level.getBlockState(pos.below()).is(Blocks.netherWartBlock);
    }

    @Override
    public boolean checkSpawnObstruction(WorldReader reader) {
        // The spawn position must have no colliding entities and no solid blocks inside the
        // bounding box.
        return reader.isUnobstructed(this) && !reader.hasSolidBlocks(getBoundingBox());
    }

    @Override
    public void addAdditionalSaveData(NbtCompound compoundTag) {
        super.addAdditionalSaveData(compoundTag);
        // Anger data follows the parent's data and is read back in the same order.
        addAngerSaveData(compoundTag);
    }

    @Override
    public void readAdditionalSaveData(NbtCompound compoundTag) {
        super.readAdditionalSaveData(compoundTag);
        readAngerSaveData(level, compoundTag);
    }

    @Override
    public void setAngerTime(int ticks)
    {
        // Anger time lives in the masked summonCounter field.
        setSummonCounter(this, ticks);
    }

    @Override
    public int getAngerTime()
    {
        return getSummonCounter(this);
    }

    @Override
    protected IdentifierHolder getAmbientSound() {
        return isAggressive() ? SoundEvents.ZOMBIE_ANGRY : SoundEvents.ZOMBIE_AMBIENT;
    }

    @Override
    protected IdentifierHolder getHurtSound(DamageContext source) {
        return SoundEvents.ZOMBIE_HURT;
    }

    @Override
    protected IdentifierHolder getDeathSound() {
        return SoundEvents.ZOMBIE_DEATH;
    }

    @Override
    protected void randomlyEquipArmor(LocalDifficulty localDifficulty) {
        // The main hand always gets a golden sword, regardless of difficulty.
        setItemBySlot(EquipmentSlot.MAINHAND, new ItemStack(Items.goldenSword));
    }

    @Override
    protected ItemStack createSpawnWeapon() {
        return ItemStack.EMPTY;
    }

    @Override
    protected void applyRandomSpeedBonus() {
        // Keeps reinforcement chance at zero, matching createAttributes.
        getAttributeInstance(Attributes.REINFORCEMENT_CHANCE).setBaseValue(0.0);
    }

    @Override
    @Nullable
    public UUID getAngryAt() {
        return this.ownerUuid;
    }

    @Override
    public boolean canTakeItem(PlayerEntity player) {
        return this.isAngryAt(player);
    }

    @Override
    public boolean wantsToPickUp(ItemStack stack) {
        return this.canPickUpItem(stack);
    }

    // The counters are stored masked with xorKey
    public static int getAlertTicks(ZombieEntity e) { return (int) (e.alertTicks ^ xorKey); }
    /**
     * XOR with the same key on write and on read gives back v; the int cast keeps the low 32 bits
     * of the key.
     */
    public static void setAlertTicks(ZombieEntity e, int v) { e.alertTicks = (int) (v ^ xorKey); }

    public static int getSummonCounter(ZombieEntity e) { return (int) (e.summonCounter ^ xorKey); }
    public static void setSummonCounter(ZombieEntity e, int v) { e.summonCounter = (int) (v ^ xorKey); }

    public static int getReinforcementCooldown(ZombieEntity e) { return (int) (e.reinforcementCooldown ^ xorKey); }
    public static void setReinforcementCooldown(ZombieEntity e, int v) { e.reinforcementCooldown = (int) (v ^ xorKey); }
}
