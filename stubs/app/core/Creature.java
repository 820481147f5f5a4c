// Stand-in for the base game's zombie horse entity (host class, not rebuilt).
package app.core;

public class Creature extends MobEntity {
    public Creature(EntityType<? extends Creature> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.AttributeSupplierBuilder createZombieHorseAttributes() {
        return MobEntity.createMobAttributes();
    }
}
