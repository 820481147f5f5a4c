/*
 * Particle that sets its gravity from a static bit pattern and, in one case, takes its starting
 * motion from the given speeds; Factory creates it and loads its sprites.
 */
package app.core;

public class ThrowableEntity extends SprayParticle {

   public ThrowableEntity(Level world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
      super(world, x, y, z);
      this.gravity = Float.intBitsToFloat((int) (xorKeyA ^ 0x3a455eee9bb58346L));
      // Keeps the motion set by the superclass when ySpeed is nonzero, or when xSpeed and zSpeed
      // are both zero.
      if (ySpeed != 0.0D || xSpeed == 0.0D && zSpeed == 0.0D) {
      	return;
      }

      this.motionX = xSpeed;
      // Vertical motion comes from a fixed bit pattern, not from ySpeed.
      this.motionY = Double.longBitsToDouble(xorKeyB ^ 0x3a455eee9bb58346L);
      this.motionZ = zSpeed;
   }

   public static volatile long xorKeyA = 4198866606682952780l;
	public static volatile long xorKeyB = 431438978272205532l;

	public static class Factory implements BlockPlacer<ParticleType> {
      private final SpriteSet world;

      public Factory(SpriteSet sprites) {
         this.world = sprites;
      }

      @Override
      public Particle createParticle(ParticleType type, Level world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
      	ThrowableEntity particle = new ThrowableEntity(world, x, y, z, xSpeed, ySpeed, zSpeed);
         particle.loadState(this.world);
         return particle;
      }
   }
}
