/*
 * Builds a 2×2 trunk for a tree feature. It first puts roots under the four columns. It then grows
 * the trunk upward, leaning it in one random horizontal direction near the top. Last, it hangs
 * short log stubs from the top around the trunk's original footprint. The top of the trunk and
 * each stub are recorded as a PlacementContext in the returned list. CODEC rebuilds instances from
 * the three height fields that AbstractFeature holds.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Random;
import java.util.function.BiConsumer;

public class BranchingTreeFeature extends AbstractFeature {
    public static final Codec<BranchingTreeFeature> CODEC = RecordCodecBuilder.create((instance) -> {
        return fieldGroup(instance).apply(instance, BranchingTreeFeature::new);
    });

    public BranchingTreeFeature(int heightInt, int heightRandA, int heightRandB) {
        super(heightInt, heightRandA, heightRandB);
    }

    @Override
    protected FeatureType<?> type() {
        return FeatureType.BRANCHING_TREE;
    }

    @Override
    public List<PlacementFeature.PlacementContext> placeTrunk(GenContext2 genContext, BiConsumer<BlockPos, CachedBlockState> biConsumer, Random random, int height, BlockPos blockPos, EntryProvider treeConfiguration) {
        List<PlacementFeature.PlacementContext> list = Lists.newArrayList();
        // Roots go one block below the origin, under each of the four trunk columns: origin, east,
        // south and south-east.
        BlockPos blockPos2 = blockPos.below();

        placeRoot(genContext, biConsumer, random, blockPos2, treeConfiguration);
        placeRoot(genContext, biConsumer, random, blockPos2.east(), treeConfiguration);
        placeRoot(genContext, biConsumer, random, blockPos2.south(), treeConfiguration);
        placeRoot(genContext, biConsumer, random, blockPos2.south().east(), treeConfiguration);

        Direction.DirectionPlane horizontal = Direction.DirectionPlane.HORIZONTAL;
        Direction direction = horizontal.getRandomDirection(random);
        // m is the layer where the lean may start, from height-3 to height. n is how many
        // one-block shifts are allowed, from 0 to 2. Example: height 10, nextInt(4)=1 and
        // nextInt(3)=0 give m=9 and n=2. Only the last layer (y=9) shifts, once, because the loop
        // ends there.
        int m = height - random.nextInt(4);
        int n = 2 - random.nextInt(3);
        int o = blockPos.getX();
        int p = blockPos.getY();
        int q = blockPos.getZ();
        int r = o;
        int s = q;
        // t is the top trunk layer, used for the head context and as the anchor that the stubs
        // hang below.
        int t = p + height - 1;

        int y;
        for (y = 0; y < height; ++y) {
            // From layer m on, r and s move one step per layer until n runs out. Each shift
            // carries over to every layer above, so the column leans by up to two blocks.
            if (y >= m && n > 0) {
                r += direction.getStepX();
                s += direction.getStepZ();
                --n;
            }

            BlockPos blockPos3 = new BlockPos(r, p + y, s);
            // Only the origin column's cell is checked with isFree. If it is free, all four cells
            // of the layer are placed; if not, the whole layer is skipped, but the lean still
            // advances.
            if (isFree(genContext, blockPos3)) {
                placeLog(genContext, biConsumer, random, blockPos3, treeConfiguration);
                placeLog(genContext, biConsumer, random, blockPos3.east(), treeConfiguration);
                placeLog(genContext, biConsumer, random, blockPos3.south(), treeConfiguration);
                placeLog(genContext, biConsumer, random, blockPos3.east().south(), treeConfiguration);
            }
        }

        // The head context sits at the shifted top (r, t, s) and is flagged true, unlike the stub
        // contexts.
        list.add(new PlacementFeature.PlacementContext(new BlockPos(r, t, s), 0, true));

        int v;
        for (int x = -1; x <= 2; ++x) {
            for (y = -1; y <= 2; ++y) {
                // x and y each run from -1 to 2, leaving out the inner 0..1 square. This gives the
                // 12 cells ringing the 2×2 footprint, and each gets a stub with a 1-in-3 chance. y
                // is reused here as the second offset.
                if ((x < 0 || x > 1 || y < 0 || y > 1) && random.nextInt(3) <= 0) {
                    // Stub length is 2 to 4 logs.
                    v = random.nextInt(3) + 2;

                    for (int w = 0; w < v; ++w) {
                        // Stub logs hang down from just below t at the unshifted origin (o, q).
                        // Their PlacementContext uses the shifted (r+x, t, s+y) instead, so the
                        // two differ when the trunk leaned.
                        placeLog(genContext, biConsumer, random, new BlockPos(o + x, t - w - 1, q + y), treeConfiguration);
                    }

                    list.add(new PlacementFeature.PlacementContext(new BlockPos(r + x, t, s + y), 0, false));
                }
            }
        }

        return list;
    }
}
