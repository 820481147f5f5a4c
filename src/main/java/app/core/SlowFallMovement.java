/*
 * Block that changes how non-flying entities land on it and move across it, while flying entities
 * get the parent's behaviour for both falling and landing. A fall calls causeFallDamage directly
 * with the fall distance and a 0.0 second argument. Landing flips downward velocity upward, scaled
 * by a bounce factor. An entity that is airborne and moving slowly up or down over the block has
 * its horizontal motion scaled by a drag that depends on its vertical speed.
 */
package app.core;

public class SlowFallMovement extends Block2 {
   // Tuning values are stored as XOR-masked double bit patterns and decoded where used.
   public static volatile long encodedBounce;
   public static volatile long encodedThreshold;
   public static volatile long encodedBase;
   public static volatile long encodedScale = 2013899175538687730L;

   static {
      encodedBase = 2009395575911317234L;
      encodedThreshold = 1982373978147094258L;
      encodedBounce = -6659971767941555509L;
   }

   public SlowFallMovement(BlockProperties3.Properties2 properties) {
      super(properties);
   }

   @Override
   public void handleFall(Level level, CachedBlockState state, BlockPos pos, Entity2 entity, float fallDistance) {
      if (entity.isFlying()) {
         super.handleFall(level, state, pos, entity, fallDistance);
      } else {
         entity.causeFallDamage(fallDistance, 0.0F, DamageContext.FALL);
      }

   }

   @Override
   public void updateEntityAfterFallOn(WalkPlanner blockGetter, Entity2 entity) {
      if (entity.isFlying()) {
         super.updateEntityAfterFallOn(blockGetter, entity);
      } else {
         this.dampenFallVelocity(entity);
      }

   }

   private void dampenFallVelocity(Entity2 entity) {
      Vec32 motion = entity.getDeltaMovement();
      // Only downward motion is reversed; an entity moving up or holding still keeps its velocity.
      if (motion.y < 0.0D) {
         // Living entities rebound with factor 1, so a y of -0.5 becomes +0.5; other entities use
         // the factor decoded from encodedBounce.
         double bounce = entity instanceof LivingEntity ? 1.0D : Double.longBitsToDouble(encodedBounce ^ 0x9c7a9f6f142f0351L);
         entity.setDeltaMovement(motion.x, -motion.y * bounce, motion.z);
      }

   }

   @Override
   public void stepOn(Level level, BlockPos pos, CachedBlockState state, Entity2 entity) {
      double verticalSpeed = Math.abs(entity.getDeltaMovement().y);
      // Drag applies only while the entity is off the ground and its vertical speed is below the
      // decoded threshold.
      if (verticalSpeed < Double.longBitsToDouble(encodedThreshold ^ 0x243b5738d2f6e768L) && !entity.isOnGround()) {
         // Drag grows linearly with vertical speed, base plus speed times scale, each decoded from
         // its masked field; y is multiplied by 1, so vertical motion is unchanged.
         double drag = Double.longBitsToDouble(encodedBase ^ 0x243b5738d2f6e768L)
               + verticalSpeed * Double.longBitsToDouble(encodedScale ^ 0x243b5738d2f6e768L);
         entity.setDeltaMovement(entity.getDeltaMovement().multiply(drag, 1.0D, drag));
      }

      // The parent stepOn runs in every case, after any drag change.
      super.stepOn(level, pos, state, entity);
   }
}
