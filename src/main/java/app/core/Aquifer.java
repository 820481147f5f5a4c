/*
 * Decides, for each block position, whether a fluid block goes there or nothing is supplied, by
 * comparing density inputs against fluid levels held in ColumnSample values. createFromColumns
 * builds a stateless aquifer that only reads a ColumnSource. NoiseAquifer splits space into 16 x
 * 12 x 16 cells and places one random sample point per cell, caching it in stateCache. For a query
 * it finds the three nearest sample points, looks up each point's ColumnSample through getColumn
 * (cached in columnCache), and blends pairwise pressures from computePressure to decide whether
 * the nearest column's fluid is kept. getBlockState sets updateFlag on every path and
 * needsFluidUpdate only reads it back, so the flag belongs to the latest call.
 */
package app.core;

import java.util.Arrays;

import javax.annotation.Nullable;

import org.apache.commons.lang3.mutable.MutableDouble;

/**
 * A getBlockState result says what to place at one position, and needsFluidUpdate reports on that
 * same call.
 */
public interface Aquifer {
    /**
     * A null result means this aquifer supplies no block for the position.
     */
    @Nullable
    CachedBlockState getBlockState(int x, int y, int z, double terrain_density_g, double total_density);

    /**
     * Reports on the most recent getBlockState call, so it must be read right after the call for
     * the position it concerns.
     */
    boolean needsFluidUpdate();

    /**
     * Passes every argument in order to the NoiseAquifer constructor, where pMinGridX becomes the
     * lowest height and the top of the height range is read as pMinGridX + pMinGridZ.
     */
    static Aquifer createAquifer(
            NoiseChunk pWorld,
            ChunkPos pChunkPos,
            NormalNoise pNoiseGen1,
            NormalNoise pNoiseGen2,
            NormalNoise pNoiseGen3,
            NormalNoise pNoiseGen4,
            ComponentFactory pRandomSource,
            int pMinGridX,
            int pMinGridZ,
            Aquifer.ColumnSource pSource
    ) {
        return new Aquifer.NoiseAquifer(
                pWorld,
                pChunkPos,
                pNoiseGen1,
                pNoiseGen2,
                pNoiseGen3,
                pNoiseGen4,
                pRandomSource,
                pMinGridX,
                pMinGridZ,
                pSource);
    }

    /**
     * Builds an aquifer that keeps no state and makes no neighbour search; it only reads the
     * column for the queried position.
     */
    static Aquifer createFromColumns(Aquifer.ColumnSource pSource) {
        return new Aquifer() {
            @Nullable
            @Override
            public CachedBlockState getBlockState(int pX, int pY, int pZ, double terrain_density_g, double total_density) {
                // Any positive total_density gives null; otherwise the column decides, so with a
                // level of 63 a pY of 62 gets the column block and a pY of 63 gets air.
                if (total_density > 0) {
                    return null;
                } else {
                    return pSource.getColumn(pX, pY, pZ).blockAt(pY);
                }
            }

            @Override
            public boolean needsFluidUpdate() {
                // This aquifer never asks for a fluid update, whatever getBlockState returned.
                return false;
            }
        };
    }

    /**
     * NoiseAquifer both reads one of these (its columnSource) and implements one, so its own
     * getColumn can stand in wherever a ColumnSource is expected.
     */
    public interface ColumnSource {
        Aquifer.ColumnSample getColumn(int pBlockX, int pBlockY, int pBlockZ);
    }

    /**
     * Pairs a fluid level with a block: heights strictly below level get block, and heights at or
     * above it get air.
     */
    public static final class ColumnSample {
        public final int level;
        public final CachedBlockState block;

        public ColumnSample(int pLevel, CachedBlockState pBlock) {
            this.level = pLevel;
            this.block = pBlock;
        }

        /**
         * The argument is compared with level as a height, so with level 10 a value of 9 returns
         * block and 10 returns air.
         */
        public CachedBlockState blockAt(int pBlockZ) {
            return pBlockZ < this.level ? this.block : Blocks.air.defaultBlockState();
        }
    }

    /**
     * Each instance covers a box of cells sized in the constructor and keeps both caches and the
     * update flag as plain per-instance fields.
     */
    public static class NoiseAquifer implements Aquifer, Aquifer.ColumnSource {

        /**
         * Set in the static block from weight over two MathHelper.spacingFor results;
         * getBlockState requests a fluid update only when the weight of the two nearest samples
         * reaches it.
         */
        private static final double $NoiseAquifer$SPACING_FACTOR$;
        /**
         * Thirteen (x, z) offsets in chunk units, in rows for z = -1, 0 and 1; the own-column
         * entry {0, 0} is eighth, so getColumn scans seven other columns before it and can return
         * before reaching the last five.
         */
        private static final int[][] $NoiseAquifer$SURFACE_SAMPLING_OFFSETS_IN_CHUNKS$;

        // Constants are stored XOR-encoded and decoded at each use with a per-site key.
        public static volatile long $N$NoiseAquifer$FILL_MARKER$;
        public static volatile long $N$NoiseAquifer$MAX_BOUND_CHECK$;
        public static volatile long $N$NoiseAquifer$INT_MASK_A$;
        public static volatile long $N$NoiseAquifer$EMPTY_MARKER$;
        public static volatile long $N$NoiseAquifer$SPREAD_LIMIT$;
        public static volatile long $N$NoiseAquifer$INITIAL_PRESSURE$;
        public static volatile long $N$NoiseAquifer$WEIGHT_SCALE$;
        public static volatile long $N$NoiseAquifer$DISTANCE_DIVISOR$;
        public static volatile long $N$NoiseAquifer$OFFSET_BIAS$;
        public static volatile long $N$NoiseAquifer$DISTANCE_LIMIT$;
        public static volatile long $N$NoiseAquifer$POS_SCALE$;
        public static volatile long $N$NoiseAquifer$NEG_SCALE$;
        public static volatile long $N$NoiseAquifer$DELTA_BIAS$;
        public static volatile long $N$NoiseAquifer$SIDE_SCALE$;
        public static volatile long $N$NoiseAquifer$MIN_DELTA$;
        public static volatile long $N$NoiseAquifer$INITIAL_MIN_DISTANCE$;
        public static volatile long $N$NoiseAquifer$WEIGHT_CUTOFF$;
        public static volatile long $N$NoiseAquifer$SAMPLE_SCALE_Y$;
        public static volatile long $N$NoiseAquifer$LOW_LIMIT$;
        public static volatile long $N$NoiseAquifer$BAND_LOW$;
        public static volatile long $N$NoiseAquifer$BAND_HIGH$;
        public static volatile long $N$NoiseAquifer$BAND_LOW_ALT$;
        public static volatile long $N$NoiseAquifer$BAND_HIGH_ALT$;
        public static volatile long $N$NoiseAquifer$DIVISOR_Y$;
        public static volatile long $N$NoiseAquifer$OFFSET_Y$;
        public static volatile long $N$NoiseAquifer$CUTOFF_TERRAIN$;

        /**
         * Each field below is assigned in the static block from the same-named field above, XORed
         * with the same constant used to build that field.
         */
        public static volatile long $N$NoiseAquifer$CUTOFF_TERRAIN_ENCODED$;
        public static volatile long $N$NoiseAquifer$OFFSET_Y_ENCODED$;
        public static volatile long $N$NoiseAquifer$DIVISOR_Y_ENCODED$;
        public static volatile long $N$NoiseAquifer$BAND_HIGH_ALT_ENCODED$;
        public static volatile long $N$NoiseAquifer$BAND_LOW_ALT_ENCODED$;
        public static volatile long $N$NoiseAquifer$BAND_HIGH_ENCODED$;
        public static volatile long $N$NoiseAquifer$BAND_LOW_ENCODED$;
        public static volatile long $N$NoiseAquifer$LOW_LIMIT_ENCODED$;
        public static volatile long $N$NoiseAquifer$SAMPLE_SCALE_Y_ENCODED$;
        public static volatile long $N$NoiseAquifer$WEIGHT_CUTOFF_ENCODED$;
        public static volatile long $N$NoiseAquifer$INITIAL_MIN_DISTANCE_ENCODED$;
        public static volatile long $N$NoiseAquifer$MIN_DELTA_ENCODED$;
        public static volatile long $N$NoiseAquifer$SIDE_SCALE_ENCODED$;
        public static volatile long $N$NoiseAquifer$DELTA_BIAS_ENCODED$;
        public static volatile long $N$NoiseAquifer$NEG_SCALE_ENCODED$;
        public static volatile long $N$NoiseAquifer$POS_SCALE_ENCODED$;
        public static volatile long $N$NoiseAquifer$DISTANCE_LIMIT_ENCODED$;
        public static volatile long $N$NoiseAquifer$OFFSET_BIAS_ENCODED$;
        public static volatile long $N$NoiseAquifer$DISTANCE_DIVISOR_ENCODED$;
        public static volatile long $N$NoiseAquifer$WEIGHT_SCALE_ENCODED$;
        public static volatile long $N$NoiseAquifer$INITIAL_PRESSURE_ENCODED$;
        public static volatile long $N$NoiseAquifer$SPREAD_LIMIT_ENCODED$;
        public static volatile long $N$NoiseAquifer$EMPTY_MARKER_ENCODED$;
        public static volatile long $N$NoiseAquifer$INT_MASK_A_ENCODED$;
        public static volatile long $N$NoiseAquifer$MAX_BOUND_CHECK_ENCODED$;
        public static volatile long $N$NoiseAquifer$FILL_MARKER_ENCODED$;

        /**
         * A sample point is placed at a random offset within its cell: 0 to 9 in x and z out of
         * 16, and 0 to 8 in height out of 12, so a point never leaves the cell it was drawn for.
         */
        private static final int SAMPLE_SIZE_X = 10;
        private static final int SAMPLE_SIZE_Y = 9;
        private static final int SAMPLE_SIZE_Z = 10;

        private static final int LEVEL_STEP = 6;
        /**
         * Passed as the step argument to MathHelper.quantize when getColumn derives a flooded
         * level.
         */
        private static final int LEVEL_OFFSET = 3;

        private static final int CELL_STEP = 6;
        /**
         * These sizes drive cell lookup, cellIndex and sample placement; for example cell x = 2
         * spans blocks 32 to 47, and its sample x lies in 32 to 41.
         */
        private static final int CELL_SIZE_X = 16;
        private static final int CELL_SIZE_Y = 12;
        private static final int CELL_SIZE_Z = 16;
        private static final int MAX_CENTER_DISTANCE = 11;

        static {
            $N$NoiseAquifer$FILL_MARKER$ = -3648728699505699982L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$MAX_BOUND_CHECK$ = 6760751192303837560L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$INT_MASK_A$ = -7096824860580618617L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$EMPTY_MARKER$ = -2126547175739597177L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$SPREAD_LIMIT$ = 2482331546301866360L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$INITIAL_PRESSURE$ = -2127102672311836296L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$WEIGHT_SCALE$ = -2485138842687790728L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$DISTANCE_DIVISOR$ = 2704730698968938124L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$OFFSET_BIAS$ = -8882636986197114767L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$DISTANCE_LIMIT$ = -334804893447913359L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$POS_SCALE$ = -333678993541070735L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$NEG_SCALE$ = -8889392385638170511L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$DELTA_BIAS$ = -337056693261598607L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$SIDE_SCALE$ = -324671794286329743L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$MIN_DELTA$ = 8888567143406862449L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$INITIAL_MIN_DISTANCE$ = -6611319314204430126L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$WEIGHT_CUTOFF$ = -1986122496229404883L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$SAMPLE_SCALE_Y$ = -7216296302812876196L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$LOW_LIMIT$ = 2004066773620854573L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$BAND_LOW$ = 2012215336117910558L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$BAND_HIGH$ = -7217447739430529353L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$BAND_LOW_ALT$ = 2005924297424246455L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$BAND_HIGH_ALT$ = -7212944139803158857L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$DIVISOR_Y$ = -7221092665919280821L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$OFFSET_Y$ = -2009766394273099987L ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$CUTOFF_TERRAIN$ = 1069509707970166990L ^ 0x74f8343ffa046d71L;

            $N$NoiseAquifer$FILL_MARKER_ENCODED$ = $N$NoiseAquifer$FILL_MARKER$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$MAX_BOUND_CHECK_ENCODED$ = $N$NoiseAquifer$MAX_BOUND_CHECK$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$INT_MASK_A_ENCODED$ = $N$NoiseAquifer$INT_MASK_A$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$EMPTY_MARKER_ENCODED$ = $N$NoiseAquifer$EMPTY_MARKER$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$SPREAD_LIMIT_ENCODED$ = $N$NoiseAquifer$SPREAD_LIMIT$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$INITIAL_PRESSURE_ENCODED$ = $N$NoiseAquifer$INITIAL_PRESSURE$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$WEIGHT_SCALE_ENCODED$ = $N$NoiseAquifer$WEIGHT_SCALE$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$DISTANCE_DIVISOR_ENCODED$ = $N$NoiseAquifer$DISTANCE_DIVISOR$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$OFFSET_BIAS_ENCODED$ = $N$NoiseAquifer$OFFSET_BIAS$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$DISTANCE_LIMIT_ENCODED$ = $N$NoiseAquifer$DISTANCE_LIMIT$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$POS_SCALE_ENCODED$ = $N$NoiseAquifer$POS_SCALE$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$NEG_SCALE_ENCODED$ = $N$NoiseAquifer$NEG_SCALE$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$DELTA_BIAS_ENCODED$ = $N$NoiseAquifer$DELTA_BIAS$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$SIDE_SCALE_ENCODED$ = $N$NoiseAquifer$SIDE_SCALE$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$MIN_DELTA_ENCODED$ = $N$NoiseAquifer$MIN_DELTA$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$INITIAL_MIN_DISTANCE_ENCODED$ = $N$NoiseAquifer$INITIAL_MIN_DISTANCE$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$WEIGHT_CUTOFF_ENCODED$ = $N$NoiseAquifer$WEIGHT_CUTOFF$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$SAMPLE_SCALE_Y_ENCODED$ = $N$NoiseAquifer$SAMPLE_SCALE_Y$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$LOW_LIMIT_ENCODED$ = $N$NoiseAquifer$LOW_LIMIT$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$BAND_LOW_ENCODED$ = $N$NoiseAquifer$BAND_LOW$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$BAND_HIGH_ENCODED$ = $N$NoiseAquifer$BAND_HIGH$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$BAND_LOW_ALT_ENCODED$ = $N$NoiseAquifer$BAND_LOW_ALT$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$BAND_HIGH_ALT_ENCODED$ = $N$NoiseAquifer$BAND_HIGH_ALT$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$DIVISOR_Y_ENCODED$ = $N$NoiseAquifer$DIVISOR_Y$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$OFFSET_Y_ENCODED$ = $N$NoiseAquifer$OFFSET_Y$ ^ 0x74f8343ffa046d71L;
            $N$NoiseAquifer$CUTOFF_TERRAIN_ENCODED$ = $N$NoiseAquifer$CUTOFF_TERRAIN$ ^ 0x74f8343ffa046d71L;

            // Must stay after the DISTANCE_DIVISOR assignment above, because weight reads that
            // field.
            $NoiseAquifer$SPACING_FACTOR$ = weight(MathHelper.spacingFor(10), MathHelper.spacingFor(12));

            $NoiseAquifer$SURFACE_SAMPLING_OFFSETS_IN_CHUNKS$ =
                    new int[][]{
                            {-2, -1},
                            {-1, -1},
                            {0, -1},
                            {1, -1},
                            {-3, 0},
                            {-2, 0},
                            {-1, 0},
                            {0, 0},
                            {1, 0},
                            {-2, 1},
                            {-1, 1},
                            {0, 1},
                            {1, 1}};
        }

        private final NoiseChunk world;
        private final NormalNoise barrierNoise;
        private final NormalNoise fluidNoise;
        private final NormalNoise erosionNoise;
        private final NormalNoise floodNoise;
        private final ComponentFactory randomSource;
        /**
         * One slot per cell of the widened box, indexed by cellIndex; a slot holds the
         * ColumnSample for the cell that contains a sample point and stays null until that point
         * is first resolved.
         */
        private final Aquifer.ColumnSample[] columnCache;
        /**
         * Same indexing as columnCache; a slot holds the packed sample position drawn for that
         * cell, and getBlockState draws a new one when the slot equals the EMPTY_MARKER value.
         */
        private final long[] stateCache;
        private final Aquifer.ColumnSource columnSource;
        /**
         * Written on every path of getBlockState and read only by needsFluidUpdate.
         */
        private boolean updateFlag;

        /**
         * Lowest cell coordinates of the widened box; cellIndex subtracts these to get zero-based
         * offsets.
         */
        private final int minCellX;
        private final int minCellY;
        private final int minCellZ;
        private final int cellCountX;
        private final int cellCountZ;

        private static double weight(int dist, int index) {
            return 1.0D
                    - Math.abs(index - dist) / Double.longBitsToDouble($N$NoiseAquifer$DISTANCE_DIVISOR$ ^ 0x1148160277275bfdL);
        }

        public NoiseAquifer(
                NoiseChunk noiseChunk,
                ChunkPos chunkPos,
                NormalNoise barrierNoise,
                NormalNoise fluidNoise,
                NormalNoise erosionNoise,
                NormalNoise floodNoise,
                ComponentFactory randomSource,
                int minLevel,
                int maxLevel,
                Aquifer.ColumnSource surfaceSampler) {
            this.world = noiseChunk;
            this.barrierNoise = barrierNoise;
            this.fluidNoise = fluidNoise;
            this.erosionNoise = erosionNoise;
            this.floodNoise = floodNoise;
            this.randomSource = randomSource;
            // The cell box is widened by one cell on each side. The neighbour search in
            // getBlockState reaches one cell past a block's own cell, and cellIndex has no bounds
            // check. For example, if both region x values fall in cell 0, minCellX = -1, maxCellX = 1 and
            // cellCountX = 3.
            this.minCellX = this.toCellX(chunkPos.getMinBlockX()) - 1;
            this.columnSource = surfaceSampler;
            int maxCellX = this.toCellX(chunkPos.getMaxBlockX()) + 1;
            this.cellCountX = maxCellX - this.minCellX + 1;
            // The height range runs from minLevel to minLevel + maxLevel and is widened by one
            // cell as well; for minLevel = -64 and maxLevel = 384, toCellY gives -6 and 26, so
            // minCellY = -7, maxCellY = 27 and cellCountY = 35.
            this.minCellY = this.toCellY(minLevel) - 1;
            int maxCellY = this.toCellY(minLevel + maxLevel) + 1;
            int cellCountY = maxCellY - this.minCellY + 1;
            this.minCellZ = this.toCellZ(chunkPos.getMinBlockZ()) - 1;
            int maxCellZ = this.toCellZ(chunkPos.getMaxBlockZ()) + 1;
            this.cellCountZ = maxCellZ - this.minCellZ + 1;
            // With 3 cells in x and z and 35 in height this is 315 slots, shared by both caches.
            int cellCount = this.cellCountX * cellCountY * this.cellCountZ;
            this.columnCache = new Aquifer.ColumnSample[cellCount];
            this.stateCache = new long[cellCount];
            // Marks every slot with the FILL_MARKER value before any sample point is drawn.
            Arrays.fill(this.stateCache, $N$NoiseAquifer$FILL_MARKER$ ^ 0xc65ad75465cb01fcL);
        }

        /**
         * Lays cells out with x varying fastest, then z, then height; with minimum cells (-1, -7,
         * -1) and counts of 3 in x and z, cell (0, 0, 0) maps to (7 * 3 + 1) * 3 + 1 = 67. A cell
         * outside the box lands in a wrong slot or past the array end.
         */
        private int cellIndex(int x, int y, int z) {
            int offsetX = x - this.minCellX;
            int offsetY = y - this.minCellY;
            int offsetZ = z - this.minCellZ;
            return (offsetY * this.cellCountZ + offsetZ) * this.cellCountX + offsetX;
        }

        @Nullable
        @Override
        public CachedBlockState getBlockState(int pBlockZ, int pBlockX, int y, double terrain_density_g, double total_density) {
            // The first argument is used as x and the second as height, matching the interface's
            // (x, y, z) order. At or below the MAX_BOUND_CHECK value this branch returns the plain
            // column block and clears updateFlag.
            if (terrain_density_g <= Double.longBitsToDouble($N$NoiseAquifer$MAX_BOUND_CHECK$ ^ 0xe97b375c4a15cc09L)) {
                this.updateFlag = false;
                return this.columnSource.getColumn(pBlockZ, pBlockX, y).blockAt(pBlockX);
            } else if (total_density <= 0.0D) {

                // Starts true but is replaced on both inner paths: cleared for lava, and
                // recomputed from the sample weights otherwise.
                boolean fluidUpdate = true;
                double pressure;

                CachedBlockState blockstate;
                // If the base column already has lava at this height, lava is kept with zero
                // pressure and no update, and the neighbour search is skipped; since total_density
                // <= 0 here, the final test always keeps it.
                if (this.columnSource.getColumn(pBlockZ, pBlockX, y).blockAt(pBlockX).isBlock(Blocks.lava)) {
                    blockstate = Blocks.lava.defaultBlockState();
                    pressure = (double) 0.0F;
                    fluidUpdate = false;
                } else {
                    // The offsets of -5, +1 and -5 shift the search window, which covers cells
                    // gridX..gridX+1, gridY-1..gridY+1 and gridZ..gridZ+1; for x = 20,
                    // floorDiv(15, 16) = 0 searches cells 0 and 1, while x = 4 gives floorDiv(-1,
                    // 16) = -1 and searches cells -1 and 0.
                    int gridX = Math.floorDiv(pBlockZ - 5, CELL_SIZE_X);
                    int gridY = Math.floorDiv(pBlockX + 1, CELL_SIZE_Y);
                    int gridZ = Math.floorDiv(y - 5, CELL_SIZE_Z);
                    // nearestDist, secondDist and thirdDist hold the three smallest squared distances seen so far, kept
                    // sorted so that nearestDist <= secondDist <= thirdDist, and nearestPos, secondPos and thirdPos hold the packed sample
                    // positions that match them. All three start at the INT_MASK_A value.
                    int nearestDist = (int) ($N$NoiseAquifer$INT_MASK_A$ ^ 0xe97b375c4a15cc09L);
                    int secondDist = (int) ($N$NoiseAquifer$INT_MASK_A$ ^ 0xe97b375c4a15cc09L);
                    int thirdDist = (int) ($N$NoiseAquifer$INT_MASK_A$ ^ 0xe97b375c4a15cc09L);
                    long nearestPos = 0L;
                    long secondPos = 0L;
                    long thirdPos = 0L;

                    // Visits 2 x 3 x 2 = 12 candidate cells, each of which must lie in the
                    // constructor's widened box.
                    for (int i2 = 0; i2 <= 1; ++i2) {
                        for (int j2 = -1; j2 <= 1; ++j2) {
                            for (int k2 = 0; k2 <= 1; ++k2) {
                                int cellX = gridX + i2;
                                int cellY = gridY + j2;
                                int cellZ = gridZ + k2;
                                int index = this.cellIndex(cellX, cellY, cellZ);
                                long cached = this.stateCache[index];
                                long samplePos;
                                // A drawn position is stored in its slot, so later queries on this
                                // instance reuse it rather than drawing from randomSource again.
                                if (cached != ($N$NoiseAquifer$EMPTY_MARKER$ ^ 0xe97b375c4a15cc09L)) {
                                    samplePos = cached;
                                } else {
                                    RandomSource random = this.randomSource.ofCoords(cellX, cellY, cellZ);
                                    samplePos = BlockPos.pack(
                                            cellX * CELL_SIZE_X + random.nextInt(SAMPLE_SIZE_X),
                                            cellY * CELL_SIZE_Y + random.nextInt(SAMPLE_SIZE_Y),
                                            cellZ * CELL_SIZE_Z + random.nextInt(SAMPLE_SIZE_Z));
                                    this.stateCache[index] = samplePos;
                                }

                                int dx = BlockPos.unpackX(samplePos) - pBlockZ;
                                int dy = BlockPos.unpackY(samplePos) - pBlockX;
                                int dz = BlockPos.unpackZ(samplePos) - y;
                                // Squared distance in whole blocks; only the ordering and the
                                // differences between the three smallest are used.
                                int distSq = dx * dx + dy * dy + dz * dz;
                                // Using >= means a later sample with an equal distance is placed
                                // ahead of the earlier one; visiting distances 5, 3, 8, 3 leaves
                                // 3, 3, 5, with the last 3 seen as nearest.
                                if (nearestDist >= distSq) {
                                    thirdPos = secondPos;
                                    secondPos = nearestPos;
                                    nearestPos = samplePos;
                                    thirdDist = secondDist;
                                    secondDist = nearestDist;
                                    nearestDist = distSq;
                                } else if (secondDist >= distSq) {
                                    thirdPos = secondPos;
                                    secondPos = samplePos;
                                    thirdDist = secondDist;
                                    secondDist = distSq;
                                } else if (thirdDist >= distSq) {
                                    thirdPos = samplePos;
                                    thirdDist = distSq;
                                }
                            }
                        }
                    }

                    // Each lookup goes through the per-cell column cache, so repeated queries near
                    // the same samples reuse their ColumnSample.
                    Aquifer.ColumnSample nearest = this.getColumn(nearestPos);
                    Aquifer.ColumnSample second = this.getColumn(secondPos);
                    Aquifer.ColumnSample third = this.getColumn(thirdPos);
                    // firstSecondWeight is 1 when the two nearest samples are equally far away and drops as the
                    // nearest one gets clearly closer.
                    double firstSecondWeight = NoiseAquifer.weight(nearestDist, secondDist);
                    double firstThirdWeight = NoiseAquifer.weight(nearestDist, thirdDist);
                    double secondThirdWeight = NoiseAquifer.weight(secondDist, thirdDist);
                    // Asks for a fluid update only when the two nearest samples are close enough
                    // in distance for their weight to reach SPACING_FACTOR.
                    fluidUpdate = firstSecondWeight >= $NoiseAquifer$SPACING_FACTOR$;
                    // Water in the nearest column above lava one block down in the base column
                    // gives pressure 1; with total_density = -0.5 the sum is 0.5 and null is
                    // returned, while -1.5 gives -0.5 and the water stays.
                    if (nearest.blockAt(pBlockX).isBlock(Blocks.water) && this.columnSource.getColumn(pBlockZ, pBlockX - 1, y).blockAt(pBlockX - 1).isBlock(Blocks.lava)) {
                        pressure = (double) 1.0F;
                    } else if (firstSecondWeight > Double.longBitsToDouble($N$NoiseAquifer$SPREAD_LIMIT$ ^ 0xe97b375c4a15cc09L)) {
                        // Shared by all three computePressure calls; computePressure reads barrier
                        // noise only when the stored value is NaN and stores what it read, so the
                        // noise is read at most once per query.
                        MutableDouble mutabledouble = new MutableDouble(Double.longBitsToDouble($N$NoiseAquifer$INITIAL_PRESSURE$ ^ 0xe97b375c4a15cc09L));
                        double firstSecondPressure = this.computePressure(pBlockZ, pBlockX, y, mutabledouble, nearest, second);
                        double firstThirdPressure = this.computePressure(pBlockZ, pBlockX, y, mutabledouble, nearest, third);
                        double secondThirdPressure = this.computePressure(pBlockZ, pBlockX, y, mutabledouble, second, third);
                        double clampedFirstSecond = Math.max((double) 0.0F, firstSecondWeight);
                        double clampedFirstThird = Math.max((double) 0.0F, firstThirdWeight);
                        double clampedSecondThird = Math.max((double) 0.0F, secondThirdWeight);
                        // The nearest pair is weighted by firstSecondWeight alone, while pairs involving the
                        // third sample also carry their own weight. The result is never negative.
                        double combined = Math.max((double) 0.0F, Double.longBitsToDouble($N$NoiseAquifer$WEIGHT_SCALE$ ^ 0xe97b375c4a15cc09L) * clampedFirstSecond * Math.max(firstSecondPressure, Math.max(firstThirdPressure * clampedFirstThird, secondThirdPressure * clampedSecondThird)));
                        pressure = combined;
                    } else {
                        pressure = (double) 0.0F;
                    }

                    // The nearest sample's column, read at this height, supplies the block
                    // whatever the pressure turned out to be.
                    blockstate = nearest.blockAt(pBlockX);
                }

                // Higher pressure removes the fluid: with total_density = -0.3, a pressure of 0.2
                // gives -0.1 and keeps the block, while 0.5 gives 0.2 and returns null.
                if (total_density + pressure <= 0.0D) {
                    this.updateFlag = fluidUpdate;
                    return blockstate;
                } else {
                    this.updateFlag = false;
                    return null;
                }
            } else {
                // Reached when total_density is positive; no block is supplied and no update is
                // requested.
                this.updateFlag = false;
                return null;
            }
        }

        /**
         * Returns what the most recent getBlockState call on this instance stored.
         */
        @Override
        public boolean needsFluidUpdate() {
            return this.updateFlag;
        }

        /**
         * Scores how strongly two sample columns resist sharing fluid at height v, with w and u as
         * the horizontal coordinates getBlockState passed in. A lava and water pair gives 1, equal
         * levels give 0, and otherwise the score depends on v's distance from the levels'
         * midpoint, with barrier noise added when that score lies in range.
         */
        private double computePressure(int w, int v, int u, MutableDouble mutableDouble, Aquifer.ColumnSample A, Aquifer.ColumnSample B) {

            CachedBlockState blockState0 = A.blockAt(v);
            CachedBlockState blockState1 = B.blockAt(v);

            // True unless one column holds lava and the other water at this height, in either
            // order; that pair skips the calculation and returns 1.
            if ((!blockState0.isBlock(Blocks.lava) || !blockState1.isBlock(Blocks.water)) && (!blockState0.isBlock(Blocks.water) || !blockState1.isBlock(Blocks.lava))) {

                // Equal levels give 0 at once, and the barrier noise is not read for them.
                int levelDiff = Math.abs(A.level - B.level);
                if (levelDiff == 0) {
                    return (double) 0.0F;
                }

                // midpoint is the sum of both levels scaled by the OFFSET_BIAS value, and
                // fromMidpoint measures v, shifted by the same value, from that midpoint.
                double midpoint = Double.longBitsToDouble($N$NoiseAquifer$OFFSET_BIAS$ ^ 0xcfa2bc86d2fded00L) * (double) (A.level + B.level);
                double fromMidpoint = (double) v + Double.longBitsToDouble($N$NoiseAquifer$OFFSET_BIAS$ ^ 0xcfa2bc86d2fded00L) - midpoint;
                double d4 = (double) levelDiff / Double.longBitsToDouble($N$NoiseAquifer$DISTANCE_LIMIT$ ^ 0xcfa2bc86d2fded00L);
                double pressure = 0.0D;
                double d6 = Double.longBitsToDouble($N$NoiseAquifer$POS_SCALE$ ^ 0xcfa2bc86d2fded00L);
                double d7 = Double.longBitsToDouble($N$NoiseAquifer$NEG_SCALE$ ^ 0xcfa2bc86d2fded00L);
                double d8 = Double.longBitsToDouble($N$NoiseAquifer$DELTA_BIAS$ ^ 0xcfa2bc86d2fded00L);
                double d9 = Double.longBitsToDouble($N$NoiseAquifer$SIDE_SCALE$ ^ 0xcfa2bc86d2fded00L);
                double d10 = Double.longBitsToDouble($N$NoiseAquifer$DELTA_BIAS$ ^ 0xcfa2bc86d2fded00L);
                // d11 grows as v nears the midpoint and as the level gap widens, since d4 scales
                // levelDiff by the DISTANCE_LIMIT value.
                double d11 = d4 - Math.abs(fromMidpoint);
                double d12;

                // A fromMidpoint of exactly 0 takes the lower branch. Above the midpoint d11 is
                // used as is, divided by the NEG_SCALE or POS_SCALE value; below it the DELTA_BIAS
                // value is added first, then divided by DELTA_BIAS or SIDE_SCALE, with the
                // positive case using the first of each pair.
                if (fromMidpoint > (double) 0.0F) {
                    d12 = 0.0D + d11;
                    if (d12 > (double) 0.0F) {
                        pressure = d12 / d7;
                    } else {
                        pressure = d12 / d6;
                    }
                } else {
                    d12 = d8 + d11;
                    if (d12 > (double) 0.0F) {
                        pressure = d12 / d10;
                    } else {
                        pressure = d12 / d9;
                    }
                }

                // The noise is added only when pressure lies between the MIN_DELTA and
                // DISTANCE_LIMIT values, both ends included; outside that band pressure is
                // returned alone.
                if (!(pressure < Double.longBitsToDouble($N$NoiseAquifer$MIN_DELTA$ ^ 0xcfa2bc86d2fded00L)) && !(pressure > Double.longBitsToDouble($N$NoiseAquifer$DISTANCE_LIMIT$ ^ 0xcfa2bc86d2fded00L))) {

                    double storedNoise = mutableDouble.getValue();
                    double noise;

                    // The first call that needs noise reads it with the height scaled by the
                    // OFFSET_BIAS value and caches it in the shared holder for the other calls of
                    // the same query.
                    if (Double.isNaN(storedNoise)) {

                        double d13 = Double.longBitsToDouble($N$NoiseAquifer$OFFSET_BIAS$ ^ 0xcfa2bc86d2fded00L);
                        noise = this.barrierNoise.getValue((double) w, (double) v * d13, (double) u);
                        mutableDouble.setValue(noise);
                    } else {
                        noise = storedNoise;
                    }

                    return pressure + noise;
                } else {
                    return pressure;
                }
            } else {
                return (double) 1.0F;
            }
        }

        /**
         * floorDiv rounds toward negative infinity, so block -1 falls in cell -1 and block -16 in
         * cell -1, not 0.
         */
        private int toCellX(int blockX) {
            return Math.floorDiv(blockX, CELL_SIZE_X);
        }

        private int toCellY(int blockY) {
            return Math.floorDiv(blockY, CELL_SIZE_Y);
        }

        private int toCellZ(int blockZ) {
            return Math.floorDiv(blockZ, CELL_SIZE_Z);
        }

        /**
         * Every sample point lies inside the cell it was drawn for, so converting it back to cells
         * finds that cell's slot; a point at (37, 14, 5) uses cell (2, 1, 0).
         */
        private Aquifer.ColumnSample getColumn(long samplePos) {
            int x = BlockPos.unpackX(samplePos);
            int y = BlockPos.unpackY(samplePos);
            int z = BlockPos.unpackZ(samplePos);
            int index = this.cellIndex(this.toCellX(x), this.toCellY(y), this.toCellZ(z));
            Aquifer.ColumnSample cached = this.columnCache[index];
            if (cached != null) {
                return cached;
            } else {
                Aquifer.ColumnSample column = this.getColumn(x, y, z);
                this.columnCache[index] = column;
                return column;
            }
        }

        @Override
        public Aquifer.ColumnSample getColumn(int blockX, int blockY, int blockZ) {
            Aquifer.ColumnSample base = this.columnSource.getColumn(blockX, blockY, blockZ);
            // Starts at the INITIAL_MIN_DISTANCE value and is lowered by each surface height
            // scanned.
            int minSurface = (int) ($N$NoiseAquifer$INITIAL_MIN_DISTANCE$ ^ 0xd0c7d42329d1e25cL);
            // Builds a window of 12 blocks above and below the queried height, which is tested
            // against each column's surface + 8.
            int upperY = blockY + 12;
            int lowerY = blockY - 12;
            boolean ownSurfaceOpen = false;

            for (int[] offset : NoiseAquifer.$NoiseAquifer$SURFACE_SAMPLING_OFFSETS_IN_CHUNKS$) {
                // The chunk offsets are converted to block units and added to the queried
                // position.
                int sampleX = blockX + SectionPos.sectionToBlockCoord(offset[0]);
                int sampleZ = blockZ + SectionPos.sectionToBlockCoord(offset[1]);
                int surface = this.world.getHeight(sampleX, sampleZ);
                int checkY = surface + 8;
                boolean isOwnColumn = offset[0] == 0 && offset[1] == 0;
                // Well above its own surface the position keeps the base sample; with surface 64,
                // checkY is 72, and blockY = 90 gives lowerY = 78 > 72.
                if (isOwnColumn && lowerY > checkY) {
                    return base;
                }

                // True when the column's surface + 8 lies below the top of the window; surface 64
                // and blockY = 61 give 73 > 72.
                boolean lowEnough = upperY > checkY;
                if (lowEnough || isOwnColumn) {
                    Aquifer.ColumnSample neighbour = this.columnSource.getColumn(sampleX, checkY, sampleZ);
                    // An open, lowEnough column returns its own sample at once, so the first such
                    // column in list order wins. ownSurfaceOpen stays set afterwards only when the
                    // own column was open but not lowEnough.
                    if (!neighbour.blockAt(checkY).isSolid()) {
                        if (isOwnColumn) {
                            ownSurfaceOpen = true;
                        }

                        if (lowEnough) {
                            return neighbour;
                        }
                    }
                }

                // minSurface ends as the lowest surface height among the offsets scanned. It is used for
                // depth and as a cap on the flooded level.
                minSurface = Math.min(minSurface, surface);
            }

            // This is the depth below the lowest nearby surface plus 8. For example, with minSurface = 60
            // and blockY = 40, depth = 28.
            int depth = minSurface + 8 - blockY;
            int f4 = 64;
            // surfaceFactor is 0 unless the column's own surface was open at its height.
            double surfaceFactor = ownSurfaceOpen
                    ? MathHelper.clampedMap(depth, 0.0D, (Double.longBitsToDouble($N$NoiseAquifer$WEIGHT_CUTOFF$ ^ 0xd0c7d42329d1e25cL)), 1.0D, 0.0D)
                    : 0.0D;
            // Fluid noise with height scaled by the SAMPLE_SCALE_Y value, clamped between the
            // LOW_LIMIT value and 1.
            double d2 = Double.longBitsToDouble($N$NoiseAquifer$SAMPLE_SCALE_Y$ ^ 0xd0c7d42329d1e25cL);
            double fluid = MathHelper.clamp(
                    this.fluidNoise.getValue((double) blockX, (double) blockY * d2, (double) blockZ),
                    Double.longBitsToDouble($N$NoiseAquifer$LOW_LIMIT$ ^ 0xd0c7d42329d1e25cL),
                    1.0D);
            // MathHelper.map is given surfaceFactor with the range 1 to 0 and the BAND_LOW and
            // BAND_HIGH values; noise above the result keeps the base sample unchanged.
            if (fluid > MathHelper.map(
                    surfaceFactor,
                    1.0D,
                    0.0D,
                    Double.longBitsToDouble($N$NoiseAquifer$BAND_LOW$ ^ 0xd0c7d42329d1e25cL),
                    Double.longBitsToDouble($N$NoiseAquifer$BAND_HIGH$ ^ 0xd0c7d42329d1e25cL))) {
                return base;
            } else if (fluid <= MathHelper.map(
                    surfaceFactor,
                    1.0D,
                    0.0D,
                    Double.longBitsToDouble($N$NoiseAquifer$BAND_LOW_ALT$ ^ 0xd0c7d42329d1e25cL),
                    Double.longBitsToDouble($N$NoiseAquifer$BAND_HIGH_ALT$ ^ 0xd0c7d42329d1e25cL))) {
                // Noise at or below the alternative band gives a sample at Biome.seaLevel that
                // keeps the base block.
                return new Aquifer.ColumnSample(Biome.seaLevel, base.block);
            } else {
                // Between the two bands the flooded level comes from a grid of 16 x 40 x 16
                // blocks.
                int flood_gridX = Math.floorDiv(blockX, 16);
                int flood_gridY = Math.floorDiv(blockY, 40);
                int flood_gridZ = Math.floorDiv(blockZ, 16);

                // The centre height of the 40-block band holding blockY; blockY = -30 gives
                // floorDiv(-30, 40) = -1 and a centre of -40 + 20 = -20.
                int flood_gridX_to_blockX = flood_gridY * 40 + 20;
                int flood_gridY_to_blockY = LEVEL_OFFSET;

                // Erosion noise is read at grid coordinates, with the grid height divided by the
                // DIVISOR_Y value, so all blocks in one grid cell share it.
                double erosion = erosionNoise.getValue(
                        (double) flood_gridX,
                        (double) flood_gridY / Double.longBitsToDouble($N$NoiseAquifer$DIVISOR_Y$ ^ 0xd0c7d42329d1e25cL),
                        (double) flood_gridZ);
                double erosionOffset = erosion * Double.longBitsToDouble($N$NoiseAquifer$OFFSET_Y$ ^ 0xd0c7d42329d1e25cL);
                // The level is the band centre plus the scaled erosion offset, passed to
                // MathHelper.quantize with LEVEL_OFFSET as the step.
                int level = flood_gridX_to_blockX + MathHelper.quantize(erosionOffset, flood_gridY_to_blockY);
                // The returned level is capped by the lowest surface, but pickState is given the
                // uncapped level.
                int cappedLevel = Math.min(minSurface, level);
                CachedBlockState blockstate = this.pickState(blockX, blockY, blockZ, base, level);
                return new Aquifer.ColumnSample(cappedLevel, blockstate);
            }
        }

        /**
         * Picks the block for a flooded column: lava when the level is low enough and the flood
         * noise is strong, otherwise the base sample's block.
         */
        private CachedBlockState pickState(int pBlockX, int pBlockY, int pBlockZ, Aquifer.ColumnSample sample, int level) {
            // Only levels at or below -10 can become lava. The flood noise is read on a 64 x 40 x
            // 64 grid, so every block in one grid cell gets the same decision; for example, x from
            // 0 to 63 all share gridX = 0.
            if (level <= -10) {
                int gridX = Math.floorDiv(pBlockX, 64);
                int gridY = Math.floorDiv(pBlockY, 40);
                int gridZ = Math.floorDiv(pBlockZ, 64);
                // Flood noise is read at whole grid coordinates, not block coordinates.
                double flood = this.floodNoise.getValue((double) gridX, (double) gridY, (double) gridZ);
                // Only the magnitude is tested, so strongly negative noise turns to lava just as
                // strongly positive noise does.
                if (Math.abs(flood) > Double.longBitsToDouble($N$NoiseAquifer$CUTOFF_TERRAIN$ ^ 0x45fcae657a539e8cL)) {
                    return Blocks.lava.defaultBlockState();
                }
            }

            // Any level above -10, or weak flood noise, keeps the base sample's block.
            return sample.block;
        }

    }
}
