/*
 * Defines a particle whose start velocity is the given speed plus independent random jitter on
 * each axis. It has a random size and lifetime, takes its sprite from a sprite set and damps its
 * velocity every tick. The nested Provider creates one particle per request and gives it a fixed
 * color. Tuning values are kept in encoded long fields whose bits become floats or doubles at each
 * use.
 */
package app.core;

public class TrailParticle extends AnimatedEntity {
   private final SpriteSet spriteSet;
   // Encoded constants: each field is decoded by XOR with a fixed key at its use site.
   public static volatile long gravityKey;
   public static volatile long randomRangeKey;
   public static volatile long velocityScaleKey;
   public static volatile long quadSizeKey;
   public static volatile long maxAgeNumeratorKey;
   public static volatile long ageRandomKey;
   public static volatile long ageOffsetKey;
   public static volatile long dampingKey;
   public static volatile long verticalDampingKey = -6318877487958241623L;

   static {
      dampingKey = -6319538953187144023L;
      ageOffsetKey = 2904497106018838652L;
      ageRandomKey = 2913504305273579644L;
      maxAgeNumeratorKey = 6320592221540102630L;
      quadSizeKey = 1695395403495800107L;
      velocityScaleKey = 2895489906354598374L;
      randomRangeKey = 6307081422657991142L;
      gravityKey = 1695395403452176256L;
   }

   protected TrailParticle(Level world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet spriteSet) {
      super(world, x, y, z);
      this.gravity = Float.intBitsToFloat((int)(gravityKey ^ 0x1787412336feb1e6L));
      this.drag = 1.0F;
      this.spriteSet = spriteSet;
     // Math.random is in [0, 1). Each axis adds (random times the decoded range, minus 1) times
     // the decoded scale to its given speed, with a fresh draw per axis.
     this.motionX =
            xSpeed
               + (Math.random() * Double.longBitsToDouble(randomRangeKey ^ 0x1787412336feb1e6L)
                  - 1.0)
                  * Double.longBitsToDouble(velocityScaleKey ^ 0x1787412336feb1e6L);
     this.motionY =
            ySpeed
               + (Math.random() * Double.longBitsToDouble(randomRangeKey ^ 0x1787412336feb1e6L)
                  - 1.0)
                  * Double.longBitsToDouble(velocityScaleKey ^ 0x1787412336feb1e6L);
     this.motionZ =
            zSpeed
               + (Math.random() * Double.longBitsToDouble(randomRangeKey ^ 0x1787412336feb1e6L)
                  - 1.0)
                  * Double.longBitsToDouble(velocityScaleKey ^ 0x1787412336feb1e6L);
      // The product of two nextFloat values lies in [0, 1), so the size is between 1 and 2 times
      // the decoded base size.
      this.quadSize = Float.intBitsToFloat((int)(quadSizeKey ^ 0x1787412336feb1e6L)) * (this.random.nextFloat() * this.random.nextFloat() * 1.0F + 1.0F);
     // Lifetime is a decoded numerator divided by the decoded offset plus a random fraction of the
     // decoded range. The quotient is truncated toward zero, and 2 is added after truncation.
     this.maxAge =
            (int)(Double.longBitsToDouble(maxAgeNumeratorKey ^ 0x1787412336feb1e6L)
                  / ((double)this.random.nextFloat()
                        * Double.longBitsToDouble(ageRandomKey ^ 0x1787412336feb1e6L)
                        + Double.longBitsToDouble(ageOffsetKey ^ 0x1787412336feb1e6L)))
               + 2;
     this.restoreState(spriteSet);
   }

   @Override
   public RenderType getRenderType() {
      return RenderType.PARTICLE_SHEET_OPAQUE;
   }

   @Override
   public void tick() {
      super.tick();
      // The sprite set is applied again on every tick, after the base update.
      this.restoreState(this.spriteSet);
     // The horizontal axes share one damping factor and y uses its own. Each factor multiplies the
     // velocity once per tick, so factor f leaves f to the power n of the speed after n ticks
     // without other forces.
     this.motionX *= Double.longBitsToDouble(dampingKey ^ 0x97a21aab8f094ea9L);
     this.motionY *= Double.longBitsToDouble(verticalDampingKey ^ 0x97a21aab8f094ea9L);
     this.motionZ *= Double.longBitsToDouble(dampingKey ^ 0x97a21aab8f094ea9L);
   }

   /**
    * Factory holding one sprite set; every particle it creates shares that set and gets the same
    * decoded color.
    */
   public static class Provider implements BlockPlacer<ParticleType> {
      private final SpriteSet spriteSet;
      // Encoded color components, decoded by XOR at use.
      public static volatile long redKey;
      public static volatile long greenKey;
      public static volatile long blueKey = -207350919871038502L;

      static {
         greenKey = -207350919871525607L;
         redKey = -207350919871886313L;
      }

      public Provider(SpriteSet spriteSet) {
         this.spriteSet = spriteSet;
      }

      @Override
      public Particle createParticle(
         ParticleType type,
         Level world,
         double x,
         double y,
         double z,
         double xSpeed,
         double ySpeed,
         double zSpeed
      ) {
         TrailParticle trailparticle = new TrailParticle(world, x, y, z, xSpeed, ySpeed, zSpeed, this.spriteSet);
         trailparticle.setColor(Float.intBitsToFloat((int)(redKey ^ 0xfd1f576fe243c5adL)), Float.intBitsToFloat((int)(greenKey ^ 0xfd1f576fe243c5adL)), Float.intBitsToFloat((int)(blueKey ^ 0xfd1f576fe243c5adL)));
         return trailparticle;
      }
   }
}
