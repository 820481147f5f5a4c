// Stand-in for the base game's zombie melee attack goal (a melee attack goal of the zombie kind; host class, not rebuilt).
package app.core;

public class TickCounterMob extends MeleeAttackGoal {
    public TickCounterMob(DrownedZombie zombie, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        super(zombie, speedModifier, followingTargetEvenIfNotSeen);
    }
}
