/*
 * Grows a short stem straight up from the given position and then two to four arms from its top,
 * placing each block through tryPlace, whose false result also stops the stem or arm. A failed
 * stem placement ends the whole feature, though it still returns true. Each arm starts one step
 * sideways from the cell above the stem. It climbs one block per placement and steps outward after
 * its first block, then by chance after two or more climbs.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.serialization.Codec;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class BranchingPillarFeature extends StatePlacingFeature {
    /**
     * The chance of an extra outward step is read from this field on every check, so changing it
     * changes later arms.
     */
    public static volatile long floatKey = -7796599557965861384L;

    public BranchingPillarFeature(Codec<CodecHolder2> codec) {
        super(codec);
    }

    @Override
    protected boolean place(WorldAccess world, Random random, BlockPos pos, CachedBlockState state) {
        BlockPos.MutablePos mutablePos = pos.toVec3i();
        int i = random.nextInt(3) + 1;

        for (int j = 0; j < i; ++j) {
            if (!tryPlace(world, random, mutablePos, state)) {
                return true;
            }
            mutablePos.moveOne(Direction.UP);
        }

        BlockPos blockPos = mutablePos.immutable();
        i = random.nextInt(3) + 2;
        List<Direction> list = Lists.newArrayList(Direction.DirectionPlane.HORIZONTAL);
        Collections.shuffle(list, random);

        for (Direction direction : list.subList(0, i)) {
            mutablePos.setFrom(blockPos);
            mutablePos.moveOne(direction);
            int l = random.nextInt(5) + 2;
            int m = 0;

            for (int n = 0; n < l && tryPlace(world, random, mutablePos, state); ++n) {
                ++m;
                mutablePos.moveOne(Direction.UP);
                if (n == 0 || m >= 2 && random.nextFloat() < Float.intBitsToFloat((int) (floatKey ^ 0x93ccea02a5fa2df8L))) {
                    mutablePos.moveOne(direction);
                    m = 0;
                }
            }
        }
        return true;
    }
}
