/*
 * Looping rolling sound tied to one minecart. Each tick it moves the sound to the cart. While the
 * cart's horizontal speed is at least a threshold, it raises progress by a fixed step, capped at
 * 1, and sets the volume from the speed. Below the threshold both drop to zero at once. When the
 * cart is removed, the sound flags itself and stops updating. The threshold, step, speed cap and
 * volume end value are XOR-unmasked from their keys against one shared mask on every tick.
 */
package app.core;

public class TrackEntityGoal extends AbstractFlaggableEntity {
   private static final float START_PROGRESS = 0.0f;
   private static final float WALK_THRESHOLD = 0.7f;
   private static final float END_PROGRESS = 0.0f;
   private static final float MAX_PROGRESS = 1.0f;
   private static final float STEP = 0.0025f;
   private final AbstractMinecart minecart;
   private float progress = 0.0f;
   // Tuning values, stored XOR-masked as float bits
   public static volatile long thresholdKey;
   public static volatile long stepKey;
   public static volatile long capKey;
   public static volatile long decayKey = -3129614562010906141L;

   static {
      capKey = -3129614562014235952L;
      stepKey = -3129614561944820262L;
      thresholdKey = -3129614562062260774L;
   }

   public TrackEntityGoal(AbstractMinecart minecart) {
      super(SoundEvents.MINECART_ROLLING, SoundSource.NEUTRAL);
      this.minecart = minecart;
      // The sound starts looping, with no delay, at zero volume, so it stays silent until tick
      // sees enough speed.
      this.looping = true;
      this.delay = 0;
      this.volume = 0.0f;
      // The position is set here so the sound starts at the cart before the first tick.
      this.posX = (float)minecart.getX();
      this.posY = (float)minecart.getY();
      this.posZ = (float)minecart.getZ();
   }

   @Override
   public boolean isPersistent() {
      // A silent cart makes the sound non-persistent.
      return !this.minecart.isSilent();
   }

   @Override
   public boolean isInterruptible() {
      return true;
   }

   @Override
   public void tick() {
      if (this.minecart.isRemoved()) {
         // After removal, position and volume are left at their last values.
         this.markFlagged();
      } else {
         this.posX = (float)this.minecart.getX();
         this.posY = (float)this.minecart.getY();
         this.posZ = (float)this.minecart.getZ();
         // Only horizontal speed counts, so vertical motion alone never raises the volume.
         float minecartSpeed = (float)this.minecart.getDeltaMovement().horizontalLength();
         if (minecartSpeed >= Float.intBitsToFloat((int)(thresholdKey ^ 0xd49160231c4072d0L))) {
            this.progress = MathHelper.clamp(this.progress + Float.intBitsToFloat((int)(stepKey ^ 0xd49160231c4072d0L)), 0.0f, 1.0f);
            // Speed is clamped to the cap value and used as the interpolation factor between 0 and
            // the decayKey value, so any speed above the cap gives the same volume.
            this.volume = MathHelper.lerp(MathHelper.clamp(minecartSpeed, 0.0f, Float.intBitsToFloat((int)(capKey ^ 0xd49160231c4072d0L))), 0.0f, Float.intBitsToFloat((int)(decayKey ^ 0xd49160231c4072d0L)));
         } else {
            // No fade: a cart that drops below the threshold goes silent on that tick.
            this.progress = 0.0f;
            this.volume = 0.0f;
         }
      }
   }
}
