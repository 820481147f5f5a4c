/*
 * Places a layered blob of blocks around the origin. Random points near the origin each add an
 * inverse-distance term plus noise to a field, and at each position the summed value is compared
 * against thresholds from the layer settings to choose filling, inner, middle or outer layer, or
 * nothing. An optional crack adds three more points whose field carves air and ticks neighbouring
 * fluids. Inner-layer positions can then get an attachment from innerPlacements on a free
 * neighbour. Placement stops before anything is placed if too many sampled points sit on
 * replaceable or invalid blocks.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

public class ShapedFeature extends Feature<ShapedFeatureConfig> {

    public ShapedFeature(Codec<ShapedFeatureConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeatureContext<ShapedFeatureConfig> context) {
        ShapedFeatureConfig feature = context.getConfig();
        Random random = context.getRandom();
        BlockPos origin = context.getOrigin();
        WorldGenLevel level = context.getLevel();
        
        int minOffset = feature.minOffset;
        int maxOffset = feature.maxOffset;

        List<Pair<BlockPos, Integer>> smallBits = Lists.newLinkedList();
        int smallNum = feature.pointCount.sample(random);
        // The noise is seeded from the level's sub-tick counter and uses one octave starting at -4
        // with amplitude 1.0.
        NormalNoise noise = NormalNoise.create(new RandomSourceFactory(new LegacyRandomSource(level.nextSubTickCount())), -4, new double[]{1.0});

        List<BlockPos> bigsBitsPos = Lists.newLinkedList();
        // d is the point count as a share of the distribution's maximum; for example, 4 points
        // with a maximum of 8 give 0.5, which is added under each layer's square root.
        double d = (double)smallNum / (double)feature.pointDistribution.getMax();

        LayerSettings layerSettings = feature.layers;
        BlockSettings blockSettings = feature.blocks;
        CrackSettings layerSettings2 = feature.crack;

        // Thresholds have the form 1/sqrt(x); for example, filling 4 gives d2 = 0.5. A larger
        // setting gives a lower threshold, so the bands nest only while filling < innerLayer+d <
        // middleLayer+d < outerLayer+d.
        double d2 = 1.0 / Math.sqrt(layerSettings.filling);
        double d3 = 1.0 / Math.sqrt(layerSettings.innerLayer + d);
        double d4 = 1.0 / Math.sqrt(layerSettings.middleLayer + d);
        double d5 = 1.0 / Math.sqrt(layerSettings.outerLayer + d);
        // The crack threshold adds a random half unit, plus d only when there are more than three
        // points, so cracks vary in size from one placement to the next.
        double d6 = 1.0 / Math.sqrt(layerSettings2.baseCrackSize + random.nextDouble() / 2.0 + (smallNum > 3? d : 0.0));

        boolean useRing = random.nextFloat() < layerSettings2.generateCrackChance;
        
        // j2 counts sampled points that land on replaceable or invalid blocks. Returning false
        // here is safe to do early, because no block has been changed yet.
        int j2 = 0;
        for (int i2 = 0; i2 < smallNum; i2++) {
            int offset = feature.pointDistribution.sample(random);
            int offset2 = feature.pointDistribution.sample(random);
            int offset3 = feature.pointDistribution.sample(random);
            BlockPos newPos = origin.offset(offset, offset2, offset3);
            CachedBlockState blockState = level.getStateAt(newPos);
            if (blockState.isReplaceable() || blockState.is(BlockTags3.invalidBlocks)) {
                j2++;
                if (j2 > feature.invalidBlocksThreshold) {
                    return false;
                }
            }

            // A point is kept even when it was counted as invalid. Its integer is added to the
            // squared distance, which flattens that point's peak.
            smallBits.add(Pair.of(newPos, feature.pointOffset.sample(random)));
        }

        if (useRing) {
            int useRingInt = random.nextInt(4);
            // Crack points lie 2n+1 blocks out along x, along z, along both, or straight above the
            // origin; for example, 5 points give an offset of 11.
            int useRingNumTrue = smallNum * 2 + 1;
            if (useRingInt == 0) {
                bigsBitsPos.add(origin.offset(useRingNumTrue, 7, 0));
                bigsBitsPos.add(origin.offset(useRingNumTrue, 5, 0));
                bigsBitsPos.add(origin.offset(useRingNumTrue, 1, 0));
            } else if (useRingInt == 1) {
                bigsBitsPos.add(origin.offset(0, 7, useRingNumTrue));
                bigsBitsPos.add(origin.offset(0, 5, useRingNumTrue));
                bigsBitsPos.add(origin.offset(0, 1, useRingNumTrue));
            } else if (useRingInt == 2) {
                bigsBitsPos.add(origin.offset(useRingNumTrue, 7, useRingNumTrue));
                bigsBitsPos.add(origin.offset(useRingNumTrue, 5, useRingNumTrue));
                bigsBitsPos.add(origin.offset(useRingNumTrue, 1, useRingNumTrue));
            } else {
                bigsBitsPos.add(origin.offset(0, 7, 0));
                bigsBitsPos.add(origin.offset(0, 5, 0));
                bigsBitsPos.add(origin.offset(0, 1, 0));
            }
        }

        List<BlockPos> list4 = Lists.newArrayList();
        Predicate<CachedBlockState> predicate2 = buildFilter(feature.blocks.replaceFilter);

        // Visits every position in the cube from minOffset to maxOffset on each axis, both ends
        // included.
        for (BlockPos blockPos : BlockPos.betweenClosed(origin.offset(minOffset, minOffset, minOffset), origin.offset(maxOffset, maxOffset, maxOffset))) {
            double g = noise.getValue(blockPos.getX(), blockPos.getY(), blockPos.getZ()) * feature.noiseMultiplier;

            double smallBit = 0.0;
            for(Pair<BlockPos, Integer> pair : smallBits) {
                // Noise g is added once per point rather than once per position, so its weight
                // grows with the point count.
                smallBit += MathHelper.invSqrt(blockPos.distanceSqr(pair.getFirst()) + pair.getSecond().intValue()) + g;
            }

            double bigsBit = 0.0;
            for(BlockPos blockPos2 : bigsBitsPos) {
                bigsBit += MathHelper.invSqrt(blockPos.distanceSqr(blockPos2) + layerSettings2.crackPointOffset) + g;
            }

            // Positions below the outer threshold get neither a layer nor a crack, so cracks can
            // only carve inside the blob.
            if (smallBit < d5) {
                continue;
            }

            // crack: clear the block and tick the fluids around it
            if (useRing && bigsBit >= d6 && smallBit < d2) {
                // The smallBit < d2 condition keeps the filling core from being carved.
                placeBlock(level, blockPos, Blocks.air.defaultBlockState(), predicate2);         
                // Each non-empty neighbouring fluid gets a zero-delay tick so it reacts to the
                // newly opened air.
                for(Direction direction : DIRECTIONS) {
                    BlockPos blockPos2 = blockPos.relative(direction);
                    FluidState blockState = level.getFluidState(blockPos2);
                    if (!blockState.isEmpty()) {
                        level.scheduleTick(blockPos2, blockState.getBlock(), 0);
                    }
                }
                // Skips layer placement so the carved air is not overwritten.
                continue;
            }

            if(smallBit >= d2) {
                placeBlock(level, blockPos, blockSettings.filling.getState(random, blockPos), predicate2);
            } else if (smallBit >= d3) {
                boolean j = random.nextFloat() < feature.alternateInnerChance;
                if (j) {
                    placeBlock(level, blockPos, blockSettings.alternateInnerLayer.getState(random, blockPos), predicate2);
                } else {
                    placeBlock(level, blockPos, blockSettings.innerLayer.getState(random, blockPos), predicate2);
                }

                // A position becomes a candidate when the alternate block is either not required
                // or was the one used, and placementChance also passes.
                if (!feature.placementsRequireAlternate || j) {
                    if (random.nextFloat() < feature.placementChance) {
                        list4.add(blockPos.immutable());
                    }
                }
            } else if (smallBit >= d4) {
                placeBlock(level, blockPos, blockSettings.middleLayer.getState(random, blockPos), predicate2);
            } else if (smallBit >= d5) {
                placeBlock(level, blockPos, blockSettings.outerLayer.getState(random, blockPos), predicate2);
            }
        }

        // attach a random inner placement to the first free neighbour
        List<CachedBlockState> list5 = blockSettings.innerPlacements;
        // Each candidate takes one random state and tries neighbours in Direction.values() order.
        // FACING is set toward the neighbour being tried, WATERLOGGED matches whether that
        // neighbour holds a source fluid, and the state goes into the first neighbour that
        // canGrowInto accepts.
        for (BlockPos blockPos3 : list4) {
            CachedBlockState blockState3 = Util.getRandom(list5, random);
            for(Direction direction : DIRECTIONS) {
                if (blockState3.hasProperty(BlockStateProperties.FACING)) {
                    blockState3 = blockState3.setValue(BlockStateProperties.FACING, direction);
                }

                BlockPos blockPos2 = blockPos3.relative(direction);
                CachedBlockState blockState2 = level.getStateAt(blockPos2);
                if (blockState3.hasProperty(BlockStateProperties.WATERLOGGED)) {
                    blockState3 = blockState3.setValue(BlockStateProperties.WATERLOGGED, blockState2.getFluidState().isSource());
                }

                if (ClusterRules.canGrowInto(blockState2)) {
                    placeBlock(level, blockPos2, blockState3, predicate2);
                    break;
                }
            }
        }

        // Returns true once the invalid-point check has passed, even if the replace filter blocked
        // every placement.
        return true;
    }

    /**
     * Cached once because values() returns a new array on each call.
     */
    private static final Direction[] DIRECTIONS = Direction.values();
}
