/*
 * Base for mobs that move without falling. Fall damage and fall checks are switched off, and
 * sleeping always fails. Travel replaces the usual walk: each call adds input acceleration, moves
 * by the current velocity, then damps that velocity by a factor set by the medium. Gravity is
 * turned off at the end of every travel call.
 */
package app.core;

public abstract class AbstractHoverEntity extends MobEntity {

   protected AbstractHoverEntity(EntityType<? extends AbstractHoverEntity> type, Level world) {
      super(type, world);
   }

   @Override
   public boolean causeFallDamage(float f, float g, DamageContext damageSource) {
      return false;
   }

   /**
    * The empty body skips the parent's fall handling for the block that was landed on.
    */
   @Override
   protected void checkFallDamage(double d, boolean b, CachedBlockState blockState, BlockPos blockPos) {
   }

   @Override
   public boolean trySleep() {
      return false;
   }

   @Override
   public void travel(Vec32 inputVector) {
      // In water and lava the velocity is damped by 0.8 or 0.5 after each move.
      if (this.isInWater()) {
         this.moveRelative(0.02F, inputVector);
         this.move(TargetType.SELF, this.getDeltaMovement());
         this.setDeltaMovement(this.getDeltaMovement().scale(0.8F));
      } else if (this.isInLava()) {
         this.moveRelative(0.02F, inputVector);
         this.move(TargetType.SELF, this.getDeltaMovement());
         this.setDeltaMovement(this.getDeltaMovement().scale(0.5));
      } else {
         // Off the ground the damping factor is 0.91; on the ground it is the friction of the
         // block one below times 0.91.
         float friction = 0.91F;
         if (Entity2.isOnGround(this)) {
            friction = BlockProperties3.getFriction(this.level.getStateAt(new BlockPos(this.getX(), this.getY() - 1, this.getZ())).getBlock()) * 0.91F;
         }
          // With airborne friction=0.91: friction^3 ≈ 0.7536 and f ≈ 0.216, so ground acceleration is
          // 0.1*f.
          float f = 0.16277137F / (friction * friction * friction);
         friction = 0.91F;
         if (Entity2.isOnGround(this)) {
            friction = BlockProperties3.getFriction(this.level.getStateAt(new BlockPos(this.getX(), this.getY() - 1, this.getZ())).getBlock()) * 0.91F;
         }
         // Worked case: block friction 0.6 gives friction 0.546, friction^3 ≈ 0.1628 and f ≈ 1.0,
         // so on that block the acceleration is 0.1. Slipperier blocks have a higher friction
         // value and so a smaller f. In the air the acceleration is a flat 0.02.
         this.moveRelative(Entity2.isOnGround(this) ? 0.1F * f : 0.02F, inputVector);
         this.move(TargetType.SELF, this.getDeltaMovement());
         this.setDeltaMovement(this.getDeltaMovement().scale(friction));
      }

      // This is set after every move, so gravity stays off even if something else switched it on
      // between ticks.
      this.setNoGravity(true);
   }

}
