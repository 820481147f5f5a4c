/*
 * Immutable settings holding a contents block state, a rim block state, and integer providers for
 * size and rim size. CODEC reads and writes them under the keys contents, rim, size and rim_size,
 * with both size fields going through IntProvider2.createRange(0, 16), and builds instances
 * through the constructor.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class DiskConfig implements EntryProvider {
   public static final Codec<DiskConfig> CODEC = RecordCodecBuilder.create((instance) -> {
      return instance.group(CachedBlockState.CODEC.fieldOf("contents").forGetter((config) -> {
         return config.contents;
      }), CachedBlockState.CODEC.fieldOf("rim").forGetter((config) -> {
         return config.rim;
      }), IntProvider2.createRange(0, 16).fieldOf("size").forGetter((config) -> {
         return config.size;
      }), IntProvider2.createRange(0, 16).fieldOf("rim_size").forGetter((config) -> {
         return config.rimSize;
      })).apply(instance, DiskConfig::new);
   });
   private final CachedBlockState contents;
   private final CachedBlockState rim;
   private final IntProvider2 size;
   private final IntProvider2 rimSize;

   public DiskConfig(CachedBlockState contents, CachedBlockState rim, IntProvider2 size, IntProvider2 rimSize) {
      this.contents = contents;
      this.rim = rim;
      this.size = size;
      this.rimSize = rimSize;
   }

   public CachedBlockState getContents() {
      return this.contents;
   }

   public CachedBlockState getRim() {
      return this.rim;
   }

   public IntProvider2 getSize() {
      return this.size;
   }

   public IntProvider2 getRimSize() {
      return this.rimSize;
   }
}
