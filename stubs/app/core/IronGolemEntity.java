// Stand-in for the base game's iron golem entity (host class, not rebuilt).
package app.core;

public class IronGolemEntity extends MobEntity {
    private int attackAnimationTick;
    private int offerFlowerTick;
    private boolean playerCreated;
    private boolean lookingAtTarget;

    public IronGolemEntity(EntityType<? extends IronGolemEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        return MobEntity.createMobAttributes();
    }

    public static int getAttackTicks(IronGolemEntity golem) {
        return golem.attackAnimationTick;
    }

    public static int getOfferTicks(IronGolemEntity golem) {
        return golem.offerFlowerTick;
    }

    public int getAttackAnimationTick() {
        return this.attackAnimationTick;
    }

    public int getOfferFlowerTick() {
        return this.offerFlowerTick;
    }

    public boolean isPlayerCreated() {
        return this.playerCreated;
    }

    public void setPlayerCreated(boolean playerCreated) {
        this.playerCreated = playerCreated;
    }

    public void setLookingAtTarget(boolean lookingAtTarget) {
        this.lookingAtTarget = lookingAtTarget;
    }

    public Crackiness getCrackiness() {
        return Crackiness.byFraction(this.getHealth() / this.getMaxHealth());
    }

    public enum Crackiness {
        NONE(1.0F),
        LOW(0.75F),
        MEDIUM(0.5F),
        HIGH(0.25F);

        private final float fraction;

        Crackiness(float fraction) {
            this.fraction = fraction;
        }

        /**
         * Picks the first level, from NONE down, whose fraction is at most the health share, so
         * 0.6 gives MEDIUM and 0.1 gives NONE; the base game gives LOW and HIGH.
         */
        public static Crackiness byFraction(float fraction) {
            for (Crackiness crackiness : values()) {
                if (fraction >= crackiness.fraction) {
                    return crackiness;
                }
            }
            return NONE;
        }
    }
}
