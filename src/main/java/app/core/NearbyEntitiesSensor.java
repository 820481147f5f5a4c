/*
 * Collects every living entity other than the actor inside its bounding box grown by one decoded
 * radius. It orders them nearest first and stores them in two brain memories, the plain list and a
 * RecipeMatcher built from it.
 */
package app.core;

import com.google.common.collect.ImmutableSet;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class NearbyEntitiesSensor extends TimedTask2<LivingEntity> {
   // Encoded search radius, decoded by XOR with a fixed mask.
   public static volatile long searchRange = 9072999582309678497L;

   public NearbyEntitiesSensor() {
   }

   @Override
   protected void apply(ServerLevel level, LivingEntity entity) {
      // The same decoded radius is used on all three axes, so the box grows equally in every
      // direction.
      AxisAlignedBox searchBox = entity.getBoundingBox().inflate(Double.longBitsToDouble(searchRange ^ 0x3dd9c50c9ed5fda1L), Double.longBitsToDouble(searchRange ^ 0x3dd9c50c9ed5fda1L), Double.longBitsToDouble(searchRange ^ 0x3dd9c50c9ed5fda1L));
      List<LivingEntity> entities = level.getEntitiesOfClass(LivingEntity.class, searchBox, (other) -> {
         return other != entity && other.isAlive();
      });
      // Sorting by squared distance from the actor gives the same order as true distance without
      // taking square roots.
      entities.sort(Comparator.comparingDouble(entity::distanceToSqr));
      Brain<?> brain = entity.getBrainCache();
      brain.setMemory(ComponentTypes.NEARBY_ENTITIES, entities);
      brain.setMemory(ComponentTypes.VISIBLE_ENTITIES, new RecipeMatcher(entity, entities));
   }

   @Override
   public Set<ComponentTypes<?>> getTargets() {
      return ImmutableSet.of(ComponentTypes.NEARBY_ENTITIES, ComponentTypes.VISIBLE_ENTITIES);
   }
}
