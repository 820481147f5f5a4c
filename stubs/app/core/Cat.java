// Stand-in for the base game's cat entity (a tamable animal with a collar) (host class, not rebuilt).
package app.core;

public class Cat extends Mob5 {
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

    public void setAttacking(boolean lying) {
        this.lying = lying;
    }
    protected float lieDownAmount;
    protected float tailCurlAmount;
    protected float relaxStateOneAmount;
    protected ResourceLocation texture = new ResourceLocation("textures/entity/cat/tabby.png");

    /** How far the cat has lain down, 0 to 1. */
    public float getPoseAmount(float partialTicks) { return this.lieDownAmount; }
    /** The lie-down amount under the renderer's name. */
    public float getPulse(float partialTicks) { return this.lieDownAmount; }
    public float getTailAmount(float partialTicks) { return this.tailCurlAmount; }
    public float getHeadTurnAmount(float partialTicks) { return this.relaxStateOneAmount; }
    public ResourceLocation getTexture() { return this.texture; }
}
