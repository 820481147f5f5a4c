// Stand-in name for the base game's fluid and block tags (host class, not rebuilt): WATER and LAVA are FluidTags', SUPPORT is BlockTags3's.
package app.core;

public class BlockTags2 {
    protected BlockTags2() {
    }

    public static final Tag3.IdentifiedTag<NatureFeature> WATER = FluidTags.WATER;
    public static final Tag3.IdentifiedTag<NatureFeature> LAVA = FluidTags.LAVA;
    public static final Tag3.IdentifiedTag<Block2> SUPPORT = BlockTags3.SUPPORT;
}
