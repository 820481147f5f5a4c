/*
 * A translucent particle that passes its SpriteSet to restoreState after construction and after
 * every tick, and whose block light rises as it ages. Five nested factories each build one, with
 * zero or custom start velocity, then set color, motion and a random lifetime in their own way.
 * Drag, size, brightness and factory values are float or double bit patterns taken from static
 * long fields XORed with a constant, and class initialization sets those fields before any
 * particle or factory uses them.
 */
package app.core;

import java.util.Random;

public class SpriteParticle extends AnimatedEntity {
   /**
    * Shared by all factories; SnowFactory draws its horizontal start velocity from it rather than
    * from the world random.
    */
   public static final Random RANDOM = new Random();
   private final SpriteSet spriteSet;

   public SpriteParticle(Level world, double d0, double d1, double d2, double d3, double d4, double d5,
                         SpriteSet particlemanager) {
      super(world, d0, d1, d2, d3, d4, d5);
      // Drag is the float whose bits are the low 32 bits of encodedA XORed with a constant; the
      // int cast drops the upper half.
      this.drag = Float.intBitsToFloat((int)(encodedA ^ 0x1d94569e4f05c72eL));
      this.slowsDownInAir = true;
      this.spriteSet = particlemanager;
      // Scales the size set by the superclass rather than replacing it.
      this.quadSize *= Float.intBitsToFloat((int)(encodedB ^ 0x1d94569e4f05c72eL));
      this.hasPhysics = false;
      // restoreState runs here and again after every tick, each time with the same sprite set.
      this.restoreState(particlemanager);
   }

   @Override
   public RenderType getRenderType() {
      return RenderType.PARTICLE_SHEET_TRANSLUCENT;
   }

   @Override
   public int getBrightness(float f) {
      // progress is the life progress including the partial tick, clamped to 0 to 1. Only block light in
      // the low byte grows, and sky light in bits 16 to 23 is kept unchanged.
      float progress = MathHelper.clamp(((float)this.age + f) / (float)this.maxAge, 0.0F, 1.0F);
      int i = super.getBrightness(f);
      int j = i & 255;
      int k = i >> 16 & 255;
      // The added amount grows linearly with progress; for example base block light 32 plus an
      // added 250 gives 282, which is capped to 240 below.
      j += (int)(progress * Float.intBitsToFloat((int)(encodedC ^ 0xf71953b02fa72032L))
              * Float.intBitsToFloat((int)(encodedD ^ 0xf71953b02fa72032L)));
      if (j > 240) {
         j = 240;
      }

      // Only the two extracted bytes are recombined, so any base bits outside 0 to 7 and 16 to 23
      // are dropped.
      return j | k << 16;
   }

   @Override
   public void tick() {
      super.tick();
      // The sprite set reaches restoreState only after super.tick has advanced the particle.
      this.restoreState(spriteSet);
   }

   /**
    * Creates a particle at rest, gives it one of two colors by coin flip, then sets motion to the
    * incoming velocity times one factor from seedH.
    */
   public static class EnchantFactory implements BlockPlacer<ParticleType> {
      /**
       * Read when each factory is constructed; class initialization has already set seedA by then.
       */
      private final double spawnScale = Double.longBitsToDouble(seedA ^ 0xab1a494e58e162c7L);
      private final SpriteSet spriteSet;
      public static volatile long seedA,
              seedB,
              seedC,
              seedD,
              seedE,
              seedF,
              seedG,
              seedH = 2733951313005113860L;

      static {
         // Only seedH is set by its declaration; this block fills seedA to seedG before the first
         // factory can be made.
         seedG = 1906299014657170989L;
         seedF = 1906299014652557511L;
         seedE = 1906299014678302345L;
         seedD = 1906299014656911651L;
         seedC = 1906299014657842334L;
         seedB = 1906299014683008158L;
         seedA = -7737690282538338628L;
      }

      public EnchantFactory(SpriteSet ispriteset) {
         this.spriteSet = ispriteset;
      }

      @Override
      public Particle createParticle(ParticleType particletype, Level world, double d0, double d1, double d2, double d3, double d4, double d5) {
         SpriteParticle trailparticle = new SpriteParticle(world, d0, d1, d2, 0.0D, 0.0D, 0.0D, this.spriteSet);
         if (world.random.nextBoolean()) {
            trailparticle.setColor(Float.intBitsToFloat((int)(seedB ^ 0x1a7488daab4fe67fL)),
                    Float.intBitsToFloat((int)(seedC ^ 0x1a7488daab4fe67fL)),
                    Float.intBitsToFloat((int)(seedD ^ 0x1a7488daab4fe67fL)));
         } else {
            trailparticle.setColor(Float.intBitsToFloat((int)(seedE ^ 0x1a7488daab4fe67fL)),
                    Float.intBitsToFloat((int)(seedF ^ 0x1a7488daab4fe67fL)),
                    Float.intBitsToFloat((int)(seedG ^ 0x1a7488daab4fe67fL)));
         }

         // All three axes share one factor, so direction is kept and only speed changes; a zero
         // input velocity stays zero.
         trailparticle.setMotion(d3 * Double.longBitsToDouble(seedH ^ 0x1a7488daab4fe67fL),
                 d4 * Double.longBitsToDouble(seedH ^ 0x1a7488daab4fe67fL),
                 d5 * Double.longBitsToDouble(seedH ^ 0x1a7488daab4fe67fL));
         int i = 10;
         int j = 40;
         // nextInt(30)+10 gives a lifetime of 10 to 39 ticks, i.e. from i inclusive up to j
         // exclusive.
         trailparticle.setMaxAge(world.random.nextInt(30) + 10);
         return trailparticle;
      }
   }

   /**
    * Builds a short-lived particle with red and blue at full, green from seedB, and motion scaled
    * evenly by the seedC factor.
    */
   public static class FlameFactory implements BlockPlacer<ParticleType> {
      private final double spawnScale = Double.longBitsToDouble(seedA ^ 0x5e3e40377d86d1f7L);
      private final SpriteSet spriteSet;
      public static volatile long seedA,
              seedB,
              seedC = 3549065986673386114L;

      static {
         seedB = 1049568194142979300L;
         seedA = 7056648273209512439L;
      }

      public FlameFactory(SpriteSet animatedentityset) {
         this.spriteSet = animatedentityset;
      }

      @Override
      public Particle createParticle(ParticleType particletype, Level world, double d0, double d1, double d2, double d3, double d4, double d5) {
         SpriteParticle sonicboomparticle = new SpriteParticle(world, d0, d1, d2, 0.0, 0.0D, 0.0D, this.spriteSet);
         sonicboomparticle.setColor(1.0F, Float.intBitsToFloat((int)(seedB ^ 0xe90d0b60c16a282L)), 1.0F);
         sonicboomparticle.setMotion(d3 * Double.longBitsToDouble(seedC ^ 0xe90d0b60c16a282L),
                 d4 * Double.longBitsToDouble(seedC ^ 0xe90d0b60c16a282L),
                 d5 * Double.longBitsToDouble(seedC ^ 0xe90d0b60c16a282L));
         int i = 2;
         int j = 4;
         // nextInt(2)+2 gives a lifetime of 2 or 3 ticks, from i inclusive up to j exclusive.
         sonicboomparticle.setMaxAge(world.random.nextInt(2) + 2);
         return sonicboomparticle;
      }
   }

   /**
    * Like EnchantFactory but with one fixed color and horizontal motion scaled apart from
    * vertical.
    */
   public static class RisingFactory implements BlockPlacer<ParticleType> {
      private final double spawnScale = Double.longBitsToDouble(seedA ^ 0xc7753c615fb508dcL);
      private final SpriteSet spriteSet;
      public static volatile long seedA,
              seedB,
              seedC,
              seedD,
              seedE,
              seedF = -995959966112483156L;

      static {
         seedE = -8238815100057359145L;
         seedD = -5607645983808082010L;
         seedC = -5607645983785208735L;
         seedB = -5607645983787578001L;
         seedA = -508547766941967193L;
      }

      public RisingFactory(SpriteSet animatedentityset) {
         this.spriteSet = animatedentityset;
      }

      @Override
      public Particle createParticle(ParticleType particletype, Level world, double d0, double d1, double d2, double d3, double d4, double d5) {
         SpriteParticle trailparticle = new SpriteParticle(world, d0, d1, d2, 0.0D, 0.0D, 0.0D, spriteSet);
         trailparticle.setColor(Float.intBitsToFloat((int)(seedB ^ 0xb22da3b0095af8acL)),
                 Float.intBitsToFloat((int)(seedC ^ 0xb22da3b0095af8acL)),
                 Float.intBitsToFloat((int)(seedD ^ 0xb22da3b0095af8acL)));
         // x and z are multiplied by the seedE factor and divided by the seedF factor while y is
         // only multiplied, so horizontal and vertical speed scale independently.
         trailparticle.setMotion(d3 * Double.longBitsToDouble(seedE ^ 0xb22da3b0095af8acL) / Double.longBitsToDouble(seedF ^ 0xb22da3b0095af8acL),
                 d4 * Double.longBitsToDouble(seedE ^ 0xb22da3b0095af8acL),
                 d5 * Double.longBitsToDouble(seedE ^ 0xb22da3b0095af8acL) / Double.longBitsToDouble(seedF ^ 0xb22da3b0095af8acL));
         int i = 10;
         int j = 40;
         trailparticle.setMaxAge(world.random.nextInt(30) + 10);
         return trailparticle;
      }
   }

   /**
    * Gives each particle a random horizontal start velocity, a coin-flip color, damped motion and
    * a lifetime from a reciprocal formula.
    */
   public static class SnowFactory implements BlockPlacer<ParticleType> {
      private final SpriteSet spriteSet;
      public static volatile long seedA,
              seedB,
              seedC,
              seedD,
              seedE,
              seedF,
              seedG,
              seedH,
              seedI,
              seedJ = -5098039306926855584L;

      static {
         seedI = -5089032107672114592L;
         seedH = -4131566831507016710L;
         seedG = -5102542905906760710L;
         seedF = -5098039306279390214L;
         seedE = -8752260048741187785L;
         seedD = -8752260048696171280L;
         seedC = -8752260048732799177L;
         seedB = -8752260048737703328L;
         seedA = -5086329952509561862L;
      }

      public SnowFactory(SpriteSet animatedentityset) {
         this.spriteSet = animatedentityset;
      }

      @Override
      public Particle createParticle(ParticleType particletype, Level world, double d0, double d1, double d2, double d3, double d4, double d5) {
         // x and z start at the seedA value minus a draw in [0, 1), so they lie in (v - 1, v] for
         // that value v; y takes d4 directly, and d3 and d5 are not used for velocity.
         SpriteParticle snowflakeparticle = new SpriteParticle(world, d0, d1, d2,
                 Double.longBitsToDouble(seedA ^ 0x8689b9db523cf3faL) - RANDOM.nextDouble(), d4,
                 Double.longBitsToDouble(seedA ^ 0x8689b9db523cf3faL) - RANDOM.nextDouble(), this.spriteSet);
         if (world.random.nextBoolean()) {
            snowflakeparticle.setColor(Float.intBitsToFloat((int)(seedB ^ 0x8689b9db523cf3faL)), 1.0F,
                    Float.intBitsToFloat((int)(seedC ^ 0x8689b9db523cf3faL)));
         } else {
            // The second color uses the seedE value for both green and blue.
            snowflakeparticle.setColor(Float.intBitsToFloat((int)(seedD ^ 0x8689b9db523cf3faL)),
                    Float.intBitsToFloat((int)(seedE ^ 0x8689b9db523cf3faL)),
                    Float.intBitsToFloat((int)(seedE ^ 0x8689b9db523cf3faL)));
         }

         snowflakeparticle.motionY *= Double.longBitsToDouble(seedF ^ 0x8689b9db523cf3faL);
         // d3 and d5 only pick this branch; what gets scaled is the random x and z set in the
         // constructor call, not the caller's values.
         if (d3 == 0.0D && d5 == 0.0D) {
            snowflakeparticle.motionX *= Double.longBitsToDouble(seedG ^ 0x8689b9db523cf3faL);
            snowflakeparticle.motionZ *= Double.longBitsToDouble(seedG ^ 0x8689b9db523cf3faL);
         }

         // The divisor is a draw in [0, 1) times the seedI value plus the seedJ value, so lifetime
         // varies inversely with it; the int cast truncates toward zero.
         snowflakeparticle.setMaxAge((int)(Double.longBitsToDouble(seedH ^ 0x8689b9db523cf3faL) / (world.random.nextDouble() * Double.longBitsToDouble(seedI ^ 0x8689b9db523cf3faL) + Double.longBitsToDouble(seedJ ^ 0x8689b9db523cf3faL))));
         return snowflakeparticle;
      }
   }

   /**
    * Same shape as RisingFactory, with red and blue at full, green from seedB, and seedC and seedD
    * in place of seedE and seedF.
    */
   public static class WaterSplashFactory implements BlockPlacer<ParticleType> {
      private final double spawnScale = Double.longBitsToDouble(seedA ^ 0xef724fae33715b51L);
      private final SpriteSet spriteSet;
      public static volatile long seedA,
              seedB,
              seedC,
              seedD = 4225399117017678044L;

      static {
         seedC = 4983190095385892007L;
         seedB = 8837085135568430778L;
         seedA = -3389463054170239190L;
      }

      public WaterSplashFactory(SpriteSet animatedentityset) {
         this.spriteSet = animatedentityset;
      }

      @Override
      public Particle createParticle(ParticleType particletype, Level world, double d0, double d1, double d2, double d3, double d4, double d5) {
         SpriteParticle trailparticle = new SpriteParticle(world, d0, d1, d2, 0.0D, 0.0D, 0.0D, this.spriteSet);
         trailparticle.setColor(1.0F, Float.intBitsToFloat((int)(seedB ^ 0x7aa3a21c1c1680dcL)), 1.0F);
         trailparticle.setMotion(d3 * Double.longBitsToDouble(seedC ^ 0x7aa3a21c1c1680dcL) / Double.longBitsToDouble(seedD ^ 0x7aa3a21c1c1680dcL),
                 d4 * Double.longBitsToDouble(seedC ^ 0x7aa3a21c1c1680dcL),
                 d5 * Double.longBitsToDouble(seedC ^ 0x7aa3a21c1c1680dcL) / Double.longBitsToDouble(seedD ^ 0x7aa3a21c1c1680dcL));
         int i = 10;
         int j = 40;
         trailparticle.setMaxAge(world.random.nextInt(30) + 10);
         return trailparticle;
      }
   }

   /**
    * Public and non-final, so a write from elsewhere changes drag and size of later particles and
    * the brightness of any particle rendered afterwards.
    */
   public static volatile long encodedA,
           encodedB,
           encodedC,
           encodedD,
           encodedE,
           encodedF,
           encodedG,
           encodedH = -6582312051161339126L;

   static {
      // encodedH is set by its declaration first; D, C, B and A are then derived from E, F, G and
      // H with one shared constant, so moving a derivation above its source line would read a
      // field still at zero.
      encodedG = -6582312051157980795L;
      encodedF = 5632854412547739289L;
      encodedE = 5632854412550885017L;
      encodedD = encodedE ^ 0xb932b88e15b16eabL;
      encodedC = encodedF ^ 0xb932b88e15b16eabL;
      encodedB = encodedG ^ 0xb932b88e15b16eabL;
      encodedA = encodedH ^ 0xb932b88e15b16eabL;
   }
}
