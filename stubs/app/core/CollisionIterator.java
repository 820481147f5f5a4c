// Stand-in for the base game's block collision iterator (the collision shapes of the blocks a box touches, moved to their positions).
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.annotation.Nullable;

/**
 * Collects every non-empty block collision shape up front, from the box grown by one block per
 * side and moved into place, then iterates them; the entity and onlySuffocatingBlocks are ignored.
 */
public class CollisionIterator implements Iterator<VoxelShape> {
    private final Iterator<VoxelShape> shapes;

    public CollisionIterator(CollisionView level, @Nullable Entity2 entity, AxisAlignedBox box) {
        this(level, entity, box, false);
    }

    public CollisionIterator(CollisionView level, @Nullable Entity2 entity, AxisAlignedBox box, boolean onlySuffocatingBlocks) {
        List<VoxelShape> list = new ArrayList<>();
        int minX = (int) Math.floor(box.minX) - 1;
        int minY = (int) Math.floor(box.minY) - 1;
        int minZ = (int) Math.floor(box.minZ) - 1;
        int maxX = (int) Math.floor(box.maxX) + 1;
        int maxY = (int) Math.floor(box.maxY) + 1;
        int maxZ = (int) Math.floor(box.maxZ) + 1;
        for (int x = minX; x <= maxX; ++x) {
            for (int y = minY; y <= maxY; ++y) {
                for (int z = minZ; z <= maxZ; ++z) {
                    BlockPos pos = new BlockPos(x, y, z);
                    VoxelShape shape = level.getStateAt(pos).getCollisionShape(level, pos);
                    if (!shape.isEmpty()) {
                        list.add(shape.move(x, y, z));
                    }
                }
            }
        }
        this.shapes = list.iterator();
    }

    @Override
    public boolean hasNext() {
        return this.shapes.hasNext();
    }

    @Override
    public VoxelShape next() {
        return this.shapes.next();
    }
}
