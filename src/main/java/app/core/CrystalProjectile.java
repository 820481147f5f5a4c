/*
 * A sheet particle whose constructor passes the superclass fixed float parameters. They are stored
 * as masked long bit patterns, XORed with a key and cast to int, keeping the low 32 bits, before
 * Float.intBitsToFloat. The nested factory builds every particle at the requested position with
 * its shared sprite set, a scale of 1 and a zero starting speed.
 */
package app.core;

public class CrystalProjectile extends SheetParticle {
   // Masked float bits, unmasked with an XOR key where they are used
   public static volatile long SPEED_X;
   public static volatile long SPEED_Y;
   public static volatile long SIZE = -8067450788647411037L;

   protected CrystalProjectile(Level world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, float scale, SpriteSet sprites) {
      // The unmasked SPEED_X value fills three of the float slots. SIZE is set at its declaration,
      // and the two speed masks are set in the static block.
      super(world, x, y, z, Float.intBitsToFloat((int) (SPEED_X ^ 0x900aa84004b9e2a3L)), Float.intBitsToFloat((int) (SPEED_Y ^ 0x900aa84004b9e2a3L)), Float.intBitsToFloat((int) (SPEED_X ^ 0x900aa84004b9e2a3L)), xSpeed, ySpeed, zSpeed, scale, sprites, Float.intBitsToFloat((int) (SIZE ^ 0x900aa84004b9e2a3L)), 20, Float.intBitsToFloat((int) (SPEED_X ^ 0x900aa84004b9e2a3L)), false);
   }

   public static class CrystalProjectileFactory implements BlockPlacer<ArgumentTypes> {
      private final SpriteSet spriteSet;

      public CrystalProjectileFactory(SpriteSet spriteSet) {
         this.spriteSet = spriteSet;
      }

      @Override
      public Particle createParticle(ArgumentTypes options, Level world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
         // The options and the incoming speeds are ignored; every particle starts at rest with
         // scale 1.
         return new CrystalProjectile(world, x, y, z, 0.0D, 0.0D, 0.0D, 1.0F, this.spriteSet);
      }
   }

    static {
        SPEED_Y = 8067450788465946222L;
        SPEED_X = -8067450788685468050L;
    }
}
