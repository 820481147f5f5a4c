/*
 * Post-processes each generated chunk one column at a time over its 16×16 columns. For each column
 * it samples the biome, may raise pillars of the default block in eroded badlands, then walks the
 * column downward. During that walk it tracks depth below air and the height of the nearest fluid
 * surface, and lets surface rules replace cells that hold the default block. Frozen-ocean columns
 * then get an extra pass that fills air and some water cells around sea level. Every noise field
 * and per-position random source comes from one positional factory forked from the seed, so a
 * given seed reproduces the same output. Tuning numbers sit in static XOR-encoded longs that are
 * decoded in the static initializer and decoded again, with a per-use key, where they are read.
 */
package app.core;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Both lazily filled caches use ConcurrentHashMap.computeIfAbsent, so concurrent requests for the
 * same key see a single stored value.
 */
public class BadlandsSurfaceBuilder {

    /**
     * Assigned in the static initializer from Blocks default states; check there for the block
     * each field actually holds.
     */
    private static final CachedBlockState ORANGE_TERRACOTTA;
    private static final CachedBlockState YELLOW_TERRACOTTA;
    private static final CachedBlockState TERRACOTTA;
    private static final CachedBlockState BROWN_TERRACOTTA;
    private static final CachedBlockState WHITE_TERRACOTTA;
    private static final CachedBlockState LIGHT_GRAY_TERRACOTTA;
    private static final CachedBlockState RED_SAND;
    private static final CachedBlockState COARSE_DIRT;
    private static final CachedBlockState GOLD_BLOCK;
    /**
     * Cells equal to this exact instance (compared with ==) are the only ones offered to surface
     * rules, and pillars are built from it.
     */
    private final CachedBlockState defaultBlock;
    private final int seaLevel;
    /**
     * 192 entries from generateBands, read only through getBand with wraparound indexing.
     */
    private final CachedBlockState[] bands;
    /**
     * Shifts the band index per x/z in getBand, so stripes are not perfectly horizontal.
     */
    private final NormalNoise layerNoise;
    private final NormalNoise pillarBaseNoise;
    private final NormalNoise pillarRoofNoise;
    private final NormalNoise pillarWidthNoise;
    private final NormalNoise ceilingNoise;
    private final NormalNoise ceilingRoofNoise;
    private final NormalNoise ceilingThicknessNoise;
    /**
     * Kept so getNoise can build noises on demand with the same registry as the constructor.
     */
    private final Registries<NormalNoise.NormalNoiseParams> noiseRegistry;
    private final Map<ResourceKey<NormalNoise.NormalNoiseParams>, NormalNoise> biomeNoiseCache = new ConcurrentHashMap<>();
    private final Map<ResourceLocation, ComponentFactory> chunkSourceCache = new ConcurrentHashMap<>();
    /**
     * Root of all randomness here; per-column sources come from at(x, 0, z), so results depend on
     * position, not call order.
     */
    private final ComponentFactory positionalRandom;
    private final NormalNoise surfaceNoise;
    private final NormalNoise pillarNoise;
    /**
     * Decoded tuning bits; readers XOR them with a second key, then either cast to int or pass to
     * Double.longBitsToDouble. Being public static volatile, any write changes generation for
     * every instance.
     */
    public static volatile long unsetDepth;
    public static volatile long unsetHeight;
    public static volatile long surfaceScale;
    public static volatile long offsetA;
    public static volatile long offsetB;
    public static volatile long bandSpacing;
    public static volatile long pillarBaseScale;
    public static volatile long pillarWidth;
    public static volatile long pillarHeightScale;
    public static volatile long roofScale;
    public static volatile long roofFrequency;
    public static volatile long thresholdA;
    public static volatile long thresholdB;
    public static volatile long thresholdC;
    public static volatile long thresholdD;
    public static volatile long bandScale;
    public static volatile long bandScaleA;
    public static volatile long bandScaleB;
    public static volatile long bandOffset;
    public static volatile long ceilingScale;
    public static volatile long ceilingFrequency;
    public static volatile long ceilingWidth;
    public static volatile long ceilingHeightScale;
    public static volatile long ceilingOffset;
    public static volatile long gradientLimit;
    public static volatile long gradientBase;
    public static volatile long gradientNoise;
    public static volatile long gradientRandom;
    public static volatile long bandSegmentScale;
    /**
     * Encoded inputs consumed by the static initializer; the generation methods here read the
     * decoded fields instead.
     */
    public static volatile long bandSegmentScaleEncoded;
    public static volatile long gradientRandomEncoded;
    public static volatile long gradientNoiseEncoded;
    public static volatile long gradientBaseEncoded;
    public static volatile long gradientLimitEncoded;
    public static volatile long ceilingOffsetEncoded;
    public static volatile long ceilingHeightScaleEncoded;
    public static volatile long ceilingWidthEncoded;
    public static volatile long ceilingFrequencyEncoded;
    public static volatile long ceilingScaleEncoded;
    public static volatile long bandOffsetEncoded;
    public static volatile long bandScaleBEncoded;
    public static volatile long bandScaleAEncoded;
    public static volatile long bandScaleEncoded;
    public static volatile long thresholdDEncoded;
    public static volatile long thresholdCEncoded;
    public static volatile long thresholdBEncoded;
    public static volatile long thresholdAEncoded;
    public static volatile long roofFrequencyEncoded;
    public static volatile long roofScaleEncoded;
    public static volatile long pillarHeightScaleEncoded;
    public static volatile long pillarWidthEncoded;
    public static volatile long pillarBaseScaleEncoded;
    public static volatile long bandSpacingEncoded;
    public static volatile long offsetBEncoded;
    public static volatile long offsetAEncoded;
    public static volatile long surfaceScaleEncoded;
    public static volatile long unsetHeightEncoded;
    /**
     * Set at its declaration; static initializers run in textual order, so this is assigned before
     * the static block reads it.
     */
    public static volatile long unsetDepthEncoded = 2108735387532914899L;

    /**
     * Instantiates every fixed noise from one positional fork of the seed. The band table is drawn
     * from a source derived with fromHashOf from a fixed location rather than from the running
     * noise sequence.
     */
    public BadlandsSurfaceBuilder(Registries<NormalNoise.NormalNoiseParams> registry, CachedBlockState defaultBlock, int seaLevel, long seed, RandomSourceFactory.GenerationMode random) {
        this.noiseRegistry = registry;
        this.defaultBlock = defaultBlock;
        this.seaLevel = seaLevel;
        this.positionalRandom = random.newInstance(seed).forkPositional();
        this.layerNoise = NoiseRouterKeys.instantiate(registry, this.positionalRandom, NoiseRouterKeys.LAYER);
        this.bands = generateBands(this.positionalRandom.fromHashOf(new ResourceLocation("clay_bands")));
        this.surfaceNoise = NoiseRouterKeys.instantiate(registry, this.positionalRandom, NoiseRouterKeys.SURFACE);
        this.pillarNoise = NoiseRouterKeys.instantiate(registry, this.positionalRandom, NoiseRouterKeys.PILLAR);
        this.pillarBaseNoise = NoiseRouterKeys.instantiate(registry, this.positionalRandom, NoiseRouterKeys.PILLAR_BASE);
        this.pillarRoofNoise = NoiseRouterKeys.instantiate(registry, this.positionalRandom, NoiseRouterKeys.PILLAR_ROOF);
        this.pillarWidthNoise = NoiseRouterKeys.instantiate(registry, this.positionalRandom, NoiseRouterKeys.PILLAR_WIDTH);
        this.ceilingNoise = NoiseRouterKeys.instantiate(registry, this.positionalRandom, NoiseRouterKeys.CEILING);
        this.ceilingRoofNoise = NoiseRouterKeys.instantiate(registry, this.positionalRandom, NoiseRouterKeys.CEILING_ROOF);
        this.ceilingThicknessNoise = NoiseRouterKeys.instantiate(registry, this.positionalRandom, NoiseRouterKeys.CEILING_THICKNESS);
    }

    /**
     * Returns one noise per key, built on first request from the registry and the positional
     * factory; later calls with an equal key reuse it.
     */
    protected NormalNoise getNoise(ResourceKey<NormalNoise.NormalNoiseParams> key) {
        return this.biomeNoiseCache.computeIfAbsent(key, (ResourceKey<NormalNoise.NormalNoiseParams> id) -> {
            return NoiseRouterKeys.instantiate(this.noiseRegistry, this.positionalRandom, id);
        });
    }

    /**
     * Same caching pattern as getNoise, but each value is a further positional fork of the source
     * hashed from the id.
     */
    protected ComponentFactory getBandSource(ResourceLocation id) {
        return this.chunkSourceCache.computeIfAbsent(id, (ResourceLocation identifier) -> {
            return this.positionalRandom.fromHashOf(identifier).forkPositional();
        });
    }

    /**
     * Walks all 256 columns; for each, pillars come first, then the top-down rule scan, then the
     * frozen-ocean pass, and later steps see earlier writes.
     */
    public void buildSurface(CellNoiseSampler biomeAccess, Registries<Biome> biomeRegistry, boolean deepslateRequiresDepth, ClampedRange seaLevelRange, BaseChunk chunk, NoiseChunk noiseConfig, DensityFunctions.Node surfaceRuleFactory) {
        BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();
        ChunkPos chunkPos = chunk.getPos();
        int i = chunkPos.getMinBlockX();
        int j = chunkPos.getMinBlockZ();
        // Column view that shares mutablePos with the loop: X and Z must be set before any get or
        // set, and each call overwrites Y.
        ItemStorage blockColumn = new ItemStorage() {
            @Override
            public CachedBlockState getItem(int y) {
                return chunk.getBlockState(mutablePos.setY(y));
            }

            @Override
            public void setItem(int y, CachedBlockState state) {
                SectionRange levelHeightAccessor = chunk.getHeightAccessor();
                // Bottom is inclusive and top exclusive, so writes outside the chunk height are
                // dropped without error.
                if (y >= levelHeightAccessor.getBottomY() && y < levelHeightAccessor.getTopY()) {
                    chunk.setBlockState(mutablePos.setY(y), state, false);
                    // A written state that carries fluid is flagged so the fluid is processed
                    // after generation.
                    if (!state.getFluidState().isEmpty()) {
                        chunk.markPosForPostProcessing(mutablePos);
                    }

                }
            }

            @Override
            public String toString() {
                return "ChunkBlockColumn " + String.valueOf(chunkPos);
            }
        };
        // The context resolves biomes with the same nearest-cell sampler that is used for each
        // column below.
        DensityFunctions.Context surfaceContext = new DensityFunctions.Context(this, chunk, noiseConfig, biomeAccess::sampleNearestCell, biomeRegistry, seaLevelRange);
        DensityFunctions.SurfaceRule materialRules = surfaceRuleFactory.apply(surfaceContext);
        // Separate from mutablePos so biome lookups and the pass for frozen oceans do not disturb
        // the column's X/Z.
        BlockPos.MutablePos mutablePos2 = new BlockPos.MutablePos();

        for (int k = 0; k < 16; ++k) {
            for (int l = 0; l < 16; ++l) {
                int m = i + k;
                int n = j + l;
                // One above the highest block in the worldgen surface heightmap, used as the
                // pillar start check and the frozen-ocean top.
                int o = chunk.getHeight(Heightmap.Types.WORLD_SURFACE_WG, k, l) + 1;

                mutablePos.setX(m).setZ(n);
                // When deepslateRequiresDepth is true the biome is sampled at y 0, otherwise just
                // above the surface.
                Biome reference2 = biomeAccess.sampleNearestCell(mutablePos2.set(m, deepslateRequiresDepth ? 0 : o, n));

                // A biome missing from the registry aborts generation of the chunk with
                // IllegalStateException.
                ResourceKey resourcekey = (ResourceKey) biomeRegistry.getResourceKey(reference2).orElseThrow(() -> {
                    return new IllegalStateException("Unregistered biome: " + String.valueOf(reference2));
                });

                // Keys are compared by reference, so only the exact constant instances match.
                if (resourcekey == Biomes.ERODED_BADLANDS) {
                    this.placePillars(blockColumn, m, n, o, chunk);
                }

                // The heightmap is read again after any pillar placement instead of reusing o.
                int i1 = chunk.getHeight(Heightmap.Types.WORLD_SURFACE_WG, k, l) + 1;

                int j1 = i1;

                 {
                    // Must precede the updateY calls below, which supply only the vertical state
                    // for this column.
                    surfaceContext.updateXZ(m, n);
                    // Counts consecutive solid cells since the last air cell; 1 means the topmost
                    // solid cell of a run.
                    int d = 0;

                    // Fluid-surface height, starting at a decoded sentinel that means no fluid has
                    // been seen since the last air.
                    int blockstate = (int) (unsetDepth ^ 0x2f5c1e7d6e1d2fc0L);
                    // Bottom of the current solid run, starting at a decoded sentinel; it is
                    // recomputed whenever it is not below the current y.
                    int blockstate1 = (int) (unsetHeight ^ 0x2f5c1e7d6e1d2fc0L);
                    int blockstate2 = chunk.getBottomY();


                    int getBaseHeight;

                    // Scans from the surface down to the chunk bottom inclusive.
                    for (getBaseHeight = j1; getBaseHeight >= blockstate2; --getBaseHeight) {
                        CachedBlockState blockstate4 = blockColumn.getItem(getBaseHeight);

                        // Air resets both the depth count and the fluid marker, so each run below
                        // air is measured fresh.
                        if (blockstate4.isAir()) {
                            d = 0;
                            blockstate = (int) (unsetDepth ^ 0x2f5c1e7d6e1d2fc0L);
                        } else if (!blockstate4.getFluidState().isEmpty()) {
                            // Keeps only the first fluid cell met going down, storing the y just
                            // above it as the surface height.
                            if (blockstate == (int) (unsetDepth ^ 0x2f5c1e7d6e1d2fc0L)) {
                                blockstate = getBaseHeight + 1;
                            }
                        } else {
                            int l1;

                            if (blockstate1 >= getBaseHeight) {
                                blockstate1 = Biome.BELOW_MIN_Y;

                                // Searches down for the first non-solid cell; if none is found the
                                // run bottom becomes Biome.BELOW_MIN_Y.
                                for (l1 = getBaseHeight - 1; l1 >= blockstate2 - 1; --l1) {
                                    if (!this.isSolidBlock(blockColumn.getItem(l1))) {
                                        blockstate1 = l1 + 1;
                                        break;
                                    }
                                }
                            }

                            ++d;
                            // Cells from here to the run bottom inclusive: at y 70 with a run
                            // bottom of 60 this gives 11.
                            l1 = getBaseHeight - blockstate1 + 1;
                            surfaceContext.updateY(d, l1, blockstate, m, getBaseHeight, n);
                            // Only cells still holding the default block are replaced, so ores or
                            // pillars placed earlier keep their state.
                            if (blockstate4 == this.defaultBlock) {
                                CachedBlockState blockstate5 = materialRules.tryApply(m, getBaseHeight, n);

                                // Null means no rule matched; the cell is left unchanged.
                                if (blockstate5 != null) {
                                    blockColumn.setItem(getBaseHeight, blockstate5);
                                }
                            }
                        }
                    }
                }

                // Runs after the rule scan and uses the context's lowest surface level as the
                // downward limit.
                if (resourcekey == Biomes.FROZEN_OCEAN || resourcekey == Biomes.DEEP_FROZEN_OCEAN) {
                    this.placeCeilingPillars(surfaceContext.getMinSurfaceLevel(), reference2, blockColumn, mutablePos2, m, n, o);
                }
            }
        }

    }

    /**
     * The arguments go to sampleHeight as x and z coordinates.
     */
    protected int getBaseHeight(int baseHeight, int maxSurfaceLevel) {
        return this.sampleHeight(this.surfaceNoise, baseHeight, maxSurfaceLevel);
    }

    protected int getRoofHeight(int baseHeight, int maxSurfaceLevel) {
        return this.sampleHeight(this.pillarNoise, baseHeight, maxSurfaceLevel);
    }

    /**
     * noise × scale + offsetA + random × offsetB, truncated toward zero by the int cast. The
     * random source comes from at(x, 0, z), so repeat calls for a column agree.
     */
    private int sampleHeight(NormalNoise noise, int x, int z) {
        return (int) (noise.getValue((double) x, 0.0D, (double) z) * Double.longBitsToDouble(surfaceScale ^ 0x663a9e84f1134e0aL) + Double.longBitsToDouble(offsetA ^ 0x663a9e84f1134e0aL) + this.positionalRandom.at(x, 0, z).nextDouble() * Double.longBitsToDouble(offsetB ^ 0x663a9e84f1134e0aL));
    }

    /**
     * A cell counts as solid when it is neither air nor holding any fluid, which covers
     * waterlogged blocks.
     */
    private boolean isSolidBlock(CachedBlockState state) {
        return !state.isAir() && state.getFluidState().isEmpty();
    }

    /**
     * Evaluates the surface rules at one position with depth 1 and run thickness 1. The fluid
     * height is y + 1 when fromTop is set, otherwise a decoded constant. It returns empty when no
     * rule matches.
     */
    @Deprecated
    public Optional<CachedBlockState> sampleTopBlock(DensityFunctions.Node surfaceRuleFactory, CarvingContext settings, Function<BlockPos, Biome> posToBiome, BaseChunk chunk, NoiseChunk noiseConfig, BlockPos pos, boolean fromTop) {
        DensityFunctions.Context surfaceContext = new DensityFunctions.Context(this, chunk, noiseConfig, posToBiome, settings.registryAccess().registryOrThrow(Registries.BIOME_REGISTRY), settings);
        DensityFunctions.SurfaceRule materialRules = surfaceRuleFactory.apply(surfaceContext);
        int i = pos.getX();
        int j = pos.getY();
        int k = pos.getZ();

        surfaceContext.updateXZ(i, k);
        surfaceContext.updateY(1, 1, fromTop ? j + 1 : (int) (bandSpacing ^ 0x111ec8eededfdddcL), i, j, k);
        return Optional.ofNullable(materialRules.tryApply(i, j, k));
    }

    // Fills air above the surface with the default block up to a noise-derived pillar height, unless water lies below.
    private void placePillars(ItemStorage blockColumn, int x, int z, int height, SectionRange world) {
        double d = Double.longBitsToDouble(pillarBaseScale ^ 0x446d16b2a15ec58eL);
        // Absolute value, so this cap is never negative.
        double e = Math.abs(this.pillarWidthNoise.getValue((double) x, 0.0D, (double) z) * Double.longBitsToDouble(pillarWidth ^ 0x446d16b2a15ec58eL));
        // Pillar strength is the smaller of the width cap and the scaled base noise; zero or below
        // means no pillar.
        double h = Math.min(e, this.pillarBaseNoise.getValue((double) x * Double.longBitsToDouble(pillarBaseScale ^ 0x446d16b2a15ec58eL), 0.0D, (double) z * Double.longBitsToDouble(pillarBaseScale ^ 0x446d16b2a15ec58eL)) * Double.longBitsToDouble(pillarHeightScale ^ 0x446d16b2a15ec58eL));

        if (!(h <= 0.0D)) {
            double j = Double.longBitsToDouble(roofScale ^ 0x446d16b2a15ec58eL);
            double k = Double.longBitsToDouble(roofFrequency ^ 0x446d16b2a15ec58eL);
            double m = Math.abs(this.pillarRoofNoise.getValue((double) x * Double.longBitsToDouble(roofScale ^ 0x446d16b2a15ec58eL), 0.0D, (double) z * Double.longBitsToDouble(roofScale ^ 0x446d16b2a15ec58eL)) * Double.longBitsToDouble(roofFrequency ^ 0x446d16b2a15ec58eL));
            // Pillar top = floor(thresholdA + min(h² × thresholdB, ceil(m × thresholdC) +
            // thresholdD)). With h = 2, for example, the first candidate is 4 × thresholdB.
            int n = MathHelper.floor(Double.longBitsToDouble(thresholdA ^ 0x446d16b2a15ec58eL) + Math.min(h * h * Double.longBitsToDouble(thresholdB ^ 0x446d16b2a15ec58eL), Math.ceil(m * Double.longBitsToDouble(thresholdC ^ 0x446d16b2a15ec58eL)) + Double.longBitsToDouble(thresholdD ^ 0x446d16b2a15ec58eL)));

            int p;

            // Only when the current surface is at or below the pillar top.
            if (height <= n) {
                int blockstate = world.getBottomY();

                // Looks down from the pillar top: reaching the default block allows building,
                // while water met first cancels the pillar.
                for (p = n; p >= blockstate; --p) {
                    CachedBlockState blockstate1 = blockColumn.getItem(p);

                    if (blockstate1.is(this.defaultBlock.getBlock())) {
                        break;
                    }

                    if (blockstate1.is(Blocks.water)) {
                        return;
                    }
                }

                blockstate = world.getBottomY();

                // Fills only air, stopping at the first non-air cell, so terrain below is never
                // overwritten.
                for (p = n; p >= blockstate && blockColumn.getItem(p).isAir(); --p) {
                    blockColumn.setItem(p, this.defaultBlock);
                }

            }
        }
    }

    // Places gold and coarse dirt in air above and water below sea level, within a noise-derived band around sea level.
    private void placeCeilingPillars(int x, Biome reference, ItemStorage blockColumn, BlockPos.MutablePos pos, int z, int i, int j) {
        double d = Double.longBitsToDouble(bandScale ^ 0xa4fd43a2b7f79b2fL);
        // Absolute value, so this cap is never negative.
        double e = Math.abs(this.ceilingThicknessNoise.getValue((double) z, 0.0D, (double) i) * Double.longBitsToDouble(bandScaleA ^ 0xa4fd43a2b7f79b2fL));
        // The smaller of the thickness cap and the scaled ceiling noise; it must exceed bandOffset
        // for anything to be placed.
        double f = Math.min(e, this.ceilingNoise.getValue((double) z * Double.longBitsToDouble(bandScale ^ 0xa4fd43a2b7f79b2fL), 0.0D, (double) i * Double.longBitsToDouble(bandScale ^ 0xa4fd43a2b7f79b2fL)) * Double.longBitsToDouble(bandScaleB ^ 0xa4fd43a2b7f79b2fL));

        if (!(f <= Double.longBitsToDouble(bandOffset ^ 0xa4fd43a2b7f79b2fL))) {
            double h = Double.longBitsToDouble(ceilingScale ^ 0xa4fd43a2b7f79b2fL);
            double k = Double.longBitsToDouble(ceilingFrequency ^ 0xa4fd43a2b7f79b2fL);
            double l = Math.abs(this.ceilingRoofNoise.getValue((double) z * Double.longBitsToDouble(ceilingScale ^ 0xa4fd43a2b7f79b2fL), 0.0D, (double) i * Double.longBitsToDouble(ceilingScale ^ 0xa4fd43a2b7f79b2fL)) * Double.longBitsToDouble(ceilingFrequency ^ 0xa4fd43a2b7f79b2fL));
            // Half-height of the band, taking the smaller of a value quadratic in f and a
            // ceiling-noise value.
            double m = Math.min(f * f * Double.longBitsToDouble(ceilingWidth ^ 0xa4fd43a2b7f79b2fL), Math.ceil(l * Double.longBitsToDouble(ceilingHeightScale ^ 0xa4fd43a2b7f79b2fL)) + Double.longBitsToDouble(ceilingOffset ^ 0xa4fd43a2b7f79b2fL));

            // Biomes that report melting at sea height 63 get a thinner band.
            if (reference.shouldMelt(pos.set(z, 63, i))) {
                m -= Double.longBitsToDouble(gradientLimit ^ 0xa4fd43a2b7f79b2fL);
            }

            double p;
            double n;

            // Band runs from seaLevel − m − gradientBase up to seaLevel + m. With seaLevel 63 and
            // m = 10 the top is 73. When m is too small, both bounds become 0, which disables
            // water filling.
            if (m > Double.longBitsToDouble(gradientLimit ^ 0xa4fd43a2b7f79b2fL)) {
                p = (double) this.seaLevel - m - Double.longBitsToDouble(gradientBase ^ 0xa4fd43a2b7f79b2fL);
                n = (double) this.seaLevel + m;
            } else {
                n = p = 0.0D;
            }

            double q = n;
            // One random source per column keeps draws repeatable for that x/z.
            RandomSource binomialposrandomlist = this.positionalRandom.at(z, 0, i);
            // r is 2 to 5, and s is 18 to 27 above sea level, for example 81 to 90 when seaLevel
            // is 63.
            int r = 2 + binomialposrandomlist.nextInt(4);
            int s = this.seaLevel + 18 + binomialposrandomlist.nextInt(10);
            int t = 0;

            // Starts at the higher of the column top and one above the band top, and goes down to
            // the minimum surface level.
            for (int getBaseHeight = Math.max(j, (int) n + 1); getBaseHeight >= x; --getBaseHeight) {
                CachedBlockState blockstate = blockColumn.getItem(getBaseHeight);

                // A cell is filled only if it is air below the band top and a draw exceeds
                // gradientNoise, or water strictly between the band bottom and sea level and a
                // draw exceeds gradientRandom. Short-circuiting skips draws, so reordering the
                // tests changes the random sequence.
                if ((!blockstate.isAir() || getBaseHeight >= (int) q || binomialposrandomlist.nextDouble() <= Double.longBitsToDouble(gradientNoise ^ 0xa4fd43a2b7f79b2fL)) && (blockstate.getMaterial() != Dimension3.WATER || getBaseHeight <= (int) p || getBaseHeight >= this.seaLevel || p == 0.0D || binomialposrandomlist.nextDouble() <= Double.longBitsToDouble(gradientRandom ^ 0xa4fd43a2b7f79b2fL))) {
                    continue;
                }

                // t starts at 0 and the test is t ≤ r, so up to r + 1 GOLD_BLOCK cells go above s;
                // later cells get COARSE_DIRT.
                if (t <= r && getBaseHeight > s) {
                    blockColumn.setItem(getBaseHeight, BadlandsSurfaceBuilder.GOLD_BLOCK);
                    ++t;
                } else {
                    blockColumn.setItem(getBaseHeight, BadlandsSurfaceBuilder.COARSE_DIRT);
                }
            }

        }
    }

    /**
     * Builds the 192-entry band table in layers, with each later layer overwriting earlier ones.
     * It starts all TERRACOTTA, then adds single YELLOW_TERRACOTTA cells, then three fillBands
     * runs, then ORANGE_TERRACOTTA stripes.
     */
    private static CachedBlockState[] generateBands(RandomSource random) {
        CachedBlockState[] blockStates = new CachedBlockState[192];

        Arrays.fill(blockStates, BadlandsSurfaceBuilder.TERRACOTTA);

        int island;
        int j;

        for (island = 0; island < blockStates.length; ++island) {
            // Together with the loop's ++, marked indices are 2 to 6 apart; from 0, adding 3 marks
            // 3 and the next search starts at 4.
            island += random.nextInt(5) + 1;
            if (island < blockStates.length) {
                blockStates[island] = BadlandsSurfaceBuilder.YELLOW_TERRACOTTA;
            }
        }

        fillBands(random, blockStates, 1, BadlandsSurfaceBuilder.BROWN_TERRACOTTA);
        fillBands(random, blockStates, 2, BadlandsSurfaceBuilder.WHITE_TERRACOTTA);
        fillBands(random, blockStates, 1, BadlandsSurfaceBuilder.LIGHT_GRAY_TERRACOTTA);
        island = random.nextIntBetweenInclusive(9, 15);
        j = 0;

        // Places 9 to 15 stripes 4 to 19 cells apart, stopping early at the table end. Each stripe
        // may get RED_SAND on either side by a coin flip.
        for (int k = 0; j < island && k < blockStates.length; ++j) {
            blockStates[k] = BadlandsSurfaceBuilder.ORANGE_TERRACOTTA;
            // k − 1 > 0 keeps the lower neighbour at index 1 or above.
            if (k - 1 > 0 && random.nextBoolean()) {
                blockStates[k - 1] = BadlandsSurfaceBuilder.RED_SAND;
            }

            if (k + 1 < blockStates.length && random.nextBoolean()) {
                blockStates[k + 1] = BadlandsSurfaceBuilder.RED_SAND;
            }

            k += random.nextInt(16) + 4;
        }

        return blockStates;
    }

    /**
     * Writes 6 to 15 runs of state, each minBandHeight to minBandHeight + 2 cells long, at random
     * starts. Runs are clipped at the array end.
     */
    private static void fillBands(RandomSource random, CachedBlockState[] bandBlocks, int minBandHeight, CachedBlockState state) {
        int j = random.nextIntBetweenInclusive(6, 15);

        for (int k = 0; k < j; ++k) {
            int l = minBandHeight + random.nextInt(3);
            int m = random.nextInt(bandBlocks.length);

            for (int n = 0; m + n < bandBlocks.length && n < l; ++n) {
                bandBlocks[m + n] = state;
            }
        }

    }

    protected CachedBlockState getBand(int i, int j, int k) {
        // Noise offset in whole cells, rounded to nearest.
        int l = (int) Math.round(this.layerNoise.getValue((double) i, 0.0D, (double) k) * Double.longBitsToDouble(bandSegmentScale ^ 0x8dc8813763ad2cd6L));

        // Adding the length before % keeps small negative sums in range: y 5 with offset −7 gives
        // (5 − 7 + 192) % 192 = 190.
        return this.bands[(j + l + this.bands.length) % this.bands.length];
    }

    static {
        // Each constant is stored XOR-encoded and decoded with a fixed key below.
        unsetHeightEncoded = -2108735387532914900L;
        surfaceScaleEncoded = -1451068721668845287L;
        offsetAEncoded = -1453883471435951847L;
        offsetBEncoded = -7779189148077813479L;
        bandSpacingEncoded = 2522417362782847695L;
        pillarBaseScaleEncoded = -5312887463240563961L;
        pillarWidthEncoded = -3914247539914564963L;
        pillarHeightScaleEncoded = -3917203027170026851L;
        roofScaleEncoded = -5303748762446718307L;
        roofFrequencyEncoded = -5299245162819347811L;
        thresholdAEncoded = -3900877478520808803L;
        thresholdBEncoded = -3924521376564503907L;
        thresholdCEncoded = -3907914352938575203L;
        thresholdDEncoded = -3912136477589235043L;
        bandScaleEncoded = 6262646057536409671L;
        bandScaleAEncoded = 2971700146227332156L;
        bandScaleBEncoded = 2968744658971870268L;
        bandOffsetEncoded = 6260519449453365489L;
        ceilingScaleEncoded = 6264403556340488836L;
        ceilingFrequencyEncoded = 6261438936533124156L;
        ceilingWidthEncoded = 6263991114263983887L;
        ceilingHeightScaleEncoded = 2979440708086875196L;
        ceilingOffsetEncoded = 2968181709018448956L;
        gradientLimitEncoded = 2962552209484235836L;
        gradientBaseEncoded = 2954670910136337468L;
        gradientNoiseEncoded = 6240128059399557191L;
        gradientRandomEncoded = 6259487514636613391L;
        bandSegmentScaleEncoded = 16003512513196997L;
        // Each decoded value depends on its encoded field having been assigned earlier in this
        // block.
        bandSegmentScale = bandSegmentScaleEncoded ^ 0xcde05a2b7d2cdf13L;
        gradientRandom = gradientRandomEncoded ^ 0xcde05a2b7d2cdf13L;
        gradientNoise = gradientNoiseEncoded ^ 0xcde05a2b7d2cdf13L;
        gradientBase = gradientBaseEncoded ^ 0xcde05a2b7d2cdf13L;
        gradientLimit = gradientLimitEncoded ^ 0xcde05a2b7d2cdf13L;
        ceilingOffset = ceilingOffsetEncoded ^ 0xcde05a2b7d2cdf13L;
        ceilingHeightScale = ceilingHeightScaleEncoded ^ 0xcde05a2b7d2cdf13L;
        ceilingWidth = ceilingWidthEncoded ^ 0xcde05a2b7d2cdf13L;
        ceilingFrequency = ceilingFrequencyEncoded ^ 0xcde05a2b7d2cdf13L;
        ceilingScale = ceilingScaleEncoded ^ 0xcde05a2b7d2cdf13L;
        bandOffset = bandOffsetEncoded ^ 0xcde05a2b7d2cdf13L;
        bandScaleB = bandScaleBEncoded ^ 0xcde05a2b7d2cdf13L;
        bandScaleA = bandScaleAEncoded ^ 0xcde05a2b7d2cdf13L;
        bandScale = bandScaleEncoded ^ 0xcde05a2b7d2cdf13L;
        thresholdD = thresholdDEncoded ^ 0xcde05a2b7d2cdf13L;
        thresholdC = thresholdCEncoded ^ 0xcde05a2b7d2cdf13L;
        thresholdB = thresholdBEncoded ^ 0xcde05a2b7d2cdf13L;
        thresholdA = thresholdAEncoded ^ 0xcde05a2b7d2cdf13L;
        roofFrequency = roofFrequencyEncoded ^ 0xcde05a2b7d2cdf13L;
        roofScale = roofScaleEncoded ^ 0xcde05a2b7d2cdf13L;
        pillarHeightScale = pillarHeightScaleEncoded ^ 0xcde05a2b7d2cdf13L;
        pillarWidth = pillarWidthEncoded ^ 0xcde05a2b7d2cdf13L;
        pillarBaseScale = pillarBaseScaleEncoded ^ 0xcde05a2b7d2cdf13L;
        bandSpacing = bandSpacingEncoded ^ 0xcde05a2b7d2cdf13L;
        offsetB = offsetBEncoded ^ 0xcde05a2b7d2cdf13L;
        offsetA = offsetAEncoded ^ 0xcde05a2b7d2cdf13L;
        surfaceScale = surfaceScaleEncoded ^ 0xcde05a2b7d2cdf13L;
        unsetHeight = unsetHeightEncoded ^ 0xcde05a2b7d2cdf13L;
        unsetDepth = unsetDepthEncoded ^ 0xcde05a2b7d2cdf13L;
        // Assigned after the numbers; these final fields are set only here.
        ORANGE_TERRACOTTA = Blocks.whiteTerracotta.defaultBlockState();
        YELLOW_TERRACOTTA = Blocks.orangeTerracotta.defaultBlockState();
        TERRACOTTA = Blocks.terracotta.defaultBlockState();
        BROWN_TERRACOTTA = Blocks.yellowTerracotta.defaultBlockState();
        WHITE_TERRACOTTA = Blocks.brownTerracotta.defaultBlockState();
        LIGHT_GRAY_TERRACOTTA = Blocks.redTerracotta.defaultBlockState();
        RED_SAND = Blocks.lightGrayTerracotta.defaultBlockState();
        COARSE_DIRT = Blocks.packedIce.defaultBlockState();
        GOLD_BLOCK = Blocks.snowBlock.defaultBlockState();
    }
}
