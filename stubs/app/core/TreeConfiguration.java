// Stand-in for the base game's simple tree configuration: the trunk block and the foliage height (host class, not rebuilt).
package app.core;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

public class TreeConfiguration implements EntryProvider {
    public final StateProvider trunkProvider;
    public final int foliageHeight;
    /** The leaves block; the simple configuration leaves with the trunk's provider unless given one. */
    public final StateProvider foliageProvider;
    /** The foliage radius of the simple tree. */
    public int radius;

    public TreeConfiguration(StateProvider trunkProvider, int foliageHeight) {
        this.trunkProvider = trunkProvider;
        this.foliageHeight = foliageHeight;
        this.foliageProvider = trunkProvider;
    }

    public TreeConfiguration(StateProvider trunkProvider, StateProvider foliageProvider, int foliageHeight) {
        this.trunkProvider = trunkProvider;
        this.foliageHeight = foliageHeight;
        this.foliageProvider = foliageProvider;
    }
}
