/*
 * Searches a node graph toward any of several block targets with an A*-style search. findPath
 * prepares the evaluator, turns each target position into a NearestHit key, runs searchPath and
 * then disposes the evaluator. searchPath pops the lowest-cost node from a heap, stops at the
 * first node within reachRange of a target or when its iteration budget runs out, and expands
 * neighbours from a shared buffer. It then rebuilds the path from cameFrom links. The heap and
 * neighbour buffer are instance fields reused by every call.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class PathFinder3 {
    private static final float weight = 1.5F;
    /**
     * Neighbour buffer: countNeighbors fills it and returns how many leading slots are valid.
     */
    private final PathNode[] nodes = new PathNode[32];
    private final int maxNodes;
    private final NodeEvaluator nodeEvaluator;
    private static final boolean debug = false;
    private final NodeHeap openSet = new NodeHeap();
    public static volatile long heuristicScale;
    public static volatile long initialCost = -2923198765529566550L;

    static {
        heuristicScale = -5183823408279152561L;
    }

    public PathFinder3(NodeEvaluator nodeEvaluator, int maxNodes) {
        this.nodeEvaluator = nodeEvaluator;
        this.maxNodes = maxNodes;
    }

    @Nullable
    public NodePath findPath(RegionView region, MobEntity mob, Set<BlockPos> set, float maxDistance, int reachRange, float searchDepthMultiplier) {
        openSet.clear();
        nodeEvaluator.init(region, mob);
        PathNode start = nodeEvaluator.getStart();
        Map<NearestHit, BlockPos> map = set.stream().collect(Collectors.toMap((pos) -> {
            return nodeEvaluator.getTarget((double)pos.getX(), (double)pos.getY(), (double)pos.getZ());
        }, Function.identity()));
        NodePath path = searchPath(region.getProfiler(), start, map, maxDistance, reachRange, searchDepthMultiplier);
        nodeEvaluator.dispose();
        return path;
    }

    @Nullable
    private NodePath searchPath(Profiler profiler, PathNode start, Map<NearestHit, BlockPos> map, float maxDistance, int reachRange, float searchDepthMultiplier) {
        profiler.push("find_path");
        profiler.addListener(MetricType.PATH_FINDING);
        Set<NearestHit> set = map.keySet();
        // The start's f-cost is its plain heuristic; neighbours later get a scaled heuristic.
        start.gCost = 0.0F;
        start.hCost = heuristic(start, set);
        start.fCost = start.hCost;
        openSet.clear();
        openSet.insert(start);
        ImmutableSet<PathNode> immutableset = ImmutableSet.of();
        int i = 0;
        Set<NearestHit> reachedTargets = Sets.newHashSetWithExpectedSize(set.size());
        // Iteration budget. With maxNodes 200 and a multiplier of 1.5, j = 300, and because of ++i
        // < j at most 299 nodes are popped.
        int j = (int)((float)maxNodes * searchDepthMultiplier);

        while(!openSet.isEmpty() && ++i < j) {
            PathNode current = openSet.pop();
            current.closed = true;
            Iterator targetIterator = set.iterator();

            while(targetIterator.hasNext()) {
                NearestHit target = (NearestHit)targetIterator.next();
                // All targets are checked against the current node before the loop can break, so
                // several targets reached at the same node are all recorded.
                if (current.manhattanDistance(target) <= reachRange) {
                    target.markFound();
                    reachedTargets.add(target);
                }
            }

            if (!reachedTargets.isEmpty()) {
                break;
            }

            // Nodes at or beyond maxDistance from the start are closed but not expanded.
            if (!(current.distanceTo(start) >= maxDistance)) {
                int i1 = nodeEvaluator.countNeighbors(nodes, current);

                for(int j1 = 0; j1 < i1; ++j1) {
                    PathNode neighbor = nodes[j1];
                    float distance = current.distanceTo(neighbor);
                    // walkedDistance is overwritten before the acceptance test, so it changes even
                    // for a neighbour that is then rejected.
                    neighbor.walkedDistance = current.walkedDistance + distance;
                    float newGCost = current.gCost + distance + neighbor.costMalus;
                    // A neighbour is taken when its walked length is under the limit and it is
                    // either not yet queued or reached more cheaply now.
                    if (neighbor.walkedDistance < maxDistance && (!neighbor.inOpenSet() || newGCost < neighbor.gCost)) {
                        neighbor.cameFrom = current;
                        neighbor.gCost = newGCost;
                        neighbor.hCost = heuristic(neighbor, set) * Float.intBitsToFloat((int) (heuristicScale ^ 0xb80f5c137cea984fL));
                        if (neighbor.inOpenSet()) {
                            openSet.update(neighbor, neighbor.gCost + neighbor.hCost);
                        } else {
                            neighbor.fCost = neighbor.gCost + neighbor.hCost;
                            openSet.insert(neighbor);
                        }
                    }
                }
            }
        }

        // When a target was reached, the reached path with the fewest nodes wins. Otherwise each
        // target's closest node, as recorded by heuristic's offer calls, is rebuilt, and the path
        // ending nearest its target wins, with ties going to fewer nodes.
        Optional optional = !reachedTargets.isEmpty() ? reachedTargets.stream().map((target) -> {
            return reconstructPath(target.getClosest(), map.get(target), true);
        }).min(Comparator.comparingInt(NodePath::getNodeCount)) : set.stream().map((target) -> {
            return reconstructPath(target.getClosest(), map.get(target), false);
        }).min(Comparator.comparingDouble(NodePath::getDistanceToTarget).thenComparingInt(NodePath::getNodeCount));
        profiler.endTick();
        return !optional.isPresent() ? null : (NodePath)optional.get();
    }

    private float heuristic(PathNode node, Set<NearestHit> set) {
        // Starts from a decoded bound and keeps the smallest distance to any target. Each target
        // is offered the distance, so it can keep track of its closest node.
        float minDistance = Float.intBitsToFloat((int) (initialCost ^ 0xd76eb6359bc00d55L));

        float distance;
        for(Iterator targetIterator = set.iterator(); targetIterator.hasNext(); minDistance = Math.min(distance, minDistance)) {
            NearestHit target = (NearestHit)targetIterator.next();
            distance = node.distanceTo(target);
            target.offer(distance, node);
        }

        return minDistance;
    }

    /**
     * Follows cameFrom back to the start, inserting at the front, so the list runs start-first and
     * ends at end.
     */
    private NodePath reconstructPath(PathNode end, BlockPos targetPos, boolean reached) {
        List<PathNode> list = Lists.newArrayList();
        PathNode node = end;
        list.add(0, end);

        while(node.cameFrom != null) {
            node = node.cameFrom;
            list.add(0, node);
        }

        return new NodePath(list, targetPos, reached);
    }
}
