/*
 * Base for path-node evaluators. init binds a region and a mob, clears the node cache and sizes
 * the search box from the mob's bounding box. getNode hands out one shared PathNode per coordinate
 * hash until the next init. Subclasses supply the start node, targets, neighbours and path-type
 * queries, and dispose drops the region and mob references.
 */
package app.core;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

public abstract class NodeEvaluator {
    protected RegionView level;
    protected MobEntity entity;
    protected final Int2ObjectMap<PathNode> nodes = new Int2ObjectOpenHashMap<>();
    protected int width;
    protected int height;
    protected int depth;
    protected boolean canOpenDoors;
    protected boolean canSwim;
    protected boolean canClimb;

    /**
     * Call this before each search: it empties the node cache so nodes never carry over between
     * searches. The capability flags are not reset here and persist across calls.
     */
    public void init(RegionView navigationArea, MobEntity mob) {
        this.level = navigationArea;
        this.entity = mob;
        this.nodes.clear();
        // floor(size + 1) rounds up to whole blocks; e.g. a width of 0.6 gives 1 and 1.4 gives 2.
        this.width = MathHelper.floor(mob.getBbWidth() + 1.0F);
        this.height = MathHelper.floor(mob.getBbHeight() + 1.0F);
        // Depth reuses the bounding-box width, so the footprint is always square.
        this.depth = MathHelper.floor(mob.getBbWidth() + 1.0F);
    }

    /**
     * The node cache is left as is; it is only cleared by the next init.
     */
    public void dispose() {
        this.level = null;
        this.entity = null;
    }

    protected PathNode getNode(BlockPos pos) {
        return this.getNode(pos.getX(), pos.getY(), pos.getZ());
    }

    protected PathNode getNode(int x, int y, int z) {
        // A node is created once per hash key, so repeated calls for the same cell return the same
        // instance and keep any state already set on it.
        return this.nodes.computeIfAbsent(PathNode.createHash(x, y, z), (hash) -> new PathNode(x, y, z));
    }

    public abstract PathNode getStart();

    public abstract NearestHit getTarget(double x, double y, double z);

    public abstract int countNeighbors(PathNode[] successors, PathNode node);

    public abstract PathType findPath(WalkPlanner cachedLevel, int mobX, int mobY, int mobZ, MobEntity mob, int sizeX, int sizeY, int sizeZ, boolean canOpenDoors, boolean canSwim);

    public abstract PathType findPath(WalkPlanner area, int x, int y, int z);

    /**
     * Kept apart from canOpenDoors; each flag has its own setter and getter.
     */
    protected boolean canPassDoors;

    public void setCanOpenDoors(boolean canOpenDoors) {
        this.canOpenDoors = canOpenDoors;
    }

    public void setCanPassDoors(boolean canPassDoors) {
        this.canPassDoors = canPassDoors;
    }

    public boolean canPassDoors() {
        return this.canPassDoors;
    }

    public void setCanSwim(boolean canSwim) {
        this.canSwim = canSwim;
    }

    public void setCanClimb(boolean canClimb) {
        this.canClimb = canClimb;
    }

    public boolean canOpenDoors() {
        return this.canOpenDoors;
    }

    public boolean canSwim() {
        return this.canSwim;
    }

    public boolean canClimb() {
        return this.canClimb;
    }
}
