package app.core;

import java.util.Arrays;

import javax.annotation.Nullable;

import org.apache.commons.lang3.mutable.MutableDouble;

public interface Aquifer {
    @Nullable
    CachedBlockState getBlockState(int x, int y, int z, double terrain_density_g, double total_density);

    /**
     * For NoiseAquifer this reports the flag set by the most recent getBlockState call, so read it
     * right after that call.
     */
    boolean needsFluidUpdate();

    /**
     * pMinGridX and pMinGridZ are passed positionally as the constructor's minLevel and maxLevel.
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
     * Any position with positive total_density yields null, and this aquifer never asks for a
     * fluid update.
     */
    static Aquifer createFromColumns(Aquifer.ColumnSource pSource) {
        return new Aquifer() {
            @Nullable
            @Override
            public CachedBlockState getBlockState(int pX, int pY, int pZ, double terrain_density_g, double total_density) {
                if (total_density > 0) {
                    return null;
                } else {
                    return pSource.getColumn(pX, pY, pZ).blockAt(pY);
                }
            }

            @Override
            public boolean needsFluidUpdate() {
                return false;
            }
        };
    }

    public interface ColumnSource {
        Aquifer.ColumnSample getColumn(int pBlockX, int pBlockY, int pBlockZ);
    }

    /**
     * The block fills every height strictly below level and air starts at level. For example, with
     * level 63, height 62 gets the block and 63 gets air.
     */
    public static final class ColumnSample {
        public final int level;
        public final CachedBlockState block;

        public ColumnSample(int pLevel, CachedBlockState pBlock) {
            this.level = pLevel;
            this.block = pBlock;
        }

        /**
         * The argument is compared with level, so callers pass a height.
         */
        public CachedBlockState blockAt(int pBlockZ) {
            return pBlockZ < this.level ? this.block : Blocks.air.defaultBlockState();
        }
    }

    public static class NoiseAquifer implements Aquifer, Aquifer.ColumnSource {

        private static final double $NoiseAquifer$SPACING_FACTOR$;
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
         * Sample offsets stay below the cell sizes, so for example cell x 2 gives block x 32 to
         * 41.
         */
        private static final int SAMPLE_SIZE_X = 10;
        private static final int SAMPLE_SIZE_Y = 9;
        private static final int SAMPLE_SIZE_Z = 10;

        private static final int LEVEL_STEP = 6;
        private static final int LEVEL_OFFSET = 3;

        private static final int CELL_STEP = 6;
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

            $NoiseAquifer$SPACING_FACTOR$ = weight(MathHelper.spacingFor(10), MathHelper.spacingFor(12));

            // These are chunk offsets, turned into blocks by sectionToBlockCoord. Order matters:
            // the earliest qualifying neighbour is returned, and the minimum height only covers
            // entries reached before a return.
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
        private final Aquifer.ColumnSample[] columnCache;
        private final long[] stateCache;
        private final Aquifer.ColumnSource columnSource;
        private boolean updateFlag;

        private final int minCellX;
        private final int minCellY;
        private final int minCellZ;
        private final int cellCountX;
        private final int cellCountZ;

        /**
         * The callers pass squared distances. Equal arguments give 1.0, and the result falls
         * linearly as they diverge and can go negative, which is why the pressure code clamps it
         * with Math.max(0, ...).
         */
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
            // check. For example, if both region x values fall in cell 0, minCellX = -1, i = 1 and
            // cellCountX = 3.
            this.minCellX = this.toCellX(chunkPos.getMinBlockX()) - 1;
            this.columnSource = surfaceSampler;
            int i = this.toCellX(chunkPos.getMaxBlockX()) + 1;
            this.cellCountX = i - this.minCellX + 1;
            this.minCellY = this.toCellY(minLevel) - 1;
            // The top is taken as minLevel + maxLevel, so maxLevel acts as a height span.
            int j = this.toCellY(minLevel + maxLevel) + 1;
            int k = j - this.minCellY + 1;
            this.minCellZ = this.toCellZ(chunkPos.getMinBlockZ()) - 1;
            int l = this.toCellZ(chunkPos.getMaxBlockZ()) + 1;
            this.cellCountZ = l - this.minCellZ + 1;
            int i1 = this.cellCountX * k * this.cellCountZ;
            this.columnCache = new Aquifer.ColumnSample[i1];
            this.stateCache = new long[i1];
            // Every cell starts with the FILL_MARKER value. The two caches share the index space
            // of cellIndex.
            Arrays.fill(this.stateCache, $N$NoiseAquifer$FILL_MARKER$ ^ 0xc65ad75465cb01fcL);
        }

        /**
         * The layout is height-major, then z, with x varying fastest. For example, a step of one
         * in x moves the index by 1, and a step in z moves it by cellCountX.
         */
        private int cellIndex(int x, int y, int z) {
            int i = x - this.minCellX;
            int j = y - this.minCellY;
            int k = z - this.minCellZ;
            return (j * this.cellCountZ + k) * this.cellCountX + i;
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

                boolean flag = true;
                double pressure;

                CachedBlockState blockstate;
                // Lava in the base column wins outright, with zero pressure and no fluid update.
                if (this.columnSource.getColumn(pBlockZ, pBlockX, y).blockAt(pBlockX).isBlock(Blocks.lava)) {
                    blockstate = Blocks.lava.defaultBlockState();
                    pressure = (double) 0.0F;
                    flag = false;
                } else {
                    int gridX = Math.floorDiv(pBlockZ - 5, CELL_SIZE_X);
                    int i = Math.floorDiv(pBlockX + 1, CELL_SIZE_Y);
                    int j = Math.floorDiv(y - 5, CELL_SIZE_Z);
                    // k, l and i1 hold the three smallest squared distances seen so far, kept
                    // sorted so that k <= l <= i1, and j1, k1 and l1 hold the packed sample
                    // positions that match them. All three start at the INT_MASK_A value.
                    int k = (int) ($N$NoiseAquifer$INT_MASK_A$ ^ 0xe97b375c4a15cc09L);
                    int l = (int) ($N$NoiseAquifer$INT_MASK_A$ ^ 0xe97b375c4a15cc09L);
                    int i1 = (int) ($N$NoiseAquifer$INT_MASK_A$ ^ 0xe97b375c4a15cc09L);
                    long j1 = 0L;
                    long k1 = 0L;
                    long l1 = 0L;

                    // The search covers 2 x 3 x 2 = 12 neighbouring cells.
                    for (int i2 = 0; i2 <= 1; ++i2) {
                        for (int j2 = -1; j2 <= 1; ++j2) {
                            for (int k2 = 0; k2 <= 1; ++k2) {
                                int l2 = gridX + i2;
                                int i3 = i + j2;
                                int j3 = j + k2;
                                int k3 = this.cellIndex(l2, i3, j3);
                                long l3 = this.stateCache[k3];
                                long i4;
                                // A cell is drawn only while its entry still equals the
                                // EMPTY_MARKER value. After that, the packed position is reused
                                // for every block in this instance.
                                if (l3 != ($N$NoiseAquifer$EMPTY_MARKER$ ^ 0xe97b375c4a15cc09L)) {
                                    i4 = l3;
                                } else {
                                    // For example, cell (2, -1, 0) with draws 3, 4 and 5 gives the
                                    // sample position (35, -8, 5).
                                    RandomSource random = this.randomSource.ofCoords(l2, i3, j3);
                                    i4 = BlockPos.pack(
                                            l2 * CELL_SIZE_X + random.nextInt(SAMPLE_SIZE_X),
                                            i3 * CELL_SIZE_Y + random.nextInt(SAMPLE_SIZE_Y),
                                            j3 * CELL_SIZE_Z + random.nextInt(SAMPLE_SIZE_Z));
                                    this.stateCache[k3] = i4;
                                }

                                int j4 = BlockPos.unpackX(i4) - pBlockZ;
                                int k4 = BlockPos.unpackY(i4) - pBlockX;
                                int l4 = BlockPos.unpackZ(i4) - y;
                                // This is the squared distance in blocks; for example, offsets (3,
                                // 4, 0) give 25.
                                int i5 = j4 * j4 + k4 * k4 + l4 * l4;
                                // The >= comparisons mean that a later candidate at the same
                                // distance moves the earlier one down a slot. When candidates tie,
                                // the visit order of the loops decides which one counts as
                                // nearest.
                                if (k >= i5) {
                                    l1 = k1;
                                    k1 = j1;
                                    j1 = i4;
                                    i1 = l;
                                    l = k;
                                    k = i5;
                                } else if (l >= i5) {
                                    l1 = k1;
                                    k1 = i4;
                                    i1 = l;
                                    l = i5;
                                } else if (i1 >= i5) {
                                    l1 = i4;
                                    i1 = i5;
                                }
                            }
                        }
                    }

                    Aquifer.ColumnSample aquifer$columnsample = this.getColumn(j1);
                    Aquifer.ColumnSample aquifer$columnsample1 = this.getColumn(k1);
                    Aquifer.ColumnSample aquifer$columnsample3 = this.getColumn(l1);
                    // d0 is 1 when the two nearest samples are equally far away and drops as the
                    // nearest one gets clearly closer.
                    double d0 = NoiseAquifer.weight(k, l);
                    double d1 = NoiseAquifer.weight(k, i1);
                    double d2 = NoiseAquifer.weight(l, i1);
                    // A fluid update is requested only near the boundary between the two nearest
                    // samples.
                    flag = d0 >= $NoiseAquifer$SPACING_FACTOR$;
                    // Water from the nearest sample that sits directly on lava in the base column
                    // gets full pressure.
                    if (aquifer$columnsample.blockAt(pBlockX).isBlock(Blocks.water) && this.columnSource.getColumn(pBlockZ, pBlockX - 1, y).blockAt(pBlockX - 1).isBlock(Blocks.lava)) {
                        pressure = (double) 1.0F;
                    } else if (d0 > Double.longBitsToDouble($N$NoiseAquifer$SPREAD_LIMIT$ ^ 0xe97b375c4a15cc09L)) {
                        // One MutableDouble is shared by the three pair calls, so the barrier
                        // noise is sampled at most once per block.
                        MutableDouble mutabledouble = new MutableDouble(Double.longBitsToDouble($N$NoiseAquifer$INITIAL_PRESSURE$ ^ 0xe97b375c4a15cc09L));
                        double d3 = this.computePressure(pBlockZ, pBlockX, y, mutabledouble, aquifer$columnsample, aquifer$columnsample1);
                        double d4 = this.computePressure(pBlockZ, pBlockX, y, mutabledouble, aquifer$columnsample, aquifer$columnsample3);
                        double d5 = this.computePressure(pBlockZ, pBlockX, y, mutabledouble, aquifer$columnsample1, aquifer$columnsample3);
                        double d6 = Math.max((double) 0.0F, d0);
                        double d7 = Math.max((double) 0.0F, d1);
                        double d8 = Math.max((double) 0.0F, d2);
                        // The nearest pair is weighted by d0 alone, while pairs involving the
                        // third sample also carry their own weight. The result is never negative.
                        double d9 = Math.max((double) 0.0F, Double.longBitsToDouble($N$NoiseAquifer$WEIGHT_SCALE$ ^ 0xe97b375c4a15cc09L) * d6 * Math.max(d3, Math.max(d4 * d7, d5 * d8)));
                        pressure = d9;
                    } else {
                        pressure = (double) 0.0F;
                    }

                    // The block always comes from the nearest sample, whatever the pressure.
                    blockstate = aquifer$columnsample.blockAt(pBlockX);
                }

                // Positive pressure can turn a fluid result back into no block. updateFlag is true
                // only when a block is actually returned.
                if (total_density + pressure <= 0.0D) {
                    this.updateFlag = flag;
                    return blockstate;
                } else {
                    this.updateFlag = false;
                    return null;
                }
            } else {
                this.updateFlag = false;
                return null;
            }
        }

        @Override
        public boolean needsFluidUpdate() {
            return this.updateFlag;
        }

        /**
         * The result is 1.0 when one column is lava and the other water at height v. Equal levels
         * give 0. Otherwise the result depends on v's side of the scaled midpoint, plus barrier
         * noise only within the MIN_DELTA to DISTANCE_LIMIT range.
         */
        private double computePressure(int w, int v, int u, MutableDouble mutableDouble, Aquifer.ColumnSample A, Aquifer.ColumnSample B) {

            CachedBlockState blockState0 = A.blockAt(v);
            CachedBlockState blockState1 = B.blockAt(v);

            if ((!blockState0.isBlock(Blocks.lava) || !blockState1.isBlock(Blocks.water)) && (!blockState0.isBlock(Blocks.water) || !blockState1.isBlock(Blocks.lava))) {

                int d1 = Math.abs(A.level - B.level);
                if (d1 == 0) {
                    return (double) 0.0F;
                }

                double d2 = Double.longBitsToDouble($N$NoiseAquifer$OFFSET_BIAS$ ^ 0xcfa2bc86d2fded00L) * (double) (A.level + B.level);
                double d3 = (double) v + Double.longBitsToDouble($N$NoiseAquifer$OFFSET_BIAS$ ^ 0xcfa2bc86d2fded00L) - d2;
                double d4 = (double) d1 / Double.longBitsToDouble($N$NoiseAquifer$DISTANCE_LIMIT$ ^ 0xcfa2bc86d2fded00L);
                double d5 = 0.0D;
                double d6 = Double.longBitsToDouble($N$NoiseAquifer$POS_SCALE$ ^ 0xcfa2bc86d2fded00L);
                double d7 = Double.longBitsToDouble($N$NoiseAquifer$NEG_SCALE$ ^ 0xcfa2bc86d2fded00L);
                double d8 = Double.longBitsToDouble($N$NoiseAquifer$DELTA_BIAS$ ^ 0xcfa2bc86d2fded00L);
                double d9 = Double.longBitsToDouble($N$NoiseAquifer$SIDE_SCALE$ ^ 0xcfa2bc86d2fded00L);
                double d10 = Double.longBitsToDouble($N$NoiseAquifer$DELTA_BIAS$ ^ 0xcfa2bc86d2fded00L);
                double d11 = d4 - Math.abs(d3);
                double d12;

                // Positions above the scaled midpoint use one pair of scales, and positions at or
                // below it use the other.
                if (d3 > (double) 0.0F) {
                    d12 = 0.0D + d11;
                    if (d12 > (double) 0.0F) {
                        d5 = d12 / d7;
                    } else {
                        d5 = d12 / d6;
                    }
                } else {
                    d12 = d8 + d11;
                    if (d12 > (double) 0.0F) {
                        d5 = d12 / d10;
                    } else {
                        d5 = d12 / d9;
                    }
                }

                if (!(d5 < Double.longBitsToDouble($N$NoiseAquifer$MIN_DELTA$ ^ 0xcfa2bc86d2fded00L)) && !(d5 > Double.longBitsToDouble($N$NoiseAquifer$DISTANCE_LIMIT$ ^ 0xcfa2bc86d2fded00L))) {

                    double f2 = mutableDouble.getValue();
                    double f3;

                    // A NaN here means the barrier noise has not been sampled for this block yet.
                    // The first sample is stored so that the other computePressure calls for the
                    // same block reuse it.
                    if (Double.isNaN(f2)) {

                        double d13 = Double.longBitsToDouble($N$NoiseAquifer$OFFSET_BIAS$ ^ 0xcfa2bc86d2fded00L);
                        f3 = this.barrierNoise.getValue((double) w, (double) v * d13, (double) u);
                        mutableDouble.setValue(f3);
                    } else {
                        f3 = f2;
                    }

                    return d5 + f3;
                } else {
                    return d5;
                }
            } else {
                return (double) 1.0F;
            }
        }

        private int toCellX(int blockX) {
            return Math.floorDiv(blockX, CELL_SIZE_X);
        }

        /**
         * floorDiv rounds toward negative infinity, so toCellY(-1) = -1, toCellY(11) = 0 and
         * toCellY(12) = 1.
         */
        private int toCellY(int blockY) {
            return Math.floorDiv(blockY, CELL_SIZE_Y);
        }

        private int toCellZ(int blockZ) {
            return Math.floorDiv(blockZ, CELL_SIZE_Z);
        }

        /**
         * The cache is keyed by the cell that contains the sample position. Sample offsets stay
         * below the cell size (0..9 of 16 and 0..8 of 12), so a sample always maps back to the
         * cell that produced it.
         */
        private Aquifer.ColumnSample getColumn(long samplePos) {
            int x = BlockPos.unpackX(samplePos);
            int y = BlockPos.unpackY(samplePos);
            int z = BlockPos.unpackZ(samplePos);
            int i1 = this.cellIndex(this.toCellX(x), this.toCellY(y), this.toCellZ(z));
            Aquifer.ColumnSample aquifer$columnsample = this.columnCache[i1];
            if (aquifer$columnsample != null) {
                return aquifer$columnsample;
            } else {
                Aquifer.ColumnSample aquifer$columnsample1 = this.getColumn(x, y, z);
                this.columnCache[i1] = aquifer$columnsample1;
                return aquifer$columnsample1;
            }
        }

        @Override
        public Aquifer.ColumnSample getColumn(int blockX, int blockY, int blockZ) {
            Aquifer.ColumnSample aquifer$columnsample = this.columnSource.getColumn(blockX, blockY, blockZ);
            int i = (int) ($N$NoiseAquifer$INITIAL_MIN_DISTANCE$ ^ 0xd0c7d42329d1e25cL);
            int j = blockY + 12;
            int k = blockY - 12;
            boolean flag = false;

            for (int[] offset : NoiseAquifer.$NoiseAquifer$SURFACE_SAMPLING_OFFSETS_IN_CHUNKS$) {
                int l = blockX + SectionPos.sectionToBlockCoord(offset[0]);
                int i1 = blockZ + SectionPos.sectionToBlockCoord(offset[1]);
                int j1 = this.world.getHeight(l, i1);
                int k1 = j1 + 8;
                boolean flag1 = offset[0] == 0 && offset[1] == 0;
                // (0,0) is the column itself. If its surface plus 8 lies below blockY - 12, the
                // block is well above the surface and the base sample is returned without further
                // checks.
                if (flag1 && k > k1) {
                    return aquifer$columnsample;
                }

                // A neighbour whose surface plus 8 lies below blockY + 12 and is open at that
                // height takes over. Its column, sampled at that height, is returned as soon as it
                // is reached.
                boolean flag2 = j > k1;
                if (flag2 || flag1) {
                    Aquifer.ColumnSample aquifer$columnsample1 = this.columnSource.getColumn(l, k1, i1);
                    if (!aquifer$columnsample1.blockAt(k1).isSolid()) {
                        if (flag1) {
                            flag = true;
                        }

                        if (flag2) {
                            return aquifer$columnsample1;
                        }
                    }
                }

                // i ends as the lowest surface height among the offsets scanned. It is used for
                // depth and as a cap on the flooded level.
                i = Math.min(i, j1);
            }

            // This is the depth below the lowest nearby surface plus 8. For example, with i = 60
            // and blockY = 40, f3 = 28.
            int f3 = i + 8 - blockY;
            int f4 = 64;
            // f5 is 0 unless the column's own surface was open at its height.
            double f5 = flag
                    ? MathHelper.clampedMap(f3, 0.0D, (Double.longBitsToDouble($N$NoiseAquifer$WEIGHT_CUTOFF$ ^ 0xd0c7d42329d1e25cL)), 1.0D, 0.0D)
                    : 0.0D;
            double d2 = Double.longBitsToDouble($N$NoiseAquifer$SAMPLE_SCALE_Y$ ^ 0xd0c7d42329d1e25cL);
            double d3 = MathHelper.clamp(
                    this.fluidNoise.getValue((double) blockX, (double) blockY * d2, (double) blockZ),
                    Double.longBitsToDouble($N$NoiseAquifer$LOW_LIMIT$ ^ 0xd0c7d42329d1e25cL),
                    1.0D);
            // Noise above the upper band keeps the base column. Noise at or below the lower band
            // gives a sea-level column with the base block. Anything in between gets a flooded
            // level.
            if (d3 > MathHelper.map(
                    f5,
                    1.0D,
                    0.0D,
                    Double.longBitsToDouble($N$NoiseAquifer$BAND_LOW$ ^ 0xd0c7d42329d1e25cL),
                    Double.longBitsToDouble($N$NoiseAquifer$BAND_HIGH$ ^ 0xd0c7d42329d1e25cL))) {
                return aquifer$columnsample;
            } else if (d3 <= MathHelper.map(
                    f5,
                    1.0D,
                    0.0D,
                    Double.longBitsToDouble($N$NoiseAquifer$BAND_LOW_ALT$ ^ 0xd0c7d42329d1e25cL),
                    Double.longBitsToDouble($N$NoiseAquifer$BAND_HIGH_ALT$ ^ 0xd0c7d42329d1e25cL))) {
                return new Aquifer.ColumnSample(Biome.seaLevel, aquifer$columnsample.block);
            } else {
                int flood_gridX = Math.floorDiv(blockX, 16);
                int flood_gridY = Math.floorDiv(blockY, 40);
                int flood_gridZ = Math.floorDiv(blockZ, 16);

                // For example, blockY = -50 gives flood_gridY = -2 and a base of -2 * 40 + 20 =
                // -60, before the quantized erosion offset is added.
                int flood_gridX_to_blockX = flood_gridY * 40 + 20;
                int flood_gridY_to_blockY = LEVEL_OFFSET;

                double erosion = erosionNoise.getValue(
                        (double) flood_gridX,
                        (double) flood_gridY / Double.longBitsToDouble($N$NoiseAquifer$DIVISOR_Y$ ^ 0xd0c7d42329d1e25cL),
                        (double) flood_gridZ);
                double i2 = erosion * Double.longBitsToDouble($N$NoiseAquifer$OFFSET_Y$ ^ 0xd0c7d42329d1e25cL);
                int j2 = flood_gridX_to_blockX + MathHelper.quantize(i2, flood_gridY_to_blockY);
                // The returned level is capped by the lowest surface, but pickState is given the
                // uncapped j2.
                int k2 = Math.min(i, j2);
                CachedBlockState blockstate = this.pickState(blockX, blockY, blockZ, aquifer$columnsample, j2);
                return new Aquifer.ColumnSample(k2, blockstate);
            }
        }

        private CachedBlockState pickState(int pBlockX, int pBlockY, int pBlockZ, Aquifer.ColumnSample sample, int level) {
            // Only levels at or below -10 can become lava. The flood noise is read on a 64 x 40 x
            // 64 grid, so every block in one grid cell gets the same decision; for example, x from
            // 0 to 63 all share i = 0.
            if (level <= -10) {
                int i = Math.floorDiv(pBlockX, 64);
                int j = Math.floorDiv(pBlockY, 40);
                int k = Math.floorDiv(pBlockZ, 64);
                double d0 = this.floodNoise.getValue((double) i, (double) j, (double) k);
                if (Math.abs(d0) > Double.longBitsToDouble($N$NoiseAquifer$CUTOFF_TERRAIN$ ^ 0x45fcae657a539e8cL)) {
                    return Blocks.lava.defaultBlockState();
                }
            }

            return sample.block;
        }

    }
}
