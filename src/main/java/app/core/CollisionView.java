/*
 * Collision queries for a world region. Box checks walk block collision shapes from a
 * CollisionIterator, then entity boxes from getEntityBoxes, then the world border shape from
 * getFilter. The shape-based isUnobstructed overload is the hook these paths call. sweepBox builds
 * on the same iteration to find the nearest point of a shape that is not covered by nearby
 * collisions.
 */
package app.core;

import com.google.common.collect.Iterables;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.StreamSupport;

import javax.annotation.Nullable;

public interface CollisionView extends WalkPlanner {
   WorldBorder getFilter();

   @Nullable
   WalkPlanner getChunkForCollisions(int x, int z);

   /**
    * By default every shape counts as unobstructed, so the overloads that delegate here pass
    * unless an implementation overrides it.
    */
   default boolean isUnobstructed(@Nullable Entity2 relEntity, VoxelShape blockPos) {
      return true;
   }

   default boolean isUnobstructed(CachedBlockState state, BlockPos pose, CollisionContext context) {
      VoxelShape voxelshape = state.getCollisionShape(this, pose, context);
      // An empty collision shape is never tested; otherwise the block-local shape is shifted to
      // pose's world coordinates before the check.
      return voxelshape.isEmpty() || this.isUnobstructed(null, voxelshape.move(pose.getX(), pose.getY(), pose.getZ()));
   }

   default boolean isUnobstructed(Entity2 posEntity) {
      return this.isUnobstructed(posEntity, VoxelShapes.fromBox(posEntity.getBoundingBox()));
   }

   default boolean canPlaceAt(AxisAlignedBox posBlock) {
      return this.isUnobstructed(null, posBlock);
   }

   default boolean noCollision(Entity2 posEntity) {
      return this.isUnobstructed(posEntity, posEntity.getBoundingBox());
   }

   /**
    * Returns false at the first non-empty block shape. Once the iterator is exhausted, any entity
    * box obstructs. For a non-null entity, the border shape then blocks only if it overlaps box.
    */
   default boolean isUnobstructed(@Nullable Entity2 boxEntity, AxisAlignedBox box) {
      Iterator iterator = this.iterateCollisions(boxEntity, box).iterator();

      VoxelShape voxelshape1;
      do {
         if (!iterator.hasNext()) {
            if (!this.getEntityBoxes(boxEntity, box).isEmpty()) {
               return false;
            }

            if (boxEntity == null) {
               return true;
            }

            // The border shape is returned only when the entity is within its collision margin;
            // otherwise it is null and cannot block.
            voxelshape1 = this.findFirstCollision(boxEntity, box);
            return voxelshape1 == null || !VoxelShapes.joinIsNotEmpty(voxelshape1, VoxelShapes.fromBox(box), BooleanOp.AND);
         }

         voxelshape1 = (VoxelShape)iterator.next();
      } while(voxelshape1.isEmpty());

      return false;
   }

   List<VoxelShape> getEntityBoxes(@Nullable Entity2 entity, AxisAlignedBox box);

   default Iterable<VoxelShape> getCollisions(@Nullable Entity2 boxEntity, AxisAlignedBox boxBox) {
      List<VoxelShape> list = this.getEntityBoxes(boxEntity, boxBox);
      Iterable<VoxelShape> iterable = this.iterateCollisions(boxEntity, boxBox);
      // Entity boxes come before block shapes; when there are none, the block iterable is returned
      // as is, with no concatenation.
      return list.isEmpty() ? iterable : Iterables.concat(list, iterable);
   }

   default Iterable<VoxelShape> iterateCollisions(@Nullable Entity2 boxEntity, AxisAlignedBox boxBox) {
      // Each iterator() call creates a fresh CollisionIterator, so the iterable can be traversed
      // more than once.
      return () -> new CollisionIterator(this, boxEntity, boxBox);
   }

   @Nullable
   private VoxelShape findFirstCollision(Entity2 posEntity, AxisAlignedBox box) {
      WorldBorder worldborder = this.getFilter();
      return worldborder.isWithinCollisionMargin(posEntity, box) ? worldborder.getCollisionShape() : null;
   }

   /**
    * Stops at the first non-empty shape, so it answers whether any collision exists without
    * walking the rest.
    */
   default boolean hasCollision(@Nullable Entity2 boxEntity, AxisAlignedBox boxBox) {
      CollisionIterator iterator = new CollisionIterator(this, boxEntity, boxBox, true);

      VoxelShape voxelshape;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         voxelshape = iterator.next();
      } while(voxelshape.isEmpty());

      return true;
   }

   /**
    * Returns empty for an empty shape. Otherwise it searches the shape's bounds grown by d, e and
    * f, and returns the point closest to vec32 in what remains of cs.
    */
   default Optional<Vec32> sweepBox(@Nullable Entity2 entity, VoxelShape cs, Vec32 vec32, double d, double e, double f) {
      if (cs.isEmpty()) {
         return Optional.empty();
      } else {
         // Merge the nearby collision boxes, each grown by half the extent, and cut them out of the shape.
         VoxelShape freeShape = VoxelShapes.combineAndOptimize(cs, StreamSupport.stream(this.iterateCollisions(entity, cs.getBoundingBox().inflate(d, e, f)).spliterator(), false).filter((shape) -> {
            // With no filter every shape is kept; otherwise only shapes whose bounds the border
            // accepts are kept.
            return this.getFilter() == null || this.getFilter().isAabbInBounds(shape.getBoundingBox());
         }).flatMap((shape) -> {
            return shape.toAabbs().stream();
         })
         .map((box) -> {
            return box.inflate(d / 2.0, e / 2.0, f / 2.0);
         })
         .map(VoxelShapes::fromBox)
         .reduce(VoxelShapes.emptyShape(), VoxelShapes::or), BooleanOp.ONLY_FIRST);
         return freeShape.closestPoint(vec32);
      }
   }

   /**
    * The default reports no block collisions at all.
    */
   default Iterable<VoxelShape> getBlockCollisions(@Nullable Entity2 entity, AxisAlignedBox box) {
      return Collections.emptyList();
   }
}
