// Stand-in for the base game's thrown egg projectile (host class, not rebuilt).
package app.core;

public class ThrownProjectile extends ItemProjectileEntity {
    public ThrownProjectile(EntityType<? extends ThrownProjectile> type, Level level) {
        super(type, level);
    }

    public ThrownProjectile(Level level, LivingEntity thrower) {
        super(EntityType.EGG, thrower, level);
    }

    public ThrownProjectile(Level level, double x, double y, double z) {
        super(EntityType.EGG, x, y, z, level);
    }

    @Override
    protected Item getDefaultItem() {
        return Items.EGG;
    }
}
