/*
 * Structure processor that keeps each placed block with a probability equal to integrity and drops
 * it, by returning null, otherwise. The random value comes from the settings for the block's
 * position. The codec uses 1 when integrity is missing.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

import javax.annotation.Nullable;

public class RandomChanceFunction extends NeighborStateUpdater {
   public static final Codec<RandomChanceFunction> CODEC = Codec.FLOAT.fieldOf("integrity").orElse(1.0F).xmap(RandomChanceFunction::new, (p) -> {
      return p.integrity;
   }).codec();
   private final float integrity;

   public RandomChanceFunction(float f) {
      this.integrity = f;
   }

   @Override
   @Nullable
   public StructureTemplate.BlockInfo getStateForNeighborUpdate(WorldReader levelReader, BlockPos blockPos, BlockPos blockPos2, StructureTemplate.BlockInfo blockState, StructureTemplate.BlockInfo blockState2, SettingsBuilder settingsBuilder) {
      Random random = settingsBuilder.getRandomFor(blockState2.pos);
      // At an integrity of 1 or more, every block is kept without drawing a number. At 0.3, a
      // block is kept when the draw is at most 0.3. At 0, only a draw of exactly 0 keeps it.
      return !(this.integrity >= 1.0F) && !(random.nextFloat() <= this.integrity) ? null : blockState2;
   }

   @Override
   protected LootItemFunctionType<?> createBlockEntity() {
      return LootItemFunctionType.BLOCK_ROT;
   }
}
