// Stand-in for the base game's end gateway configuration: the exit position and whether it is exact (host class, not rebuilt).
package app.core;

import java.util.Optional;

public class ShellConfig implements EntryProvider {
    private final Optional<BlockPos> exit;
    private final boolean exact;

    public ShellConfig(Optional<BlockPos> exit, boolean exact) {
        this.exit = exit;
        this.exact = exact;
    }

    public Optional<BlockPos> getSignalData() {
        return this.exit;
    }

    public boolean getBannerData() {
        return this.exact;
    }
}
