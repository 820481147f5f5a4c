/*
 * Item that plays the throw sound at the player's position with a randomised pitch on use, then
 * hands over to the superclass use.
 */
package app.core;

public class SoundEmitterItem extends TileFeature {

   public SoundEmitterItem(Item.Properties2 properties) {
      super(properties);
   }

   @Override
   public ActionResult<ItemStack> use(Level level, PlayerEntity player, Hand hand) {
      // Pitch is a / (r·a + b), with a and b decoded from pitchMax and pitchMin and r drawn from
      // [0, 1), so it ranges from a/(a+b) up to a/b.
      level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ITEM_THROW, SoundSource.PLAYERS, Float.intBitsToFloat((int)(volume ^ 0x6022210cfbeb001cL)), Float.intBitsToFloat((int)(pitchMax ^ 0x6022210cfbeb001cL)) / (level.getRandom().nextFloat() * Float.intBitsToFloat((int)(pitchMax ^ 0x6022210cfbeb001cL)) + Float.intBitsToFloat((int)(pitchMin ^ 0x6022210cfbeb001cL))));
      return super.use(level, player, hand);
   }

   // Sound parameters are stored XOR-encoded and decoded where they are used.
   public static volatile long pitchMin = 6927135515571899601L;
   public static volatile long pitchMax = 6927135515580288209L;
   public static volatile long volume = 6927135515576303644L;
}
