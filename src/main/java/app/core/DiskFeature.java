/*
 * Replaces target blocks with the configured block inside a circle of sampled radius around the
 * origin, over a band of half-height above and below it, and reports whether anything was placed.
 * When the configured block is a SupportBlock, a replaced block that sits right above a
 * transparent block is swapped for sandstone, or for red sandstone when the configured block is
 * red sand.
 */
package app.core;

import com.mojang.serialization.Codec;

public class DiskFeature extends Feature<BlockPileConfig> {
   public DiskFeature(Codec<BlockPileConfig> codec) {
      super(codec);
   }

   public boolean place(FeatureContext<BlockPileConfig> context) {
      BlockPileConfig blockstatematcherconfiguration = context.getConfig();
      BlockPos blockpos = context.getOrigin();
      WorldGenLevel iworldgenerationreader = context.getLevel();
      boolean placedAny = false;
      int i = blockpos.getY();
      int j = i + blockstatematcherconfiguration.getHalfHeight();
      // The scan runs one block below the band. With origin y 64 and half-height 2, it scans 66
      // down to 61 but replaces only 66 to 62, and 61 is checked only as support.
      int k = i - blockstatematcherconfiguration.getHalfHeight() - 1;
      boolean supportBlock = blockstatematcherconfiguration.getState().getBlock() instanceof SupportBlock;
      int l = blockstatematcherconfiguration.getRadius().sample(context.getRandom());

      for(int i1 = blockpos.getX() - l; i1 <= blockpos.getX() + l; ++i1) {
         for(int j1 = blockpos.getZ() - l; j1 <= blockpos.getZ() + l; ++j1) {
            int k1 = i1 - blockpos.getX();
            int l1 = j1 - blockpos.getZ();
            // The circle test works on squared offsets: radius 2 keeps (2, 0) since 4 <= 4, but
            // drops (2, 1) since 5 > 4.
            if (k1 * k1 + l1 * l1 <= l * l) {
               boolean isClear = false;

               for(int i2 = j; i2 >= k; --i2) {
                  BlockPos targetPos = new BlockPos(i1, i2, j1);
                  CachedBlockState blockstate = iworldgenerationreader.getBlockState(targetPos);
                  Block2 block = blockstate.getBlock();
                  boolean replaced = false;
                  if (i2 > k) {
                     for(CachedBlockState target : blockstatematcherconfiguration.getTargets()) {
                        if (target.isBlock(block)) {
                           iworldgenerationreader.setBlock(targetPos, blockstatematcherconfiguration.getState(), 2);
                           afterPlace(iworldgenerationreader, targetPos);
                           replaced = true;
                           placedAny = true;
                           break;
                        }
                     }
                  }

                  if (supportBlock && isClear && blockstate.isTransparent()) {
                     CachedBlockState supportState = blockstatematcherconfiguration.getState().isBlock(Blocks.redSand) ? Blocks.redSandstone.defaultBlockState() : Blocks.sandstone.defaultBlockState();
                     iworldgenerationreader.setBlock(new BlockPos(i1, i2 + 1, j1), supportState, 2);
                  }

                  // Remembers whether this block was replaced, for the support check on the block
                  // below.
                  isClear = replaced;
               }
            }
         }
      }

      return placedAny;
   }
}
