/*
 * A particle whose gravity is set at construction from bitKey, plus a factory that builds one with
 * the factory's sprite set and passes the spawn position and speed straight through.
 */
package app.core;

public class ArrowEntity extends EffectParticle {
   public static volatile long bitKey = 3745544052057967840L;

   public ArrowEntity(Level level, double x, double y, double z, double xa, double ya, double za, SpriteSet sprites) {
      super(level, x, y, z, xa, ya, za, sprites);
      // The int cast keeps only the low 32 bits of bitKey XOR the mask, and those bits become the
      // gravity float.
      this.gravity = Float.intBitsToFloat((int) (bitKey ^ 0x33fad878467e0ce0L));
   }

   public static class Factory implements BlockPlacer<ParticleType> {
      private final SpriteSet sprite;

      public Factory(SpriteSet sprite) {
         this.sprite = sprite;
      }

      @Override
      public Particle createParticle(ParticleType options, Level level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
         return new ArrowEntity(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprite);
      }
   }
}
