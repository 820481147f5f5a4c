// Stand-in for the base game's multiface growth configuration: the faces it may take, where it spreads and how far it looks (host class, not rebuilt).
package app.core;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

public class MultifaceConfig implements EntryProvider {
    public final List<Block2> validBlocks;
    public final List<Direction> directions;
    public final float spreadChance;
    public final int searchRange;

    public MultifaceConfig(List<Block2> validBlocks, List<Direction> directions, float spreadChance, int searchRange) {
        this.validBlocks = validBlocks;
        this.directions = directions;
        this.spreadChance = spreadChance;
        this.searchRange = searchRange;
    }
}
