// Stand-in for the base game's indirect entity damage source (a projectile with an owner) (host class, not rebuilt).
package app.core;

import javax.annotation.Nullable;

public class IndirectDamageSource extends EntityDamageSource {
    @Nullable
    private final Entity2 owner;

    public IndirectDamageSource(String damageType, Entity2 direct, @Nullable Entity2 owner) {
        super(damageType, direct);
        this.owner = owner;
    }

    @Override
    public Entity2 getDirectEntity() {
        return this.entity;
    }

    @Override
    @Nullable
    public Entity2 getEntity() {
        return this.owner;
    }

    @Override
    public IndirectDamageSource setProjectile() {
        super.setProjectile();
        return this;
    }
}
