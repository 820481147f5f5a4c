/*
 * Turns one candidate position into at most one position on the surface picked by a heightmap
 * type. The codec stores only that type. spawn keeps x and z, reads the context's height for that
 * column and uses it as y.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;
import java.util.stream.Stream;

public class HeightmapPlacement extends SpawnRule2 {
   /**
    * Serialized form is a record with a single "heightmap" field, decoded through the private
    * constructor.
    */
   public static final Codec<HeightmapPlacement> CODEC = RecordCodecBuilder.create((instance) -> {
      return instance.group(Heightmap.Types.CODEC.fieldOf("heightmap").forGetter((placement) -> {
         return placement.heightmap;
      })).apply(instance, HeightmapPlacement::new);
   });
   private final Heightmap.Types heightmap;

   private HeightmapPlacement(Heightmap.Types heightmap) {
      this.heightmap = heightmap;
   }

   public static HeightmapPlacement of(Heightmap.Types heightmap) {
      return new HeightmapPlacement(heightmap);
   }

   @Override
   public Stream<BlockPos> spawn(Provider context, Random random, BlockPos pos) {
      int i = pos.getX();
      int j = pos.getZ();
      int k = context.evaluate(this.heightmap, i, j);
      // A height at or below the minimum build height yields an empty stream, so that column
      // produces no position.
      return k > context.getMinBuildHeight() ? Stream.of(new BlockPos(i, k, j)) : Stream.of();
   }

   @Override
   public FilterType<?> getType() {
      return FilterType.HEIGHTMAP;
   }
}
