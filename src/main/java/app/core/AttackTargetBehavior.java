/*
 * Villager brain task that turns a candidate site memory into the villager's claimed site. It
 * requires SITE_CANDIDATE to be present and starts once the villager is near that position or is
 * blocked. It then moves the position from SITE_CANDIDATE to SITE and broadcasts entity event 14.
 * When the profession equals Condition2.ALWAYS, it adopts the first registered profession whose
 * job POI type matches the POI at the site.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;

public class AttackTargetBehavior extends BehaviorTask<Villager> {
   public static volatile long distanceKey = -3281297615098799598L;

   public AttackTargetBehavior() {
      super(ImmutableMap.of(ComponentTypes.SITE_CANDIDATE, MemoryStatus.VALUE_PRESENT));
   }

   @Override
   protected boolean canStart(ServerLevel level, Villager entity) {
      // The radius is the double whose bits are distanceKey XOR the constant. Being blocked starts
      // the task even when the villager is outside that radius.
      return ((DimensionPos)entity.getBrainCache().getMemory(ComponentTypes.SITE_CANDIDATE).get()).getPos().closerThan(entity.position(), Double.longBitsToDouble(distanceKey ^ 0x92767d3441b31a12L)) || entity.isBlocked();
   }

   @Override
   protected void onStart(ServerLevel level, Villager entity, long time) {
      DimensionPos site = (DimensionPos)entity.getBrainCache().getMemory(ComponentTypes.SITE_CANDIDATE).get();
      // Erasing the candidate removes the memory this task requires, so the same candidate is not
      // claimed twice.
      entity.getBrainCache().eraseMemory(ComponentTypes.SITE_CANDIDATE);
      entity.getBrainCache().setMemory(ComponentTypes.SITE, site);
      level.broadcastEntityEvent(entity, (byte)14);
      if (entity.getVillagerData().getProfession() == Condition2.ALWAYS) {
         // look up the point of interest at the site and adopt its type
         Optional.ofNullable(level.getServer().getLevel(site.getDimension())).flatMap((siteLevel) -> {
            return siteLevel.getPoiManager().getType(site.getPos());
         }).flatMap((poi) -> {
            // If several professions share the POI type, registry stream order decides, because
            // findFirst takes the earliest.
            return Registries.VILLAGER_PROFESSION.stream().filter((candidate) -> {
               return candidate.getJobPoiType() == poi;
            }).findFirst();
         }).ifPresent((type) -> {
            entity.setVillagerData(entity.getVillagerData().withProfession(type));
            entity.onConditionMet(level);
         });
      }

   }
}
