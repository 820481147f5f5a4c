// Stand-in for the base game's elder guardian entity (host class, not rebuilt).
package app.core;

public class ElderGuardian extends RangedMob {
    public ElderGuardian(EntityType<? extends ElderGuardian> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        return MobEntity.createMobAttributes();
    }
}
