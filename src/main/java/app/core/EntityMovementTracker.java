/*
 * Tracks one entity's position and block count and, when either changes, marks up to eight nearby
 * render chunks for rebuild. update compares the entity's shifted position and BlockCounter result
 * with the stored values. On a change it picks the nearer neighbour chunk on each axis, dirties
 * those chunks through transferEntry and records their origins in a new set. Each transfer also
 * removes that origin from the old set, so the release that follows re-dirties only the chunks the
 * entity has left.
 */
package app.core;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class EntityMovementTracker {

    private Entity2 entity = null;
    private double offsetY = 0.0;
    /**
     * Starting far from any real coordinate makes the first update see a large move and recompute.
     */
    private double lastX = -2147483648.0;
    private double lastY = -2147483648.0;
    private double lastZ = -2147483648.0;
    private int lastLightLevel = 0;
    private long lastUpdateTime = 0;
    /**
     * Origins of the render chunks dirtied by the last recompute; release walks this set.
     */
    private Set<BlockPos> affectedBlocks = new HashSet();
    private final BlockPos.MutablePos cursor = new BlockPos.MutablePos();

    public EntityMovementTracker(Entity2 par1Entity) {
        this.entity = par1Entity;
        this.offsetY = par1Entity.getHeightOffset();
    }

    public void update(Quantizer ra) {
        double dx;
        double dy;
        double dz;
        Set<BlockPos> set;
        // When throttled, update at most every 500 ms
        if (Feature2.isUpdateThrottled()) {
            // lastUpdateTime only advances while throttling is on, so turning the throttle on can
            // allow an update straight away.
            long now = System.currentTimeMillis();
            if (now < this.lastUpdateTime + 500L) {
                return;
            }

            this.lastUpdateTime = now;
        }

        // Each coordinate is shifted by half a block, and Y also by the entity's height offset,
        // before both the comparison and the chunk choice.
        dx = this.entity.getX() - 0.5;
        dy = this.entity.getY() - 0.5 + this.offsetY;
        dz = this.entity.getZ() - 0.5;
        int lightLevel = BlockCounter.countBlocks(this.entity);
        double mdx = Math.abs(dx - this.lastX);
        double mdy = Math.abs(dy - this.lastY);
        double mdz = Math.abs(dz - this.lastZ);
        double mdt = 0.1;
        // Returns early when no axis moved more than 0.1 and the count is the same; a move of 0.05
        // on X with an unchanged count does nothing.
        if (mdx <= mdt && mdy <= mdt && mdz <= mdt && this.lastLightLevel == lightLevel) {
            return;
        }

        this.lastX = dx;
        this.lastY = dy;
        this.lastZ = dz;
        this.lastLightLevel = lightLevel;
        set = new HashSet();
        // With a count of zero nothing is dirtied, the new set stays empty, and release re-dirties
        // every chunk from the old set.
        if (lightLevel > 0) {
            // Picks the neighbour on the side of the 16-block section that the position is nearer;
            // for example, floor(dx)=21 gives 21&15=5, which is under 8, so WEST.
            Direction faceX = (MathHelper.floor(dx) & 15) >= 8 ? Direction.EAST : Direction.WEST;
            Direction faceY = (MathHelper.floor(dy) & 15) >= 8 ? Direction.UP : Direction.DOWN;
            Direction faceZ = (MathHelper.floor(dz) & 15) >= 8 ? Direction.SOUTH : Direction.NORTH;
            BlockPos pos = new BlockPos(dx, dy, dz);
            ChunkRenderDispatcher.RenderChunk chunk = ra.getChunk(pos);
            // Builds a 2x2x2 group: the entity's chunk with its X, Z and XZ neighbours, then the
            // same four one step along Y.
            BlockPos nBlock8 = this.getNeighbor(chunk, pos, faceX);
            ChunkRenderDispatcher.RenderChunk n8 = ra.getChunk(nBlock8);
            ChunkRenderDispatcher.RenderChunk n9 = ra.getChunk(this.getNeighbor(chunk, pos, faceZ));
            ChunkRenderDispatcher.RenderChunk chunkXZ = ra.getChunk(this.getNeighbor(n8, nBlock8, faceZ));
            BlockPos nBlock18 = this.getNeighbor(chunk, pos, faceY);
            ChunkRenderDispatcher.RenderChunk n1 = ra.getChunk(nBlock18);
            BlockPos nBlock28 = this.getNeighbor(n1, nBlock18, faceX);
            ChunkRenderDispatcher.RenderChunk n21 = ra.getChunk(nBlock28);
            ChunkRenderDispatcher.RenderChunk n22 = ra.getChunk(this.getNeighbor(n1, nBlock18, faceZ));
            ChunkRenderDispatcher.RenderChunk chunkYXZ = ra.getChunk(this.getNeighbor(n21, nBlock28, faceZ));
            // Each call dirties a chunk, drops its origin from the old set and adds it to the new
            // one.
            this.transferEntry(chunk, this.affectedBlocks, set);
            this.transferEntry(n8, this.affectedBlocks, set);
            this.transferEntry(n9, this.affectedBlocks, set);
            this.transferEntry(chunkXZ, this.affectedBlocks, set);
            this.transferEntry(n1, this.affectedBlocks, set);
            this.transferEntry(n21, this.affectedBlocks, set);
            this.transferEntry(n22, this.affectedBlocks, set);
            this.transferEntry(chunkYXZ, this.affectedBlocks, set);
        }

        // Must run after the transfers, since the old set then holds only chunks no longer near
        // the entity.
        this.release(ra);
        this.affectedBlocks = set;
    }

    private BlockPos getNeighbor(ChunkRenderDispatcher.RenderChunk instance, BlockPos pos, Direction face) {
        // Without a chunk, the position is moved 16 blocks along the face instead.
        return instance != null ? instance.getNeighborPos(face) : pos.relative(face, 16);
    }

    private void transferEntry(ChunkRenderDispatcher.RenderChunk instance, Set<BlockPos> remove, Set<BlockPos> add) {
        if (instance != null) {
            ChunkRenderDispatcher.CompiledChunk ccompiled = instance.getCompiled();
            // Only a compiled, non-empty chunk is flagged for rebuild; the origin bookkeeping
            // below runs either way.
            if (ccompiled != null && !ccompiled.isEmpty()) {
                instance.clearFlags();
                instance.markDirty(true);
            }

            // An immutable copy is stored so the set keys cannot change afterwards.
            BlockPos origin = instance.getOrigin().immutable();
            if (remove != null) {
                remove.remove(origin);
            }

            if (add != null) {
                add.add(origin);
            }
        }

    }

    /**
     * Re-dirties every chunk in the current set; the null sets leave that set unchanged.
     */
    public void release(Quantizer ra) {
        Iterator iterator = this.affectedBlocks.iterator();

        while (iterator.hasNext()) {
            BlockPos pos = (BlockPos) iterator.next();
            this.transferEntry(ra.getChunk(pos), (Set) null, (Set) null);
        }

    }

    public Entity2 getEntity() {
        return this.entity;
    }

    public double getLastX() {
        return this.lastX;
    }

    public double getLastY() {
        return this.lastY;
    }

    public double getLastZ() {
        return this.lastZ;
    }

    public int getLastLightLevel() {
        return this.lastLightLevel;
    }

    public double getOffsetY() {
        return this.offsetY;
    }

    @Override
    public String toString() {
        return "Entity: " + this.entity + ", offsetY: " + this.offsetY;
    }
}
