/*
 * An Item that carries a type index and an identifier, and records itself in a static map under
 * that identifier when it is constructed, so it can later be found with fromRegistryId. Used on a
 * jukebox that holds no record, it inserts itself; its tooltip shows a translated description.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class ItemType extends Item {

   /**
    * The map is shared by all instances. A later instance built with an equal identifier replaces
    * the earlier entry, and an unknown identifier gives null.
    */
   private static final Map<IdentifierHolder, ItemType> registry = Maps.newHashMap();
   private final int typeIndex;
   private final IdentifierHolder registryId;

   protected ItemType(int typeIndex, IdentifierHolder registryId, Item.Properties2 properties) {
      super(properties);
      this.typeIndex = typeIndex;
      this.registryId = registryId;
      // Registration happens inside the constructor, so the instance is in the map before any
      // subclass constructor has finished.
      registry.put(this.registryId, this);
   }

   @Override
   public InteractionResult useOn(WorldRenderContext worldRenderContext) {
      Level world = worldRenderContext.getLevel();
      BlockPos blockPos = worldRenderContext.getBlockPos();
      CachedBlockState blockstate = world.getBlockState(blockPos);
      // Jukeboxes that already hold a record, and all other blocks, give PASS.
      if (blockstate.is(Blocks.jukebox) && !blockstate.getValue(JukeboxBlock.HAS_RECORD)) {
         ItemStack itemstack = worldRenderContext.getItemInHand();
         // Only the server inserts the record, fires level event 1010 with this item's id, takes
         // one item and awards the stat. The client just reports the outcome for its side.
         if (!world.isClientSide) {
            ((JukeboxBlock)Blocks.jukebox).insertRecord(world, blockPos, blockstate, itemstack);
            world.levelEvent(null, 1010, blockPos, Item.getId(this));
            itemstack.shrink(1);
            PlayerEntity playerentity = worldRenderContext.getPlayer();
            if (playerentity != null) {
               playerentity.awardStat(Stats.PLAY_RECORD);
            }
         }

         return InteractionResult.fromSuccess(world.isClientSide);
      } else {
         return InteractionResult.PASS;
      }
   }

   public int getTypeIndex() {
      return this.typeIndex;
   }

   @Override
   public void appendHoverText(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltip, TooltipFlag pFlag) {
      pTooltip.add(this.getDescription().addFormat(ChatFormatting.GRAY));
   }

   public MutableText getDescription() {
      // The key is the description id with ".desc" appended, so an id of "item.x" looks up
      // "item.x.desc".
      return new TranslatableText(this.getDescriptionId() + ".desc");
   }

    @Nullable
   public static ItemType fromRegistryId(IdentifierHolder registryId) {
      return registry.get(registryId);
   }

   public IdentifierHolder getRegistryId() {
      return this.registryId;
   }
}
