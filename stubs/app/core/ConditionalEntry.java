// Stand-in for the base game's tiered item (an item made of a tool tier: swords, tools).
package app.core;

public class ConditionalEntry extends Item {
    private final Tier tier;

    public ConditionalEntry(Tier tier, Item.Properties2 properties) {
        super(properties);
        this.tier = tier;
    }

    public Tier getTier() {
        return this.tier;
    }
}
