/*
 * Translucent particle that drifts sideways, sinks under a tiny gravity and fades out before it
 * expires. The two nested factories build it with a short or long lifetime and a slightly
 * different starting opacity, then load sprites from their sprite set. Each tick saves the
 * previous position, adds random horizontal jitter and gravity, moves, and fades during the final
 * 60 ticks.
 */
package app.core;

public class DriftParticle extends AnimatedEntity {
    public DriftParticle(Level world, double x, double y, double z, double velocityX, double velocityY, double velocityZ, boolean longLived) {
        super(world, x, y, z);
        this.scale(3.0F);
        this.setSize(0.25F, 0.25F);
        if (longLived) {
            // Long-lived: 280 to 329 ticks.
            this.maxAge = this.random.nextInt(50) + 280;
        } else {
            // Short-lived: 80 to 129 ticks.
            this.maxAge = this.random.nextInt(50) + 80;
        }

        this.gravity = 3.0E-6F;
        this.motionX = velocityX;
        // Small upward nudge, between 0 and 0.002.
        this.motionY = velocityY + (double)(this.random.nextFloat() / 500.0F);
        this.motionZ = velocityZ;
    }

    @Override
    public void tick() {
        this.prevPosX = this.posX;
        this.prevPosY = this.posY;
        this.prevPosZ = this.posZ;
        // Compares before incrementing, so the particle lives maxAge ticks; alpha at or below zero
        // also ends it early.
        if (this.age++ < this.maxAge && !(this.alpha <= 0.0F)) {
            // Horizontal jitter of under 0.0002 per tick, with a random sign on each axis.
            this.motionX += (double)(this.random.nextFloat() / 5000.0F * (float)(this.random.nextBoolean() ? 1 : -1));
            this.motionZ += (double)(this.random.nextFloat() / 5000.0F * (float)(this.random.nextBoolean() ? 1 : -1));
            this.motionY -= (double)this.gravity;
            this.move(this.motionX, this.motionY, this.motionZ);
            // Fade out during the last 60 ticks
            if (this.age >= this.maxAge - 60 && this.alpha > 0.01F) {
                // Starting from 0.9, 60 steps of 0.015 remove 0.9, so alpha ends near zero as age
                // reaches maxAge.
                this.alpha -= 0.015F;
            }

        } else {
            this.kill();
        }
    }

    @Override
    public RenderType getRenderType() {
        return RenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static class ShortLifeFactory implements BlockPlacer<ParticleType> {
        private final SpriteSet sprites;

        public ShortLifeFactory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(ParticleType type, Level world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
            DriftParticle particle = new DriftParticle(world, x, y, z, velocityX, velocityY, velocityZ, false);
            particle.setAlpha(0.9F);
            particle.loadState(this.sprites);
            return particle;
        }
    }

    public static class LongLifeFactory implements BlockPlacer<ParticleType> {
        private final SpriteSet sprites;

        public LongLifeFactory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(ParticleType type, Level world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
            DriftParticle particle = new DriftParticle(world, x, y, z, velocityX, velocityY, velocityZ, true);
            particle.setAlpha(0.95F);
            particle.loadState(this.sprites);
            return particle;
        }
    }
}
