/*
 * Builds and keeps the data that blends a chunk made with old noise into the terrain of its newer
 * neighbours. create takes the chunk's stored instance and asks collectSides which neighbours
 * differ in noise type. applySides then fills height and density columns along the matching chunk
 * edges, once per instance. Heights sit in one flat array indexed by edge position and go through
 * CODEC, while density columns and the blend buffer are rebuilt at run time and read back through
 * indexNorth, indexSouth, toX and toZ.
 */
package app.core;

import com.google.common.primitives.Doubles;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.DoubleStream;

import javax.annotation.Nullable;

public class BlendingData {
    private static final double SMOOTHING = 0.1;
    protected static final SectionRange HEIGHT_LIMITS = new SectionRange() {
        @Override
        public int getSize() {
            return 256;
        }

        @Override
        public int getBottomY() {
            return 0;
        }
    };
    protected static final int CELL_WIDTH = 4;
    protected static final int CELL_HEIGHT = 8;
    protected static final int MIN_BLEND = 2;
    private static final int LOW_SHIFT = 2;
    private static final int CELLS_PER_SIDE = BiomeCoords.toQuart(16);
    private static final int LAST_CELL = CELLS_PER_SIDE - 1;
    private static final int EDGE_INDEX = CELLS_PER_SIDE;
    /**
     * heights and sideColumns share one layout: indices below X_OFFSET hold the north and west
     * edge cells (indexNorth), and the next Y_OFFSET indices hold the south and east edge cells
     * with both far corners (indexSouth). If CELLS_PER_SIDE were 4, X_OFFSET is 7, Y_OFFSET 9 and
     * ARRAY_SIZE 16.
     */
    private static final int X_OFFSET = 2 * LAST_CELL + 1;
    private static final int Y_OFFSET = 2 * EDGE_INDEX + 1;
    private static final int ARRAY_SIZE = X_OFFSET + Y_OFFSET;
    private static final int STRIDE = CELLS_PER_SIDE + 1;
    /**
     * computeHeight stops at the first block from this list found while scanning down, so any
     * other block is passed over.
     */
    private static final List<Block2> BLENDABLE_BLOCKS = List.of(
        Blocks.podzol, Blocks.gravel, Blocks.grassBlock, Blocks.stone,
        Blocks.coarseDirt, Blocks.sand, Blocks.redSand, Blocks.mycelium,
        Blocks.snowBlock, Blocks.terracotta, Blocks.dirt
    );
    protected static final double MAX_VALUE = 1.7976931348623157E308;
    private final boolean oldNoise;
    /**
     * Set after applySides first runs, so later create calls on the same instance reuse the filled
     * columns.
     */
    private boolean sidesApplied;
    /**
     * Per-edge-cell surface heights, ARRAY_SIZE long; the only array that CODEC writes, so heights
     * computed by fillColumn persist with the chunk.
     */
    private final double[] heights;
    private final transient double[][] sideColumns;
    private final transient double[] blendBuffer;
    private static final Codec<double[]> HEIGHTS_CODEC = Codec.DOUBLE.listOf().xmap(
        Doubles::toArray, Doubles::asList
    );
    /**
     * Writes old_noise, and writes heights only when some entry differs from a fixed constant; a
     * missing list decodes to the constructor's fill. Each decoded value passes through validate,
     * and encoding passes the instance through unchanged.
     */
    public static final Codec<BlendingData> CODEC = RecordCodecBuilder.<BlendingData>create(
            instance -> instance.group(
                Codec.BOOL.fieldOf("old_noise").forGetter(BlendingData::isOldNoise),
                HEIGHTS_CODEC.optionalFieldOf("heights")
                    .forGetter(
                        in -> DoubleStream.of(in.heights).anyMatch(d -> d != Double.longBitsToDouble(BlendingData.xorKeyE2 ^ 0x38cbcc3cce78b20dL))
                            ? Optional.of(in.heights)
                            : Optional.empty()
                    )
            )
            .apply(instance, (BiFunction<Boolean, Optional<double[]>, BlendingData>)BlendingData::new)
        )
        .comapFlatMap(BlendingData::validate, Function.identity());

    /**
     * Every index helper assumes exactly ARRAY_SIZE slots.
     */
    private static DataResult<BlendingData> validate(BlendingData in) {
        return in.heights.length != ARRAY_SIZE
            ? DataResult.error("heights has to be of length " + ARRAY_SIZE)
            : DataResult.success(in);
    }

    private BlendingData(boolean oldNoise, Optional<double[]> optional) {
        this.oldNoise = oldNoise;
        this.heights = optional.orElse(Util.<double[]>make(new double[ARRAY_SIZE], ds -> Arrays.fill(ds, Double.longBitsToDouble(xorKeyP ^ 0x3ecc8e9bddb1df4fL))));
        this.sideColumns = new double[ARRAY_SIZE][];
        this.blendBuffer = new double[STRIDE * STRIDE];
    }

    public boolean isOldNoise() {
        return this.oldNoise;
    }

    @Nullable
    /** The biome resolver for a chunk being upgraded from an old height range; this one leaves the resolver as it is. */
    public static ShapeSampler wrapResolver(ShapeSampler resolver, Registries<Biome> registry, BaseChunk chunk) {
        return resolver;
    }

    /**
     * Fills the edges whose neighbours are not old noise (collectSides with false) and returns the
     * data only when the chunk has it and it is old noise; otherwise returns null.
     */
    public static BlendingData create(ChunkRegion region, int chunkX, int chunkZ) {
        BaseChunk chunk = region.getChunk(chunkX, chunkZ);
        BlendingData data = chunk.getBlendingInfo();
        if (data != null && data.isOldNoise()) {
            data.applySides(chunk, collectSides(region, chunkX, chunkZ, false));
            return data;
        }
        return null;
    }

    /**
     * Finds each neighbour by adding the x and z steps of the compass direction's component
     * directions to the chunk coordinates, and keeps that direction when the neighbour's old-noise
     * flag equals the argument; the set is empty when none match.
     */
    public static Set<CompassDirection> collectSides(WorldGenLevel level, int chunkX, int chunkZ, boolean oldNoise) {
        Set<CompassDirection> sides = EnumSet.<CompassDirection>noneOf(CompassDirection.class);
        for (CompassDirection side : CompassDirection.values()) {
            int x = chunkX;
            int z = chunkZ;
            for (Direction direction : side.getDirections()) {
                x += direction.getStepX();
                z += direction.getStepZ();
            }
            if (level.getChunk(x, z).isOldNoise() != oldNoise) continue;
            sides.add(side);
        }
        return sides;
    }

    private void applySides(BaseChunk chunk, Set<CompassDirection> set) {
        if (!this.sidesApplied) {
            Arrays.fill(this.blendBuffer, 1.0);
            if (set.contains(CompassDirection.NORTH)
                || set.contains(CompassDirection.WEST)
                || set.contains(CompassDirection.NORTH_WEST)) {
                // Cell (0, 0) lies on both the north and west edges, so it is filled once here and
                // the two edge loops start at 1.
                this.fillColumn(indexNorth(0, 0), chunk, 0, 0);
            }
            if (set.contains(CompassDirection.NORTH)) {
                for (int i = 1; i < CELLS_PER_SIDE; ++i) {
                    this.fillColumn(indexNorth(i, 0), chunk, 4 * i, 0);
                }
            }
            if (set.contains(CompassDirection.WEST)) {
                for (int i = 1; i <CELLS_PER_SIDE; ++i) {
                    this.fillColumn(indexNorth(0, i), chunk, 0, 4 * i);
                }
            }
            // East and south cells sample block 15, the chunk's last row, while their indices use
            // EDGE_INDEX, one past the last cell.
            if (set.contains(CompassDirection.EAST)) {
                for (int i = 1; i < CELLS_PER_SIDE; ++i) {
                    this.fillColumn(indexSouth(EDGE_INDEX, i ), chunk, 15, 4 * i);
                }
            }
            if (set.contains(CompassDirection.SOUTH)) {
                for (int i = 0; i < CELLS_PER_SIDE; ++i) {
                    this.fillColumn(indexSouth(i, EDGE_INDEX), chunk, 4 * i, 15);
                }
            }
            // The far corners need every adjacent neighbour: north-east needs EAST and NORTH_EAST,
            // and south-east needs EAST, SOUTH and SOUTH_EAST.
            if (set.contains(CompassDirection.EAST) && set.contains(CompassDirection.NORTH_EAST)) {
                this.fillColumn(indexSouth(EDGE_INDEX, 0), chunk, 15, 0);
            }
            if (set.contains(CompassDirection.EAST) && set.contains(CompassDirection.SOUTH) && set.contains(CompassDirection.SOUTH_EAST)) {
                this.fillColumn(indexSouth(EDGE_INDEX, EDGE_INDEX), chunk, 15, 15);
            }
            this.sidesApplied = true;
        }
    }

    /**
     * Computes a height only while the slot still holds a fixed constant, so stored heights are
     * kept; the column is always rebuilt from the floored height, because columns are never
     * stored.
     */
    private void fillColumn(int index, BaseChunk chunk, int x, int z) {
        if (this.heights[index] == Double.longBitsToDouble(xorKeyA5 ^ 0xe32e440b3c3d760L)) {
            this.heights[index] = computeHeight(chunk, x, z);
        }
        this.sideColumns[index] = computeColumn(chunk, x, z, MathHelper.floor(this.heights[index]));
    }

    /**
     * Starts one above the generation surface heightmap, capped at the range top, or at the top
     * when that heightmap is missing, and returns the first y holding a listed block, else the
     * bottom. For a heightmap value of 63, the first block tested is at y 63.
     */
    private static int computeHeight(BaseChunk chunk, int x, int z) {
        int top;
        if (chunk.hasHeightmap(Heightmap.Types.WORLD_SURFACE_WG)) {
            top = Math.min(chunk.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) + 1, HEIGHT_LIMITS.getTopY());
        } else {
            top = HEIGHT_LIMITS.getTopY();
        }
        int bottom = HEIGHT_LIMITS.getBottomY();
        BlockPos.MutablePos pos = new BlockPos.MutablePos(x, top, z);
        while (pos.getY() > bottom) {
            pos.moveOne(Direction.DOWN);
            if (!BLENDABLE_BLOCKS.contains(chunk.getBlockState(pos).getBlock())) continue;
            return pos.getY();
        }
        return bottom;
    }

    /**
     * Moves pos down one block before testing, so each call advances the caller's position; a
     * solid block scores 1.0 and any other a fixed constant.
     */
    private static double solidWeight(BaseChunk chunk, BlockPos.MutablePos pos) {
        return BlendingData.isSolid(chunk, pos.moveOne(Direction.DOWN)) ? 1.0 : Double.longBitsToDouble(xorKeyF ^ 0x7b64f42ee053d597L);
    }

    private static double sumWeights(BaseChunk chunk, BlockPos.MutablePos pos) {
        double sum = 0.0;
        for (int i = 0; i < 7; ++i) {
            sum += BlendingData.solidWeight(chunk, pos);
        }
        return sum;
    }

    /**
     * Walks down from the range top: each entry sums the seven-block window above, the next block
     * and the seven-block window below, then divides by a constant. Each step takes eight blocks,
     * one cell height, and the lower window becomes the next upper one. The top entry keeps the
     * fill value, and the loop never computes it.
     */
    private static double[] computeColumn(BaseChunk chunk, int x, int z, int height) {
        double[] column = new double[BlendingData.sizeBound()];
        Arrays.fill(column, Double.longBitsToDouble(xorKeyS ^ 0x82dfab868faf34edL));
        BlockPos.MutablePos pos = new BlockPos.MutablePos(x, HEIGHT_LIMITS.getTopY(), z);
        double above = BlendingData.sumWeights(chunk, pos);
        for (int i = column.length - 2; i >= 0; --i) {
            double middle = BlendingData.solidWeight(chunk, pos);
            double below = BlendingData.sumWeights(chunk, pos);
            column[i] = (above + middle + below) / Double.longBitsToDouble(xorKeyG3 ^ 0x82dfab868faf34edL);
            above = below;
        }
        // floorDiv puts negative heights in the cell below; cell 0 is skipped because cell - 1
        // must be a valid index.
        int cell = Math.floorDiv(height, 8);
        if (cell >= 1 && cell < column.length) {
            double fraction = (height + Double.longBitsToDouble(xorKeyN3 ^ 0x82dfab868faf34edL))
                % Double.longBitsToDouble(xorKeyB3 ^ 0x82dfab868faf34edL)
                / Double.longBitsToDouble(xorKeyB3 ^ 0x82dfab868faf34edL);
            double ratio = (1.0 - fraction) / fraction;
            double scale = Math.max(ratio, 1.0) * Double.longBitsToDouble(xorKeyZ3 ^ 0x82dfab868faf34edL);
            column[cell] = -ratio / scale;
            column[cell - 1] = 1.0 / scale;
        }
        return column;
    }

    /**
     * Air, leaves, logs and both mushroom blocks never count as solid; any other block counts when
     * its collision shape is non-empty.
     */
    private static boolean isSolid(BaseChunk chunk, BlockPos pos) {
        CachedBlockState state = chunk.getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        if (state.is(BlockTags3.leaves)) {
            return false;
        }
        if (state.is(BlockTags3.logs)) {
            return false;
        }
        if (state.is(Blocks.brownMushroomBlock) || state.is(Blocks.redMushroomBlock)) {
            return false;
        }
        return !state.getCollisionShape(chunk, pos).isEmpty();
    }

    /**
     * An x or z equal to EDGE_INDEX reads a south or east slot, an interior cell with both
     * coordinates non-zero gets a fixed constant, and a cell with x or z at 0 reads a north or
     * west slot. Because the edge test comes first, (0, EDGE_INDEX) resolves through indexSouth.
     */
    protected double getHeightAt(int x, int y, int z) {
        if (x == EDGE_INDEX || z == EDGE_INDEX) {
            return this.heights[indexSouth(x, z)];
        }
        if (x != 0 && z != 0) {
            return Double.longBitsToDouble(xorKeyF2 ^ 0x26c7a4af2d7ef1f8L);
        }
        return this.heights[indexNorth(x, z)];
    }

    /**
     * A column not yet filled, or a y outside it, gives a fixed constant; otherwise the entry at y
     * - lowerBound() is scaled by a constant.
     */
    private static double sampleColumn(@Nullable double[] column, int y) {
        if (column == null) {
            return Double.longBitsToDouble(xorKeyU2 ^ 0xb4276fbdd9dee02aL);
        }
        int index = y - BlendingData.lowerBound();
        if (index < 0 || index >= column.length) {
            return Double.longBitsToDouble(xorKeyU2 ^ 0xb4276fbdd9dee02aL);
        }
        return column[index] * Double.longBitsToDouble(xorKeyC ^ 0xb4276fbdd9dee02aL);
    }

    protected double getValueAt(int x, int y, int z) {
        if (y == BlendingData.upperBound()) {
            return this.blendBuffer[this.index(x, z)] * Double.longBitsToDouble(xorKeyT3 ^ 0x647a2e1ae906c701L);
        }
        if (x == EDGE_INDEX || z == EDGE_INDEX) {
            return BlendingData.sampleColumn(this.sideColumns[indexSouth(x, z)], y);
        }
        if (x != 0 && z != 0) {
            return Double.longBitsToDouble(xorKeyK ^ 0x647a2e1ae906c701L);
        }
        return BlendingData.sampleColumn(this.sideColumns[indexNorth(x, z)], y);
    }

    protected void forEachHeight(int x, int z, HeightConsumer consumer) {
        for (int i = 0; i < this.sideColumns.length; ++i) {
            double height = this.heights[i];
            if (height == Double.longBitsToDouble(xorKeyW2 ^ 0x7780b61db159dfa9L)) continue;
            consumer.accept(x + toX(i), z + toZ(i), height);
        }
    }

    /**
     * Reports each filled column at every y from max(minY, offset) up to but not including
     * min(maxY, offset + sizeBound()). With minY = offset + 3 and maxY = offset + 10, entries 3 to
     * 9 are sent, at y offset + 3 to offset + 9.
     */
    protected void forEachBlendValue(int x, int z, int minY, int maxY, BlendConsumer consumer) {
        int offset = BlendingData.lowerBound();
        int from = Math.max(0, minY - offset);
        int to = Math.min(BlendingData.sizeBound(), maxY - offset);
        for (int i = 0; i < this.sideColumns.length; ++i) {
            double[] column = this.sideColumns[i];
            if (column == null) continue;
            int columnX = x + toX(i);
            int columnZ = z + toZ(i);
            for (int j = from; j < to; ++j) {
                consumer.accept(columnX, j + offset, columnZ, column[j] * Double.longBitsToDouble(xorKeyH ^ 0x9b7269bd43b688c0L));
            }
        }
        // The blend buffer is sent only when offset lies within [minY, maxY], all at y offset,
        // with the buffer's row and column used as x and z unchanged.
        if (offset >= minY && offset <= maxY) {
            for (int i = 0; i < this.blendBuffer.length; ++i) {
                consumer.accept(this.rowOf(i), offset, this.columnOf(i), this.blendBuffer[i] * Double.longBitsToDouble(xorKeyH ^ 0x9b7269bd43b688c0L));
            }
        }
    }

    /**
     * Row-major, inverted by rowOf and columnOf: with STRIDE 5, index(2, 3) is 13, and 13 / 5 and
     * 13 % 5 give back 2 and 3.
     */
    private int index(int x, int z) {
        return x * STRIDE + z;
    }

    private int rowOf(int i) {
        return i / STRIDE;
    }

    private int columnOf(int i) {
        return i % STRIDE;
    }

    private static int sizeBound() {
        return HEIGHT_LIMITS.getSectionSpan() * 2;
    }

    private static int lowerBound() {
        return BlendingData.upperBound() + 1;
    }

    private static int upperBound() {
        return HEIGHT_LIMITS.getMinSection() * 2;
    }

    /**
     * North cells (i, 0) map to LAST_CELL - i and west cells (0, i) map to LAST_CELL + i, so the
     * two edges share index LAST_CELL. The mapping holds only when x or z is 0.
     */
    private static int indexNorth(int x, int z) {
        return LAST_CELL - x + z;
    }

    /**
     * South cells (i, EDGE_INDEX) map to X_OFFSET + i and east cells (EDGE_INDEX, i) map to
     * X_OFFSET + 2 * EDGE_INDEX - i. If CELLS_PER_SIDE were 4, indexSouth(4, 1) is 7 + 4 + 4 - 1 =
     * 14.
     */
    private static int indexSouth(int x, int z) {
        return X_OFFSET + x + EDGE_INDEX - z;
    }

    /**
     * Inverts both maps; in the example, index 14 has offset 7, so x is 4 - clampZero(-3) = 4 and
     * toZ gives 4 - clampZero(3) = 1, which recovers cell (4, 1).
     */
    private static int toX(int index) {
        if (index < X_OFFSET) {
            return BlendingData.clampZero(LAST_CELL - index);
        }
        int offset = index - X_OFFSET;
        return EDGE_INDEX - BlendingData.clampZero(EDGE_INDEX - offset);
    }

    private static int toZ(int index) {
        if (index < X_OFFSET) {
            return BlendingData.clampZero(index - LAST_CELL);
        }
        int offset = index - X_OFFSET;
        return EDGE_INDEX - BlendingData.clampZero(offset - EDGE_INDEX);
    }

    // Returns i for non-negative values and 0 for negative ones.
    private static int clampZero(int i) {
        // i >> 31 is -1 for a negative i and 0 otherwise; flipping every bit makes a mask of 0 or
        // all ones, which the AND applies to i.
        return i & (i >> 31 ^ 0xFFFFFFFF);
    }
    
    /**
     * Every double constant in this class comes from Double.longBitsToDouble of one of these keys
     * XOR a literal. Because the fields are public and volatile, any write changes what every
     * later read sees.
     */
    public static volatile long xorKeyA5;
    public static volatile long xorKeyF;
    public static volatile long xorKeyS;
    public static volatile long xorKeyG3;
    public static volatile long xorKeyN3;
    public static volatile long xorKeyB3;
    public static volatile long xorKeyZ3;
    public static volatile long xorKeyF2;
    public static volatile long xorKeyU2;
    public static volatile long xorKeyC;
    public static volatile long xorKeyT3;
    public static volatile long xorKeyK;
    public static volatile long xorKeyW2;
    public static volatile long xorKeyH;
    public static volatile long xorKeyP;
    public static volatile long xorKeyE2;
    public static volatile long xorKeyA = -2845265423895112017L;
    public static volatile long xorKeyCC = -2412569798596707347L;
    public static volatile long xorKeyL2 = 4281891680764791303L;
    public static volatile long xorKeyJ = -7509492848762897653L;
    public static volatile long xorKeyY = -8920940309018729565L;
    public static volatile long xorKeyI = -4295287890677611066L;
    public static volatile long xorKeyO2 = 1457288092431409901L;
    public static volatile long xorKeyM = 6084140629797995656L;
    public static volatile long xorKeyV = -4138809465799338662L;
    public static volatile long xorKeyQ = 2497261860113330096L;
    public static volatile long xorKeyD = 6726141910214225840L;
    public static volatile long xorKeyEE = 2492758260485959600L;
    public static volatile long xorKeyX = 6725578960260804528L;
    public static volatile long xorKeyB = -6735117375996186704L;
    public static volatile long xorKeyR = 6571686192861105866L;
    
    public static volatile long xorKeyD4 = -1262487462492720190L;

    // Each derived key is its seed combined with a shared mask.
    static {
        // Runs after the field initializers above it, so each seed is already set when its key is
        // derived.
        xorKeyE2 = xorKeyA ^ 0x9fa7a5e8cc809b5dL;
        xorKeyP = xorKeyCC ^ 0x9fa7a5e8cc809b5dL;
        xorKeyH = xorKeyL2 ^ 0x9fa7a5e8cc809b5dL;
        xorKeyW2 = xorKeyJ ^ 0x9fa7a5e8cc809b5dL;
        xorKeyK = xorKeyY ^ 0x9fa7a5e8cc809b5dL;
        xorKeyT3 = xorKeyI ^ 0x9fa7a5e8cc809b5dL;
        xorKeyC = xorKeyO2 ^ 0x9fa7a5e8cc809b5dL;
        xorKeyU2 = xorKeyM ^ 0x9fa7a5e8cc809b5dL;
        xorKeyF2 = xorKeyV ^ 0x9fa7a5e8cc809b5dL;
        xorKeyZ3 = xorKeyQ ^ 0x9fa7a5e8cc809b5dL;
        xorKeyB3 = xorKeyD ^ 0x9fa7a5e8cc809b5dL;
        xorKeyN3 = xorKeyEE ^ 0x9fa7a5e8cc809b5dL;
        xorKeyG3 = xorKeyX ^ 0x9fa7a5e8cc809b5dL;
        xorKeyS = xorKeyB ^ 0x9fa7a5e8cc809b5dL;
        xorKeyF = xorKeyR ^ 0x9fa7a5e8cc809b5dL;
        xorKeyA5 = xorKeyD4 ^ 0x9fa7a5e8cc809b5dL;
    }

    protected static interface HeightConsumer {

        public void accept(int x, int z, double height);
    }

    protected static interface BlendConsumer {

        public void accept(int x, int y, int z, double alpha);
    }
}
