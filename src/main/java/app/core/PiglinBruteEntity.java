/*
 * Defines a mob that carries a golden axe, never converts, and runs a brain built from fixed
 * sensor and memory lists. Spawning, per-tick AI and reactions to being hit all call into
 * VillageBehaviors around the base-class work. Health, speed, damage and step volume come from
 * static long fields. A static block derives these fields from seeds by XOR, and each use site
 * XORs again before reading the bits as a number.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.mojang.serialization.Dynamic;

import javax.annotation.Nullable;

public class PiglinBruteEntity extends AbstractZombifiableMob {
    private static final int MAX_ANGER_TICKS = 50;
    private static final float ANGER_CHANCE = 0.35F;
    private static final int ARMOR_SLOTS = 7;
    /**
     * Both lists are fixed in the static block and passed together to Brain.create in
     * makeBrainCodec.
     */
    protected static final ImmutableList<SensorType<? extends TimedTask2<? super PiglinBruteEntity>>> SENSOR_TYPES;
    protected static final ImmutableList<ComponentTypes<?>> MEMORY_TYPES;
    // 运行时异或解码的数值常量
    public static volatile long startBits;
    public static volatile long soundBits;
    public static volatile long hitBits;
    public static volatile long ambientBits;
    public static volatile long ambientSeed;
    public static volatile long hitSeed;
    public static volatile long soundSeed;
    public static volatile long startSeed = -1424214886860510589L;

    public PiglinBruteEntity(EntityType<? extends PiglinBruteEntity> entityType, Level world) {
        super(entityType, world);
        // An experience value of 20 is set on each instance in the constructor.
        MobEntity.setExperienceValue(this, 20);
    }

    public static AttributeSupplier.AttributeSupplierBuilder createBruteAttributes() {
        // Health comes from startBits, speed from soundBits and damage from hitBits, each XORed
        // with the same mask and read as a double; the static block has already run whenever this
        // static method is called.
        return HostileMonster.createAttributes().add(Attributes.MAX_HEALTH, Double.longBitsToDouble(startBits ^ 0xb67e6c8d530a9397L)).add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(soundBits ^ 0xb67e6c8d530a9397L)).add(Attributes.ATTACK_DAMAGE, Double.longBitsToDouble(hitBits ^ 0xb67e6c8d530a9397L));
    }

    @Override
    @Nullable
    public ConfigMarker finalizeSpawn(Visitable world, LocalDifficulty difficulty, MobSpawnType spawnType, @Nullable ConfigMarker entityData, @Nullable NbtCompound nbt) {
        // Memories are updated before the axe is equipped and before the base class finishes
        // spawning.
        VillageBehaviors.updateMemories(this);
        this.randomlyEquipArmor(difficulty);
        return super.finalizeSpawn(world, difficulty, spawnType, entityData, nbt);
    }

    @Override
    protected void randomlyEquipArmor(LocalDifficulty localDifficulty) {
        // Difficulty is ignored: every call puts a new golden axe in the main hand.
        ItemStack goldenAxeStack = new ItemStack(Items.goldenAxe);
        this.setItemBySlot(EquipmentSlot.MAINHAND, goldenAxeStack);
    }

    @Override
    protected Brain.Provider<PiglinBruteEntity> makeBrainCodec() {
        return Brain.create(MEMORY_TYPES, SENSOR_TYPES);
    }

    @Override
    protected Brain<?> makeBrain(Dynamic<?> dynamic) {
        // Restores saved memories through the codec from makeBrainCodec, then VillageBehaviors
        // adds the default tasks to the loaded brain.
        Brain<PiglinBruteEntity> brain = this.makeBrainCodec().load(dynamic);
        return VillageBehaviors.addDefaultTasks(this, brain);
    }

    @Override
    public Brain<PiglinBruteEntity> getBrainCache() {
        return (Brain<PiglinBruteEntity>) super.getBrainCache();
    }

    @Override
    public boolean canConvert() {
        return false;
    }

    @Override
    public boolean wantsToPickUp(ItemStack stack) {
        // Only golden axes qualify, and then only if the base class also accepts the stack.
        return stack.is(Items.goldenAxe) && super.wantsToPickUp(stack);
    }

    @Override
    protected void tickCustomAi() {
        // The profiler push and pop bracket just the brain tick; the VillageBehaviors updates and
        // the base tick run outside that section.
        this.level.getProfiler().push("piglinBruteBrain");
        this.getBrainCache().tickBrain((ServerLevel) this.level, this);
        this.level.getProfiler().pop();
        VillageBehaviors.refreshActivity(this);
        VillageBehaviors.maybeWander(this);
        super.tickCustomAi();
    }

    @Override
    public ArmPose getConvertedType() {
        // The attacking pose needs both isAggressive and syncEquipment to be true; every other
        // combination yields DEFAULT.
        return this.isAggressive() ? (this.syncEquipment() ? ArmPose.ATTACKING_WITH_MELEE_WEAPON : ArmPose.DEFAULT) : ArmPose.DEFAULT;
    }

    @Override
    public boolean hurt(DamageContext source, float amount) {
        // Base damage handling runs on both sides. The client then always reports false, while the
        // server returns the base result and reacts to a living attacker only when damage was
        // applied.
        boolean bl = super.hurt(source, amount);
        if (this.level.isClientSide) {
            return false;
        } else {
            if (bl && source.getEntity() instanceof LivingEntity) {
                VillageBehaviors.reactToTarget(this, (LivingEntity) source.getEntity());
            }

            return bl;
        }
    }

    @Override
    protected IdentifierHolder getIdleSound() {
        return SoundEvents.PIGLIN_BRUTE_AMBIENT;
    }

    @Override
    protected IdentifierHolder getHurtSound(DamageContext source) {
        return SoundEvents.PIGLIN_BRUTE_HURT;
    }

    @Override
    protected IdentifierHolder getDeathSound() {
        return SoundEvents.PIGLIN_BRUTE_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, CachedBlockState state) {
        // Volume comes from ambientBits XORed with its mask and read as a float; the third
        // argument is fixed at 1.
        this.playSound(SoundEvents.PIGLIN_BRUTE_STEP, Float.intBitsToFloat((int) (ambientBits ^ 0x3b9873abbc9eed7dL)), 1.0F);
    }

    protected void playAngrySound() {
        // Uses volume 1 and the entity's voice pitch, the same as the conversion sound.
        this.playSound(SoundEvents.PIGLIN_BRUTE_ANGRY, 1.0F, this.getVoicePitch());
    }

    @Override
    protected void finishConversion() {
        this.playSound(SoundEvents.PIGLIN_BRUTE_CONVERTED, 1.0F, this.getVoicePitch());
    }

    static {
        // startSeed is set by its initializer, which runs earlier in source order, so all four
        // seeds are ready before the XORs below.
        soundSeed = -7808315426842400125L;
        hitSeed = -1411548512908531069L;
        ambientSeed = 2419333765694672371L;
        ambientBits = ambientSeed ^ 0x1a0b409663d1b914L;
        hitBits = hitSeed ^ 0x1a0b409663d1b914L;
        soundBits = soundSeed ^ 0x1a0b409663d1b914L;
        startBits = startSeed ^ 0x1a0b409663d1b914L;
        SENSOR_TYPES = ImmutableList.of(SensorType.NEAREST_LIVING_ENTITIES, SensorType.NEAREST_PLAYERS, SensorType.NEAREST_ITEMS, SensorType.HURT_BY, SensorType.PIGLIN_BRUTE_SPECIFIC_SENSOR);
        MEMORY_TYPES = ImmutableList.of(ComponentTypes.LOOK_TARGET, ComponentTypes.DOORS_TO_CLOSE, ComponentTypes.NEAREST_LIVING_ENTITIES, ComponentTypes.NEAREST_VISIBLE_LIVING_ENTITIES, ComponentTypes.NEAREST_VISIBLE_PLAYER, ComponentTypes.NEAREST_VISIBLE_ATTACKABLE_PLAYER, ComponentTypes.NEAREST_VISIBLE_ADULT_PIGLINS, ComponentTypes.NEARBY_ADULT_PIGLINS, ComponentTypes.HURT_BY, ComponentTypes.HURT_BY_ENTITY, ComponentTypes.WALK_TARGET, ComponentTypes.CANT_REACH_WALK_TARGET_SINCE, ComponentTypes.ATTACK_TARGET, ComponentTypes.ATTACK_COOLING_DOWN, ComponentTypes.INTERACTION_TARGET, ComponentTypes.PATH, ComponentTypes.ANGRY_AT, ComponentTypes.NEAREST_VISIBLE_NEMESIS, ComponentTypes.HOME);
    }
}
