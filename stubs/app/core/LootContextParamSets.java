// Stand-in for the base game's table of loot context parameter sets, one per kind of loot roll (host class, not rebuilt).
package app.core;

public class LootContextParamSets {
    public static final ChainContext GENERIC = new ChainContext();
    public static final ChainContext PIGLIN_BARTER = new ChainContext();
    public static final ChainContext CHEST = new ChainContext();
    public static final ChainContext FISHING = new ChainContext();
    public static final ChainContext ENTITY = new ChainContext();
    public static final ChainContext BLOCK = new ChainContext();
    public static final ChainContext ADVANCEMENT_REWARD = new ChainContext();
}
