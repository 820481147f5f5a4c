// Stand-in for the base game's zoglin entity (host class, not rebuilt).
package app.core;

public class ZoglinEntity extends MobEntity {
    public ZoglinEntity(EntityType<? extends ZoglinEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        return MobEntity.createMobAttributes();
    }
}
