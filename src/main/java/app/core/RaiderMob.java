/*
 * Defines an axe-wielding raider mob whose behaviour is wired up through goal and target selectors
 * registered in registerGoals. Its numeric tuning values are stored XOR-masked in static fields
 * and only unmasked where attributes or goals read them. A per-instance "Johnny" flag, also
 * masked, is set by naming the mob Johnny or by loading saved data, and it gates a goal that
 * targets any living entity. Gear comes from finalizeSpawn outside raids and from setWaveAndFlag
 * during raids.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.EnumSet;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class RaiderMob extends AbstractIllager {
    private static final String JOHNNY_TAG = "Johnny";
    /**
     * Passed to ApproachGoal, which therefore only applies on normal or hard difficulty.
     */
    public static final Predicate<Difficulty> NORMAL_OR_HARD = difficulty -> difficulty == Difficulty.NORMAL || difficulty == Difficulty.HARD;

    // Stored XOR-masked with xorKey; bit 0 holds the "Johnny" state
    public int johnnyFlags = (int) (0 ^ RaiderMob.xorKey);

    /**
     * A new random key is drawn for each JVM run, so a raw johnnyFlags value means nothing across
     * runs; the save path stores a plain boolean for that reason.
     */
    private static final long xorKey = ThreadLocalRandom.current().nextLong();
    /**
     * Each of these masked values is the matching seed XORed with a shared constant, and each read
     * site XORs it again with a second constant before turning the bits into a float or double.
     */
    public static volatile long meleeSpeed;
    public static volatile long wanderSpeed;
    public static volatile long watchDistance;
    public static volatile long lookDistance;
    public static volatile long healthAttribute;
    public static volatile long damageAttribute;
    public static volatile long speedAttribute;
    public static volatile long followRangeAttribute;
    public static volatile long followRangeSeed;
    public static volatile long speedSeed;
    public static volatile long damageSeed;
    public static volatile long healthSeed;
    public static volatile long lookDistanceSeed;
    public static volatile long watchDistanceSeed;
    public static volatile long wanderSpeedSeed;
    /**
     * This seed is set by its declaration initializer, which runs before the static block below,
     * so meleeSpeed is derived from this value.
     */
    public static volatile long meleeSpeedSeed = -6074481992408551050L;

    // The tuning values are kept XOR-masked and only unmasked where they are read
    static {
        // The seeds must be assigned before the derived fields that follow, because each derived
        // field is computed from its seed.
        wanderSpeedSeed = -7759655992867421627L;
        watchDistanceSeed = -6074481992431619722L;
        lookDistanceSeed = -6074481992410648202L;
        healthSeed = -5380431985519942005L;
        damageSeed = -3843052641857886581L;
        speedSeed = -3838549042230516085L;
        followRangeSeed = -3848682141392099701L;
        followRangeAttribute = followRangeSeed ^ 0x4d154f6df71addd6L;
        speedAttribute = speedSeed ^ 0x4d154f6df71addd6L;
        damageAttribute = damageSeed ^ 0x4d154f6df71addd6L;
        healthAttribute = healthSeed ^ 0x4d154f6df71addd6L;
        lookDistance = lookDistanceSeed ^ 0x4d154f6df71addd6L;
        watchDistance = watchDistanceSeed ^ 0x4d154f6df71addd6L;
        wanderSpeed = wanderSpeedSeed ^ 0x4d154f6df71addd6L;
        meleeSpeed = meleeSpeedSeed ^ 0x4d154f6df71addd6L;
    }

    /**
     * Static accessor so the static nested ApproachGoal can reach this mob's random source.
     */
    public static Random getRandom(final RaiderMob mob) {
        return mob.random;
    }

    public RaiderMob(final EntityType<? extends RaiderMob> type, final Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        this.goalSelector.addGoal(0, new RandomJumpGoal(this));
        this.goalSelector.addGoal(1, new ApproachGoal(this));
        this.goalSelector.addGoal(2, new AbstractIllager.RaidApproachGoal(this));
        // The low 32 bits of the unmasked value are read as a float, while the stroll speed below
        // uses all 64 bits as a double.
        this.goalSelector.addGoal(3, new Raider.RaiderRallyGoal(this, Float.intBitsToFloat((int) (RaiderMob.meleeSpeed ^ 0xe6a655a261c1eca0L))));
        this.goalSelector.addGoal(4, new AvoidTargetGoal(this));
        this.targetSelector.addGoal(1, new TargetingGoal(this, Raider.class).setTargetClasses(new Class[0]));
        this.targetSelector.addGoal(2, new NearestTargetGoal2(this, PlayerEntity.class, true));
        this.targetSelector.addGoal(3, new NearestTargetGoal2(this, AbstractTrader.class, true));
        this.targetSelector.addGoal(3, new NearestTargetGoal2(this, IronGolemEntity.class, true));
        this.targetSelector.addGoal(4, new NearestTargetGoal(this));
        this.goalSelector.addGoal(8, new RandomStrollGoal(this, Double.longBitsToDouble(RaiderMob.wanderSpeed ^ 0xe6a655a261c1eca0L)));
        this.goalSelector.addGoal(9, new ChaseGoal(this, PlayerEntity.class, Float.intBitsToFloat((int) (RaiderMob.watchDistance ^ 0xe6a655a261c1eca0L)), 1.0f));
        this.goalSelector.addGoal(10, new ChaseGoal(this, MobEntity.class, Float.intBitsToFloat((int) (RaiderMob.lookDistance ^ 0xe6a655a261c1eca0L))));
    }

    @Override
    protected void tickCustomAi() {
        // Door opening is toggled only while AI runs and the block check passes, and then only
        // during daytime; in every other case the setting made in finalizeSpawn stays.
        if (!this.isNoAi() && BlockPredicates.hasBlockEntity(this)) {
            final boolean canOpen = this.level.isDay();
            ((GroundNavigator) this.getNavigation()).setCanOpenDoors(canOpen);
        }
        super.tickCustomAi();
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        // Starts from the hostile-monster defaults and overrides four attributes; these reads
        // unmask with a different constant from the one registerGoals uses.
        return HostileMonster.createAttributes().add(Attributes.MAX_HEALTH, Double.longBitsToDouble(RaiderMob.healthAttribute ^ 0xc797f4963bf5fb5dL)).add(Attributes.ATTACK_DAMAGE, Double.longBitsToDouble(RaiderMob.damageAttribute ^ 0xc797f4963bf5fb5dL)).add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(RaiderMob.speedAttribute ^ 0xc797f4963bf5fb5dL)).add(Attributes.FOLLOW_RANGE, Double.longBitsToDouble(RaiderMob.followRangeAttribute ^ 0xc797f4963bf5fb5dL));
    }

    @Override
    public void addAdditionalSaveData(final NbtCompound nbt) {
        super.addAdditionalSaveData(nbt);
        // Only a true flag is written, so an unflagged mob saves no "Johnny" entry at all.
        if (hasJohnnyFlag(this)) {
            nbt.setBoolean("Johnny", true);
        }
    }

    @Override
    public AbstractIllager.ArmPose getArmPose() {
        if (this.isAggressive()) {
            return AbstractIllager.ArmPose.ATTACKING;
        }
        // Aggression wins over the raid check, so a raider that is attacking never shows the
        // celebrating pose.
        return this.isCanJoinRaid() ? AbstractIllager.ArmPose.CELEBRATING : AbstractIllager.ArmPose.CROSSED;
    }

    @Override
    public void readNbt(final NbtCompound nbt) {
        super.readNbt(nbt);
        // Without a matching tag the flag keeps its current value, which is unset for a freshly
        // built mob.
        if (nbt.hasTagOfType("Johnny", 99)) {
            setJohnnyFlag(this, nbt.getBoolean("Johnny"));
        }
    }

    @Override
    public IdentifierHolder getRaidPosition() {
        return SoundEvents.CELEBRATE;
    }

    @Nullable
    @Override
    public ConfigMarker finalizeSpawn(final Visitable world, final LocalDifficulty difficulty, final MobSpawnType spawnType, @Nullable ConfigMarker spawnData, @Nullable final NbtCompound tag) {
        // The parent runs first and its result is returned unchanged; door opening is then
        // switched on before any gear is handed out.
        spawnData = super.finalizeSpawn(world, difficulty, spawnType, spawnData, tag);
        ((GroundNavigator) this.getNavigation()).setCanOpenDoors(true);
        this.randomlyEquipArmor(difficulty);
        this.equipRandomGear(difficulty);
        return spawnData;
    }

    @Override
    protected void randomlyEquipArmor(final LocalDifficulty difficulty) {
        // Only a mob outside a raid gets an axe here; raid members are armed by setWaveAndFlag
        // instead.
        if (this.getRaid() == null) {
            this.setItemBySlot(EquipmentSlot.MAINHAND, new ItemStack(Items.ironAxe));
        }
    }

    @Override
    public boolean isAlliedTo(final Entity2 target) {
        if (super.isAlliedTo(target)) {
            return true;
        }
        // A living target with this creature attribute counts as allied only while neither mob is
        // riding anything.
        if (target instanceof LivingEntity && ((LivingEntity) target).getCreatureAttribute() == Variant.FOURTH) {
            return this.getVehicle() == null && target.getVehicle() == null;
        }
        return false;
    }

    @Override
    public void setCustomName(@Nullable final Component name) {
        super.setCustomName(name);
        // Renaming can set the flag but never clears it, and the match must be the exact,
        // case-sensitive string.
        if (!hasJohnnyFlag(this) && name != null && name.getString().equals("Johnny")) {
            setJohnnyFlag(this, true);
        }
    }

    @Override
    protected IdentifierHolder getAmbientSound() {
        return SoundEvents.AMBIENT;
    }

    @Override
    protected IdentifierHolder getHurtSound(DamageContext source) {
        return SoundEvents.HURT;
    }

    @Override
    protected IdentifierHolder getDeathSound() {
        return SoundEvents.DEATH;
    }

    @Override
    public void setWaveAndFlag(final int wave, final boolean isCaptain) {
        final ItemStack weapon = new ItemStack(Items.ironAxe);
        final Raid raid = this.getRaid();
        int level = 1;
        // Needs a current raid, since raid is dereferenced here; if getWaveCount returns 5, wave 6
        // gives level 2 and waves 1 to 5 keep level 1.
        if (wave > raid.getWaveCount(Difficulty.NORMAL)) {
            level = 2;
        }
        // nextFloat returns a value in [0, 1), so a chance of 1 or more always enchants and a
        // chance of 0.3 succeeds on about 30% of calls.
        final boolean isEnchanted = this.random.nextFloat() <= raid.getEnchantChance();
        if (isEnchanted) {
            final Map levelsAll = Maps.newHashMap();
            levelsAll.put(Enchantments.DAMAGE_ENCHANTMENT, level);
            EnchantmentHelper.setEnchantments(levelsAll, weapon);
        }
        this.setItemBySlot(EquipmentSlot.MAINHAND, weapon);
    }

    public static boolean hasJohnnyFlag(final RaiderMob mob) {
        // XORing with the key reverses the masking: storing true leaves 1 ^ key, and (1 ^ key) ^
        // key is 1, so bit 0 reads as set.
        return ((int) (mob.johnnyFlags ^ RaiderMob.xorKey) & 0x1) != 0x0;
    }

    public static void setJohnnyFlag(final RaiderMob mob, final boolean enabled) {
        // Replaces the whole stored value with a masked 0 or 1, dropping any other bits.
        mob.johnnyFlags = (int) ((enabled ? 1L : 0L) ^ RaiderMob.xorKey);
    }

    static class ApproachGoal extends TimedUseBehavior {
        public ApproachGoal(final MobEntity mobIn) {
            // The movement flag keeps this goal from running alongside other goals that also claim
            // movement.
            super(mobIn, 6, RaiderMob.NORMAL_OR_HARD);
            this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
        }

        @Override
        public boolean canContinueToUse() {
            return ((RaiderMob) this.mob).hasActiveRaid() && super.canContinueToUse();
        }

        @Override
        public boolean canUse() {
            final RaiderMob raider = (RaiderMob) this.mob;
            // Thanks to short-circuiting, the random draw only happens while a raid is active, and
            // succeeds about once in reducedTick(10) draws.
            return raider.hasActiveRaid() && RaiderMob.getRandom(raider).nextInt(reducedTick(10)) == 0 && super.canUse();
        }

        @Override
        public void start() {
            super.start();
            // Starting this goal resets the mob's death time to zero, and NearestTargetGoal does
            // the same on start.
            LivingEntity.setDeathTime(this.mob, 0);
        }
    }

    /**
     * An inner class rather than a static one, and a melee attack goal despite its name.
     */
    class AvoidTargetGoal extends MeleeAttackGoal {
        public static volatile long keyFlee = -3158335283896681276L;

        public AvoidTargetGoal(final RaiderMob raider) {
            super(raider, 1.0, false);
        }

        @Override
        protected double getAttackReachSqr(final LivingEntity attackTarget) {
            if (this.mob.getTarget() instanceof RoaringBeast) {
                // The width offset is the target's bounding-box width minus a constant unmasked
                // from keyFlee.
                final float widthOffset = this.mob.getTarget().getBbWidth() - Float.intBitsToFloat((int) (AvoidTargetGoal.keyFlee ^ 0xd42b56cac40db009L));
                // Evaluates to 4·w² plus the attack target's width; for instance an offset of 1.5
                // with a width of 0.6 gives 9.6.
                return widthOffset * 2.0f * widthOffset * 2.0f + attackTarget.getBbWidth();
            }
            return super.getAttackReachSqr(attackTarget);
        }
    }

    static class NearestTargetGoal extends NearestTargetGoal2<LivingEntity> {
        public NearestTargetGoal(final RaiderMob mobIn) {
            // Candidates are any living entities that pass the canRideVehicle filter.
            super(mobIn, LivingEntity.class, 0, true, true, LivingEntity::canRideVehicle);
        }

        @Override
        public boolean canUse() {
            // This goal only becomes usable once the Johnny flag is set.
            return RaiderMob.hasJohnnyFlag((RaiderMob) this.mob) && super.canUse();
        }

        @Override
        public void start() {
            super.start();
            LivingEntity.setDeathTime(this.mob, 0);
        }
    }
}
