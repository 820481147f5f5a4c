/*
 * Dragon phase that strafes a target. setTarget stores the player and plans a node path to a point
 * above them; each call to stop refreshes moveTarget, replans through selectPath when moveTarget
 * is outside a distance band, and counts calls in which the target is close and visible. Once the
 * count reaches 5 while the dragon roughly faces the target, it launches a ThrownSplashEntity from
 * the head, finishes the path and switches to HOLDING_PATTERN. pause resets the state, and getDrop
 * exposes moveTarget. Tuning values are static longs set in the static block; each use XORs one
 * with a mask and reads the bits as a double or float.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StrafeGoal
        extends AbstractEntityModifier {
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Equals the literal 5 stop compares the hit count against.
     */
    private static final int MIN_HITS = 5;
    /**
     * Holds the hit count XORed with KEY; read and write it only through getHitCount and
     * setHitCount.
     */
    private int cooldown;
    @Nullable
    private NodePath path;
    @Nullable
    private Vec32 moveTarget;
    @Nullable
    private LivingEntity target;
    /**
     * Direction bit XORed with KEY, starting false; use isClockwise and setClockwise.
     */
    private int clockwise = (int)(0L ^ KEY);
    /**
     * Random per class load, so stored bits differ between runs but decode to the same values.
     */
    private static final long KEY = ThreadLocalRandom.current().nextLong();
    /**
     * Set once in the static block; each read site XORs with a mask and reinterprets the bits.
     */
    public static volatile long minRange;
    public static volatile long rangeScale;
    public static volatile long maxStep;
    public static volatile long backMin;
    public static volatile long backMax;
    public static volatile long lookTimeout;
    public static volatile long engageRange;
    public static volatile long yawScale;
    public static volatile long arcScale;
    public static volatile long yawOffset;
    public static volatile long yawLimit;
    public static volatile long yOffset;
    public static volatile long heightJitter;
    public static volatile long navBase;
    public static volatile long navDivisor;
    public static volatile long navMax;
    public static volatile long navMaxSeed;
    public static volatile long navDivisorSeed;
    public static volatile long navBaseSeed;
    public static volatile long heightJitterSeed;
    public static volatile long yOffsetSeed;
    public static volatile long yawLimitSeed;
    public static volatile long yawOffsetSeed;
    public static volatile long arcScaleSeed;
    public static volatile long yawScaleSeed;
    public static volatile long engageRangeSeed;
    public static volatile long lookTimeoutSeed;
    public static volatile long backMaxSeed;
    public static volatile long backMinSeed;
    public static volatile long maxStepSeed;
    public static volatile long rangeScaleSeed;
    /**
     * Source that the static block turns into minRange.
     */
    public static volatile long SEED_BASE = 4877702281667266519L;

    public StrafeGoal(DragonBoss mob) {
        super(mob);
        // Hit count starts at 0.
        this.cooldown = (int)(0L ^ KEY);
    }

    @Override
    public void stop() {
        // Without a target the phase gives up and hands control to the holding pattern.
        if (this.target == null) {
            LOGGER.warn("Skipping player strafe phase because no player was found");
            this.owner.getPhaseManager().setPhase(DragonPhaseType.HOLDING_PATTERN);
        } else {
            // Once the path is finished, aim above the target; the height offset is min(minRange +
            // distance / rangeScale - 1, maxStep), so it grows with horizontal distance up to a
            // cap.
            if (this.path != null && this.path.isDone()) {
                double targetX = this.target.getX();
                double targetZ = this.target.getZ();
                double dx = targetX - this.owner.getX();
                double dz = targetZ - this.owner.getZ();
                double distance = Math.sqrt(dx * dx + dz * dz);
                double offset = Math.min(Double.longBitsToDouble(minRange ^ 0x1220F9067112512L) + distance / Double.longBitsToDouble(rangeScale ^ 0x1220F9067112512L) - 1.0, Double.longBitsToDouble(maxStep ^ 0x1220F9067112512L));
                this.moveTarget = new Vec32(targetX, this.target.getY() + offset, targetZ);
            }
            // A null moveTarget counts as distance 0 and is tested against the same band.
            double distanceToMove = this.moveTarget == null ? 0.0 : this.moveTarget.distanceTo(this.owner.getX(), this.owner.getY(), this.owner.getZ());
            // Too close to or too far from moveTarget picks a new path and move target.
            if (distanceToMove < Double.longBitsToDouble(backMin ^ 0x1220F9067112512L) || distanceToMove > Double.longBitsToDouble(backMax ^ 0x1220F9067112512L)) {
                this.selectPath();
            }
            double lookRange = Double.longBitsToDouble(lookTimeout ^ 0x1220F9067112512L);
            // Compares a squared distance, so engageRange is in squared units; line of sight is
            // also required.
            if (this.target.distanceToSqr((Entity2)this.owner) < Double.longBitsToDouble(engageRange ^ 0x1220F9067112512L) && this.owner.hasLineOfSight((Entity2)this.target)) {
                StrafeGoal.setHitCount(this, StrafeGoal.getHitCount(this) + 1);
                Vec32 toTarget = new Vec32(this.target.getX() - this.owner.getX(), 0.0, this.target.getZ() - this.owner.getZ()).normalize();
                // Horizontal facing from the dragon's yaw, (sin, 0, -cos) of the scaled rotation.
                Vec32 facing = new Vec32(MathHelper.sin(this.owner.getYRot() * Float.intBitsToFloat((int)(yawScale ^ 0x1220F9067112512L))), 0.0, -MathHelper.cos(this.owner.getYRot() * Float.intBitsToFloat((int)(yawScale ^ 0x1220F9067112512L)))).normalize();
                // Angle between facing and the direction to the target from the acos of their dot
                // product, then scaled and offset.
                float yaw = (float)(Math.acos((float)facing.dot(toTarget)) * Double.longBitsToDouble(arcScale ^ 0x1220F9067112512L)) + Float.intBitsToFloat((int)(yawOffset ^ 0x1220F9067112512L));
                // Fires only after at least 5 counted calls and with the angle in [0, yawLimit).
                if (StrafeGoal.getHitCount(this) >= 5 && yaw >= 0.0f && yaw < Float.intBitsToFloat((int)(yawLimit ^ 0x1220F9067112512L))) {
                    double scale = 1.0;
                    Vec32 view = this.owner.getViewVector(1.0f);
                    // Start point is one view vector back from the head horizontally, at the
                    // head's height plus yOffset.
                    double startX = this.owner.head.getX() - view.x * 1.0;
                    double startY = this.owner.head.getY(Double.longBitsToDouble(yOffset ^ 0x1220F9067112512L)) + Double.longBitsToDouble(yOffset ^ 0x1220F9067112512L);
                    double startZ = this.owner.head.getZ() - view.z * 1.0;
                    double dirX = this.target.getX() - startX;
                    double dirY = this.target.getY(Double.longBitsToDouble(yOffset ^ 0x1220F9067112512L)) - startY;
                    double dirZ = this.target.getZ() - startZ;
                    if (!this.owner.isSilent()) {
                        // The level event is skipped when the dragon is silent.
                        this.owner.level.levelEvent(null, 1017, this.owner.blockPosition(), 0);
                    }
                    // Direction runs from the start point to the target's point at the same
                    // yOffset height.
                    ThrownSplashEntity projectile = new ThrownSplashEntity(this.owner.level, this.owner, dirX, dirY, dirZ);
                    projectile.moveTo(startX, startY, startZ, 0.0f, 0.0f);
                    this.owner.level.addFreshEntity(projectile);
                    // Count resets and the path is run to its end, so the next selectPath plans
                    // afresh.
                    StrafeGoal.setHitCount(this, 0);
                    if (this.path != null) {
                        while (!this.path.isDone()) {
                            this.path.advance();
                        }
                    }
                    this.owner.getPhaseManager().setPhase(DragonPhaseType.HOLDING_PATTERN);
                }
            } else if (StrafeGoal.getHitCount(this) > 0) {
                StrafeGoal.setHitCount(this, StrafeGoal.getHitCount(this) - 1);
            }
        }
    }

    /**
     * Replans only when there is no path or it is finished; moveTarget is refreshed either way.
     */
    private void selectPath() {
        if (this.path == null || this.path.isDone()) {
            int nearestNodeIndex = this.owner.findClosestNode();
            int index = nearestNodeIndex;
            // One chance in 8 flips direction and jumps 6 nodes ahead of the nearest one.
            if (this.owner.getRandomSource().nextInt(8) == 0) {
                StrafeGoal.setClockwise(this, !StrafeGoal.isClockwise(this));
                index = nearestNodeIndex + 6;
            }
            // Steps one node in the current direction.
            index = StrafeGoal.isClockwise(this) ? ++index : --index;
            // With crystals alive the index wraps into 0..11, so -1 becomes 11. Otherwise it maps
            // into 12..19: 5 gives -7, -7 & 7 is 1, then 13.
            if (this.owner.getDragonFight() != null && this.owner.getDragonFight().getCrystalsAlive() > 0) {
                if ((index %= 12) < 0) {
                    index += 12;
                }
            } else {
                index -= 12;
                index = (index & 7) + 12;
            }
            this.path = this.owner.findPath(nearestNodeIndex, index, (PathNode) null);
            if (this.path != null) {
                // Advanced once before use, as setTarget also does.
                this.path.advance();
            }
        }
        this.updateMoveTarget();
    }

    /**
     * Takes the next node, advances past it and sets moveTarget at the node with a random height
     * added.
     */
    private void updateMoveTarget() {
        if (this.path != null && !this.path.isDone()) {
            BlockPos2 nodeTarget = this.path.getNextNodeTarget();
            this.path.advance();
            double x = nodeTarget.getX();
            double z = nodeTarget.getZ();
            double y;
            // Redraws until y is not below the node's Y.
            do {
                // heightJitter is decoded with a different mask from the strafe values.
                y = nodeTarget.getY() + this.owner.getRandomSource().nextFloat() * Float.intBitsToFloat((int)(heightJitter ^ 0x68E5FACEB1D66D08L));
            } while (y < (double)nodeTarget.getY());
            this.moveTarget = new Vec32(x, y, z);
        }
    }

    @Override
    public void pause() {
        // Clears all per-run state so a later run starts from nothing.
        StrafeGoal.setHitCount(this, 0);
        this.moveTarget = null;
        this.path = null;
        this.target = null;
    }

    /**
     * Plans a path from the node nearest the dragon to the node nearest the player, ending at the
     * player's block X and Z raised by min(navBase + distance / navDivisor - 1, navMax); player
     * must be non-null.
     */
    public void setTarget(LivingEntity player) {
        this.target = player;
        int nearestNodeIndex = this.owner.findClosestNode();
        int targetNodeIndex = this.owner.findClosestNodeAt(this.target.getX(), this.target.getY(), this.target.getZ());
        int blockX = this.target.getBlockX();
        int blockZ = this.target.getBlockZ();
        double dx = (double)blockX - this.owner.getX();
        double dz = (double)blockZ - this.owner.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);
        // Nav values use their own mask, distinct from the one used in stop.
        double offset = Math.min(Double.longBitsToDouble(navBase ^ 0xA69EA3732CB4D6E1L) + distance / Double.longBitsToDouble(navDivisor ^ 0xA69EA3732CB4D6E1L) - 1.0, Double.longBitsToDouble(navMax ^ 0xA69EA3732CB4D6E1L));
        int floorY = MathHelper.floor(this.target.getY() + offset);
        PathNode node = new PathNode(blockX, floorY, blockZ);
        this.path = this.owner.findPath(nearestNodeIndex, targetNodeIndex, node);
        if (this.path != null) {
            this.path.advance();
            this.updateMoveTarget();
        }
    }

    @Override
    @Nullable
    public Vec32 getDrop() {
        return this.moveTarget;
    }

    @Override
    public DragonPhaseType<StrafeGoal> getType() {
        return DragonPhaseType.STRAFE;
    }

    public static int getHitCount(StrafeGoal strafeGoal) {
        return (int)(strafeGoal.cooldown ^ KEY);
    }

    public static void setHitCount(StrafeGoal strafeGoal, int count) {
        strafeGoal.cooldown = (int)((long)count ^ KEY);
    }

    public static boolean isClockwise(StrafeGoal strafeGoal) {
        return ((int)(strafeGoal.clockwise ^ KEY) & 1) != 0;
    }

    public static void setClockwise(StrafeGoal strafeGoal, boolean value) {
        strafeGoal.clockwise = (int)((long)(value ? 1 : 0) ^ KEY);
    }

    static {
        rangeScaleSeed = 4340500238963034071L;
        maxStepSeed = 4345003838590404567L;
        backMinSeed = 4337404014219216855L;
        backMaxSeed = 4376783023168014295L;
        lookTimeoutSeed = 4339374339056191447L;
        engageRangeSeed = 4384410335329896407L;
        yawScaleSeed = 8964571156022377954L;
        arcScaleSeed = 4333632878314506199L;
        yawOffsetSeed = 8964571156013369303L;
        yawLimitSeed = 8964571155306629079L;
        yOffsetSeed = 4866295495458539479L;
        heightJitterSeed = 1562600254334078925L;
        navBaseSeed = -2013750587710622684L;
        navDivisorSeed = -7241751800405674972L;
        navMaxSeed = -7210226603014081500L;
        navMax = navMaxSeed ^ 0x7D4A82680DF2E2C5L;
        navDivisor = navDivisorSeed ^ 0x7D4A82680DF2E2C5L;
        navBase = navBaseSeed ^ 0x7D4A82680DF2E2C5L;
        heightJitter = heightJitterSeed ^ 0x7D4A82680DF2E2C5L;
        yOffset = yOffsetSeed ^ 0x7D4A82680DF2E2C5L;
        yawLimit = yawLimitSeed ^ 0x7D4A82680DF2E2C5L;
        yawOffset = yawOffsetSeed ^ 0x7D4A82680DF2E2C5L;
        arcScale = arcScaleSeed ^ 0x7D4A82680DF2E2C5L;
        yawScale = yawScaleSeed ^ 0x7D4A82680DF2E2C5L;
        engageRange = engageRangeSeed ^ 0x7D4A82680DF2E2C5L;
        lookTimeout = lookTimeoutSeed ^ 0x7D4A82680DF2E2C5L;
        backMax = backMaxSeed ^ 0x7D4A82680DF2E2C5L;
        backMin = backMinSeed ^ 0x7D4A82680DF2E2C5L;
        maxStep = maxStepSeed ^ 0x7D4A82680DF2E2C5L;
        rangeScale = rangeScaleSeed ^ 0x7D4A82680DF2E2C5L;
        minRange = SEED_BASE ^ 0x7D4A82680DF2E2C5L;
    }
}
