/*
 * Jump goal for a water mob. canUse passes at random, with a chance of one in the stored interval.
 * It then needs water columns with air above them along the motion direction. start adds a push
 * along that direction plus a vertical part. tick plays a splash once water is detected and keeps
 * the pitch in line with the velocity. The goal ends on landing, or when the mob is in water with
 * small vertical speed and a small nonzero pitch. The interval and a splash flag are stored XORed
 * with a per-class random seed and are handled only through the static accessors.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class WaterSurfaceGoal extends JumpGoal {
    private final TreasureSeekerMob mob;
    // Значения хранятся в XOR с seed
    private final int cachedKey;
    /**
     * Bit 0 of the decoded value is the splash flag; the constructor encodes zero.
     */
    private int flags;
    private static final long seed;
    public static volatile long keyO2,  keyJ,  keyC,  keyH,  keyK,  keyA,  keyI,  keyB,  keyF,  keyN,  keyE,  keyM,  keyQ3,  keyG,  keyD,  keyL;
    /**
     * Offsets along the motion direction that canUse checks; offsets 2 and 3 are not checked.
     */
    private static final int[] SIDE_OFFSETS;

    public WaterSurfaceGoal(TreasureSeekerMob mob, int n) {
        this.flags = (int)(0 ^ WaterSurfaceGoal.seed);
        this.mob = mob;
        // The interval from reducedTickDelay(n) stays encoded, and getCooldown decodes it on each
        // call.
        this.cachedKey = (int)(reducedTickDelay(n) ^ WaterSurfaceGoal.seed);
    }

    @Override
    public boolean canUse() {
        // Random.nextInt(bound) throws for a bound that is not positive, so the decoded interval
        // must be at least 1. With an interval of 10, about one call in ten passes this gate.
        if (this.mob.getRandom().nextInt(getCooldown(this)) != 0) {
            return false;
        }
        Direction direction = this.mob.getMotionDirection();
        int stepX = direction.getStepX();
        int stepZ = direction.getStepZ();
        BlockPos originPos = this.mob.blockPosition();
        for (int offset : SIDE_OFFSETS) {
            // Example: facing east (stepX 1, stepZ 0), it checks x, x+1 and x+4 to x+7 at the
            // mob's y. Each needs water that does not block motion, with air at y+1 and y+2.
            if (!isSafeColumn(originPos, stepX, stepZ, offset) || !hasSolidFloor(originPos, stepX, stepZ, offset)) {
                return false;
            }
        }
        return true;
    }

    private boolean isSafeColumn(BlockPos origin, int stepX, int stepZ, int side) {
        BlockPos checkPos = origin.offset(stepX * side, 0, stepZ * side);
        return this.mob.level.getFluidState(checkPos).is(FluidTags.WATER) && !this.mob.level.getBlockState(checkPos).getMaterial().blocksMotion();
    }

    private boolean hasSolidFloor(BlockPos origin, int stepX, int stepZ, int side) {
        // True only when both the block one above and the block two above the offset column are
        // air.
        return this.mob.level.getBlockState(origin.offset(stepX * side, 1, stepZ * side)).isAir() && this.mob.level.getBlockState(origin.offset(stepX * side, 2, stepZ * side)).isAir();
    }

    @Override
    public boolean canContinueToUse() {
        double fY = this.mob.getDeltaMovement().y;
        // Continues while the mob is off the ground. It stops on landing, or when the mob is in
        // water with vertical speed squared under one threshold and a pitch that is nonzero and
        // smaller in magnitude than another.
        return (!(fY * fY < Double.longBitsToDouble(keyO2 ^ 0xa7d5c4634e47682L)) || this.mob.getXRot() == 0.0f || !(Math.abs(this.mob.getXRot()) < Float.intBitsToFloat((int)(keyJ ^ 0xa7d5c4634e47682L))) || !this.mob.isInWater()) && !this.mob.isOnGround();
    }

    @Override
    public boolean isInterruptable() {
        return false;
    }

    @Override
    public void start() {
        Direction direction = this.mob.getMotionDirection();
        Vec32 motion = this.mob.getDeltaMovement();
        // The same horizontal scale is multiplied by each direction step, so only the facing axis
        // gets a push; the vertical part is added whatever the direction.
        this.mob.setDeltaMovement(motion.add(direction.getStepX() * Double.longBitsToDouble(keyC ^ 0x2dbc153e69cac39fL), Double.longBitsToDouble(keyH ^ 0x2dbc153e69cac39fL), direction.getStepZ() * Double.longBitsToDouble(keyC ^ 0x2dbc153e69cac39fL)));
        // Stops the current path so navigation no longer steers the mob after the impulse.
        this.mob.getNavigation().stop();
    }

    @Override
    public void stop() {
        // Clears the pitch that tick set, so the mob does not stay tilted after the goal ends.
        this.mob.setXRot(0.0f);
    }

    @Override
    public void tick() {
        // The previous value decides whether the splash is new. Once the flag is true, tick never
        // sets it again, and start does not reset it.
        boolean wasFlagged = isFlagged(this);
        if (!wasFlagged) {
            setFlagged(this, this.mob.level.getFluidState(this.mob.blockPosition()).is(FluidTags.WATER));
        }
        if (isFlagged(this) && !wasFlagged) {
            // Plays only on the tick where the flag turns from false to true.
            this.mob.playSound(SoundEvents.SPLASH, 1.0f, 1.0f);
        }
        Vec32 motion = this.mob.getDeltaMovement();
        // With little vertical motion, the pitch eases toward zero each tick by a key-derived lerp
        // factor. Otherwise, with enough horizontal speed, the pitch follows the velocity.
        if (motion.y * motion.y < Double.longBitsToDouble(keyK ^ 0xf00dca7097c2cd52L) && this.mob.getXRot() != 0.0f) {
            this.mob.setXRot(MathHelper.lerpAngle(this.mob.getXRot(), 0.0f, Float.intBitsToFloat((int)(keyA ^ 0xf00dca7097c2cd52L))));
        }
        else if (motion.horizontalLengthSquared() > Double.longBitsToDouble(keyI ^ 0xf00dca7097c2cd52L)) {
            double actualDist = motion.horizontalLength();
            // atan2(-vy, horizontal) is the climb angle in radians, scaled by a key-derived
            // factor. For example, vy = -1 and horizontal speed 1 give atan2(1, 1) = π/4 before
            // scaling, so falling gives a positive pitch.
            double targetDist = Math.atan2(-motion.y, actualDist) * Double.longBitsToDouble(keyB ^ 0xf00dca7097c2cd52L);
            this.mob.setXRot((float)targetDist);
        }
    }

    public static int getCooldown(WaterSurfaceGoal goal) {
        return (int)(goal.cachedKey ^ WaterSurfaceGoal.seed);
    }

    public static boolean isFlagged(WaterSurfaceGoal goal) {
        // Only bit 0 of the decoded value counts. The XOR with the long seed followed by the int
        // cast gives back exactly the int that setFlagged stored.
        return ((int)(goal.flags ^ WaterSurfaceGoal.seed) & 0x1) != 0x0;
    }

    public static void setFlagged(WaterSurfaceGoal goal, boolean flagged) {
        // Stores 1 or 0 re-encoded with the seed, which replaces any other bits.
        goal.flags = (int)((long)(flagged ? 1 : 0) ^ WaterSurfaceGoal.seed);
    }

    static {
        // A new seed is drawn on each class load, so encoded values carry no meaning from one run
        // to the next.
        seed = ThreadLocalRandom.current().nextLong();
        keyL = -7445448928579918814L;
        keyD = -6398827871513713630L;
        keyG = -4679044578325306868L;
        keyQ3 = -4677580942369966247L;
        keyM = 7123821130276200434L;
        keyE = 6720036685415191359L;
        keyN = 7180608588179103730L;
        keyF = 2093883688424628210L;
        // The derived keys XOR the base keys with one shared constant, and each use site XORs
        // again with its own constant before reading the bits as a float or double.
        keyB = WaterSurfaceGoal.keyF ^ 0xad4f97b27e4a12a0L;
        keyI = WaterSurfaceGoal.keyN ^ 0xad4f97b27e4a12a0L;
        keyA = WaterSurfaceGoal.keyE ^ 0xad4f97b27e4a12a0L;
        keyK = WaterSurfaceGoal.keyM ^ 0xad4f97b27e4a12a0L;
        keyH = WaterSurfaceGoal.keyQ3 ^ 0xad4f97b27e4a12a0L;
        keyC = WaterSurfaceGoal.keyG ^ 0xad4f97b27e4a12a0L;
        keyJ = WaterSurfaceGoal.keyD ^ 0xad4f97b27e4a12a0L;
        keyO2 = WaterSurfaceGoal.keyL ^ 0xad4f97b27e4a12a0L;
        SIDE_OFFSETS = new int[] { 0, 1, 4, 5, 6, 7 };
    }
}
