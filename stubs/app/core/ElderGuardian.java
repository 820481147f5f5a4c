// Stand-in for the base game's elder guardian entity (host class, not rebuilt).
package app.core;

public class ElderGuardian extends RangedMob {
    /** How much larger than a guardian the elder guardian is drawn. */
    public static final float ELDER_SIZE_SCALE = 2.35F;

    public ElderGuardian(EntityType<? extends ElderGuardian> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        return MobEntity.createMobAttributes();
    }
}
