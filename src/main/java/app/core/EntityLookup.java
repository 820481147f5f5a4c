/*
 * Query interface over a set of entities. Implementations supply filtered box queries and a list
 * of player entities, and the default methods build collision checks, collision boxes, nearest
 * searches, box collections and UUID lookup on top of these. Player searches scan getAllEntities
 * in list order, while class searches go through getEntitiesOfType. Distances are compared
 * squared, a negative maxDistance means no limit wherever one is taken, and ties keep the entity
 * found first.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public interface EntityLookup {
	  List<Entity2> getEntities(@Nullable Entity2 except, AxisAlignedBox box, Predicate<? super Entity2> predicate);

	  <T extends Entity2> List<T> getEntitiesOfType(TypeFilter<Entity2, T> typeFilter, AxisAlignedBox box, Predicate<? super T> predicate);

	  /**
	   * Wraps the class in TypeFilter.of, so class queries and type-filter queries share one
	   * implementation.
	   */
	  default <T extends Entity2> List<T> getEntitiesOfClass(Class<T> type, AxisAlignedBox box, Predicate<? super T> predicate) {
	      return this.getEntitiesOfType(TypeFilter.of(type), box, predicate);
	  }

	  List<? extends PlayerEntity> getAllEntities();

	  default List<Entity2> getEntities(@Nullable Entity2 except, AxisAlignedBox box) {
	      return this.getEntities(except, box, EntitySelector.ALIVE);
	  }

	  /**
	   * True when no collidable entity overlaps the shape. An empty shape is always unobstructed,
	   * and spectators, non-collidable entities and passengers of entity never block.
	   */
	  default boolean isUnobstructed(@Nullable Entity2 entity, VoxelShape shape) {
	      if (shape.isEmpty()) {
	          return true;
	      }
	      for (Entity2 lv : this.getEntities(entity, shape.getBoundingBox())) {
	          // getEntities is queried with only the shape's bounding box, so each candidate's own
	          // box must still overlap the shape itself before it counts as blocking.
	          if (lv.isSpectator() || !Entity2.isCollidable(lv) || entity != null && lv.isPassengerOf(entity) || !VoxelShapes.joinIsNotEmpty(shape, VoxelShapes.fromBox(lv.getBoundingBox()), BooleanOp.AND)) continue;
	          return false;
	      }
	      return true;
	  }

	  default <T extends Entity2> List<T> getEntitiesOfClassInBox(Class<T> type, AxisAlignedBox box) {
	      return this.getEntitiesOfClass(type, box, EntitySelector.ALIVE);
	  }

	  default List<VoxelShape> getEntityBoxes(@Nullable Entity2 entity, AxisAlignedBox box) {
	      // Boxes smaller than 1.0E-7 yield no shapes. The query box is grown by the same margin
	      // so that entities lying right on its faces are included.
	      if (box.getSize() < 1.0E-7) {
	          return List.of();
	      }
	      // With no source entity every entity counts; otherwise only live entities that entity can
	      // interact with.
	      Predicate<Entity2> predicate = entity == null ? EntitySelector.ANY : EntitySelector.ALIVE.and(entity::canInteractWith);
	      List<Entity2> list = this.getEntities(entity, box.inflate(1.0E-7), predicate);
	      if (list.isEmpty()) {
	          return List.of();
	      }
	      // Each entity adds its bounding box as one shape, in query order.
	      ImmutableList.Builder builder = ImmutableList.builderWithExpectedSize(list.size());
	      for (Entity2 lv : list) {
	          builder.add(VoxelShapes.fromBox(lv.getBoundingBox()));
	      }
	      return builder.build();
	  }

	  @Nullable
	  default PlayerEntity findNearestEntity(double x, double y, double z, double maxDistance, @Nullable Predicate<Entity2> predicate) {
	      // A value of -1.0 marks that no candidate has been kept yet; after that, d holds the
	      // best squared distance so far.
	      double d = -1.0;
	      PlayerEntity lv = null;
	      for (PlayerEntity lv2 : this.getAllEntities()) {
	          if (predicate != null && !predicate.test(lv2)) continue;
	          double e = lv2.distanceToSqr(x, y, z);
	          // A player is skipped when a limit is set and its squared distance is not below the
	          // limit's square, or when it is not strictly closer than the best so far. With
	          // maxDistance 10, a player at squared distance 150 is skipped because 150 is not
	          // below 100, and an equal distance keeps the earlier player.
	          if (!(maxDistance < 0.0) && !(e < maxDistance * maxDistance) || d != -1.0 && !(e < d)) continue;
	          d = e;
	          lv = lv2;
	      }
	      return lv;
	  }

	  @Nullable
	  default PlayerEntity getNearestPlayer(Entity2 entity, double maxDistance) {
	      // Measured from the entity's position using the ALIVE selector, since filtered is false.
	      return this.findNearestEntityFiltered(entity.getX(), entity.getY(), entity.getZ(), maxDistance, false);
	  }

	  @Nullable
	  default PlayerEntity findNearestEntityFiltered(double x, double y, double z, double maxDistance, boolean filtered) {
	      return this.findNearestEntity(x, y, z, maxDistance, filtered ? EntitySelector.VISIBLE : EntitySelector.ALIVE);
	  }

	  default boolean hasEntityNear(double x, double y, double z, double maxDistance) {
	      for (PlayerEntity lv : this.getAllEntities()) {
	          // Only alive non-spectators count, and the first one within range returns true
	          // without looking for a closer one.
	          if (!EntitySelector.ALIVE.test(lv) || !EntitySelector.NOT_SPECTATOR.test(lv)) continue;
	          double e = lv.distanceToSqr(x, y, z);
	          if (!(maxDistance < 0.0) && !(e < maxDistance * maxDistance)) continue;
	          return true;
	      }
	      return false;
	  }

	  @Nullable
	  default PlayerEntity findClosestEntry(TargetSelector selector, LivingEntity source) {
	      return this.findClosest(this.getAllEntities(), selector, source, source.getX(), source.getY(), source.getZ());
	  }

	  @Nullable
	  default PlayerEntity getNearestPlayer(TargetSelector selector, LivingEntity source, double x, double y, double z) {
	      return this.findClosest(this.getAllEntities(), selector, source, x, y, z);
	  }

	  @Nullable
	  default PlayerEntity findClosestEntryNear(TargetSelector selector, double x, double y, double z) {
	      return this.findClosest(this.getAllEntities(), selector, null, x, y, z);
	  }

	  @Nullable
	  default <T extends LivingEntity> T findClosestOfClass(Class<? extends T> clazz, TargetSelector selector, @Nullable LivingEntity source, double x, double y, double z, AxisAlignedBox box) {
	      // The class query gets a predicate that accepts everything, so the selector alone
	      // decides which entities qualify.
	      return (T)this.findClosest(this.getEntitiesOfClass(clazz, box, livingEntity -> true), selector, source, x, y, z);
	  }

	  @Nullable
	  default <T extends LivingEntity> T findClosest(List<? extends T> list, TargetSelector selector, @Nullable LivingEntity source, double x, double y, double z) {
	      // Unlike findNearestEntity there is no distance limit. Distances are measured from x, y,
	      // z, and source, which may be null, is passed only to the selector.
	      double d = -1.0;
	      LivingEntity lv = null;
	      for (LivingEntity lv2 : list) {
	          if (!selector.test(source, lv2)) continue;
	          double e = lv2.distanceToSqr(x, y, z);
	          if (d != -1.0 && !(e < d)) continue;
	          d = e;
	          lv = lv2;
	      }
	      return (T)lv;
	  }

	  default List<PlayerEntity> collectMatching(TargetSelector selector, LivingEntity source, AxisAlignedBox box) {
	      List list = Lists.newArrayList();
	      for (PlayerEntity lv : this.getAllEntities()) {
	          // The containment test uses the player's position point, not its bounding box.
	          if (!box.contains(lv.getX(), lv.getY(), lv.getZ()) || !selector.test(source, lv)) continue;
	          list.add(lv);
	      }
	      return list;
	  }

	  default <T extends LivingEntity> List<T> collectMatchingOfClass(Class<T> clazz, TargetSelector selector, LivingEntity source, AxisAlignedBox box) {
	      List list = this.getEntitiesOfClass(clazz, box, livingEntity -> true);
	      List matching = Lists.newArrayList();
	      for (LivingEntity t : (List<LivingEntity>) list) {
	          if (!selector.test(source, t)) continue;
	          matching.add(t);
	      }
	      return matching;
	  }

	  @Nullable
	  default PlayerEntity getEntityByUuid(UUID uUID) {
	      // getAllEntities is called again on each step, and the first player whose UUID equals
	      // the given one is returned.
	      for (int i = 0; i < this.getAllEntities().size(); ++i) {
	          PlayerEntity lv = this.getAllEntities().get(i);
	          if (!uUID.equals(lv.getUuid())) continue;
	          return lv;
	      }
	      return null;
	  }

	  /**
	   * Behaves the same as getEntitiesOfClassInBox, filtering with EntitySelector.ALIVE.
	   */
	  default <T extends Entity2> List<T> getEntitiesOfClass(Class<T> type, AxisAlignedBox box) {
	      return this.getEntitiesOfClass(type, box, EntitySelector.ALIVE);
	  }
}
