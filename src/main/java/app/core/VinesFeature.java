/*
 * Scatters the configured contents block over a diamond-shaped area around the origin, optionally
 * with rim blocks and a random offset. A position qualifies only if canAttach finds it is not
 * already the contents block and not on the blocked list. Its block above must be solid and its
 * other five neighbours must not be. place returns whether any block was set.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.mojang.serialization.Codec;

import java.util.Random;

public class VinesFeature
extends Feature<DiskConfig> {
    private static final ImmutableList<Block2> BLOCKED_BLOCKS = ImmutableList.of(Blocks.bedrock, Blocks.netherBricks, Blocks.netherBrickFence, Blocks.netherBrickStairs, Blocks.netherWart, Blocks.chest, Blocks.spawner);
    private static final Direction[] DIRECTIONS = Direction.values();
    private static final double SPREAD_CHANCE = 0.9;
    public static volatile long scrambleKey;
    public static volatile long scrambleSeed = -7761706389594543091L;

    public VinesFeature(Codec<DiskConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeatureContext<DiskConfig> context) {
        boolean bl = false;
        Random random = context.getRandom();
        WorldGenLevel structureWorldAccess = context.getLevel();
        DiskConfig diskFeatureConfig = context.getConfig();
        BlockPos blockPos = context.getOrigin();
        // A random roll against a threshold read from scrambleKey's bits decides whether rim
        // offsets i and j are drawn. If not, both stay 0 and no rim is placed.
        boolean bl2 = random.nextDouble() < Double.longBitsToDouble((long)scrambleKey ^ 0xF32B10AAEBF23AFAL);
        int i = bl2 ? diskFeatureConfig.getRimSize().sample(random) : 0;
        int j = bl2 ? diskFeatureConfig.getRimSize().sample(random) : 0;
        // Rim blocks go down only when both offsets are nonzero. With i = 2 and j = 0, the
        // contents are still shifted 2 on x, but no rim is placed.
        boolean bl3 = bl2 && i != 0 && j != 0;
        int k = diskFeatureConfig.getSize().sample(random);
        int l = diskFeatureConfig.getSize().sample(random);
        int m = Math.max(k, l);
        for (BlockPos blockPos2 : BlockPos.withinManhattan(blockPos, k, 0, l)) {
            // The break assumes positions arrive in order of growing Manhattan distance. With
            // sizes 3 and 5, the scan stops past distance 5.
            if (blockPos2.manhattanDistance(blockPos) > m) break;
            if (!VinesFeature.canAttach(structureWorldAccess, blockPos2, diskFeatureConfig)) continue;
            if (bl3) {
                bl = true;
                this.setBlock(structureWorldAccess, blockPos2, diskFeatureConfig.getRim());
            }
            // The shifted position gets its own canAttach check, so a rim can be placed where no
            // contents follow.
            if (!VinesFeature.canAttach(structureWorldAccess, (blockPos2 = blockPos2.offset(i, 0, j)), diskFeatureConfig)) continue;
            bl = true;
            this.setBlock(structureWorldAccess, blockPos2, diskFeatureConfig.getContents());
        }
        return bl;
    }

    private static boolean canAttach(WorldAccess world, BlockPos pos, DiskConfig config) {
        CachedBlockState blockState = world.getBlockState(pos);
        if (blockState.isBlock(config.getContents().getBlock())) {
            return false;
        }
        if (BLOCKED_BLOCKS.contains((Object)blockState.getBlock())) {
            return false;
        }
        for (Direction direction : DIRECTIONS) {
            boolean bl = world.getBlockState(pos.relative(direction)).isSolid();
            if (bl && direction != Direction.UP || !bl && direction == Direction.UP) {
                return false;
            }
        }
        return true;
    }

    static {
        scrambleKey = scrambleSeed ^ 0x588F3D4F52689A3AL;
    }
}
