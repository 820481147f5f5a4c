/*
 * A foliage placer that scatters leaves. Each of leafPlacementAttempts picks a random offset
 * around the attachment position and hands it to tryPlace, and the foliage height is sampled fresh
 * from foliageHeight on every getSpread call. The codec adds foliage_height (1..512) and
 * leaf_placement_attempts (0..256) to the base fields.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;
import java.util.function.BiConsumer;

public class LargeTreeFeature2 extends PlacementFeature {
   /**
    * apply passes the fields in group order, so the constructor's parameters must list
    * fieldGroup's fields first and then these two, in this order.
    */
   public static final Codec<LargeTreeFeature2> CODEC = RecordCodecBuilder.create(
      instance -> fieldGroup(instance)
            .and(
               instance.group(
                     IntProvider2.createRange(1, 512).fieldOf("foliage_height").forGetter(feature -> feature.foliageHeight),
                     Codec.intRange(0, 256).fieldOf("leaf_placement_attempts").forGetter(feature -> feature.leafPlacementAttempts)
                  )
            )
            .apply(instance, LargeTreeFeature2::new)
   );
   private final IntProvider2 foliageHeight;
   private final int leafPlacementAttempts;

   public LargeTreeFeature2(IntProvider2 radius, IntProvider2 offset, IntProvider2 foliageHeight, int leafPlacementAttempts) {
      super(radius, offset);
      this.foliageHeight = foliageHeight;
      this.leafPlacementAttempts = leafPlacementAttempts;
   }

   @Override
   protected FeatureType<?> getFeatureType() {
      return FeatureType.LARGE_TREE;
   }

   @Override
   protected void placeImpl(
      GenContext2 levelSimulatedReader,
      BiConsumer<BlockPos, CachedBlockState> trunkSetter,
      Random random,
      EntryProvider treeConfiguration,
      int maxHeight,
      PlacementFeature.PlacementContext pos,
      int verticalRange,
      int horizontalRange,
      int offset
   ) {
      BlockPos blockpos = pos.getPos();
      // Every attempt overwrites this single mutable position, so each tryPlace call sees only its
      // own offset.
      BlockPos.MutablePos mutablePos = blockpos.toVec3i();

      // Scatter leaves randomly around the attachment point.
      for (int i = 0; i < this.leafPlacementAttempts; i++) {
         // Each axis offset is the difference of two draws in 0..range-1, so it spans
         // -(range-1)..range-1 and leans toward 0. With horizontalRange 3 the x offset falls in
         // -2..2. A range of 0 makes nextInt throw IllegalArgumentException.
         mutablePos.setWithOffset(
            blockpos,
            random.nextInt(horizontalRange) - random.nextInt(horizontalRange),
            random.nextInt(verticalRange) - random.nextInt(verticalRange),
            random.nextInt(horizontalRange) - random.nextInt(horizontalRange)
         );
         this.tryPlace(levelSimulatedReader, trunkSetter, random, treeConfiguration, mutablePos);
      }
   }

   @Override
   public int getSpread(Random random, int baseHeight, EntryProvider config) {
      return this.foliageHeight.sample(random);
   }

   @Override
   protected boolean isPositionSkipped(Random random, int radius, int direction, int xRadius, int yRadius, boolean isSunny) {
      return false;
   }
}
