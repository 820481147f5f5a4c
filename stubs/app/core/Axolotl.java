// Stand-in for the base game's axolotl entity (host class, not rebuilt).
package app.core;

public class Axolotl extends BreedableAnimal {
    public Axolotl(EntityType<? extends Axolotl> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        return MobEntity.createMobAttributes();
    }

    /** Splashed with water: the air supply is full again. */
    public void rehydrate() {
        this.setAirSupply(this.getMaxAirSupply());
    }
}
