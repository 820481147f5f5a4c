/*
 * Finds paths for a mob that moves through water and, when breachAllowed is set, through breach
 * cells: cells with no fluid that pass the water pathfindable and transparent checks. getNode
 * classifies each cell through a per-search cache filled by findPath, and makes a node only for an
 * accepted cell whose mob penalty is not negative. countNeighbors then gathers up to six axis
 * neighbors and four horizontal diagonals. init and dispose clear the cache, so classifications
 * never carry over between searches.
 */
package app.core;

import com.google.common.collect.Maps;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.Map;

import javax.annotation.Nullable;

public class AmphibiousNodeEvaluator extends NodeEvaluator {
	private final boolean breachAllowed;
	private final Long2ObjectMap<PathType> nodeTypeCache = new Long2ObjectOpenHashMap<>();

	public AmphibiousNodeEvaluator(boolean breachAllowed) {
		this.breachAllowed = breachAllowed;
	}

	@Override
	public void init(RegionView region, MobEntity mob) {
		super.init(region, mob);
		nodeTypeCache.clear();
	}

	@Override
	public void dispose() {
		super.dispose();
		nodeTypeCache.clear();
	}

	@Override
	public PathNode getStart() {
		// Adding 0.5 before flooring rounds y to the nearest block, e.g. y=64.6 gives 65.
		// super.getNode skips the water and breach filter here.
		return super.getNode(MathHelper.floor(entity.position().x), MathHelper.floor(entity.position().y + 0.5D), MathHelper.floor(entity.position().z));
	}

	@Override
	public NearestHit getTarget(double x, double y, double z) {
		return new NearestHit(super.getNode(MathHelper.floor(x), MathHelper.floor(y), MathHelper.floor(z)));
	}

	@Override
	public int countNeighbors(PathNode[] neighbors, PathNode node) {
		int count = 0;
		Map<Direction, PathNode> planar = Maps.newEnumMap(Direction.class);
		for (Direction direction : Direction.values()) {
			// getNode returns null for rejected cells. Nulls still go into planar so the diagonal
			// check can see them, and isValidNode keeps them out of neighbors.
			PathNode n = getNode(node.x + direction.getStepX(), node.y + direction.getStepY(), node.z + direction.getStepZ());
			planar.put(direction, n);
			if (isValidNode(n)) {
				neighbors[count++] = n;
			}
		}

		for (Direction direction : Direction.DirectionPlane.HORIZONTAL) {
			Direction clockwise = direction.getClockWise();
			PathNode diagonal = getNode(node.x + direction.getStepX() + clockwise.getStepX(), node.y, node.z + direction.getStepZ() + clockwise.getStepZ());
			// A diagonal counts only when both orthogonal cells it passes between exist and have
			// non-negative malus, e.g. a diagonal step needs both the direction's cell and its
			// clockwise cell.
			if (isDiagonalValid(diagonal, planar.get(direction), planar.get(clockwise))) {
				neighbors[count++] = diagonal;
			}
		}

		return count;
	}

	protected boolean isValidNode(@Nullable PathNode node) {
		return node != null && !node.closed;
	}

	protected boolean isDiagonalValid(@Nullable PathNode node, @Nullable PathNode node1, @Nullable PathNode node2) {
		return isValidNode(node) && node1 != null && node1.costMalus >= 0.0F && node2 != null && node2.costMalus >= 0.0F;
	}

	@Override
	@Nullable
	protected PathNode getNode(int x, int y, int z) {
		PathNode node = null;
		PathType type = getCachedNodeType(x, y, z);
		// && binds tighter than ||, so water cells pass whatever breachAllowed is, and breach
		// cells pass only when it is true.
		if (breachAllowed && type == PathType.BREACH || type == PathType.WATER) {
			float penalty = entity.getPathfindingPenalty(type);
			if (penalty >= 0.0F) {
				node = super.getNode(x, y, z);
				node.type = type;
				// The malus keeps whichever is larger, the node's existing value or the penalty. A
				// cell with no fluid then gets 8 more, so a breach cell with penalty 0 ends at 8.
				node.costMalus = Math.max(node.costMalus, penalty);
				if (level.getAltStateAt(new BlockPos(x, y, z)).isEmpty()) {
					node.costMalus += 8.0F;
				}
			}
		}

		return node;
	}

	protected PathType getCachedNodeType(int x, int y, int z) {
		// The position is packed into one long key, so each cell is classified once per search.
		return nodeTypeCache.computeIfAbsent(BlockPos.pack(x, y, z), (long l) -> findPath(level, x, y, z));
	}

	@Override
	public PathType findPath(WalkPlanner level, int x, int y, int z) {
		// Passes the mob's own width, height and depth as the box to scan.
		return findPath(level, x, y, z, entity, width, height, depth, canSwim(), canOpenDoors());
	}

	@Override
	public PathType findPath(WalkPlanner level, int x, int y, int z, MobEntity entity, int sizeX, int sizeY, int sizeZ, boolean canOpenDoors, boolean canEnterOpenDoors) {
		BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();

		// Scans the box from x,y,z. The breach test must come before the water test, because a
		// breach cell has no water and would otherwise return BLOCKED.
		for (int i = x; i < x + sizeX; i++) {
			for (int j = y; j < y + sizeY; j++) {
				for (int k = z; k < z + sizeZ; k++) {
					FluidState fluidState = level.getAltStateAt(mutablePos.set(i, j, k));
					CachedBlockState state = level.getStateAt(mutablePos.set(i, j, k));
					if (fluidState.isEmpty() && state.isPathfindable(level, mutablePos.below(), EnvironmentType.WATER) && state.isTransparent())
						return PathType.BREACH;
					if (!fluidState.matchesProperty(FluidTags.WATER)) {
						return PathType.BLOCKED;
					}
				}
			}
		}

		// After the loop mutablePos holds the last cell scanned, so only that cell decides between
		// WATER and BLOCKED.
		CachedBlockState blockState = level.getStateAt(mutablePos);
		return blockState.isPathfindable(level, mutablePos, EnvironmentType.WATER) ? PathType.WATER : PathType.BLOCKED;
	}
}
