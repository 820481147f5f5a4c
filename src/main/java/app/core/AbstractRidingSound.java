/*
 * Plays a looping sound that follows a moving vehicle, recomputing position, pitch and volume from
 * the vehicle's speed on every tick. Once the subclass reports that a transition is due, it plays
 * the sound built by createFinalSound and stops updating itself. tick() calls markFlagged when the
 * vehicle is removed or the transition has happened. The pitch range depends on whether the
 * vehicle is in water.
 */
package app.core;

public abstract class AbstractRidingSound extends AbstractFlaggableEntity {
   private static final float MIN_SPEED = 0.0F;
   private static final float PEAK_VOLUME = 1.2F;
   private static final float MIN_VOLUME = 0.0F;
   protected final Bee vehicle;
   private boolean transitioned;

   public AbstractRidingSound(Bee vehicle, IdentifierHolder event, SoundSource source) {
      super(event, source);
      this.vehicle = vehicle;
      this.posX = (float)vehicle.getX();
      this.posY = (float)vehicle.getY();
      this.posZ = (float)vehicle.getZ();
      this.looping = true;
      this.delay = 0;
      this.volume = MIN_VOLUME;
   }

   @Override
   public void tick() {
      // Setting transitioned here sends this same tick to markFlagged in the else branch below, so
      // position and pitch are not updated again after the handoff.
      if (this.shouldTransition() && !this.isFlagged()) {
         Minecraft.getInstance().getSoundManager().play(this.createFinalSound());
         this.transitioned = true;
      }

      if (!this.vehicle.isRemoved() && !this.transitioned) {
         this.posX = (float)this.vehicle.getX();
         this.posY = (float)this.vehicle.getY();
         this.posZ = (float)this.vehicle.getZ();
         float speed = (float)this.vehicle.getDeltaMovement().length();
         if (speed >= 0.01F) {
            // Pitch and volume are interpolated by speed and then clamped. For example, at speed
            // 0.5 on land the pitch is lerp(0.5, 0.7, 1.1) = 0.9 and the volume is lerp(0.5, 0,
            // 0.5) = 0.25. Speeds above 1 hold the pitch at its upper bound.
            this.pitch = MathHelper.clamp(MathHelper.lerp(speed, this.getLowerBound(), this.getUpperBound()), this.getLowerBound(), this.getUpperBound());
            this.volume = MathHelper.clamp(MathHelper.lerp(speed, MIN_VOLUME, 0.5F), MIN_VOLUME, PEAK_VOLUME);
         } else {
            // Below a speed of 0.01, both pitch and volume fall to 0.
            this.pitch = MIN_VOLUME;
            this.volume = MIN_VOLUME;
         }
      } else {
         this.markFlagged();
      }

   }

   /**
    * The range is 1.1 to 1.5 in water and 0.7 to 1.1 otherwise, so a moving vehicle sounds higher
    * in water.
    */
   private float getLowerBound() {
      return this.vehicle.isInWater() ? 1.1F : 0.7F;
   }

   private float getUpperBound() {
      return this.vehicle.isInWater() ? 1.5F : 1.1F;
   }

   @Override
   public boolean isInterruptible() {
      return true;
   }

   @Override
   public boolean isPersistent() {
      return !this.vehicle.isSilent();
   }

   protected abstract AbstractFlaggableEntity createFinalSound();

   protected abstract boolean shouldTransition();
}
