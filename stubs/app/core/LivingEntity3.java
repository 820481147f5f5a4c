// Stand-in for the base game's fox entity (host class, not rebuilt).
package app.core;

public class LivingEntity3 extends BreedableAnimal {
    public LivingEntity3(EntityType<? extends LivingEntity3> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        return MobEntity.createMobAttributes();
    }
}
