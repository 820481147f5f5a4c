/*
 * A short grey flash particle that never moves and has fixed brightness. Its size depends linearly
 * on the yd argument, and the Factory fills that argument with its xd velocity. Each tick it
 * refreshes its sprite from the sprite set until age reaches maxAge, and then kills itself.
 */
package app.core;

public class SplashParticle extends AnimatedEntity {
    private final SpriteSet sprites;
    public static volatile long keyH;
    public static volatile long keyF;
    public static volatile long keyI;
    public static volatile long keyG = -4306058850561867475L;

    static {
        keyI = 1202563057879870764L;
        keyF = 1202563057883226593L;
        keyH = 1202563057880298678L;
    }

    public SplashParticle(Level level, double x, double y, double z, double yd, SpriteSet sprites) {
        // Velocity is forced to zero whatever the caller asked for.
        super(level, x, y, z, 0.0, 0.0, 0.0);
        // Lifetime is 6 to 9 ticks.
        this.maxAge = 6 + this.random.nextInt(4);
        // One random value is used for all three channels, so the colour is always a shade of
        // grey.
        float brightness = this.random.nextFloat() * Float.intBitsToFloat((int)(keyH ^ 0x10b05cbaf3efed2cL)) + Float.intBitsToFloat((int)(SplashParticle.keyF ^ 0x10b05cbaf3efed2cL));
        this.red = brightness;
        this.green = brightness;
        this.blue = brightness;
        // Linear in yd, so at yd = 0 the size is exactly 2.
        this.quadSize = 2.0f * (1.0f - (float)yd * Float.intBitsToFloat((int)(keyI ^ 0x10b05cbaf3efed2cL)));
        this.sprites = sprites;
        // Picks the first sprite immediately so the particle has a texture before its first tick.
        this.restoreState(sprites);
    }

    @Override
    public int getBrightness(float partialTick) {
        // Fixed light value that ignores partialTick and the world's lighting.
        return (int)(keyG ^ 0xc43dce4a36a541ddL);
    }

    @Override
    public void tick() {
        // Position never changes, so copying it keeps interpolation steady.
        this.prevPosX = this.posX;
        this.prevPosY = this.posY;
        this.prevPosZ = this.posZ;
        // Compares the age before the increment: starting at 0 with maxAge 6, six ticks refresh
        // the sprite and the seventh kills it.
        if (this.age++ >= this.maxAge) {
            this.kill();
        } else {
            // Reselects the frame each tick so the sprite follows age.
            this.restoreState(this.sprites);
        }
    }

    @Override
    public RenderType getRenderType() {
        return RenderType.PARTICLE_SHEET_LIT;
    }

    public static class Factory
    implements BlockPlacer<ParticleType> {
        private final SpriteSet sprites;

        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(ParticleType options, Level level, double x, double y, double z, double xd, double yd, double zd) {
            // Passes xd into the yd parameter, so the x speed sets the size, and yd and zd are
            // dropped.
            return new SplashParticle(level, x, y, z, xd, this.sprites);
        }
    }
}
