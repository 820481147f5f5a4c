/*
 * Goal behaviour that starts only when the parent's conditions hold and the mob stands in an
 * active raid that is neither won nor lost.
 */
package app.core;

public class CheckedBlock extends GoToTargetBehavior {
    public CheckedBlock(int heightLimit, float radiusWithTrunkScale) {
        super(heightLimit, radiusWithTrunkScale, 1);
    }

    @Override
    protected boolean canStart(ServerLevel level, LivingEntity mob) {
        Raid event = level.getRaidAt(mob.getBlockPos());
        return super.canStart(level, mob) && event != null && event.isActive() && !event.isVictory() && !event.isLoss();
    }
}
