// Stand-in for the base game's tamable animal (host class, not rebuilt); the tamable animal itself is the first-commit Mob5, this adds what its other callers use.
package app.core;

import java.util.*;

public abstract class TamableAnimal extends Mob5 {
    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    // Members below were added from what callers use.
    public LivingEntity getOwner() { return this.getOwner2(); }
    public boolean canAttackWithOwner(Entity2 arg0, Entity2 arg1) { return false; }
    public void setHidingTarget(BlockPos target, boolean hiding) {}
    protected void handleFallDamage(double heightDifference, boolean onGround, CachedBlockState state, BlockPos pos) {}
    public IdentifierHolder getRandomLoot() { return null; }
    protected void playStepSound(BlockPos pos, CachedBlockState state) {}
    protected boolean isTooHigh() { return false; }
    public Vec32 getWanderPath() { return Vec32.ZERO; }
    protected void populateDefaultEquipment(BlockPos pos, CachedBlockState state) {}
    protected float getDamageAfterArmor(Pose pose, BoxSize size) { return 0.0F; }
}
