/*
 * Decides whether a living target counts as hostile for an entity. The target must be within range
 * and alive. It must also either be of an always-hostile type, or be a hunted type while the
 * entity has no targeting cooldown memory. Finally TimedTask2.isBlockedPair must accept the pair.
 * Matches are filed under NEAREST_TARGET.
 */
package app.core;

public class HostileTargetSelector extends AbstractTriggerCriterion {
   public static final float maxRange = 8.0F;
   public static volatile long maxRangeKey = 4222269236877026221L;

   @Override
   protected boolean matchesTarget(LivingEntity entity, LivingEntity target) {
      // The distance check runs first, so the set lookups and the pair test only run for nearby
      // targets.
      return this.isWithinRange(entity, target) && target.isAlive() && (this.findMatchingState(target) || isValidTarget(entity, target)) && TimedTask2.isBlockedPair(entity, target);
   }

   private boolean isValidTarget(LivingEntity entity, LivingEntity target) {
      return !entity.getBrainCache().hasMemoryValue(ComponentTypes.TARGETING_COOLDOWN) && MobEffects.HUNT_TARGETS.contains(target.getType());
   }

   private boolean findMatchingState(LivingEntity target) {
      return MobEffects.ALWAYS_HOSTILE.contains(target.getType());
   }

   private boolean isWithinRange(LivingEntity entity, LivingEntity target) {
      // The limit compared here comes from maxRangeKey after unmasking, not from the maxRange
      // field.
      return target.distanceTo((Entity2) entity) <= Double.longBitsToDouble(maxRangeKey ^ 0x7ac883801a1d63adL);
   }

   @Override
   protected ComponentTypes<LivingEntity> triggerKey() {
      return ComponentTypes.NEAREST_TARGET;
   }
}
