// Stand-in for the base game's witch entity (host class, not rebuilt).
package app.core;

public class WitchEntity extends MobEntity {
    public WitchEntity(EntityType<? extends WitchEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        return MobEntity.createMobAttributes();
    }
}
