/*
 * A colored spark particle that moves with the velocity it is given and ignores collisions. It
 * fades out over the second half of its life and, while its block position is air, loses vertical
 * speed each tick. Two nested factories build it with the same sprite set, one with a fixed color
 * and one with white. Drag, size, lifetime scaling and the fall rate come from stored constants.
 */
package app.core;

public class SparkParticle2 extends ColoredParticle {

    public SparkParticle2(Level worldIn, double posXIn, double posYIn, double posZIn, double xdIn, double ydIn, double zdIn, int color, SpriteSet spriteSet) {
        super(worldIn, posXIn, posYIn, posZIn, spriteSet, 0.0F);
        this.drag = Float.intBitsToFloat((int) (encodedStartScale ^ 0xabf3efe88346d43bL));
        this.quadSize = Float.intBitsToFloat((int) (encodedLifeFactor ^ 0xabf3efe88346d43bL));
        this.setAlpha(1.0F);
        this.setColor(Trig.Argb.red(color), Trig.Argb.green(color), Trig.Argb.blue(color));
        // Lifetime is size times a constant, divided by a random value scaled and offset by two
        // more constants, so each spark lives a different number of ticks; the int cast truncates.
        this.maxAge = (int) (this.quadSize * Float.intBitsToFloat((int) (encodedLifeScale ^ 0xabf3efe88346d43bL))
                / (Math.random() * Double.longBitsToDouble(encodedRandomScale ^ 0xabf3efe88346d43bL)
                + Double.longBitsToDouble(encodedRandomOffset ^ 0xabf3efe88346d43bL)));
        this.restoreState(spriteSet);
        // With physics off the spark passes through blocks.
        this.hasPhysics = false;
        this.motionX = xdIn;
        this.motionY = ydIn;
        this.motionZ = zdIn;
    }

    @Override
    public void tick() {
        super.tick();
        // Skips the rest when super's tick has already ended the particle.
        if (!this.dead) {
            this.restoreState(this.spriteType);
            if (this.age > this.maxAge / 2) {
                // With maxAge 20, alpha stays 1 up to age 10, is 0.95 at age 11 and 0.5 at age 20.
                this.setAlpha(1.0F - ((float) this.age - (float) (this.maxAge / 2)) / (float) this.maxAge);
            }

            CachedBlockState state = this.world.getBlockState(new BlockPos(this.posX, this.posY, this.posZ));
            // Vertical speed drops only while the spark's block position is air.
            if (state.isAir()) {
                this.motionY -= Double.longBitsToDouble(encodedThreshold ^ 0xd0e190b9e2afbafL);
            }
        }
    }

    public static class SparkFactory implements BlockPlacer<ParticleType> {
        private final SpriteSet spriteSet;

        public SparkFactory(SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle createParticle(ParticleType type, Level world, double x, double y, double z, double xD, double yD, double zD) {
            // Each particle from this factory gets the same fixed color.
            return new SparkParticle2(world, x, y, z, xD, yD, zD, Trig.Argb.color(255, 0xCC, 31, 102), this.spriteSet);
        }
    }

    public static class WhiteSparkFactory implements BlockPlacer<ParticleType> {
        private final SpriteSet spriteSet;

        public WhiteSparkFactory(SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle createParticle(ParticleType type, Level world, double x, double y, double z, double xD, double yD, double zD) {
            return new SparkParticle2(world, x, y, z, xD, yD, zD, Trig.Argb.color(255, 255, 255, 255), this.spriteSet);
        }
    }

    public static volatile long encodedStartScale;

    public static volatile long encodedLifeFactor;

    public static volatile long encodedLifeScale;

    public static volatile long encodedRandomScale;

    public static volatile long encodedRandomOffset;

    public static volatile long encodedThreshold = 3634499998423120815L;

    static {
        encodedRandomOffset = -7765764379151772613L;
        encodedRandomScale = -7774771578406513605L;
        encodedLifeScale = -6056233290916506565L;
        encodedLifeFactor = -6056233291012975557L;
        encodedStartScale = -6056233291014647516L;
    }
}
