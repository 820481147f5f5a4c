/*
 * Provides a structure processor that keeps a template block only where the block already in the
 * world at its position matches the replaceable test built from blockPredicate; otherwise it
 * returns null. The codec serializes the processor as just that ResourceLocation, in both
 * directions.
 */
package app.core;

import com.mojang.serialization.Codec;

import javax.annotation.Nullable;

public class ProtectedBlockFilter extends NeighborStateUpdater {
   public final ResourceLocation blockPredicate;
   public static final Codec<ProtectedBlockFilter> CODEC = ResourceLocation.CODEC.xmap(ProtectedBlockFilter::new, (processor) -> processor.blockPredicate);

   public ProtectedBlockFilter(ResourceLocation blockPredicate) {
      this.blockPredicate = blockPredicate;
   }

   @Override
   @Nullable
   public StructureTemplate.BlockInfo getStateForNeighborUpdate(WorldReader world, BlockPos pos, BlockPos pivot, StructureTemplate.BlockInfo originalInfo, StructureTemplate.BlockInfo currentInfo, SettingsBuilder settings) {
      // Tests the world's current state at the target position, not the template's block; when
      // that state fails the test, null is returned.
      return Feature.isReplaceable(this.blockPredicate).test(world.getBlockState(currentInfo.pos)) ? currentInfo : null;
   }

   @Override
   protected LootItemFunctionType<?> createBlockEntity() {
      return LootItemFunctionType.PROTECTED_BLOCKS;
   }
}
