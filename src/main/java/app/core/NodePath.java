/*
 * Holds a computed route as a list of nodes, together with a cursor (nextNodeIndex) that followers
 * advance, the target block and a reachability flag. The distance to the target is fixed at
 * construction. Optional debug data (open and closed node arrays plus visited positions) travels
 * with the path through write and readFrom, which share one field order.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

public class NodePath {
    /**
     * The caller's list is stored as-is, and truncate and setNode change it in place.
     */
    private final List<PathNode> nodes;
    private PathNode[] openNodes;
    private PathNode[] closedNodes;
    @Nullable
    private Set<NearestHit> visitedPositions;
    private int nextNodeIndex;
    private final BlockPos target;
    private final float distanceToTarget;
    private final boolean canReach;
    public static volatile long emptyDistanceKey;
    public static volatile long halfWidthKey = -7689649149174729475L;

    static {
        emptyDistanceKey = 185842373153168104L;
    }

    public NodePath(List<PathNode> nodes, BlockPos target, boolean canReach) {
        this.openNodes = new PathNode[0];
        this.closedNodes = new PathNode[0];
        this.nodes = nodes;
        this.target = target;
        // Computed once, as the last node's Manhattan distance to the target, or a value rebuilt
        // from emptyDistanceKey when there are no nodes. Later truncate or setNode calls do not
        // update it.
        this.distanceToTarget = nodes.isEmpty() ? Float.intBitsToFloat((int) (emptyDistanceKey ^ 0x2943ea7237d6517L)) : this.nodes.get(this.nodes.size() - 1).manhattanDistance(this.target);
        this.canReach = canReach;
    }

    public void advance() {
        ++this.nextNodeIndex;
    }

    public boolean isAtStart() {
        return this.nextNodeIndex <= 0;
    }

    public boolean isDone() {
        // An empty path counts as done straight away. The getNext* methods index the list at the
        // cursor, so callers check this first to avoid an out-of-range get.
        return this.nextNodeIndex >= this.nodes.size();
    }

    @Nullable
    public PathNode getLastNode() {
        return !this.nodes.isEmpty() ? this.nodes.get(this.nodes.size() - 1) : null;
    }

    public PathNode getNode(int index) {
        return this.nodes.get(index);
    }

    public void truncate(int length) {
        // Keeps nodes 0 to length-1. For example, 10 nodes and truncate(4) leaves four. A length
        // at or above the size changes nothing. The cursor is left as it is, so it can end up past
        // the end, which makes isDone true.
        if (this.nodes.size() > length) {
            this.nodes.subList(length, this.nodes.size()).clear();
        }

    }

    public void setNode(int index, PathNode node) {
        this.nodes.set(index, node);
    }

    public int getNodeCount() {
        return this.nodes.size();
    }

    public int getNextNodeIndex() {
        return this.nextNodeIndex;
    }

    public void setNextNodeIndex(int nextNodeIndex) {
        this.nextNodeIndex = nextNodeIndex;
    }

    public Vec32 getNodePosition(Entity2 entity, int index) {
        PathNode node = this.nodes.get(index);
        // x and z are shifted by the whole-number part of width+1 times a factor rebuilt from
        // halfWidthKey. A width of 0.6 gives 1, and a width of 1.4 gives 2. y is the node's own y.
        double x = (double) node.x + (double) ((int) (entity.getWidth() + 1.0F)) * Double.longBitsToDouble(halfWidthKey ^ 0xaaa8e0d7200e34fdL);
        double y = (double) node.y;
        double z = (double) node.z + (double) ((int) (entity.getWidth() + 1.0F)) * Double.longBitsToDouble(halfWidthKey ^ 0xaaa8e0d7200e34fdL);
        return new Vec32(x, y, z);
    }

    public BlockPos getNodeTarget(int index) {
        return this.nodes.get(index).asBlockPos();
    }

    public Vec32 getNextPosition(Entity2 entity) {
        return this.getNodePosition(entity, this.nextNodeIndex);
    }

    public BlockPos getNextNodeTarget() {
        return this.nodes.get(this.nextNodeIndex).asBlockPos();
    }

    public PathNode getNextNode() {
        return this.nodes.get(this.nextNodeIndex);
    }

    @Nullable
    public PathNode getPreviousNode() {
        return this.nextNodeIndex > 0 ? this.nodes.get(this.nextNodeIndex - 1) : null;
    }

    /**
     * Compares only node coordinates, in order. Target, cursor and canReach are ignored.
     */
    public boolean sameAs(@Nullable NodePath other) {
        if (other == null) {
            return false;
        } else if (other.nodes.size() != this.nodes.size()) {
            return false;
        } else {
            for (int i = 0; i < this.nodes.size(); ++i) {
                PathNode pathPoint = this.nodes.get(i);
                PathNode pathPoint2 = other.nodes.get(i);
                if (pathPoint.x != pathPoint2.x || pathPoint.y != pathPoint2.y || pathPoint.z != pathPoint2.z) {
                    return false;
                }
            }

            return true;
        }
    }

    public boolean canReach() {
        return this.canReach;
    }

    @VisibleForDebug
    public void setDebugInfo(PathNode[] openSet, PathNode[] closedSet, Set<NearestHit> visitedPositions) {
        this.openNodes = openSet;
        this.closedNodes = closedSet;
        this.visitedPositions = visitedPositions;
    }

    @VisibleForDebug
    public PathNode[] getOpenSet() {
        return this.openNodes;
    }

    @VisibleForDebug
    public PathNode[] getClosedSet() {
        return this.closedNodes;
    }

    public void write(FriendlyByteBuf buf) {
        // Nothing at all is written unless visited positions are present and non-empty, so only
        // paths given debug info are sent.
        if (this.visitedPositions != null && !this.visitedPositions.isEmpty()) {
            // Order: canReach, cursor, visited count and entries, target x/y/z, node count and
            // nodes, open count and nodes, closed count and nodes. readFrom reads back in exactly
            // this order.
            buf.writeBoolean(this.canReach);
            buf.writeInt(this.nextNodeIndex);
            buf.writeInt(this.visitedPositions.size());
            this.visitedPositions.forEach((linkedSetPointData) -> {
                linkedSetPointData.write(buf);
            });
            buf.writeInt(this.target.getX());
            buf.writeInt(this.target.getY());
            buf.writeInt(this.target.getZ());
            buf.writeInt(this.nodes.size());
            Iterator<PathNode> nodeIterator = this.nodes.iterator();

            while (nodeIterator.hasNext()) {
                PathNode pathPoint = nodeIterator.next();
                pathPoint.write(buf);
            }

            buf.writeInt(this.openNodes.length);
            PathNode[] points = this.openNodes;
            int count = points.length;

            int index;
            PathNode pathPoint2;
            for (index = 0; index < count; ++index) {
                pathPoint2 = points[index];
                pathPoint2.write(buf);
            }

            buf.writeInt(this.closedNodes.length);
            points = this.closedNodes;
            count = points.length;

            for (index = 0; index < count; ++index) {
                pathPoint2 = points[index];
                pathPoint2.write(buf);
            }

        }
    }

    public static NodePath readFrom(FriendlyByteBuf buf) {
        boolean reached = buf.readBoolean();
        int i = buf.readInt();
        int j = buf.readInt();
        Set<NearestHit> set = Sets.newHashSet();

        for (int k = 0; k < j; ++k) {
            set.add(NearestHit.readFrom(buf));
        }

        BlockPos blockPos = new BlockPos(buf.readInt(), buf.readInt(), buf.readInt());
        List<PathNode> list = Lists.newArrayList();
        int nodeCount = buf.readInt();

        int l;
        for (l = 0; l < nodeCount; ++l) {
            list.add(PathNode.read(buf));
        }

        PathNode[] pathPoints = readNodeArray(buf);

        PathNode[] pathPoints2 = readNodeArray(buf);

        // The constructor recomputes distanceToTarget from the read nodes. The debug fields and
        // cursor are set afterwards because the constructor resets them.
        NodePath path = new NodePath(list, blockPos, reached);
        path.openNodes = pathPoints;
        path.closedNodes = pathPoints2;
        path.visitedPositions = set;
        path.nextNodeIndex = i;
        return path;
    }

    private static PathNode[] readNodeArray(FriendlyByteBuf buf) {
        int count = buf.readInt();
        List<PathNode> points = Lists.newArrayList();
        for (int n = 0; n < count; ++n) {
            points.add(PathNode.read(buf));
        }
        return points.toArray(new PathNode[0]);
    }

    @Override
    public String toString() {
        return "Path(length=" + this.nodes.size() + ")";
    }

    /** Whether the path's target lies within the distance of the position. */
    public boolean reachesTarget(Vector3 position, double distance) {
        BlockPos target = this.getTarget();
        return target != null && target.closerThan(position, distance);
    }

    public BlockPos getTarget() {
        return this.target;
    }

    public float getDistanceToTarget() {
        return this.distanceToTarget;
    }

    public void writeToBuffer(FriendlyByteBuf value) {
    }
}
