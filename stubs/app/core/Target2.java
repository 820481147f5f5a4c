// Stand-in for the base game's point-of-interest types (host class, not rebuilt): a name, the block states it covers, tickets and range, registered in Registries.POI_TYPE (PoiType and DispenserType callers use this class).
package app.core;

import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class Target2 {
    private static final Map<CachedBlockState, Target2> TYPE_BY_STATE = new ConcurrentHashMap<>();
    /** Every block state some type covers. */
    public static final Set<CachedBlockState> POI_BLOCKS = new HashSet<>();

    private final String name;
    private final Set<CachedBlockState> matchingStates;
    private final int maxTickets;
    private final int validRange;
    private final Predicate<Target2> predicate;

    public Target2(String name, Set<CachedBlockState> matchingStates, int maxTickets, int validRange) {
        this.name = name;
        this.matchingStates = matchingStates;
        this.maxTickets = maxTickets;
        this.validRange = validRange;
        this.predicate = type -> type == this;
        for (CachedBlockState state : matchingStates) {
            TYPE_BY_STATE.put(state, this);
            POI_BLOCKS.add(state);
        }
    }

    private static Target2 register(String name, int maxTickets, int validRange) {
        // Each type registered here covers no block states and has 1 ticket and range 1, unlike
        // the game's point-of-interest types, so fromState finds none of the constants below.
        return Registries.register(Registries.POI_TYPE, name, new Target2(name, Set.of(), maxTickets, validRange));
    }

    public static Optional<Target2> fromState(CachedBlockState state) {
        return Optional.ofNullable(TYPE_BY_STATE.get(state));
    }

    public String getName() {
        return this.name;
    }

    public Set<CachedBlockState> getMatchingStates() {
        return this.matchingStates;
    }

    public int getMaxTickets() {
        return this.maxTickets;
    }

    public int getValidRange() {
        return this.validRange;
    }

    public int getRange() {
        return this.validRange;
    }

    public int getCompletionRange() {
        return this.validRange;
    }

    public Predicate<Target2> getPredicate() {
        return this.predicate;
    }

    public Predicate<Target2> getPoiPredicate() {
        return this.predicate;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public static final Target2 BEEHIVE = register("beehive", 1, 1);
    public static final Target2 BEE_NEST = register("bee_nest", 1, 1);
    public static final Target2 HOME = register("home", 1, 1);
    public static final Target2 MEETING = register("meeting", 1, 1);
    public static final Target2 NETHER_PORTAL = register("nether_portal", 1, 1);
    public static final Target2 POI_TYPE = register("poi_type", 1, 1);
    public static final Target2 MEETING_POINT = MEETING;
    public static final Predicate<Target2> ALL = type -> true;
    public static final Predicate<Target2> ANY_ENTITY = type -> true;
    public static final Predicate<Target2> RAID_POI = type -> type == MEETING;
}
