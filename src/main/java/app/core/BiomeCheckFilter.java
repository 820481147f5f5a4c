/*
 * Placement filter that accepts a position only when the biome there lists the feature being
 * placed. One shared instance serves every use, and the codec stores no fields and decodes back to
 * that same instance.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class BiomeCheckFilter extends ConditionalPlacement {
   private static final BiomeCheckFilter INSTANCE = new BiomeCheckFilter();
   public static Codec<BiomeCheckFilter> CODEC4 = Codec.unit(() -> {
      return INSTANCE;
   });

   private BiomeCheckFilter() {
   }

   public static BiomeCheckFilter getInstance() {
      return INSTANCE;
   }

   @Override
   protected boolean isValidPlacement(Provider context, Random random, BlockPos pos) {
      // The placed feature must come with the context, and the check throws when it is absent.
      PlacedFeature placedfeature = context.getExtra().orElseThrow(() -> {
         return new IllegalStateException("Tried to biome check an unregistered feature");
      });
      Biome holder = context.getSource().getBiome(pos);
      return holder.hasFeature(placedfeature);
   }

   @Override
   public FilterType<?> getType() {
      return FilterType.BIOME_FILTER;
   }
}
