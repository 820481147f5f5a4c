/*
 * Grows a basalt column down from an air block under a solid ceiling, then decorates it. place
 * fills air with basalt down to the first non-air block, and tryPlace adds side blocks on each
 * side until that side first fails. maybePlace then adds a random ring beside the lowest basalt,
 * and a 7x7 pass scatters basalt onto nearby ground. One mutable position walks the column, and a
 * second is reused as a scratch neighbour position.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class PendantRootFeature extends Feature<CodecHolder2> {

    public PendantRootFeature(Codec<CodecHolder2> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeatureContext<CodecHolder2> context) {
        BlockPos blockpos = context.getOrigin();
        WorldGenLevel iworld = context.getLevel();
        Random random = context.getRandom();
        // Starts only in air with a non-air block above. Otherwise places nothing and
        // returns false.
        if (iworld.isEmptyBlock(blockpos) && !iworld.isEmptyBlock(blockpos.above())) {
            BlockPos.MutablePos blockpos$mutable = blockpos.toVec3i();
            BlockPos.MutablePos blockpos$mutable1 = blockpos.toVec3i();
            // There is one flag per side. Once tryPlace fails for a side, && short-circuits, so
            // that side gets no more blocks and draws no more random numbers for the rest of the
            // column.
            boolean north = true, south = true, west = true, east = true;

            // Turns each air block to basalt going down and stops at the first non-air one.
            while (iworld.isEmptyBlock(blockpos$mutable)) {
                // Reaching outside the world ends early but still returns true, keeping the blocks
                // placed so far and skipping the ring and base.
                if (iworld.isOutOfBounds(blockpos$mutable)) return true;
                iworld.setBlock(blockpos$mutable, Blocks.basalt.defaultBlockState(), 2);
                north = north && tryPlace(iworld, random, blockpos$mutable1.setWithOffset(blockpos$mutable, Direction.NORTH));
                south = south && tryPlace(iworld, random, blockpos$mutable1.setWithOffset(blockpos$mutable, Direction.SOUTH));
                west = west && tryPlace(iworld, random, blockpos$mutable1.setWithOffset(blockpos$mutable, Direction.WEST));
                east = east && tryPlace(iworld, random, blockpos$mutable1.setWithOffset(blockpos$mutable, Direction.EAST));
                blockpos$mutable.moveOne(Direction.DOWN);
            }

            // Lowest basalt placed. The loop ran at least once because the origin is air.
            blockpos$mutable.moveOne(Direction.UP);
            maybePlace(iworld, random, blockpos$mutable1.setWithOffset(blockpos$mutable, Direction.NORTH));
            maybePlace(iworld, random, blockpos$mutable1.setWithOffset(blockpos$mutable, Direction.SOUTH));
            maybePlace(iworld, random, blockpos$mutable1.setWithOffset(blockpos$mutable, Direction.WEST));
            maybePlace(iworld, random, blockpos$mutable1.setWithOffset(blockpos$mutable, Direction.EAST));
            // Back down to the first non-air block under the column, which is the height the base
            // pass works at.
            blockpos$mutable.moveOne(Direction.DOWN);
            BlockPos.MutablePos blockpos$mutable2 = new BlockPos.MutablePos();

            for (int i = -3; i < 4; ++i) {
                for (int j = -3; j < 4; ++j) {
                    int k = MathHelper.abs(i) * MathHelper.abs(j);
                    // The chance falls with k = |i|*|j|. The centre cross (k=0) always passes, i=2
                    // and j=3 give k=6 and a 4 in 10 chance, and the corners (k=9) get 1 in 10.
                    if (random.nextInt(10) < 10 - k) {
                        blockpos$mutable2.setFrom(blockpos$mutable.offset(i, 0, j));
                        // Caps the drop at 3 blocks below the base height.
                        int l = 3;

                        while (iworld.isEmptyBlock(blockpos$mutable1.setWithOffset(blockpos$mutable2, Direction.DOWN))) {
                            blockpos$mutable2.moveOne(Direction.DOWN);
                            if (--l <= 0)
                                break;
                        }

                        // Places only above a non-air block, so a column still over air after 3
                        // steps gets nothing.
                        if (!iworld.isEmptyBlock(blockpos$mutable1.setWithOffset(blockpos$mutable2, Direction.DOWN))) {
                            iworld.setBlock(blockpos$mutable2, Blocks.basalt.defaultBlockState(), 2);
                        }
                    }
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets basalt at pos on a fair coin flip.
     */
    private void maybePlace(WorldAccess world, Random random, BlockPos pos) {
        if (random.nextBoolean())
            world.setBlock(pos, Blocks.basalt.defaultBlockState(), 2);
    }

    /**
     * Places basalt 9 times in 10 and returns whether it did, which feeds the per-side flags in
     * place.
     */
    private boolean tryPlace(WorldAccess world, Random random, BlockPos pos) {
        if (random.nextInt(10) != 0) {
            world.setBlock(pos, Blocks.basalt.defaultBlockState(), 2);
            return true;
        }
        return false;
    }

}
