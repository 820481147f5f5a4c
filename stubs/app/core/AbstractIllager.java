// Stand-in for the base game's illager base (a raider that shows an arm pose) (host class, not rebuilt).
package app.core;

public abstract class AbstractIllager extends Raider {
    protected AbstractIllager(EntityType<? extends AbstractIllager> type, Level level) {
        super(type, level);
    }

    public enum ArmPose {
        CROSSED,
        ATTACKING,
        SPELLCASTING,
        BOW_AND_ARROW,
        CROSSBOW_HOLD,
        CROSSBOW_CHARGE,
        CELEBRATING,
        NEUTRAL
    }

    /** The pose its arms show (crossed unless a subclass says otherwise). */
    public ArmPose getArmPose() {
        return ArmPose.CROSSED;
    }

    /** The raider's door goal: opens doors on its way, only while its raid is active. */
    public static class RaidApproachGoal extends DoorInteractGoal {
        private final Raider raider;

        public RaidApproachGoal(Raider raider) {
            super(raider);
            this.raider = raider;
        }

        @Override
        public boolean canUse() {
            return super.canUse() && this.raider.hasActiveRaid();
        }
    }
}
