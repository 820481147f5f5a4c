/*
 * Moves a mob along a NodePath. The createPath overloads all lead to one method that limits the
 * search to a cube around the mob, asks the PathFinder3 built in the constructor for a path, and
 * records the path's target and search value. moveTo installs a path and a speed. tick, called
 * once per game tick, advances nodes as the mob reaches them and passes the next position to the
 * mob's move control. checkStuck applies a 100-tick movement check and a per-node time budget, and
 * either one can drop the path. Most numeric state is stored XOR-masked with a random key and is
 * only meaningful through the static accessors at the end.
 */
package app.core;

import com.google.common.collect.ImmutableSet;

import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public abstract class PathNavigator
{
    private static final int MAX_TICKS = 20;
    protected final MobEntity mob;
    /**
     * The constructor sets world and level to the same Level object.
     */
    protected final Level world;
    protected final Level level;

    // Numeric state is stored XOR-masked with XOR_KEY; read and write it through the static accessors
    @Nullable
    protected NodePath path;
    /**
     * This is the masked speed. Each tick passes it to the mob's move control.
     */
    protected double speed;
    /**
     * Each tick() call adds one. checkStuck compares it with lastCheckTick to decide when the next
     * 100-tick movement check is due.
     */
    protected int tickCounter;
    protected int lastCheckTick;
    /**
     * The mob position at the last movement check. moveTo and checkStuck set it as the baseline
     * for the next check.
     */
    protected Vec32 lastPos;
    /**
     * The node target whose travel time is being measured. resetState sets it back to ZERO so the
     * next checkStuck call treats its node as new.
     */
    protected BlockPos2 lastTargetPos;
    /**
     * Milliseconds accumulated while the mob is still heading for lastTargetPos.
     */
    protected long lastStuckTime;
    /**
     * The Util.getMillis() value at the end of the last checkStuck call that had a path. The next
     * call adds only the time elapsed since then.
     */
    protected long lastUpdateTime;
    /**
     * The time budget for the current node: distance divided by move speed, times the decoded
     * SPEED_FACTOR. A value of 0 turns the timeout off.
     */
    protected double lastDistance;
    /**
     * The horizontal distance at which a node counts as reached. followPath recomputes it, the
     * debug packet carries it, and getMaxRange returns it.
     */
    protected float pathRange;
    /**
     * Only bit 0 is used. It is the interrupted flag, which makes tick call updateNavigation.
     */
    protected int stateFlags;
    /**
     * The game time of the last rebuild done by updateNavigation.
     */
    protected  long lastRecalcTime;
    protected  NodeEvaluator controller;
    @Nullable
    private BlockPos targetPos;
    /**
     * The fourth search argument of the last successful search. updateNavigation passes it again
     * as the range when it rebuilds.
     */
    private int recalcTicks;
    /**
     * Passed as the last argument to findPath. resetSpeedModifier sets it back to 1.
     */
    private float followRange;

    private final PathFinder3 pathFinder;
    /**
     * The key is drawn once, when the class loads, and every instance shares it. Masked values
     * therefore only decode correctly within the same JVM run.
     */
    private static final long XOR_KEY = ThreadLocalRandom.current().nextLong();
    /**
     * Bit 0 is set when a movement check finds the mob nearly still and stops the path. resetState
     * or a later check that sees movement clears it, and isFlagSet reports it.
     */
    private int canUpdate = (int)(0 ^ XOR_KEY);

    /**
     * Each masked field starts as masked zero, so its getter returns 0. mob is assigned before the
     * path finder is built because the finder's range is the floor of the mob's FOLLOW_RANGE
     * attribute times the decoded MOB_RANGE_SCALE.
     */
    public PathNavigator(MobEntity mob, Level world)
    {
        this.followRange = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ XOR_KEY));
        this.recalcTicks = (int)(0 ^ XOR_KEY);
        this.lastRecalcTime = 0L ^ XOR_KEY;
        this.stateFlags = (int)(0 ^ XOR_KEY);
        this.pathRange = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ XOR_KEY));
        this.lastDistance = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D) ^ XOR_KEY);
        this.lastUpdateTime = 0L ^ XOR_KEY;
        this.lastStuckTime = 0L ^ XOR_KEY;
        this.lastCheckTick = (int)(0 ^ XOR_KEY);
        this.tickCounter = (int)(0 ^ XOR_KEY);
        this.speed = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D) ^ XOR_KEY);
        this.lastPos = Vec32.ZERO;
        this.lastTargetPos = BlockPos2.ZERO;
        // PATH_RANGE is set in the static block, which runs before any constructor. It is decoded
        // here with a second mask.
        setPathRange(this, Float.intBitsToFloat((int)(PATH_RANGE ^ 0xc59e7f36b0102f84L)));
        setFollowRange(this, 1.0F);
        this.mob = mob;
        this.world = world;
        this.level = world;
        this.pathFinder = createPath(MathHelper.floor(mob.getAttributeValue(Attributes.FOLLOW_RANGE) * Double.longBitsToDouble(MOB_RANGE_SCALE ^ 0xc59e7f36b0102f84L)));
    }

    /**
     * Sets the followRange value that findPath receives back to 1.
     */
    public void resetSpeedModifier()
    {
        setFollowRange(this, 1.0F);
    }

    protected float maxVisitedNodesMultiplier = 1.0F;

    public void setMaxVisitedNodesMultiplier(float multiplier) {
        this.maxVisitedNodesMultiplier = multiplier;
    }

    public void resetMaxVisitedNodesMultiplier() {
        this.maxVisitedNodesMultiplier = 1.0F;
    }

    /**
     * Stores the value through the masked static setter.
     */
    public void setFollowRange(float followRange)
    {
        setFollowRange(this, followRange);
    }

    @Nullable
    public BlockPos getTargetPos()
    {
        return this.targetPos;
    }

    /**
     * The constructor calls this once to build the PathFinder3 used by every search.
     */
    protected abstract PathFinder3 createPath(int range);

    public void setSpeed(double speed)
    {
        setSpeed(this, speed);
    }

    /**
     * tick calls this while the interrupted flag is set. If more than the decoded RECALC_INTERVAL
     * of game time has passed, it rebuilds towards targetPos and clears the flag. Otherwise it
     * sets the flag so the next tick tries again. When the interval has passed but targetPos is
     * null, the flag is left as it was.
     */
    public void updateNavigation()
    {
        // Recalculate the path once enough game time has passed since the last recalculation
        if (this.world.getGameTime() - getLastRecalcTime(this) > (RECALC_INTERVAL ^ 0x84dd1834c6798db2L))
        {
            if (this.targetPos != null)
            { // Drop the current path and build a new one towards the stored target
                // Clearing the path first stops createPath from returning the still-unfinished old
                // path through its reuse check. If the new search fails, the navigator is left
                // without a path.
                this.path = null;
                this.path = createPath(this.targetPos, getRecalcTicks(this));
                setLastRecalcTime(this, this.world.getGameTime());
                setInterrupted(this, false);
            }
        }
        else
        { // Too early; retry on a later tick
            setInterrupted(this, true);
        }
    }

    @Nullable
    public final NodePath createPath(double x, double y, double z, int block)
    {
        return createPath(new BlockPos(x, y, z), block);
    }

    /**
     * Collecting into a set merges duplicate positions.
     */
    @Nullable
    public NodePath createPath(Stream<BlockPos> stream, int range)
    {
        return createPath(stream.collect(Collectors.toSet()), 8, false, range);
    }

    @Nullable
    public NodePath createPath(Set<BlockPos> blocks, int range)
    {
        return createPath(blocks, 8, false, range);
    }

    @Nullable
    public NodePath createPath(BlockPos block, int range)
    {
        return createPath(ImmutableSet.of(block), 8, false, range);
    }

    /**
     * The distance argument becomes the search margin and the findPath range, in place of the
     * FOLLOW_RANGE attribute.
     */
    @Nullable
    public NodePath createPath(BlockPos block, int range, int distance)
    {
        return createPath(ImmutableSet.of(block), 8, false, range, distance);
    }

    /**
     * Passes flag true, so the search starts from the block above the mob, with margin 16.
     */
    @Nullable
    public NodePath createPath(Entity2 entity, int range)
    {
        // Targets the block above the entity's position with a wider search margin
        return createPath(ImmutableSet.of(entity.blockPosition()), 16, true, range);
    }

    /**
     * Uses the mob's FOLLOW_RANGE attribute as the margin and the findPath range.
     */
    @Nullable
    protected NodePath createPath(Set<BlockPos> poses, int i, boolean flag, int range)
    {
        return createPath(poses, i, flag, range, (float)
                this.mob.getAttributeValue(Attributes.FOLLOW_RANGE));
    }

    /**
     * Returns null for an empty target set, for a mob below the world's bottom, or when
     * canNavigate is false. It returns the current path if that path is unfinished and the targets
     * include targetPos. Otherwise it searches a cube whose half-size is (int)(f + i) around the
     * start block. For example, f = 16 and i = 8 give a half-size of 24, so the cube spans start -
     * 24 to start + 24 on each axis.
     */
    @Nullable
    protected NodePath createPath(Set<BlockPos> blocks, int i, boolean b, int i2, float f)
    {
        if (blocks.isEmpty())
        {
            return null;
        }
        else if (this.mob.getY() < this.world.getBottomY())
        {
            return null;
        }
        else if (!this.canNavigate())
        {
            return null;
        }
        else if (this.path != null && !this.path.isDone() && blocks.contains(this.targetPos))
        { // The current path already leads to one of the requested targets
            return this.path;
        }
        else
        {
            this.world.getProfiler().push("pathfind");
            BlockPos start = b ? this.mob.blockPosition().above() : this.mob.blockPosition();
            int ranger = (int)(f + (float) i);
            // Region around the start position that the path finder may search
            RegionView source = new RegionView(this.world, start.offset(-ranger, -ranger, -ranger),
                                                           start.offset(ranger, ranger, ranger));
            NodePath path = this.pathFinder.findPath(source, this.mob, blocks, f, i2, getFollowRange(this));
            this.world.getProfiler().pop();
            // A path without a target is still returned, but it leaves targetPos, recalcTicks and
            // the stuck timers unchanged.
            if (path != null && path.getTarget() != null)
            {
                this.targetPos = path.getTarget();
                // Stored so updateNavigation can rebuild with the same value.
                setRecalcTicks(this, i2);
                // Clears the stuck timing so the new path starts with a fresh per-node budget.
                this.resetState();
            }
            return path;
        }
    }

    public boolean moveTo(double x, double y, double z, double speed)
    {
        // A failed search passes null to moveTo(NodePath), which also clears the current path.
        return this.moveTo(this.createPath(x, y, z, 1), speed);
    }

    public boolean moveTo(Entity2 entity, double speed)
    {
        // Unlike the coordinate overload, a failed search returns false here and leaves the
        // current path installed.
        NodePath path = this.createPath(entity, 1);
        return path != null && this.moveTo(path, speed);
    }

    /**
     * Passing null clears the path and returns false. If the installed path is done, or has no
     * nodes after adjustPathNodes, the method returns false but the path stays installed. On
     * success it sets the speed and records the tick and position that the next movement check
     * measures from.
     */
    public boolean moveTo(@Nullable NodePath path, double speedIn)
    {
        if (path == null)
        {
            this.path = null;
            return false;
        }
        else
        {
            // When sameAs reports a match, the installed object is kept instead of being replaced
            // by the new one.
            if (!path.sameAs(this.path))
            {
                this.path = path;
            }

            if (this.isDone())
            {
                return false;
            }
            else
            {
                // Modifies the installed path's nodes in place.
                this.adjustPathNodes();
                if (this.path.getNodeCount() <= 0)
                {
                    return false;
                }
                else
                {
                    this.setSpeed(this, speedIn);
                    Vec32 pos = this.getEntityPos();
                    setLastCheckTick(this, getTickCounter(this));
                    this.lastPos = pos;
                    return true;
                }
            }
        }
    }

    @Nullable
    public NodePath getPath()
    {

        return this.path;
    }

    /**
     * The steps run in order. The counter is incremented, a pending rebuild runs, then the path is
     * either followed or its node skipped in mid-air, the debug packet is sent, and finally the
     * mob is steered. The second isDone check is needed because followPath can advance past the
     * last node or stop the path, and getNextPosition would then fail.
     */
    public void tick()
    {
        setTickCounter(this, getTickCounter(this) + 1);
        if (isInterrupted(this))
        {
            this.updateNavigation();
        }
        if (!this.isDone())
        {
            if (this.canNavigate())
            {
                this.followPath();
            }
            else if (this.path != null && !this.path.isDone())
            { // Skip the current node when the mob is above it in the same block column and not on the ground
                Vec32 mobPos = this.getEntityPos();
                Vec32 nodePos = this.path.getNextPosition(this.mob);
                if (mobPos.y > nodePos.y && !this.mob.isOnGround() && MathHelper.floor(mobPos.x) == MathHelper.floor(nodePos.x) && MathHelper.floor(
                        mobPos.z) == MathHelper.floor(nodePos.z))
                {
                    this.path.advance();
                }

            }
            // The path passed here is null if checkStuck stopped it during followPath.
            PacketDebugUtil.sendPathPacket(this.world, this.mob, this.path, getPathRange(this));
            if (!this.isDone())
            { // Steer the mob towards the next position on the path
                Vec32 nextPos = this.path.getNextPosition(this.mob);
                this.mob.getMoveControl()
                        .setWantedPosition(nextPos.x, this.getNodeCost(nextPos), nextPos.z, getSpeed(this));
            }
        }
    }

    /**
     * Returns the position's own y when the block below is air. Otherwise it returns the floor
     * level WalkNodeEvaluator computes for that block, and tick uses this value as the wanted
     * height.
     */
    protected double getNodeCost(Vec32 pos)
    {
        BlockPos b = new BlockPos(pos);
        return this.world.getBlockState(b.below())
                         .isAir() ? pos.y : WalkNodeEvaluator.getFloorLevel(this.world, b);
    }

    /**
     * With the decoded STEP_HEIGHT as T, a mob wider than T gets a reach of half its width, and
     * any other mob gets T minus half its width. The reach is compared on x and z against the node
     * target plus the decoded NODE_OFFSET, while the vertical gap must be below 1.
     */
    protected void followPath()
    {
        Vec32 mobPos = this.getEntityPos();
        // Adjust the distance at which a node counts as reached to the mob's width
        setPathRange(this,
                   (this.mob.getBbWidth() > Float.intBitsToFloat((int)(STEP_HEIGHT ^ 0x8bb8e6cbf9391a4aL))) ? (this.mob.getBbWidth() / 2.0F)
                                                                   : (Float.intBitsToFloat((int)(STEP_HEIGHT ^ 0x8bb8e6cbf9391a4aL)) - this.mob.getBbWidth() /
                                                                                                             2.0F));
        BlockPos2 nodeTracker = this.path.getNextNodeTarget();
        double xP = Math.abs(this.mob.getX() - ((double) nodeTracker.getX() + Double.longBitsToDouble(NODE_OFFSET ^ 0x8bb8e6cbf9391a4aL)));
        double yP = Math.abs(this.mob.getY() - (double) nodeTracker.getY());
        double zP = Math.abs(this.mob.getZ() - ((double) nodeTracker.getZ() + Double.longBitsToDouble(NODE_OFFSET ^ 0x8bb8e6cbf9391a4aL)));
        // Close enough to the next node horizontally and vertically
        boolean closeToNode = xP < (double) getPathRange(
                this) && zP < (double) getPathRange(this) && yP < 1.0D;
        // && binds tighter than ||, so the node advances either when the mob is close to it, or
        // when the mob can path through the next node type and shouldSkipNode agrees.
        if (closeToNode || this.mob.canPathThrough(this.path.getNextNode().type) && this.shouldSkipNode(mobPos))
        {
            this.path.advance();
        }
        // Runs only when canNavigate is true, because tick calls followPath only in that case.
        this.checkStuck(mobPos);
    }

    /**
     * A node can only be skipped when another node follows it and the mob is within the decoded
     * NODE_TOLERANCE of it. The base isValidNodePair always returns false, so the dot-product test
     * decides. For example, with the current node at (0,0), the next at (1,0) and the mob at
     * (0.3,0), the dot product is 0.3 > 0, so the mob has passed the node and it is skipped.
     */
    private boolean shouldSkipNode(Vec32 pos)
    {
        if (this.path.getNextNodeIndex() + 1 < this.path.getNodeCount())
        {
            Vec32 nodePos = Vec32.fromPositionOffsetXZ(this.path.getNextNodeTarget());
            if (pos.isWithinDistance(nodePos, Double.longBitsToDouble(NODE_TOLERANCE ^ 0x8680f7c66dbc18dfL)))
            {
                if (this.isValidNodePair(pos, this.path.getNextPosition(this.mob)))
                {
                    return true;
                }
                // Skip when the mob has already passed the current node towards the following one
                if (Vec32.fromPositionOffsetXZ(this.path.getNodeTarget(this.path.getNextNodeIndex() + 1))
                             .subtract(nodePos)
                             .dot(pos.subtract(nodePos)) > 0.0D)
                {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * The movement check runs once more than 100 ticks have passed since the last one; for
     * example, ticks 140 and 250 differ by 110. A squared move below the decoded MIN_MOVE_DISTANCE
     * sets the flag and stops the path. Either way, the baseline moves to now. The per-node timing
     * then adds elapsed milliseconds while the node stays the same, sets a new budget when the
     * node changes, and resets the navigator once the accumulated time exceeds the budget times
     * the decoded TIMEOUT_FACTOR.
     */
    protected void checkStuck(Vec32 pos)
    {
        if (getTickCounter(this) - getLastCheckTick(this) > 100)
        { // Stop when the mob has barely moved since the last check
            if (pos.squaredDistanceTo(this.lastPos) < Double.longBitsToDouble(MIN_MOVE_DISTANCE ^ 0xa3062f3b69e13e45L))
            {
                setCanUpdate(this, true);
                this.stop();
            }
            else
            {
                setCanUpdate(this, false);
            }
            setLastCheckTick(this, getTickCounter(this));
            this.lastPos = pos;
        }
        // After stop() at the movement check, the path is null and this block is skipped.
        if (this.path != null && !this.path.isDone())
        {
            BlockPos2 nextNodeTracker = this.path.getNextNodeTarget();
            if (nextNodeTracker.equals(this.lastTargetPos))
            { // Still heading for the same node: accumulate the time spent on it
                setLastStuckTime(this,
                          getLastStuckTime(this) + (Util.getMillis() - getLastUpdateTime(this)));
            }
            else
            { // New node: estimate the time needed to reach it
                this.lastTargetPos = nextNodeTracker;
                double distance = pos.distanceTo(Vec32.fromPositionOffsetXZ(
                        this.lastTargetPos));
                // A mob with zero or negative move speed gets a budget of 0, which disables the
                // timeout for that node.
                setLastDistance(this, this.mob.getMoveSpeed() > 0.0F
                                                        ? distance / (double) this.mob.getMoveSpeed() *
                                                          Double.longBitsToDouble(SPEED_FACTOR ^ 0xa3062f3b69e13e45L) : 0.0D);
            }
            if (getLastDistance(this) > 0.0D && (double) getLastStuckTime(this) >
                                                  getLastDistance(this) * Double.longBitsToDouble(TIMEOUT_FACTOR ^ 0xa3062f3b69e13e45L))
            {
                this.reset();
            }
            setLastUpdateTime(this, Util.getMillis());
        }
    }

    /**
     * Clears the timing first, then drops the path.
     */
    private void reset()
    {
        this.resetState();
        this.stop();
    }

    private void resetState()
    {
        this.lastTargetPos = BlockPos2.ZERO;
        setLastStuckTime(this, 0L);
        setLastDistance(this, 0.0D);
        setCanUpdate(this, false);
    }

    /**
     * Also true when no path is installed.
     */
    public boolean isDone()
    {
        return this.path == null || this.path.isDone();
    }

    public boolean isInProgress()
    {
        return !this.isDone();
    }

    /**
     * Only drops the path. targetPos and the stuck timers keep their values.
     */
    public void stop()
    {
        this.path = null;
    }

    protected abstract Vec32 getEntityPos();

    protected abstract boolean canNavigate();

    protected boolean canSwim()
    {
        return this.mob.isInWater() || this.mob.isInLava();
    }

    /**
     * A node standing in a block tagged RAISED_NODE moves up by one. The following node is
     * rewritten at that same raised height when it was not above the original node. For example,
     * nodes i and i+1 both at y 64 both end at 65. The loop reads each node fresh, so node i+1 is
     * then checked at its new height.
     */
    protected void adjustPathNodes()
    {
        if (this.path != null)
        { // Raise nodes standing in such blocks by one, and the following node with them when it is not higher
            for (int i = 0; i < this.path.getNodeCount(); ++i)
            {
                PathNode pos = this.path.getNode(i);
                PathNode n = i + 1 < this.path.getNodeCount() ? this.path.getNode(i + 1) : null;
                CachedBlockState b = this.world.getBlockState(new BlockPos(pos.x, pos.y, pos.z));
                if (b.is(BlockTags3.RAISED_NODE))
                {
                    this.path.setNode(i,
                                      pos.copyAt(pos.x, pos.y + 1, pos.z));
                    if (n != null && pos.y >= n.y)
                    {
                        this.path.setNode(i + 1, pos
                                .copyAt(n.x, pos.y + 1, n.z));
                    }
                }
            }
        }
    }

    /**
     * Subclasses can override this to let shouldSkipNode skip a node for their own reasons.
     */
    protected boolean isValidNodePair(Vec32 pos, Vec32 pos2)
    {
        return false;
    }

    /**
     * True when the block below the given position is solid-rendering.
     */
    public boolean isPassableAt(BlockPos pos)
    {
        BlockPos b = pos.below();
        return this.world.getBlockState(b).isSolidRender(this.world, b);
    }

    /**
     * controller is never assigned in this class, so it must be set before this method or the two
     * below are used.
     */
    public NodeEvaluator getController()
    {
        return this.controller;
    }

    public void setCanFloat(boolean b)
    {
        this.controller.setCanClimb(b);
    }

    public boolean isAllowed()
    {
        return this.controller.canClimb();
    }

    /**
     * Returns false while the interrupted flag is set, and when there is no unfinished path with
     * nodes. Otherwise it builds a point from the sum of the last node and mob coordinates divided
     * by the decoded POS_SCALE. It checks the position against that point using the number of
     * remaining nodes as the distance; for example, 10 nodes with next index 4 give 6.
     */
    public boolean isWithinReach(BlockPos pos)
    {
        if (isInterrupted(this))
        {
            return false;
        }
        else if (this.path != null && !this.path.isDone() && this.path.getNodeCount() != 0)
        {
            PathNode n = this.path.getLastNode();
            Vec32 vect3d = new Vec32((n.x + this.mob.getX()) / Double.longBitsToDouble(POS_SCALE ^ 0xdc7c1d1de6879fa2L), (n.y + this.mob.getY()) /
                                                                                                   Double.longBitsToDouble(
                                                                                                           POS_SCALE ^ 0xdc7c1d1de6879fa2L), (n.z + this.mob.getZ()) /
                                                                                                                                                          Double.longBitsToDouble(
                                                                                                                                                                  POS_SCALE ^ 0xdc7c1d1de6879fa2L));
            return pos.closerThan(vect3d, this.path.getNodeCount() - this.path.getNextNodeIndex());
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns pathRange as followPath last computed it, or the initial decoded value if followPath
     * has not run.
     */
    public float getMaxRange()
    {
        return getPathRange(this);
    }

    /**
     * True after a movement check found the mob nearly still and stopped the path.
     */
    public boolean isFlagSet()
    {
        return isCanUpdate(this);
    }

    // Encoded constants, decoded with a per-use mask where they are read
    public static volatile long PATH_RANGE;
    public static volatile long MOB_RANGE_SCALE;
    public static volatile long RECALC_INTERVAL;
    public static volatile long STEP_HEIGHT;
    public static volatile long NODE_OFFSET;
    public static volatile long NODE_TOLERANCE;
    public static volatile long MIN_MOVE_DISTANCE;
    public static volatile long SPEED_FACTOR;
    public static volatile long TIMEOUT_FACTOR;
    public static volatile long POS_SCALE;
    public static volatile long POS_SCALE_RAW;
    public static volatile long TIMEOUT_FACTOR_RAW;
    public static volatile long SPEED_FACTOR_RAW;
    public static volatile long MIN_MOVE_DISTANCE_RAW;
    public static volatile long NODE_TOLERANCE_RAW;
    public static volatile long NODE_OFFSET_RAW;
    public static volatile long STEP_HEIGHT_RAW;
    public static volatile long RECALC_INTERVAL_RAW;
    public static volatile long MOB_RANGE_SCALE_RAW;
    public static volatile long PATH_RANGE_RAW = -7442225485914018638L;

    /**
     * Each constant is its _RAW value XORed with one shared mask. The results are still masked,
     * and every read site applies a second, site-specific mask. PATH_RANGE_RAW is initialised in
     * its declaration, which comes earlier in the text, so it is ready here. The fields are public
     * and non-final, so any assignment changes what later reads decode.
     */
    static
    {
        MOB_RANGE_SCALE_RAW = -2844050266553291598L;
        RECALC_INTERVAL_RAW = -2741425141931716976L;
        STEP_HEIGHT_RAW = -2985465832230528644L;
        NODE_OFFSET_RAW = -1625378745188263556L;
        NODE_TOLERANCE_RAW = -7230124955007951895L;
        MIN_MOVE_DISTANCE_RAW = -4742933261090718349L;
        SPEED_FACTOR_RAW = -4710493270024815245L;
        TIMEOUT_FACTOR_RAW = -4744622110950982285L;
        POS_SCALE_RAW = -4515556324344603500L;
        POS_SCALE = POS_SCALE_RAW ^ 0x5d29986f6aac4336L;
        TIMEOUT_FACTOR = TIMEOUT_FACTOR_RAW ^ 0x5d29986f6aac4336L;
        SPEED_FACTOR = SPEED_FACTOR_RAW ^ 0x5d29986f6aac4336L;
        MIN_MOVE_DISTANCE = MIN_MOVE_DISTANCE_RAW ^ 0x5d29986f6aac4336L;
        NODE_TOLERANCE = NODE_TOLERANCE_RAW ^ 0x5d29986f6aac4336L;
        NODE_OFFSET = NODE_OFFSET_RAW ^ 0x5d29986f6aac4336L;
        STEP_HEIGHT = STEP_HEIGHT_RAW ^ 0x5d29986f6aac4336L;
        RECALC_INTERVAL = RECALC_INTERVAL_RAW ^ 0x5d29986f6aac4336L;
        MOB_RANGE_SCALE = MOB_RANGE_SCALE_RAW ^ 0x5d29986f6aac4336L;
        PATH_RANGE = PATH_RANGE_RAW ^ 0x5d29986f6aac4336L;
    }

    /**
     * Each getter XORs the stored bits with XOR_KEY again, which undoes its setter. Floats and
     * doubles go through their raw bit patterns, int fields use the key's low 32 bits, and
     * booleans are stored as 0 or 1 and read from bit 0. setInterrupted overwrites the whole
     * stateFlags word.
     */
    public static double getSpeed(PathNavigator p) { return Double.longBitsToDouble(Double.doubleToRawLongBits(p.speed) ^ XOR_KEY); }
    public static void setSpeed(PathNavigator p, double val) { p.speed = Double.longBitsToDouble(Double.doubleToRawLongBits(val) ^ XOR_KEY); }
    public static int getTickCounter(PathNavigator p) { return (int)(p.tickCounter ^ XOR_KEY); }
    public static void setTickCounter(PathNavigator p, int val) { p.tickCounter = (int)(val ^ XOR_KEY); }
    public static int getLastCheckTick(PathNavigator p) { return (int)(p.lastCheckTick ^ XOR_KEY); }
    public static void setLastCheckTick(PathNavigator p, int val) { p.lastCheckTick = (int)(val ^ XOR_KEY); }
    public static long getLastStuckTime(PathNavigator p) { return p.lastStuckTime ^ XOR_KEY; }
    public static void setLastStuckTime(PathNavigator p, long val) { p.lastStuckTime = val ^ XOR_KEY; }
    public static long getLastUpdateTime(PathNavigator p) { return p.lastUpdateTime ^ XOR_KEY; }
    public static void setLastUpdateTime(PathNavigator p, long val) { p.lastUpdateTime = val ^ XOR_KEY; }
    public static double getLastDistance(PathNavigator p) { return Double.longBitsToDouble(Double.doubleToRawLongBits(p.lastDistance) ^ XOR_KEY); }
    public static void setLastDistance(PathNavigator p, double val) { p.lastDistance = Double.longBitsToDouble(Double.doubleToRawLongBits(val) ^ XOR_KEY); }
    public static float getPathRange(PathNavigator p) { return Float.intBitsToFloat((int)(Float.floatToRawIntBits(p.pathRange) ^ XOR_KEY)); }
    public static void setPathRange(PathNavigator p, float val) { p.pathRange = Float.intBitsToFloat((int)(Float.floatToRawIntBits(val) ^ XOR_KEY)); }
    public static boolean isInterrupted(PathNavigator p) { return (((int)(p.stateFlags ^ XOR_KEY)) & 1) != 0; }
    public static void setInterrupted(PathNavigator p, boolean val) { p.stateFlags = (int)(((long)(val ? 1 : 0)) ^ XOR_KEY); }
    public static long getLastRecalcTime(PathNavigator p) { return p.lastRecalcTime ^ XOR_KEY; }
    public static void setLastRecalcTime(PathNavigator p, long val) { p.lastRecalcTime = val ^ XOR_KEY; }
    public static int getRecalcTicks(PathNavigator p) { return (int)(p.recalcTicks ^ XOR_KEY); }
    public static void setRecalcTicks(PathNavigator p, int val) { p.recalcTicks = (int)(val ^ XOR_KEY); }
    public static float getFollowRange(PathNavigator p) { return Float.intBitsToFloat((int)(Float.floatToRawIntBits(p.followRange) ^ XOR_KEY)); }
    public static void setFollowRange(PathNavigator p, float val) { p.followRange = Float.intBitsToFloat((int)(Float.floatToRawIntBits(val) ^ XOR_KEY)); }
    public static boolean isCanUpdate(PathNavigator p) { return (((int)(p.canUpdate ^ XOR_KEY)) & 1) != 0; }
    public static void setCanUpdate(PathNavigator p, boolean val) { p.canUpdate = (int)(((long)(val ? 1 : 0)) ^ XOR_KEY); }
}
