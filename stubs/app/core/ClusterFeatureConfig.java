// Stand-in for the base game's block cluster feature configuration: the block and the spread of the cluster (host class, not rebuilt).
package app.core;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

public class ClusterFeatureConfig implements EntryProvider {
    public final StateProvider stateProvider;
    public final int xzSpread;
    public final int ySpread;

    public ClusterFeatureConfig(StateProvider stateProvider, int xzSpread, int ySpread) {
        this.stateProvider = stateProvider;
        this.xzSpread = xzSpread;
        this.ySpread = ySpread;
    }
}
