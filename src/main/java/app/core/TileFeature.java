/*
 * An item that, when used, awards the item-used stat and takes one from the held stack unless the
 * player's abilities allow instant building. When the level is not client-side, it also launches a
 * PotionCloudEntity carrying the stack along the player's view rotation.
 */
package app.core;

public class TileFeature extends Item {
   public static volatile long scaleY;
   public static volatile long scaleX;

   public TileFeature(Item.Properties2 properties) {
      super(properties);
   }

   @Override
   public ActionResult<ItemStack> use(Level level, PlayerEntity player, Hand hand) {
      ItemStack stack = player.getItemInHand(hand);
      // Only the side where isClientSide is false spawns the entity; both sides still update the
      // stat and the stack.
      if (!level.isClientSide) {
         PotionCloudEntity entity = new PotionCloudEntity(level, player);
         entity.setItem(stack);
         entity.shootFromRotation(player, player.getXRot(), player.getYRot(), Float.intBitsToFloat((int)(scaleX ^ 0x82c50c0a95e82843L)), Float.intBitsToFloat((int)(scaleY ^ 0x82c50c0a95e82843L)), 1.0F);
         level.addFreshEntity(entity);
      }

      player.awardStat(Stats.ITEM_USED.get(this));
      if (!ItemUtils.isInstabuild(player.getAbilities())) {
         stack.shrink(1);
      }

      return ActionResult.resultOf(stack, level.isClientSide());
   }

   static {
      scaleX = 9023793038396762179L;
      scaleY = -9023793038410373053L;
   }
}
