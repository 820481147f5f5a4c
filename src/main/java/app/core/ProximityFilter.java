/*
 * A trigger criterion for the nearest hostile. It matches only targets whose entity type appears
 * in a fixed radius table and that lie within that radius of the source. The radii are floats
 * unmasked from the key fields in the static initializer, and several types share one value.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

public class ProximityFilter extends AbstractTriggerCriterion {
   /**
    * Built once at class load; a type missing from the table never matches.
    */
   private static final ImmutableMap<EntityType<?>, Float> thresholds;
   public static volatile long keyOne;
   public static volatile long keyTwo;
   public static volatile long keyThree;
   public static volatile long keyFour = -2117413714690384197L;

   @Override
   protected boolean matchesTarget(LivingEntity source, LivingEntity target) {
      // The membership check runs first, so isWithinRadius only sees listed types and never
      // unboxes a null radius.
      return this.findMatchingState(target) && this.isWithinRadius(source, target);
   }

   private boolean isWithinRadius(LivingEntity source, LivingEntity target) {
      float radius = thresholds.get(target.getType());
      // Compares squared distances, which avoids a square root; a radius of 8 accepts a
      // distanceToSqr of up to 64.
      return target.distanceToSqr(source) <= (double)(radius * radius);
   }

   @Override
   protected ComponentTypes<LivingEntity> triggerKey() {
      return ComponentTypes.NEAREST_HOSTILE;
   }

   private boolean findMatchingState(LivingEntity entity) {
      return thresholds.containsKey(entity.getType());
   }

   static {
      // The keys must be set before the map is built below, because each radius is computed from
      // them; keyFour comes from its field initializer, which runs earlier in textual order.
      keyThree = -2117413714695627077L;
      keyTwo = -2117413714692481349L;
      keyOne = -2117413714688287045L;
      // Radii are decoded from the masked key values.
      thresholds = ImmutableMap.<EntityType<?>, Float>builder()
         .put(EntityType.DROWNED, Float.intBitsToFloat((int)(keyOne ^ 0xe29d6f71ac76debbL)))
         .put(EntityType.EVOKER, Float.intBitsToFloat((int)(keyTwo ^ 0xe29d6f71ac76debbL)))
         .put(EntityType.HUSK, Float.intBitsToFloat((int)(keyOne ^ 0xe29d6f71ac76debbL)))
         .put(EntityType.ILLUSIONER, Float.intBitsToFloat((int)(keyTwo ^ 0xe29d6f71ac76debbL)))
         .put(EntityType.PILLAGER, Float.intBitsToFloat((int)(keyThree ^ 0xe29d6f71ac76debbL)))
         .put(EntityType.RAVAGER, Float.intBitsToFloat((int)(keyTwo ^ 0xe29d6f71ac76debbL)))
         .put(EntityType.VEX, Float.intBitsToFloat((int)(keyOne ^ 0xe29d6f71ac76debbL)))
         .put(EntityType.VINDICATOR, Float.intBitsToFloat((int)(keyFour ^ 0xe29d6f71ac76debbL)))
         .put(EntityType.ZOGLIN, Float.intBitsToFloat((int)(keyFour ^ 0xe29d6f71ac76debbL)))
         .put(EntityType.ZOMBIE, Float.intBitsToFloat((int)(keyOne ^ 0xe29d6f71ac76debbL)))
         .put(EntityType.ZOMBIE_VILLAGER, Float.intBitsToFloat((int)(keyOne ^ 0xe29d6f71ac76debbL)))
         .build();
   }
}
