/*
 * Builds a smoke particle that starts with random upward motion, size and lifetime, shrinks as it
 * ages, and spawns plain smoke particles at its own position less and less often as it ages. Its
 * tuning values live masked in the static long fields and are unmasked at construction. The nested
 * Factory creates each particle from a position and hands it the sprite set.
 */
package app.core;

public class SmokeParticle extends AnimatedEntity {
    // numeric constants are stored xor-masked with 0x737e266fadffbb76L
    public static volatile long gravityBits;
    public static volatile long canCollideBits;
    public static volatile long motionScaleBits;
    public static volatile long motionYRangeBits;
    public static volatile long motionYBaseBits;
    public static volatile long scaleOffsetBits;
    public static volatile long maxAgeBaseBits;
    public static volatile long maxAgeRandomBits;
    public static volatile long maxAgeOffsetBits = 5528098131782542060L;

    static {
        maxAgeRandomBits = 5519090932527801068L;
        maxAgeBaseBits = 3696934605220199286L;
        scaleOffsetBits = 8322131422088492987L;
        motionYBaseBits = 8322131422038161339L;
        motionYRangeBits = 8322131422080104379L;
        motionScaleBits = 5519090931883555702L;
        canCollideBits = 8322131422068344065L;
        gravityBits = 8322131422072519542L;
    }

    public SmokeParticle(Level world, double posX, double posY, double posZ) {
        super(world, posX, posY, posZ, 0.0, 0.0, 0.0);
        // Each float setting is the low 32 bits of the unmasked long, read as float bits; the
        // double settings use all 64 bits.
        this.gravity = Float.intBitsToFloat((int) (gravityBits ^ 0x737e266fadffbb76L));
        this.drag = Float.intBitsToFloat((int) (canCollideBits ^ 0x737e266fadffbb76L));
        this.motionX *= Double.longBitsToDouble(motionScaleBits ^ 0x737e266fadffbb76L);
        this.motionY *= Double.longBitsToDouble(motionScaleBits ^ 0x737e266fadffbb76L);
        this.motionZ *= Double.longBitsToDouble(motionScaleBits ^ 0x737e266fadffbb76L);
        // This assignment replaces motionY outright, so only the X and Z scaling above carries
        // through.
        this.motionY = this.random.nextFloat() * Float.intBitsToFloat((int) (motionYRangeBits ^ 0x737e266fadffbb76L))
                + Float.intBitsToFloat((int) (motionYBaseBits ^ 0x737e266fadffbb76L));
        this.quadSize *= this.random.nextFloat() * 2.0F + Float.intBitsToFloat((int) (scaleOffsetBits ^ 0x737e266fadffbb76L));
        // Lifetime is base divided by (random times range plus offset), truncated to int, so a
        // larger random draw gives a shorter life.
        this.maxAge = (int) (Double.longBitsToDouble(maxAgeBaseBits ^ 0x737e266fadffbb76L) / (Math.random()
                * Double.longBitsToDouble(maxAgeRandomBits ^ 0x737e266fadffbb76L) + Double.longBitsToDouble(maxAgeOffsetBits ^ 0x737e266fadffbb76L)));
    }

    @Override
    public RenderType getRenderType() {
        return RenderType.PARTICLE_SHEET_OPAQUE;
    }

    @Override
    public int getBrightness(float partialTexture) {
        int full = super.getBrightness(partialTexture);
        // The low 16 bits are forced to 0xF0 while the byte at bits 16 to 23 is kept from the
        // parent; 0x00A00050 becomes 0x00A000F0.
        int brightness0 = 0xF0;
        int brightness1 = (full >> 16) & 0xFF;
        return brightness0 | (brightness1 << 16);
    }

    @Override
    public float getScale(float partialTicks) {
        // At half of maxAge with partialTicks 0, i is 0.5, so the scale is 0.75 of quadSize.
        float i = ((float) this.age + partialTicks) / (float) this.maxAge;
        return this.quadSize * (1.0F - i * i);
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.dead) {
            float ageRatio = (float) this.age / (float) this.maxAge;
            // The spawn chance is one minus the age ratio, for example 75% at age 5 of 20.
            if (this.random.nextFloat() > ageRatio) {
                this.world.addParticle(ParticleTypes.SMOKE, this.posX, this.posY, this.posZ, this.motionX, this.motionY, this.motionZ);
            }

        }
    }

    public static class Factory implements BlockPlacer<ArgumentTypes> {
        private final SpriteSet sprites;

        public Factory(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle createParticle(ArgumentTypes particleOptions, Level level, double x, double y, double z, double dx, double dy, double dz) {
            SmokeParticle smokeParticle = new SmokeParticle(level, x, y, z);
            smokeParticle.loadState(this.sprites);
            return smokeParticle;
        }
    }
}
