/*
 * A dispenser variant that moves one item into the container in front of it, or hands the stack to
 * a fixed LootItemSpawner behavior when there is no container. Its block entity is a
 * DropperBlockEntity.
 */
package app.core;

public class DispenserBlock extends DispenserBlock2 {
   private static final DispenseItemBehavior DEFAULT_BEHAVIOR = new LootItemSpawner();

   public DispenserBlock(BlockProperties3.Properties2 properties) {
      super(properties);
   }

   @Override
   protected DispenseItemBehavior getBehavior(ItemStack stack) {
      return DEFAULT_BEHAVIOR;
   }

   @Override
   public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
      return new DropperBlockEntity(pos, state);
   }

   @Override
   protected void dispense(ServerLevel level, BlockPos pos) {
      BlockContext source = new BlockContext(level, pos);
      Dispenser dispenser = (Dispenser) source.getBlockEntity();
      int slot = dispenser.getRandomEmptySlot();
      // A negative slot means none was chosen, so level event 1001 is raised and nothing moves.
      if (slot < 0) {
         level.levelEvent(1001, pos, 0);
      } else {
         ItemStack stack = dispenser.getItem(slot);
         if (!stack.isEmpty()) {
            Direction facing = level.getBlockState(pos).getValue(FACING);
            Container target = HopperBlockEntity.findContainer(level, pos.relative(facing));
            ItemStack result;
            if (target == null) {
               result = DEFAULT_BEHAVIOR.execute(source, stack);
            } else {
               // Only a single-item copy is offered to the container. An empty leftover means it
               // was accepted, so the slot shrinks by one. Otherwise the slot gets an unchanged
               // copy of its stack.
               result = HopperBlockEntity.transferItem(dispenser, target, stack.copy().withCount(1), facing.getOpposite());
               if (result.isEmpty()) {
                  result = stack.copy();
                  result.shrink(1);
               } else {
                  result = stack.copy();
               }
            }

            dispenser.setItem(slot, result);
         }
      }
   }
}
