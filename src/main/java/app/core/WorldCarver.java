/*
 * Base for terrain carvers; it registers cave, nether cave and canyon instances and supplies the
 * shared carving steps. carveEllipsoid walks the columns of one chunk that lie inside an ellipsoid
 * around a point, going top to bottom. It skips positions that the test rejects or that the
 * carving mask already holds, and passes each remaining one to carveBlock. carveBlock replaces
 * only blocks in replaceableBlocks, using the state from getCarveState: lava at or below the
 * configured lava level, otherwise the aquifer's block, with debug states swapped in when debug is
 * on. When grass or mycelium was met higher in the same column, dirt left just below a carved
 * block is replaced with the biome's top block.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.mojang.serialization.Codec;

import java.util.Random;
import java.util.Set;
import java.util.function.Function;

import javax.annotation.Nullable;

import org.apache.commons.lang3.mutable.MutableBoolean;

public abstract class WorldCarver<C extends CarverConfig> {
    public static final WorldCarver<DiskFeatureConfig2> CAVE = register("cave", new WindingFeature(DiskFeatureConfig2.CODEC));
    public static final WorldCarver<DiskFeatureConfig2> NETHER_CAVE = register("nether_cave", new RandomSpawnFeature(DiskFeatureConfig2.CODEC));
    public static final WorldCarver<CanyonCarverConfig> CANYON = register("canyon", new ProbabilisticFeature(CanyonCarverConfig.CODEC));
    protected static final CachedBlockState AIR_STATE = Blocks.air.defaultBlockState();
    protected static final CachedBlockState CAVE_AIR_STATE = Blocks.caveAir.defaultBlockState();
    protected static final FluidState WATER_STATE = Fluids.WATER.getState();
    protected static final FluidState LAVA_STATE = Fluids.LAVA.getState();
    protected Set<Block2> replaceableBlocks = ImmutableSet.of(Blocks.water, Blocks.carvableBlock1, Blocks.carvableBlock2, Blocks.carvableBlock3, Blocks.carvableBlock4, Blocks.dirt, Blocks.carvableBlock5, Blocks.carvableBlock6, Blocks.grassBlock, Blocks.carvableBlock7, Blocks.carvableBlock8, Blocks.carvableBlock9, Blocks.carvableBlock10, Blocks.carvableBlock11, Blocks.carvableBlock12, Blocks.carvableBlock13, Blocks.carvableBlock14, Blocks.carvableBlock15, Blocks.carvableBlock16, Blocks.carvableBlock17, Blocks.carvableBlock18, Blocks.carvableBlock19, Blocks.carvableBlock20, Blocks.carvableBlock21, Blocks.carvableBlock22, Blocks.carvableBlock23, Blocks.carvableBlock24, Blocks.carvableBlock25, Blocks.mycelium, Blocks.carvableBlock26, Blocks.carvableBlock27, Blocks.carvableBlock28, Blocks.carvableBlock29, Blocks.carvableBlock30, Blocks.carvableBlock31, Blocks.carvableBlock32, Blocks.carvableBlock33, Blocks.carvableBlock2, Blocks.carvableBlock34, Blocks.carvableBlock35, Blocks.carvableBlock36, Blocks.carvableBlock37, Blocks.carvableBlock38, Blocks.carvableBlock39);
    protected Set<NatureFeature> replaceableFluids = ImmutableSet.of(Fluids.WATER);
    private final Codec<ConfiguredFeatureEntry<C>> configuredCodec;

    private static <C extends CarverConfig, F extends WorldCarver<C>> F register(String key, F worldCarver) {
        return Registries.register(Registries.CARVER, key, worldCarver);
    }

    public WorldCarver(Codec<C> configCodec) {
        // The config is nested under a config field, mapped into a ConfiguredFeatureEntry through
        // configure, and read back out through getConfig.
        this.configuredCodec = configCodec.fieldOf("config").xmap(this::configure, ConfiguredFeatureEntry::getConfig).codec();
    }

    public ConfiguredFeatureEntry<C> configure(C config) {
        return new ConfiguredFeatureEntry<>(this, config);
    }

    public Codec<ConfiguredFeatureEntry<C>> configuredCodec() {
        return this.configuredCodec;
    }

    public int getRange() {
        return 4;
    }

    protected boolean carveEllipsoid(
            CarvingContext context,
            C config,
            BaseChunk chunk,
            Function<BlockPos, Biome> posToBiome,
            Aquifer aquiferSampler,
            double x,
            double y,
            double z,
            double horizontalRadius,
            double verticalRadius,
            Placement carvingMask,
            WorldCarver.CarveTest skipChecker
    ) {
        ChunkPos chunkPos = chunk.getPos();
        double d = (double) chunkPos.getMiddleBlockX();
        double e = (double) chunkPos.getMiddleBlockZ();
        // f is a horizontal reach made of a base constant plus the radius times a scale constant;
        // a centre farther than f from the chunk middle on x or z carves nothing and returns
        // false.
        double f = (double) Double.longBitsToDouble(WorldCarver.baseKey ^ 0x70adfab41d085978L) + horizontalRadius * (double) Double.longBitsToDouble(WorldCarver.scaleKey ^ 0x70adfab41d085978L);
        if (!(Math.abs(x - d) > f) && !(Math.abs(z - e) > f)) {
            int xStart = chunkPos.getMinBlockX();
            int zStart = chunkPos.getMinBlockZ();
            // Bounds are local coordinates clamped to 0 to 15; for a chunk starting at x = 32 with
            // x = 35.5 and radius 2, xMin = floor(33.5) - 32 - 1 = 0 and xMax = floor(37.5) - 32 =
            // 5.
            int xMin = Math.max(MathHelper.floor(x - horizontalRadius) - xStart - 1, 0);
            int xMax = Math.min(MathHelper.floor(x + horizontalRadius) - xStart, 15);
            // The Y loop stops above yMin, so the lowest carved level is yMin + 1, never lower
            // than minimum build height + 2.
            int yMin = Math.max(MathHelper.floor(y - verticalRadius) - 1, context.getMinBuildHeight() + 1);
            // Without upgrade data, the top 7 levels of the build height are also kept out of
            // reach.
            int pad2 = chunk.hasUpgradeData() ? 0 : 7;
            int yMax = Math.min(MathHelper.floor(y + verticalRadius) + 1, context.getMinBuildHeight() + context.getHeight() - 1 - pad2);
            int zMin = Math.max(MathHelper.floor(z - horizontalRadius) - zStart - 1, 0);
            int zMax = Math.min(MathHelper.floor(z + horizontalRadius) - zStart, 15);
            boolean bl = false;
            BlockPos.MutablePos mutable = new BlockPos.MutablePos();
            BlockPos.MutablePos mutable2 = new BlockPos.MutablePos();

            for (int currentX = xMin; currentX <= xMax; currentX++) {
                int blockX = chunkPos.getBlockX(currentX);
                // dx is the block's offset from the centre, shifted by the halfKey constant and
                // divided by the horizontal radius, so the ellipsoid check becomes a unit circle
                // test.
                double dx = ((double) blockX + (double) Double.longBitsToDouble(WorldCarver.halfKey ^ 0x70adfab41d085978L) - x) / horizontalRadius;

                for (int currentZ = zMin; currentZ <= zMax; currentZ++) {
                    int blockZ = chunkPos.getBlockZ(currentZ);
                    double dz = ((double) blockZ + (double) Double.longBitsToDouble(WorldCarver.halfKey ^ 0x70adfab41d085978L) - z) / horizontalRadius;
                    // Only columns strictly inside the unit circle are carved.
                    if (!(dx * dx + dz * dz >= 1.0)) {
                        // The flag is reset for each column, so grass or mycelium found higher up
                        // affects only dirt in the same column.
                        MutableBoolean mutableBoolean = new MutableBoolean(false);

                        // Walking downward means the grass or mycelium above is seen before the
                        // dirt under it.
                        for (int currentY = yMax; currentY > yMin; currentY--) {
                            double dy = ((double) currentY - (double) Double.longBitsToDouble(WorldCarver.halfKey ^ 0x70adfab41d085978L) - y) / verticalRadius;
                            if (!skipChecker.isSkipped(context, dx, dy, dz, currentY)
                                    && (!carvingMask.contains(currentX, currentY, currentZ) || isDebugEnabled(config))) {
                                carvingMask.set(currentX, currentY, currentZ);
                                mutable.set(blockX, currentY, blockZ);
                                // The result is true when at least one block in the ellipsoid was
                                // replaced.
                                bl |= this.carveBlock(context, config, chunk, posToBiome, carvingMask, mutable, mutable2, aquiferSampler, mutableBoolean);
                            }
                        }
                    }
                }
            }

            return bl;
        } else {
            return false;
        }
    }

    protected boolean carveBlock(
            CarvingContext context,
            C config,
            BaseChunk chunk,
            Function<BlockPos, Biome> posToBiome,
            Placement carvingMask,
            BlockPos.MutablePos pos,
            BlockPos.MutablePos checkPos,
            Aquifer aquiferSampler,
            MutableBoolean seenDirt
    ) {
        CachedBlockState blockState = chunk.getBlockState(pos);
        if (blockState.is(Blocks.grassBlock) || blockState.is(Blocks.mycelium)) {
            seenDirt.setTrue();
        }

        // Debug mode carves any block, not only replaceable ones.
        if (this.canReplace(blockState) || isDebugEnabled(config)) {
            CachedBlockState blockState2 = this.getCarveState(context, config, pos, aquiferSampler);
            // A null state leaves the block unchanged and reports nothing carved.
            if (blockState2 == null) {
                return false;
            } else {
                chunk.setBlockState(pos, blockState2, false);
                // Fluid results are marked for post-processing only when the aquifer asks for
                // fluid updates.
                if (aquiferSampler.needsFluidUpdate() && !blockState2.getFluidState().isEmpty()) {
                    chunk.markPosForPostProcessing(pos);
                }

                if (seenDirt.isTrue()) {
                    // checkPos is reused as the position one block down.
                    checkPos.setWithOffset(pos, Direction.DOWN);
                    if (chunk.getBlockState(checkPos).is(Blocks.dirt)) {
                        context.getTopBlock(
                                        posToBiome, chunk, checkPos, !blockState2.getFluidState().isEmpty()
                                )
                                .ifPresent(state -> {
                                    chunk.setBlockState(checkPos, state, false);
                                    if (!state.getFluidState().isEmpty()) {
                                        chunk.markPosForPostProcessing(checkPos);
                                    }
                                });
                    }
                }

                return true;
            }
        } else {
            return false;
        }
    }

    @Nullable
    private CachedBlockState getCarveState(CarvingContext context, C config, BlockPos pos, Aquifer aquiferSampler) {
        // At or below the resolved lava level the carve always yields lava, before the aquifer is
        // asked.
        if (pos.getY() <= config.lavaLevel.resolveY(context)) {
            return LAVA_STATE.createLegacyBlock();
        } else {
            CachedBlockState blockState = aquiferSampler.getBlockState(pos.getX(), pos.getY(), pos.getZ(), 0.0, 0.0);
            if (blockState == null) {
                // With no aquifer state, debug mode places the barrier state; otherwise nothing is
                // carved.
                return isDebugEnabled(config) ? config.debugSettings.getBarrierState() : null;
            } else {
                return isDebugEnabled(config) ? getDebugState(config, blockState) : blockState;
            }
        }
    }

    private static CachedBlockState getDebugState(CarverConfig config, CachedBlockState state) {
        if (state.is(Blocks.air)) {
            return config.debugSettings.getAirState();
        } else if (state.is(Blocks.water)) {
            CachedBlockState blockState = config.debugSettings.getWaterState();
            // A debug water state gets WATERLOGGED set to true when it has that property.
            return blockState.hasProperty(BlockStateProperties.WATERLOGGED)
                    ? blockState.setValue(BlockStateProperties.WATERLOGGED, Boolean.valueOf(true))
                    : blockState;
        } else {
            // Any other block is returned unchanged.
            return state.is(Blocks.lava) ? config.debugSettings.getLavaState() : state;
        }
    }

    public abstract boolean carve(
            CarvingContext context,
            C config,
            BaseChunk chunk,
            Function<BlockPos, Biome> posToBiome,
            Random random,
            Aquifer aquiferSampler,
            ChunkPos chunkPos,
            Placement carvingMask
    );

    public abstract boolean isStartChunk(C config, Random random);

    protected boolean canReplace(CachedBlockState state) {
        return this.replaceableBlocks.contains(state.getBlock());
    }

    /**
     * The squared horizontal distance from the chunk middle, minus the squared vertical span endY
     * - startY, must not exceed the square of radius + 2 plus the padding constant.
     */
    protected static boolean isInRange(ChunkPos chunkPos, double x, double z, int startY, int endY, float radius) {
        double d = (double) chunkPos.getMiddleBlockX();
        double e = (double) chunkPos.getMiddleBlockZ();
        double f = x - d;
        double g = z - e;
        double h = (double) (endY - startY);
        double i = (double) (radius + (float) 2 + Float.intBitsToFloat((int) (paddingKey ^ 0x2606bcba2d19405cL)));
        return f * f + g * g - h * h <= i * i;
    }

    private static boolean isDebugEnabled(CarverConfig config) {
        return config.debugSettings.isEnabled();
    }

    public interface CarveTest {
        boolean isSkipped(CarvingContext context, double relativeX, double relativeY, double relativeZ, int y);
    }
    public static volatile long rawBaseKey = -4814735674035258903L;
    public static volatile long rawScaleKey = -4819239273662629399L;
    public static volatile long rawHalfKey = -4395900908689802775L;
    public static volatile long rawPaddingKey = -6073709483682750259L;
    /**
     * Derived keys are computed once at class initialisation from the raw values and a fixed mask.
     * Each use site XORs again with its own constant before reinterpreting the bits. Changing a
     * raw field later leaves the derived keys unchanged.
     */
    public static volatile long paddingKey = WorldCarver.rawPaddingKey ^ 0x8db365dde0b26091L;
    public static volatile long halfKey = WorldCarver.rawHalfKey ^ 0x8db365dde0b26091L;
    public static volatile long scaleKey = WorldCarver.rawScaleKey ^ 0x8db365dde0b26091L;
    public static volatile long baseKey = WorldCarver.rawBaseKey ^ 0x8db365dde0b26091L;
}
