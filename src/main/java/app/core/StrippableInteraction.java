/*
 * Item that swaps a clicked block for its counterpart in a fixed block-to-block map. useOn looks
 * up the block's state through strip. On a match it fires the item-used-on-block criterion for
 * server players, uses up one item, places the new state, plays a level event, and returns a
 * side-dependent success. Blocks not in the map give PASS.
 */
package app.core;

import com.google.common.base.Suppliers;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableBiMap.Builder;

import java.util.Optional;
import java.util.function.Supplier;

public class StrippableInteraction extends Item {
   /**
    * Memoized, so the map is built on the first get rather than at class load. The keys are the
    * unwaxed copper variants and the values are the matching waxed ones. ImmutableBiMap requires
    * keys and values to be unique, so a repeated block in either column fails the build.
    */
   public static final Supplier<BiMap<Block2, Block2>> STRIPPING_MAP = Suppliers.memoize(() -> {
      return ((Builder)ImmutableBiMap.builder().put(Blocks.copperBlock, Blocks.waxedCopperBlock)).put(Blocks.exposedCopper, Blocks.waxedExposedCopper).put(Blocks.weatheredCopper, Blocks.waxedWeatheredCopper).put(Blocks.oxidizedCopper, Blocks.waxedOxidizedCopper).put(Blocks.cutCopper, Blocks.waxedCutCopper).put(Blocks.exposedCutCopper, Blocks.waxedExposedCutCopper).put(Blocks.weatheredCutCopper, Blocks.waxedWeatheredCutCopper).put(Blocks.oxidizedCutCopper, Blocks.waxedOxidizedCutCopper).put(Blocks.cutCopperSlab, Blocks.waxedCutCopperSlab).put(Blocks.exposedCutCopperSlab, Blocks.waxedExposedCutCopperSlab).put(Blocks.weatheredCutCopperSlab, Blocks.waxedWeatheredCutCopperSlab).put(Blocks.oxidizedCutCopperSlab, Blocks.waxedOxidizedCutCopperSlab).put(Blocks.cutCopperStairs, Blocks.waxedCutCopperStairs).put(Blocks.exposedCutCopperStairs, Blocks.waxedExposedCutCopperStairs).put(Blocks.weatheredCutCopperStairs, Blocks.waxedWeatheredCutCopperStairs).put(Blocks.oxidizedCutCopperStairs, Blocks.waxedOxidizedCutCopperStairs).build();
   });
   /**
    * Reverse lookup, from waxed block to unwaxed block. It is derived from STRIPPING_MAP on first
    * get, so the two maps cannot drift apart.
    */
   public static final Supplier<BiMap<Block2, Block2>> INVERSE_MAP = Suppliers.memoize(() -> {
      return ((BiMap)STRIPPING_MAP.get()).inverse();
   });

   public StrippableInteraction(Properties2 properties) {
      super(properties);
   }

   @Override
   public InteractionResult useOn(WorldRenderContext useOnContext) {
      Level level = useOnContext.getLevel();
      BlockPos blockPos = useOnContext.getBlockPos();
      return strip(level.getBlockState(blockPos)).map((cachedBlockState) -> {
         PlayerEntity player = useOnContext.getPlayer();
         ItemStack itemStack = useOnContext.getItemInHand();
         if (player instanceof ServerPlayer) {
            Criteria.ITEM_USED_ON_BLOCK.trigger((ServerPlayer)player, blockPos, itemStack);
         }

         // The item is used up only when the clicked block is in the map.
         itemStack.shrink(1);
         level.setBlock(blockPos, cachedBlockState, 11);
         level.playLevelEvent(player, 3003, blockPos, 0);
         // The result depends on whether this is the client side. Both sides run the block change
         // above.
         return InteractionResult.fromSuccess(level.isClientSide);
      }).orElse(InteractionResult.PASS);
   }

   /**
    * The replacement keeps the original state's properties through copyProperties, for example a
    * slab's type or a stair's facing. Blocks that are not keys give an empty Optional.
    */
   public static Optional<CachedBlockState> strip(CachedBlockState cachedBlockState) {
      return Optional.ofNullable(STRIPPING_MAP.get().get(cachedBlockState.getBlock())).map((block) -> {
         return block.copyProperties(cachedBlockState);
      });
   }
}
