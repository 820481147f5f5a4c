// Stand-in for the base game's tropical fish entity (host class, not rebuilt).
package app.core;

public class TropicalFish extends AquaticMob {
    public TropicalFish(EntityType<? extends TropicalFish> type, Level level) {
        super(type, level);
    }
}
