// Stand-in for the base game's ageable mob (a mob with a baby age) (host class, not rebuilt).
package app.core;

import java.util.*;

public abstract class Animal extends MobEntity {
    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    // Members below were added from what callers use.
    protected Object brainCache;
    public Animal getBreedOffspring(ServerLevel level, Animal partner) { return null; }
    protected IdentifierHolder getEatSound(ItemStack stack) { return null; }
    protected IdentifierHolder getSoundFor(boolean accepted) { return null; }
    public IdentifierHolder getTradeSound() { return null; }
}
