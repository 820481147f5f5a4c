/*
 * Defines a translucent particle whose horizontal speed, red channel, gravity, size and lifetime
 * come from masked static constants, plus five factories that build it from a shared sprite set.
 * The static block unmasks every Seed field into its Bits field at class load. The constructor and
 * tick then read those Bits fields through a second XOR and reinterpret them as a float or double.
 * Each tick re-applies the sprite set and either hides the particle or fades its alpha toward 1,
 * depending on the player's position and state. The factories differ only in what they change
 * after construction: motion, alpha, or nothing.
 */
package app.core;

import java.util.Random;

public class AmbientParticle extends AnimatedEntity {
    /**
     * Each Bits or Key field holds a raw pattern that is XORed with the key written at its read
     * site, then read either as a double from the whole long or as a float from the low 32 bits
     * after the int cast; a changed seed must stay matched to both the static-block key and that
     * read-site key.
     */
    public static volatile long velocityKey;
    public static volatile long colorRedBits;
    public static volatile long colorGreenBits;
    public static volatile long gravityBits;
    public static volatile long velocityScaleBits;
    public static volatile long scaleBits;
    public static volatile long lifetimeBits;
    public static volatile long lifetimeRangeBits;
    public static volatile long lifetimeBaseBits;
    public static volatile long targetScaleBits;
    public static volatile long maxDistanceBits;
    /**
     * Shared by all particles and used only for the random horizontal start speed; the lifetime
     * uses Math.random instead.
     */
    private static final Random random = new Random();
    private final SpriteSet spriteSet;
    public static volatile long maxDistanceSeed;
    public static volatile long targetScaleSeed;
    public static volatile long lifetimeBaseSeed;
    public static volatile long lifetimeRangeSeed;
    public static volatile long lifetimeSeed;
    public static volatile long scaleSeed;
    public static volatile long velocityScaleSeed;
    public static volatile long gravitySeed;
    public static volatile long colorGreenSeed;
    public static volatile long colorRedSeed;
    public static volatile long velocitySeed;

    public AmbientParticle(Level level, double posX, double posY, double posZ, double speedX, double speedY, double speedZ, SpriteSet spriteSet) {
        // The speedX and speedZ arguments are not passed on here: each horizontal speed given to
        // super is the same decoded value minus its own nextDouble in [0, 1), while speedY passes
        // through unchanged.
        super(level, posX, posY, posZ, Double.longBitsToDouble(velocityKey ^ 0x4109b810a5cd43ecL) - random.nextDouble(), speedY, Double.longBitsToDouble(velocityKey ^ 0x4109b810a5cd43ecL) - random.nextDouble());
        this.red = Float.intBitsToFloat((int) (colorRedBits ^ 0x4109b810a5cd43ecL));
        // Gravity is taken from colorGreenBits; gravityBits is used below to scale the vertical
        // motion instead.
        this.gravity = Float.intBitsToFloat((int) (colorGreenBits ^ 0x4109b810a5cd43ecL));
        this.slowsDownInAir = true;
        this.spriteSet = spriteSet;
        this.motionY *= Double.longBitsToDouble(gravityBits ^ 0x4109b810a5cd43ecL);
        // Only when the caller gave no horizontal speed are motionX and motionZ scaled; a non-zero
        // speedX or speedZ leaves them untouched here.
        if (speedX == 0.0 && speedZ == 0.0) {
            this.motionX *= Double.longBitsToDouble(velocityScaleBits ^ 0x4109b810a5cd43ecL);
            this.motionZ *= Double.longBitsToDouble(velocityScaleBits ^ 0x4109b810a5cd43ecL);
        }
        this.quadSize *= Float.intBitsToFloat((int) (scaleBits ^ 0x4109b810a5cd43ecL));
        // Lifetime is divided by a random divisor in [base, base + range), and the int cast
        // truncates toward zero, so a quotient of 7.8 gives a maxAge of 7; a quotient above
        // Integer.MAX_VALUE is clamped to it by the cast.
        this.maxAge = (int) (Double.longBitsToDouble(lifetimeBits ^ 0x4109b810a5cd43ecL) / (Math.random() * Double.longBitsToDouble(lifetimeRangeBits ^ 0x4109b810a5cd43ecL) + Double.longBitsToDouble(lifetimeBaseBits ^ 0x4109b810a5cd43ecL)));
        this.hasPhysics = false;
        // Applied once at spawn and again on every tick.
        this.restoreState(spriteSet);
        // A particle spawned while the shouldRender conditions hold starts fully transparent;
        // otherwise it keeps whatever alpha it already had until its first tick.
        if (this.shouldRender()) {
            this.setAlpha(0.0F);
        }
    }

    @Override
    public RenderType getRenderType() {
        return RenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    public void tick() {
        super.tick();
        this.restoreState(this.spriteSet);
        // While shouldRender holds, alpha is forced to 0 every tick; once it stops holding, lerp
        // gets the decoded factor, the current alpha and 1.0F, so with a factor of 0.1 an alpha of
        // 0 becomes 0.1, then 0.19, then 0.271.
        if (this.shouldRender()) {
            this.setAlpha(0.0F);
        } else {
            // This field is unmasked with a key different from the constructor's, so its seed must
            // be paired with this key.
            this.setAlpha(MathHelper.lerp(Float.intBitsToFloat((int) (targetScaleBits ^ 0x78daa35087362a34L)), this.alpha, 1.0F));
        }
    }

    private boolean shouldRender() {
        Minecraft minecraft = Minecraft.getInstance();
        PlayerEntity player = minecraft.player;
        // The threshold is compared with a squared distance, so it is the square of the radius;
        // all four conditions must hold, and a null player returns false before the distance is
        // computed.
        return player != null && player.distanceToSqr(this.posX, this.posY, this.posZ) <= Double.longBitsToDouble(maxDistanceBits ^ 0x5f326a8a2c673ea9L) && minecraft.level.getDimensionType().hasSkyLight() && player.isSwimmingUnderwater();
    }

    /**
     * Builds the particle with no changes after construction; BasicParticleFactory does the same.
     */
    public static class SimpleParticleFactory implements BlockPlacer<ParticleType> {
        private final SpriteSet spriteSet;

        public SimpleParticleFactory(SpriteSet sprites) {
            this.spriteSet = sprites;
        }

        @Override
        public Particle createParticle(ParticleType type, Level world, double x, double y, double z, double motionX, double motionY, double motionZ) {
            return new AmbientParticle(world, x, y, z, motionX, motionY, motionZ, this.spriteSet);
        }
    }

    public static class RandomScaleParticleFactory implements BlockPlacer<ParticleType> {
        public static volatile long randomScaleRange;
        public static volatile long randomScaleBase;
        private final SpriteSet spriteSet;

        public RandomScaleParticleFactory(SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle createParticle(ParticleType type, Level world, double x, double y, double z, double motionX, double motionY, double motionZ) {
            AmbientParticle particle = new AmbientParticle(world, x, y, z, motionX, motionY, motionZ, this.spriteSet);
            // The scale lies in [base, base + range) from the level's random source; for example,
            // nextFloat 0.5 with range 2 and base 1 gives 2.
            float scale = world.random.nextFloat() * Float.intBitsToFloat((int) (randomScaleRange ^ 0xaa47da283b23a476L)) + Float.intBitsToFloat((int) (randomScaleBase ^ 0xaa47da283b23a476L));
            // Passes (scale, 0, scale) to setMotion, so the caller's motion arguments are not
            // applied; the example scale of 2 gives (2, 0, 2).
            particle.setMotion(1.0F * scale, 0.0F * scale, 1.0F * scale);
            return particle;
        }

        static {
            randomScaleBase = -6176728498488436923L;
            randomScaleRange = -6176728498512354186L;
        }
    }

    public static class SpriteParticleFactory implements BlockPlacer<ParticleType> {
        public static volatile long scaleKey;
        private final SpriteSet spriteSet;

        public SpriteParticleFactory(SpriteSet sprites) {
            this.spriteSet = sprites;
        }

        @Override
        public Particle createParticle(ParticleType type, Level world, double x, double y, double z, double motionX, double motionY, double motionZ) {
            Particle particle = new AmbientParticle(world, x, y, z, motionX, motionY, motionZ, this.spriteSet);
            // Sets alpha from a decoded constant right after the constructor may have zeroed it;
            // the next tick either zeroes it again or fades it from this value toward 1.
            particle.setAlpha(Float.intBitsToFloat((int) (scaleKey ^ 0xcc369bc2fef8bfdL)));
            // The caller's speeds, narrowed to float, are applied only here, because the
            // constructor does not pass speedX or speedZ on.
            particle.setMotion((float) motionX, (float) motionY, (float) motionZ);
            return particle;
        }

        static {
            scaleKey = 919695005389820519L;
        }
    }

    public static class VelocityParticleFactory implements BlockPlacer<ParticleType> {
        private final SpriteSet spriteSet;

        public VelocityParticleFactory(SpriteSet sprites) {
            this.spriteSet = sprites;
        }

        @Override
        public Particle createParticle(ParticleType type, Level world, double x, double y, double z, double motionX, double motionY, double motionZ) {
            Particle particle = new AmbientParticle(world, x, y, z, motionX, motionY, motionZ, this.spriteSet);
            // Applies the caller's motion, narrowed to float, after construction, since the
            // constructor does not pass the horizontal speeds on.
            particle.setMotion((float) motionX, (float) motionY, (float) motionZ);
            return particle;
        }
    }

    public static class BasicParticleFactory implements BlockPlacer<ParticleType> {
        private final SpriteSet spriteSet;

        public BasicParticleFactory(SpriteSet sprites) {
            this.spriteSet = sprites;
        }

        @Override
        public Particle createParticle(ParticleType type, Level world, double x, double y, double z, double motionX, double motionY, double motionZ) {
            return new AmbientParticle(world, x, y, z, motionX, motionY, motionZ, this.spriteSet);
        }
    }


    // Tuning values are stored XOR-masked and unmasked at class load.
    static {
        velocitySeed = 422870705917854079L;
        colorRedSeed = 4196887193506202608L;
        colorGreenSeed = -4196887194760393294L;
        gravitySeed = 430040107457118591L;
        velocityScaleSeed = 398514910065525119L;
        scaleSeed = 4196887193507529087L;
        lifetimeSeed = 8799566012826976639L;
        lifetimeRangeSeed = 421032909168613605L;
        lifetimeBaseSeed = 430040108423354597L;
        targetScaleSeed = 282968022158713962L;
        maxDistanceSeed = 7216882270342052922L;
        // These assignments must follow the seed assignments above them; every constructor call
        // reads the Bits fields, and class initialization runs this block before any particle can
        // be built.
        maxDistanceBits = maxDistanceSeed ^ 0x7b37eeba01ea4293L;
        targetScaleBits = targetScaleSeed ^ 0x7b37eeba01ea4293L;
        lifetimeBaseBits = lifetimeBaseSeed ^ 0x7b37eeba01ea4293L;
        lifetimeRangeBits = lifetimeRangeSeed ^ 0x7b37eeba01ea4293L;
        lifetimeBits = lifetimeSeed ^ 0x7b37eeba01ea4293L;
        scaleBits = scaleSeed ^ 0x7b37eeba01ea4293L;
        velocityScaleBits = velocityScaleSeed ^ 0x7b37eeba01ea4293L;
        gravityBits = gravitySeed ^ 0x7b37eeba01ea4293L;
        colorGreenBits = colorGreenSeed ^ 0x7b37eeba01ea4293L;
        colorRedBits = colorRedSeed ^ 0x7b37eeba01ea4293L;
        velocityKey = velocitySeed ^ 0x7b37eeba01ea4293L;
    }
}
