/*
 * Builds a sprite-animated particle whose gravity, drag, motion, colour, size and lifetime are
 * each set once in the constructor from the static long fields. Each field becomes a float or
 * double bit pattern after the XOR. The nested factory hands every new particle the same sprite
 * set, and both the constructor and each tick pass that set to restoreState.
 */
package app.core;

public class EffectParticle extends AnimatedEntity {
   private final SpriteSet sprite;
   // Encoded tuning values, decoded by XOR with a fixed mask.
   public static volatile long initialScaleValue;
   public static volatile long initialAlphaValue;
   public static volatile long velocityScale;
   public static volatile long velocitySpread;
   public static volatile long randomBoostRange;
   public static volatile long randomBoostMin;
   public static volatile long gravityValue;
   public static volatile long dampingValue;
   public static volatile long lifetimeBase;
   public static volatile long lifetimeRange;
   public static volatile long lifetimeOffset = 6568290723613411449L;

   protected EffectParticle(Level world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprite) {
      super(world, x, y, z);
      // gravity reads initialScaleValue and drag reads initialAlphaValue; the narrowing cast keeps
      // only the low 32 bits, which become the float's bit pattern.
      this.gravity = Float.intBitsToFloat((int)(initialScaleValue ^ 0x64eed8057be111e3L));
      this.drag = Float.intBitsToFloat((int)(initialAlphaValue ^ 0x64eed8057be111e3L));
      this.sprite = sprite;
      // Each axis adds to the given speed a random offset, Math.random() times one decoded factor
      // minus 1.0, then scaled by the spread factor; the three axes draw independently.
      this.motionX = xSpeed + (Math.random() * Double.longBitsToDouble(velocityScale ^ 0x64eed8057be111e3L) - 1.0) * Double.longBitsToDouble(velocitySpread ^ 0x64eed8057be111e3L);
      this.motionY = ySpeed + (Math.random() * Double.longBitsToDouble(velocityScale ^ 0x64eed8057be111e3L) - 1.0) * Double.longBitsToDouble(velocitySpread ^ 0x64eed8057be111e3L);
      this.motionZ = zSpeed + (Math.random() * Double.longBitsToDouble(velocityScale ^ 0x64eed8057be111e3L) - 1.0) * Double.longBitsToDouble(velocitySpread ^ 0x64eed8057be111e3L);
      // One brightness value is drawn and written to red, green and blue alike, so the particle's
      // colour is always a grey tone.
      float brightness = this.random.nextFloat() * Float.intBitsToFloat((int)(randomBoostRange ^ 0x64eed8057be111e3L)) + Float.intBitsToFloat((int)(randomBoostMin ^ 0x64eed8057be111e3L));
      this.red = brightness;
      this.green = brightness;
      this.blue = brightness;
      // Size is the base value times one plus the product of two random floats and a factor; each
      // float lies in [0, 1), so for a positive factor the multiplier runs from 1 up to just under
      // 1 plus that factor.
      this.quadSize = Float.intBitsToFloat((int)(gravityValue ^ 0x64eed8057be111e3L)) * (this.random.nextFloat() * this.random.nextFloat() * Float.intBitsToFloat((int)(dampingValue ^ 0x64eed8057be111e3L)) + 1.0F);
      // Lifetime divides a base by a randomly drawn denominator, truncates the quotient toward
      // zero with the int cast and then adds 2.
      this.maxAge = (int)(Double.longBitsToDouble(lifetimeBase ^ 0x64eed8057be111e3L) / (this.random.nextFloat() * Double.longBitsToDouble(lifetimeRange ^ 0x64eed8057be111e3L) + Double.longBitsToDouble(lifetimeOffset ^ 0x64eed8057be111e3L))) + 2;
      this.restoreState(sprite);
   }

   @Override
   public RenderType getRenderType() {
      return RenderType.PARTICLE_SHEET_OPAQUE;
   }

   @Override
   public void tick() {
      super.tick();
      this.restoreState(this.sprite);
   }

   public static class EffectParticleFactory implements BlockPlacer<ParticleType> {
      private final SpriteSet sprite;

      public EffectParticleFactory(SpriteSet sprite) {
         this.sprite = sprite;
      }

      @Override
      public Particle createParticle(ParticleType type, Level world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
         return new EffectParticle(world, x, y, z, xSpeed, ySpeed, zSpeed, this.sprite);
      }
   }

   static {
      lifetimeRange = 6559283524358670457L;
      lifetimeBase = 2656798348259955171L;
      dampingValue = 7272987965228388835L;
      gravityValue = 7272987965413776686L;
      randomBoostMin = 7272987965390987984L;
      randomBoostRange = 7272987965401892985L;
      velocitySpread = 6577297922757562851L;
      velocityScale = 2661301947887325667L;
      initialAlphaValue = 7272987965386094469L;
      initialScaleValue = -7272987965206438610L;
   }
}
