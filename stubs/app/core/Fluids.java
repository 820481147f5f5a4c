// Stand-in for the base game's table of fluids (host class, not rebuilt): the first-commit fluid classes (SmokeBlock is water, ParticleSpreadBlock lava, InertBlockBehavior empty), registered in Registries.NATURE_FEATURES.
package app.core;

public class Fluids {
    protected Fluids() {
    }

    private static <T extends NatureFeature> T register(String name, T fluid) {
        return Registries.register(Registries.NATURE_FEATURES, name, fluid);
    }

    public static final NatureFeature EMPTY = register("empty", new InertBlockBehavior());
    public static final AbstractFlowingFluid FLOWING_WATER = register("flowing_water", new SmokeBlock.LayeredBlock());
    public static final AbstractFlowingFluid WATER = register("water", new SmokeBlock.FullBlock());
    public static final AbstractFlowingFluid FLOWING_LAVA = register("flowing_lava", new ParticleSpreadBlock.PropertyVariant());
    public static final AbstractFlowingFluid LAVA = register("lava", new ParticleSpreadBlock.FixedHeightVariant());
    public static final NatureFeature BLUE_FLUID = register("blue_fluid", new InertBlockBehavior());
    public static final AbstractFlowingFluid water = WATER;
}
