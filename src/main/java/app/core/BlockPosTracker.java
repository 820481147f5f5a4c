/*
 * Wraps a fixed block position as a Source that accepts every LivingEntity, with its Vec32
 * position taken from Vec32.fromPositionOffset.
 */
package app.core;

public class BlockPosTracker implements Source {
   private final BlockPos blockPos;
   private final Vec32 centerPosition;

   public BlockPosTracker(BlockPos blockPos) {
      this.blockPos = blockPos;
      // Computed once here, so every getSource call returns this same instance.
      this.centerPosition = Vec32.fromPositionOffset(blockPos);
   }

   @Override
   public Vec32 getSource() {
      return this.centerPosition;
   }

   @Override
   public BlockPos getPos() {
      return this.blockPos;
   }

   @Override
   public boolean accepts(LivingEntity entity) {
      return true;
   }

   @Override
   public String toString() {
      return "BlockPosTracker{blockPos=" + this.blockPos + ", centerPosition=" + this.centerPosition + '}';
   }
}
