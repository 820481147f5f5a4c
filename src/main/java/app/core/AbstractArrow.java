/*
 * Implements the shared behaviour of an arrow-like projectile. Each tick it either sits in a block
 * and counts toward despawn, or moves along its velocity, ray-tracing blocks and entities,
 * applying hits, spawning particles and scaling its velocity. An entity hit turns speed times
 * damage into whole damage, tracks pierced entities, and applies knockback and effects; a refused
 * hit slows and turns the arrow instead. Per-instance counters are stored XOR-masked with a
 * per-run key and go only through the static get/set helpers, while tuning constants are unmasked
 * at use. The flags and pierce level live in synced bytes and are saved to NBT.
 */
package app.core;

import com.google.common.collect.Lists;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public abstract class AbstractArrow extends AbstractProjectile {

    private static final double BASE_DAMAGE = 2.0;
    
    /**
     * Synced byte holding the critical, no-clip and crossbow bits. setFlag updates it by
     * read-modify-write, so defineSynchedData must define it before any flag is read or set.
     */
    private static final EntityDataKey<Byte> FLAGS_DATA;
    
    /**
     * Synced byte holding the pierce level. While it is above zero, an entity hit leaves the arrow
     * alive, and the tick loop keeps searching for further targets.
     */
    private static final EntityDataKey<Byte> PIERCE_DATA;
    
    /**
     * Each mask is a distinct power of two, so setFlag can set or clear one bit without disturbing
     * the other two.
     */
    private static final int FLAG_CRITICAL = 1;
    private static final int FLAG_NO_CLIP = 2;
    private static final int FLAG_SHOT_FROM_CROSSBOW = 4;
    
    /**
     * Block state recorded at the last block hit. tick compares it by reference with the state at
     * the current position to notice that the block there has changed.
     */
    @Nullable
    private CachedBlockState inBlockState;
    
    /**
     * Masked storage. After unmasking, the low bit is the in-ground flag, so use only isInGround
     * and setInGround.
     */
    protected int inGround;
    
    /**
     * Masked storage. tick adds one to it on every tick spent in ground and resets it to zero on
     * every tick in flight.
     */
    protected int ticksInAir;
    
    /**
     * Decides in canHitPlayer whether a touching player collects the arrow. It starts as
     * DISALLOWED and is changed by the owner constructor, setOwner or save data.
     */
    public PickupStatus pickupStatus;
    
    /**
     * Masked storage. onHitBlock sets it to 7 and tick lowers it by one per tick down to zero;
     * playerTouch only works once it is at zero or below.
     */
    public int shakeTime;
    
    /**
     * Masked despawn counter. checkDespawn discards the arrow at 1200, and shoot, setVelocity and
     * scatter reset it to zero.
     */
    private int life;
    private double damage;
    /**
     * Starts as the masked form of zero, so getKnockbackLevelValue returns 0 until setKnockback
     * runs. This works because xorKey is set in the static block before any instance exists.
     */
    private int knockbackLevel = (int) (0 ^ AbstractArrow.xorKey);
    
    /**
     * Sound played on an entity hit and, through hasNoSiblingNearby, on a block hit. onHitBlock
     * resets it to ARROW_HIT.
     */
    private IdentifierHolder soundEvent;
    
    /**
     * Ids of entities already hit while piercing, created only when the pierce level is above
     * zero. canHitTarget skips these ids, and the set's size caps how many targets one arrow may
     * hit.
     */
    @Nullable
    private IntOpenHashSet hitEntityIds;
    
    /**
     * Entities that died from this arrow while piercing. They are handed to the criterion trigger,
     * and the list is cleared on a block hit.
     */
    @Nullable
    private List<Entity2> hitEntities;

    // Per-run key that masks the stored values of the encoded instance fields
    private static final long xorKey;

    // Masked constants: each ...Bits value is unmasked where it is used
    public static volatile long initialDamageBits;
    public static volatile long offsetYBits;
    public static volatile long renderScaleBits;
    public static volatile long collisionScaleBits;
    public static volatile long rotationScaleBits;
    public static volatile long particleStepBits;
    public static volatile long particleSpeedBits;
    public static volatile long eyeHeightBits;
    public static volatile long sizeBits;
    public static volatile long particleOffsetBits;
    public static volatile long particleDistanceBits;
    public static volatile long fallBits;
    public static volatile long maxSlideBits;
    public static volatile long spreadBits;
    public static volatile long maxDamageBits;
    public static volatile long critDamageCapBits;
    public static volatile long knockbackScaleBits;
    public static volatile long knockbackStrengthBits;
    public static volatile long pitchBaseBits;
    public static volatile long pitchRandomBits;
    public static volatile long pitchOffsetBits;
    public static volatile long slowdownBits;
    public static volatile long gravityBits;
    public static volatile long minSpeedBits;
    public static volatile long breakVolumeBits;
    public static volatile long pushBackBits;
    public static volatile long hitPitchBaseBits;
    public static volatile long hitPitchRandomBits;
    public static volatile long hitPitchOffsetBits;
    public static volatile long standingEyeHeightBits;
    public static volatile long gaussianScaleBits;
    public static volatile long difficultyBits;
    public static volatile long damageBonusBits;
    public static volatile long waterInertiaBits;
    public static volatile long waterInertiaSeed;
    public static volatile long damageBonusSeed;
    public static volatile long difficultySeed;
    public static volatile long gaussianScaleSeed;
    public static volatile long standingEyeHeightSeed;
    public static volatile long hitPitchOffsetSeed;
    public static volatile long hitPitchRandomSeed;
    public static volatile long hitPitchBaseSeed;
    public static volatile long pushBackSeed;
    public static volatile long breakVolumeSeed;
    public static volatile long minSpeedSeed;
    public static volatile long gravitySeed;
    public static volatile long slowdownSeed;
    public static volatile long pitchOffsetSeed;
    public static volatile long pitchRandomSeed;
    public static volatile long pitchBaseSeed;
    public static volatile long knockbackStrengthSeed;
    public static volatile long knockbackScaleSeed;
    public static volatile long critDamageCapSeed;
    public static volatile long maxDamageSeed;
    public static volatile long spreadSeed;
    public static volatile long maxSlideSeed;
    public static volatile long fallSeed;
    public static volatile long particleDistanceSeed;
    public static volatile long particleOffsetSeed;
    public static volatile long sizeSeed;
    public static volatile long eyeHeightSeed;
    public static volatile long particleSpeedSeed;
    public static volatile long particleStepSeed;
    public static volatile long rotationScaleSeed;
    public static volatile long collisionScaleSeed;
    public static volatile long renderScaleSeed;
    public static volatile long offsetYSeed;
    /**
     * This initializer runs before the static block, because static initializers run in textual
     * order, so initialDamageSeed is already set when its Bits value is computed there.
     */
    public static volatile long initialDamageSeed = -6370682645014326799L;

    /**
     * The ordinal is saved as a byte in NBT, so reordering these constants changes what old save
     * data decodes to.
     */
    public enum PickupStatus {
        DISALLOWED,
        ALLOWED,
        CREATIVE_ONLY;

        /**
         * Any id outside the range, including negative bytes from save data, falls back to index
         * 0. For example, id 5 gives DISALLOWED and id 1 gives ALLOWED.
         */
        public static PickupStatus byId(int id) {
            if (id < 0 || id >= PickupStatus.values().length) {
                id = 0;
            }

            return PickupStatus.values()[id];
        }
    }

    static {
        // Every seed is assigned before the Bits lines below read it. Each Bits value is its seed
        // XORed with the same constant, and each use site XORs again with its own constant to get
        // the raw double or float bits.
        offsetYSeed = -422853335032154813L;
        renderScaleSeed = 588165710125787105L;
        collisionScaleSeed = 602802408914741217L;
        rotationScaleSeed = 3819045062608328393L;
        particleStepSeed = 3792977136562378441L;
        particleSpeedSeed = 5438876127556996947L;
        eyeHeightSeed = 8409166755096159853L;
        sizeSeed = 8409166755065649668L;
        particleOffsetSeed = 8409166755112064713L;
        particleDistanceSeed = 5432287400925238985L;
        fallSeed = 5411854530490570441L;
        maxSlideSeed = 7641214189052795288L;
        spreadSeed = 3714656723463037753L;
        maxDamageSeed = 6026030742617616163L;
        critDamageCapSeed = 1332851050498068700L;
        knockbackScaleSeed = 3286519165644266512L;
        knockbackStrengthSeed = 3298505669448562361L;
        pitchBaseSeed = 1332851049418454713L;
        pitchRandomSeed = 1332851049412862958L;
        pitchOffsetSeed = 1332851049432090949L;
        slowdownSeed = -5924866367406213447L;
        gravitySeed = 1332851049630428963L;
        minSpeedSeed = 3172199919766388843L;
        breakVolumeSeed = 1332851049387697134L;
        pushBackSeed = 5855811272352658927L;
        hitPitchBaseSeed = 7993217305986690165L;
        hitPitchRandomSeed = 7993217305955940642L;
        hitPitchOffsetSeed = 7993217305975231369L;
        standingEyeHeightSeed = -8746144803754093256L;
        gaussianScaleSeed = 2210095619725440311L;
        difficultySeed = 2412757602472620697L;
        damageBonusSeed = 2205592020098069815L;
        waterInertiaSeed = -4583641260568196430L;
        waterInertiaBits = waterInertiaSeed ^ 0x6da60565d137a40bL;
        damageBonusBits = damageBonusSeed ^ 0x6da60565d137a40bL;
        difficultyBits = difficultySeed ^ 0x6da60565d137a40bL;
        gaussianScaleBits = gaussianScaleSeed ^ 0x6da60565d137a40bL;
        standingEyeHeightBits = standingEyeHeightSeed ^ 0x6da60565d137a40bL;
        hitPitchOffsetBits = hitPitchOffsetSeed ^ 0x6da60565d137a40bL;
        hitPitchRandomBits = hitPitchRandomSeed ^ 0x6da60565d137a40bL;
        hitPitchBaseBits = hitPitchBaseSeed ^ 0x6da60565d137a40bL;
        pushBackBits = pushBackSeed ^ 0x6da60565d137a40bL;
        breakVolumeBits = breakVolumeSeed ^ 0x6da60565d137a40bL;
        minSpeedBits = minSpeedSeed ^ 0x6da60565d137a40bL;
        gravityBits = gravitySeed ^ 0x6da60565d137a40bL;
        slowdownBits = slowdownSeed ^ 0x6da60565d137a40bL;
        pitchOffsetBits = pitchOffsetSeed ^ 0x6da60565d137a40bL;
        pitchRandomBits = pitchRandomSeed ^ 0x6da60565d137a40bL;
        pitchBaseBits = pitchBaseSeed ^ 0x6da60565d137a40bL;
        knockbackStrengthBits = knockbackStrengthSeed ^ 0x6da60565d137a40bL;
        knockbackScaleBits = knockbackScaleSeed ^ 0x6da60565d137a40bL;
        critDamageCapBits = critDamageCapSeed ^ 0x6da60565d137a40bL;
        maxDamageBits = maxDamageSeed ^ 0x6da60565d137a40bL;
        spreadBits = spreadSeed ^ 0x6da60565d137a40bL;
        maxSlideBits = maxSlideSeed ^ 0x6da60565d137a40bL;
        fallBits = fallSeed ^ 0x6da60565d137a40bL;
        particleDistanceBits = particleDistanceSeed ^ 0x6da60565d137a40bL;
        particleOffsetBits = particleOffsetSeed ^ 0x6da60565d137a40bL;
        sizeBits = sizeSeed ^ 0x6da60565d137a40bL;
        eyeHeightBits = eyeHeightSeed ^ 0x6da60565d137a40bL;
        particleSpeedBits = particleSpeedSeed ^ 0x6da60565d137a40bL;
        particleStepBits = particleStepSeed ^ 0x6da60565d137a40bL;
        rotationScaleBits = rotationScaleSeed ^ 0x6da60565d137a40bL;
        collisionScaleBits = collisionScaleSeed ^ 0x6da60565d137a40bL;
        renderScaleBits = renderScaleSeed ^ 0x6da60565d137a40bL;
        offsetYBits = offsetYSeed ^ 0x6da60565d137a40bL;
        initialDamageBits = initialDamageSeed ^ 0x6da60565d137a40bL;
        // A fresh key on every class load means masked field contents mean nothing across runs.
        // That is why save data goes through the getters and setters.
        xorKey = ThreadLocalRandom.current().nextLong();
        FLAGS_DATA = SynchedEntityData.defineId(AbstractArrow.class, DataSerializers.BYTE);
        PIERCE_DATA = SynchedEntityData.defineId(AbstractArrow.class, DataSerializers.BYTE);
    }

    /**
     * Every masked counter starts as the masked form of zero. getDefaultHitSound is a virtual call
     * made from the constructor, so an override runs before the subclass's own fields are
     * initialized.
     */
    protected AbstractArrow(EntityType<? extends AbstractArrow> entityType, Level level) {
        super(entityType, level);
        
        this.damage = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ xorKey);
        this.life = (int) (0 ^ xorKey);
        this.shakeTime = (int) (0 ^ xorKey);
        this.ticksInAir = (int) (0 ^ xorKey);
        this.inGround = (int) (0 ^ xorKey);
        this.pickupStatus = PickupStatus.DISALLOWED;
        
        // Overrides the zero damage stored just above with the initial damage, unmasked and then
        // masked again by setDamageValue.
        setDamageValue(this, Double.longBitsToDouble(initialDamageBits ^ 0x8a30cc86ee1b75faL));
        this.soundEvent = this.getDefaultHitSound();
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> entityType, double x, double y, double z, Level level) {
        this(entityType, level);
        
        this.setPosition(x, y, z);
    }

    /**
     * Spawns the arrow at the owner's eye height lowered by an unmasked offset. setOwner may
     * choose CREATIVE_ONLY, but the check below runs afterwards, so any player owner ends up with
     * ALLOWED from this constructor.
     */
    protected AbstractArrow(EntityType<? extends AbstractArrow> entityType, LivingEntity owner, Level level) {
        this(
           entityType,
           owner.getX(),
           owner.getEyeY() - Double.longBitsToDouble(offsetYBits ^ 0xa83e25dda4661148L), 
           owner.getZ(),
           level
        );
        
        this.setOwner(owner);
        
        if (owner instanceof PlayerEntity) {
            this.pickupStatus = PickupStatus.ALLOWED;
        }
    }

    public void setSoundEvent(IdentifierHolder soundEvent) {
        this.soundEvent = soundEvent;
    }

    /**
     * The radius is the bounding-box size times one scale, with 1.0 used if that product is NaN,
     * then times a second scale and the view scale. Because the argument is compared with the
     * radius squared, callers pass a squared distance.
     */
    @Override
    public boolean isWithinRenderDistance(double distanceTo) {
        double v = this.getBoundingBox()
           .getSize() * Double.longBitsToDouble(renderScaleBits ^ 0x25ab90fd0c2b43eaL);
        
        if (Double.isNaN(v)) {
            v = 1.0;
        }
        
        v *= Double.longBitsToDouble(collisionScaleBits ^ 0x25ab90fd0c2b43eaL) * getViewScale();
        
        return distanceTo < v * v;
    }

    /**
     * Both bytes start at zero, meaning no flags are set and there is no piercing.
     */
    @Override
    protected void defineSynchedData() {
        this.entityData.define(FLAGS_DATA, (byte)0);
        this.entityData.define(PIERCE_DATA, (byte)0);
    }

    /**
     * Resetting life after the launch makes the despawn count start from this shot.
     */
    @Override
    public void shoot(double toX, double toY, double toZ, float speed, float divergence) {
        super.shoot(toX, toY, toZ, speed, divergence);
        setLife(this, 0);
    }

    /**
     * Jumps straight to the target position and rotation; postRotInc and teleport are not used, so
     * there is no interpolation.
     */
    @Override
    public void lerpTo(double x, double y, double z, float yaw, float pitch, int postRotInc, boolean teleport) {
        this.setPosition(x, y, z);
        this.setRot(yaw, pitch);
    }

    /**
     * Like shoot, any new velocity restarts the despawn counter.
     */
    @Override
    public void setVelocity(double velX, double velY, double velZ) {
        super.setVelocity(velX, velY, velZ);
        setLife(this, 0);
    }

    /**
     * Runs the in-ground and in-flight logic for one tick. The in-ground test comes first, so an
     * arrow that has just entered a block's collision box stops moving on this same tick.
     */
    @Override
    public void tick() {
        super.tick();
        
        boolean noClip = this.isNoClip();
        Vec32 vec3 = this.getDeltaMovement();
        
        // When both values read through Entity2.getDeltaX and getDeltaZ are zero, yaw is taken
        // from atan2(x, z) and pitch from atan2(y, horizontal speed) of the velocity. Both are
        // scaled and copied to the previous rotation so the first frame has a consistent
        // orientation.
        if (Entity2.getDeltaX(this) == 0.0F && Entity2.getDeltaZ(this) == 0.0F) {
            double horizontalSpeed = vec3.horizontalLength();
            this.setYRot((float)(MathHelper.atan2(vec3.x, vec3.z) * Double.longBitsToDouble(rotationScaleBits ^ 0x191559f9c0cd32c2L)));
            this.setXRot((float)(MathHelper.atan2(vec3.y, horizontalSpeed) * Double.longBitsToDouble(rotationScaleBits ^ 0x191559f9c0cd32c2L)));
            Entity2.setYRotO(this, this.getYRot());
            Entity2.setXRotO(this, this.getXRot());
        }
        
        // Each collision box of the block at the arrow's position is offset to that block and
        // tested for containing the arrow's exact position. The first match sets in-ground, and
        // no-clip arrows skip this test.
        BlockPos blockPos = this.blockPosition();
        CachedBlockState blockState = this.level.getBlockState(blockPos);
        
        if (!blockState.isAir() && !noClip) {
            VoxelShape voxelshape = blockState.getCollisionShape(this.level, blockPos);
            
            if (!voxelshape.isEmpty()) {
                Vec32 position = this.position();
                
                for (AxisAlignedBox axisalignedbb : voxelshape.toAabbs()) {
                    if (axisalignedbb.move(blockPos).contains(position)) {
                        setInGround(this, true);
                        break;
                    }
                }
            }
        }
        
        if (this.getShakeTime(this) > 0) {
            this.setShakeTime(this, this.getShakeTime(this) - 1);
        }
        
        // Rain or powder snow at the current block calls discardInSnow, which does nothing in this
        // class.
        if (this.isInRain() || blockState.is(Blocks.powderSnow)) {
            this.discardInSnow();
        }
        
        // A stuck arrow whose block state changed by reference, and which has room around it, is
        // scattered back into flight. Otherwise the server counts it toward despawn.
        if (this.isInGround(this) && !noClip) {
            if (this.inBlockState != blockState && this.isStuckNearby()) {
                this.scatter();
            } else if (!this.level.isClientSide) {
                this.checkDespawn();
            }
            
            this.setTicksInAir(this, this.getTicksInAir(this) + 1);
        } else {
            setTicksInAir(this, 0);
            // The block ray runs from the position to position plus velocity, hitting colliders
            // and ignoring fluids. On a block hit the end point is moved to the hit point, so
            // entities beyond the block cannot be hit.
            Vec32 start = this.position();
            Vec32 end = start.addVec(vec3);
            
            HitResult hitResult = this.level.clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            
            if (hitResult.getType() != HitResult.Type2.MISS) {
                end = hitResult.getPos();
            }
            
            // Each pass takes the nearest allowed entity, which replaces any block result. With
            // pierce level 1, hit A adds an id (size 1) and hit B adds another (size 2); a third
            // target finds size 2 >= 2, so onHitEntity sets stopped and the loop ends.
            while (!this.isStopped()) {
                EntityTargetResult entityHit = this.findHitEntity(start, end);
                
                if (entityHit != null) {
                    hitResult = entityHit;
                }
                
                if (hitResult != null && hitResult.getType() == HitResult.Type2.ENTITY) {
                    Entity2 entity = ((EntityTargetResult) hitResult).getTarget();
                    Entity2 owner = this.getOwner();
                    
                    // A player hitting another player they may not harm clears both results, so
                    // nothing is applied this pass and the loop breaks.
                    if (entity instanceof PlayerEntity && owner instanceof PlayerEntity && !((PlayerEntity) owner).canHarmPlayer((PlayerEntity) entity)) {
                        hitResult = null;
                        entityHit = null;
                    }
                }
                
                // No-clip arrows pass through without applying hits.
                if (hitResult != null && !noClip) {
                    this.onHit(hitResult);
                    Entity2.markHit(this, true);
                }
                
                // The loop continues only after an entity hit with piercing. Clearing hitResult
                // makes the next pass consider entities only, and canHitTarget then skips ids
                // already added.
                if (entityHit == null || this.getPierceLevel() <= 0) {
                    break;
                }
                
                hitResult = null;
            }
            
            // The velocity is read again because onHit may have changed it during the loop.
            vec3 = this.getDeltaMovement();
            double dx = vec3.x;
            double dy = vec3.y;
            double dz = vec3.z;
            
            // Spawns four crit particles at fractions i over the unmasked step of the velocity,
            // for i from 0 to 3. Each particle moves against the motion plus an upward speed.
            if (this.isCritical()) {
                for (int i = 0; i < 4; ++i) {
                    this.level.addParticle(
                       ParticleTypes.CRIT,
                       this.getX() + dx * i / Double.longBitsToDouble(particleStepBits ^ 0x191559f9c0cd32c2L),
                       this.getY() + dy * i / Double.longBitsToDouble(particleStepBits ^ 0x191559f9c0cd32c2L),
                       this.getZ() + dz * i / Double.longBitsToDouble(particleStepBits ^ 0x191559f9c0cd32c2L),
                       -dx,
                       -dy + Double.longBitsToDouble(particleSpeedBits ^ 0x191559f9c0cd32c2L),
                       -dz
                    );
                }
            }
            
            // The next position is computed from the velocity before drag. Drag only changes the
            // velocity used on the following tick.
            double x = this.getX() + dx;
            double y = this.getY() + dy;
            double z = this.getZ() + dz;
            double horizontalSpeed = vec3.horizontalLength();
            
            // No-clip arrows take their yaw from the negated velocity.
            if (noClip) {
                this.setYRot((float)(MathHelper.atan2(-dx, -dz) * Double.longBitsToDouble(rotationScaleBits ^ 0x191559f9c0cd32c2L)));
            } else {
                this.setYRot((float)(MathHelper.atan2(dx, dz) * Double.longBitsToDouble(rotationScaleBits ^ 0x191559f9c0cd32c2L)));
            }
            
            this.setXRot((float)(MathHelper.atan2(dy, horizontalSpeed) * Double.longBitsToDouble(rotationScaleBits ^ 0x191559f9c0cd32c2L)));
            // Pitch and yaw are then passed through rotateTowards, using the values read by
            // Entity2.getDeltaX for pitch and Entity2.getDeltaZ for yaw.
            this.setXRot(rotateTowards(Entity2.getDeltaX(this), this.getXRot()));
            this.setYRot(rotateTowards(Entity2.getDeltaZ(this), this.getYRot()));
            
            // Velocity multiplier used outside water; in water it is replaced by getWaterInertia,
            // which subclasses may override.
            float dragFactor = Float.intBitsToFloat((int)(eyeHeightBits ^ 0x191559f9c0cd32c2L));
            float sizeValue = Float.intBitsToFloat((int)(sizeBits ^ 0x191559f9c0cd32c2L));
            
            if (this.isInWater()) {
                for (int i = 0; i < 4; ++i) {
                    float particleOffset = Float.intBitsToFloat((int)(particleOffsetBits ^ 0x191559f9c0cd32c2L));
                    // Four bubble particles are spawned at one point, set back from the next
                    // position by the velocity times an unmasked distance.
                    this.level.addParticle(
                       ParticleTypes.BUBBLE,
                       x - dx * Double.longBitsToDouble(particleDistanceBits ^ 0x191559f9c0cd32c2L),
                       y - dy * Double.longBitsToDouble(particleDistanceBits ^ 0x191559f9c0cd32c2L),
                       z - dz * Double.longBitsToDouble(particleDistanceBits ^ 0x191559f9c0cd32c2L),
                       dx,
                       dy,
                       dz
                    );
                }
                
                dragFactor = this.getWaterInertia();
            }
            
            this.setMovement(vec3.scale((double)dragFactor));
            
            // The gravity step is applied only when hasGravity() is false and the arrow is not
            // no-clip. Its y argument is lowered by the unmasked fall amount.
            if (!this.hasGravity() && !noClip) {
                Vec32 motion = this.getDeltaMovement();
                this.applyGravityStep(motion.x, motion.y - Double.longBitsToDouble(fallBits ^ 0x191559f9c0cd32c2L), motion.z);
            }
            
            this.setPosition(x, y, z);
            this.checkInsideBlocks();
        }
    }

    /**
     * True only when the arrow is in ground and canPlaceAt accepts a zero-size box at its
     * position, grown by an unmasked margin on every side.
     */
    private boolean isStuckNearby() {
        return this.isInGround(this) &&
               this.level.canPlaceAt(
                  new AxisAlignedBox(this.position(), this.position())
                     .inflate(Double.longBitsToDouble(maxSlideBits ^ 0x3803b6e5d598232bL))
               );
    }

    /**
     * Clears in-ground and multiplies each velocity axis by its own random factor from zero up to
     * the unmasked spread. It also restarts the despawn counter.
     */
    private void scatter() {
        setInGround(this, false);
        
        this.setMovement(
           this.getDeltaMovement()
              .multiply(
                 (double)(this.random.nextFloat() * Float.intBitsToFloat((int)(spreadBits ^ 0x5e2b19fe0ffc8bffL))),
                 (double)(this.random.nextFloat() * Float.intBitsToFloat((int)(spreadBits ^ 0x5e2b19fe0ffc8bffL))),
                 (double)(this.random.nextFloat() * Float.intBitsToFloat((int)(spreadBits ^ 0x5e2b19fe0ffc8bffL)))
              )
        );
        
        setLife(this, 0);
    }

    /**
     * A move of any type other than SELF may free a stuck arrow through scatter, using the same
     * test that tick applies.
     */
    @Override
    public void move(TargetType type, Vec32 pos) {
        super.move(type, pos);
        
        if (type != TargetType.SELF && this.isStuckNearby()) {
            this.scatter();
        }
    }

    /**
     * Called once per in-ground tick on the server. Because scatter, shoot and setVelocity reset
     * life, it counts ticks since the last reset and discards at 1200.
     */
    protected void checkDespawn() {
        setLife(this, getLife(this) + 1);
        
        if (getLife(this) >= 1200) {
            this.discard();
        }
    }

    /**
     * Both collections are created lazily, so either may still be null here.
     */
    private void clearHitEntities() {
        if (this.hitEntities != null) {
            this.hitEntities.clear();
        }
        
        if (this.hitEntityIds != null) {
            this.hitEntityIds.clear();
        }
    }

    /**
     * Handles an entity hit. Damage is the speed as a float times the stored damage, clamped to
     * zero and the unmasked maximum, then rounded. For example, speed 3.0 times damage 2.0 gives
     * 6.0, then 6, if the cap is at least 6.
     */
    @Override
    protected void onHitEntity(EntityTargetResult targetResult) {
        super.onHitEntity(targetResult);
        
        Entity2 entity = targetResult.getTarget();
        int hitDamage = MathHelper.roundToInt(MathHelper.clamp((double)((float)this.getDeltaMovement().length() * getDamageValue(this)), 0.0, Double.longBitsToDouble(maxDamageBits ^ 0x7fd9399255b9cb28L)));
        
        // The size check runs before the new id is added, so pierce level p lets p+1 entities be
        // hit. The next one sets stopped and discards the arrow without dealing damage.
        if (this.getPierceLevel() > 0) {
            if (this.hitEntityIds == null) {
                this.hitEntityIds = new IntOpenHashSet(5);
            }
            
            if (this.hitEntities == null) {
                this.hitEntities = Lists.newArrayListWithCapacity(5);
            }
            
            if (this.hitEntityIds.size() >= this.getPierceLevel() + 1) {
                this.stopped = true;
                this.discard();
                return;
            }
            
            this.hitEntityIds.add(entity.getId());
        }
        
        if (this.isCritical()) {
            // A crit adds a random 0 to hitDamage/2+1; with hitDamage = 6, nextInt(5) gives 6 to 10. The result is
            // then capped by critDamageCapBits unmasked as a plain long, not as double bits.
            hitDamage = (int)Math.min((long)this.random.nextInt(hitDamage / 2 + 2) + hitDamage, critDamageCapBits ^ 0x7fd9399255b9cb28L);
        }
        
        // Without an owner the arrow is its own damage source. A living owner records the target
        // as its last attacked entity.
        Entity2 owner = this.getOwner();
        DamageContext damagesource;
        if (owner == null) {
            damagesource = DamageContext.create(this, this);
        } else {
            damagesource = DamageContext.create(this, owner);
            if (owner instanceof LivingEntity) {
                ((LivingEntity) owner).setLastAttackedEntity(entity);
            }
        }
        
        // The fire ticks are saved so that a failed hurt can undo the ignition below. Endermen are
        // never set on fire, and a successful hit on one returns at once, with no sound and the
        // arrow kept.
        boolean isEnderman = entity.getType() == EntityType.ENDERMAN;
        int fireTicks = entity.getFireTicks();
        
        if (this.isOnFire() && !isEnderman) {
            entity.setSecondsOnFire(5);
        }
        
        if (entity.hurt(damagesource, hitDamage)) {
            if (isEnderman) {
                return;
            }
            
            if (entity instanceof LivingEntity livingentity) {
                // Only non-piercing hits on the server raise the target's arrow count.
                if (!this.level.isClientSide && this.getPierceLevel() <= 0) {
                    livingentity.setArrowCount(livingentity.getArrowCount() + 1);
                }
                
                // Knockback is the horizontal part of the velocity, normalized and scaled by level
                // times an unmasked factor. Straight vertical motion yields a zero vector, which
                // the length check skips.
                if (getKnockbackLevelValue(this) > 0) {
                    Vec32 vec3 = this.getDeltaMovement()
                       .multiply(1.0, 0.0, 1.0)
                       .normalize()
                       .scale((double) getKnockbackLevelValue(this) * Double.longBitsToDouble(knockbackScaleBits ^ 0x7fd9399255b9cb28L));
                    
                    if (vec3.lengthSquared() > 0.0) {
                        livingentity.knockback(vec3.x, Double.longBitsToDouble(knockbackStrengthBits ^ 0x7fd9399255b9cb28L), vec3.z);
                    }
                }
                
                if (!this.level.isClientSide && owner instanceof LivingEntity) {
                    EnchantmentHelper.applyPostAttackEffects(livingentity, owner);
                    EnchantmentHelper.applyPostHurtEffects((LivingEntity)owner, livingentity);
                }
                
                this.doPostHurt(livingentity);
                
                // When the owner is a server player who hit a different player and friendly fire
                // is off, a status packet is sent to the owner.
                if (owner != null && livingentity != owner && livingentity instanceof PlayerEntity && owner instanceof ServerPlayer && !this.isFriendlyFire()) {
                    ((ServerPlayer) owner).connection.send(new StatusEffectPacket(StatusEffectPacket.TYPE_6, 0.0F));
                }
                
                // A killed target is recorded only while piercing, because hitEntities exists only
                // then.
                if (!entity.isAlive() && this.hitEntities != null) {
                    this.hitEntities.add(livingentity);
                }
                
                if (!this.level.isClientSide && owner instanceof ServerPlayer) {
                    ServerPlayer serverplayerentity = (ServerPlayer) owner;
                    
                    // While piercing from a crossbow the trigger gets all recorded kills, even an
                    // empty list. A non-piercing crossbow kill passes just this target.
                    if (this.hitEntities != null && this.isShotFromCrossbow()) {
                        Criteria.CRITERION_MR.trigger(serverplayerentity, this.hitEntities);
                    } else if (!entity.isAlive() && this.isShotFromCrossbow()) {
                        Criteria.CRITERION_MR.trigger(serverplayerentity, Arrays.asList(entity));
                    }
                }
            }
            
            // The pitch is an unmasked base divided by a random float times a range plus an
            // offset.
            this.playSound(this.soundEvent, 1.0F, Float.intBitsToFloat((int)(pitchBaseBits ^ 0x7fd9399255b9cb28L)) / (this.random.nextFloat() * Float.intBitsToFloat((int)(pitchRandomBits ^ 0x7fd9399255b9cb28L)) + Float.intBitsToFloat((int)(pitchOffsetBits ^ 0x7fd9399255b9cb28L))));
            
            if (this.getPierceLevel() <= 0) {
                this.discard();
            }
        } else {
            entity.setFireTicks(fireTicks);
            this.setMovement(this.getDeltaMovement().scale(Double.longBitsToDouble(slowdownBits ^ 0x7fd9399255b9cb28L)));
            this.setYRot(this.getYRot() + Float.intBitsToFloat((int)(gravityBits ^ 0x7fd9399255b9cb28L)));
            Entity2.setYRotO(this, Entity2.getDeltaZ(this) + Float.intBitsToFloat((int)(gravityBits ^ 0x7fd9399255b9cb28L)));
            
            if (!this.level.isClientSide && this.getDeltaMovement().lengthSquared() < Double.longBitsToDouble(minSpeedBits ^ 0x7fd9399255b9cb28L)) {
                if (this.pickupStatus == PickupStatus.ALLOWED) {
                    this.spawnAtLocation(this.getPickupItem(), Float.intBitsToFloat((int)(breakVolumeBits ^ 0x7fd9399255b9cb28L)));
                }
                
                this.discard();
            }
        }
    }

    /**
     * The hit block's state is recorded for tick's change test. Movement becomes the offset to the
     * hit point, and the position is backed off along it by an unmasked distance. The arrow then
     * goes in ground with shake 7 and loses its crit, pierce, crossbow and custom-sound state.
     */
    @Override
    protected void onHitBlock(BlockClipContext hitResult) {
        this.inBlockState = this.level.getBlockState(hitResult.getBlockPos());
        
        super.onHitBlock(hitResult);
        
        Vec32 vec3 = hitResult.getLocation().subtract(this.getX(), this.getY(), this.getZ());
        
        this.setMovement(vec3);
        Vec32 vec31 = vec3.normalize().scale(Double.longBitsToDouble(pushBackBits ^ 0x34b99afd97951e4L));
        this.offsetPosition(this.getX() - vec31.x, this.getY() - vec31.y, this.getZ() - vec31.z);
        
        this.playSound(
           this.hasNoSiblingNearby(),
           1.0F,
           Float.intBitsToFloat((int)(hitPitchBaseBits ^ 0x34b99afd97951e4L)) / (this.random.nextFloat() * Float.intBitsToFloat((int)(hitPitchRandomBits ^ 0x34b99afd97951e4L)) + Float.intBitsToFloat((int)(hitPitchOffsetBits ^ 0x34b99afd97951e4L)))
        );
        
        setInGround(this, true);
        setShakeTime(this, 7);
        
        this.setCritical(false);
        this.setPierceLevel((byte)0);
        this.setSoundEvent(SoundEvents.ARROW_HIT);
        this.setShotFromCrossbow(false);
        
        this.clearHitEntities();
    }

    protected IdentifierHolder getDefaultHitSound() {
        return SoundEvents.ARROW_HIT;
    }

    /**
     * Returns the current hit sound. It is final, so every block-hit sound goes through
     * soundEvent.
     */
    protected final IdentifierHolder hasNoSiblingNearby() {
        return this.soundEvent;
    }

    /**
     * Hook run after a successful hurt on a living target; it does nothing here and subclasses
     * override it to add effects.
     */
    protected void doPostHurt(LivingEntity target) {
    }

    /**
     * Searches the bounding box stretched along the velocity and grown by 1 on every side, keeping
     * only entities that canHitTarget accepts.
     */
    @Nullable
    protected EntityTargetResult findHitEntity(Vec32 startVec, Vec32 endVec) {
        return ProjectileUtil.getEntityHitResult(this.level, this, startVec, endVec, this.getBoundingBox().expandTowards(this.getDeltaMovement()).inflate(1.0), this::canHitTarget);
    }

    /**
     * Also rejects entities already hit while piercing, so one pierce never strikes the same
     * target twice.
     */
    @Override
    protected boolean canHitTarget(Entity2 entity) {
        return super.canHitTarget(entity) && (this.hitEntityIds == null || !this.hitEntityIds.contains(entity.getId()));
    }

    /**
     * Counters are saved unmasked through the getters because xorKey changes each run. life is
     * saved as a short, shake as a byte and pickup as its ordinal.
     */
    @Override
    public void addAdditionalSaveData(NbtCompound tag) {
        super.addAdditionalSaveData(tag);
        
        tag.setShort("life", (short)this.getLife(this));
        
        if (this.inBlockState != null) {
            tag.put("inBlockState", NbtUtils.writeBlockState(this.inBlockState));
        }
        
        tag.setByte("shake", (byte)this.getShakeTime(this));
        tag.setBoolean("inGround", this.isInGround(this));
        tag.setByte("pickup", (byte)this.pickupStatus.ordinal());
        tag.setDouble("damage", this.getDamageValue(this));
        tag.setBoolean("crit", this.isCritical());
        tag.setByte("PierceLevel", this.getPierceLevel());
        tag.setString("IdentifierHolder", Registries.SOUND_EVENT.getKey(this.soundEvent).toString());
        tag.setBoolean("ShotFromCrossbow", this.isShotFromCrossbow());
    }

    /**
     * shake is read with & 255 so a stored byte gives 0 to 255. Without a matching damage tag, the
     * constructor's initial damage stays.
     */
    @Override
    public void readAdditionalSaveData(NbtCompound tag) {
        super.readAdditionalSaveData(tag);
        
        setLife(this, (int)tag.getShort("life"));
        
        if (tag.hasTagOfType("inBlockState", 10)) {
            this.inBlockState = NbtUtils.readBlockState(tag.getCompound("inBlockState"));
        }
        
        setShakeTime(this, tag.getByte("shake") & 255);
        setInGround(this, tag.getBoolean("inGround"));
        
        if (tag.hasTagOfType("damage", 99)) {
            setDamageValue(this, tag.getDouble("damage"));
        }
        
        this.pickupStatus = PickupStatus.byId(tag.getByte("pickup"));
        
        this.setCritical(tag.getBoolean("crit"));
        this.setPierceLevel(tag.getByte("PierceLevel"));
        
        // An unknown sound id falls back to getDefaultHitSound.
        if (tag.hasTagOfType("IdentifierHolder", 8)) {
            this.soundEvent = Registries.SOUND_EVENT
               .getOptional(new ResourceLocation(tag.getString("IdentifierHolder")))
               .orElse(this.getDefaultHitSound());
        }
        
        this.setShotFromCrossbow(tag.getBoolean("ShotFromCrossbow"));
    }

    /**
     * A player owner with instabuild abilities gets CREATIVE_ONLY and any other player gets
     * ALLOWED. Non-player owners leave the status unchanged.
     */
    @Override
    public void setOwner(@Nullable Entity2 entity) {
        super.setOwner(entity);
        
        if (entity instanceof PlayerEntity) {
            this.pickupStatus = ItemUtils.isInstabuild(((PlayerEntity) entity).getAbilities()) ? PickupStatus.CREATIVE_ONLY : PickupStatus.ALLOWED;
        }
    }

    /**
     * Runs only on the server, for an arrow that is in ground or no-clip and has finished shaking.
     * canHitPlayer may insert the item as a side effect, and on success the player is notified and
     * the arrow removed.
     */
    @Override
    public void playerTouch(PlayerEntity player) {
        if (!this.level.isClientSide && (this.isInGround(this) || this.isNoClip()) && this.getShakeTime(this) <= 0) {
            if (this.canHitPlayer(player)) {
                player.notifyEntityHit(this, 1);
                this.discard();
            }
        }
    }

    protected boolean canHitPlayer(PlayerEntity otherPlayer) {
        switch (this.pickupStatus) {
            case ALLOWED:
                // ALLOWED picks the item up only when it can be added to the player's inventory.
                return otherPlayer.getInventory().add(this.getPickupItem());
            case CREATIVE_ONLY:
                return ItemUtils.isInstabuild(otherPlayer.getAbilities());
            case DISALLOWED:
            default:
                return false;
        }
    }

    /**
     * Item that a pickup inserts into the inventory, or that a slow arrow drops after a refused
     * hit.
     */
    protected abstract ItemStack getPickupItem();

    @Override
    protected Entity2.MovementEmission getMovementEmission() {
        return Entity2.MovementEmission.NONE;
    }

    /**
     * Stores the value masked; applyHitEffects and save data both go through here or through
     * setDamageValue.
     */
    public void setBaseDamage(double amount) {
        setDamageValue(this, amount);
    }

    public double getDamage() {
        return getDamageValue(this);
    }

    public void setKnockback(int knockbackLevel) {
        setKnockbackLevelValue(this, knockbackLevel);
    }

    public int getKnockbackLevel() {
        return getKnockbackLevelValue(this);
    }

    @Override
    public boolean isAttackable() {
        return false;
    }

    /**
     * Eye height is one unmasked constant, whatever the pose and size.
     */
    @Override
    protected float getEyeHeight(Pose pose, BoxSize size) {
        return Float.intBitsToFloat((int)(standingEyeHeightBits ^ 0xeb3976c635296f8bL));
    }

    public void setCritical(boolean critical) {
        this.setFlag(FLAG_CRITICAL, critical);
    }

    public void setPierceLevel(byte level) {
        this.entityData.set(PIERCE_DATA, level);
    }

    /**
     * For example, flags 0b101 (critical and crossbow) with critical cleared gives 0b101 & ~1 =
     * 0b100.
     */
    private void setFlag(int mask, boolean value) {
        byte b0 = this.entityData.get(FLAGS_DATA).byteValue();
        
        if (value) {
            this.entityData.set(FLAGS_DATA, (byte)(b0 | mask));
        } else {
            this.entityData.set(FLAGS_DATA, (byte)(b0 & ~mask));
        }
    }

    public boolean isCritical() {
        byte b0 = this.entityData.get(FLAGS_DATA).byteValue();
        return (b0 & FLAG_CRITICAL) != 0;
    }

    public boolean isShotFromCrossbow() {
        byte b0 = this.entityData.get(FLAGS_DATA).byteValue();
        return (b0 & FLAG_SHOT_FROM_CROSSBOW) != 0;
    }

    public byte getPierceLevel() {
        return this.entityData.get(PIERCE_DATA).byteValue();
    }

    /**
     * Enchantment levels are read from livingEntity. Damage becomes baseDamage * 2 plus Gaussian
     * noise times a scale plus difficulty id times a factor, and power adds (power + 1) times the
     * unmasked bonus. Punch sets knockback and flame sets 100 seconds of fire.
     */
    public void applyHitEffects(LivingEntity livingEntity, float baseDamage) {
        int power = EnchantmentHelper.getMaxEnchantmentLevel(Enchantments.POWER, livingEntity);
        int punch = EnchantmentHelper.getMaxEnchantmentLevel(Enchantments.PUNCH, livingEntity);
        
        this.setBaseDamage(
            (double)(
                baseDamage * 2.0F +
                this.random.nextGaussian() * Double.longBitsToDouble(gaussianScaleBits ^ 0x4cddd3247c56113cL) +
                (double)(this.level.getDifficulty().getId() * Float.intBitsToFloat((int)(difficultyBits ^ 0x4cddd3247c56113cL)))
            )
        );
        
        if (power > 0) {
            this.setBaseDamage(
                this.getDamage() +
                (double)power * Double.longBitsToDouble(damageBonusBits ^ 0x4cddd3247c56113cL) +
                Double.longBitsToDouble(damageBonusBits ^ 0x4cddd3247c56113cL)
            );
        }
        
        if (punch > 0) {
            this.setKnockback(punch);
        }
        
        if (EnchantmentHelper.getMaxEnchantmentLevel(Enchantments.FLAME, livingEntity) > 0) {
            this.setSecondsOnFire(100);
        }
    }

    protected float getWaterInertia() {
        return Float.intBitsToFloat((int)(waterInertiaBits ^ 0xadc5a7eae82c7723L));
    }

    /**
     * Sets both the physics flag and the synced bit. isNoClip reads the first on the server and
     * the bit on the client, so both sides agree once the data syncs.
     */
    public void setNoClip(boolean noClip) {
        Entity2.setNoPhysics(this, noClip);
        this.setFlag(FLAG_NO_CLIP, noClip);
    }

    public boolean isNoClip() {
        if (!this.level.isClientSide) {
            return Entity2.hasNoPhysics(this);
        } else {
            return (this.entityData.get(FLAGS_DATA).byteValue() & FLAG_NO_CLIP) != 0;
        }
    }

    public void setShotFromCrossbow(boolean fromCrossbow) {
        this.setFlag(FLAG_SHOT_FROM_CROSSBOW, fromCrossbow);
    }

    /**
     * Each int field is promoted to long, XORed with the key and cast back, so it keeps the low 32
     * bits of value XOR key. The same operation undoes it.
     */
    public static boolean isInGround(AbstractArrow arrowEntity) {
        return ((int)(arrowEntity.inGround ^ AbstractArrow.xorKey) & 1) != 0;
    }

    public static void setInGround(AbstractArrow arrowEntity, boolean inGround) {
        arrowEntity.inGround = (int)((inGround ? 1 : 0) ^ AbstractArrow.xorKey);
    }

    public static int getTicksInAir(AbstractArrow arrowEntity) {
        return (int)(arrowEntity.ticksInAir ^ AbstractArrow.xorKey);
    }

    public static void setTicksInAir(AbstractArrow arrowEntity, int ticksInAir) {
        arrowEntity.ticksInAir = (int)(ticksInAir ^ AbstractArrow.xorKey);
    }

    public static int getShakeTime(AbstractArrow arrowEntity) {
        return (int)(arrowEntity.shakeTime ^ AbstractArrow.xorKey);
    }

    public static void setShakeTime(AbstractArrow arrowEntity, int shakeTime) {
        arrowEntity.shakeTime = (int)(shakeTime ^ AbstractArrow.xorKey);
    }

    public static int getLife(AbstractArrow arrowEntity) {
        return (int)(arrowEntity.life ^ AbstractArrow.xorKey);
    }

    public static void setLife(AbstractArrow arrowEntity, int life) {
        arrowEntity.life = (int)(life ^ AbstractArrow.xorKey);
    }

    /**
     * Double damage is masked through its raw bit pattern rather than numerically.
     */
    public static double getDamageValue(AbstractArrow arrowEntity) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(arrowEntity.damage) ^ AbstractArrow.xorKey);
    }

    public static void setDamageValue(AbstractArrow arrowEntity, double damage) {
        arrowEntity.damage = Double.longBitsToDouble(Double.doubleToRawLongBits(damage) ^ AbstractArrow.xorKey);
    }

    public static int getKnockbackLevelValue(AbstractArrow arrowEntity) {
        return (int)(arrowEntity.knockbackLevel ^ AbstractArrow.xorKey);
    }

    public static void setKnockbackLevelValue(AbstractArrow arrowEntity, int knockbackLevel) {
        arrowEntity.knockbackLevel = (int)(knockbackLevel ^ AbstractArrow.xorKey);
    }

    /**
     * Set by onHitEntity when the pierce budget is used up; the tick hit loop tests it through
     * isStopped.
     */
    protected boolean stopped;
    protected Vec32 movement;
    protected boolean gravity;
    protected boolean friendlyFire;

    public void discardInSnow() {
    }

    public boolean isStopped() {
        return this.stopped;
    }

    /**
     * Keeps a copy in movement and forwards the same vector to setDeltaMovement.
     */
    public void setMovement(Vec32 value) {
        this.movement = value;
        this.setDeltaMovement(value);
    }

    public boolean hasGravity() {
        return this.gravity;
    }

    public void applyGravityStep(double x, double y, double z) {
    }

    public void checkInsideBlocks() {
    }

    public boolean isFriendlyFire() {
        return this.friendlyFire;
    }

    public void offsetPosition(double x, double y, double z) {
    }
}
