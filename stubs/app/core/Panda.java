// Stand-in for the base game's panda entity (host class, not rebuilt).
package app.core;

public class Panda extends BreedableAnimal {
    public Panda(EntityType<? extends Panda> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        return MobEntity.createMobAttributes();
    }
}
