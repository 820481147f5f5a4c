// Stand-in for the base game's crossbow-using mob interface (host class, not rebuilt): charging flag and shooting hooks; the shared helpers aim and fire nothing.
package app.core;

public interface CrossbowUser extends RangedAttackMob {
    void setChargingCrossbow(boolean charging);

    void shootCrossbowProjectile(LivingEntity target, ItemStack crossbow, AbstractProjectile projectile, float angle);

    LivingEntity getTarget();

    /** Fires the held crossbow; does nothing here. */
    default void performCrossbowAttack(LivingEntity shooter, float velocity) {
    }

    /** Aims the projectile at the target; leaves it as it is here. */
    default void shootCrossbowProjectile(LivingEntity shooter, LivingEntity target, AbstractProjectile projectile, float angle, float velocity) {
    }
}
