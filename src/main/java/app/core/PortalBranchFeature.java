/*
 * World feature that places a state at the origin, then grows two or three branches from it. A
 * random horizontal main direction is chosen, and branches come from that direction and its two
 * horizontal neighbours, never the opposite one. Each branch runs a short first leg, then climbs
 * one step and runs along the main direction, sometimes stepping up. Every placement goes through
 * tryPlace, and a failed placement ends that leg early.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.serialization.Codec;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PortalBranchFeature extends StatePlacingFeature {

    /**
     * Public and volatile, and read on every step of the final loop, so changing it changes the
     * chance of stepping up during placement.
     */
    public static volatile long salt = -3381246126559581412L;

    public PortalBranchFeature(Codec<CodecHolder2> codec) {
        super(codec);
    }

    @Override
    protected boolean place(WorldAccess level, Random random, BlockPos pos, CachedBlockState state) {
        if (!this.tryPlace(level, random, pos, state)) {
            return false;
        } else {
            Direction direction = Direction.DirectionPlane.HORIZONTAL.getRandomDirection(random);
            // nextInt(2)+2 is 2 or 3, so subList takes two or all three shuffled directions.
            int branchCount = random.nextInt(2) + 2;
            List<Direction> list = Lists.newArrayList(direction, direction.getClockWise(), direction.getCounterClockWise());
            Collections.shuffle(list, random);
            list.subList(0, branchCount).forEach((branchDir) -> {
               // Each branch starts again from the origin with its own mutable position.
               BlockPos.MutablePos pos1 = pos.toVec3i();
               int length = random.nextInt(2) + 1;
               pos1.moveOne(branchDir);
               Direction direction1;
               int i;
               // The straight branch keeps the main direction for 2 to 4 final steps; a side
               // branch first rises one block, then goes sideways or up, with 3 to 5 final steps.
               if (branchDir == direction) {
                  direction1 = direction;
                  i = random.nextInt(3) + 2;
               } else {
                  pos1.moveOne(Direction.UP);
                  Direction[] adirection = new Direction[]{branchDir, Direction.UP};
                  direction1 = Util.getRandom(adirection, random);
                  i = random.nextInt(3) + 3;
               }

               // Stops at the first failed placement, leaving pos1 one step past the last
               // attempted cell.
               for(int j = 0; j < length && this.tryPlace(level, random, pos1, state); ++j) {
                  pos1.moveOne(direction1);
               }

               // Steps back and up so the next leg starts above the end of the first leg.
               pos1.moveOne(direction1.getOpposite());
               pos1.moveOne(Direction.UP);

               for(int k = 0; k < i; ++k) {
                  // Every branch, side ones included, finishes travelling in the main direction.
                  pos1.moveOne(direction);
                  if (!this.tryPlace(level, random, pos1, state)) {
                     break;
                  }
                  // nextFloat is in [0,1); the threshold is the float whose bits come from salt
                  // XOR a constant.
                  if(random.nextFloat() < Float.intBitsToFloat((int) (PortalBranchFeature.salt ^ 0xD11366903EC02B1CL))) {
                     pos1.moveOne(Direction.UP);
                  }
               }

            });
            return true;
         }
    }

}
