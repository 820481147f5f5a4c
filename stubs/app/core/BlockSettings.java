// Stand-in for the base game's geode block settings: the providers of each shell, the blocks that grow inside, and the blocks it may not replace (host class, not rebuilt).
package app.core;

import java.util.List;

public class BlockSettings {
    public final BlockStateProvider filling;
    public final BlockStateProvider innerLayer;
    public final BlockStateProvider alternateInnerLayer;
    public final BlockStateProvider middleLayer;
    public final BlockStateProvider outerLayer;
    public final List<CachedBlockState> innerPlacements;
    /** The blocks the geode may not replace (a block tag in the host). */
    public final Object replaceFilter;

    public BlockSettings(BlockStateProvider filling, BlockStateProvider innerLayer, BlockStateProvider alternateInnerLayer, BlockStateProvider middleLayer,
                         BlockStateProvider outerLayer, List<CachedBlockState> innerPlacements, Object replaceFilter) {
        this.filling = filling;
        this.innerLayer = innerLayer;
        this.alternateInnerLayer = alternateInnerLayer;
        this.middleLayer = middleLayer;
        this.outerLayer = outerLayer;
        this.innerPlacements = innerPlacements;
        this.replaceFilter = replaceFilter;
    }
}
