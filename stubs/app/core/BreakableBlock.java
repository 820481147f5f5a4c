// Stand-in for the base game's liquid block (the block form of water and lava; host class, not rebuilt): keeps the fluid it holds.
package app.core;

public class BreakableBlock extends Block2 {
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_15;
    protected final NatureFeature fluid;

    public BreakableBlock(NatureFeature fluid, BlockProperties3.Properties2 properties) {
        super(properties);
        this.fluid = fluid;
    }

    public NatureFeature getFluid() {
        return this.fluid;
    }
}
