/*
 * Defines a swarm mob capped at a group size of 5 that plays salmon sounds and yields a salmon
 * bucket item when bucketed.
 */
package app.core;

public class CustomMob extends SwarmEntity {

   public CustomMob(EntityType<? extends CustomMob> type, Level world) {
      super(type, world);
      
   }

   @Override
   public int getMaxSize() {
      return 5;
   }

   @Override
   public ItemStack getBucketItemStack() {
      return new ItemStack(Items.salmonBucket);
   }

   @Override
   protected IdentifierHolder getIdleSound() {
      return SoundEvents.salmonAmbient;
   }

   @Override
   protected IdentifierHolder getDeathSound() {
      return SoundEvents.salmonDeath;
   }

   @Override
   protected IdentifierHolder getHurtSound(DamageContext source) {
      return SoundEvents.salmonHurt;
   }

   @Override
   protected IdentifierHolder getFlopSound() {
      return SoundEvents.salmonFlop;
   }

}
