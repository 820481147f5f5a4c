// Stand-in for the base game's fox entity (host class, not rebuilt).
package app.core;

public class LivingEntity3 extends BreedableAnimal {
    public LivingEntity3(EntityType<? extends LivingEntity3> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        return MobEntity.createMobAttributes();
    }

    /** Whether it sits (a stand-in fox never sits on its own). */
    public boolean isSitting() {
        return false;
    }

    /** Whether it walks on its own path (false in the stand-in). */
    public boolean isWalking() {
        return false;
    }

    /** Whether it is in a jump (false in the stand-in). */
    public boolean isJumping() {
        return false;
    }

    /** How high the current hop has carried it, for the model (none in the stand-in). */
    public float getHopHeight(float partialTicks) {
        return 0.0F;
    }

    /** The head's pitch for the model: the entity's own pitch. */
    public float getHeadPitch(float partialTicks) {
        return this.getViewXRot(partialTicks);
    }
}
