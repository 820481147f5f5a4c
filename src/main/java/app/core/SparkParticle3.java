/*
 * A particle that starts offset from its spawn point along its motion and moves back toward that
 * point while sinking, growing in scale as it ages. Its block-light part brightens near the end,
 * and it is killed once age passes maxAge. Scale, colour, lifetime and brightness factors come
 * from static longs that are unmasked with XOR constants at the point of use. The nested provider
 * builds one particle and loads its sprite set.
 */
package app.core;

public class SparkParticle3 extends AnimatedEntity {
   /**
    * The start is kept because tick recomputes the position from the start plus scaled motion
    * instead of adding motion each tick.
    */
   private final double startX;
   private final double startY;
   private final double startZ;
   /**
    * All of these except brightnessBoost are assigned in the static block, which runs before any
    * constructor.
    */
   public static volatile long scaleBase;
   public static volatile long scaleJitter;
   public static volatile long velocityX;
   public static volatile long speedJitter;
   public static volatile long speedBase;
   public static volatile long scaleOffset;
   public static volatile long velocityZ;
   public static volatile long lifetimeBase;
   public static volatile long colorBoost;
   public static volatile long brightnessBoost = 1262557810842226121L;

   protected SparkParticle3(Level level, double x, double y, double z, double ySpeed, double xSpeed, double zSpeed) {
      super(level, x, y, z);
      // Motion takes the three speed arguments in call order as x, y, z.
      this.motionX = ySpeed;
      this.motionY = xSpeed;
      this.motionZ = zSpeed;
      this.posX = x;
      this.posY = y;
      this.posZ = z;
      this.startX = this.posX;
      this.startY = this.posY;
      this.startZ = this.posZ;
      // alpha is the peak scale: a base factor times a random value between the offset and the
      // offset plus the jitter.
      this.alpha = Float.intBitsToFloat((int) (scaleBase ^ 0xef9e8d7b059e9bafL)) * (this.random.nextFloat() * Float.intBitsToFloat((int) (scaleJitter ^ 0xef9e8d7b059e9bafL)) + Float.intBitsToFloat((int) (scaleOffset ^ 0xef9e8d7b059e9bafL)));
      // One random factor f sets all three colour channels: blue is f, and red and green are f
      // times two unmasked factors.
      float f = this.random.nextFloat() * Float.intBitsToFloat((int) (speedJitter ^ 0xef9e8d7b059e9bafL)) + Float.intBitsToFloat((int) (speedBase ^ 0xef9e8d7b059e9bafL));
      this.red = f * Float.intBitsToFloat((int) (velocityX ^ 0xef9e8d7b059e9bafL));
      this.green = f * Float.intBitsToFloat((int) (velocityZ ^ 0xef9e8d7b059e9bafL));
      this.blue = f;
      // The lifetime is at least 40 ticks, plus a truncated random fraction of the unmasked
      // lifetime value.
      this.maxAge = (int)(Math.random() * Double.longBitsToDouble(lifetimeBase ^ 0xef9e8d7b059e9bafL)) + 40;
   }

   @Override
   public RenderType getRenderType() {
      return RenderType.PARTICLE_SHEET_OPAQUE;
   }

   @Override
   public void move(double x, double y, double z) {
      // The move only shifts the bounding box and syncs the position, with no collision check.
      this.setBoundingBox(this.getBoundingBox().move(x, y, z));
      this.updatePosition();
   }

   @Override
   public float getScale(float partialTicks) {
      float f = 1.0F - ((float)this.age + partialTicks) / (float)this.maxAge;
      // With f = 1 - progress, scale = alpha·(1 - f²): it is 0 at spawn, 0.75·alpha halfway, and
      // alpha at the end.
      return this.alpha * (1.0F - f * f);
   }

   @Override
   public int getBrightness(float partialTick) {
      int i = super.getBrightness(partialTick);
      float f = (float)this.age / (float)this.maxAge;
      float g = f * f;
      float h = g * g;
      // Light is packed with one byte at bits 0–7 and one at bits 16–23; only these two bytes
      // survive the return.
      int j = i & 255;
      int k = i >> 16 & 255;
      // The added light grows with progress⁴, so at half life it gets 1/16 of the full boost; the
      // sum is then capped at 240.
      k += (int)(h * Float.intBitsToFloat((int) (colorBoost ^ 0x118581a3fe254dc9L)) * Float.intBitsToFloat((int) (brightnessBoost ^ 0x118581a3fe254dc9L)));
      if (k > 240) {
         k = 240;
      }

      return j | k << 16;
   }

   @Override
   public void tick() {
      this.prevPosX = this.posX;
      this.prevPosY = this.posY;
      this.prevPosZ = this.posZ;
      // The check uses age before the increment, so a particle whose age has already reached
      // maxAge is killed instead of moving.
      if (this.age++ >= this.maxAge) {
         this.kill();
      } else {
         float f = (float)this.age / (float)this.maxAge;
         // g = 2f² - f runs 0 → -0.125 (at f = 0.25) → 1, so h runs 1 → 1.125 → 0. The particle
         // starts one motion from its start, pushes slightly past, then returns to it. y also
         // drops by an extra 1 to 0.
         float g = -f + f * f * 2.0F;
         float h = 1.0F - g;
         this.posX = this.startX + this.motionX * h;
         this.posY = this.startY + this.motionY * h + (1.0F - f);
         this.posZ = this.startZ + this.motionZ * h;
      }
   }

   static {
      colorBoost = 1262557810836983241L;
      lifetimeBase = -5784155211889206353L;
      velocityZ = -1180350491913682379L;
      velocityX = -1180350491914601015L;
      speedBase = -1180350491908745374L;
      speedJitter = -1180350491922070987L;
      scaleOffset = -1180350491920524369L;
      scaleJitter = -1180350491900356766L;
      scaleBase = -1180350491959077022L;
   }

   public static class Provider implements BlockPlacer<ParticleType> {
      private final SpriteSet spriteSet;

      public Provider(SpriteSet spriteSet) {
         this.spriteSet = spriteSet;
      }

      @Override
      public Particle createParticle(ParticleType particleType, Level level, double x, double y, double z, double ySpeed, double xSpeed, double zSpeed) {
         SparkParticle3 particle = new SparkParticle3(level, x, y, z, ySpeed, xSpeed, zSpeed);
         // The sprite set is loaded before the particle is handed back.
         particle.loadState(this.spriteSet);
         return particle;
      }
   }
}
