/*
 * Describes where a trace met a block: a location, a Direction (held in the field named shape), a
 * BlockPos, whether it counts as a miss, and an insideBlock flag. Instances never change:
 * withShape and withCollisionContext return copies that keep the other fields. The static raycast
 * clips each box, moved to pos, against the segment from→to, keeps the nearest hit and works out
 * which face was struck.
 */
package app.core;

import java.util.Optional;

import javax.annotation.Nullable;

public class BlockClipContext extends HitResult {
   private final Direction shape;
   private final BlockPos collisionContext;
   private final boolean missOnly;
   private final boolean insideBlock;

   /**
    * Passes false as missOnly, so getType reports BLOCK; the trailing boolean becomes insideBlock.
    */
   public BlockClipContext(Vec32 from, Direction shape, BlockPos collisionContext, boolean missOnly) {
      this(false, from, shape, collisionContext, missOnly);
   }

   /**
    * Sets missOnly to true, so getType reports MISS, and sets insideBlock to false.
    */
   public static BlockClipContext create(Vec32 from, Direction shape, BlockPos collisionContext) {
      return new BlockClipContext(true, from, shape, collisionContext, false);
   }

   private BlockClipContext(boolean missOnly, Vec32 from, Direction shape, BlockPos collisionContext, boolean insideBlocks) {
      super(from);
      this.missOnly = missOnly;
      this.shape = shape;
      this.collisionContext = collisionContext;
      this.insideBlock = insideBlocks;
   }

   public BlockClipContext withShape(Direction shape) {
      return new BlockClipContext(this.missOnly, this.location, shape, this.collisionContext, this.insideBlock);
   }

   public BlockClipContext withCollisionContext(BlockPos collisionContext) {
      return new BlockClipContext(this.missOnly, this.location, this.shape, collisionContext, this.insideBlock);
   }

   public BlockPos getCollisionContext() {
      return this.collisionContext;
   }

   public Direction getShape() {
      return this.shape;
   }

   @Override
   public Type2 getType() {
      return this.missOnly ? Type2.MISS : Type2.BLOCK;
   }

   public boolean isInsideBlock() {
      return this.insideBlock;
   }

   public BlockPos getBlockPos() {
      return this.collisionContext;
   }

   public Direction getDirection() {
      return this.shape;
   }

   public Vec32 getLocation() {
      return this.getPos();
   }

   public static BlockClipContext createMiss(Vec32 from, Direction direction, BlockPos pos) {
      return create(from, direction, pos);
   }

   protected Object from;

   @Nullable
   public static BlockClipContext raycast(Iterable<AxisAlignedBox> boxes, Vec32 from, Vec32 to, BlockPos pos) {
      Vec32 best = null;
      AxisAlignedBox bestBox = null;
      double bestDistance = Double.MAX_VALUE;
      for (AxisAlignedBox box : boxes) {
         Optional<Vec32> hit = box.move(pos).clip(from, to);
         if (hit.isPresent()) {
            double distance = hit.get().squaredDistanceTo(from);
            if (distance < bestDistance) {
               bestDistance = distance;
               best = hit.get();
               bestBox = box.move(pos);
            }
         }
      }
      if (best == null) {
         return null;
      }
      // The face struck is the one the hit point lies on: its offset from the box's centre,
      // measured in box sizes, is largest (a half) along that face's axis.
      Vec32 dir = best.subtract(bestBox.getCenter());
      // For a unit box at the origin hit at (1, 0.5, 0.3), the centre is (0.5, 0.5, 0.5) and the
      // scaled offset is (0.5, 0, -0.2), which points along +x. The public constructor makes a
      // block result with insideBlock false.
      return new BlockClipContext(best, Direction.getNearest(dir.x / bestBox.getXSize(), dir.y / bestBox.getYSize(), dir.z / bestBox.getZSize()), pos, false);
   }
}
