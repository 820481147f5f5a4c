/*
 * AI goal that makes a mob jump at random while it is on the ground or deep enough in water. It is
 * updated every tick and turns on floating in the mob's navigation.
 */
package app.core;

import java.util.EnumSet;

public class RandomJumpGoal extends Goal {
    private final MobEntity mob;
    public static volatile long xorKeyG = -3465239604987922133L;

    public RandomJumpGoal(MobEntity mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(GoalFlag.JUMP));
        // setCanFloat is applied once, at construction, to the navigation the mob has at that
        // moment.
        mob.getNavigation().setCanFloat(true);
    }

    @Override
    public boolean canUse() {
        return (this.mob.isInWater() && this.mob.getFluidHeight(FluidTags.WATER) > this.mob.getFluidJumpThreshold()) || this.mob.isOnGround();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        // Each tick, the mob jumps with a probability equal to a float built from the bits of
        // xorKeyG XORed with a fixed value.
        if (this.mob.getRandomSource().nextFloat() < Float.intBitsToFloat((int) (xorKeyG ^ 0xcfe8fef06458b5e6L))) {
            this.mob.getJumpControl().jump();
        }

    }
}
