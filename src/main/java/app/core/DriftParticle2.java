/*
 * Defines a particle that starts with a randomized speed, gains a constant vertical acceleration
 * each tick, slows each tick, and dies when its lifetime runs out or it leaves water. The
 * constructor sets its size, scale, starting motion and lifetime, tick advances it, and the nested
 * Factory creates instances and attaches a sprite set. Each tuning value is decoded at its use by
 * XORing its key with a mask and reinterpreting the bits.
 */
package app.core;

public class DriftParticle2 extends AnimatedEntity {
   // Tuning values are stored as XOR-masked bit patterns and decoded where used.
   public static volatile long baseScaleKey;
   public static volatile long randomScaleKey;
   public static volatile long rotationKey;
   public static volatile long speedBaseKey;
   public static volatile long randomSpeedKey;
   public static volatile long speedSpanKey;
   public static volatile long lifetimeBaseKey;
   public static volatile long lifetimeSpanKey;
   public static volatile long lifetimeOffsetKey;
   public static volatile long gravityKey;
   /**
    * This initializer runs before the static block, and every key is set before any constructor or
    * tick can read it.
    */
   public static volatile long dampingKey = -2004861982546341964L;

   static {
      gravityKey = -1970854970285463992L;
      lifetimeOffsetKey = 5730130578542929104L;
      lifetimeSpanKey = 5739137777797670096L;
      lifetimeBaseKey = 3489193495086644554L;
      speedSpanKey = 5753454206119722314L;
      randomSpeedKey = 3480186295831903562L;
      speedBaseKey = 5730130578955451722L;
      rotationKey = 8091872314967388551L;
      randomScaleKey = 8091872314945676496L;
      baseScaleKey = 8091872315003759168L;
   }

   public DriftParticle2(Level world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
      super(world, x, y, z);
      this.setSize(Float.intBitsToFloat((int)(baseScaleKey ^ 0x704c1aff4b3e3d4aL)), Float.intBitsToFloat((int)(baseScaleKey ^ 0x704c1aff4b3e3d4aL)));
      // The scale factor is nextFloat times one decoded value plus another, with nextFloat from 0
      // inclusive to 1 exclusive.
      this.quadSize *= this.random.nextFloat() * Float.intBitsToFloat((int)(randomScaleKey ^ 0x704c1aff4b3e3d4aL)) + Float.intBitsToFloat((int)(rotationKey ^ 0x704c1aff4b3e3d4aL));
      // Each axis keeps the given speed times a base factor and adds its own random term, so Y and
      // Z repeat this formula with fresh Math.random draws.
      this.motionX = xSpeed * Double.longBitsToDouble(speedBaseKey ^ 0x704c1aff4b3e3d4aL) + (Math.random() * Double.longBitsToDouble(randomSpeedKey ^ 0x704c1aff4b3e3d4aL) - 1.0D) * Double.longBitsToDouble(speedSpanKey ^ 0x704c1aff4b3e3d4aL);
      this.motionY = ySpeed * Double.longBitsToDouble(speedBaseKey ^ 0x704c1aff4b3e3d4aL) + (Math.random() * Double.longBitsToDouble(randomSpeedKey ^ 0x704c1aff4b3e3d4aL) - 1.0D) * Double.longBitsToDouble(speedSpanKey ^ 0x704c1aff4b3e3d4aL);
      this.motionZ = zSpeed * Double.longBitsToDouble(speedBaseKey ^ 0x704c1aff4b3e3d4aL) + (Math.random() * Double.longBitsToDouble(randomSpeedKey ^ 0x704c1aff4b3e3d4aL) - 1.0D) * Double.longBitsToDouble(speedSpanKey ^ 0x704c1aff4b3e3d4aL);
      // Lifetime is a base divided by a random denominator, truncated toward zero by the int cast,
      // so a larger draw gives a shorter life.
      this.maxAge = (int)(Double.longBitsToDouble(lifetimeBaseKey ^ 0x704c1aff4b3e3d4aL) / (Math.random() * Double.longBitsToDouble(lifetimeSpanKey ^ 0x704c1aff4b3e3d4aL) + Double.longBitsToDouble(lifetimeOffsetKey ^ 0x704c1aff4b3e3d4aL)));
   }

   @Override
   public void tick() {
      // The position is saved before moving, which keeps the previous and current positions
      // exactly one tick apart.
      this.prevPosX = this.posX;
      this.prevPosY = this.posY;
      this.prevPosZ = this.posZ;
      // The post-decrement compares the old value: with maxAge 1, the first tick moves the
      // particle and leaves 0, and the second tick kills it.
      if (this.maxAge-- <= 0) {
         this.kill();
      } else {
         // Gravity is added before the move, so it affects this tick's step, while damping is
         // applied afterward and only affects the next step.
         this.motionY += Double.longBitsToDouble(gravityKey ^ 0xdbc67f956aa3cfb4L);
         this.move(this.motionX, this.motionY, this.motionZ);
         this.motionX *= Double.longBitsToDouble(dampingKey ^ 0xdbc67f956aa3cfb4L);
         this.motionY *= Double.longBitsToDouble(dampingKey ^ 0xdbc67f956aa3cfb4L);
         this.motionZ *= Double.longBitsToDouble(dampingKey ^ 0xdbc67f956aa3cfb4L);
         // Only lives while inside water.
         if (!this.world.getAltStateAt(new BlockPos(this.posX, this.posY, this.posZ)).is(FluidTags.WATER)) {
            this.kill();
         }

      }
   }

   @Override
   public RenderType getRenderType() {
      return RenderType.PARTICLE_SHEET_OPAQUE;
   }

   /**
    * Builds each particle from the spawn arguments and gives it the sprite set the factory was
    * created with.
    */
   public static class Factory implements BlockPlacer<ParticleType> {
      private final SpriteSet sprites;

      public Factory(SpriteSet sprites) {
         this.sprites = sprites;
      }

      @Override
      public Particle createParticle(ParticleType type, Level world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
         DriftParticle2 particle = new DriftParticle2(world, x, y, z, xSpeed, ySpeed, zSpeed);
         particle.loadState(this.sprites);
         return particle;
      }
   }
}
