/*
 * Abstract base for placing foliage blocks around a point, serialized by a codec that dispatches
 * on each subclass's feature type. place samples an offset from the offset provider and hands it
 * to the subclass's placeImpl. placeInArea walks one square layer, asks isSkipped for each column,
 * and passes every kept position to tryPlace. tryPlace emits a block only when the position is
 * free and the config is a TreeConfiguration, taking the state from its foliage provider.
 */
package app.core;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;
import java.util.function.BiConsumer;

public abstract class PlacementFeature {
   public static final Codec<PlacementFeature> CODEC = Registries.PLACEMENT_FEATURE_TYPE.codec().dispatch(PlacementFeature::getFeatureType, PlacementFeatureType::codec);
   protected final IntProvider2 radius;
   protected final IntProvider2 offset;

   /**
    * Shared codec fields for subclasses: radius and offset, each read with a codec from
    * IntProvider2.createRange(0, 16).
    */
   protected static <P extends PlacementFeature> Products.P2<RecordCodecBuilder.Mu<P>, IntProvider2, IntProvider2> fieldGroup(RecordCodecBuilder.Instance<P> instance) {
      return instance.group(
         IntProvider2.createRange(0, 16).fieldOf("radius").forGetter(feature -> feature.radius),
         IntProvider2.createRange(0, 16).fieldOf("offset").forGetter(feature -> feature.offset)
      );
   }

   public PlacementFeature(IntProvider2 radius, IntProvider2 offset) {
      this.radius = radius;
      this.offset = offset;
   }

   protected abstract PlacementFeatureType<?> getFeatureType();

   /**
    * The radius argument is the caller's value, not this.radius; the sampled offset is passed on
    * as the last argument.
    */
   public void place(GenContext2 query, BiConsumer<BlockPos, CachedBlockState> consumer, Random random, EntryProvider config, int treeHeight, PlacementContext context, int height, int radius) {
      int i = this.sampleOffset(random);
      this.placeImpl(query, consumer, random, config, treeHeight, context, height, radius, i);
   }

   protected abstract void placeImpl(GenContext2 query, BiConsumer<BlockPos, CachedBlockState> consumer, Random random, EntryProvider config, int treeHeight, PlacementContext context, int height, int radius, int offset);

   public abstract int getSpread(Random random, int height, EntryProvider config);

   /**
    * height is ignored; the result comes only from the radius provider.
    */
   public int sampleRadius(Random random, int height) {
      return this.radius.sample(random);
   }

   private int sampleOffset(Random random) {
      return this.offset.sample(random);
   }

   protected abstract boolean isPositionSkipped(Random random, int dx, int y, int dz, int radius, boolean large);

   protected boolean isSkipped(Random random, int dx, int y, int dz, int radius, boolean large) {
      // For a large area, dx is folded to its distance from the nearer of the centre columns 0 and
      // 1. For example, dx = -2 gives min(2, 3) = 2 and dx = 1 gives min(1, 0) = 0, so the skip
      // test is mirrored around the gap between 0 and 1.
      int i = large ? Math.min(Math.abs(dx), Math.abs(dx - 1)) : Math.abs(dx);
      int j = large ? Math.min(Math.abs(dz), Math.abs(dz - 1)) : Math.abs(dz);
      return this.isPositionSkipped(random, i, y, j, radius, large);
   }

   protected void placeInArea(
      GenContext2 query, BiConsumer<BlockPos, CachedBlockState> consumer, Random random, EntryProvider config, BlockPos center, int radius, int y, boolean large
   ) {
      // Large areas reach one extra column and row on the positive side, so radius 2 spans -2..3,
      // six positions per axis instead of five.
      int i = large ? 1 : 0;
      BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();

      for (int j = -radius; j <= radius + i; j++) {
         for (int k = -radius; k <= radius + i; k++) {
            if (!this.isSkipped(random, j, y, k, radius, large)) {
               // The same mutable position object is handed on for every column, so a consumer
               // that keeps it must copy it.
               mutablePos.setWithOffset((BlockPos2) center, j, y, k);
               tryPlace(query, consumer, random, config, mutablePos);
            }
         }
      }
   }

   protected static void tryPlace(GenContext2 query, BiConsumer<BlockPos, CachedBlockState> consumer, Random random, EntryProvider config, BlockPos pos) {
      // Positions that are not free, and configs of any other type, are skipped with no block
      // emitted.
      if (AbstractFeature.isFree(query, pos) && config instanceof TreeConfiguration) {
         CachedBlockState blockstate = ((TreeConfiguration) config).foliageProvider.getState(random, pos);
         consumer.accept(pos, blockstate);
      }
   }

   /**
    * Immutable holder of a position, a y value and a validity flag, passed through place to
    * placeImpl.
    */
   public static final class PlacementContext {
      private final BlockPos pos;
      private final int y;
      private final boolean valid;

      public PlacementContext(BlockPos pos, int y, boolean valid) {
         this.pos = pos;
         this.y = y;
         this.valid = valid;
      }

      public BlockPos getPos() {
         return this.pos;
      }

      public int getY() {
         return this.y;
      }

      public boolean isValid() {
         return this.valid;
      }
   }
}
