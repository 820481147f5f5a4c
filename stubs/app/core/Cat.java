// Stand-in for the base game's cat entity (a tamable animal with a collar) (host class, not rebuilt).
package app.core;

public class Cat extends TamableAnimal {
    protected DyeColor collarColor = DyeColor.RED;

    public Cat(EntityType<? extends Cat> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        return MobEntity.createMobAttributes();
    }

    public DyeColor getCollarColor() {
        return this.collarColor;
    }

    public void setCollarColor(DyeColor color) {
        this.collarColor = color;
    }

    public void hiss() {
    }

    private boolean lying;

    public boolean isLying() {
        return this.lying;
    }

    public void setLying(boolean lying) {
        this.lying = lying;
    }
}
