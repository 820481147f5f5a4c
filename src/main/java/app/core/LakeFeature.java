/*
 * Carves a lake into the world at generation time. It first rejects origins that are too low or
 * that share a section with a structure start. It then builds a 16 x 16 x 8 boolean shape from
 * four to seven random ellipsoids and checks the shell cells around that shape against the
 * existing blocks. Only after every check passes does it write anything: fluid fills the lower
 * half and fillState the upper half, barrier blocks go on part of the shell, and, for water,
 * freezing cells at the surface layer become ice.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;

@Deprecated
public class LakeFeature extends Feature<LakeFeature.LakeConfig> {
    /**
     * Block written into the upper four layers of the shape (t >= 4), taken from the default state
     * of Blocks.caveAir.
     */
    private static final CachedBlockState fillState;

    /**
     * The shape parameters are kept as long bit patterns. Each use XORs one with the mask
     * 0xcfd9f12af98be801L and passes the result to Double.longBitsToDouble. The static block sets
     * six of them directly and derives each of the other six by XOR with a second mask, so every
     * derived field depends on its source field.
     */
    public static volatile long radiusScaleBits;
    public static volatile long radiusOffsetBits;
    public static volatile long yScaleBits;
    public static volatile long baseScaleBits;
    public static volatile long xMaxBits;
    public static volatile long xOffsetBits;
    public static volatile long yOffsetBits;
    public static volatile long zMaxBits;
    public static volatile long zOffsetBits;
    public static volatile long yMaxBits;
    public static volatile long minRadiusBits;
    public static volatile long encodedSeedBits;

    static {
        encodedSeedBits = -2717461198352764479L;
        minRadiusBits = -2712957598725393983L;
        yMaxBits = -2719712998166449727L;
        zOffsetBits = -2715209398539079231L;
        xOffsetBits = -2710705798911708735L;
        yOffsetBits = -2706202199284338239L;
        zMaxBits = yOffsetBits ^ 0x5588525aeccd59c0L;
        xMaxBits = xOffsetBits ^ 0x5588525aeccd59c0L;
        baseScaleBits = zOffsetBits ^ 0x5588525aeccd59c0L;
        yScaleBits = yMaxBits ^ 0x5588525aeccd59c0L;
        radiusOffsetBits = minRadiusBits ^ 0x5588525aeccd59c0L;
        radiusScaleBits = encodedSeedBits ^ 0x5588525aeccd59c0L;
        fillState = Blocks.caveAir.defaultBlockState();
    }


    public LakeFeature(Codec<LakeConfig> configCodec) {
        super(configCodec);
    }

    @Override
    public boolean place(FeatureContext<LakeConfig> featureConfig2) {
        BlockPos blockPos = featureConfig2.getOrigin();
        WorldGenLevel worldGenLevel = featureConfig2.getLevel();
        Random random = featureConfig2.getRandom();
        LakeConfig lakeFeatureConfig = featureConfig2.getConfig();
        // The origin is shifted down 4 below, so an origin at or below min build height + 4 is
        // refused. For a min build height m, y = m + 4 returns false, while y = m + 5 passes and
        // becomes m + 1.
        if (blockPos.getY() <= worldGenLevel.getMinBuildHeight() + 4) {
            return false;
        } else {
            // From here on, grid layer t = 4 sits at the original origin height. Layers 0 to 3 lie
            // below it and layers 4 to 7 at or above it.
            blockPos = blockPos.below(4);
            // A structure start anywhere in the chunk section of the shifted position cancels the
            // whole lake.
            if (!worldGenLevel.getStructureStarts(SectionPos.of(blockPos), EntityAccess.ENTITY_SELECTOR).isEmpty()) {
                return false;
            } else {
                // 16 x 16 x 8 grid of cells that lie inside the lake shape
                boolean[] bls = new boolean[2048];
                // Number of ellipsoids merged into the shape: nextInt(4) + 4 gives 4 to 7.
                int i = random.nextInt(4) + 4;

                int j;
                for(j = 0; j < i; ++j) {
                    // d, e and f are the extents along x, y and z. g, h and k are the centres, and
                    // the range each centre is drawn from shrinks as its extent grows.
                    double d = random.nextDouble() * Double.longBitsToDouble(radiusScaleBits ^ 0xcfd9f12af98be801L) + Double.longBitsToDouble(radiusOffsetBits ^ 0xcfd9f12af98be801L);
                    double e = random.nextDouble() * Double.longBitsToDouble(yScaleBits ^ 0xcfd9f12af98be801L) + Double.longBitsToDouble(baseScaleBits ^ 0xcfd9f12af98be801L);
                    double f = random.nextDouble() * Double.longBitsToDouble(radiusScaleBits ^ 0xcfd9f12af98be801L) + Double.longBitsToDouble(radiusOffsetBits ^ 0xcfd9f12af98be801L);
                    double g = random.nextDouble() * (Double.longBitsToDouble(xMaxBits ^ 0xcfd9f12af98be801L) - d - Double.longBitsToDouble(baseScaleBits ^ 0xcfd9f12af98be801L)) + 1.0 + d / Double.longBitsToDouble(baseScaleBits ^ 0xcfd9f12af98be801L);
                    double h = random.nextDouble() * (Double.longBitsToDouble(zMaxBits ^ 0xcfd9f12af98be801L) - e - Double.longBitsToDouble(yScaleBits ^ 0xcfd9f12af98be801L)) + Double.longBitsToDouble(baseScaleBits ^ 0xcfd9f12af98be801L) + e / Double.longBitsToDouble(baseScaleBits ^ 0xcfd9f12af98be801L);
                    double k = random.nextDouble() * (Double.longBitsToDouble(xMaxBits ^ 0xcfd9f12af98be801L) - f - Double.longBitsToDouble(baseScaleBits ^ 0xcfd9f12af98be801L)) + 1.0 + f / Double.longBitsToDouble(baseScaleBits ^ 0xcfd9f12af98be801L);

                    // The loops only visit 1 to 14 on x and z and 1 to 6 on y. The outer layer of
                    // the grid is never marked, which leaves room for the shell test below.
                    for(int l = 1; l < 15; ++l) {
                        for(int m = 1; m < 15; ++m) {
                            for(int n = 1; n < 7; ++n) {
                                // Normalised offsets from the centre. A cell is inside this
                                // ellipsoid when the sum of squares is below 1.
                                double o = ((double)l - g) / (d / Double.longBitsToDouble(baseScaleBits ^ 0xcfd9f12af98be801L));
                                double p = ((double)n - h) / (e / Double.longBitsToDouble(baseScaleBits ^ 0xcfd9f12af98be801L));
                                double q = ((double)m - k) / (f / Double.longBitsToDouble(baseScaleBits ^ 0xcfd9f12af98be801L));
                                if (o * o + p * p + q * q < 1.0) {
                                    // Index layout is (x * 16 + z) * 8 + y. For example, x = 2, z
                                    // = 3, y = 5 gives (32 + 3) * 8 + 5 = 285.
                                    bls[(l * 16 + m) * 8 + n] = true;
                                }
                            }
                        }
                    }
                }

                // One fluid state is picked for the whole lake and reused by the validation and
                // fill passes.
                CachedBlockState blockState = lakeFeatureConfig.fluid().getState(random, blockPos);

                int t;
                for(j = 0; j < 16; ++j) {
                    for(int k = 0; k < 16; ++k) {
                        for(t = 0; t < 8; ++t) {
                            // bl marks shell cells: cells outside the shape with at least one of
                            // their six face neighbours inside it. The bounds tests keep every
                            // neighbour index within the 2048-cell array.
                            boolean bl = !bls[(j * 16 + k) * 8 + t] && (j < 15 && bls[((j + 1) * 16 + k) * 8 + t] || j > 0 && bls[((j - 1) * 16 + k) * 8 + t] || k < 15 && bls[(j * 16 + k + 1) * 8 + t] || k > 0 && bls[(j * 16 + (k - 1)) * 8 + t] || t < 7 && bls[(j * 16 + k) * 8 + t + 1] || t > 0 && bls[(j * 16 + k) * 8 + (t - 1)]);
                            if (bl) {
                                Dimension3 material = worldGenLevel.getBlockState(blockPos.offset(j, t, k)).getMaterial();
                                // A shell cell at or above origin height that touches liquid
                                // rejects the lake. Because this pass runs before any write, a
                                // rejected lake leaves the world unchanged.
                                if (t >= 4 && material.isLiquid()) {
                                    return false;
                                }

                                // Below origin height, each shell cell must be solid or already
                                // hold the chosen fluid state, so the fluid is contained.
                                if (t < 4 && !material.isSolid() && worldGenLevel.getBlockState(blockPos.offset(j, t, k)) != blockState) {
                                    return false;
                                }
                            }
                        }
                    }
                }

                for(j = 0; j < 16; ++j) {
                    for(int k = 0; k < 16; ++k) {
                        for(t = 0; t < 8; ++t) {
                            if (bls[(j * 16 + k) * 8 + t]) {
                                BlockPos blockPos2 = blockPos.offset(j, t, k);
                                // Blocks tagged cannotReplace stay where they are, even inside the
                                // shape.
                                if (this.canReplace(worldGenLevel.getBlockState(blockPos2))) {
                                    // Lower layers get the fluid. Upper layers get fillState, plus
                                    // a zero-delay tick and post-processing mark.
                                    boolean bl2 = t >= 4;
                                    worldGenLevel.setBlock(blockPos2, bl2 ? fillState : blockState, 2);
                                    if (bl2) {
                                        worldGenLevel.scheduleTick(blockPos2, fillState.getBlock(), 0);
                                        markForPostProcessing(worldGenLevel, blockPos2);
                                    }
                                }
                            }
                        }
                    }
                }

                // A barrier that resolves to air skips the whole barrier pass.
                CachedBlockState blockState2 = lakeFeatureConfig.barrier().getState(random, blockPos);
                if (!blockState2.isAir()) {
                    for(j = 0; j < 16; ++j) {
                        for(int k = 0; k < 16; ++k) {
                            for(t = 0; t < 8; ++t) {
                                boolean bl3 = !bls[(j * 16 + k) * 8 + t] && (j < 15 && bls[((j + 1) * 16 + k) * 8 + t] || j > 0 && bls[((j - 1) * 16 + k) * 8 + t] || k < 15 && bls[(j * 16 + k + 1) * 8 + t] || k > 0 && bls[(j * 16 + (k - 1)) * 8 + t] || t < 7 && bls[(j * 16 + k) * 8 + t + 1] || t > 0 && bls[(j * 16 + k) * 8 + (t - 1)]);
                                // Below origin height every shell cell is considered. At or above
                                // it, nextInt(2) keeps roughly half of them.
                                if (bl3 && (t < 4 || random.nextInt(2) != 0)) {
                                    CachedBlockState blockState3 = worldGenLevel.getBlockState(blockPos.offset(j, t, k));
                                    // Only solid blocks outside the podzol tag are turned into
                                    // barrier blocks.
                                    if (blockState3.getMaterial().isSolid() && !blockState3.is(BlockTags3.podzol)) {
                                        BlockPos blockPos3 = blockPos.offset(j, t, k);
                                        worldGenLevel.setBlock(blockPos3, blockState2, 2);
                                        markForPostProcessing(worldGenLevel, blockPos3);
                                    }
                                }
                            }
                        }
                    }
                }

                // Only for water: on layer 4, each column whose biome reports shouldFreeze, and
                // whose block is replaceable, gets ice.
                if (blockState.getFluidState().is(FluidTags.WATER)) {
                    for(j = 0; j < 16; ++j) {
                        for(int k = 0; k < 16; ++k) {
                            t = 4;
                            BlockPos blockPos4 = blockPos.offset(j, 4, k);
                            if (worldGenLevel.getBiome(blockPos4).shouldFreeze(worldGenLevel, blockPos4, false) && this.canReplace(worldGenLevel.getBlockState(blockPos4))) {
                                worldGenLevel.setBlock(blockPos4, Blocks.ice.defaultBlockState(), 2);
                            }
                        }
                    }
                }

                // Returns true once all checks have passed, even if canReplace blocked every
                // write.
                return true;
            }
        }
    }

    /**
     * True unless the state carries the cannotReplace tag.
     */
    private boolean canReplace(CachedBlockState blockState) {
        return !blockState.is(BlockTags3.cannotReplace);
    }

    /**
     * Fluid and barrier providers for the lake. CODEC reads and writes them under the keys "fluid"
     * and "barrier".
     */
    public record LakeConfig(BlockStateProvider fluid, BlockStateProvider barrier) implements EntryProvider {
        public static final Codec<LakeConfig> CODEC = RecordCodecBuilder.create((instance) -> {
            return instance.group(BlockStateProvider.CODEC.fieldOf("fluid").forGetter(LakeConfig::fluid), BlockStateProvider.CODEC.fieldOf("barrier").forGetter(LakeConfig::barrier)).apply(instance, LakeConfig::new);
        });
    }
}
