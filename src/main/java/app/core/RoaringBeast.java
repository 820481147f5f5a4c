/*
 * Defines a raid mob whose combat runs on three tick counters. A melee swing sets the attack
 * counter, a knockback may instead stun the beast itself, and the end of a stun starts a roar
 * counter whose midpoint damages and flings nearby living entities. tickLiving decrements the
 * counters, holds base speed at 0 while any counter is positive, and otherwise eases speed toward
 * a bound chosen by whether there is an anger target. Counter values pass only through static
 * get/set helpers that XOR them with KEY, while tuning numbers are rebuilt from masked long fields
 * at each use. A custom navigator and node evaluator shape pathfinding.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class RoaringBeast extends Raider {
    /**
     * Assigned in the static block further down. It accepts entities that are alive and not a
     * RoaringBeast, so roar() never hits itself or another beast.
     */
    private static final Predicate<Entity2> TARGET_PREDICATE;
    private static final double SPEED_WALK = 0.3D;
    private static final double SPEED_ROAR = 0.35D;
    private static final int PARTICLE_COLOR = 8356754;
    private static final double TINT_BLUE = 0.5725490196078431D;
    private static final double TINT_GREEN = 0.5137254901960784D;
    private static final double TINT_RED = 0.4980392156862745D;
    private static final int ATTACK_TICKS = 10;
    /**
     * Matches the literal 40 that knockbackTarget and handleEntityEvent status 39 write into the
     * stun counter.
     */
    public static final int STUN_DURATION = 40;
    private int attackTicks;
    private int stunTicks;
    // tick counters are stored XOR-encoded with KEY
    private int roarTicks = (int)(0 ^ KEY);

    public RoaringBeast(EntityType<? extends RoaringBeast> type, Level world) {
        super(type, world);

        // Counters start as encoded zero. An int field left at its default 0 would decode to the
        // low 32 bits of KEY rather than 0.
        this.stunTicks=(int)(0 ^ KEY);
        this.attackTicks=(int)(0 ^ KEY);

        Entity2.setSize(this, 1);

        MobEntity.setHurtTime(this,20);

    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        this.goalSelector.addGoal(0, new RandomJumpGoal(this));
        this.goalSelector.addGoal(4, new RoaringBeast.CloseTargetGoal());
        // The look distance is lookGoalBits unmasked and read as double bits. The chase ranges
        // below unmask their longs, keep the low 32 bits and read those as float bits.
        this.goalSelector.addGoal(5, new LookAtGoal(this, Double.longBitsToDouble(lookGoalBits ^ 0xaa4e4e24dd51bf83L)));

        //追击
        this.goalSelector.addGoal(6, new ChaseGoal(this, PlayerEntity.class, Float.intBitsToFloat((int)(playerChaseRangeBits ^ 0xaa4e4e24dd51bf83L))));
        //追击
        this.goalSelector.addGoal(10, new ChaseGoal(this, MobEntity.class, Float.intBitsToFloat((int)(mobChaseRangeBits ^ 0xaa4e4e24dd51bf83L))));

        this.targetSelector.addGoal(2, new TargetingGoal(this, Raider.class).setTargetClasses());

        this.targetSelector.addGoal(3, new NearestTargetGoal2<>(this, PlayerEntity.class, true));
        // Traders are chosen as targets only while isUsingItemFreely returns false for them.
        this.targetSelector.addGoal(4, new NearestTargetGoal2<>(this, AbstractTrader.class, true, (trader) -> {
            return !trader.isUsingItemFreely();
        }));
        this.targetSelector.addGoal(4, new NearestTargetGoal2<>(this, IronGolemEntity.class, true));
    }

    @Override
    protected void updateNavigationFlags() {
        // With no controlling passenger the instanceof test is false, so getEffects is never
        // called and MOVE, LOOK and TARGET stay on. A MobEntity rider disables them unless it
        // carries ALLOWS_AI_CONTROL, and JUMP also requires the beast not to be riding a Boat.
        boolean flag = !(this.getControllingPassenger() instanceof MobEntity) || this.getControllingPassenger().getEffects().contains(MobEffects.ALLOWS_AI_CONTROL);
        boolean flag1 = !(this.getVehicle() instanceof Boat);

        this.goalSelector.setControl(Goal.GoalFlag.MOVE, flag);
        this.goalSelector.setControl(Goal.GoalFlag.JUMP, flag && flag1);
        this.goalSelector.setControl(Goal.GoalFlag.LOOK, flag);
        this.goalSelector.setControl(Goal.GoalFlag.TARGET, flag);
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        // Each of the six attribute values is decoded the same way, as the masked long XORed with
        // one key and read as double bits, and is added on top of the HostileMonster base.
        return HostileMonster.createAttributes().add(Attributes.MAX_HEALTH, Double.longBitsToDouble(maxHealthBits ^ 0x6d0ac23036867b31L)).add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(movementSpeedBits ^ 0x6d0ac23036867b31L)).add(Attributes.KNOCKBACK_RESISTANCE, Double.longBitsToDouble(knockbackResistanceBits ^ 0x6d0ac23036867b31L)).add(Attributes.ATTACK_DAMAGE, Double.longBitsToDouble(attackDamageBits ^ 0x6d0ac23036867b31L)).add(Attributes.ATTACK_KNOCKBACK, Double.longBitsToDouble(attackKnockbackBits ^ 0x6d0ac23036867b31L)).add(Attributes.FOLLOW_RANGE, Double.longBitsToDouble(followRangeBits ^ 0x6d0ac23036867b31L));
    }

    // random key for the tick field encoding
    private static final long KEY = java.util.concurrent.ThreadLocalRandom.current().nextLong();

    @Override
    public void addAdditionalSaveData(NbtCompound nbt) {
        super.addAdditionalSaveData(nbt);
        nbt.setInt("AttackTick", getAttackTick(this));
        nbt.setInt("StunTick", getStunTick(this));
        nbt.setInt("RoarTick", getRoarTick(this));
    }

    @Override
    public void readAdditionalSaveData(NbtCompound nbt) {
        super.readAdditionalSaveData(nbt);
        setAttackTick(this, nbt.getInt("AttackTick"));
        setStunTick(this, nbt.getInt("StunTick"));
        setRoarTick(this, nbt.getInt("RoarTick"));
    }

    @Override
    public IdentifierHolder getRaidPosition() {
        return SoundEvents.BEAST_CELEBRATE;
    }

    @Override
    protected PathNavigator createNavigation(Level world) {
        return new RoaringBeast.BeastPathNavigation(this, world);
    }

    @Override
    public int getExperienceReward() {
        return 45;
    }

    @Override
    public double getMountedYOffset() {
        return Double.longBitsToDouble(mountedOffsetBits ^ 0xe24b21b7e13ba71fL);
    }

    @Override
    public boolean hasNoRandomSpawn() {
        return !this.isNoAi() && this.getControllingPassenger() instanceof LivingEntity;
    }

    @Override
    @Nullable
    public Entity2 getControllingPassenger() {
        // Whatever passenger is first counts as the controller, regardless of its type.
        return this.getFirstPassenger();
    }

    @Override
    public void tickLiving() {
        super.tickLiving();
        if (this.isAlive()) {
            // While any counter runs, base speed is zeroed and the beast stands still. Otherwise
            // speed moves toward a bound that depends on having an anger target.
            if (shouldRenderBreath()) {
                getAttributeInstance(Attributes.MOVEMENT_SPEED).setBaseValue(0);
            } else {
                // The bound is one decoded value with an anger target and another without. The
                // next line blends the current base speed toward it by a decoded factor each tick,
                // so after a freeze at 0 the speed climbs back over several ticks instead of
                // jumping.
                double max = (getAngerTarget() != null ? Double.longBitsToDouble(targetSpeedBits ^ 0x46fea2ff72fc498aL) :  Double.longBitsToDouble(idleSpeedBits ^ 0x46fea2ff72fc498aL));
                double speedUsed = getAttributeInstance(Attributes.MOVEMENT_SPEED).getBaseValue();
                getAttributeInstance(Attributes.MOVEMENT_SPEED).setBaseValue(MathHelper.lerp(Double.longBitsToDouble(speedBlendBits ^ 0x46fea2ff72fc498aL), speedUsed, max));
            }
            // When blocked horizontally with mob griefing on, leaves inside the inflated box are
            // broken. A jump is tried only if nothing broke and the beast is on the ground.
            if (Entity2.hasHorizontalCollision(this) && this.level.getGameRules().getBoolean(GameRules.MOB_GRIEFING)) {
                boolean flag = false;
                AxisAlignedBox box = this.getBoundingBox().inflate(Double.longBitsToDouble(griefRangeBits ^ 0x46fea2ff72fc498aL));
                // The box corners are floored, so every block the inflated box touches, even
                // partly, is visited.
                for (BlockPos pos : BlockPos.betweenClosed(MathHelper.floor(box.minX), MathHelper.floor(box.minY), MathHelper.floor(box.minZ), MathHelper.floor(box.maxX), MathHelper.floor(box.maxY), MathHelper.floor(box.maxZ))) {
                    Block2 block = this.level.getBlockState(pos).getBlock();
                    if (block instanceof SnowLayerBlock) {
                        // The call comes before "|| flag", so every leaf block in the box is destroyed
                        // rather than stopping after the first.
                        flag = this.level.destroyBlock(pos, true, this) || flag;
                    }
                }

                if (!flag && Entity2.isOnGround(this)) {
                    this.tickJumpMovement();
                }
            }

            // The counter is decremented before the test. After the stun block sets it to 20, the
            // following ticks read 19, 18 and so on, and roar() runs on the tenth of them when the
            // value is 10. The counter then keeps falling to 0, keeping the beast frozen and
            // without line of sight.
            if (getRoarTick(this) > 0) {
                setRoarTick(this, getRoarTick(this) - 1);
                if (getRoarTick(this) == 10) {
                    this.roar();
                }
            }

            if (getAttackTick(this) > 0) {
                setAttackTick(this, getAttackTick(this) - 1);
            }

            // Each stun tick may spawn particles. When the count reaches 0 the roar sound plays
            // and the roar counter is set to 20; the roar block above already ran this tick, so
            // that value is first decremented on the next tick.
            if (getStunTick(this) > 0) {
                setStunTick(this, getStunTick(this) - 1);
                this.spawnStunParticles();
                if (getStunTick(this) == 0) {
                    this.playSound(SoundEvents.BEAST_ROAR, 1, 1);
                    setRoarTick(this, 20);
                }
            }
        }
    }

    private void spawnStunParticles() {
        // About one tick in six spawns a particle, since nextInt(6) returns 0 to 5.
        if (this.random.nextInt(6) == 0) {
            // The x and z positions sit one box width from the beast along the sine and cosine of
            // getRotationPitch times a decoded factor. Each is jittered by nextDouble times a
            // decoded spread minus a decoded offset, and y is the top of the box minus that same
            // offset.
            double d = getX() - (double)getBbWidth() * Math.sin(LivingEntity.getRotationPitch(this) * Float.intBitsToFloat((int) (particleAngleBits ^ 0xf3ac1947c98f26dL))) + (this.random.nextDouble() * Double.longBitsToDouble(particleSpreadBits ^ 0xf3ac1947c98f26dL) - Double.longBitsToDouble(particleOffsetBits ^ 0xf3ac1947c98f26dL));
            double e = this.getY() + (double)getBbHeight() - Double.longBitsToDouble(particleOffsetBits ^ 0xf3ac1947c98f26dL);
            double f = this.getZ() + (double)getBbWidth() * Math.cos(LivingEntity.getRotationPitch(this) * Float.intBitsToFloat((int) (particleAngleBits ^ 0xf3ac1947c98f26dL))) + (this.random.nextDouble() * Double.longBitsToDouble(particleSpreadBits ^ 0xf3ac1947c98f26dL) - Double.longBitsToDouble(particleOffsetBits ^ 0xf3ac1947c98f26dL));
            this.level.addParticle(ParticleTypes.STUN, d, e, f, Double.longBitsToDouble(stunParticleDxBits ^ 0xf3ac1947c98f26dL), Double.longBitsToDouble(stunParticleDyBits ^ 0xf3ac1947c98f26dL), Double.longBitsToDouble(stunParticleDzBits ^ 0xf3ac1947c98f26dL));
        }

    }

    @Override
    protected boolean shouldRenderBreath() {
        // Besides the inherited condition, any positive counter makes this true. tickLiving uses
        // it to hold base speed at 0, so the beast stands still through an attack swing, a stun
        // and the whole roar countdown.
        return super.shouldRenderBreath() || getAttackTick(this) > 0 || getStunTick(this) > 0 || getRoarTick(this) > 0;
    }

    @Override
    public boolean hasLineOfSight(Entity2 entity) {
        // Line of sight is denied outright while stunned or during the roar countdown; the attack
        // counter alone does not block it.
        return getStunTick(this) <= 0 && getRoarTick(this) <= 0 && super.hasLineOfSight(entity);
    }

    @Override
    protected void knockbackTarget(LivingEntity target) {
        // Nothing happens while the roar counter is nonzero. Otherwise a draw below the decoded
        // chance stuns the beast itself for 40 ticks, broadcasts status 39 so handleEntityEvent
        // sets the same counter on receivers, and pushes the target. Any other draw flings the
        // target with launchTarget, and in both cases the target is flagged as attacked.
        if (getRoarTick(this) == 0) {
            if (this.random.nextDouble() < Double.longBitsToDouble(stunChanceBits ^ 0x97501b2d05b84eebL)) {
                setStunTick(this, 40);
                this.playSound(SoundEvents.BEAST_STUNNED, 1, 1);
                this.level.broadcastEntityEvent(this, (byte) 39);
                target.pushWithEntity(this);
            } else {
                this.launchTarget(target);
            }

            Entity2.setAttackedFlag(target, true);
        }

    }

    private void roar() {
        if (this.isAlive()) {
            // Every matching entity in the inflated box is flung. AbstractIllager members take no
            // damage; all others take a decoded float amount as a mob attack from this beast.
            for (LivingEntity target : this.level.getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(Double.longBitsToDouble(roarRangeBits ^ 0xd1bc2b778c82d39eL)), RoaringBeast.TARGET_PREDICATE)) {
                if (!(target instanceof AbstractIllager)) {
                    DamageContext damageSource = DamageContext.mobAttack(this);

                    target.hurt(damageSource, Float.intBitsToFloat((int) (roarDamageBits ^ 0xd1bc2b778c82d39eL)));
                }

                this.launchTarget(target);
            }

            Vec32 center = this.getBoundingBox().getCenter();

            // Forty cloud particles start at the box centre, each with a Gaussian velocity scaled
            // on every axis by the decoded spread.
            for (int i = 0; i < 40; ++i) {
                double d = this.random.nextGaussian() * Double.longBitsToDouble(roarParticleSpreadBits ^ 0xd1bc2b778c82d39eL);
                double e = this.random.nextGaussian() * Double.longBitsToDouble(roarParticleSpreadBits ^ 0xd1bc2b778c82d39eL);
                double f = this.random.nextGaussian() * Double.longBitsToDouble(roarParticleSpreadBits ^ 0xd1bc2b778c82d39eL);

                this.level.addParticle(ParticleTypes.ROAR_CLOUD, center.x, center.y, center.z, d, e, f);
            }

            this.gameEvent(GameEvent.RAVAGER_ROAR);
        }

    }

    private void launchTarget(Entity2 entity) {
        double d = entity.getX() - this.getX();
        double e = entity.getZ() - this.getZ();
        // Dividing the offset by its squared length gives a push inversely proportional to
        // distance. When the decoded minimum is below these squares, a target 2 blocks away on x
        // gets 2/4 = 0.5 times the strength and one 4 blocks away gets 4/16 = 0.25 times. The
        // minimum keeps the divisor above zero when the target shares the beast's x and z.
        double g = Math.max(d * d + e * e, Double.longBitsToDouble(minLaunchDistanceBits ^ 0x9ae4fc2c994dfffeL));

        entity.setDeltaMovement(d / g * Double.longBitsToDouble(launchStrengthBits ^ 0x9ae4fc2c994dfffeL), Double.longBitsToDouble(launchLiftBits ^ 0x9ae4fc2c994dfffeL), e / g * Double.longBitsToDouble(launchStrengthBits ^ 0x9ae4fc2c994dfffeL));
    }

    @Override
    public void setWaveAndFlag(int i, boolean flag) {}

    @Override
    public void handleEntityEvent(byte status) {
        // Status 4 is broadcast by tryAttack and status 39 by knockbackTarget. Both reproduce the
        // local counter values.
        if (status == 4) {
            setAttackTick(this, 10);
            this.playSound(SoundEvents.BEAST_ATTACK, 1, 1);
        } else if (status == 39) {
            setStunTick(this, 40);
        }

        // Every status, including 4 and 39, is still passed to the parent handler.
        super.handleEntityEvent(status);
    }

    /**
     * The three public getters return decoded counts; only the static helpers touch the raw
     * fields.
     */
    public int getAttackTicks() {
        return getAttackTick(this);
    }

    public int getStunTicks() {
        return getStunTick(this);
    }

    public int getRoarTicks() {
        return getRoarTick(this);
    }

    @Override
    public boolean tryAttack(Entity2 target) {
        // The attack counter is set before super.tryAttack, so the 10-tick freeze happens whether
        // or not the hit lands. Status 4 makes receivers set the same count and play the same
        // sound.
        setAttackTick(this, 10);
        this.level.broadcastEntityEvent(this, (byte) 4);
        this.playSound(SoundEvents.BEAST_ATTACK, 1, 1);
        return super.tryAttack(target);
    }

    @Override
    @Nullable
    protected IdentifierHolder getAmbientSound() {
        return SoundEvents.BEAST_AMBIENT;
    }

    @Override
    protected IdentifierHolder getHurtSound(DamageContext source) {
        return SoundEvents.BEAST_HURT;
    }

    @Override
    protected IdentifierHolder getDeathSound() {
        return SoundEvents.BEAST_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, CachedBlockState state) {
        // The step volume is read from stepVolumeBits as float bits, and pitch stays 1.
        this.playSound(SoundEvents.BEAST_STEP, Float.intBitsToFloat((int) (stepVolumeBits ^ 0xb702606b25a8e701L)), 1);
    }

    @Override
    public boolean checkSpawnObstruction(WorldReader worldView) {
        // Spawning is refused when the beast's current bounding box overlaps any solid block.
        return !worldView.hasSolidBlocks(this.getBoundingBox());
    }

    @Override
    public boolean isLeashable() {
        return false;
    }

    static {
        TARGET_PREDICATE = (entity) -> {
            return entity.isAlive() && !(entity instanceof RoaringBeast);
        };
    }

    /**
     * The int field widens to long with sign extension before the XOR, and the cast keeps the low
     * 32 bits, so a set followed by a get returns the same int. For example, setAttackTick(b, 10)
     * stores (int)(10 ^ KEY) and getAttackTick(b) gives back 10. The stun and roar pairs below
     * work the same way.
     */
    public static int getAttackTick(RoaringBeast beast) {

        return (int)(beast.attackTicks ^ KEY) ;
    }
    public static void setAttackTick(RoaringBeast beast, int i) {
        beast.attackTicks = (int)(i ^ KEY);
    }
    public static int getStunTick(RoaringBeast beast) {
        return (int)(beast.stunTicks ^ KEY);
    }
    public static void setStunTick(RoaringBeast beast, int i) {
        beast.stunTicks = (int)(i ^ KEY);
    }
    public static int getRoarTick(RoaringBeast beast) {
        return (int)(beast.roarTicks ^ KEY);
    }
    public static void setRoarTick(RoaringBeast beast, int i) {
        beast.roarTicks = (int)(i ^ KEY);
    }

    // numeric constants are kept masked: each *Bits field is its *Seed XOR a fixed mask,
    // and every use unmasks it again with a second key
    public static volatile long lookGoalBits;
    public static volatile long playerChaseRangeBits;
    public static volatile long mobChaseRangeBits;
    public static volatile long maxHealthBits;
    public static volatile long movementSpeedBits;
    public static volatile long knockbackResistanceBits;
    public static volatile long attackDamageBits;
    public static volatile long attackKnockbackBits;
    public static volatile long followRangeBits;
    public static volatile long mountedOffsetBits;
    public static volatile long targetSpeedBits;
    public static volatile long idleSpeedBits;
    public static volatile long speedBlendBits;
    public static volatile long griefRangeBits;
    public static volatile long particleAngleBits;
    public static volatile long particleSpreadBits;
    public static volatile long particleOffsetBits;
    public static volatile long stunParticleDxBits;
    public static volatile long stunParticleDyBits;
    public static volatile long stunParticleDzBits;
    public static volatile long stunChanceBits;
    public static volatile long roarRangeBits;
    public static volatile long roarDamageBits;
    public static volatile long roarParticleSpreadBits;
    public static volatile long minLaunchDistanceBits;
    public static volatile long launchStrengthBits;
    public static volatile long launchLiftBits;
    public static volatile long stepVolumeBits;
    public static volatile long stepVolumeSeed;
    public static volatile long launchLiftSeed;
    public static volatile long launchStrengthSeed;
    public static volatile long minLaunchDistanceSeed;
    public static volatile long roarParticleSpreadSeed;
    public static volatile long roarDamageSeed;
    public static volatile long roarRangeSeed;
    public static volatile long stunChanceSeed;
    public static volatile long stunParticleDzSeed;
    public static volatile long stunParticleDySeed;
    public static volatile long stunParticleDxSeed;
    public static volatile long particleOffsetSeed;
    public static volatile long particleSpreadSeed;
    public static volatile long particleAngleSeed;
    public static volatile long griefRangeSeed;
    public static volatile long speedBlendSeed;
    public static volatile long idleSpeedSeed;
    public static volatile long targetSpeedSeed;
    public static volatile long mountedOffsetSeed;
    public static volatile long followRangeSeed;
    public static volatile long attackKnockbackSeed;
    public static volatile long attackDamageSeed;
    public static volatile long knockbackResistanceSeed;
    public static volatile long movementSpeedSeed;
    public static volatile long maxHealthSeed;
    public static volatile long mobChaseRangeSeed;
    public static volatile long playerChaseRangeSeed;
    /**
     * The only seed given a value at its declaration. Static initializers run in textual order, so
     * it is set before the static block below derives lookGoalBits from it.
     */
    public static volatile long lookGoalSeed = 4210177428002684785L;

    static {
        playerChaseRangeSeed = 410979346064221931L;
        mobChaseRangeSeed = 410979346093582059L;
        maxHealthSeed = -9031516478981414311L;
        movementSpeedSeed = -206135691778010774L;
        knockbackResistanceSeed = -209246283939323303L;
        attackDamageSeed = -9018287155076013479L;
        attackKnockbackSeed = -213749883566693799L;
        followRangeSeed = -9029546154144439719L;
        mountedOffsetSeed = 986768625061393082L;
        targetSpeedSeed = -2967136357196646780L;
        idleSpeedSeed = -2965681508776352815L;
        speedBlendSeed = -2973111551305037448L;
        griefRangeSeed = -2968607951677666952L;
        particleAngleSeed = -6863318459625139920L;
        particleSpreadSeed = -6979546935940851658L;
        particleOffsetSeed = -6984050535568222154L;
        stunParticleDxSeed = -6980781841767156507L;
        stunParticleDySeed = -6980324021164893323L;
        stunParticleDzSeed = -6979793911032759977L;
        stunChanceSeed = 525305424938260355L;
        roarRangeSeed = 4491903962151996150L;
        roarDamageSeed = 9099086382038338294L;
        roarParticleSpreadSeed = 4724253207745057644L;
        minLaunchDistanceSeed = 742750669597036394L;
        launchStrengthSeed = 8434861128415340182L;
        launchLiftSeed = 781159134978113292L;
        stepVolumeSeed = 1799251574406440947L;
        // All seeds are assigned above before any Bits value is derived. Moving a Bits line ahead
        // of its seed would XOR the default 0 instead.
        stepVolumeBits = stepVolumeSeed ^ 0xaffa59ad31bf9968L;
        launchLiftBits = launchLiftSeed ^ 0xaffa59ad31bf9968L;
        launchStrengthBits = launchStrengthSeed ^ 0xaffa59ad31bf9968L;
        minLaunchDistanceBits = minLaunchDistanceSeed ^ 0xaffa59ad31bf9968L;
        roarParticleSpreadBits = roarParticleSpreadSeed ^ 0xaffa59ad31bf9968L;
        roarDamageBits = roarDamageSeed ^ 0xaffa59ad31bf9968L;
        roarRangeBits = roarRangeSeed ^ 0xaffa59ad31bf9968L;
        stunChanceBits = stunChanceSeed ^ 0xaffa59ad31bf9968L;
        stunParticleDzBits = stunParticleDzSeed ^ 0xaffa59ad31bf9968L;
        stunParticleDyBits = stunParticleDySeed ^ 0xaffa59ad31bf9968L;
        stunParticleDxBits = stunParticleDxSeed ^ 0xaffa59ad31bf9968L;
        particleOffsetBits = particleOffsetSeed ^ 0xaffa59ad31bf9968L;
        particleSpreadBits = particleSpreadSeed ^ 0xaffa59ad31bf9968L;
        particleAngleBits = particleAngleSeed ^ 0xaffa59ad31bf9968L;
        griefRangeBits = griefRangeSeed ^ 0xaffa59ad31bf9968L;
        speedBlendBits = speedBlendSeed ^ 0xaffa59ad31bf9968L;
        idleSpeedBits = idleSpeedSeed ^ 0xaffa59ad31bf9968L;
        targetSpeedBits = targetSpeedSeed ^ 0xaffa59ad31bf9968L;
        mountedOffsetBits = mountedOffsetSeed ^ 0xaffa59ad31bf9968L;
        followRangeBits = followRangeSeed ^ 0xaffa59ad31bf9968L;
        attackKnockbackBits = attackKnockbackSeed ^ 0xaffa59ad31bf9968L;
        attackDamageBits = attackDamageSeed ^ 0xaffa59ad31bf9968L;
        knockbackResistanceBits = knockbackResistanceSeed ^ 0xaffa59ad31bf9968L;
        movementSpeedBits = movementSpeedSeed ^ 0xaffa59ad31bf9968L;
        maxHealthBits = maxHealthSeed ^ 0xaffa59ad31bf9968L;
        mobChaseRangeBits = mobChaseRangeSeed ^ 0xaffa59ad31bf9968L;
        playerChaseRangeBits = playerChaseRangeSeed ^ 0xaffa59ad31bf9968L;
        lookGoalBits = lookGoalSeed ^ 0xaffa59ad31bf9968L;
    }

    /**
     * A melee goal whose reach depends on size: f is the beast's width minus a decoded offset, and
     * the squared reach is 4 times f squared plus the target's width. For example, f = 1.5 and a
     * target width of 0.6 give 1.5*2*1.5*2 + 0.6 = 9.6.
     */
    class CloseTargetGoal extends MeleeAttackGoal {
        /**
         * Masked float bits, unmasked in getAttackReachSqr.
         */
        public static volatile long reachOffsetBits = -5530647204517215371L;

        public CloseTargetGoal() {
            super(RoaringBeast.this, 1.0, true);
        }

        @Override
        protected double getAttackReachSqr(LivingEntity target) {
            float f = RoaringBeast.this.getBbWidth() - Float.intBitsToFloat((int) (reachOffsetBits ^ 0xb33f31abb1724fb8L));
            return f * 2.0F * f * 2.0F + target.getBbWidth();
        }
    }

    static class BeastPathNavigation extends GroundNavigator {
        public BeastPathNavigation(MobEntity mob, Level world) {
            super(mob, world);
        }

        @Override
        protected PathFinder3 createPath(int maxVisitedNodes) {
            controller = new BeastNodeEvaluator();
            return new PathFinder3(controller, maxVisitedNodes);
        }
    }

    // treats leaves as open space when planning paths
    static class BeastNodeEvaluator extends WalkNodeEvaluator {
        public BeastNodeEvaluator() {}

        @Override
        protected PathType adjustTileType(WalkPlanner level, boolean flag, boolean flag1, BlockPos pos, PathType type) {
            return type == PathType.LEAVES ? PathType.OPEN : super.adjustTileType(level, flag, flag1, pos, type);
        }
    }

}
