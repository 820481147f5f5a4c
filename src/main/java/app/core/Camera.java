/*
 * Places a view at an entity's eye each frame and exposes what that view sees and touches. attach
 * sets the angles, then the interpolated position, then, for third person or a sleeping target,
 * moves the camera along its own axes. setRotation rebuilds the quaternion and the forward, up and
 * right vectors that moveRelative, clipDistance and getFrustum all read. setPosition keeps
 * position and collider in step, and the world queries use both. The world queries answer defaults
 * until attach is called, and detach clears world and target again.
 */
package app.core;

import java.util.Arrays;

public class Camera {
    /**
     * Gates every world query: true from attach until detach, and while false those queries return
     * NONE or air.
     */
    private boolean attached;
    private WalkPlanner world;
    private Entity2 target;
    private Vec32 position = Vec32.ZERO;
    /**
     * Reused mutable cell that setPosition keeps matching position; getCollider hands out this
     * same object, so callers see later moves.
     */
    private final BlockPos.MutablePos collider = new BlockPos.MutablePos();
    /**
     * forward, up and right are rebuilt together by setRotation; their getters return these live
     * objects, not copies.
     */
    private final FloatVector3 forward = new FloatVector3(0.0F, 0.0F, 1.0F);
    private final FloatVector3 up = new FloatVector3(0.0F, 1.0F, 0.0F);
    private final FloatVector3 right = new FloatVector3(1.0F, 0.0F, 0.0F);
    private float pitch;
    private float yaw;
    private final Quaternion rotation = new Quaternion(0.0F, 0.0F, 0.0F, 1.0F);
    private boolean thirdPerson;
    /**
     * zoomCurrent and zoomPrevious hold the last two tick values; attach blends them by tick_delta
     * and adds the result to the target's Y.
     */
    private float zoomCurrent;
    private float zoomPrevious;
    public static final float eyeHeight = 0.083333336F;
    public static volatile long encodedYawOffset;
    public static volatile long encodedPitchLimit;
    public static volatile long encodedRollOffset;
    public static volatile long encodedSmoothing;
    public static volatile long encodedRadius;
    public static volatile long encodedFovScale;
    public static volatile long encodedTanScale;
    public static volatile long encodedDistanceScale = -4189337130491160476L;

    // XOR-encoded constants; each use decodes them with its own mask.
    static {
        encodedTanScale = -5010846626076927900L;
        encodedFovScale = -4187157103875958684L;
        encodedRadius = 1137526928317846392L;
        encodedSmoothing = 881490831800561449L;
        encodedRollOffset = -7119153684883395107L;
        encodedPitchLimit = -2094002017496228114L;
        encodedYawOffset = -6710191636575707410L;
    }

    /**
     * Rotation is set before position because the moveRelative calls below move along the axes
     * that setRotation builds. With flipped, a decoded yaw offset is added and pitch is negated
     * before pulling back. A sleeping LivingEntity faces its bed direction instead, or yaw 0 when
     * that direction is null, and is moved along the up axis.
     */
    public void attach(WalkPlanner world, Entity2 target, boolean third_person, boolean flipped, float tick_delta) {
        this.attached = true;
        this.world = world;
        this.target = target;
        this.thirdPerson = third_person;
        // Yaw comes from getViewYRot and pitch from getViewXRot, both sampled at tick_delta.
        this.setRotation(target.getViewYRot(tick_delta), target.getViewXRot(tick_delta));
        this.setPositionXyz(
                MathHelper.lerp(tick_delta, Entity2.getPrevX(target), target.getX()),
                MathHelper.lerp(tick_delta, Entity2.getPrevY(target), target.getY())
                        + MathHelper.lerp(tick_delta, this.zoomPrevious, this.zoomCurrent),
                MathHelper.lerp(tick_delta, Entity2.getPrevZ(target), target.getZ())
        );
        if (third_person) {
            if (flipped) {
                this.setRotation(this.yaw + Float.intBitsToFloat((int)(encodedYawOffset ^ 0xa2e09c42742f9eeeL)), -this.pitch);
            }

            // A negative delta_x moves opposite forward, so the camera backs away from the target
            // and stops at the nearest hit that clipDistance finds.
            this.moveRelative(-this.clipDistance(Double.longBitsToDouble(encodedPitchLimit ^ 0xa2e09c42742f9eeeL)), 0.0, 0.0);
        } else if (target instanceof LivingEntity && ((LivingEntity)target).isSleeping()) {
            Direction direction = ((LivingEntity)target).getBedSpawnLocation();
            this.setRotation(direction != null ? direction.toYRot() - Float.intBitsToFloat((int)(encodedYawOffset ^ 0xa2e09c42742f9eeeL)) : 0.0F, 0.0F);
            this.moveRelative(0.0, Double.longBitsToDouble(encodedRollOffset ^ 0xa2e09c42742f9eeeL), 0.0);
        }
    }

    /**
     * Shifts the current value into zoomPrevious first so attach can blend between ticks. It then
     * closes a fixed fraction of the gap to getZoomTarget: with factor f, current 0 and target 1,
     * one tick gives f. Nothing changes while target is null.
     */
    public void tick() {
        if (this.target != null) {
            this.zoomPrevious = this.zoomCurrent;
            this.zoomCurrent += (this.target.getZoomTarget() - this.zoomCurrent) * Float.intBitsToFloat((int)(encodedSmoothing ^ 0xc3baf3d813c6f29L));
        }
    }

    // Casts rays from the eight corners of a small box around the camera and shortens the distance to the nearest hit.
    private double clipDistance(double camera_distance) {
        // Bits 0, 1 and 2 of i pick −1 or +1 on x, y and z, so i = 5 (binary 101) gives (+1, −1,
        // +1). This covers all eight sign combinations once.
        for(int i = 0; i < 8; i++) {
            float offsetX = (float)((i & 1) * 2 - 1);
            float offsetY = (float)((i >> 1 & 1) * 2 - 1);
            float offsetZ = (float)((i >> 2 & 1) * 2 - 1);
            offsetX *= Float.intBitsToFloat((int)(encodedRadius ^ 0xfc94eb6d91f5fb5L));
            offsetY *= Float.intBitsToFloat((int)(encodedRadius ^ 0xfc94eb6d91f5fb5L));
            offsetZ *= Float.intBitsToFloat((int)(encodedRadius ^ 0xfc94eb6d91f5fb5L));
            Vec32 start = this.position.add(offsetX, offsetY, offsetZ);
            // The end point is the same corner shifted back by camera_distance against forward, so
            // each ray runs parallel to the pull-back.
            Vec32 end = new Vec32(
                    this.position.x - this.forward.getX() * camera_distance + offsetX,
                    this.position.y - this.forward.getY() * camera_distance + offsetY,
                    this.position.z - this.forward.getZ() * camera_distance + offsetZ
            );
            // Visual block shapes are tested and fluids are ignored.
            HitResult hitresult = this.world.findBestPath(new ClipContext(start, end, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, this.target));
            if (hitresult.getType() != HitResult.Type2.MISS) {
                // Measured from the camera centre, not from the offset corner. Because the
                // distance only ever shrinks, the result is the smallest of the input and all hit
                // distances.
                double hitDistance = hitresult.getPos().distanceTo(this.position);
                if (hitDistance < camera_distance) {
                    camera_distance = hitDistance;
                }
            }
        }

        return camera_distance;
    }

    /**
     * delta_x runs along forward, delta_y along up and delta_z along right. For example, with
     * forward (0,0,1), moveRelative(-4,0,0) lowers z by 4.
     */
    protected void moveRelative(double delta_x, double delta_y, double delta_z) {
        double dx = this.forward.getX() * delta_x + this.up.getX() * delta_y + this.right.getX() * delta_z;
        double dy = this.forward.getY() * delta_x + this.up.getY() * delta_y + this.right.getY() * delta_z;
        double dz = this.forward.getZ() * delta_x + this.up.getZ() * delta_y + this.right.getZ() * delta_z;
        this.setPosition(new Vec32(this.position.x + dx, this.position.y + dy, this.position.z + dz));
    }

    /**
     * Applies −yaw about UP and then pitch about EAST to an identity quaternion. Each axis is
     * reset to its unit vector before it is transformed, so repeated calls never compound.
     */
    protected void setRotation(float yaw_target, float pitch_target) {
        this.pitch = pitch_target;
        this.yaw = yaw_target;
        this.rotation.set(0.0F, 0.0F, 0.0F, 1.0F);
        this.rotation.multiply(FloatVector3.UP.rotationDegrees(-yaw_target));
        this.rotation.multiply(FloatVector3.EAST.rotationDegrees(pitch_target));
        this.forward.set(0.0F, 0.0F, 1.0F);
        this.forward.transform(this.rotation);
        this.up.set(0.0F, 1.0F, 0.0F);
        this.up.transform(this.rotation);
        this.right.set(1.0F, 0.0F, 0.0F);
        this.right.transform(this.rotation);
    }

    protected void setPositionXyz(double position_x, double position_y, double position_z) {
        this.setPosition(new Vec32(position_x, position_y, position_z));
    }

    protected void setPosition(Vec32 position_in) {
        this.position = position_in;
        // The block cell follows setWithRounding, so every position change also updates which cell
        // the world queries read.
        this.collider.setWithRounding(position_in.x, position_in.y, position_in.z);
    }

    public Vec32 getPosition() {
        return this.position;
    }

    public BlockPos getCollider() {
        return this.collider;
    }

    public float getPitch() {
        return this.pitch;
    }

    public float getYaw() {
        return this.yaw;
    }

    public Quaternion getRotation() {
        return this.rotation;
    }

    public Entity2 getTarget() {
        return this.target;
    }

    public boolean isThirdPerson() {
        return this.thirdPerson;
    }

    /** What the camera is inside of; the stand-in world has no fluids, so none. */
    private SubmersionType fluidInCamera = SubmersionType.NONE;

    public SubmersionType getFluidInCamera() {
        return this.fluidInCamera;
    }

    /**
     * Returns the same object as getForward.
     */
    public FloatVector3 getLookVector() {
        return this.forward;
    }

    /**
     * halfHeight is the half-height at the scaled near distance and halfWidth = halfHeight × aspect. For example,
     * 1920/1080 gives halfWidth ≈ 1.78 × halfHeight. A window height of 0 yields an infinite or NaN width.
     */
    public Camera.Frustum getFrustum() {
        Minecraft minecraft = Minecraft.getInstance();
        double aspect = (double)minecraft.getWindow().getWidth() / (double)minecraft.getWindow().getHeight();
        double halfHeight = Math.tan((double)minecraft.gameRenderer.fov * Double.longBitsToDouble(encodedFovScale ^ 0xfa75e58accb85864L) / Double.longBitsToDouble(encodedTanScale ^ 0xfa75e58accb85864L))
                * Double.longBitsToDouble(encodedDistanceScale ^ 0xfa75e58accb85864L);
        double halfWidth = halfHeight * aspect;
        // nearCenter and halfHeight use the same decoded distance, so the corners lie on one plane
        // ahead of the camera. All the vectors are offsets from position, not world points.
        Vec32 nearCenter = new Vec32(this.forward).scale(Double.longBitsToDouble(encodedDistanceScale ^ 0xfa75e58accb85864L));
        Vec32 rightVector = new Vec32(this.right).scale(halfWidth);
        Vec32 upVector = new Vec32(this.up).scale(halfHeight);
        return new Camera.Frustum(nearCenter, upVector, rightVector);
    }

    /**
     * Water is tested only in the collider cell. Lava and powder snow are tested at five
     * near-plane points, in list order, and the first match wins. Water is checked before any of
     * these points.
     */
    public SubmersionType getFluidOnCamera() {
        if (!this.attached) {
            return SubmersionType.NONE;
        } else {
            FluidState blockstate = this.world.getAltStateAt(this.collider);
            if (blockstate.isIn(FluidTags.WATER)) {
                float f = blockstate.getHeight(this.world, this.collider);
                // Water counts only if the eye is strictly below the cell's base plus that state's
                // fluid height. The lava check below uses <=.
                if (this.position.y < (double)((float)this.collider.getY() + f)) {
                    return SubmersionType.WATER;
                }
            }

            Camera.Frustum camera$frustum = this.getFrustum();

            for(Vec32 vec3 : Arrays.asList(
                    camera$frustum.nearCenter,
                    camera$frustum.topRight(),
                    camera$frustum.bottomRight(),
                    camera$frustum.topLeft(),
                    camera$frustum.bottomLeft()
            )) {
                // The frustum vectors are relative, so each one is added to position to get a
                // world point.
                Vec32 corner = this.position.addVec(vec3);
                BlockPos blockpos = new BlockPos(corner);
                blockstate = this.world.getAltStateAt(blockpos);
                if (blockstate.isIn(FluidTags.LAVA)) {
                    if (corner.y <= (double)(blockstate.getHeight(this.world, blockpos) + (float)blockpos.getY())) {
                        return SubmersionType.LAVA;
                    }
                } else if (this.world.getStateAt(blockpos).is(Blocks.powderSnow)) {
                    return SubmersionType.POWDER_SNOW;
                }
            }

            return SubmersionType.NONE;
        }
    }

    public CachedBlockState getBlockAtCamera() {
        return !this.attached ? Blocks.air.defaultBlockState() : this.world.getStateAt(this.collider);
    }

    /**
     * Only the two angle fields change here. rotation and the forward, up and right vectors keep
     * the values from the last setRotation call.
     */
    public void setPositionAndYawPitch(float x, float y) {
        this.yaw = x;
        this.pitch = y;
    }

    public CachedBlockState getBlockWithFog() {
        if (!this.attached) {
            return Blocks.air.defaultBlockState();
        } else {
            CachedBlockState cachedblockstate = this.world.getStateAt(this.collider);
            // When BLOCK_FOG is available, the plain block state is replaced by what that call
            // returns for this world, cell and position.
            if (ReflectionInvoker.BLOCK_FOG.isAvailable()) {
                cachedblockstate = (CachedBlockState)ReflectionInvoker.invoke(
                        cachedblockstate, ReflectionInvoker.BLOCK_FOG, this.world, this.collider, this.position
                );
            }

            return cachedblockstate;
        }
    }

    public final FloatVector3 getForward() {
        return this.forward;
    }

    public final FloatVector3 getUp() {
        return this.up;
    }

    public final FloatVector3 getRight() {
        return this.right;
    }

    /**
     * position and rotation are kept, while tick stops updating and the guarded queries fall back
     * to their defaults.
     */
    public void detach() {
        this.world = null;
        this.target = null;
        this.attached = false;
    }

    public boolean isAttached() {
        return this.attached;
    }

    /**
     * Holds the near-plane centre and two half-extent vectors. Each corner is the centre plus or
     * minus one right vector and one up vector.
     */
    public static class Frustum {
        public final Vec32 nearCenter;
        private final Vec32 upVector;
        private final Vec32 rightVector;

        public Frustum(Vec32 near_center_in, Vec32 up_v, Vec32 right_v) {
            this.nearCenter = near_center_in;
            this.upVector = up_v;
            this.rightVector = right_v;
        }

        public Vec32 topRight() {
            return this.nearCenter.addVec(this.rightVector).addVec(this.upVector);
        }

        public Vec32 bottomRight() {
            return this.nearCenter.addVec(this.rightVector).subtract(this.upVector);
        }

        public Vec32 topLeft() {
            return this.nearCenter.subtract(this.rightVector).addVec(this.upVector);
        }

        public Vec32 bottomLeft() {
            return this.nearCenter.subtract(this.rightVector).subtract(this.upVector);
        }

        /**
         * vertical scales upVector and horizontal scales rightVector, which is subtracted. (1, 1)
         * gives nearCenter + up − right.
         */
        public Vec32 offsetCorner(float horizontal, float vertical) {
            return this.nearCenter
                    .addVec(this.upVector.scale((double)vertical))
                    .subtract(this.rightVector.scale((double)horizontal));
        }
    }
}
