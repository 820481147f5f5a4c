// Stand-in for the base game's goat entity (host class, not rebuilt).
package app.core;

public class ScreamingGoat extends BreedableAnimal {
    public ScreamingGoat(EntityType<? extends ScreamingGoat> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        return MobEntity.createMobAttributes();
    }
}
