/*
 * Short glow particle without physics, lasting 16 ticks, whose scale grows with age. The
 * constructor hands zero velocity to the parent and then scales and lifts whatever motion the
 * parent set. Its size, speed and alpha factors come from the static long fields combined with
 * fixed masks through intBitsToFloat and longBitsToDouble, so changing a field changes that
 * factor. OffsetFactory moves the spawn height and sets the color to white. SpriteFactory spawns
 * at the given point and keeps the default color.
 */
package app.core;

public class GlowParticle2 extends AnimatedEntity {
   public static volatile long KEY_H;
public static volatile long KEY_I;
public static volatile long KEY_J;
public static volatile long KEY_G;
public static volatile long SEED = 9160655650047032772L;

   static {
      KEY_G = 2023102679267964169L;
      KEY_J = 2569893695984888979L;
      KEY_I = 2564795364291409161L;
      KEY_H = 2023102679260356095L;
   }

   // the float and double constants are stored xor-masked in the static fields
   public GlowParticle2(Level level, double x, double y, double z) {
      super(level, x, y, z, 0.0D, 0.0D, 0.0D);
      this.slowsDownInAir = true;
      // The (int) cast keeps only the low 32 bits for the float conversion.
      this.quadSize = Float.intBitsToFloat((int)(KEY_H ^ 0x1c13812ac2287509L));
      this.motionX *= Double.longBitsToDouble(KEY_I ^ 0x1c13812ac2287509L);
      this.motionY *= Double.longBitsToDouble(KEY_I ^ 0x1c13812ac2287509L);
      this.motionZ *= Double.longBitsToDouble(KEY_I ^ 0x1c13812ac2287509L);
      // Runs after the scaling, so this upward part is not scaled.
      this.motionY += Double.longBitsToDouble(KEY_J ^ 0x1c13812ac2287509L);
      this.alpha *= Float.intBitsToFloat((int)(KEY_G ^ 0x1c13812ac2287509L));
      this.maxAge = 16;
      this.hasPhysics = false;
   }

   @Override
   public RenderType getRenderType() {
      return RenderType.PARTICLE_SHEET_OPAQUE;
   }

   @Override
   public float getScale(float partialTick) {
      // Age plus partialTick gives a smooth value between ticks. For example, age 8 with
      // partialTick 0 is 8/16 = 0.5 before the factor, and the result is clamped to 0..1 before
      // alpha scales it.
      return this.alpha * MathHelper.clamp(((float)this.age + partialTick) / (float)this.maxAge * Float.intBitsToFloat((int)(SEED ^ 0x7f212fc708ba7dc4L)), 0.0F, 1.0F);
   }

   public static class OffsetFactory implements BlockPlacer<ParticleType> {
      private final SpriteSet states;

      public OffsetFactory(SpriteSet states) {
         this.states = states;
      }

      @Override
      public Particle createParticle(ParticleType type, Level level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
         // Only y is moved, by a value derived from xorKey, which is read on every call.
         GlowParticle2 glowparticle = new GlowParticle2(level, x, y + Double.longBitsToDouble(xorKey ^ 0xdaae3857be9c526aL), z);
         glowparticle.loadState(this.states);
         // Set after the sprites load, so these particles always start white.
         glowparticle.setColor(1.0F, 1.0F, 1.0F);
         return glowparticle;
      }

      /**
       * Public and volatile, so a change takes effect at the next createParticle.
       */
      public static volatile long xorKey = -1923538041329397142L;
   }

   public static class SpriteFactory implements BlockPlacer<ParticleType> {
      private final SpriteSet states;

      public SpriteFactory(SpriteSet states) {
         this.states = states;
      }

      @Override
      public Particle createParticle(ParticleType type, Level level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
         GlowParticle2 glowparticle = new GlowParticle2(level, x, y, z);
         glowparticle.loadState(this.states);
         return glowparticle;
      }
   }
}
