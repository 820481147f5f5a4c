/*
 * Blends per-position results with data taken from nearby chunks that have BlendingData. `of`
 * scans the neighbouring chunks once and keeps two lists: every chunk with data, and a closer
 * inner subset. `blendColor` and `blendBlock` search every entry, while `blendDensity` searches
 * only the inner ones. `blendColor` and `blendDensity` first try a direct sample through
 * `sampleBlended`, then fall back to an inverse fourth-power distance average, and `wrap` puts
 * `blendBlock` in front of a ShapeSampler. The static `blendChunk` and `blendLighting` work on one
 * chunk: they mark positions for post-processing and install a distance-based filter on its
 * structure starts.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.apache.commons.lang3.mutable.MutableDouble;
import org.apache.commons.lang3.mutable.MutableObject;

public class BlendedChunk {

    // Double constants are kept XOR-encoded and decoded with Double.longBitsToDouble where they are used.
    public static volatile long heightDivisorBits = -7041056066906703475L;

    /**
     * Each Seed field is XORed once with the same mask to build the matching Bits field below;
     * some seeds (such as `noiseSeed`) are used directly instead.
     */
    public static volatile long noiseSeed = -2429370048479315545L;
    public static volatile long colorNoHeightSeed = -2662027099075007617L;
    public static volatile long colorFactorSeed = -1962043818327649152L;
    public static volatile long colorNearestSeed = -2661227660476918656L;
    public static volatile long smoothQuadSeed = -1951910719166065536L;
    public static volatile long smoothCubicSeed = -1954162518979750784L;
    public static volatile long curveShiftSeed = 1026598316422919144L;
    public static volatile long curveModulusSeed = 8214343321706230760L;
    public static volatile long curveGainSeed = 8187321723942007784L;
    public static volatile long curveCenterSeed = 8196328923196748776L;
    public static volatile long curveWeightSeed = 8203084322637804520L;
    public static volatile long curveBiasSeed = 8178877474640688104L;
    public static volatile long densityNoValueSeed = 4076000761977864530L;
    public static volatile long densityNearestSeed = 4075514563562733229L;
    public static volatile long densityFalloffSeed = 537937056263208621L;
    public static volatile long sampleNoValueSeed = 7288591994513700728L;
    public static volatile long missingDataSeed = 6267218478830401342L;
    public static volatile long jitterScaleSeed = 2452355075110189020L;
    public static volatile long biomeNearestSeed = 2148362100262680540L;
    public static volatile long biomeCutoffSeed = 6755544519062697948L;
    public static volatile long boxHalfSizeSeed = -88108812905165438L;
    public static volatile long minDistanceSeed = -1013498689593819901L;
    public static volatile long lightingOffsetSeed = 298929970848643357L;
    public static volatile long lightingAmountSeed = 8923323257263143197L;
    public static volatile long densityCutoffSeed = 5438772147751622778L;

    /**
     * Static initialisers run in textual order and these fields are not compile-time constants, so
     * each Bits field must stay below its Seed field or it would be built from zero. Bits are
     * computed once, and later writes to a Seed do not update them.
     */
    public static volatile long densityCutoffBits = densityCutoffSeed ^ 0xde4924cff06ab98dL;
    public static volatile long lightingAmountBits = lightingAmountSeed ^ 0xde4924cff06ab98dL;
    public static volatile long lightingOffsetBits = lightingOffsetSeed ^ 0xde4924cff06ab98dL;
    public static volatile long minDistanceBits = minDistanceSeed ^ 0xde4924cff06ab98dL;
    public static volatile long boxHalfSizeBits = boxHalfSizeSeed ^ 0xde4924cff06ab98dL;
    public static volatile long biomeCutoffBits = biomeCutoffSeed ^ 0xde4924cff06ab98dL;
    public static volatile long biomeNearestBits = biomeNearestSeed ^ 0xde4924cff06ab98dL;
    public static volatile long jitterScaleBits = jitterScaleSeed ^ 0xde4924cff06ab98dL;
    public static volatile long missingDataBits = missingDataSeed ^ 0xde4924cff06ab98dL;
    public static volatile long sampleNoValueBits = sampleNoValueSeed ^ 0xde4924cff06ab98dL;
    public static volatile long densityFalloffBits = densityFalloffSeed ^ 0xde4924cff06ab98dL;
    public static volatile long densityNearestBits = densityNearestSeed ^ 0xde4924cff06ab98dL;
    public static volatile long densityNoValueBits = densityNoValueSeed ^ 0xde4924cff06ab98dL;
    public static volatile long curveBiasBits = curveBiasSeed ^ 0xde4924cff06ab98dL;
    public static volatile long curveWeightBits = curveWeightSeed ^ 0xde4924cff06ab98dL;
    public static volatile long curveCenterBits = curveCenterSeed ^ 0xde4924cff06ab98dL;
    public static volatile long curveGainBits = curveGainSeed ^ 0xde4924cff06ab98dL;
    public static volatile long curveModulusBits = curveModulusSeed ^ 0xde4924cff06ab98dL;
    public static volatile long curveShiftBits = curveShiftSeed ^ 0xde4924cff06ab98dL;
    public static volatile long smoothCubicBits = smoothCubicSeed ^ 0xde4924cff06ab98dL;
    public static volatile long smoothQuadBits = smoothQuadSeed ^ 0xde4924cff06ab98dL;
    public static volatile long colorNearestBits = colorNearestSeed ^ 0xde4924cff06ab98dL;
    public static volatile long colorFactorBits = colorFactorSeed ^ 0xde4924cff06ab98dL;
    public static volatile long colorNoHeightBits = colorNoHeightSeed ^ 0xde4924cff06ab98dL;

    /**
     * Identity instance with no world and no entries: its three overrides return the input
     * unchanged, so none of the blending paths, nor the null `world`, is ever reached through it.
     */
    private static final BlendedChunk EMPTY = new BlendedChunk(null, List.of(), List.of()) {
        @Override
        public ParticleJitter blendColor(int x, int z, ParticleJitter original) {
            return original;
        }

        @Override
        public double blendDensity(int x, int y, int z, double original) {
            return original;
        }

        @Override
        public ShapeSampler wrap(ShapeSampler original) {
            return original;
        }
    };

    /**
     * Shared noise used to jitter the coordinates in `blendBlock` and in the `blendLighting`
     * predicate; it is seeded from `noiseSeed` declared above.
     */
    private static final NormalNoise noise = NormalNoise.create(new LegacyRandomSource(noiseSeed ^ 0xde4924cff06ab98dL), Registries2.chunkGenerators.get(NoiseRouterKeys.NOISE_PARAMS));

    /**
     * Largest horizontal distance at which a height point still counts in `blendColor` and
     * `blendBlock`; normalised distances divide by radius + 1.
     */
    private static final int radius = BiomeCoords.toBlockShifted(7) - 1;

    /**
     * Half-width, in chunks, of the square that `of` scans for entries.
     */
    private static final int searchRange = BiomeCoords.fromBlock(radius + 3);

    private static final int SCALE_SHIFT = 2;

    /**
     * Half-width, in chunks, of the inner square that feeds `innerEntries`.
     */
    private static final int blendRadius = BiomeCoords.fromBlock(5);

    private final ChunkRegion world;

    /**
     * Every neighbouring chunk within `searchRange` that had BlendingData, in scan order.
     */
    private final List<BlendEntry> entries;

    /**
     * Entries within `blendRadius` of the centre; only `blendDensity` reads these.
     */
    private final List<BlendEntry> innerEntries;

    private static final double DENSITY_FLOOR = 10.0;

    private static final double ZERO = 0.0;

    private static final double CELL_HEIGHT = 8.0;

    public static BlendedChunk empty() {
        return EMPTY;
    }

    /**
     * Returns EMPTY for a null region. Otherwise it scans a square of (2r+1)² chunk offsets around
     * the region centre (25 chunks for r = 2) and wraps every chunk whose BlendingData.create
     * result is non-null.
     */
    public static BlendedChunk of(@Nullable final ChunkRegion world) {
        if (world == null) {
            return EMPTY;
        }
        else {
            final List<BlendEntry> allEntries = Lists.newArrayList();
            final List<BlendEntry> innerList = Lists.newArrayList();
            final ChunkPos chunkPos = world.getCenterChunkBounds();
            for(int i = -searchRange; i <= searchRange; ++i) {
                for(int j = -searchRange; j <= searchRange; ++j) {
                    final int chunkX = chunkPos.x + i;
                    final int chunkZ = chunkPos.z + j;
                    final BlendingData blendingData = BlendingData.create(world, chunkX, chunkZ);
                    if (blendingData != null) {
                        final BlendEntry blendEntry = new BlendEntry(chunkX, chunkZ, blendingData);
                        allEntries.add(blendEntry);
                        // Every inner entry is also added to allEntries, so innerList is always a subset
                        // of allEntries.
                        if (i >= -blendRadius && i <= blendRadius && j >= -blendRadius && j <= blendRadius) {
                            innerList.add(blendEntry);
                        }
                    }
                }
            }
            // If no neighbour had data, the shared identity instance is returned, so callers get
            // unchanged values.
            return !allEntries.isEmpty() || !innerList.isEmpty() ? new BlendedChunk(world, allEntries, innerList) : EMPTY;
        }
    }

    public BlendedChunk(final ChunkRegion world, final List<BlendEntry> entries, final List<BlendEntry> innerEntries) {
        this.world = world;
        this.entries = entries;
        this.innerEntries = innerEntries;
    }

    /**
     * Part of the height range, split by an encoded divisor; `boundsDistance` uses it as the
     * vertical half-size of its box.
     */
    private static final double threshold = BlendingData.HEIGHT_LIMITS.getSize() / Double.longBitsToDouble(heightDivisorBits ^ 0xde4924cff06ab98dL);

    /**
     * Depends on `threshold`, so it must stay declared after it; this is the vertical centre of
     * the box built in `boundsDistance`.
     */
    private static final double offset = BlendingData.HEIGHT_LIMITS.getBottomY() + threshold;

    /**
     * Works in quart coordinates. A direct height sample gives curve(height), a fixed factor and
     * zero jaggedness. Without one, it averages nearby heights and moves the original values
     * toward that average more strongly the closer the nearest point is.
     */
    public ParticleJitter blendColor(final int sourceX, final int sourceZ, final ParticleJitter original) {
        final int quartX = BiomeCoords.toQuart(sourceX);
        final int quartZ = BiomeCoords.toQuart(sourceZ);
        final double height = this.sampleBlended(quartX, 0, quartZ, BlendingData::getHeightAt);
        // `sampleBlended` returns an encoded sentinel when no chunk has a height here; any other
        // value is used directly.
        if (height != Double.longBitsToDouble(colorNoHeightBits ^ 0x7aa84f4516beed0dL)) {
            return new ParticleJitter(curve(height), Double.longBitsToDouble(colorFactorBits ^ 0x7aa84f4516beed0dL), 0.0D);
        } else {
            final MutableDouble weightSum = new MutableDouble(0.0D);
            final MutableDouble weightedSum = new MutableDouble(0.0D);
            final MutableDouble nearestDistance = new MutableDouble(Double.longBitsToDouble(colorNearestBits ^ 0x7aa84f4516beed0dL));
            // Each point contributes with weight 1/d⁴. For d = 2 the weight is 1/16, for d = 4 it
            // is 1/256, so the nearest points dominate the average.
            for (final BlendEntry entry : this.entries) {
                entry.blendingData.forEachHeight(BiomeCoords.toBlockShifted(entry.chunkX), BiomeCoords.toBlockShifted(entry.chunkZ), (pointX, pointZ, pointHeight) -> {
                    final double distance = MathHelper.hypot((double) (quartX - pointX), (double) (quartZ - pointZ));
                    if (distance <= radius) {
                        if (distance < nearestDistance.doubleValue()) nearestDistance.setValue(distance);

                        final double weight = 1.0D / (distance * distance * distance * distance);
                        weightedSum.add(pointHeight * weight);
                        weightSum.add(weight);
                    }
                });
            }
            // The nearest distance still holds its starting sentinel only when no point fell
            // within `radius`, and then the input is returned unchanged.
            if (nearestDistance.doubleValue() == Double.longBitsToDouble(colorNearestBits ^ 0x7aa84f4516beed0dL)) {
                return original;
            } else {
                final double average = weightedSum.doubleValue() / weightSum.doubleValue();
                // The nearest distance is normalised into [0, 1] by radius + 1, and the alpha
                // below is a quadratic-minus-cubic smooth step of that value. At 0 the result is
                // fully the blended value.
                final double thirdWeight = MathHelper.clamp(nearestDistance.doubleValue() / (radius + 1), 0.0D, 1.0D);
                final double blendAlpha = Double.longBitsToDouble(smoothQuadBits ^ 0x7aa84f4516beed0dL) * thirdWeight * thirdWeight
                        - Double.longBitsToDouble(smoothCubicBits ^ 0x7aa84f4516beed0dL) * thirdWeight * thirdWeight * thirdWeight;
                // `lerp(alpha, a, b)` moves from the blended value `a` at alpha 0 toward the
                // original `b` as alpha grows; jaggedness blends from zero.
                final double newScale = MathHelper.lerp(blendAlpha, curve(average), original.getScale());
                final double newFactor = MathHelper.lerp(blendAlpha, Double.longBitsToDouble(colorFactorBits ^ 0x7aa84f4516beed0dL), original.getFactor());
                final double newJaggedness = MathHelper.lerp(blendAlpha, ZERO, original.getJaggedness());
                return new ParticleJitter(newScale, newFactor, newJaggedness);
            }
        }
    }

    /**
     * Maps a height to a scale value. The shifted input `d` is reduced by a positive modulus into
     * `d1`, and the result is a ratio in which `d1` appears in both numerator and denominator.
     * `scale` is fixed at 1.
     */
    private static double curve(final double input) {
        final double scale = 1.0D;
        final double d = input + Double.longBitsToDouble(curveShiftBits ^ 0xef961175390c4a65L);
        final double d1 = MathHelper.positiveModulo(d, Double.longBitsToDouble(curveModulusBits ^ 0xef961175390c4a65L));
        return scale * (Double.longBitsToDouble(curveGainBits ^ 0xef961175390c4a65L)
                * (d - Double.longBitsToDouble(curveCenterBits ^ 0xef961175390c4a65L))
                - Double.longBitsToDouble(curveWeightBits ^ 0xef961175390c4a65L)
                * (d - Double.longBitsToDouble(curveBiasBits ^ 0xef961175390c4a65L)) * d1
                + Double.longBitsToDouble(curveWeightBits ^ 0xef961175390c4a65L) * d1 * d1)
                / (Double.longBitsToDouble(curveCenterBits ^ 0xef961175390c4a65L)
                * (Double.longBitsToDouble(curveGainBits ^ 0xef961175390c4a65L)
                - Double.longBitsToDouble(curveWeightBits ^ 0xef961175390c4a65L) * d1));
    }

    /**
     * Uses a direct sample of the blend value when one exists. Otherwise it builds an inverse
     * fourth-power average over inner entries only and lerps from that average toward the given
     * density as the nearest point gets farther.
     */
    public double blendDensity(final int x, final int y, final int z, final double density) {
        final int quartX = BiomeCoords.toQuart(x);
        // Java division truncates toward zero, so y = -9 gives cell -1, and y = 7 and y = -7 both
        // give cell 0.
        final int cellY = y / 8;
        final int quartZ = BiomeCoords.toQuart(z);
        final double value = this.sampleBlended(quartX, cellY, quartZ, BlendingData::getValueAt);
        // The encoded no-value sentinel means no chunk held a value at this cell.
        if (value != Double.longBitsToDouble(densityNoValueBits ^ 0x99360628fe7cc720L)) {
            return value;
        } else {
            final MutableDouble weightSum = new MutableDouble(0.0D);
            final MutableDouble weightedSum = new MutableDouble(0.0D);
            final MutableDouble nearestDistance = new MutableDouble(Double.longBitsToDouble(densityNearestBits ^ 0x99360628fe7cc720L));
            for (final BlendEntry entry : this.innerEntries) {
                // Only innerEntries and cells cellY - 1 to cellY + 1 are read, which keeps the scan small.
                entry.blendingData.forEachBlendValue(
                        BiomeCoords.toBlockShifted(entry.chunkX),
                        BiomeCoords.toBlockShifted(entry.chunkZ),
                        cellY - 1,
                        cellY + 1,
                        (pointX, pointY, pointZ, pointValue) -> {
                            // The vertical cell difference is multiplied by `SCALE_SHIFT`, so a
                            // point one cell above counts as distance 2 vertically, on top of the
                            // horizontal quart distance.
                            final double distance = MathHelper.length((double) (quartX - pointX), (double) ((cellY - pointY) * SCALE_SHIFT), (double) (quartZ - pointZ));
                            if (!(distance > Double.longBitsToDouble(densityCutoffBits ^ 0xd53342bc296ca1f7L))) {
                                if (distance < nearestDistance.doubleValue()) nearestDistance.setValue(distance);
                                final double weight = 1.0D / (distance * distance * distance * distance);
                                weightedSum.add(pointValue * weight);
                                weightSum.add(weight);
                            }
                        }
                );

            }

            // No point passed the cutoff, so the density is returned unchanged.
            if (nearestDistance.doubleValue() == Double.longBitsToDouble(densityNearestBits ^ 0x99360628fe7cc720L)) {
                return density;
            } else {
                final double average = weightedSum.doubleValue() / weightSum.doubleValue();
                // t = nearest / falloff, clamped to [0, 1]. At t = 0 the averaged value is
                // returned; at t = 1 the original density is.
                return MathHelper.lerp(MathHelper.clamp(nearestDistance.doubleValue() / Double.longBitsToDouble(densityFalloffBits ^ 0x99360628fe7cc720L), 0.0D, 1.0D), average, density);
            }
        }
    }

    /**
     * Looks up the value in the chunk that owns the quart position. Only while the result is still
     * the sentinel does it retry the neighbouring chunks on the low side, in this order: diagonal
     * (-1, -1), then (-1, 0), then (0, -1).
     */
    private double sampleBlended(final int quartX, final int y, final int quartZ, final BlendedChunk.Sampler sampler) {
        final int chunkX = BiomeCoords.fromBlock(quartX);
        final int chunkZ = BiomeCoords.fromBlock(quartZ);
        // True when the quart lies on the low x edge of its 4-quart group. For example, quart 8
        // gives 8 & 3 = 0; quart 9 gives 1.
        final boolean bottomX = (quartX & 3) == 0;
        final boolean bottomZ = (quartZ & 3) == 0;
        double result = this.sampleAt(sampler, chunkX, chunkZ, quartX, y, quartZ);
        if (result == Double.longBitsToDouble(sampleNoValueBits ^ 0xc4809cfd662bf10aL)) {
            // The diagonal chunk is tried only at a corner where both x and z are on the low edge.
            if (bottomX && bottomZ) result = this.sampleAt(sampler, chunkX - 1, chunkZ - 1, quartX, y, quartZ);
            if (result == Double.longBitsToDouble(sampleNoValueBits ^ 0xc4809cfd662bf10aL)) {
                if (bottomX) result = this.sampleAt(sampler, chunkX - 1, chunkZ, quartX, y, quartZ);
                if (result == Double.longBitsToDouble(sampleNoValueBits ^ 0xc4809cfd662bf10aL) && bottomZ) result = this.sampleAt(sampler, chunkX, chunkZ - 1, quartX, y, quartZ);
            }
        }
        return result;
    }

    /**
     * Fetches BlendingData afresh for each call rather than using the cached entries. Coordinates
     * are converted to offsets from the chunk's shifted origin before sampling.
     */
    private double sampleAt(final BlendedChunk.Sampler sampler, final int chunkX, final int chunkZ, final int x, final int y, final int z) {
        final BlendingData blendingData = BlendingData.create(this.world, chunkX, chunkZ);
        // A chunk without data yields the encoded missing-data sentinel, which `sampleBlended`'s
        // checks treat as no value.
        return blendingData != null ? sampler.sample(blendingData, x - BiomeCoords.toBlockShifted(chunkX), y, z - BiomeCoords.toBlockShifted(chunkZ)) : Double.longBitsToDouble(missingDataBits ^ 0xf75f793057e6714cL);
    }

    /**
     * The returned sampler uses the blended value from the nearest data chunk when there is one,
     * and otherwise defers to the original with the same arguments.
     */
    public ShapeSampler wrap(final ShapeSampler original) {
        return (x, y, z, climateSample) -> {
            final Biome biome = this.blendBlock(x, y, z);
            return biome == null ? original.sample(x, y, z, climateSample) : biome;
        };
    }

    /**
     * Returns null when no height point lies within `radius` of the jittered position, or when the
     * normalised nearest distance is over the cutoff. Otherwise it reads the value stored in the
     * nearest point's chunk.
     */
    @Nullable
    private Biome blendBlock(final int x, final int y, final int z) {
        // X and z are offset by the same noise with different argument orders, so the two offsets
        // come from different noise samples.
        final double originalX = x + noise.getValue(x, ZERO, z) * Double.longBitsToDouble(jitterScaleBits ^ 0xbc69a73d6b7b0e51L);
        final double originalZ = z + noise.getValue(z, x, ZERO) * Double.longBitsToDouble(jitterScaleBits ^ 0xbc69a73d6b7b0e51L);
        final MutableDouble nearestDistance = new MutableDouble(Double.longBitsToDouble(biomeNearestBits ^ 0xbc69a73d6b7b0e51L));
        final BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();
        final MutableObject<ChunkPos> nearestChunk = new MutableObject<>();
        for (final BlendedChunk.BlendEntry entry : this.entries) {
            entry.blendingData.forEachHeight(
                    BiomeCoords.toBlockShifted(entry.chunkX),
                    BiomeCoords.toBlockShifted(entry.chunkZ),
                    (pointX, pointZ, pointHeight) -> {
                        final double distance = MathHelper.hypot(originalX - pointX, originalZ - pointZ);
                        // A strict less-than keeps the first point found among equal distances, so
                        // the scan order of entries decides ties.
                        if (!(distance > radius) && distance < nearestDistance.doubleValue()) {
                            nearestChunk.setValue(new ChunkPos(entry.chunkX, entry.chunkZ));
                            // The y used later is the floored height converted to quart form, not
                            // the queried y.
                            mutablePos.set(pointX, BiomeCoords.toQuart(MathHelper.floor(pointHeight)), pointZ);
                            nearestDistance.setValue(distance);
                        }
                    }
            );
        }


        // The sentinel survives only if no point was within `radius`.
        if (nearestDistance.doubleValue() == Double.longBitsToDouble(biomeNearestBits ^ 0xbc69a73d6b7b0e51L)) {
            return null;
        }
        final double normalizedDistance = MathHelper.clamp(nearestDistance.doubleValue() / (radius + 1), 0.0D, 1.0D);
        // Distance is normalised by radius + 1 and clamped, so any cutoff at or above 1 can never
        // be exceeded.
        if (normalizedDistance > Double.longBitsToDouble(biomeCutoffBits ^ 0xbc69a73d6b7b0e51L)) {
            return null;
        }
        final int localX = Math.min(mutablePos.getX() & 3, 3);
        final int localZ = Math.min(mutablePos.getZ() & 3, 3);
        // The read happens in the chunk recorded with the nearest point, at the low two bits of
        // that point's x and z.
        return this.world.getChunk(nearestChunk.getValue().x, nearestChunk.getValue().z).valueAt(localX, mutablePos.getY(), localZ);
    }

    /**
     * Marks positions for post-processing in one chunk. For a chunk with the old-noise flag, it
     * marks the four layers at and just beyond the bottom and top of the height limits. For each
     * horizontal neighbour whose flag differs, it marks the shared edge column from `bottomY` up
     * to the heightmap.
     */
    public static void blendChunk(final ChunkRegion worldAccess, final BaseChunk chunk) {
        final ChunkPos chunkPos = chunk.getPos();
        final boolean oldNoise = chunk.isOldNoise();
        final BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();
        final BlockPos blockPos = new BlockPos(chunkPos.getMinBlockX(), 0, chunkPos.getMinBlockZ());
        final int bottomY = BlendingData.HEIGHT_LIMITS.getBottomY();
        final int topY = BlendingData.HEIGHT_LIMITS.getTopY() - 1;
        // 16 × 16 columns times 4 layers gives 1024 checks per old-noise chunk.
        if (oldNoise) {
            for (int k = 0; k < 16; ++k) {
                for (int i1 = 0; i1 < 16; ++i1) {
                    // The second offset is always bottomY or topY (±1), so only those boundary layers are
                    // touched.
                    fixLighting(chunk, mutablePos.setWithOffset((BlockPos2) blockPos, k, bottomY - 1, i1));
                    fixLighting(chunk, mutablePos.setWithOffset((BlockPos2) blockPos, k, bottomY, i1));
                    fixLighting(chunk, mutablePos.setWithOffset((BlockPos2) blockPos, k, topY, i1));
                    fixLighting(chunk, mutablePos.setWithOffset((BlockPos2) blockPos, k, topY + 1, i1));
                }
            }
        }

        for (final Direction direction : Direction.DirectionPlane.HORIZONTAL) {
            // Only a border between chunks with different old-noise flags is processed.
            if (worldAccess.getChunk(chunkPos.x + direction.getStepX(), chunkPos.z + direction.getStepZ()).isOldNoise() != oldNoise) {
                // These bounds narrow the loop to one edge line: EAST gives x = 15 only and WEST
                // gives x = 0 only, each with z from 0 to 15; NORTH and SOUTH fix z = 0 and z = 15
                // in the same way.
                final int minX = direction == Direction.EAST ? 15 : 0;
                final int maxX = direction == Direction.WEST ? 0 : 15;
                final int minZ = direction == Direction.SOUTH ? 15 : 0;
                final int maxZ = direction == Direction.NORTH ? 0 : 15;

                for (int i2 = minX; i2 <= maxX; ++i2) {
                    for (int j2 = minZ; j2 <= maxZ; ++j2) {
                        // The end is exclusive and capped at topY, so a heightmap of 64 marks bottomY
                        // through 64 and the top layer is never passed.
                        final int endY = Math.min(topY, chunk.getHeight(Heightmap.Types.MOTION_BLOCKING, i2, j2)) + 1;

                        for (int l2 = bottomY; l2 < endY; ++l2) {
                            fixLighting(chunk, mutablePos.setWithOffset((BlockPos2) blockPos, i2, l2, j2));
                        }
                    }
                }
            }
        }
    }

    /**
     * Despite the name, nothing about light is changed. The position is marked when its block has
     * the post-processing tag, or when its alternate state is not empty; when both hold, it may be
     * marked twice.
     */
    private static void fixLighting(final BaseChunk chunk, final BlockPos pos) {
        if (chunk.getStateAt(pos).is(BlockTags3.NEEDS_POSTPROCESSING)) {
            chunk.markPosForPostProcessing(pos);
        }

        if (!chunk.getAltStateAt(pos).isEmpty()) {
            chunk.markPosForPostProcessing(pos);
        }
    }

    /**
     * Builds a distance function from the chunk's old-noise flag and the sides found by
     * collectSides. If there is one, every structure start for each GenerationStep key gets a
     * filter that accepts points whose noise-jittered distance is below a threshold.
     */
    public static void blendLighting(final WorldGenLevel worldAccess, final ProtoChunk chunk) {
        final ChunkPos chunkPos = chunk.getPos();
        final boolean flag = chunk.isOldNoise();
        final Set<CompassDirection> set = BlendingData.collectSides(worldAccess, chunkPos.x, chunkPos.z, true);
        final BlendedChunk.DistanceFunction distanceFunction = combine(flag, set);
        if (distanceFunction != null) {
            // Each axis is shifted by the same offset plus noise taken with a rotated argument
            // order, and the noise is scaled by the same constant used as the acceptance limit.
            final Placement.PositionPredicate positionPredicate = (x, y, z) -> distanceFunction.distance(
                    x + Double.longBitsToDouble(lightingOffsetBits ^ 0xe58f27f6754c0090L) + noise.getValue(x, y, z) * Double.longBitsToDouble(lightingAmountBits ^ 0xe58f27f6754c0090L),
                    y + Double.longBitsToDouble(lightingOffsetBits ^ 0xe58f27f6754c0090L) + noise.getValue(y, z, x) * Double.longBitsToDouble(lightingAmountBits ^ 0xe58f27f6754c0090L),
                    z + Double.longBitsToDouble(lightingOffsetBits ^ 0xe58f27f6754c0090L) + noise.getValue(z, x, y) * Double.longBitsToDouble(lightingAmountBits ^ 0xe58f27f6754c0090L))
                    < Double.longBitsToDouble(lightingAmountBits ^ 0xe58f27f6754c0090L);
            // `getOrCreateStructureStart` is called for every key, so a missing start is created
            // just to receive the filter.
            Stream.of(GenerationStep.ResourceKey.values()).map(chunk::getOrCreateStructureStart).forEach(section -> {
                section.setFilter(positionPredicate);
            });
        }
    }

    @Nullable
    public static DistanceFunction combine(final boolean bl, final Set<CompassDirection> set) {
        if (!bl && set.isEmpty()) {
            return null;
        } else {
            final List<BlendedChunk.DistanceFunction> list = Lists.newArrayList();
            if (bl) {
                list.add(boundsDistance(null));
            }

            set.forEach(side -> {
                list.add(boundsDistance(side));
            });
            return (x, y, z) -> {
                // The starting value is an encoded maximum; any box distance smaller than it
                // replaces it.
                double d0 = Double.longBitsToDouble(minDistanceBits ^ 0x505670803205048eL);

                for(final DistanceFunction distanceFunction : list) {
                    final double d1 = distanceFunction.distance(x, y, z);
                    if (d1 < d0) {
                        d0 = d1;
                    }
                }
                return d0;
            };
        }
    }

    /**
     * Builds the distance to a box that has the encoded half-size on x and z and `threshold` on y,
     * centred at `offset`. A null side keeps the box at the chunk's own position. Otherwise, each
     * direction of the side shifts the box 16 blocks along that direction's steps, and two
     * directions shift it on both axes.
     */
    private static DistanceFunction boundsDistance(@Nullable final CompassDirection side) {
        double d0 = 0.0D;
        double d1 = 0.0D;
        if (side != null) {
            for(final Direction direction : side.getDirections()) {
                d0 += direction.getStepX() * 16;
                d1 += direction.getStepZ() * 16;
            }
        }
        final double d2 = d0;
        final double d3 = d1;
        return (x, y, z) -> {
            return boxDistance(x - Double.longBitsToDouble(boxHalfSizeBits ^ 0x60afdd4f915e740fL) - d2, y - offset,
                    z - Double.longBitsToDouble(boxHalfSizeBits ^ 0x60afdd4f915e740fL) - d3,
                    Double.longBitsToDouble(boxHalfSizeBits ^ 0x60afdd4f915e740fL), threshold,
                    Double.longBitsToDouble(boxHalfSizeBits ^ 0x60afdd4f915e740fL));
        };
    }

    /**
     * Distance from a point to an axis-aligned box centred at the origin, zero inside. For (5, 0,
     * 0) with half-sizes (2, 2, 2): |5| - 2 = 3, and the other axes clamp to 0, giving 3.
     */
    private static double boxDistance(final double x, final double y, final double z, final double halfX, final double halfY, final double halfZ) {
        final double d0 = Math.abs(x) - halfX;
        final double d1 = Math.abs(y) - halfY;
        final double d2 = Math.abs(z) - halfZ;
        return MathHelper.length(Math.max(0.0D, d0), Math.max(0.0D, d1), Math.max(0.0D, d2));
    }

    /**
     * One neighbouring chunk's position and its BlendingData. The x(), z() and blendingDataValue()
     * methods return the same fields as the record's own accessors.
     */
    record BlendEntry(int chunkX, int chunkZ, BlendingData blendingData) {
        public BlendEntry(final int chunkX, final int chunkZ, final BlendingData blendingData) {
            this.chunkX = chunkX;
            this.chunkZ = chunkZ;
            this.blendingData = blendingData;
        }

        public int x() {
            return this.chunkX;
        }

        public int z() {
            return this.chunkZ;
        }

        public BlendingData blendingDataValue() {
            return this.blendingData;
        }
    }

    /**
     * Lets `sampleBlended` read either heights or blend values. `x` and `z` are offsets inside the
     * chunk, and `y` is passed through unchanged.
     */
    interface Sampler {
        double sample(BlendingData blendingData, int x, int y, int z);
    }

    /**
     * Distance from a point to a region. `blendLighting` treats a value below its limit as inside.
     */
    public interface DistanceFunction {
        double distance(double x, double y, double z);
    }
}
