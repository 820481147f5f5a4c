/*
 * Opaque animated particle that moves without collision. Its scale changes with the square of its
 * age fraction, and the low byte of its brightness shifts in proportion to age. Both nested
 * factories build it from a sprite set, and TintedFactory also sets alpha from a field. Tuning
 * values are public static volatile longs, turned into floats at each use by an XOR mask and bit
 * reinterpretation.
 */
package app.core;

public class GlowParticle extends AnimatedEntity {


    public static volatile long fadeRate = -7540762243140539494L;
    public static volatile long glowScale = -6914987442465409467L;
    public static volatile long glowOffset = -6914987442466458043L;

    public GlowParticle(Level clientworld, double d0, double d1, double d2, double d3, double d4, double d5) {
        super(clientworld, d0, d1, d2, d3, d4, d5);
    }

    @Override
    public RenderType getRenderType() {
        return RenderType.PARTICLE_SHEET_OPAQUE;
    }

    /**
     * Moves the bounding box directly and recomputes the position from it, without calling
     * super.move.
     */
    @Override
    public void move(double d0, double d1, double d2) {
        this.setBoundingBox(this.getBoundingBox().move(d0, d1, d2));
        this.updatePosition();
    }

    @Override
    public float getScale(float f) {
        // Unlike getLightColor, progress is not clamped here, so it can pass 1 during the final partial
        // tick.
        float progress = ((float) this.age + f) / (float) this.maxAge;
        return this.quadSize * (1.0F - progress * progress * Float.intBitsToFloat((int)(GlowParticle.fadeRate ^ 0x9759d4b176ee2b9aL)));
    }

    @Override
    public int getBrightness(float f) {
        // Progress is clamped here, so the brightness change stops growing once age reaches
        // maxAge.
        float progress = MathHelper.clamp(((float) this.age + f) / (float) this.maxAge, 0.0F, 1.0F);
        int i = super.getBrightness(f);
        // The packed value from super is split into bits 0-7 (j) and bits 16-23 (k). The age term
        // is added to j, which is capped at 240, and any other bits are dropped when repacking.
        // For example, 0x00F00020 gives j = 32 and k = 240 before the addition.
        int j = i & 255;
        int k = i >> 16 & 255;
        j += (int)(progress * Float.intBitsToFloat((int)(GlowParticle.glowScale ^ 0xa009078ea8fff645L)) * Float.intBitsToFloat((int)(GlowParticle.glowOffset ^ 0xa009078ea8fff645L)));
        if (j > 240) {
            j = 240;
        }

        return j | k << 16;
    }

    public static class TintedFactory implements BlockPlacer<ParticleType> {

        private final SpriteSet spriteSet;
        public static volatile long alphaOverride = -8869657341636738059L;

        public TintedFactory(SpriteSet spriteprovider) {
            this.spriteSet = spriteprovider;
        }

        @Override
        public Particle createParticle(ParticleType parameters, Level clientworld, double d0, double d1, double d2, double d3, double d4, double d5) {
            GlowParticle glowparticle = new GlowParticle(clientworld, d0, d1, d2, d3, d4, d5);
            glowparticle.loadState(this.spriteSet);
            glowparticle.setAlpha(Float.intBitsToFloat((int)(TintedFactory.alphaOverride ^ 0x84e8a5a4174e83f5L)));
            return glowparticle;
        }

    }

    public static class Factory implements BlockPlacer<ParticleType> {

        private final SpriteSet spriteSet;

        public Factory(SpriteSet spriteprovider) {
            this.spriteSet = spriteprovider;
        }

        @Override
        public Particle createParticle(ParticleType parameters, Level clientworld, double d0, double d1, double d2, double d3, double d4, double d5) {
            GlowParticle glowparticle = new GlowParticle(clientworld, d0, d1, d2, d3, d4, d5);
            glowparticle.loadState(this.spriteSet);
            return glowparticle;
        }

    }
}
