/*
 * Looping sound attached to a minecart and a riding player, using the underwater riding sound when
 * matchesFlag is set and the normal one otherwise. Each tick sets the volume from the cart's
 * horizontal speed, and it is flagged once the player is no longer riding that cart or the cart is
 * removed.
 */
package app.core;

public class TargetTrackingTask extends AbstractFlaggableEntity {
   private static final float minProgress = 0.0F;
   private static final float maxProgress = 0.75F;
   private final PlayerEntity target;
   private final AbstractMinecart owner;
   private final boolean matchesFlag;
   public static volatile long obfKey = 6340484557027837531L;
   public static volatile long startThreshold = 6340484557038244177L;

   public TargetTrackingTask(PlayerEntity target, AbstractMinecart owner, boolean matchesFlag) {
      // Starts at volume 0 with no attenuation and no delay, so nothing is heard until the first
      // tick sets a volume.
      super(matchesFlag ? SoundEvents.MINECART_RIDING_UNDERWATER : SoundEvents.MINECART_RIDING, SoundSource.NEUTRAL);
      this.target = target;
      this.owner = owner;
      this.matchesFlag = matchesFlag;
      this.attenuation = Easing.NONE;
      this.looping = true;
      this.delay = 0;
      this.volume = 0.0F;
   }

   @Override
   public boolean isPersistent() {
      // Persistent only while the minecart is not silent.
      return !this.owner.isSilent();
   }

   @Override
   public boolean isInterruptible() {
      return true;
   }

   @Override
   public void tick() {
      if (!this.owner.isRemoved() && this.target.isPassenger() && this.target.getVehicle() == this.owner) {
         // Mutes while the player's underwater state differs from the one this sound was created
         // for.
         if (this.matchesFlag != this.target.isUnderWater()) {
            this.volume = 0.0F;
         } else {
            float f = (float)this.owner.getDeltaMovement().horizontalLength();
            // Below a speed threshold the volume is 0; above it, the volume is interpolated from 0
            // toward an upper bound by the speed and clamped.
            if (f >= Float.intBitsToFloat((int)(startThreshold ^ 0x57fded1c423e865bL))) {
               this.volume = MathHelper.clampedLerp(0.0F, Float.intBitsToFloat((int)(obfKey ^ 0x57fded1c423e865bL)), f);
            } else {
               this.volume = 0.0F;
            }
         }
      } else {
         this.markFlagged();
      }

   }
}
