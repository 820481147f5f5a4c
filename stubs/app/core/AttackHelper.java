// Stand-in for the base game's hoglin/zoglin attack helper interface (host interface, not rebuilt): the hit and the knock-back of their head-butt.
package app.core;

public interface AttackHelper {
    /** Hurts the target as the attacker's melee hit does; true if it was hurt. */
    static boolean tryAttack(LivingEntity attacker, LivingEntity target) {
        boolean hurt = target.hurt(DamageContext.mobAttack(attacker), (float) attacker.getAttributeValue(Attributes.ATTACK_DAMAGE));
        if (hurt) {
            applyKnockback(attacker, target);
        }
        return hurt;
    }

    /** Pushes the target away from the attacker. */
    static void applyKnockback(LivingEntity attacker, LivingEntity target) {
        double dx = target.getX() - attacker.getX();
        double dz = target.getZ() - attacker.getZ();
        target.push(dx * 0.5D, 0.2D, dz * 0.5D);
    }
}
