/*
 * A sheet particle whose size, offset and speed constructor arguments are each rebuilt from a
 * static long XOR-ed with a fixed mask and read as float bits. Factory creates one at scale 1.0
 * with its sprite set for each spawn request.
 */
package app.core;

public class CustomProjectileEntity extends SheetParticle {
    public static volatile long sizeKey;
    public static volatile long offsetKey;
    public static volatile long speedKey = 7328961668607707077L;

    protected CustomProjectileEntity(Level level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, float scale, SpriteSet sprites) {
        // The low 32 bits of each XOR become the float, and one decoded size value fills all three
        // size arguments.
        super(level, x, y, z, Float.intBitsToFloat((int) (sizeKey ^ 0x9a4a4c31201dcb08L)), Float.intBitsToFloat((int) (sizeKey ^ 0x9a4a4c31201dcb08L)), Float.intBitsToFloat((int) (sizeKey ^ 0x9a4a4c31201dcb08L)), xSpeed, ySpeed, zSpeed, scale, sprites, Float.intBitsToFloat((int) (offsetKey ^ 0x9a4a4c31201dcb08L)), 8, Float.intBitsToFloat((int) (speedKey ^ 0x9a4a4c31201dcb08L)), true);
    }

    static {
        // These keys are read on every construction and are volatile and non-final, so a change
        // affects only particles created afterward.
        offsetKey = -7328961669742964078L;
        sizeKey = -7328961669754714171L;
    }

    public static class Factory implements BlockPlacer<ArgumentTypes> {
        private final SpriteSet variant;

        public Factory(SpriteSet sprites) {
            this.variant = sprites;
        }

        @Override
        public Particle createParticle(ArgumentTypes options, Level level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new CustomProjectileEntity(level, x, y, z, xSpeed, ySpeed, zSpeed, 1.0F, this.variant);
        }
    }
}
