/*
 * Tree trunk placer that builds its shape layer by layer from top down to -bottom, with a radius
 * that grows in steps. Its codec adds a trunk_height range to the parent's shared fields.
 * getSpread uses that range, and isPositionSkipped cuts the outer corners of each layer.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;
import java.util.function.BiConsumer;

public class BranchingTrunkPlacer extends PlacementFeature {
   public static final Codec<BranchingTrunkPlacer> CODEC34 = RecordCodecBuilder.create((instance) -> {
      // Range 0 to 24. apply passes the parent's two fields and trunkHeight, in that order, to the
      // three-argument constructor.
      return fieldGroup(instance).and(IntProvider2.createRange(0, 24).fieldOf("trunk_height").forGetter((placer) -> {
         return placer.trunkHeight;
      })).apply(instance, BranchingTrunkPlacer::new);
   });
   private final IntProvider2 trunkHeight;

   public BranchingTrunkPlacer(IntProvider2 first, IntProvider2 second, IntProvider2 trunkHeight) {
      super(first, second);
      this.trunkHeight = trunkHeight;
   }

   @Override
   protected FeatureType<?> getFeatureType() {
      return FeatureType.BRANCHING;
   }

   @Override
   protected void placeImpl(GenContext2 level, BiConsumer<BlockPos, CachedBlockState> blockSetter, Random random, EntryProvider config, int height, PlacementFeature.PlacementContext context, int bottom, int spread, int top) {
      BlockPos blockpos = context.getPos();
      int i = random.nextInt(2);
      int j = 1;
      int k = 0;

      // The radius i restarts lower each time it reaches the cap j, and j grows, capped at spread
      // + context.getY(). Starting from i = 0 the radii run 0,1, 0,1,2, 1,2,3, 1,2,3,4 and so on.
      for(int l = top; l >= -bottom; --l) {
         this.placeInArea(level, blockSetter, random, config, blockpos, i, l, context.isValid());
         if (i >= j) {
            i = k;
            k = 1;
            j = Math.min(j + 1, spread + context.getY());
         } else {
            ++i;
         }
      }

   }

   @Override
   public int getSpread(Random random, int height, EntryProvider config) {
      // Never below 4. For example, height 10 with a sample of 3 gives 7.
      return Math.max(4, height - this.trunkHeight.sample(random));
   }

   @Override
   protected boolean isPositionSkipped(Random random, int dx, int y, int dz, int range, boolean large) {
      // Drops only the cell where dx and dz both equal range. Range 0 never skips anything.
      return dx == range && dz == range && range > 0;
   }
}
