/*
 * Produces placement positions layer by layer within a 16×16 area starting at the origin's x and
 * z: for each layer index it samples a count, picks random columns, and walks down each column
 * from the motion-blocking heightmap to find the layer-th surface. Layers keep being added while
 * any attempt in the current layer succeeds, so the stream ends after the first layer where no
 * column has that many surfaces. The codec reads and writes only the count provider, limited to
 * 0..256.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;
import java.util.stream.Stream;

@Deprecated
public class CountPlacement2 extends SpawnRule2 {
    public static final Codec<CountPlacement2> CODEC;
    private final IntProvider2 count;
    // Masked height markers; each is decoded where it is used.
    public static volatile long SKIP_Y_KEY;
    public static volatile long MISSING_Y_KEY;
    public static volatile long MISSING_Y_SEED = -4532032817942393669L;
    public static volatile long SKIP_Y_SEED = -1489080410006533842L;

    static {
        MISSING_Y_KEY = MISSING_Y_SEED ^ 0x878E3A5F38B28122L;
        SKIP_Y_KEY = SKIP_Y_SEED ^ 0x878E3A5F38B28122L;
        CODEC = IntProvider2.createRange(0, 256).fieldOf("count").xmap(CountPlacement2::new, (placement) -> {
            return placement.count;
        }).codec();
    }

    private CountPlacement2(IntProvider2 count) {
        this.count = count;
    }

    public static CountPlacement2 create(IntProvider2 count) {
        return new CountPlacement2(count);
    }

    public static CountPlacement2 createFixed(int times) {
        return create(ConstantInt2.of(times));
    }

    public Stream<BlockPos> spawn(Provider pContext, Random pRandom, BlockPos pPos) {
        Stream.Builder<BlockPos> builder = Stream.builder();
        boolean placedAny = false;
        int i = 0;

        // Layer index i starts at 0 (the topmost surface) and increases until a whole pass places
        // nothing.
        do {
            placedAny = false;

            // The count is sampled again on every check of the loop condition, so the number of
            // attempts in a layer can change while the layer runs.
            for(int j = 0; j < this.count.sample(pRandom); ++j) {
                int k = pRandom.nextInt(16) + pPos.getX();
                int l = pRandom.nextInt(16) + pPos.getZ();
                int i1 = pContext.evaluate(Heightmap.Types.MOTION_BLOCKING, k, l);
                int j1 = findPlacementY(pContext, k, i1, l, i);
                // Only heights that differ from the masked skip marker become positions and count
                // as a successful placement.
                if (j1 != (int) (SKIP_Y_KEY ^ 0x6CDB831EE8DC37F3L)) {
                    builder.add(new BlockPos(k, j1, l));
                    placedAny = true;
                }
            }

            ++i;
        } while(placedAny);

        return builder.build();
    }

    public FilterType<?> getType() {
        return FilterType.COUNT_ON_EVERY_LAYER;
    }

    /**
     * Walks downward from pY, counting surfaces (a solid, non-bedrock block with air, water or
     * lava directly above); returns the y just above the surface whose zero-based count equals
     * pTargetCount, so target 0 gives the first surface below the heightmap.
     */
    private static int findPlacementY(Provider pContext, int pX, int pY, int pZ, int pTargetCount) {
        BlockPos.MutablePos blockpos$mutableblockpos = new BlockPos.MutablePos(pX, pY, pZ);
        int i = 0;
        CachedBlockState blockstate = pContext.apply(blockpos$mutableblockpos);

        // Stops above the floor reported by getMinBuildHeight, so the lowest checked block is getMinBuildHeight
        // itself.
        for(int j = pY; j >= pContext.getMinBuildHeight() + 1; --j) {
            blockpos$mutableblockpos.setY(j - 1);
            CachedBlockState stateBelow = pContext.apply(blockpos$mutableblockpos);
            // blockstate holds the block above and stateBelow the one beneath; a surface needs the
            // upper one to be air or fluid and the lower one solid.
            if (!isInvalidBlock(stateBelow) && isInvalidBlock(blockstate) && !stateBelow.is(Blocks.bedrock)) {
                if (i == pTargetCount) {
                    return blockpos$mutableblockpos.getY() + 1;
                }

                ++i;
            }

            blockstate = stateBelow;
        }

        // No matching surface before reaching the build floor yields the masked missing-height
        // value.
        return (int) (MISSING_Y_KEY ^ 0x4694C676B76CF266L);
    }

    private static boolean isInvalidBlock(CachedBlockState pState) {
        return pState.isAir() || pState.is(Blocks.water) || pState.is(Blocks.lava);
    }
}
