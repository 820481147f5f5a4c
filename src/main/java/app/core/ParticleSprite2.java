package app.core;

/**
 * A short-lived opaque particle, tinted from colorValue, whose size depends on its age.
 */
public class ParticleSprite2 extends AnimatedEntity {
   public static volatile long keyF;
   public static volatile long keyJ;
   public static volatile long keyH;
   public static volatile long keyN;
   public static volatile long keyG;
   public static volatile long keyL;
   public static volatile long keyK;
   public static volatile long keyI;
   public static volatile long keyM;
   public static volatile long keyO = 4235036630050181229L;

   // XOR-encoded constants decoded at use sites.
   static {
      keyM = 7264491382448601817L;
      keyI = 7264491382441939058L;
      keyK = 7264491382467104882L;
      keyL = 7264491382466611690L;
      keyG = 7264491382442187967L;
      keyN = 7264491381223404802L;
      keyH = 6564332863475786563L;
      keyJ = 6581116458988485337L;
      keyF = 7264491382441824026L;
   }

   /**
    * Starts with zero velocity. The motion set by super is then scaled by one decoded factor on
    * every axis and raised on Y.
    */
   public ParticleSprite2(Level level, double x, double y, double z, double colorValue) {
      super(level, x, y, z, 0.0, 0.0, 0.0);
      this.drag = Float.intBitsToFloat((int) (keyF ^ 0x64d0a86c5b7c3ad9L));
      this.slowsDownInAir = true;
      this.motionX *= Double.longBitsToDouble(keyJ ^ 0x64d0a86c5b7c3ad9L);
      this.motionY *= (double)Double.longBitsToDouble(keyJ ^ 0x64d0a86c5b7c3ad9L);
      this.motionZ *= Double.longBitsToDouble(keyJ ^ 0x64d0a86c5b7c3ad9L);
      this.motionY += Double.longBitsToDouble(keyH ^ 0x64d0a86c5b7c3ad9L);
      // Each channel is sin((colorValue + offset) * scale) * gain + bias, floored at 0. Red uses
      // offset 0 and green and blue use decoded offsets, so a single input produces three
      // different channel values.
      this.red = Math.max(
         0.0F, MathHelper.sin(((float)colorValue + 0.0F) * Float.intBitsToFloat((int) (keyN ^ 0x64d0a86c5b7c3ad9L)))
                  * Float.intBitsToFloat((int) (keyG ^ 0x64d0a86c5b7c3ad9L))
               + Float.intBitsToFloat((int) (keyL ^ 0x64d0a86c5b7c3ad9L))
      );
      this.green = Math.max(
         0.0F, MathHelper.sin(((float)colorValue + Float.intBitsToFloat((int) (keyK ^ 0x64d0a86c5b7c3ad9L))) * Float.intBitsToFloat((int) (keyN ^ 0x64d0a86c5b7c3ad9L)))
                  * Float.intBitsToFloat((int) (keyG ^ 0x64d0a86c5b7c3ad9L))
               + Float.intBitsToFloat((int) (keyL ^ 0x64d0a86c5b7c3ad9L))
      );
      this.blue = Math.max(
         0.0F, MathHelper.sin(((float)colorValue + Float.intBitsToFloat((int) (keyI ^ 0x64d0a86c5b7c3ad9L))) * Float.intBitsToFloat((int) (keyN ^ 0x64d0a86c5b7c3ad9L)))
                  * Float.intBitsToFloat((int) (keyG ^ 0x64d0a86c5b7c3ad9L))
               + Float.intBitsToFloat((int) (keyL ^ 0x64d0a86c5b7c3ad9L))
      );
      this.quadSize *= Float.intBitsToFloat((int) (keyM ^ 0x64d0a86c5b7c3ad9L));
      // Lives 6 ticks. getScale divides by this value.
      this.maxAge = 6;
   }

   @Override
   public RenderType getRenderType() {
      return RenderType.PARTICLE_SHEET_OPAQUE;
   }

   @Override
   public float getScale(float partialTickTime) {
      // Multiplies the quad size by the age fraction, scaled by a decoded factor and clamped to
      // 0..1. For example, age 3 of 6 at partial tick 0 gives 0.5 times that factor.
      return this.quadSize
         * MathHelper.clamp(
            ((float)this.age + partialTickTime) / (float)this.maxAge * Float.intBitsToFloat((int) (keyO ^ 0x3ac5df603ae8906dL)), 0.0F, 1.0F
         );
   }

   public static class Factory implements BlockPlacer<ParticleType> {
      private final SpriteSet sprite;

      public Factory(SpriteSet sprite) {
         this.sprite = sprite;
      }

      @Override
      public Particle createParticle(ParticleType options, Level level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
         // xSpeed becomes colorValue. ySpeed and zSpeed are ignored.
         ParticleSprite2 particle = new ParticleSprite2(level, x, y, z, xSpeed);
         particle.loadState(this.sprite);
         return particle;
      }
   }
}
