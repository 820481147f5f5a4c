/*
 * Creates a short-lived lit particle in a random gray shade that stays where it spawns. Its color
 * scale, color offset, alpha factor and brightness come from masked static longs that are unmasked
 * on every read. Each tick refreshes the sprite until the age limit is passed, and then the
 * particle is killed. The factory passes only the first velocity argument, which lowers alpha.
 */
package app.core;

/**
 * A short-lived lit gray particle whose alpha is lowered by the fourth coordinate argument.
 */
public class FallingParticle extends AnimatedEntity {
    private final SpriteSet sprite;

    // Float and int constants are stored XOR-masked in these fields.
    public static volatile long gravityScale = -7699388997119817192L;
    public static volatile long speedOffset = -7699388997124782379L;
    public static volatile long speedBase = -7699388997121420414L;
    public static volatile long maxAgeBits = -48400258093317671L;

    public FallingParticle(Level w, double x, double y, double z, double xd, SpriteSet s) {
        super(w, x, y, z, 0.0D, 0.0D, 0.0D);
        this.sprite = s;

        this.maxAge = 4;
        // One random float in [0, 1), scaled and offset, is shared by red, green and blue, so the
        // color is always gray.
        float f2v8 = random.nextFloat() * Float.intBitsToFloat((int) (FallingParticle.speedBase ^ 0x95264680301F4A18L)) + Float.intBitsToFloat((int) (FallingParticle.speedOffset ^ 0x95264680301F4A18L));
        this.red = f2v8;
        this.green = f2v8;
        this.blue = f2v8;

        // The alpha falls in proportion to xd; for example, xd 0 gives an alpha of 1.
        this.alpha = 1.0f - (float) xd * Float.intBitsToFloat((int) (FallingParticle.gravityScale ^ 0x95264680301F4A18L));

        this.restoreState(s);
    }

    /**
     * How much light is shed onto this particle at a given moment?
     */
    @Override
    public int getBrightness(float pTicks) {
        long v0 = FallingParticle.maxAgeBits;
        // The brightness is one fixed value, whatever pTicks is.
        return (int) (v0 ^ 0xFF540C38C1BF8129L);
    }

    /**
     * Update state of this particle.
     */
    @Override
    public void tick() {
        this.prevPosX = this.posX;
        this.prevPosY = this.posY;
        this.prevPosZ = this.posZ;

        // Age is compared before the increment, so with maxAge 4 the ticks at ages 0 to 3 refresh
        // the sprite and the fifth tick kills the particle.
        if (this.age++ >= this.maxAge) {
            this.kill();
        } else {
            this.restoreState(this.sprite);
        }
    }

    @Override
    public RenderType getRenderType() {
        return RenderType.PARTICLE_SHEET_LIT;
    }

    public static class Factory implements BlockPlacer<ParticleType> {
        private final SpriteSet sprite;

        public Factory(SpriteSet s) {
            this.sprite = s;
        }

        @Override
        public Particle createParticle(ParticleType t, Level w, double x, double y, double z, double xd, double yd, double zd) {
            // yd and zd are ignored, and the superclass is always given zero velocity.
            return new FallingParticle(w, x, y, z, xd, this.sprite);
        }
    }
}
