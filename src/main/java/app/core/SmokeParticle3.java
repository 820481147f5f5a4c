/*
 * Colored particle whose base size, gravity, size scale and initial motion come from masked
 * constants; each is decoded by XOR and then Float.intBitsToFloat on the low 32 bits. The nested
 * Factory holds one sprite set and builds a new particle for each createParticle call.
 */
package app.core;

public class SmokeParticle3 extends ColoredParticle {
   // Masked constants, decoded where they are used.
   public static volatile long baseSize;
   public static volatile long minSpeed;
   public static volatile long sizeScale;
   public static volatile long randomSpeed;
   public static volatile long spreadSpeed;
   public static volatile long fallSpeed;
   public static volatile long riseSpeed = -8496880511685492328L;

   static {
      fallSpeed = -8496880511702269544L;
      spreadSpeed = -8496880511680424753L;
      randomSpeed = -8496880511677103720L;
      sizeScale = -8496880511661060779L;
      minSpeed = -8496880511655258929L;
      baseSize = -8496880511663157931L;
   }

   public SmokeParticle3(Level level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
      super(level, x, y, z, sprites, Float.intBitsToFloat((int)(0x8a15043154c0cd55L ^ baseSize)));
      this.gravity = Float.intBitsToFloat((int)(0x8a15043154c0cd55L ^ minSpeed));
      this.motionX = xSpeed;
      this.motionY = ySpeed;
      this.motionZ = zSpeed;
      // Scales the size already set by the superclass constructor instead of replacing it.
      this.quadSize *= Float.intBitsToFloat((int)(0x8a15043154c0cd55L ^ sizeScale));
      // The lifetime is 60 plus a random draw, for example 60 plus 5 gives 65.
      this.maxAge = 60 + this.random.nextInt(12);
      this.loadState(sprites);
      // One particle in four (a draw of 0 out of 4) uses minSpeed as the x and y base, and the
      // rest use fallSpeed and riseSpeed. The z motion is always just random times randomSpeed.
      if (this.random.nextInt(4) == 0) {
         this.setMotion(
            Float.intBitsToFloat((int)(0x8a15043154c0cd55L ^ minSpeed)) + this.random.nextFloat() * Float.intBitsToFloat((int)(0x8a15043154c0cd55L ^ randomSpeed)),
            Float.intBitsToFloat((int)(0x8a15043154c0cd55L ^ minSpeed))
               + this.random.nextFloat() * Float.intBitsToFloat((int)(0x8a15043154c0cd55L ^ spreadSpeed)),
            this.random.nextFloat() * Float.intBitsToFloat((int)(0x8a15043154c0cd55L ^ randomSpeed))
         );
      } else {
         this.setMotion(
            Float.intBitsToFloat((int)(0x8a15043154c0cd55L ^ fallSpeed)) + this.random.nextFloat() * Float.intBitsToFloat((int)(0x8a15043154c0cd55L ^ randomSpeed)),
            Float.intBitsToFloat((int)(0x8a15043154c0cd55L ^ riseSpeed)) + this.random.nextFloat() * Float.intBitsToFloat((int)(0x8a15043154c0cd55L ^ spreadSpeed)),
            this.random.nextFloat() * Float.intBitsToFloat((int)(0x8a15043154c0cd55L ^ randomSpeed))
         );
      }
   }

   public static class Factory implements BlockPlacer<ParticleType> {
      private final SpriteSet spriteSet;

      public Factory(SpriteSet spriteSet) {
         this.spriteSet = spriteSet;
      }

      @Override
      public Particle createParticle(ParticleType type, Level level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
         return new SmokeParticle3(level, x, y, z, xSpeed, ySpeed, zSpeed, this.spriteSet);
      }
   }
}
