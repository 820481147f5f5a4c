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
    protected Variant variant = Variant.LUCY;

    public Variant getAxolotlVariant() { return this.variant; }

    public void setVariant(Variant variant) { this.variant = variant; }

    /** The axolotl colours, each with the name its texture is filed under. */
    public enum Variant {
        LUCY("lucy"),
        WILD("wild"),
        GOLD("gold"),
        CYAN("cyan"),
        BLUE("blue");

        public static final Variant[] VARIANTS = values();
        private final String name;

        Variant(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }
}
