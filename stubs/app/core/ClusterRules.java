// Stand-in for the base game's rule of where amethyst clusters may grow from a budding block (host class, not rebuilt).
package app.core;

public final class ClusterRules {
    private ClusterRules() {
    }

    /** A bud may grow into air, or into a water source. */
    public static boolean canGrowInto(CachedBlockState state) {
        return state.isAir() || state.isBlock(Blocks.water) && state.getFluidState().isSource();
    }
}
