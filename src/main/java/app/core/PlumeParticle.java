/*
 * Models a block-tinted particle with a random lifetime, starting roll and spin speed. Each tick
 * it advances the roll until it lands and moves under gravity with a floor on vertical speed.
 * getScale multiplies quadSize by the elapsed fraction of its life times a factor, clamped to
 * 0..1. Factory reads the block state from the particle option, gets its colour, and builds the
 * particle only for air or blocks whose render shape is not INVISIBLE.
 */
package app.core;

import javax.annotation.Nullable;

public class PlumeParticle extends AnimatedEntity {

    private final float rotationSpeed;
    private final SpriteSet spriteSet;

    // XOR-masked bit patterns of the constants used below
    public static volatile long lifetimeScaleBits;
    public static volatile long quadSizeScaleBits;
    public static volatile long lifetimeBaseBits;
    public static volatile long lifetimeRandomBits;
    public static volatile long lifetimeOffsetBits;
    public static volatile long spinCenterBits;
    public static volatile long spinRangeBits;
    public static volatile long initialRollBits;
    public static volatile long fadeScaleBits;
    public static volatile long spinStepBits;
    public static volatile long gravityBits;
    public static volatile long minFallSpeedBits = 283952473729667110L;

    static {
        gravityBits = -8981948193461759962L;
        spinStepBits = -4886081513142542339L;
        fadeScaleBits = -5127232158920059029L;
        initialRollBits = 3437910084888399527L;
        spinRangeBits = 3437910083730951601L;
        spinCenterBits = 3437910083693478268L;
        lifetimeOffsetBits = 1187948200843090150L;
        lifetimeRandomBits = 1178941001588349158L;
        lifetimeBaseBits = 8067610500747788668L;
        quadSizeScaleBits = 3437910083695300016L;
        lifetimeScaleBits = 3437910083691800346L;
    }

    public PlumeParticle(Level level, double x, double y, double z, float red, float green, float blue, SpriteSet spriteSet) {
        super(level, x, y, z);
        this.spriteSet = spriteSet;
        this.red = red;
        this.green = green;
        this.blue = blue;

        float speedMultiplier = Float.intBitsToFloat((int) (lifetimeScaleBits ^ 0x2fb5e901a348817cL));
        quadSize *= Float.intBitsToFloat((int) (quadSizeScaleBits ^ 0x2fb5e901a348817cL));
        // Base lifetime is a constant divided by a random value between two bounds, so a larger
        // random draw gives a shorter life.
        int baseLifetime = (int) (Double.longBitsToDouble(lifetimeBaseBits ^ 0x2fb5e901a348817cL) / (Math.random() * Double.longBitsToDouble(lifetimeRandomBits ^ 0x2fb5e901a348817cL) + Double.longBitsToDouble(lifetimeOffsetBits ^ 0x2fb5e901a348817cL)));
        // The scaled lifetime is never below 1 tick.
        maxAge = (int) Math.max(baseLifetime * Float.intBitsToFloat((int) (lifetimeScaleBits ^ 0x2fb5e901a348817cL)), (float) 1.0);
        restoreState(spriteSet);
        // Spin speed is a random value shifted by a centre and multiplied by a range, so it can be
        // negative or positive.
        rotationSpeed = ((float) Math.random() - Float.intBitsToFloat((int) (spinCenterBits ^ 0x2fb5e901a348817cL))) * Float.intBitsToFloat((int) (spinRangeBits ^ 0x2fb5e901a348817cL));
        angle = (float) Math.random() * Float.intBitsToFloat((int) (initialRollBits ^ 0x2fb5e901a348817cL));
    }

    @Override
    public RenderType getRenderType() {
        return RenderType.PARTICLE_SHEET_OPAQUE;
    }

    @Override
    public float getScale(float partialTicks) {
        float fade = MathHelper.clamp((age + partialTicks) / maxAge * Float.intBitsToFloat((int) (fadeScaleBits ^ 0xb8d86984049c576bL)), (float) 0.0, (float) 1.0);
        return quadSize * fade;
    }

    @Override
    public void tick() {
        prevPosX = posX;
        prevPosY = posY;
        prevPosZ = posZ;

        // age is read before it is incremented: with maxAge 1, the first tick moves the particle
        // and the second tick kills it.
        if (age++ >= maxAge) {
            kill();
        } else {
            restoreState(spriteSet);
            prevAngle = angle;
            angle += Float.intBitsToFloat((int) (spinStepBits ^ 0xbc3126c019c01026L)) * rotationSpeed * 2.0F;

            // Once landed, both angles are zeroed so the interpolated roll does not keep spinning.
            if (onGround) {
                angle = 0.0F;
                prevAngle = 0.0F;
            }

            // Moves with the current motion first, so the gravity change below takes effect on the
            // next tick.
            move(motionX, motionY, motionZ);
            motionY -= Double.longBitsToDouble(gravityBits ^ 0xbc3126c019c01026L);
            // Keeps motionY from dropping below a floor, which caps how fast it can fall.
            motionY = Math.max(motionY, Double.longBitsToDouble(minFallSpeedBits ^ 0xbc3126c019c01026L));
        }
    }

    public static class Factory implements BlockPlacer<TargetArgument> {

        private final SpriteSet spriteSet;
        public static volatile long colorDivisorBits = 6290985231535413004L;

        public Factory(SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        @Nullable
        public Particle createParticle(TargetArgument type, Level level, double x, double y, double z, double speedX, double speedY, double speedZ) {
            CachedBlockState blockState = type.getSelector();

            if (blockState.isAir() || blockState.getRenderShape() != RenderMode.INVISIBLE) {
                BlockPos blockPos = new BlockPos(x, y, z);
                int color = Minecraft.getInstance().getBlockColors().getBrightness(blockState, level, blockPos);

                // A SupportBlock supplies its own dust colour in place of the block colour.
                if (blockState.getBlock() instanceof SupportBlock emitter) {
                    color = emitter.getDustColor(blockState, level, blockPos);
                }

                // Unpacks 0xRRGGBB channels, for example 0x804020 gives 128, 64 and 32 before the
                // division.
                float red = (color >> 16 & 255) / Float.intBitsToFloat((int) (colorDivisorBits ^ 0x574e11bcef9a970cL));
                float green = (color >> 8 & 255) / Float.intBitsToFloat((int) (colorDivisorBits ^ 0x574e11bcef9a970cL));
                float blue = (color & 255) / Float.intBitsToFloat((int) (colorDivisorBits ^ 0x574e11bcef9a970cL));
                return new PlumeParticle(level, x, y, z, red, green, blue, spriteSet);
            } else {
                return null;
            }
        }
    }
}
