/*
 * Goal for a Cat that walks to a nearby leap-surface block with air above it and sets its
 * attacking flag once there. It may start only while the cat is on the ground, not riding and not
 * lying. start clears attacking, each tick forces the sitting pose off and sets attacking to match
 * arrival, and stop clears the sitting pose.
 */
package app.core;

import java.util.EnumSet;

public class LeapGoal extends MoveToBlockGoal
{
    private final Cat mob;
    
    public LeapGoal(final Cat mob, final double speedIn, final int precedence)
    {
        super(mob, speedIn, precedence, 6);
        this.mob = mob;
        setStartDelay(this, -2);
        this.setFlags(EnumSet.of(Goal.GoalFlag.JUMP, Goal.GoalFlag.MOVE));
    }
    
    @Override
    public boolean canUse()
    {
        // The cat's own state is checked first, so the parent's check runs only when those pass.
        return this.mob.isOnGround() && !this.mob.isPassenger() && !this.mob.isLying() && super.canUse();
    }
    
    @Override
    public void stop()
    {
        super.stop();
        this.mob.setInSittingPose(false);
    }
    
    @Override
    protected int nextStartDelay(final MobEntity target)
    {
        // Fixed delay, whatever the target.
        return 40;
    }
    
    @Override
    public void start()
    {
        super.start();
        this.mob.setAttacking(false);
    }
    
    @Override
    public void tick()
    {
        super.tick();
        this.mob.setInSittingPose(false);
        // Attacking is set only once the target is reached and the cat is not lying.
        if (!this.isReachedTarget())
            this.mob.setAttacking(false);
        else if (!this.mob.isLying())
            this.mob.setAttacking(true);
    }
    
    @Override
    protected boolean isValidTarget(final WorldReader pLevel, final BlockPos pPos)
    {
        // The block above must be air and the block itself must be a leap surface.
        return pLevel.isEmptyBlock(pPos.above()) && pLevel.getBlockState(pPos).is(BlockTags3.LEAP_SURFACES);
    }
}
