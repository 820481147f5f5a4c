// Stand-in for the base game's pufferfish entity (host class, not rebuilt).
package app.core;

public class Pufferfish extends AquaticMob2 {
    public Pufferfish(EntityType<? extends Pufferfish> type, Level level) {
        super(type, level);
    }

    protected int puffState;
    public int getPuffState() { return this.puffState; }
}
