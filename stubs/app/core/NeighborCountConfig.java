// Stand-in for the base game's spring feature configuration: the fluid placed and the neighbours it needs (host class, not rebuilt).
package app.core;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

public class NeighborCountConfig implements EntryProvider {
    public final FluidState state;
    public final boolean requiresBlockBelow;
    public final int requiredNeighbors;
    public final int requiredEmpty;
    public final List<Block2> validBlocks;

    public NeighborCountConfig(FluidState state, boolean requiresBlockBelow, int requiredNeighbors, int requiredEmpty, List<Block2> validBlocks) {
        this.state = state;
        this.requiresBlockBelow = requiresBlockBelow;
        this.requiredNeighbors = requiredNeighbors;
        this.requiredEmpty = requiredEmpty;
        this.validBlocks = validBlocks;
    }
}
