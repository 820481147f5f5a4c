/*
 * Pairs a dimension key with a block position in final fields, with equality over both parts and a
 * codec for saving. Instances are built only through of, which the codec also uses when decoding.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Objects;

/**
 * Holds a position together with the dimension it is in.
 */
public final class DimensionPos {
   /**
    * Encodes as an object with fields "dimension" and "pos"; decoding passes both back through of.
    */
   public static final Codec<DimensionPos> CODEC = RecordCodecBuilder.create((instance) -> {
      return instance.group(Level.RESOURCE_KEY_CODEC.fieldOf("dimension").forGetter(DimensionPos::getDimension), BlockPos.CODEC.fieldOf("pos").forGetter(DimensionPos::getPos)).apply(instance, DimensionPos::of);
   });
   private final ResourceKey<Level> dimensionKey;
   private final BlockPos pos;

   private DimensionPos(ResourceKey<Level> key, BlockPos pos) {
      this.dimensionKey = key;
      this.pos = pos;
   }

   public static DimensionPos of(ResourceKey<Level> key, BlockPos pos) {
      return new DimensionPos(key, pos);
   }

   public ResourceKey<Level> getDimension() {
      return this.dimensionKey;
   }

   public BlockPos getPos() {
      return this.pos;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && this.getClass() == o.getClass()) {
         DimensionPos other = (DimensionPos)o;
         return Objects.equals(this.dimensionKey, other.dimensionKey) && Objects.equals(this.pos, other.pos);
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Hashes the same two fields that equals compares, so equal instances get equal hashes.
      return Objects.hash(this.dimensionKey, this.pos);
   }

   @Override
   public String toString() {
      return this.dimensionKey + " " + this.pos;
   }
}
