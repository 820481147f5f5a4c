/*
 * A stationary particle drawn with a block state's model. It has no gravity, no physics and an age
 * limit of 80. Its scale is a constant read from BRIGHTNESS_KEY. Factory builds one from the block
 * state that its particle data returns.
 */
package app.core;

public class FlameParticle extends AnimatedEntity {

    public static volatile long BRIGHTNESS_KEY = 485782428134401008L;

    public FlameParticle(Level worldIn, double x, double y, double z, CachedBlockState state) {
        super(worldIn, x, y, z);
        // The visual is the block renderer's cached model for the given state.
        this.setAnimator(Minecraft.getInstance().getBlockRenderer().getBlockModels().getModel(state));
        this.gravity = 0.0F;
        this.maxAge = 80;
        this.hasPhysics = false;
    }

    @Override
    public RenderType getRenderType() {
        return RenderType.TERRAIN_SHEET;
    }

    @Override
    public float getScale(float partialTick) {
        // The scale ignores partialTick. It is BRIGHTNESS_KEY XOR the mask, with the bits read as
        // a float.
        return Float.intBitsToFloat((int) (BRIGHTNESS_KEY ^ 0x6bdd88b5413e3f0L));
    }

    public static class Factory implements BlockPlacer<TargetArgument> {

        public Factory() {
        }

        @Override
        public Particle createParticle(TargetArgument typedParticleData, Level cworld, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new FlameParticle(cworld, x, y, z, typedParticleData.getSelector());
        }
    }
}
