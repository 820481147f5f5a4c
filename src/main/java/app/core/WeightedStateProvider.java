/*
 * Supplies a block state for a position by a weighted random pick from a list of states. The codec
 * reads the list from an "entries" field and rejects an empty one through validate. Encoding
 * writes the same list back.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Random;

public class WeightedStateProvider extends BlockStateProvider {
   public static final Codec<WeightedStateProvider> CODEC = SimpleWeightedList.codec(CachedBlockState.CODEC).comapFlatMap(WeightedStateProvider::validate, (provider) -> {
      return provider.entries;
   }).fieldOf("entries").codec();
   private final SimpleWeightedList<CachedBlockState> entries;

   private static DataResult<WeightedStateProvider> validate(SimpleWeightedList<CachedBlockState> entries) {
      return entries.isEmpty() ? DataResult.error("WeightedStateProvider with no states") : DataResult.success(new WeightedStateProvider(entries));
   }

   public WeightedStateProvider(SimpleWeightedList<CachedBlockState> entries) {
      this.entries = entries;
   }

   public WeightedStateProvider(SimpleWeightedList.Builder<CachedBlockState> builder) {
      this(builder.build());
   }

   @Override
   protected BlockStateProviderType<?> getType() {
      return BlockStateProviderType.WEIGHTED;
   }

   @Override
   public CachedBlockState getState(Random random, BlockPos pos) {
      // The position argument is unused. If pick yields no entry, this throws
      // IllegalStateException; validate keeps codec-built providers from holding an empty list,
      // but the constructors do not check for one.
      return entries.pick(random).orElseThrow(IllegalStateException::new);
   }
}
