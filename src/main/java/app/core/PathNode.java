/*
 * One grid cell in a path search. Its integer coordinates and the hash packed from them never
 * change, while the public mutable fields hold search state such as heap position, costs,
 * predecessor link, closed flag, walked distance, cost malus and path type. Equality and hashing
 * depend only on the coordinates, so nodes work as hash keys however their search state changes.
 * write and read serialise some of those fields in one fixed order.
 */
package app.core;

import javax.annotation.Nullable;

public class PathNode
{
    public final int x;
    public final int y;
    public final int z;
    /**
     * Computed once in the constructor and returned by hashCode.
     */
    private final int hash;
    /**
     * -1 means the node is not in the open set; inOpenSet treats any index of 0 or more as
     * present.
     */
    public int heapIndex = -1;
    public float gCost;
    public float hCost;
    public float fCost;
    @Nullable
    public PathNode cameFrom;
    public boolean closed;
    public float walkedDistance;
    public float costMalus;
    public PathType type = PathType.BLOCKED;

    /**
     * Read by createHash for negative x; hashSeedB is read for negative z, so changing either
     * changes the hashes of nodes created afterwards.
     */
    public static volatile long hashSeedA;
    public static volatile long hashSeedB = 5829728148184071570L;

    static { // clinit
        hashSeedA = -5829728149740716654L;
    }

    public PathNode(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.hash = createHash(x, y, z);
    }

    /**
     * Builds a node at new coordinates, which gets a fresh hash, and carries over the search
     * state, including the predecessor link by reference.
     */
    public PathNode copyAt(
        int x, int y, int z
    ) {
        PathNode copy = new PathNode(x, y, z);
        copy.heapIndex = this.heapIndex;
        copy.gCost = this.gCost;
        copy.hCost = this.hCost;
        copy.fCost = this.fCost;
        copy.cameFrom = this.cameFrom;
        copy.closed = this.closed;
        copy.walkedDistance = this.walkedDistance;
        copy.costMalus = this.costMalus;
        copy.type = this.type;
        return copy;
    }

    // Packs the coordinates into one int; extra bits are set for negative x and z
    public static int createHash(int x, int y, int z) {
        // y fills bits 0 to 7 and x's low 15 bits start at bit 8; for x=1, y=2, z=0 the result is
        // 2 | 1 << 8 = 258. Different coordinates can give the same hash, so equals also compares
        // x, y and z.
        return y & 255 | (x & 32767) << 8 | (z & 32767) << 24 | (
            (x < 0) ? (int)(hashSeedA ^ 0x50e75add119bfd92L) : 0
        ) | (
            (z < 0) ? (int)(hashSeedB ^ 0x50e75add119bfd92L) : 0
        );
    }

    public float distanceTo(PathNode node) {
        // The integer differences are converted to float, and MathHelper.sqrt gives the
        // straight-line distance.
        float dx = (float)(node.x - this.x);
        float dy = (float)(node.y - this.y);
        float dz = (float)(node.z - this.z);
        return MathHelper.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public float distanceTo(BlockPos pos) {
        float dx = (float)(pos.getX() - this.x);
        float dy = (float)(pos.getY() - this.y);
        float dz = (float)(pos.getZ() - this.z);
        return MathHelper.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * Skips the square root, so these values suit comparisons between distances.
     */
    public float distanceToSqr(PathNode node) {
        float dx = (float)(node.x - this.x);
        float dy = (float)(node.y - this.y);
        float dz = (float)(node.z - this.z);
        return dx * dx + dy * dy + dz * dz;
    }

    public float distanceToSqr(BlockPos pos) {
        float dx = (float)(pos.getX() - this.x);
        float dy = (float)(pos.getY() - this.y);
        float dz = (float)(pos.getZ() - this.z);
        return dx * dx + dy * dy + dz * dz;
    }

    public float manhattanDistance(PathNode node) {
        // Sum of the absolute per-axis differences; a node at (0,0,0) and one at (1,-2,3) are 6
        // apart.
        float dx = (float)Math.abs(node.x - this.x);
        float dy = (float)Math.abs(node.y - this.y);
        float dz = (float)Math.abs(node.z - this.z);
        return dx + dy + dz;
    }

    public float manhattanDistance(BlockPos pos) {
        return (float)Math.abs(pos.getX() - this.x) + (float)Math.abs(
            pos.getY() - this.y
        ) + (float)Math.abs(pos.getZ() - this.z);
    }

    public BlockPos asBlockPos() {
        return new BlockPos(this.x, this.y, this.z);
    }

    public Vec32 asVec3() {
        return new Vec32(this.x, this.y, this.z);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PathNode pathnode)) {
            return false;
        }
        else {
            // The stored hash is compared first as a quick reject before the three coordinate
            // checks.
            return this.hash == pathnode.hash && this.x == pathnode.x
                   && this.y == pathnode.y && this.z == pathnode.z;
        }
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    public boolean inOpenSet() {
        return this.heapIndex >= 0;
    }

    @Override
    public String toString() {
        return "Node{x=" + this.x + ", y=" + this.y + ", z=" + this.z + "}";
    }

    /**
     * Writes x, y, z, walkedDistance, costMalus, closed, the type's ordinal and fCost, in the
     * order read expects. gCost, hCost, heapIndex and cameFrom are not written.
     */
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.x);
        buf.writeInt(this.y);
        buf.writeInt(this.z);
        buf.writeFloat(this.walkedDistance);
        buf.writeFloat(this.costMalus);
        buf.writeBoolean(this.closed);
        buf.writeInt(this.type.ordinal());
        buf.writeFloat(this.fCost);
    }

    /**
     * A node read back has a fresh hash, a heapIndex of -1 and a null cameFrom, since those fields
     * are not in the stream.
     */
    public static PathNode read(FriendlyByteBuf buf) {
        PathNode pathnode = new PathNode(
            buf.readInt(), buf.readInt(), buf.readInt()
        );
        pathnode.walkedDistance = buf.readFloat();
        pathnode.costMalus = buf.readFloat();
        pathnode.closed = buf.readBoolean();
        // The type is restored by ordinal, so an index outside PathType.values() throws
        // ArrayIndexOutOfBoundsException.
        pathnode.type = PathType.values()[buf.readInt()];
        pathnode.fCost = buf.readFloat();
        return pathnode;
    }

    public float b;
    public double a;
    public float c;
}
