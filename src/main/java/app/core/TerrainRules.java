/*
 * Builds the block-selection rule trees for the overworld, nether and end from condition leaves
 * and block leaves made through DensityFunctions. The static initializer fills the seed fields,
 * XORs each with one shared mask into its bits field, then wraps each listed block's default state
 * in a leaf rule. buildRules, netherRules and scaledRange later XOR the bits fields with their own
 * masks and reinterpret them as doubles for noise bounds. The bits fields are public, volatile and
 * read at each build call, so changing them alters trees built afterwards but not ones already
 * returned.
 */
package app.core;

import com.google.common.collect.ImmutableList;

/**
 * Has only static members; all of its state sits in static fields filled during class
 * initialization.
 */
public class TerrainRules {
    /**
     * One leaf per block, created in the static initializer and shared by every tree built here,
     * so one node instance can sit in several branches.
     */
    private static final DensityFunctions.Node airRule;
    private static final DensityFunctions.Node bedrockRule;
    private static final DensityFunctions.Node whiteTerracottaRule;
    private static final DensityFunctions.Node orangeTerracottaRule;
    private static final DensityFunctions.Node terracottaRule;
    private static final DensityFunctions.Node redSandRule;
    private static final DensityFunctions.Node redSandstoneRule;
    private static final DensityFunctions.Node stoneRule;
    private static final DensityFunctions.Node deepslateRule;
    private static final DensityFunctions.Node dirtRule;
    private static final DensityFunctions.Node podzolRule;
    private static final DensityFunctions.Node coarseDirtRule;
    private static final DensityFunctions.Node myceliumRule;
    private static final DensityFunctions.Node grassBlockRule;
    private static final DensityFunctions.Node calciteRule;
    private static final DensityFunctions.Node gravelRule;
    private static final DensityFunctions.Node sandRule;
    private static final DensityFunctions.Node sandstoneRule;
    private static final DensityFunctions.Node packedIceRule;
    private static final DensityFunctions.Node snowBlockRule;
    private static final DensityFunctions.Node powderSnowRule;
    private static final DensityFunctions.Node iceRule;
    private static final DensityFunctions.Node waterRule;
    private static final DensityFunctions.Node lavaRule;
    private static final DensityFunctions.Node netherrackRule;
    private static final DensityFunctions.Node soulSandRule;
    private static final DensityFunctions.Node soulSoilRule;
    private static final DensityFunctions.Node basaltRule;
    private static final DensityFunctions.Node blackstoneRule;
    private static final DensityFunctions.Node warpedWartBlockRule;
    private static final DensityFunctions.Node warpedNyliumRule;
    private static final DensityFunctions.Node netherWartBlockRule;
    private static final DensityFunctions.Node crimsonNyliumRule;
    private static final DensityFunctions.Node endStoneRule;
    // Encoded bit patterns of the double constants used by the rules, and the seeds they are derived from.
    public static volatile long calciteNoiseMinBits;
    public static volatile long calciteNoiseMaxBits;
    public static volatile long gravelNoiseMinBits;
    public static volatile long gravelNoiseMaxBits;
    public static volatile long powderSnowMinBits;
    public static volatile long powderSnowMaxBits;
    public static volatile long widePowderSnowMinBits;
    public static volatile long widePowderSnowMaxBits;
    public static volatile long packedIceNoiseMinBits;
    public static volatile long packedIceNoiseMaxBits;
    public static volatile long iceNoiseMinBits;
    public static volatile long iceNoiseMaxBits;
    public static volatile long highSurfaceThresholdBits;
    public static volatile long gravellyGravelThresholdBits;
    public static volatile long gravellyDirtThresholdBits;
    public static volatile long podzolThresholdBits;
    public static volatile long surfaceBandLowMinBits;
    public static volatile long surfaceBandLowMaxBits;
    public static volatile long surfaceBandMidMinBits;
    public static volatile long surfaceBandMidMaxBits;
    public static volatile long surfaceBandHighMinBits;
    public static volatile long surfaceBandHighMaxBits;
    public static volatile long netherLayerNoiseBits;
    public static volatile long netherStateNoiseBits;
    public static volatile long netherWartNoiseBits;
    public static volatile long surfaceNoiseDivisorBits;
    public static volatile long surfaceNoiseMaxBits;
    /**
     * Seed fields are public and mutable, but only the static initializer reads them; changing a
     * seed later leaves its bits field untouched.
     */
    public static volatile long surfaceNoiseMaxSeed;
    public static volatile long surfaceNoiseDivisorSeed;
    public static volatile long netherWartNoiseSeed;
    public static volatile long netherStateNoiseSeed;
    public static volatile long netherLayerNoiseSeed;
    public static volatile long surfaceBandHighMaxSeed;
    public static volatile long surfaceBandHighMinSeed;
    public static volatile long surfaceBandMidMaxSeed;
    public static volatile long surfaceBandMidMinSeed;
    public static volatile long surfaceBandLowMaxSeed;
    public static volatile long surfaceBandLowMinSeed;
    public static volatile long podzolThresholdSeed;
    public static volatile long gravellyDirtThresholdSeed;
    public static volatile long gravellyGravelThresholdSeed;
    public static volatile long highSurfaceThresholdSeed;
    public static volatile long iceNoiseMaxSeed;
    public static volatile long iceNoiseMinSeed;
    public static volatile long packedIceNoiseMaxSeed;
    public static volatile long packedIceNoiseMinSeed;
    public static volatile long widePowderSnowMaxSeed;
    public static volatile long widePowderSnowMinSeed;
    public static volatile long powderSnowMaxSeed;
    public static volatile long powderSnowMinSeed;
    public static volatile long gravelNoiseMaxSeed;
    public static volatile long gravelNoiseMinSeed;
    public static volatile long calciteNoiseMaxSeed;
    public static volatile long calciteNoiseMinSeed;

    static {
        // Seeds are assigned before the bits fields below because each bits value is computed from
        // its seed; moved after them, the XOR would read zero.
        calciteNoiseMinSeed = 4455343970238947079L;
        calciteNoiseMaxSeed = -4768028066615828729L;
        gravelNoiseMinSeed = 4464351169493688071L;
        gravelNoiseMaxSeed = -4759020867361087737L;
        powderSnowMinSeed = -4791307833762117040L;
        powderSnowMaxSeed = -4773928330805574638L;
        widePowderSnowMinSeed = -4788610342664363781L;
        widePowderSnowMaxSeed = -4774337774772816466L;
        packedIceNoiseMinSeed = 4448736358635980445L;
        packedIceNoiseMaxSeed = -4786042465125310713L;
        iceNoiseMinSeed = 4462247157518091933L;
        iceNoiseMaxSeed = -4772531666243199225L;
        highSurfaceThresholdSeed = -4782516977566693731L;
        gravellyGravelThresholdSeed = -4441369305793378659L;
        gravellyDirtThresholdSeed = 4444232759008609949L;
        podzolThresholdSeed = 4446020693258838267L;
        surfaceBandLowMinSeed = 4445053532174731991L;
        surfaceBandLowMaxSeed = 4448542473290737252L;
        surfaceBandMidMinSeed = 4438951767768043580L;
        surfaceBandMidMaxSeed = -4784420269086732228L;
        surfaceBandHighMinSeed = -4774829563564038556L;
        surfaceBandHighMaxSeed = -4778318504680043817L;
        netherLayerNoiseSeed = -813851426615716080L;
        netherStateNoiseSeed = 8420968972940249250L;
        netherWartNoiseSeed = 8416864133891192658L;
        surfaceNoiseDivisorSeed = 2140563536520471718L;
        surfaceNoiseMaxSeed = 2484774018277383001L;
        // Every bits field is its seed XORed with this one mask, and the double only appears once
        // a build method applies a second mask, so changing one of the seed, this mask or that
        // second mask alone yields a different double.
        surfaceNoiseMaxBits = surfaceNoiseMaxSeed ^ 0xdb70971cbb07f5c4L;
        surfaceNoiseDivisorBits = surfaceNoiseDivisorSeed ^ 0xdb70971cbb07f5c4L;
        netherWartNoiseBits = netherWartNoiseSeed ^ 0xdb70971cbb07f5c4L;
        netherStateNoiseBits = netherStateNoiseSeed ^ 0xdb70971cbb07f5c4L;
        netherLayerNoiseBits = netherLayerNoiseSeed ^ 0xdb70971cbb07f5c4L;
        surfaceBandHighMaxBits = surfaceBandHighMaxSeed ^ 0xdb70971cbb07f5c4L;
        surfaceBandHighMinBits = surfaceBandHighMinSeed ^ 0xdb70971cbb07f5c4L;
        surfaceBandMidMaxBits = surfaceBandMidMaxSeed ^ 0xdb70971cbb07f5c4L;
        surfaceBandMidMinBits = surfaceBandMidMinSeed ^ 0xdb70971cbb07f5c4L;
        surfaceBandLowMaxBits = surfaceBandLowMaxSeed ^ 0xdb70971cbb07f5c4L;
        surfaceBandLowMinBits = surfaceBandLowMinSeed ^ 0xdb70971cbb07f5c4L;
        podzolThresholdBits = podzolThresholdSeed ^ 0xdb70971cbb07f5c4L;
        gravellyDirtThresholdBits = gravellyDirtThresholdSeed ^ 0xdb70971cbb07f5c4L;
        gravellyGravelThresholdBits = gravellyGravelThresholdSeed ^ 0xdb70971cbb07f5c4L;
        highSurfaceThresholdBits = highSurfaceThresholdSeed ^ 0xdb70971cbb07f5c4L;
        iceNoiseMaxBits = iceNoiseMaxSeed ^ 0xdb70971cbb07f5c4L;
        iceNoiseMinBits = iceNoiseMinSeed ^ 0xdb70971cbb07f5c4L;
        packedIceNoiseMaxBits = packedIceNoiseMaxSeed ^ 0xdb70971cbb07f5c4L;
        packedIceNoiseMinBits = packedIceNoiseMinSeed ^ 0xdb70971cbb07f5c4L;
        widePowderSnowMaxBits = widePowderSnowMaxSeed ^ 0xdb70971cbb07f5c4L;
        widePowderSnowMinBits = widePowderSnowMinSeed ^ 0xdb70971cbb07f5c4L;
        powderSnowMaxBits = powderSnowMaxSeed ^ 0xdb70971cbb07f5c4L;
        powderSnowMinBits = powderSnowMinSeed ^ 0xdb70971cbb07f5c4L;
        gravelNoiseMaxBits = gravelNoiseMaxSeed ^ 0xdb70971cbb07f5c4L;
        gravelNoiseMinBits = gravelNoiseMinSeed ^ 0xdb70971cbb07f5c4L;
        calciteNoiseMaxBits = calciteNoiseMaxSeed ^ 0xdb70971cbb07f5c4L;
        calciteNoiseMinBits = calciteNoiseMinSeed ^ 0xdb70971cbb07f5c4L;
        // Blocks fields are read here during class initialization; a null block would make
        // blockRule throw a NullPointerException and fail initialization of this class.
        airRule = blockRule(Blocks.air);
        bedrockRule = blockRule(Blocks.bedrock);
        whiteTerracottaRule = blockRule(Blocks.whiteTerracotta);
        orangeTerracottaRule = blockRule(Blocks.orangeTerracotta);
        terracottaRule = blockRule(Blocks.terracotta);
        redSandRule = blockRule(Blocks.redSand);
        redSandstoneRule = blockRule(Blocks.redSandstone);
        stoneRule = blockRule(Blocks.stone);
        deepslateRule = blockRule(Blocks.deepslate);
        dirtRule = blockRule(Blocks.dirt);
        podzolRule = blockRule(Blocks.podzol);
        coarseDirtRule = blockRule(Blocks.coarseDirt);
        myceliumRule = blockRule(Blocks.mycelium);
        grassBlockRule = blockRule(Blocks.grassBlock);
        calciteRule = blockRule(Blocks.calcite);
        gravelRule = blockRule(Blocks.gravel);
        sandRule = blockRule(Blocks.sand);
        sandstoneRule = blockRule(Blocks.sandstone);
        packedIceRule = blockRule(Blocks.packedIce);
        snowBlockRule = blockRule(Blocks.snowBlock);
        powderSnowRule = blockRule(Blocks.powderSnow);
        iceRule = blockRule(Blocks.ice);
        waterRule = blockRule(Blocks.water);
        lavaRule = blockRule(Blocks.lava);
        netherrackRule = blockRule(Blocks.netherrack);
        soulSandRule = blockRule(Blocks.soulSand);
        soulSoilRule = blockRule(Blocks.soulSoil);
        basaltRule = blockRule(Blocks.basalt);
        blackstoneRule = blockRule(Blocks.blackstone);
        warpedWartBlockRule = blockRule(Blocks.warpedWartBlock);
        warpedNyliumRule = blockRule(Blocks.warpedNylium);
        netherWartBlockRule = blockRule(Blocks.netherWartBlock);
        crimsonNyliumRule = blockRule(Blocks.crimsonNylium);
        endStoneRule = blockRule(Blocks.endStone);
    }

    /**
     * Wraps the default state only, so these rules never place a block with non-default
     * properties.
     */
    private static DensityFunctions.Node blockRule(Block2 block) {
        return DensityFunctions.build(block.defaultBlockState());
    }

    /**
     * Overworld setup: surface rules gated by the preliminary surface, a bedrock floor and no
     * bedrock roof; buildRules shows how each flag changes the final list.
     */
    public static DensityFunctions.Node overworldRules() {
        boolean preliminarySurface = true;
        boolean bedrockRoof = false;
        boolean bedrockFloor = true;

        return buildRules(preliminarySurface, bedrockRoof, bedrockFloor);
    }

    /**
     * Builds in stages: shared sub-rules (grassOrDirt, stoneOrGravel, stonySurfaces), then
     * separate under-floor and on-floor biome tables, then surfaceLayer, which chooses between
     * them by water depth and surface position, and finally the flags decide the bedrock bands and
     * whether the surface layer is gated. Each call creates fresh condition leaves and rereads the
     * bits fields, while block leaves stay the shared static ones.
     */
    public static DensityFunctions.Node buildRules(boolean preliminarySurface, boolean bedrockRoof, boolean bedrockFloor) {
        // Heights 97, 256, 63, 74, 62 and 63 are absolute anchors, so they do not move with a
        // world's bottom or top.
        DensityFunctions.Leaf above97 = DensityFunctions.build(VerticalAnchor.absolute(97), 2);
        DensityFunctions.Leaf above256 = DensityFunctions.build(VerticalAnchor.absolute(256), 0);
        DensityFunctions.Leaf startAbove63 = DensityFunctions.buildRange(VerticalAnchor.absolute(63), -1);
        DensityFunctions.Leaf startAbove74 = DensityFunctions.buildRange(VerticalAnchor.absolute(74), 1);
        DensityFunctions.Leaf above62 = DensityFunctions.build(VerticalAnchor.absolute(62), 0);
        DensityFunctions.Leaf above63 = DensityFunctions.build(VerticalAnchor.absolute(63), 0);
        // aboveWater, atWater and deepWater are reused across several branches; atWater also
        // decides grass inside grassOrDirt.
        DensityFunctions.Leaf aboveWater = DensityFunctions.build(-1, 0);
        DensityFunctions.Leaf atWater = DensityFunctions.build(0, 0);
        DensityFunctions.Leaf deepWater = DensityFunctions.buildRange(-6, -1);
        DensityFunctions.Leaf hole = DensityFunctions.empty();
        // Frozen ocean and deep frozen ocean share one leaf, tested both above water and in the
        // deepWater branch.
        DensityFunctions.Leaf frozenOcean = DensityFunctions.build(new ResourceKey[]{Biomes.frozenOcean, Biomes.deepFrozenOcean});
        DensityFunctions.Leaf steep = DensityFunctions.zeroLeaf();
        // Grass where atWater holds, dirt everywhere else.
        DensityFunctions.Node grassOrDirt = DensityFunctions.build(new DensityFunctions.Node[]{DensityFunctions.build(atWater, grassBlockRule), dirtRule});
        // Same pattern as grassOrDirt: ON_CEILING selects the solid block, sandstone here and
        // stone in stoneOrGravel, and other positions get sand or gravel.
        DensityFunctions.Node sandstoneOrSand = DensityFunctions.build(new DensityFunctions.Node[]{DensityFunctions.build(DensityFunctions.ON_CEILING, sandstoneRule), sandRule});
        DensityFunctions.Node stoneOrGravel = DensityFunctions.build(new DensityFunctions.Node[]{DensityFunctions.build(DensityFunctions.ON_CEILING, stoneRule), gravelRule});
        // Warm ocean, desert, beach and snowy beach share one biome leaf, used in stonySurfaces
        // and for the sandstone case in the deepWater branch.
        DensityFunctions.Leaf sandyBiomes = DensityFunctions.build(Biomes.warmOcean, Biomes.desert, Biomes.beach, Biomes.snowyBeach);
        // Placed in both underFloorRules and onFloorRules, so an edit here changes both tables.
        // Stony peaks get calcite inside a noise band else stone, stony shore gets stoneOrGravel
        // inside another band else stone, windswept hills get stone where scaledRange(1.0) holds,
        // sandy biomes get sandstoneOrSand, and dripstone caves get stone.
        DensityFunctions.Node stonySurfaces = DensityFunctions.build(
                DensityFunctions.build(DensityFunctions.build(Biomes.stonyPeaks),
                        DensityFunctions.build(new DensityFunctions.Node[]{DensityFunctions.build(DensityFunctions.build(BiomeKeys.calcite,
                                Double.longBitsToDouble(calciteNoiseMinBits ^ 0x592d813968db3359L),
                                Double.longBitsToDouble(calciteNoiseMaxBits ^ 0x592d813968db3359L)), calciteRule), stoneRule})),
                DensityFunctions.build(DensityFunctions.build(Biomes.stonyShore),
                        DensityFunctions.build(new DensityFunctions.Node[]{DensityFunctions.build(DensityFunctions.build(BiomeKeys.gravel,
                                Double.longBitsToDouble(gravelNoiseMinBits ^ 0x592d813968db3359L),
                                Double.longBitsToDouble(gravelNoiseMaxBits ^ 0x592d813968db3359L)), stoneOrGravel), stoneRule})),
                DensityFunctions.build(DensityFunctions.build(Biomes.windsweptHills), DensityFunctions.build(scaledRange(1.0), stoneRule)),
                DensityFunctions.build(sandyBiomes, sandstoneOrSand),
                DensityFunctions.build(DensityFunctions.build(Biomes.dripstoneCaves), stoneRule));
        // The two patches differ only in their noise bounds; underFloorRules uses powderSnowPatch
        // and onFloorRules uses widePowderSnowPatch, so the floor and the layer beneath it can get
        // different powder snow coverage.
        DensityFunctions.Node powderSnowPatch = DensityFunctions.build(DensityFunctions.build(BiomeKeys.powderSnow,
                Double.longBitsToDouble(powderSnowMinBits ^ 0x592d813968db3359L),
                Double.longBitsToDouble(powderSnowMaxBits ^ 0x592d813968db3359L)), powderSnowRule);
        DensityFunctions.Node widePowderSnowPatch = DensityFunctions.build(DensityFunctions.build(BiomeKeys.powderSnow,
                Double.longBitsToDouble(widePowderSnowMinBits ^ 0x592d813968db3359L),
                Double.longBitsToDouble(widePowderSnowMaxBits ^ 0x592d813968db3359L)), powderSnowRule);
        // Table for positions below the floor, ending in dirt. Frozen peaks test steep, then the
        // packed ice band, then the ice band, before snow block. Windswept gravelly hills test, in
        // order, the gravel threshold for stoneOrGravel, scaledRange(1.0) for stone, the dirt
        // threshold for dirt, and otherwise stoneOrGravel.
        DensityFunctions.Node underFloorRules = DensityFunctions.build(
                DensityFunctions.build(DensityFunctions.build(Biomes.frozenPeaks),
                        DensityFunctions.build(DensityFunctions.build(steep, packedIceRule),
                                DensityFunctions.build(DensityFunctions.build(BiomeKeys.packedIce,
                                        Double.longBitsToDouble(packedIceNoiseMinBits ^ 0x592d813968db3359L),
                                        Double.longBitsToDouble(packedIceNoiseMaxBits ^ 0x592d813968db3359L)), packedIceRule),
                                DensityFunctions.build(DensityFunctions.build(BiomeKeys.ice,
                                        Double.longBitsToDouble(iceNoiseMinBits ^ 0x592d813968db3359L),
                                        Double.longBitsToDouble(iceNoiseMaxBits ^ 0x592d813968db3359L)), iceRule), snowBlockRule)),
                DensityFunctions.build(DensityFunctions.build(Biomes.snowySlopes),
                        DensityFunctions.build(DensityFunctions.build(steep, stoneRule), powderSnowPatch, snowBlockRule)),
                DensityFunctions.build(DensityFunctions.build(Biomes.jaggedPeaks), stoneRule),
                DensityFunctions.build(DensityFunctions.build(Biomes.grove), DensityFunctions.build(new DensityFunctions.Node[]{powderSnowPatch, dirtRule})),
                stonySurfaces,
                DensityFunctions.build(DensityFunctions.build(Biomes.windsweptSavanna),
                        DensityFunctions.build(scaledRange(Double.longBitsToDouble(highSurfaceThresholdBits ^ 0x592d813968db3359L)), stoneRule)),
                DensityFunctions.build(DensityFunctions.build(Biomes.windsweptGravellyHills),
                        DensityFunctions.build(DensityFunctions.build(scaledRange(Double.longBitsToDouble(gravellyGravelThresholdBits ^ 0x592d813968db3359L)), stoneOrGravel),
                                DensityFunctions.build(scaledRange(1.0), stoneRule),
                                DensityFunctions.build(scaledRange(Double.longBitsToDouble(gravellyDirtThresholdBits ^ 0x592d813968db3359L)), dirtRule),
                                stoneOrGravel)),
                dirtRule);
        // Floor table; against underFloorRules it fixes the packed ice and ice lower bounds at
        // 0.0, adds steep stone else snow on jagged peaks, snow instead of dirt in grove, coarse
        // dirt for taiga and windswept savanna, snow for ice spikes, mycelium for mushroom fields,
        // and ends in grassOrDirt. The savanna coarse dirt band reuses packedIceNoiseMinBits, so
        // that field moves both the under-floor packed ice band and this band.
        DensityFunctions.Node onFloorRules = DensityFunctions.build(
                DensityFunctions.build(DensityFunctions.build(Biomes.frozenPeaks),
                        DensityFunctions.build(DensityFunctions.build(steep, packedIceRule),
                                DensityFunctions.build(DensityFunctions.build(BiomeKeys.packedIce, 0.0,
                                        Double.longBitsToDouble(packedIceNoiseMaxBits ^ 0x592d813968db3359L)), packedIceRule),
                                DensityFunctions.build(DensityFunctions.build(BiomeKeys.ice, 0.0,
                                        Double.longBitsToDouble(iceNoiseMaxBits ^ 0x592d813968db3359L)), iceRule), snowBlockRule)),
                DensityFunctions.build(DensityFunctions.build(Biomes.snowySlopes),
                        DensityFunctions.build(DensityFunctions.build(steep, stoneRule), widePowderSnowPatch, snowBlockRule)),
                DensityFunctions.build(DensityFunctions.build(Biomes.jaggedPeaks),
                        DensityFunctions.build(new DensityFunctions.Node[]{DensityFunctions.build(steep, stoneRule), snowBlockRule})),
                DensityFunctions.build(DensityFunctions.build(Biomes.grove), DensityFunctions.build(new DensityFunctions.Node[]{widePowderSnowPatch, snowBlockRule})),
                stonySurfaces,
                DensityFunctions.build(DensityFunctions.build(Biomes.windsweptSavanna),
                        DensityFunctions.build(new DensityFunctions.Node[]{
                                DensityFunctions.build(scaledRange(Double.longBitsToDouble(highSurfaceThresholdBits ^ 0x592d813968db3359L)), stoneRule),
                                DensityFunctions.build(scaledRange(Double.longBitsToDouble(packedIceNoiseMinBits ^ 0x592d813968db3359L)), coarseDirtRule)})),
                DensityFunctions.build(DensityFunctions.build(Biomes.windsweptGravellyHills),
                        DensityFunctions.build(DensityFunctions.build(scaledRange(Double.longBitsToDouble(gravellyGravelThresholdBits ^ 0x592d813968db3359L)), stoneOrGravel),
                                DensityFunctions.build(scaledRange(1.0), stoneRule),
                                DensityFunctions.build(scaledRange(Double.longBitsToDouble(gravellyDirtThresholdBits ^ 0x592d813968db3359L)), grassOrDirt),
                                stoneOrGravel)),
                DensityFunctions.build(DensityFunctions.build(new ResourceKey[]{Biomes.oldGrowthPineTaiga, Biomes.oldGrowthSpruceTaiga}),
                        DensityFunctions.build(new DensityFunctions.Node[]{
                                DensityFunctions.build(scaledRange(Double.longBitsToDouble(highSurfaceThresholdBits ^ 0x592d813968db3359L)), coarseDirtRule),
                                DensityFunctions.build(scaledRange(Double.longBitsToDouble(podzolThresholdBits ^ 0x592d813968db3359L)), podzolRule)})),
                DensityFunctions.build(DensityFunctions.build(Biomes.iceSpikes), snowBlockRule),
                DensityFunctions.build(DensityFunctions.build(Biomes.mushroomFields), myceliumRule),
                grassOrDirt);
        // Three bands over the same surface noise key; wooded badlands and the badlands terracotta
        // branch both test them in low, mid, high order.
        DensityFunctions.Leaf lowSurfaceBand = DensityFunctions.build(BiomeKeys.surface,
                Double.longBitsToDouble(surfaceBandLowMinBits ^ 0x592d813968db3359L),
                Double.longBitsToDouble(surfaceBandLowMaxBits ^ 0x592d813968db3359L));
        DensityFunctions.Leaf midSurfaceBand = DensityFunctions.build(BiomeKeys.surface,
                Double.longBitsToDouble(surfaceBandMidMinBits ^ 0x592d813968db3359L),
                Double.longBitsToDouble(surfaceBandMidMaxBits ^ 0x592d813968db3359L));
        DensityFunctions.Leaf highSurfaceBand = DensityFunctions.build(BiomeKeys.surface,
                Double.longBitsToDouble(surfaceBandHighMinBits ^ 0x592d813968db3359L),
                Double.longBitsToDouble(surfaceBandHighMaxBits ^ 0x592d813968db3359L));
        // Entries are listed as: floor rules for wooded badlands above 97 and swamp water between
        // 62 and 63; the badlands family with terracotta bands, red sand above water and white
        // terracotta in deeper water; floor positions above water, where frozen oceans may get
        // air, ice or water and other biomes use onFloorRules; positions within deepWater, with
        // underFloorRules below the floor; and a floor fallback of stone for frozen and jagged
        // peaks, sandstoneOrSand for warm and lukewarm oceans, else stoneOrGravel.
        DensityFunctions.Node surfaceLayer = DensityFunctions.build(
                DensityFunctions.build(DensityFunctions.ON_FLOOR, DensityFunctions.build(new DensityFunctions.Node[]{
                        DensityFunctions.build(DensityFunctions.build(Biomes.woodedBadlands),
                                DensityFunctions.build(above97, DensityFunctions.build(DensityFunctions.build(lowSurfaceBand, coarseDirtRule),
                                        DensityFunctions.build(midSurfaceBand, coarseDirtRule), DensityFunctions.build(highSurfaceBand, coarseDirtRule), grassOrDirt))),
                        DensityFunctions.build(DensityFunctions.build(Biomes.swamp),
                                DensityFunctions.build(above62, DensityFunctions.build(DensityFunctions.build(above63),
                                        DensityFunctions.build(DensityFunctions.build(BiomeKeys.swamp, 0.0), waterRule))))})),
                DensityFunctions.build(DensityFunctions.build(new ResourceKey[]{Biomes.badlands, Biomes.erodedBadlands, Biomes.woodedBadlands}),
                        DensityFunctions.build(
                                DensityFunctions.build(DensityFunctions.ON_FLOOR, DensityFunctions.build(
                                        DensityFunctions.build(above256, orangeTerracottaRule),
                                        DensityFunctions.build(startAbove74, DensityFunctions.build(DensityFunctions.build(lowSurfaceBand, terracottaRule),
                                                DensityFunctions.build(midSurfaceBand, terracottaRule), DensityFunctions.build(highSurfaceBand, terracottaRule),
                                                DensityFunctions.bandlands())),
                                        DensityFunctions.build(aboveWater, DensityFunctions.build(new DensityFunctions.Node[]{
                                                DensityFunctions.build(DensityFunctions.ON_CEILING, redSandstoneRule), redSandRule})),
                                        DensityFunctions.build(DensityFunctions.build(hole), orangeTerracottaRule),
                                        DensityFunctions.build(deepWater, whiteTerracottaRule),
                                        stoneOrGravel)),
                                DensityFunctions.build(startAbove63, DensityFunctions.build(new DensityFunctions.Node[]{
                                        DensityFunctions.build(above63, DensityFunctions.build(DensityFunctions.build(startAbove74), orangeTerracottaRule)),
                                        DensityFunctions.bandlands()})),
                                DensityFunctions.build(DensityFunctions.UNDER_FLOOR, DensityFunctions.build(deepWater, whiteTerracottaRule)))),
                DensityFunctions.build(DensityFunctions.ON_FLOOR,
                        DensityFunctions.build(aboveWater, DensityFunctions.build(new DensityFunctions.Node[]{
                                DensityFunctions.build(frozenOcean, DensityFunctions.build(hole, DensityFunctions.build(DensityFunctions.build(atWater, airRule),
                                        DensityFunctions.build(DensityFunctions.temperature(), iceRule), waterRule))),
                                onFloorRules}))),
                DensityFunctions.build(deepWater,
                        DensityFunctions.build(
                                DensityFunctions.build(DensityFunctions.ON_FLOOR, DensityFunctions.build(frozenOcean, DensityFunctions.build(hole, waterRule))),
                                DensityFunctions.build(DensityFunctions.UNDER_FLOOR, underFloorRules),
                                DensityFunctions.build(sandyBiomes, DensityFunctions.build(DensityFunctions.build(0, true, true, CaveSurface.FLOOR), sandstoneRule)))),
                DensityFunctions.build(DensityFunctions.ON_FLOOR, DensityFunctions.build(
                        DensityFunctions.build(DensityFunctions.build(new ResourceKey[]{Biomes.frozenPeaks, Biomes.jaggedPeaks}), stoneRule),
                        DensityFunctions.build(DensityFunctions.build(new ResourceKey[]{Biomes.warmOcean, Biomes.lukewarmOcean, Biomes.deepLukewarmOcean}), sandstoneOrSand),
                        stoneOrGravel)));
        // List order becomes the order of the final rule array: bedrock roof, bedrock floor,
        // surface layer, then the deepslate band.
        ImmutableList.Builder<DensityFunctions.Node> builder = ImmutableList.builder();
        // Roof band runs from five below the top to the top; the floor band below runs from the
        // bottom to five above it.
        if (bedrockRoof) {
            builder.add(DensityFunctions.build(DensityFunctions.build(DensityFunctions.build("bedrock_roof", VerticalAnchor.belowTop(5), VerticalAnchor.top())), bedrockRule));
        }
        if (bedrockFloor) {
            builder.add(DensityFunctions.build(DensityFunctions.build("bedrock_floor", VerticalAnchor.bottom(), VerticalAnchor.aboveBottom(5)), bedrockRule));
        }
        // Built even when preliminarySurface is false; only one of the two variants is added.
        DensityFunctions.Node preliminarySurfaceLayer = DensityFunctions.build(DensityFunctions.abovePreliminarySurface(), surfaceLayer);
        builder.add(preliminarySurface ? preliminarySurfaceLayer : surfaceLayer);
        // The deepslate band between absolute heights 0 and 8 is always added, after the surface
        // layer.
        builder.add(DensityFunctions.build(DensityFunctions.build("deepslate", VerticalAnchor.absolute(0), VerticalAnchor.absolute(8)), deepslateRule));
        // The ImmutableList is copied into an array because DensityFunctions.build takes a Node
        // array here.
        return DensityFunctions.build(builder.build().toArray(new DensityFunctions.Node[0]));
    }

    /**
     * Nether tree with no flags: it always has both bedrock bands and ends in a netherrack
     * fallback. Its noise thresholds come from the nether bits fields XORed with a mask of their
     * own.
     */
    public static DensityFunctions.Node netherRules() {
        DensityFunctions.Leaf above31 = DensityFunctions.build(VerticalAnchor.absolute(31), 0);
        DensityFunctions.Leaf above32 = DensityFunctions.build(VerticalAnchor.absolute(32), 0);
        DensityFunctions.Leaf startAbove30 = DensityFunctions.buildRange(VerticalAnchor.absolute(30), 0);
        DensityFunctions.Leaf belowStart35 = DensityFunctions.build(DensityFunctions.buildRange(VerticalAnchor.absolute(35), 0));
        DensityFunctions.Leaf belowTop5 = DensityFunctions.build(VerticalAnchor.belowTop(5), 0);
        DensityFunctions.Leaf hole = DensityFunctions.empty();
        // Soul sand, gravel and patch noise share the single netherLayerNoiseBits threshold, so
        // that one field moves all three.
        DensityFunctions.Leaf soulSandNoise = DensityFunctions.build(BiomeKeys.soulSandLayer, Double.longBitsToDouble(netherLayerNoiseBits ^ 0x904c9a1887cd9c2eL));
        DensityFunctions.Leaf gravelNoise = DensityFunctions.build(BiomeKeys.gravelLayer, Double.longBitsToDouble(netherLayerNoiseBits ^ 0x904c9a1887cd9c2eL));
        DensityFunctions.Leaf patchNoise = DensityFunctions.build(BiomeKeys.patch, Double.longBitsToDouble(netherLayerNoiseBits ^ 0x904c9a1887cd9c2eL));
        DensityFunctions.Leaf stateNoise = DensityFunctions.build(BiomeKeys.netherStateSelector, Double.longBitsToDouble(netherStateNoiseBits ^ 0x904c9a1887cd9c2eL));
        DensityFunctions.Leaf wartNoise = DensityFunctions.build(BiomeKeys.netherWart, Double.longBitsToDouble(netherWartNoiseBits ^ 0x904c9a1887cd9c2eL));
        // Netherrack noise uses a fixed 0.0 threshold rather than a bits field.
        DensityFunctions.Leaf netherrackNoise = DensityFunctions.build(BiomeKeys.netherrack, 0.0);
        // Gravel patches need patch noise plus the startAbove30 and belowStart35 height leaves;
        // the basalt delta and soul sand valley floors share this one node.
        DensityFunctions.Node gravelPatch = DensityFunctions.build(patchNoise, DensityFunctions.build(startAbove30, DensityFunctions.build(belowStart35, gravelRule)));
        // Listed as bedrock floor, bedrock roof, netherrack just below the top, then basalt
        // deltas, soul sand valley, floor rules for lava and for the warped and crimson forests,
        // where wart noise picks the wart block and nylium is the alternative, then nether wastes
        // with soul sand and gravel layers, and finally plain netherrack.
        return DensityFunctions.build(
                DensityFunctions.build(DensityFunctions.build("bedrock_floor", VerticalAnchor.bottom(), VerticalAnchor.aboveBottom(5)), bedrockRule),
                DensityFunctions.build(DensityFunctions.build(DensityFunctions.build("bedrock_roof", VerticalAnchor.belowTop(5), VerticalAnchor.top())), bedrockRule),
                DensityFunctions.build(belowTop5, netherrackRule),
                DensityFunctions.build(DensityFunctions.build(Biomes.basaltDeltas), DensityFunctions.build(new DensityFunctions.Node[]{
                        DensityFunctions.build(DensityFunctions.UNDER_CEILING, basaltRule),
                        DensityFunctions.build(DensityFunctions.UNDER_FLOOR, DensityFunctions.build(gravelPatch, DensityFunctions.build(netherrackNoise, basaltRule), blackstoneRule))})),
                DensityFunctions.build(DensityFunctions.build(Biomes.soulSandValley), DensityFunctions.build(new DensityFunctions.Node[]{
                        DensityFunctions.build(DensityFunctions.UNDER_CEILING, DensityFunctions.build(new DensityFunctions.Node[]{DensityFunctions.build(netherrackNoise, soulSandRule), soulSoilRule})),
                        DensityFunctions.build(DensityFunctions.UNDER_FLOOR, DensityFunctions.build(gravelPatch, DensityFunctions.build(netherrackNoise, soulSandRule), soulSoilRule))})),
                DensityFunctions.build(DensityFunctions.ON_FLOOR, DensityFunctions.build(
                        DensityFunctions.build(DensityFunctions.build(above32), DensityFunctions.build(hole, lavaRule)),
                        DensityFunctions.build(DensityFunctions.build(Biomes.warpedForest), DensityFunctions.build(DensityFunctions.build(stateNoise),
                                DensityFunctions.build(above31, DensityFunctions.build(new DensityFunctions.Node[]{DensityFunctions.build(wartNoise, warpedWartBlockRule), warpedNyliumRule})))),
                        DensityFunctions.build(DensityFunctions.build(Biomes.crimsonForest), DensityFunctions.build(DensityFunctions.build(stateNoise),
                                DensityFunctions.build(above31, DensityFunctions.build(new DensityFunctions.Node[]{DensityFunctions.build(wartNoise, netherWartBlockRule), crimsonNyliumRule})))))),
                DensityFunctions.build(DensityFunctions.build(Biomes.netherWastes), DensityFunctions.build(new DensityFunctions.Node[]{
                        DensityFunctions.build(DensityFunctions.UNDER_FLOOR,
                                DensityFunctions.build(soulSandNoise, DensityFunctions.build(new DensityFunctions.Node[]{
                                        DensityFunctions.build(DensityFunctions.build(hole), DensityFunctions.build(startAbove30, DensityFunctions.build(belowStart35, soulSandRule))),
                                        netherrackRule}))),
                        DensityFunctions.build(DensityFunctions.ON_FLOOR, DensityFunctions.build(above31, DensityFunctions.build(belowStart35,
                                DensityFunctions.build(gravelNoise, DensityFunctions.build(new DensityFunctions.Node[]{
                                        DensityFunctions.build(above32, gravelRule), DensityFunctions.build(DensityFunctions.build(hole), gravelRule)})))))})),
                netherrackRule);
    }

    /**
     * The end has no conditions: every call returns the same shared end stone leaf.
     */
    public static DensityFunctions.Node endRules() {
        return endStoneRule;
    }

    /**
     * Builds a surface-noise leaf whose lower bound is value divided by the divisor constant and
     * whose upper bound is the shared maximum constant; scaledRange(1.0) gives a lower bound of
     * one over the divisor, and doubling value doubles that bound.
     */
    private static DensityFunctions.Leaf scaledRange(double value) {
        // Both constants are recovered with this method's own mask, not the one buildRules uses.
        return DensityFunctions.build(BiomeKeys.surface, value / Double.longBitsToDouble(surfaceNoiseDivisorBits ^ 0x86e4d82d46731162L),
                Double.longBitsToDouble(surfaceNoiseMaxBits ^ 0x86e4d82d46731162L));
    }
}
