/*
 * A camera-facing particle with no collision physics, drag of 1 and zero gravity, drawn on the
 * opaque particle sheet. Both constructors shift y by a constant, set a square size, load the
 * sprites, scale quadSize by a random factor, and set maxAge to a constant divided by a random
 * divisor. The four nested factories build particles from the same sprites and differ in velocity,
 * colour and overrides. ExplosionFactory uses Gaussian velocity, and SmokeFactory uses a fixed
 * upward speed with a 500-1000 lifetime, its own gravity and a texture override. SpriteFactory
 * uses no velocity, and SparkFactory uses a random vertical speed and a size override.
 */
package app.core;

import java.util.Optional;

public class SmokeParticle2 extends AnimatedEntity {
    public static volatile long keyQ;
    public static volatile long keyG;
    public static volatile long keyL;
    public static volatile long keyH;
    public static volatile long keyI;
    public static volatile long keyP;
    public static volatile long keyJ;
    public static volatile long keyR;
    public static volatile long keyM;
    public static volatile long keyN;
    public static volatile long keyO;
    public static volatile long keyF;
    public static volatile long keyK = 2164378927067416442L;

    static {
        keyF = 2173386126322157434L;
        keyO = 7057407467418312416L;
        keyN = 2432210649757108090L;
        keyM = 2432210649771379178L;
        keyR = 2161994672466583264L;
        keyJ = 7132732053523981611L;
        keyP = 7123724854269240619L;
        keyI = 2091103554622160049L;
        keyH = 6716300372430008444L;
        keyL = 6716300372418684203L;
        keyG = 6716300372403334075L;
        keyQ = 7130631537649745073L;
    }

    public SmokeParticle2(Level level, SpriteSet sprites, double x, double y, double z) {
        // The y shift is applied before super, so the base class already stores the shifted
        // position.
        super(level, x, y - Double.longBitsToDouble(keyQ ^ 0x5d35179a91cf7cb1L), z);
        // Width and height come from the same bits, so the bounding box is square.
        this.setSize(Float.intBitsToFloat((int)(keyG ^ 0x5d35179a91cf7cb1L)), Float.intBitsToFloat((int)(keyG ^ 0x5d35179a91cf7cb1L)));
        this.loadState(sprites);
        // The scale factor is nextFloat times one constant plus another, drawn from the particle's
        // own random.
        this.quadSize *= this.random.nextFloat() * Float.intBitsToFloat((int)(keyL ^ 0x5d35179a91cf7cb1L)) + Float.intBitsToFloat((int)(keyH ^ 0x5d35179a91cf7cb1L));
        // This uses Math.random rather than the particle's random. A larger divisor gives a
        // shorter life, and the int cast truncates the quotient.
        this.maxAge = (int)(Double.longBitsToDouble(keyI ^ 0x5d35179a91cf7cb1L)
                / (Math.random() * Double.longBitsToDouble(keyP ^ 0x5d35179a91cf7cb1L) + Double.longBitsToDouble(keyJ ^ 0x5d35179a91cf7cb1L)));
        // These fields are set after sizing and sprite loading, so a factory can still overwrite
        // them, as SmokeFactory does with gravity and maxAge.
        this.hasPhysics = false;
        this.drag = 1.0f;
        this.gravity = 0.0f;
    }

    public SmokeParticle2(Level level, SpriteSet sprites, double x, double y, double z, double xd, double yd, double zd) {
        // Same steps as the first constructor but with its own key set and mask, plus the given
        // velocity.
        super(level, x, y - Double.longBitsToDouble(keyR ^ 0x21c0f2b32aa85ee0L), z, xd, yd, zd);
        this.setSize(Float.intBitsToFloat((int)(keyM ^ 0x21c0f2b32aa85ee0L)), Float.intBitsToFloat((int)(keyM ^ 0x21c0f2b32aa85ee0L)));
        this.loadState(sprites);
        // One constant is used as both multiplier and offset, so the factor is n * (r + 1) and
        // ranges from n up to nearly 2n.
        this.quadSize *= this.random.nextFloat() * Float.intBitsToFloat((int)(keyN ^ 0x21c0f2b32aa85ee0L)) + Float.intBitsToFloat((int)(keyN ^ 0x21c0f2b32aa85ee0L));
        this.maxAge = (int)(Double.longBitsToDouble(keyO ^ 0x21c0f2b32aa85ee0L)
                / (Math.random() * Double.longBitsToDouble(keyF ^ 0x21c0f2b32aa85ee0L) + Double.longBitsToDouble(keyK ^ 0x21c0f2b32aa85ee0L)));
        this.hasPhysics = false;
        this.drag = 1.0f;
        this.gravity = 0.0f;
    }

    @Override
    public RenderType getRenderType() {
        return RenderType.PARTICLE_SHEET_OPAQUE;
    }

    /**
     * Ignores the incoming velocity and options and draws a fresh Gaussian velocity for each
     * particle.
     */
    public static class ExplosionFactory implements BlockPlacer<ParticleType> {
        private final SpriteSet sprites;
        public static volatile long keyC2;
        public static volatile long keyA;
        public static volatile long keyE;
        public static volatile long keyD;
        public static volatile long keyB = 1888955972046999783L;

        static {
            keyD = 1888955972076575786L;
            keyE = 1888955972048696961L;
            keyA = 2678759489212436711L;
            keyC2 = 2631841082861080807L;
        }

        public ExplosionFactory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(ParticleType options, Level level, double x, double y, double z, double xd, double yd, double zd) {
            // vx and vz share one scale and vy has its own, so the horizontal spread is the same
            // on both axes.
            double vx = level.random.nextGaussian() * Double.longBitsToDouble(keyC2 ^ 0x1a36eb72f136d0e7L);
            double vy = level.random.nextGaussian() * Double.longBitsToDouble(keyA ^ 0x1a36eb72f136d0e7L);
            double vz = level.random.nextGaussian() * Double.longBitsToDouble(keyC2 ^ 0x1a36eb72f136d0e7L);
            SmokeParticle2 particle = new SmokeParticle2(level, this.sprites, x, y, z, vx, vy, vz);
            particle.setColor(Float.intBitsToFloat((int)(keyE ^ 0x1a36eb72f136d0e7L)), Float.intBitsToFloat((int)(ExplosionFactory.keyD ^ 0x1a36eb72f136d0e7L)), Float.intBitsToFloat((int)(keyB ^ 0x1a36eb72f136d0e7L)));
            return particle;
        }
    }

    /**
     * Ignores the incoming velocity and gives the particle only a vertical speed.
     */
    public static class SmokeFactory implements BlockPlacer<ParticleType> {
        private final SpriteSet sprites;
        public static volatile long keyE;
        public static volatile long keyB;
        public static volatile long keyC;
        public static volatile long keyA2;
        public static volatile long keyD = -4149699295572034638L;

        static {
            keyA2 = -4149699295553242084L;
            keyC = -4149699295576069354L;
            keyB = -4149699295601235178L;
            keyE = 8755235048063253532L;
        }

        public SmokeFactory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(ParticleType options, Level level, double x, double y, double z, double xd, double yd, double zd) {
            // The anonymous subclass makes getTexture return Limit.DEFAULT for these particles
            // only.
            SmokeParticle2 particle = new SmokeParticle2(level, this.sprites, x, y, z, 0.0, Double.longBitsToDouble(keyE ^ 0xc6694e7a34dc3c1cL), 0.0){

                @Override
                public Optional<Limit> getTexture() {
                    return Optional.of(Limit.DEFAULT);
                }
            };
            // Replaces the lifetime the constructor computed with a draw between 500 and 1000 from
            // the level's random.
            particle.maxAge = MathHelper.nextInt(level.random, 500, 1000);
            // Overrides the zero gravity the constructor set.
            particle.gravity = Float.intBitsToFloat((int)(keyB ^ 0xc6694e7a34dc3c1cL));
            particle.setColor(Float.intBitsToFloat((int)(keyC ^ 0xc6694e7a34dc3c1cL)), Float.intBitsToFloat((int)(keyA2 ^ 0xc6694e7a34dc3c1cL)), Float.intBitsToFloat((int)(keyD ^ 0xc6694e7a34dc3c1cL)));
            return particle;
        }
    }

    /**
     * Uses the constructor without velocity, so the particle starts with no speed of its own from
     * this factory.
     */
    public static class SpriteFactory implements BlockPlacer<ParticleType> {
        private final SpriteSet sprites;
        public static volatile long keyA2;
        public static volatile long keyB = -7839157917348339033L;

        static {
            keyA2 = -7839157917323551399L;
        }

        public SpriteFactory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(ParticleType options, Level level, double x, double y, double z, double xd, double yd, double zd) {
            SmokeParticle2 particle = new SmokeParticle2(level, this.sprites, x, y, z);
            // Red and green share keyA2's bits, so those two channels are always equal.
            particle.setColor(Float.intBitsToFloat((int)(keyA2 ^ 0x9335b7685971d194L)), Float.intBitsToFloat((int)(keyA2 ^ 0x9335b7685971d194L)), Float.intBitsToFloat((int)(keyB ^ 0x9335b7685971d194L)));
            return particle;
        }
    }

    /**
     * Ignores the incoming velocity and builds a purely vertical one.
     */
    public static class SparkFactory implements BlockPlacer<ParticleType> {
        private final SpriteSet sprites;
        public static volatile long keyA;
        public static volatile long keyC;
        public static volatile long keyE2;
        public static volatile long keyB;
        public static volatile long keyD = -47925520821831191L;

        static {
            keyB = -47925520756133348L;
            keyE2 = -47925520801536181L;
            keyC = -4545220095988223460L;
            keyA = 4660061886486171104L;
        }

        public SparkFactory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(ParticleType options, Level level, double x, double y, double z, double xd, double yd, double zd) {
            // vy multiplies two nextFloat draws with two constants, and because a product of two
            // uniforms piles up near zero, most sparks start slowly.
            double vy = level.random.nextFloat() * Double.longBitsToDouble(keyA ^ 0xff55bbfe193e2b86L) * level.random.nextFloat() * Double.longBitsToDouble(keyC ^ 0xff55bbfe193e2b86L);
            SmokeParticle2 particle = new SmokeParticle2(level, this.sprites, x, y, z, 0.0, vy, 0.0);
            particle.setColor(Float.intBitsToFloat((int)(keyE2 ^ 0xff55bbfe193e2b86L)), Float.intBitsToFloat((int)(keyE2 ^ 0xff55bbfe193e2b86L)), Float.intBitsToFloat((int)(keyB ^ 0xff55bbfe193e2b86L)));
            // Replaces the square size the constructor set.
            particle.setSize(Float.intBitsToFloat((int)(SparkFactory.keyD ^ 0xff55bbfe193e2b86L)), Float.intBitsToFloat((int)(SparkFactory.keyD ^ 0xff55bbfe193e2b86L)));
            return particle;
        }
    }
}
