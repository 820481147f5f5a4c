// Stand-in for the base game's panda entity (host class, not rebuilt).
package app.core;

public class Panda extends BreedableAnimal {
    public Panda(EntityType<? extends Panda> type, Level level) {
        super(type, level);
    }

    protected int unhappyCounter;
    protected int sneezeCounter;
    protected boolean sneezing;
    protected boolean eating;
    protected boolean scared;

    /** Pose blend amounts (0..1) for the model; a stand-in panda never sits, rolls or lies on its back. */
    public float getSitAmount(float partialTick) { return 0.0F; }
    public float getLieOnBackAmount(float partialTick) { return 0.0F; }
    public float getRollAmount(float partialTick) { return 0.0F; }
    public int getUnhappyCounter() { return this.unhappyCounter; }
    public int getSneezeCounter() { return this.sneezeCounter; }
    public boolean isSneezing() { return this.sneezing; }
    public boolean isEating() { return this.eating; }
    public boolean isScared() { return this.scared; }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        return MobEntity.createMobAttributes();
    }
}
