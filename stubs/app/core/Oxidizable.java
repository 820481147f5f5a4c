// Stand-in for the base game's weathering (oxidizing) copper block interface and its stage steps (host interface, not rebuilt): the stand-in knows no stages.
package app.core;

import java.util.Optional;

public interface Oxidizable {
    /** The first (unweathered) stage of the state's block; the stand-in keeps the state. */
    static CachedBlockState getUnoxidizedState(CachedBlockState state) {
        return state;
    }

    /** The state one weathering stage back, if there is one. */
    static Optional<CachedBlockState> getPreviousState(CachedBlockState state) {
        return Optional.empty();
    }
}
