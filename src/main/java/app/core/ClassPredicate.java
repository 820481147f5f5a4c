/*
 * Limits a safe-spot task to entities that stand on a valid POI record, and otherwise defers to
 * the parent check.
 */
package app.core;

public class ClassPredicate extends FindSafeSpotTask {

   public ClassPredicate(float speedModifier) {
      super(speedModifier);
   }

   @Override
   protected boolean shouldRun(ServerLevel worldIn, LivingEntity owner) {
      PoiRecord piiDescriptor = worldIn.getPoiRecord(owner.getBlockPos());
      // A missing or invalid record returns false without ever calling the parent's shouldRun.
      return piiDescriptor != null && piiDescriptor.isValid() ? super.shouldRun(worldIn, owner) : false;
   }
}
