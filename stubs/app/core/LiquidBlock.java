// Stand-in for the base game's fluid block (the block of a placed water or lava fluid) (host class, not rebuilt).
package app.core;

public class LiquidBlock extends Block2 {
    protected final NatureFeature fluid;

    public LiquidBlock(NatureFeature fluid, BlockProperties3.Properties2 properties) {
        super(properties);
        this.fluid = fluid;
    }

    public NatureFeature getFluid() {
        return this.fluid;
    }
}
