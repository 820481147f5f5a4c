// Stand-in for the base game's structure piece: a typed box in the world with helpers that place blocks inside it (host class, not rebuilt).
package app.core;

import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.stream.Stream;

/**
 * The constructors and setOrientation below follow the game's piece only in part, as noted at
 * each.
 */
public abstract class StructurePiece {
    protected static final CachedBlockState AIR = Blocks.air.defaultBlockState();
    protected static final CachedBlockState CAVE_AIR = Blocks.caveAir.defaultBlockState();
    protected BoundingBox boundingBox;
    protected final StructurePieceType type;
    protected int genDepth;
    private Direction orientation;
    private Mirror mirror = Mirror.NONE;
    private Rotation rotation = Rotation.NONE;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
        this.type = type;
        this.genDepth = genDepth;
        this.boundingBox = boundingBox;
    }

    /**
     * Reads only the depth and the orientation from the tag. The game also restores the box from
     * the saved tag, but here a loaded piece keeps a one-block box at the origin until it is
     * moved.
     */
    public StructurePiece(StructurePieceType type, NbtCompound tag) {
        this(type, tag.getInt("GD"), new BoundingBox(0, 0, 0, 0, 0, 0));
        int o = tag.getInt("O");
        this.setOrientation(o == -1 ? null : Direction.from2DDataValue(o));
    }

    protected abstract void saveAdditional(WorldContext context, NbtCompound tag);

    public abstract void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, Random random, BoundingBox box, ChunkPos chunkPos, BlockPos pos);

    public void addChildren(StructurePiece start, ResultConverter pieces, Random random) {
    }

    public BoundingBox getBoundingBox() {
        return this.boundingBox;
    }

    public int getGenDepth() {
        return this.genDepth;
    }

    public StructurePieceType getType() {
        return this.type;
    }

    public Direction getOrientation() {
        return this.orientation;
    }

    public Mirror getMirror() {
        return this.mirror;
    }

    public Rotation getRotation() {
        return this.rotation;
    }

    public void setOrientation(Direction orientation) {
        this.orientation = orientation;
        this.mirror = Mirror.NONE;
        this.rotation = Rotation.NONE;
    }

    public void move(int x, int y, int z) {
        this.boundingBox.move(x, y, z);
    }

    public boolean isNearChunk(ChunkPos pos, int distance) {
        int x = pos.x << 4;
        int z = pos.z << 4;
        return this.boundingBox.intersects(x - distance, z - distance, x + 15 + distance, z + 15 + distance);
    }

    /** How terrain is shaped around the piece; the plain piece leaves it as it is. */
    public BeardStyle getBeardStyle() {
        return BeardStyle.NONE;
    }


    protected int getWorldX(int x, int z) {
        Direction d = this.getOrientation();
        if (d == null) {
            return x;
        }
        switch (d) {
            case NORTH:
            case SOUTH:
                return this.boundingBox.getMinX() + x;
            case WEST:
                return this.boundingBox.getMaxX() - z;
            case EAST:
                return this.boundingBox.getMinX() + z;
            default:
                return x;
        }
    }

    protected int getWorldY(int y) {
        return this.getOrientation() == null ? y : y + this.boundingBox.getMinY();
    }

    protected int getWorldZ(int x, int z) {
        Direction d = this.getOrientation();
        if (d == null) {
            return z;
        }
        switch (d) {
            case NORTH:
                return this.boundingBox.getMaxZ() - z;
            case SOUTH:
                return this.boundingBox.getMinZ() + z;
            case WEST:
            case EAST:
                return this.boundingBox.getMinZ() + x;
            default:
                return z;
        }
    }

    protected BlockPos.MutablePos getWorldPos(int x, int y, int z) {
        return new BlockPos.MutablePos(this.getWorldX(x, z), this.getWorldY(y), this.getWorldZ(x, z));
    }

    /**
     * Sets the state exactly as given once the position is inside the box. The game also mirrors
     * and turns the state to match the piece's orientation before setting it.
     */
    protected void placeBlock(WorldGenLevel level, CachedBlockState state, int x, int y, int z, BoundingBox box) {
        BlockPos pos = this.getWorldPos(x, y, z);
        if (box.containsPoint(pos)) {
            level.setBlock(pos, state, 2);
        }
    }

    protected CachedBlockState getBlock(WalkPlanner level, int x, int y, int z, BoundingBox box) {
        BlockPos pos = this.getWorldPos(x, y, z);
        return !box.containsPoint(pos) ? Blocks.air.defaultBlockState() : level.getBlockState(pos);
    }

    protected boolean isInBoundsAt(WorldAccess level, int x, int y, int z, BoundingBox box) {
        BlockPos pos = this.getWorldPos(x, y + 1, z);
        return box.containsPoint(pos) && pos.getY() < level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, pos.getX(), pos.getZ());
    }


    protected void generateBox(WorldGenLevel level, BoundingBox box, int minX, int minY, int minZ, int maxX, int maxY, int maxZ,
                               CachedBlockState edge, CachedBlockState inside, boolean keepAir) {
        for (int y = minY; y <= maxY; ++y) {
            for (int x = minX; x <= maxX; ++x) {
                for (int z = minZ; z <= maxZ; ++z) {
                    if (!keepAir || !this.getBlock(level, x, y, z, box).isAir()) {
                        boolean isEdge = y == minY || y == maxY || x == minX || x == maxX || z == minZ || z == maxZ;
                        this.placeBlock(level, isEdge ? edge : inside, x, y, z, box);
                    }
                }
            }
        }
    }

    protected void generateBox(WorldGenLevel level, BoundingBox box, BoundingBox inner, CachedBlockState edge, CachedBlockState inside, boolean keepAir) {
        this.generateBox(level, box, inner.getMinX(), inner.getMinY(), inner.getMinZ(), inner.getMaxX(), inner.getMaxY(), inner.getMaxZ(), edge, inside, keepAir);
    }

    /**
     * The last flag is ignored here. In the game, when it is set, a block is placed only where
     * isInBoundsAt holds.
     */
    protected void generateMaybeBox(WorldGenLevel level, BoundingBox box, Random random, float chance, int minX, int minY, int minZ, int maxX, int maxY, int maxZ,
                                    CachedBlockState edge, CachedBlockState inside, boolean keepAir, boolean onlyOnSolid) {
        for (int y = minY; y <= maxY; ++y) {
            for (int x = minX; x <= maxX; ++x) {
                for (int z = minZ; z <= maxZ; ++z) {
                    if (random.nextFloat() <= chance && (!keepAir || !this.getBlock(level, x, y, z, box).isAir())) {
                        boolean isEdge = y == minY || y == maxY || x == minX || x == maxX || z == minZ || z == maxZ;
                        this.placeBlock(level, isEdge ? edge : inside, x, y, z, box);
                    }
                }
            }
        }
    }

    /** Fills the upper half of the ellipsoid inside the given box with the state. */
    protected void generateDome(WorldGenLevel level, BoundingBox box, int minX, int minY, int minZ, int maxX, int maxY, int maxZ,
                                CachedBlockState state, boolean keepAir) {
        float w = (float) (maxX - minX + 1);
        float h = (float) (maxY - minY + 1);
        float d = (float) (maxZ - minZ + 1);
        float cx = (float) minX + w / 2.0F;
        float cz = (float) minZ + d / 2.0F;
        for (int y = minY; y <= maxY; ++y) {
            float fy = (float) (y - minY) / h;
            for (int x = minX; x <= maxX; ++x) {
                float fx = ((float) x - cx) / (w * 0.5F);
                for (int z = minZ; z <= maxZ; ++z) {
                    float fz = ((float) z - cz) / (d * 0.5F);
                    if (!keepAir || !this.getBlock(level, x, y, z, box).isAir()) {
                        if (fx * fx + fy * fy + fz * fz <= 1.05F) {
                            this.placeBlock(level, state, x, y, z, box);
                        }
                    }
                }
            }
        }
    }

    /** Whether a structure may replace the block: air here; the host also lets liquids be replaced. */
    protected boolean isAirLike(CachedBlockState state) {
        return state.isAir();
    }

    protected void placeWithChance(WorldGenLevel level, BoundingBox box, Random random, float chance, int x, int y, int z, CachedBlockState state) {
        if (random.nextFloat() < chance) {
            this.placeBlock(level, state, x, y, z, box);
        }
    }

    /**
     * Stops at the first block that is not air. The game also keeps filling down through liquids.
     */
    protected void fillColumnBelow(WorldGenLevel level, CachedBlockState state, int x, int y, int z, BoundingBox box) {
        BlockPos.MutablePos pos = this.getWorldPos(x, y, z);
        if (box.containsPoint(pos)) {
            while (pos.getY() > level.getMinBuildHeight() + 1 && level.getBlockState(pos).isAir()) {
                level.setBlock(pos, state, 2);
                pos.moveOne(Direction.DOWN);
            }
        }
    }

    /** The host fills the chest from its loot table; the stand-in places nothing. */
    protected boolean createChest(WorldGenLevel level, BoundingBox box, Random random, int x, int y, int z, ResourceLocation lootTable) {
        return false;
    }

    /** The host places a chest there and fills it from the loot table; the stand-in places nothing. */
    protected boolean createChest(WorldAccess level, BoundingBox box, Random random, BlockPos pos, ResourceLocation lootTable, CachedBlockState state) {
        return false;
    }

    /** One of the four horizontal directions, at random. */
    public static Direction randomOrientation(Random random) {
        Direction[] horizontal = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
        return horizontal[random.nextInt(horizontal.length)];
    }

    public static BoundingBox makeBoundingBox(int x, int y, int z, Direction direction, int width, int height, int depth) {
        return direction.getAxis() == Direction.Axis.Z
                ? new BoundingBox(x, y, z, x + width - 1, y + height - 1, z + depth - 1)
                : new BoundingBox(x, y, z, x + depth - 1, y + height - 1, z + width - 1);
    }

    public static StructurePiece findIntersecting(List<StructurePiece> pieces, BoundingBox box) {
        for (StructurePiece piece : pieces) {
            if (piece.getBoundingBox().intersects(box)) {
                return piece;
            }
        }
        return null;
    }

    public static BoundingBox createBoundingBox(Stream<StructurePiece> pieces) {
        Iterator<StructurePiece> it = pieces.iterator();
        if (!it.hasNext()) {
            throw new IllegalStateException("Unable to calculate boundingbox without pieces");
        }
        BoundingBox first = it.next().getBoundingBox();
        int minX = first.getMinX(), minY = first.getMinY(), minZ = first.getMinZ(), maxX = first.getMaxX(), maxY = first.getMaxY(), maxZ = first.getMaxZ();
        while (it.hasNext()) {
            BoundingBox b = it.next().getBoundingBox();
            minX = Math.min(minX, b.getMinX());
            minY = Math.min(minY, b.getMinY());
            minZ = Math.min(minZ, b.getMinZ());
            maxX = Math.max(maxX, b.getMaxX());
            maxY = Math.max(maxY, b.getMaxY());
            maxZ = Math.max(maxZ, b.getMaxZ());
        }
        return new BoundingBox(minX, minY, minZ, maxX, maxY, maxZ);
    }
}
