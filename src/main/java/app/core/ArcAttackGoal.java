/*
 * Makes a grounded mob leap toward a nearby block along a computed ballistic arc. On start it
 * scans a box around the mob for standable, zero-penalty blocks and, for each one, tries several
 * launch angles, keeping the shortest launch velocity whose path is unobstructed; each result
 * becomes a weighted candidate. While no jump is chosen, every tick draws a random candidate,
 * stores it as the target memory, and selects it only when navigation finds no reachable path to
 * it. Once a delay has passed since selection, the stored velocity is applied and the attacking
 * memory is set. Numeric state is kept masked and is read and written only through the static
 * accessors.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;

public class ArcAttackGoal<E extends MobEntity> extends BehaviorTask<E> {
    private static final int RESET_TICKS = 20;
    private static final int WINDUP_TICKS = 40;
    private static final int SEARCH_HEIGHT = 8;
    public static final int PRIORITY = 200;
    /**
     * Sampled only when the task stops without having launched; half of the sample becomes the
     * cooldown memory.
     */
    private final IntRange cooldownRange;
    // The numeric fields below are stored XOR-encoded with xorKey and read through the static accessors.
    private final int halfHeight;
    private final int halfWidth;
    private final float maxDistance;
    /**
     * Filled once per start by onStart and drained one entry per tick by onTick, so an empty list
     * ends the task unless a jump is already chosen.
     */
    private final List<FangCandidate> candidates;
    /**
     * Holds the mob position captured at start; canContinue requires the mob to still be at
     * exactly that position.
     */
    private Optional<Vec32> target;
    private Optional<FangCandidate> chosenAttack;
    /**
     * Counts down the search budget: set to 20 on start and reduced by one on each tick without a
     * chosen jump, and canContinue fails once it reaches zero.
     */
    private int cooldown;
    /**
     * Game time at which a candidate was selected; onTick measures the launch delay from it.
     */
    private long lastAttackTick;
    /**
     * Applied to the mob on launch to get the sound that is played.
     */
    private final Function<E, IdentifierHolder> entityFactory;

    public ArcAttackGoal(IntRange cooldownRange, int halfHeight, int halfWidth, float maxDistance, Function<E, IdentifierHolder> entityFactory) {
        // The task needs the target memory registered and both the cooldown and attacking memories
        // absent.
        super(ImmutableMap.of(ComponentTypes.targetKey, MemoryStatus.REGISTERED, ComponentTypes.cooldownKey, MemoryStatus.VALUE_ABSENT, ComponentTypes.attackingKey, MemoryStatus.VALUE_ABSENT), 200);
        // Zero is stored masked so that getLastAttackTick and getCooldown read back zero.
        this.lastAttackTick = 0L ^ xorKey;
        this.cooldown = (int)(0 ^ xorKey);
        this.candidates = new ArrayList<>();
        this.target = Optional.empty();
        this.chosenAttack = Optional.empty();
        this.cooldownRange = cooldownRange;
        this.halfHeight = (int)(halfHeight ^ xorKey);
        this.halfWidth = (int)(halfWidth ^ xorKey);
        // The float is masked through its raw bit pattern, and getMaxDistance reverses the same
        // steps.
        this.maxDistance = Float.intBitsToFloat((int)(Float.floatToRawIntBits(maxDistance) ^ xorKey));
        this.entityFactory = entityFactory;
    }

    @Override
    protected boolean canStart(ServerLevel level, MobEntity owner) {
        // Only a mob standing on the ground, and not inside a honey block, can start.
        return owner.isOnGround() && !level.getBlockState(owner.blockPosition()).is(Blocks.honeyBlock);
    }

    @Override
    protected boolean canContinue(ServerLevel level, MobEntity owner, long gameTime) {
        // Continues only while the mob has not moved since start, the search budget remains, and
        // there is either a chosen jump or a candidate left to try.
        boolean valid = this.target.isPresent() && this.target.get().equals(owner.position()) && getCooldown(this) > 0 && (this.chosenAttack.isPresent() || !this.candidates.isEmpty());
        // On stopping without a launch, the cooldown memory gets half a sample; for example, a
        // sample of 40 gives 20.
        if (!valid && !owner.getBrainCache().getMemory(ComponentTypes.attackingKey).isPresent()) {
            owner.getBrainCache().setMemory(ComponentTypes.cooldownKey, this.cooldownRange.sample(level.random) / 2);
        }

        return valid;
    }

    @Override
    protected void onStart(ServerLevel level, MobEntity owner, long gameTime) {
        this.chosenAttack = Optional.empty();
        // Gives the candidate search 20 ticks before canContinue stops the task.
        setCooldown(this, 20);
        this.candidates.clear();
        this.target = Optional.of(owner.position());
        BlockPos entityPos = owner.blockPosition();
        int x = entityPos.getX();
        int y = entityPos.getY();
        int z = entityPos.getZ();
        // The box spans 2·halfWidth+1 by 2·halfHeight+1 by 2·halfWidth+1 blocks; for example,
        // halfWidth 4 and halfHeight 2 give 9·5·9 = 405 positions.
        Iterable<BlockPos> searchPos = BlockPos.betweenClosed(x - getHalfWidth(this), y - getHalfHeight(this), z - getHalfWidth(this), x + getHalfWidth(this), y + getHalfHeight(this), z + getHalfWidth(this));
        PathNavigator pathNavigator = owner.getNavigation();

        for(BlockPos pos : searchPos) {
            double sqrDistance = pos.distanceSqr(entityPos);
            // Skips the mob's own column, because a vertical target has no horizontal direction,
            // and keeps only passable blocks with zero pathfinding penalty.
            if ((x != pos.getX() || z != pos.getZ()) && pathNavigator.isPassableAt(pos) && owner.getPathfindingPenalty(WalkNodeEvaluator.getTileTypeOf(owner.level, pos.toVec3i())) == 0.0F) {
                Optional<Vec32> computedArc = this.findBestArc(owner, Vec32.fromPositionOffset(pos));
                // The position is copied so the candidate owns its own BlockPos. The weight is the
                // rounded-up squared distance, so a block at squared distance 10 is five times as
                // likely to be drawn as one at 2.
                computedArc.ifPresent((offset) -> this.candidates.add(new FangCandidate(new BlockPos(pos), offset, MathHelper.ceil(sqrDistance))));
            }
        }

    }

    @Override
    protected void onTick(ServerLevel level, E owner, long gameTime) {
        if (this.chosenAttack.isPresent()) {
            // Waits until the decoded delay has passed since the candidate was selected before
            // launching.
            if (gameTime - getLastAttackTick(this) >= (attackDelay ^ 0xd6231fa0db6ee99aL)) {
                LivingEntity.setRotationPitch(owner, LivingEntity.getRotationPitch(owner));
                owner.setDiscardFriction(true);
                Vec32 attackVector = this.chosenAttack.get().getOffset();
                double length = attackVector.length();
                // Scaling by (length + jump boost) / length keeps the direction and lengthens the
                // vector by the boost; for example, length 1.0 with boost 0.1 gives length 1.1.
                owner.setVelocity(attackVector.scale((length + owner.getJumpBoostPower()) / length));
                // With this memory set, canContinue skips writing the cooldown memory when the
                // task ends.
                owner.getBrainCache().setMemory(ComponentTypes.attackingKey, true);
                level.playSound(null, owner, this.entityFactory.apply(owner), SoundSource.NEUTRAL, 1.0F, 1.0F);
            }

        } else {
            setCooldown(this, getCooldown(this) - 1);
            // Draws by weight; an empty list yields an empty result and nothing happens this tick.
            Optional<FangCandidate> randomAttack = WeightedRandoms.getRandomItem(level.random, this.candidates);
            if (randomAttack.isPresent()) {
                // Removing the drawn candidate stops it from being drawn again, so each tick uses
                // up one candidate.
                this.candidates.remove(randomAttack.get());
                owner.getBrainCache().setMemory(ComponentTypes.targetKey, new BlockPosTracker(randomAttack.get().getPosition()));
                NodePath path = owner.getNavigation().createPath(randomAttack.get().getPosition(), 0, 8);
                // A candidate is chosen only when navigation cannot reach it; a reachable one is
                // dropped and another is drawn on the next tick.
                if (path == null || !path.canReach()) {
                    this.chosenAttack = randomAttack;
                    setLastAttackTick(this, gameTime);
                }
            }

        }
    }

    /**
     * Tries the angles 65, 70, 75 and 80 and keeps the shortest velocity. An empty first result is
     * replaced by any later one, so the result is empty only when all four angles fail.
     */
    private Optional<Vec32> findBestArc(MobEntity owner, Vec32 target) {
        Optional<Vec32> bestTrajectory = Optional.empty();

        for(int attemptAngle = 65; attemptAngle < 85; attemptAngle += 5) {
            Optional<Vec32> candidate = this.computeArc(owner, target, attemptAngle);
            if (!bestTrajectory.isPresent() || candidate.isPresent() && candidate.get().lengthSquared() < bestTrajectory.get().lengthSquared()) {
                bestTrajectory = candidate;
            }
        }

        return bestTrajectory;
    }

    /**
     * Aims at a point pulled back from the target along the horizontal direction by a decoded
     * distance. It solves the launch speed for the given angle, rejects impossible or too-fast
     * launches, then samples points along the arc and checks each segment for obstruction before
     * returning the launch velocity.
     */
    private Optional<Vec32> computeArc(MobEntity owner, Vec32 target, int attemptAngle) {
        Vec32 ownerPos = owner.position();
        Vec32 deviation = (new Vec32(target.x - ownerPos.x, 0.0D, target.z - ownerPos.z)).normalize().scale(Double.longBitsToDouble(launchSpeed ^ 0x89914625824cafc0L));
        Vec32 targetPos = target.subtract(deviation);
        Vec32 component = targetPos.subtract(ownerPos);
        // Converts the integer angle with a decoded multiplier and divisor before it is used in
        // sin and cos.
        float angle = (float)attemptAngle * Float.intBitsToFloat((int)(angleStep ^ 0x89914625824cafc0L)) / Float.intBitsToFloat((int)(angleDivisor ^ 0x89914625824cafc0L));
        double phi = Math.atan2(component.z, component.x);
        double horizontalSqr = component.subtract(0.0D, component.y, 0.0D).lengthSquared();
        double horizontalDistance = Math.sqrt(horizontalSqr);
        double yDelta = component.y;
        double sinAngle = Math.sin(2.0F * angle);
        double gravity = Double.longBitsToDouble(ArcAttackGoal.gravity ^ 0x89914625824cafc0L);
        double cosPow = Math.pow(Math.cos(angle), Double.longBitsToDouble(heightExponent ^ 0x89914625824cafc0L));
        double tanAngle = Math.sin(angle);
        double cosAngle = Math.cos(angle);
        double sinPhi = Math.sin(phi);
        double cosPhi = Math.cos(phi);
        double v0Sqr = gravity * horizontalSqr / (horizontalDistance * sinAngle - Double.longBitsToDouble(heightExponent ^ 0x89914625824cafc0L) * yDelta * cosPow);
        // A negative value means no real launch speed reaches the point at this angle, which
        // happens when the height term outweighs the horizontal term.
        if (v0Sqr < 0.0D) {
            return Optional.empty();
        } else {
            double v0 = Math.sqrt(v0Sqr);
            // Speeds above the configured maximum are rejected, so the limit bounds the launch
            // velocity itself.
            if (v0 > getMaxDistance(this)) {
                return Optional.empty();
            } else {
                double xComponent = v0 * cosAngle;
                double yComponent = v0 * tanAngle;
                // Takes twice the number of horizontal-speed steps needed to cover the distance;
                // for example, distance 6 and horizontal speed 2 give ceil(3)·2 = 6.
                int amount = MathHelper.ceil(horizontalDistance / xComponent) * 2;
                double distance = 0.0D;
                Vec32 prevPos = null;

                // Runs amount − 1 times, so the last sampled point sits at (amount − 1)/amount of
                // the horizontal distance.
                for(int i = 0; i < amount - 1; ++i) {
                    distance += horizontalDistance / (double)amount;
                    // Height on the parabola at this horizontal distance, using the decoded
                    // gravity and exponent with the speed found above.
                    double height = tanAngle / cosAngle * distance - Math.pow(distance, Double.longBitsToDouble(heightExponent ^ 0x89914625824cafc0L)) * Double.longBitsToDouble(ArcAttackGoal.gravity ^ 0x89914625824cafc0L) / (Double.longBitsToDouble(heightExponent ^ 0x89914625824cafc0L) * v0Sqr * Math.pow(cosAngle, Double.longBitsToDouble(heightExponent ^ 0x89914625824cafc0L)));
                    Vec32 currentPos = new Vec32(ownerPos.x + distance * cosPhi, ownerPos.y + height, ownerPos.z + distance * sinPhi);
                    // The first point only seeds prevPos; each later point is checked against the
                    // one before it.
                    if (prevPos != null && !this.isPathClear(owner, prevPos, currentPos)) {
                        return Optional.empty();
                    }

                    prevPos = currentPos;
                }

                // The horizontal speed is split along the direction angle phi, the vertical speed
                // is added, and the whole vector is scaled by a decoded factor.
                return Optional.of((new Vec32(xComponent * cosPhi, yComponent, xComponent * sinPhi)).scale(Double.longBitsToDouble(speedScale ^ 0x89914625824cafc0L)));
            }
        }
    }

    /**
     * Walks a box the size of the long-jumping pose from start to end in steps no longer than the
     * smaller box dimension, and fails on the first obstructed box. For example, length 1.5 with a
     * 0.6 step gives ceil(2.5) = 3 checks.
     */
    private boolean isPathClear(MobEntity owner, Vec32 startPos, Vec32 endPos) {
        BoxSize eyeSize = owner.getEyeSizeForPose(Pose.LONG_JUMPING);
        Vec32 distance = endPos.subtract(startPos);
        double stepLength = Math.min(BoxSize.getWidth(eyeSize), BoxSize.getHeight(eyeSize));
        double length = distance.length();
        int steps = MathHelper.ceil(length / stepLength);
        Vec32 stepVector = distance.normalize();
        Vec32 currentPos = startPos;

        for(int i = 0; i < steps; ++i) {
            // Intermediate steps use a decoded multiple of the step length, and the final step
            // lands exactly on the end point.
            currentPos = i == steps - 1 ? endPos : currentPos.addVec(stepVector.scale(stepLength * Double.longBitsToDouble(ArcAttackGoal.stepLength ^ 0xd8dcd6e5fd77472cL)));
            AxisAlignedBox entityBound = eyeSize.boundingBoxAt(currentPos);
            if (!owner.level.isUnobstructed(owner, entityBound)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Weighted entry pairing the block to jump to with the launch velocity computed for it.
     */
    public static class FangCandidate extends Weighted.SimpleWeightedEntry {
        private final BlockPos position;
        private final Vec32 offset;

        public FangCandidate(BlockPos position, Vec32 offset, int weight) {
            super(weight);
            this.position = position;
            this.offset = offset;
        }

        public BlockPos getPosition() {
            return this.position;
        }

        public Vec32 getOffset() {
            return this.offset;
        }
    }

    /**
     * The getters and setters below remove or apply the per-class mask, so stored fields never
     * hold plain values.
     */
    public static int getHalfHeight(ArcAttackGoal goal) {
        return (int)(goal.halfHeight ^ ArcAttackGoal.xorKey);
    }

    public static int getHalfWidth(ArcAttackGoal goal) {
        return (int)(goal.halfWidth ^ ArcAttackGoal.xorKey);
    }

    public static float getMaxDistance(ArcAttackGoal goal) {
        return Float.intBitsToFloat((int)((long)Float.floatToRawIntBits(goal.maxDistance) ^ ArcAttackGoal.xorKey));
    }

    public static int getCooldown(ArcAttackGoal goal) {
        return (int)((long)goal.cooldown ^ ArcAttackGoal.xorKey);
    }

    public static void setCooldown(ArcAttackGoal goal, int v) {
        goal.cooldown = (int)((long)v ^ ArcAttackGoal.xorKey);
    }

    public static long getLastAttackTick(ArcAttackGoal goal) {
        return goal.lastAttackTick ^ ArcAttackGoal.xorKey;
    }

    public static void setLastAttackTick(ArcAttackGoal goal, long v) {
        goal.lastAttackTick = v ^ ArcAttackGoal.xorKey;
    }

    /**
     * Chosen at random when the class loads, so stored values differ between runs but round-trip
     * through the accessors.
     */
    private static final long xorKey;
    // Encoded constants; each is decoded with a second XOR mask where it is used.
    public static volatile long attackDelay;
    public static volatile long launchSpeed;
    public static volatile long angleStep;
    public static volatile long angleDivisor;
    public static volatile long gravity;
    public static volatile long heightExponent;
    public static volatile long speedScale;
    public static volatile long stepLength;
    public static volatile long stepSeed;
    public static volatile long trajectoryStep;
    public static volatile long rangeFactor;
    public static volatile long arcHeight;
    public static volatile long yawOffset;
    public static volatile long pitchOffset;
    public static volatile long velocityBase;
    public static volatile long seedMask = 2457585079306003615L;

    static {
        velocityBase = 4776420479063286509L;
        pitchOffset = 9054840126135266614L;
        yawOffset = 9054840126185923309L;
        arcHeight = 4764029950583502486L;
        rangeFactor = 4443154106637869805L;
        trajectoryStep = 4775829329965212397L;
        stepSeed = 1371378050742880769L;
        // Each working constant is its seed XORed with one shared mask, and each use site applies
        // a second mask before reading it as a number.
        stepLength = stepSeed ^ 0xf438073b023b4d2dL;
        speedScale = trajectoryStep ^ 0xf438073b023b4d2dL;
        heightExponent = rangeFactor ^ 0xf438073b023b4d2dL;
        gravity = arcHeight ^ 0xf438073b023b4d2dL;
        angleDivisor = yawOffset ^ 0xf438073b023b4d2dL;
        angleStep = pitchOffset ^ 0xf438073b023b4d2dL;
        launchSpeed = velocityBase ^ 0xf438073b023b4d2dL;
        attackDelay = seedMask ^ 0xf438073b023b4d2dL;
        xorKey = ThreadLocalRandom.current().nextLong();
    }
}
