/*
 * Finds the nearest item entity that the mob wants and writes it, or an empty result, to one brain
 * memory. It gathers item entities in an inflated box, sorts them by distance and keeps the first
 * that passes three checks.
 */
package app.core;

import com.google.common.collect.ImmutableSet;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public class NearestPlayerSensor extends TimedTask2<MobEntity> {
   private static final long searchHorizontal = 8L;
   private static final long searchVertical = 4L;
   public static final int maxNearest = 9;
   // Encoded search ranges and distance, decoded by XOR with fixed masks.
   public static volatile long searchRangeX;
   public static volatile long searchRangeY;
   public static volatile long targetDistance = -3341964222507576716L;

   public NearestPlayerSensor() {
   }

   @Override
   public Set<ComponentTypes<?>> getTargets() {
      return ImmutableSet.of(ComponentTypes.NEAREST_WANTED_ITEM);
   }

   @Override
   protected void apply(ServerLevel level, MobEntity mob) {
      Brain brain = mob.getBrainCache();
      // X and Z share one decoded range and Y uses another; the predicate accepts every item, so
      // only the box limits the list.
      List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, mob.getBoundingBox().inflate(Double.longBitsToDouble(searchRangeX ^ 0x1010b82a74fa59a0L), Double.longBitsToDouble(searchRangeY ^ 0x1010b82a74fa59a0L), Double.longBitsToDouble(searchRangeX ^ 0x1010b82a74fa59a0L)), (item) -> {
         return true;
      });
      items.sort(Comparator.comparingDouble(mob::distanceToSqr));
      // Because the list is already sorted, findFirst yields the nearest item that the mob wants
      // to pick up, that lies within the decoded distance and that it can see.
      Optional<ItemEntity> nearest = items.stream().filter((item) -> {
         return mob.wantsToPickUp(item.getItem());
      }).filter((item) -> {
         return item.isWithinRange(mob, Double.longBitsToDouble(targetDistance ^ 0x91bcf53f015f1274L));
      }).filter(mob::hasLineOfSight).findFirst();
      // The Optional is passed as is, empty when no item passed all three filters.
      brain.setMemoryOptional(ComponentTypes.NEAREST_WANTED_ITEM, nearest);
   }

   static {
      searchRangeY = 5764810015524936096L;
      searchRangeX = 5778320814407047584L;
   }
}
