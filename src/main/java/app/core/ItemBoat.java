/*
 * An item that places a minecart of its stored type on rails, either when used on a rail block or
 * when dispensed. The dispenser behavior is registered for each instance in the constructor and
 * spawns the cart in front of the dispenser, with a vertical offset picked by the rail shape. When
 * there is no rail there, it hands off to a plain LootItemSpawner. Offsets are decoded from static
 * key fields with fixed XOR constants. Both paths copy a custom item name onto the cart and use up
 * one item.
 */
package app.core;

public class ItemBoat extends Item {

   /**
    * One behavior object is shared by every instance; it reads the cart type from the dispensed
    * stack's item rather than from a particular ItemBoat.
    */
   private static final DispenseItemBehavior DISPENSE_BEHAVIOR = new LootItemSpawner() {
      private final LootItemSpawner fallback = new LootItemSpawner();

      @Override
      public ItemStack spawnResult(BlockSource source, ItemStack stack) {
         Direction direction = source.getBlockState().getValue(DispenserBlock2.FACING);
         Level level = source.getLevel();
         // x and z move by the same decoded distance along the facing direction; y is the floored
         // dispenser height plus the vertical step.
         double x = source.getX() + direction.getStepX() * Double.longBitsToDouble(horizontalOffset ^ 0xe9e329782e861af7L);
         double y = Math.floor(source.getY()) + direction.getStepY();
         double z = source.getZ() + direction.getStepZ() * Double.longBitsToDouble(horizontalOffset ^ 0xe9e329782e861af7L);
         BlockPos target = source.getPos().relative(direction);
         CachedBlockState targetState = level.getBlockState(target);
         // Rail blocks that are not RailBlock count as NORTH_SOUTH, which is not ascending.
         RailShape shape = targetState.getBlock() instanceof RailBlock ? targetState.getValue(((RailBlock)targetState.getBlock()).getShapeProperty()) : RailShape.NORTH_SOUTH;
         double offset;
         // A rail directly in front: an ascending shape takes one decoded offset and any other
         // shape the other.
         if (targetState.is(BlockTags3.RAILS)) {
            if (shape.isAscending()) {
               offset = Double.longBitsToDouble(ascendingOffset ^ 0xe9e329782e861af7L);
            } else {
               offset = Double.longBitsToDouble(descendingOffset ^ 0xe9e329782e861af7L);
            }
         } else {
            // Without a rail in front, the target must be air with a rail below it; anything else
            // goes to the fallback, and this method does not shrink the stack.
            if (!targetState.isAir() || !level.getBlockState(target.below()).is(BlockTags3.RAILS)) {
               return this.fallback.applyWithResult(source, stack);
            }

            CachedBlockState belowState = level.getBlockState(target.below());
            RailShape belowShape = belowState.getBlock() instanceof RailBlock ? belowState.getValue(((RailBlock)belowState.getBlock()).getShapeProperty()) : RailShape.NORTH_SOUTH;
            // A sloped rail below, with the dispenser not facing down, takes the slope offset;
            // otherwise the default offset is used.
            if (direction != Direction.DOWN && belowShape.isAscending()) {
               offset = Double.longBitsToDouble(slopeUpOffset ^ 0xe9e329782e861af7L);
            } else {
               offset = Double.longBitsToDouble(defaultOffset ^ 0xe9e329782e861af7L);
            }
         }

         // The cast expects the dispensed item to be an ItemBoat, which holds when the behavior
         // was registered through the constructor.
         AbstractMinecart minecart = AbstractMinecart.create(level, x, y + offset, z, ((ItemBoat)stack.getItem()).boatType);
         if (stack.hasCustomHoverName()) {
            minecart.setCustomName(stack.getCustomName());
         }

         level.addFreshEntity(minecart);
         // One item is consumed, and the same stack is returned to the dispenser.
         stack.shrink(1);
         return stack;
      }

      @Override
      protected void playEvent(BlockSource source) {
         source.getLevel().levelEvent(1000, source.getPos(), 0);
      }

      // These keys are decoded again on every dispense with this class's own XOR constant.
      public static volatile long horizontalOffset;
      public static volatile long ascendingOffset;
      public static volatile long descendingOffset;
      public static volatile long slopeUpOffset;
      public static volatile long defaultOffset = 6201427776965891642L;

      static {
         slopeUpOffset = 6213473119397446509L;
         descendingOffset = -3000891718202588307L;
         ascendingOffset = -3026390039669691964L;
         horizontalOffset = -3021588278835537161L;
      }

   };
   public final AbstractMinecart.MinecartType boatType;

   public ItemBoat(AbstractMinecart.MinecartType vehicle, Item.Properties2 settings) {
      super(settings);
      this.boatType = vehicle;
      // Every construction registers this item with DispenserBlock2, all pointing to the one
      // shared behavior.
      DispenserBlock2.register(this, DISPENSE_BEHAVIOR);
   }

   @Override
   public InteractionResult useOn(WorldRenderContext context) {
      Level level = context.getLevel();
      BlockPos position = context.getBlockPos();
      CachedBlockState currentBlockState = level.getBlockState(position);
      // Any non-rail block fails at once, without consuming the item.
      if (!currentBlockState.is(BlockTags3.RAILS)) {
         return InteractionResult.FAIL;
      }
      ItemStack stack = context.getItemInHand();
      // The cart is spawned only on the server; the client still shrinks the stack and returns the
      // result from fromSuccess(true).
      if (!level.isClientSide) {
         RailShape shape = currentBlockState.getBlock() instanceof RailBlock ? currentBlockState.getValue(((RailBlock)currentBlockState.getBlock()).getShapeProperty()) : RailShape.NORTH_SOUTH;
         double verticalOffset = 0.0;
         if (shape.isAscending()) {
            // On ascending rails the extra height equals the same decoded value that is used for
            // the horizontal centering.
            verticalOffset = Double.longBitsToDouble(centerOffset ^ 0xe0f98a46ad6a348dL);
         }

         AbstractMinecart minecart = AbstractMinecart.create(
                 level,
                 position.getX() + Double.longBitsToDouble(centerOffset ^ 0xe0f98a46ad6a348dL),
                 position.getY() + Double.longBitsToDouble(heightOffset ^ 0xe0f98a46ad6a348dL) + verticalOffset,
                 position.getZ() + Double.longBitsToDouble(centerOffset ^ 0xe0f98a46ad6a348dL),
                 this.boatType
         );
         if (stack.hasCustomHoverName()) {
            minecart.setCustomName(stack.getCustomName());
         }

         level.addFreshEntity(minecart);
         level.gameEvent(context.getPlayer(), GameEvent.ENTITY_PLACE, position);
      }

      // The item is used up on both client and server once the target is a rail.
      stack.shrink(1);
      return InteractionResult.fromSuccess(level.isClientSide);
   }
   public static volatile long centerOffset;
   public static volatile long heightOffset;
   public static volatile long offsetKey = 7864326293028153719L;
   public static volatile long seedKey = 7886844291165006199L;

   static {
      // Both fields are set at class initialization by XORing the other two keys, and useOn then
      // decodes them again with a second constant.
      heightOffset = offsetKey ^ 0xb26a395e18df1dfaL;
      centerOffset = seedKey ^ 0xb26a395e18df1dfaL;
   }

}
