/*
 * A particle that takes its motion straight from the factory arguments, scales its gravity, gets a
 * maxAge between 60 and 71 and moves by shifting its bounding box. Factory builds one per request
 * from the sprite set it holds.
 */
package app.core;

public class DripParticle extends ColoredParticle {

    public DripParticle(Level world, double x, double y, double z, double motionXIn, double motionYIn, double motionZIn, SpriteSet spriteWithAge) {
        // Size, gravity scale and fade colour are read from the fields below through XOR with a
        // fixed mask.
        super(world, x, y, z, spriteWithAge, Float.intBitsToFloat((int)(particleSize ^ 0x663bdcd2ffec7745L)));
        motionX = motionXIn;
        motionY = motionYIn;
        motionZ = motionZIn;
        gravity *= Float.intBitsToFloat((int)(velocityScale ^ 0x663bdcd2ffec7745L));
        maxAge = 60 + random.nextInt(12);
        setFadeColor((int)(textureIndex ^ 0x663bdcd2ffec7745L));
        loadState(spriteWithAge);
    }

    @Override
    public void move(double dx, double dy, double dz) {
        setBoundingBox(getBoundingBox().move(dx, dy, dz));
        updatePosition();
    }

    public static class Factory implements BlockPlacer<ArgumentTypes> {
        private final SpriteSet world;

        public Factory(SpriteSet sprites) {
            this.world = sprites;
        }

        @Override
        public Particle createParticle(ArgumentTypes type, Level level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new DripParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, world);
        }
    }

    /**
     * Public, volatile and non-final, so a new value applies to particles built afterwards.
     */
    public static volatile long particleSize = 7366724413277911944L;
    public static volatile long velocityScale = 7366724413228349253L;
    public static volatile long textureIndex = 7366724414276020620L;
}
