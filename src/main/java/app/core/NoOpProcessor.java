/*
 * Stateless processor with one shared instance. Its codec decodes to INSTANCE without reading any
 * data, and getStateForNeighborUpdate hands back the current block info as is.
 */
package app.core;

import com.mojang.serialization.Codec;

import javax.annotation.Nullable;

public class NoOpProcessor extends NeighborStateUpdater {
   public static final Codec<NoOpProcessor> CODEC;
   /**
    * Created before the static block runs, so the codec's supplier never sees null.
    */
   public static final NoOpProcessor INSTANCE = new NoOpProcessor();

   static {
      CODEC = Codec.unit(() -> INSTANCE);
   }

   private NoOpProcessor() {
      super();
   }

   // leaves the block info unchanged
   @Nullable
   @Override
   public StructureTemplate.BlockInfo getStateForNeighborUpdate(
      WorldReader level,
      BlockPos pos,
      BlockPos pivot,
      StructureTemplate.BlockInfo originalInfo,
      StructureTemplate.BlockInfo currentInfo,
      SettingsBuilder settings
   ) {
      return currentInfo;
   }

   @Override
   protected LootItemFunctionType<?> createBlockEntity() {
      // Reports the NOP constant as this processor's type.
      return LootItemFunctionType.NOP;
   }
}
