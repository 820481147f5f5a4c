// Stand-in for the base game's ranged-attacker mob interface (host class, not rebuilt).
package app.core;

public interface RangedAttackMob {
    void performRangedAttack(LivingEntity target, float power);
}
