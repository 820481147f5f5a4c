/*
 * Particle whose constructor forwards its six double arguments to CustomProjectileEntity along
 * with a float derived from the seed field. The nested Factory creates one particle per
 * createParticle call, each with the factory's sprite set.
 */
package app.core;

public class ProjectileEntity2 extends CustomProjectileEntity {
    public static volatile long seed = 4799022855311313982L;

    protected ProjectileEntity2(Level clientLevel, double d, double e, double f, double g, double h, double i, SpriteSet spriteProvider) {
        super(clientLevel, d, e, f, g, h, i, Float.intBitsToFloat((int) (seed ^ 0x42998ddc0fefcc3eL)), spriteProvider);
    }

    /**
     * Keeps the sprite set from construction and hands it to every particle it creates; the
     * particle type argument is not used.
     */
    public static class Factory implements BlockPlacer<ParticleType> {
        private final SpriteSet spriteSet;

        public Factory(SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle createParticle(ParticleType defaultParticleType, Level clientLevel, double d, double e, double f, double g, double h, double i) {
            return new ProjectileEntity2(clientLevel, d, e, f, g, h, i, this.spriteSet);
        }
    }
}
