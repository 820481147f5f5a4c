package app.core;

public class CheckedBlock extends PlacementCheck {
    public CheckedBlock(int heightLimit, float radiusWithTrunkScale) {
        super(heightLimit, radiusWithTrunkScale, 1);
    }

    /**
     * Fails when no area event exists at the mob's position, and when the event is inactive, won
     * or lost. The super check runs first.
     */
    @Override
    protected boolean isValidPlacement(ServerLevel level, LivingEntity mob) {
        AreaEvent event = level.getEventAt(mob.getBlockPos());
        return super.isValidPlacement(level, mob) && event != null && event.isActive() && !event.isWon() && !event.isLost();
    }
}
