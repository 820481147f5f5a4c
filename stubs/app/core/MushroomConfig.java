// Stand-in for the base game's huge mushroom configuration: cap, stem, inner and soil blocks and whether it is huge (host class, not rebuilt).
package app.core;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

public class MushroomConfig implements EntryProvider {
    public final CachedBlockState capState;
    public final CachedBlockState stemState;
    public final CachedBlockState innerState;
    public final CachedBlockState soilState;
    public final boolean huge;

    public MushroomConfig(CachedBlockState capState, CachedBlockState stemState, CachedBlockState innerState, CachedBlockState soilState, boolean huge) {
        this.capState = capState;
        this.stemState = stemState;
        this.innerState = innerState;
        this.soilState = soilState;
        this.huge = huge;
    }
}
