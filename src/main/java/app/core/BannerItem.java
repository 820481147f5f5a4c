/*
 * Defines an item whose name key and base colour come from the block-entity tag on its stack, that
 * is held in use with the BLOCK animation for a computed duration, and that registers a dispenser
 * behaviour when constructed.
 */
package app.core;

import java.util.List;

import javax.annotation.Nullable;

public class BannerItem extends Item {
   public static final int MAX_LAYERS = 5;
   public static final float DEFAULT_SCALE = 3.0F;
   public static final String BASE_KEY = "Base";
   /**
    * getUseDuration recomputes from this public volatile field on each call, so any write to it
    * changes the duration.
    */
   public static volatile long xorKey = -3985110046779186863L;
   public BannerItem(Item.Properties2 pProperties) {
      super(pProperties);
      // Runs in the constructor, so each instance created registers itself with the dispenser.
      DispenserBlock2.register(this, ArmorItem.dispenseBehavior);
   }

   @Override
   public String getName(ItemStack pStack) {
      // With a block-entity tag the key becomes the description id plus "." plus the colour name;
      // without one the inherited name is used.
      return PlaceableBlockItem.getBlockEntityTag(pStack) != null ? this.getDescriptionId() + "." + getBannerColor(pStack).getName() : super.getName(pStack);
   }

   @Override
   public void appendHoverText(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
      BannerTooltip.addPatternTooltips(pStack, pTooltipComponents);
   }

   @Override
   public UseAnimation getUseAnimation(ItemStack pStack) {
      return UseAnimation.BLOCK;
   }

   @Override
   public int getUseDuration(ItemStack pStack) {
      return (int)(xorKey ^ 0xc8b20b86c6e3f811L);
   }

   @Override
   public ActionResult<ItemStack> use(Level pLevel, PlayerEntity pPlayer, Hand pHand) {
      ItemStack itemstack = pPlayer.getItemInHand(pHand);
      // Marks the hand as in use and returns consume; how long the use lasts comes from
      // getUseDuration.
      pPlayer.setActiveHand(pHand);
      return ActionResult.consume(itemstack);
   }

   @Override
   public boolean isValidRepairItem(ItemStack pStack, ItemStack pRepairCandidate) {
      return pRepairCandidate.is(ItemTags.REPAIR_MATERIALS) || super.isValidRepairItem(pStack, pRepairCandidate);
   }

   public static DyeColor getBannerColor(ItemStack pStack) {
      NbtCompound compoundtag = PlaceableBlockItem.getBlockEntityTag(pStack);
      // Reads the int under "Base", the same string as BASE_KEY, through DyeColor.byId; a stack
      // with no tag counts as WHITE.
      return compoundtag != null ? DyeColor.byId(compoundtag.getInt("Base")) : DyeColor.WHITE;
   }
}
