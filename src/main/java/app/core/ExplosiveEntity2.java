package app.core;

/**
 * Charged flag lives in synced entity data. All hit handling runs on the server only: it damages
 * the entity hit, then explodes and removes itself.
 */
public class ExplosiveEntity2 extends Fireball {
    /** Whether the fireball is charged. */
    private static final EntityDataKey<Boolean> CHARGED_KEY = SynchedEntityData.defineId(ExplosiveEntity2.class, DataSerializers.BOOLEAN);

    public ExplosiveEntity2(EntityType<? extends ExplosiveEntity2> type, Level level) {
        super(type, level);
    }

    public ExplosiveEntity2(Level level, LivingEntity shooter, double velocityX, double velocityY, double velocityZ) {
        // The entity type is always WITHER_SKULL here, whatever subclass or type the caller
        // expects.
        super(EntityType.WITHER_SKULL, shooter, velocityX, velocityY, velocityZ, level);
    }

    /** Returns a fixed value if the fireball is charged; otherwise, returns the default. */
    @Override
    protected float getParticleScale() {
        return isCharged() ? Float.intBitsToFloat((int) (keyG ^ 0xef48493f12af9b32L)) : super.getParticleScale();
    }

    /** Always returns false. */
    @Override
    public boolean canBeHitBy() {
        return false;
    }

    /** Explosion Resistance - Returns the reduced resistance if the fireball is charged and the state is valid; otherwise, returns the default Explosion Resistance. */
    @Override
    public float getExplosionResistance(Explosion explosion, WalkPlanner level, BlockPos pos, CachedBlockState state, FluidState fluidState, float originalResistance) {
        // Charging can only lower resistance, and only for blocks that WitherBoss.canDestroy
        // accepts. Math.min keeps it from ever exceeding originalResistance.
        return (!this.isCharged() || !WitherBoss.isValidBlock(state)) ? originalResistance : Math.min(Float.intBitsToFloat((int) (keyF ^ 0xd0d4a7312fac4f2cL)), originalResistance);
    }

    /** Called when an entity is hit during the fireball's flight - Applies damage to the target entity and, under certain conditions, applies the Wither effect and heals the shooter. */
    @Override
    protected void onHitEntity(EntityTargetResult e) {
        super.onHitEntity(e);
        // Clients only run the superclass handling. Damage and effects must stay server-side so
        // they apply once.
        if (!this.level.isClientSide) {
            Entity2 target = e.getTarget();
            boolean hurt;

            // With a living owner the damage is attributed to it. A target that survives the hit
            // gets applyHitEffects. If the hit killed it, the owner is healed instead.
            if (this.getOwner() instanceof LivingEntity owner) {
                hurt = target.hurt(DamageContext.thrown(this, owner), Float.intBitsToFloat((int) (keyB ^ 0x55dc5948a10a16ebL)));

                if (hurt) {
                    if (target.isAlive()) {
                        doEnchantDamageEffects(owner, target);
                    } else {
                        owner.heal(Float.intBitsToFloat((int) (keyH ^ 0x55dc5948a10a16ebL)));
                    }
                }
            } else {
                // With no living owner, generic damage is dealt, using the same keyH-derived
                // amount as the heal above.
                hurt = target.hurt(DamageContext.GENERIC, Float.intBitsToFloat((int) (keyH ^ 0x55dc5948a10a16ebL)));
            }

            // Wither is added whenever damage landed on a living target, whether or not an owner
            // exists.
            if (hurt && target instanceof LivingEntity) {
                // Peaceful and easy leave seconds at 0, so no Wither is applied. The duration is
                // 20 * seconds, e.g. normal 10 → 200, hard 40 → 800, at amplifier 1.
                int seconds = 0;

                if (this.level.getDifficulty() == Difficulty.NORMAL) {
                    seconds = 10;
                } else if (this.level.getDifficulty() == Difficulty.HARD) {
                    seconds = 40;
                }

                if (seconds > 0) {
                    ((LivingEntity) target).addEffectWithSource(new MobEffectInstance(MobEffects.WITHER, 20 * seconds, 1), this.getOwnerOrSelf());
                }
            }
        }
    }

    /** Called when the fireball hits a target - Triggers an explosion at the point of impact and discards the fireball entity. */
    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);

        if (!this.level.isClientSide) {
            // When MOB_GRIEFING is off, the explosion still happens but breaks no blocks. It has
            // power 1.0 and no fire.
            Explosion.BlockInteraction interaction = this.level.getGameRules()
                .getBoolean(GameRules.MOB_GRIEFING)
                    ? Explosion.BlockInteraction.DESTROY : Explosion.BlockInteraction.NONE;
            this.level.explodeWithFire(this, getX(), getY(), getZ(), 1.0F, false, interaction);
            // Discarding right after exploding keeps one projectile from exploding more than once.
            discard();
        }
    }

    /** Indicates whether the fireball is pickable - Always returns false. */
    @Override
    public boolean isPickable() {
        return false;
    }

    /** Ignores all damage - Always returns false. */
    @Override
    public boolean hurt(DamageContext source, float amount) {
        return false;
    }

    /** Registers the charged state with its default value. */
    @Override
    protected void defineSynchedData() {
        // Defines the charged entry with default false. isCharged and setCharged read and write
        // this entry, so it must be defined before either is called.
        entityData.define(CHARGED_KEY, false);
    }

    /** Checks if the fireball is charged - Returns the value of the charged state. */
    public boolean isCharged() {
        return (boolean) entityData.get(CHARGED_KEY);
    }

    /** Sets the fireball's charged state. */
    public void setCharged(boolean charged) {
        entityData.set(CHARGED_KEY, charged);
    }

    /** Determine if the fireball should be on fire. */
    @Override
    protected boolean shouldBurn() {
        return false;
    }

    public static volatile long keyG;
    public static volatile long keyF;
    public static volatile long keyB;
    public static volatile long keyH;
    public static volatile long keyC;
    public static volatile long keyA;
    public static volatile long keyD;
    public static volatile long keyE = 7551009152973478310L;

    static {
        // Runs at class load, so every derived constant used by the methods above is fixed before
        // any instance exists.
        keyD = 6293354828391309373L;
        keyA = -3288047025787341513L;
        keyC = -3288047025797827273L;
        keyH = keyC ^ 0x8782dbee7f2063dcL;
        keyB = keyA ^ 0x8782dbee7f2063dcL;
        keyF = keyD ^ 0x8782dbee7f2063dcL;
        keyG = keyE ^ 0x8782dbee7f2063dcL;
    }
}
