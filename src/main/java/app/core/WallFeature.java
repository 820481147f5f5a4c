/*
 * Tree feature that places one foliage layer at a height offset from pos: a square of side
 * 2*radius+1 with its four corners left out, filling only cells whose current block does not
 * render solid. When the chosen state has all four connection properties, each cell is set to
 * connect according to where it lies on the square's edges. The foliage radius is zero for heights
 * of three or less.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class WallFeature extends AbstractTreeFeature {
   public WallFeature(Codec<TreeConfiguration> codec) {
      super(codec);
   }

   @Override
   protected void placeFoliage(WorldAccess world, Random random, BlockPos pos, int offset, BlockPos.MutablePos mutablePos, TreeConfiguration config) {
      int radius = config.radius;

      for(int j = -radius; j <= radius; ++j) {
         for(int k = -radius; k <= radius; ++k) {
            // i and i1 mark the j = -radius and j = radius columns, and i2 and i3 mark the k
            // edges. i4 and i5 say whether the cell lies on a j edge or a k edge.
            int i = j == -radius ? 1 : 0;
            int i1 = j == radius ? 1 : 0;
            int i2 = k == -radius ? 1 : 0;
            int i3 = k == radius ? 1 : 0;
            int i4 = i | i1;
            int i5 = i2 | i3;
            // skip the corners of the square
            if (i4 == 0 || i5 == 0) {
               mutablePos.setWithOffset(pos, j, offset, k);
               if (!world.getBlockState(mutablePos).isSolidRender(world, mutablePos)) {
                  // For radius 2, cell (j=-1, k=-2) has i5 set and j = 1-radius, so both west and
                  // north are true, while an inner cell such as (0,0) connects nowhere.
                  boolean west = i != 0 || i5 != 0 && j == 1 - radius;
                  boolean east = i1 != 0 || i5 != 0 && j == radius - 1;
                  boolean north = i2 != 0 || i4 != 0 && k == 1 - radius;
                  boolean south = i3 != 0 || i4 != 0 && k == radius - 1;
                  // The state is chosen once per cell from the provider, using pos rather than the
                  // cell position.
                  CachedBlockState blockstate = config.foliageProvider.getState(random, pos);
                  if (blockstate.hasProperty(ConnectedBlock.westProperty) && blockstate.hasProperty(ConnectedBlock.eastProperty) && blockstate.hasProperty(ConnectedBlock.northProperty) && blockstate.hasProperty(ConnectedBlock.southProperty)) {
                     blockstate = blockstate.setValue(ConnectedBlock.westProperty, west)
                             .setValue(ConnectedBlock.eastProperty, east)
                             .setValue(ConnectedBlock.northProperty, north)
                             .setValue(ConnectedBlock.southProperty, south);
                  }

                  setBlock(world, mutablePos, blockstate);
               }
            }
         }
      }

   }

   @Override
   protected int getFoliageRadius(int first, int second, int radius, int height) {
      // Heights of 3 or less give 0; height 4 with radius 2 returns 2. The first two arguments are
      // ignored.
      return height <= 3 ? 0 : radius;
   }
}
