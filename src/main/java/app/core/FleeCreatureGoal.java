/*
 * A goal that sends a tame cat that is not ordered to sit to a nearby block it can rest on. The
 * base goal searches with a range of 8 and moves at the given speed. tick keeps the sitting pose
 * set while the target is reached, and start and stop clear it.
 */
package app.core;

import java.util.function.Predicate;

public class FleeCreatureGoal extends MoveToBlockGoal {
   private final Cat mob;

   public FleeCreatureGoal(Cat mob, double speed) {
      super(mob, speed, 8);
      this.mob = mob;
   }

   @Override
   public boolean canUse() {
      return this.mob.isTame() && !this.mob.isOrderedToSit() && super.canUse();
   }

   @Override
   public void stop() {
      super.stop();
      this.mob.setInSittingPose(false);
   }

   @Override
   public void start() {
      super.start();
      this.mob.setInSittingPose(false);
   }

   @Override
   public void tick() {
      super.tick();
      this.mob.setInSittingPose(this.isReachedTarget());
   }

   @Override
   protected boolean isValidTarget(WorldReader level, BlockPos pos) {
      // A candidate needs air above it.
      if (!level.isEmptyBlock(pos.above())) {
         return false;
      } else {
         CachedBlockState blockstate = level.getBlockState(pos);
         // A chest qualifies only when its open count is below 1, meaning no one has it open.
         if (blockstate.is(Blocks.chest)) {
            return ChestBlockEntity.getOpenCount(level, pos) < 1;
         } else {
            // A lit furnace qualifies. Otherwise a bed qualifies on any part except the head, and
            // a bed state with no PART value also counts as valid.
            return blockstate.is(Blocks.furnace) && blockstate.getValue(BlockStateProperties.LIT)
               ? true
               : blockstate.is(BlockTags3.BEDS, (Predicate<CachedBlockState>) state -> state.getOptionalValue(BedBlock2.PART).map(part -> part != BedPart.HEAD).orElse(true));
         }
      }
   }
}
