// Stand-in for the base game's loot context parameter set: which parameters a loot table's users may read, checked during validation (host class, not rebuilt).
package app.core;

public class ChainContext {
    /** Checks one user's parameters against this set; the stand-in's set allows every parameter, so nothing is reported. */
    public void apply(ModifierChain chain, LootContextUser user) {
    }
}
