/*
 * Short-lived emitter entity: each tick it scatters six BURST_TRAIL particles around its own
 * position and passes an age-based value as the first velocity argument. It removes itself when
 * its counter reaches eight. The spread and the divisor are rebuilt from the two shared volatile
 * fields at every use, so changing those fields affects emitters that are already alive.
 */
package app.core;

/**
 * Particle that spawns six particles per tick and removes itself after eight ticks.
 */
public class BurstParticle2 extends SilentEntity {
    private int ticks;
    private final int maxTicks = 8;

    public BurstParticle2(Level level, double x, double y, double z) {
        super(level, x, y, z, 0, 0, 0);
    }

    @Override
    public void tick() {
        for (int i = 0; i < 6; i++) {
            // Each offset is the difference of two uniform draws, so before scaling it lies in
            // (-1, 1) and values near zero are most likely.
            double d = posX + (random.nextDouble() - random.nextDouble()) * Double.longBitsToDouble(spreadBits ^ 0x8f614cc989792a21L);
            double e = posY + (random.nextDouble() - random.nextDouble()) * Double.longBitsToDouble(spreadBits ^ 0x8f614cc989792a21L);
            double f = posZ + (random.nextDouble() - random.nextDouble()) * Double.longBitsToDouble(spreadBits ^ 0x8f614cc989792a21L);
            // The age passed here runs from 0 to 7, because the increment comes after the loop.
            world.addParticle(ParticleTypes.BURST_TRAIL, d, e, f, (float) ticks / Float.intBitsToFloat((int) (scaleBits ^ 0x8f614cc989792a21L)), 0d, 0d);
        }

        ticks++;

        // The equality test works only because ticks rises by exactly one per call from zero.
        if (ticks == maxTicks)
            kill();
    }

    public static class BurstParticleFactory implements BlockPlacer<ParticleType> {
        @Override
        public Particle createParticle(ParticleType particleOptions, Level level, double d, double e, double f, double g, double h, double i) {
            return new BurstParticle2(level, d, e, f);
        }
    }

    public static volatile long spreadBits = -3498931007011608031L;
    public static volatile long scaleBits = -8115120624009401823L;
}
