/*
 * Base projectile entity that tracks an owner, a left-owner flag and a has-been-shot flag, and
 * sets its launch velocity and facing. The owner is kept both as a UUID and as a cached entity;
 * only the UUID is saved, and the owner's entity id is sent to clients in the spawn packet. tick()
 * emits the shoot game event once, then re-checks each tick whether the projectile has cleared its
 * owner until it has. Once that left-owner flag is set, canHitTarget lets the projectile hit
 * entities riding with the owner. shoot and shootFromRotation launch it; setVelocity and
 * updateRotation keep its rotation in step with its motion.
 */
package app.core;

import com.google.common.base.MoreObjects;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public abstract class AbstractProjectile extends Entity2 {
    @Nullable
    private UUID ownerUuid;
    @Nullable
    private Entity2 ownerEntity;
    /**
     * Holds 0 or 1 XORed with xorKey and truncated to int, so it must only be read and written
     * through isLeftOwner and setLeftOwner.
     */
    private int leftOwnerFlag;
    /**
     * Starts as encoded false: 0 ^ xorKey leaves the key's low 32 bits, and XORing them back in
     * isHasBeenShot clears bit 0.
     */
    private int hasBeenShotFlag = (int) (0 ^ xorKey);

    /**
     * Chosen once when the class loads, so the encoded flag values are meaningful only in this
     * run; save data stores plain booleans instead.
     */
    private static final long xorKey = ThreadLocalRandom.current().nextLong();

    // Encoded constants, decoded from their seeds in the static initializer.
    public static volatile long spreadScale;
    public static volatile long yawScale;
    public static volatile long angleScale;
    public static volatile long pitchScale;
    public static volatile long rotationScale;

    public static volatile long wrapThreshold;
    public static volatile long wrapStep;
    public static volatile long wrapUpper;
    public static volatile long wrapLower;

    public static volatile long wrapLowerSeed;
    public static volatile long wrapUpperSeed;
    public static volatile long wrapStepSeed;
    public static volatile long wrapThresholdSeed;
    public static volatile long rotationScaleSeed;
    public static volatile long pitchScaleSeed;
    public static volatile long angleScaleSeed;
    public static volatile long yawScaleSeed;
    public static volatile long spreadScaleSeed = 1915387281364354028L;

    static {
        yawScaleSeed = 7324769547847074796L;
        angleScaleSeed = 1053596146078426001L;
        pitchScaleSeed = 4568594667940594926L;
        rotationScaleSeed = -6521629987155363986L;
        wrapThresholdSeed = 7601002069819597025L;
        wrapStepSeed = -7601002069136563999L;
        wrapUpperSeed = -7601002069128175391L;
        wrapLowerSeed = -7601002069844825044L;
        wrapLower = wrapLowerSeed ^ 0x3AEFF6CF96FA5F14L;
        wrapUpper = wrapUpperSeed ^ 0x3AEFF6CF96FA5F14L;
        wrapStep = wrapStepSeed ^ 0x3AEFF6CF96FA5F14L;
        wrapThreshold = wrapThresholdSeed ^ 0x3AEFF6CF96FA5F14L;
        rotationScale = rotationScaleSeed ^ 0x3AEFF6CF96FA5F14L;
        pitchScale = pitchScaleSeed ^ 0x3AEFF6CF96FA5F14L;
        angleScale = angleScaleSeed ^ 0x3AEFF6CF96FA5F14L;
        yawScale = yawScaleSeed ^ 0x3AEFF6CF96FA5F14L;
        spreadScale = spreadScaleSeed ^ 0x3AEFF6CF96FA5F14L;
    }

    /**
     * Stores the encoded false here too, so both flags start false under the same key.
     */
    public AbstractProjectile(EntityType<? extends AbstractProjectile> entityType, Level world) {
        super(entityType, world);
        this.leftOwnerFlag = (int) (0 ^ xorKey);
    }

    /**
     * A null argument is ignored, so this cannot clear an owner that was set earlier.
     */
    public void setOwner(@Nullable Entity2 entity) {
        if (entity != null) {
            this.ownerUuid = entity.getUuid();
            this.ownerEntity = entity;
        }
    }

    @Nullable
    public Entity2 getOwner() {
        if (this.ownerEntity != null && !this.ownerEntity.isRemoved()) {
            return this.ownerEntity;
        } else if (this.ownerUuid != null && this.level instanceof ServerLevel) {
            this.ownerEntity = ((ServerLevel)this.level).getEntity(this.ownerUuid);
            return this.ownerEntity;
        } else {
            return null;
        }
    }

    /**
     * Never returns null: the projectile itself stands in for a missing owner.
     */
    public Entity2 getOwnerOrSelf() {
        return MoreObjects.firstNonNull(this.getOwner(), this);
    }

    @Override
    protected void addAdditionalSaveData(NbtCompound tag) {
        if (this.ownerUuid != null) {
            tag.setUUID("Owner", this.ownerUuid);
        }

        if (isLeftOwner(this)) {
            tag.setBoolean("LeftOwner", true);
        }

        tag.setBoolean("HasBeenShot", hasBeenShot(this));
    }

    /**
     * Compares UUIDs, so it works before the cached owner entity has been resolved; it is false
     * when no owner UUID is set.
     */
    protected boolean isOwnedBy(Entity2 entity) {
        return entity.getUuid().equals(this.ownerUuid);
    }

    @Override
    protected void readAdditionalSaveData(NbtCompound tag) {
        if (tag.hasUUID("Owner")) {
            this.ownerUuid = tag.getUUID("Owner");
        }

        setLeftOwner(this, tag.getBoolean("LeftOwner"));
        setHasBeenShot(this, tag.getBoolean("HasBeenShot"));
    }

    @Override
    public void tick() {
        // The persisted flag keeps a reloaded projectile from firing PROJECTILE_SHOOT a second
        // time.
        if (!hasBeenShot(this)) {
            this.gameEvent(GameEvent.PROJECTILE_SHOOT, this.getOwner(), this.getBlockPos());
            setHasBeenShot(this, true);
        }

        // Once set, the flag is never cleared here, so the nearby search stops for the rest of the
        // projectile's life.
        if (!isLeftOwner(this)) {
            setLeftOwner(this, this.hasNoSiblingNearby());
        }

        super.tick();
    }

    /**
     * Searches the bounding box stretched along the current motion and grown by 1 for
     * non-spectator, pickable entities. It returns false if any of them shares the owner's root
     * vehicle, which covers the owner and anything riding with it. With no owner it returns true.
     */
    private boolean hasNoSiblingNearby() {
        Entity2 entity = this.getOwner();
        if (entity != null) {
            for (Entity2 entity2 : this.level.getEntities(this, this.getBoundingBox().expandTowards(this.getDeltaMovement()).inflate(1.0), (entityx) -> {
                return !entityx.isSpectator() && entityx.isPickable();
            })) {
                if (entity2.getRootVehicle() == entity.getRootVehicle()) {
                    return false;
                }
            }
        }

        return true;
    }

    public void shoot(double directionX, double directionY, double directionZ, float power, float divergence) {
        // Normalises the direction, adds Gaussian noise on each axis scaled by the
        // spreadScale-derived factor and by divergence, then multiplies by power. A divergence of
        // 0 keeps the exact direction.
        Vec32 vec3d = (new Vec32(directionX, directionY, directionZ)).normalize().add(this.random.nextGaussian() * Double.longBitsToDouble(spreadScale ^ 0x1F059C0BE7FC5CF8L) * (double)divergence, this.random.nextGaussian() * Double.longBitsToDouble(spreadScale ^ 0x1F059C0BE7FC5CF8L) * (double)divergence, this.random.nextGaussian() * Double.longBitsToDouble(spreadScale ^ 0x1F059C0BE7FC5CF8L) * (double)divergence).scale((double)power);
        this.setDeltaMovement(vec3d);
        double d = vec3d.horizontalLength();
        // Yaw comes from atan2(x, z) and pitch from atan2(y, horizontal length), both scaled by
        // the yawScale-derived factor. The previous rotations are then set to match, so the new
        // facing is not interpolated from the old one.
        this.setYRot((float)(MathHelper.atan2(vec3d.x, vec3d.z) * Double.longBitsToDouble(yawScale ^ 0x1F059C0BE7FC5CF8L)));
        this.setXRot((float)(MathHelper.atan2(vec3d.y, d) * Double.longBitsToDouble(yawScale ^ 0x1F059C0BE7FC5CF8L)));
        Entity2.setPreviousYRot(this, this.getYRot());
        Entity2.setPreviousXRot(this, this.getXRot());
    }

    /**
     * Turns yaw, pitch and roll into a direction using the angleScale-derived factor, with roll
     * added to pitch only for the vertical part. The shooter's motion is then added on top,
     * without its vertical part when the shooter is on the ground.
     */
    public void shootFromRotation(Entity2 shooter, float pitch, float yaw, float roll, float speed, float divergence) {
        float f = -MathHelper.sin(yaw * Float.intBitsToFloat((int) (angleScale ^ 0x3470D6D37DCD06B0L))) * MathHelper.cos(pitch * Float.intBitsToFloat((int) (angleScale ^ 0x3470D6D37DCD06B0L)));
        float g = -MathHelper.sin((pitch + roll) * Float.intBitsToFloat((int) (angleScale ^ 0x3470D6D37DCD06B0L)));
        float h = MathHelper.cos(yaw * Float.intBitsToFloat((int) (angleScale ^ 0x3470D6D37DCD06B0L))) * MathHelper.cos(pitch * Float.intBitsToFloat((int) (angleScale ^ 0x3470D6D37DCD06B0L)));
        this.shoot((double)f, (double)g, (double)h, speed, divergence);
        Vec32 vec3d = shooter.getDeltaMovement();
        this.setDeltaMovement(this.getDeltaMovement().add(vec3d.x, shooter.isOnGround() ? 0.0D : vec3d.y, vec3d.z));
    }

    protected void onHit(HitResult hitResult) {
        HitResult.Type2 type = hitResult.getType();
        if (type == HitResult.Type2.ENTITY) {
            this.onHitEntity((EntityTargetResult)hitResult);
        } else if (type == HitResult.Type2.BLOCK) {
            this.onHitBlock((BlockClipContext)hitResult);
        }

        // A MISS triggers neither hit callback nor the land game event.
        if (type != HitResult.Type2.MISS) {
            this.gameEvent(GameEvent.PROJECTILE_LAND, this.getOwner());
        }

    }

    /**
     * A no-op hook that subclasses override to react to entity hits.
     */
    protected void onHitEntity(EntityTargetResult entityHitResult) {
    }

    /**
     * Lets the state of the struck block react to the projectile.
     */
    protected void onHitBlock(BlockClipContext blockHitResult) {
        CachedBlockState blockState = this.level.getBlockState(blockHitResult.getBlockPos());
        blockState.onProjectileHit(this.level, blockState, blockHitResult, this);
    }

    @Override
    public void setVelocity(double x, double y, double z) {
        this.setDeltaMovement(x, y, z);
        // Rotation is derived from the velocity only while both previous rotations are exactly
        // zero, meaning the projectile has not been oriented yet. Later velocity updates leave the
        // facing to updateRotation.
        if (Entity2.getPreviousXRot(this) == 0.0F && Entity2.getPreviousYRot(this) == 0.0F) {
            double d = Math.sqrt(x * x + z * z);
            this.setXRot((float)(MathHelper.atan2(y, d) * Double.longBitsToDouble(pitchScale ^ 0x45C5BBB6B7AD9BFAL)));
            this.setYRot((float)(MathHelper.atan2(x, z) * Double.longBitsToDouble(pitchScale ^ 0x45C5BBB6B7AD9BFAL)));
            Entity2.setPreviousXRot(this, this.getXRot());
            Entity2.setPreviousYRot(this, this.getYRot());
            // Re-applies the current position together with the newly computed rotation.
            this.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), this.getXRot());
        }

    }

    protected boolean canHitTarget(Entity2 target) {
        if (target.isSpectator() || !target.isAlive() || !target.isPickable()) {
            return false;
        } else {
            Entity2 entity = this.getOwner();
            // An entity riding with the owner can be hit only after the projectile has left the
            // owner; with no owner, any live, pickable non-spectator can be hit.
            return entity == null || isLeftOwner(this) || !entity.isPassengerOfSameVehicle(target);
        }
    }

    /**
     * Eases each axis from its previous rotation toward the angle of the current motion, scaled by
     * the rotationScale-derived factor.
     */
    protected void updateRotation() {
        Vec32 vec3d = this.getDeltaMovement();
        double d = vec3d.horizontalLength();
        this.setXRot(rotateTowards(Entity2.getPreviousXRot(this), (float)(MathHelper.atan2(vec3d.y, d) * Double.longBitsToDouble(rotationScale ^ 0xDFDDD707FDEBE87AL))));
        this.setYRot(rotateTowards(Entity2.getPreviousYRot(this), (float)(MathHelper.atan2(vec3d.x, vec3d.z) * Double.longBitsToDouble(rotationScale ^ 0xDFDDD707FDEBE87AL))));
    }

    protected static float rotateTowards(float current, float target) {
        // First shifts current by whole wrapStep amounts until target - current lies between the
        // wrapThreshold and wrapUpper bounds, so the lerp goes the short way round. It then blends
        // with the wrapLower-derived factor.
        while(target - current < Float.intBitsToFloat((int) (wrapThreshold ^ 0xAC6C262C01557FF5L))) {
            current -= Float.intBitsToFloat((int) (wrapStep ^ 0xAC6C262C01557FF5L));
        }

        while(target - current >= Float.intBitsToFloat((int) (wrapUpper ^ 0xAC6C262C01557FF5L))) {
            current += Float.intBitsToFloat((int) (wrapStep ^ 0xAC6C262C01557FF5L));
        }

        return MathHelper.lerp(Float.intBitsToFloat((int) (wrapLower ^ 0xAC6C262C01557FF5L)), current, target);
    }

    @Override
    public Packet<?> createSpawnPacket() {
        Entity2 entity = this.getOwner();
        // The packet's data field carries the owner's entity id, or 0 when there is no owner.
        return new SpawnEntityPacket(this, entity == null ? 0 : entity.getId());
    }

    @Override
    public void recreateFromPacket(SpawnEntityPacket packet) {
        super.recreateFromPacket(packet);
        // If the id does not resolve on the receiving side, the owner stays unset.
        Entity2 entity = this.level.getEntity(packet.getData());
        if (entity != null) {
            this.setOwner(entity);
        }

    }

    @Override
    public boolean canBeHitBy(Level world, BlockPos pos) {
        Entity2 entity = this.getOwner();
        if (entity instanceof PlayerEntity) {
            return entity.canBeHitBy(world, pos);
        } else {
            return entity == null || world.getGameRules().getBoolean(GameRules.MOB_GRIEFING);
        }
    }

    public static boolean isLeftOwner(AbstractProjectile projectile) {
        // XORs the key back out and tests bit 0.
        return ((int) (projectile.leftOwnerFlag ^ xorKey) & 1) != 0;
    }

    public static void setLeftOwner(AbstractProjectile projectile, boolean value) {
        // Encodes the boolean as 1 or 0 XORed with the key, truncated to int.
        projectile.leftOwnerFlag = (int) ((long) (value ? 1 : 0) ^ xorKey);
    }

    public static boolean hasBeenShot(AbstractProjectile projectile) {
        return ((int) (projectile.hasBeenShotFlag ^ xorKey) & 1) != 0;
    }

    public static void setHasBeenShot(AbstractProjectile projectile, boolean value) {
        projectile.hasBeenShotFlag = (int) ((long) (value ? 1 : 0) ^ xorKey);
    }
}
