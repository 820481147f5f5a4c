/*
 * A particle that starts with a random tint, size and lifetime, moves with the motion it was
 * spawned with, and is killed once its age reaches that lifetime. Once it touches the ground it
 * stops falling and switches into a fading mode. In that mode it adds a constant vertical change
 * each tick and is damped vertically by drag. Its drawn scale is the quad size times a clamped
 * fraction of its age. The nested Factory hands one shared sprite set to every particle it
 * creates, and the particle passes that set to restoreState when constructed and on every live
 * tick.
 */
package app.core;

public class ColoredSparkParticle extends AnimatedEntity {

    // Tuning values are kept XOR-encoded in these fields and decoded where they are used.
    public static volatile long decaySeed;

    public static volatile long fadeSpeedSeed;

    public static volatile long randomOffsetSeed;

    public static volatile long randomRangeSeed;

    public static volatile long lifetimeSeed;

    public static volatile long sizeSeed;

    public static volatile long startSeedY;

    public static volatile long startSeedX;

    public static volatile long velocitySeedY;

    public static volatile long velocitySeedX;

    public static volatile long scaleSeed;

    public static volatile long alphaSeed;

    private static final float alphaTintMax;

    private static final int colorPrimary;

    private static final int colorSecondary;

    private static final float redTint;

    private static final float greenTint;

    private static final float blueTint;

    private static final float alphaTint;

    private static final float zeroTint;

    private boolean fading;

    private final SpriteSet level;

    public ColoredSparkParticle(Level world, double x, double y, double z, double motionX, double motionY, double motionZ, SpriteSet level) {
        super(world, x, y, z);
        // Each tuning value is recovered by XORing its seed with a key and reinterpreting the low
        // 32 bits as a float, or all 64 bits as a double for the lifetime terms.
        drag = Float.intBitsToFloat((int) (ColoredSparkParticle.scaleSeed ^ 0x6a4a3c5bac3b95d2L));
        this.motionX = motionX;
        this.motionY = motionY;
        this.motionZ = motionZ;
        red = MathHelper.randomBetween(random, Float.intBitsToFloat((int) (ColoredSparkParticle.velocitySeedX ^ 0x6a4a3c5bac3b95d2L)), Float.intBitsToFloat((int) (ColoredSparkParticle.velocitySeedY ^ 0x6a4a3c5bac3b95d2L)));
        // Green always comes out as 0 because its range is 0 to 0.
        green = MathHelper.randomBetween(random, 0.0F, 0.0F);
        blue = MathHelper.randomBetween(random, Float.intBitsToFloat((int) (ColoredSparkParticle.startSeedX ^ 0x6a4a3c5bac3b95d2L)), Float.intBitsToFloat((int) (ColoredSparkParticle.startSeedY ^ 0x6a4a3c5bac3b95d2L)));
        quadSize *= Float.intBitsToFloat((int) (ColoredSparkParticle.sizeSeed ^ 0x6a4a3c5bac3b95d2L));
        // The lifetime is a base value divided by nextFloat times the range plus the offset,
        // truncated to int, so a larger random draw gives a shorter life.
        maxAge = (int) (Double.longBitsToDouble(ColoredSparkParticle.lifetimeSeed ^ 0x6a4a3c5bac3b95d2L) / (random.nextFloat() * Double.longBitsToDouble(ColoredSparkParticle.randomRangeSeed ^ 0x6a4a3c5bac3b95d2L) + Double.longBitsToDouble(ColoredSparkParticle.randomOffsetSeed ^ 0x6a4a3c5bac3b95d2L)));
        fading = false;
        hasPhysics = false;
        this.level = level;
        restoreState(level);
    }

    @Override
    public void tick() {
        prevPosX = posX;
        prevPosY = posY;
        prevPosZ = posZ;
        // The old age is compared before it is incremented, so the particle is killed on the tick
        // where its age already equals maxAge.
        if (age++ >= maxAge) {
            kill();
        } else {
            restoreState(level);
            // Landing zeroes vertical motion and latches fading on; nothing resets fading, so
            // every later tick keeps applying the fade step and vertical drag.
            if (onGround) {
                motionY = 0.0;
                fading = true;
            }

            if (fading) {
                motionY += Double.longBitsToDouble(ColoredSparkParticle.fadeSpeedSeed ^ 0x307f8b3889a20870L);
            }

            move(motionX, motionY, motionZ);
            // No vertical movement: slow down horizontally
            if (posY == prevPosY) {
                motionX *= Double.longBitsToDouble(ColoredSparkParticle.decaySeed ^ 0x307f8b3889a20870L);
                motionZ *= Double.longBitsToDouble(ColoredSparkParticle.decaySeed ^ 0x307f8b3889a20870L);
            }

            // Drag applies to horizontal motion on every tick, on top of the extra decay above,
            // but to vertical motion only while fading.
            motionX *= drag;
            motionZ *= drag;
            if (fading) {
                motionY *= drag;
            }

        }
    }

    @Override
    public RenderType getRenderType() {
        return RenderType.PARTICLE_SHEET_OPAQUE;
    }

    @Override
    public float getScale(float partialTicks) {
        // The age fraction includes partialTicks, so the scale changes smoothly between ticks, and
        // the clamp keeps the multiplier on quadSize between 0 and 1.
        return quadSize * MathHelper.clamp((age + partialTicks) / (float) maxAge * Float.intBitsToFloat((int) (ColoredSparkParticle.alphaSeed ^ 0x5c4ffb0f6914ed8fL)), 0.0F, 1.0F);
    }

    /**
     * Creates particles that all share the sprite set given here, passing spawn position and
     * velocity straight through.
     */
    public static class Factory implements BlockPlacer<ParticleType> {
        private final SpriteSet level;

        public Factory(SpriteSet level) {
            this.level = level;
        }

        @Override
        public Particle createParticle(ParticleType type, Level world, double x, double y, double z, double dx, double dy, double dz) {
            return new ColoredSparkParticle(world, x, y, z, dx, dy, dz, level);
        }
    }

    static {
        // Each seed must be paired with the key used at its read sites. The constructor and drag
        // seeds use one key, decaySeed and fadeSpeedSeed use another, and alphaSeed a third.
        // Changing a value means re-encoding it with its own key.
        decaySeed = 1120853840233206250L;
        fadeSpeedSeed = 1089846325099602316L;
        randomOffsetSeed = 6161950968715021384L;
        randomRangeSeed = 6170958167969762376L;
        lifetimeSeed = 3061951161087792594L;
        sizeSeed = 7659000480310990290L;
        startSeedY = 7659000480307244072L;
        startSeedX = 7659000480309790465L;
        velocitySeedY = 7659000480309463602L;
        velocitySeedX = 7659000480303686250L;
        scaleSeed = 7659000480308025181L;
        alphaSeed = 6651811217215384975L;
        alphaTintMax = 0.9764706F;
        colorPrimary = 11993298;
        colorSecondary = 14614777;
        redTint = 0.7176471F;
        greenTint = 0.0F;
        blueTint = 0.8235294F;
        alphaTint = 0.8745098F;
        zeroTint = 0.0F;
    }
}
