/*
 * A chest minecart-type loot container with 27 slots, a north-facing chest block as its default
 * state and a three-row menu; destroying it also drops a chest block when the entity-drops game
 * rule is on.
 */
package app.core;

public class Chest extends LootContainer {
   public Chest(EntityType<? extends Chest> type, Level level) {
      super(type, level);
   }

   public Chest(Level level, double x, double y, double z) {
      super(EntityType.CHEST_MINECART, x, y, z, level);
   }

   @Override
   public void destroy(DamageContext context) {
      super.destroy(context);
      // The chest drop is added only after super.destroy has run, and only while ENTITY_DROPS is
      // true.
      if (level.getGameRules().getBoolean(GameRules.ENTITY_DROPS)) {
         spawnAtLocation(Blocks.chest);
      }
   }

   @Override
   public int getSize() {
      // 27 is three rows of nine, the layout the three-row menu in createMenuImpl is built for.
      return 27;
   }

   @Override
   public AbstractMinecart.MinecartType getMinecartType() {
      return AbstractMinecart.MinecartType.CHEST;
   }

   @Override
   public CachedBlockState getDefaultState() {
      return Blocks.chest.defaultBlockState().setValue(ChestBlock.FACING, Direction.NORTH);
   }

   @Override
   public int getMaxStackSize2() {
      return 8;
   }

   @Override
   public AbstractContainerMenu createMenuImpl(int i, PlayerInventory inventory) {
      return ContainerMenu.createThreeRowsWith(i, inventory, this);
   }
}
