// Stand-in for the base game's cow base entity (host class, not rebuilt).
package app.core;

public class AbstractCow extends BreedableAnimal {
    public AbstractCow(EntityType<? extends AbstractCow> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        return MobEntity.createMobAttributes();
    }
}
