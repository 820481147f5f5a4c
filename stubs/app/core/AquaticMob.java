// Stand-in for the base game's water animal entity (host class, not rebuilt).
package app.core;

public class AquaticMob extends MobEntity {
    public AquaticMob(EntityType<? extends AquaticMob> type, Level level) {
        super(type, level);
    }

    // Members below were added from what callers use.
    protected ArgumentTypes getParticleType() { return null; }
    protected IdentifierHolder getSquirtSound() { return null; }
}
