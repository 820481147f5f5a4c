// Stand-in for the base game's tamable animal (host class, not rebuilt).
package app.core;

import java.util.*;

public abstract class TamableAnimal extends BreedableAnimal {
    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    // Members below were added from what callers use.
    protected boolean tame;
    public boolean isTame() { return this.tame; }
    protected boolean orderedToSit;
    public boolean isOrderedToSit() { return this.orderedToSit; }
    protected LivingEntity owner2;
    public LivingEntity getOwner2() { return this.owner2; }
    public LivingEntity getOwner() { return this.owner2; }
    public boolean canAttackWithOwner(Entity2 arg0, Entity2 arg1) { return false; }
    public void setHidingTarget(BlockPos target, boolean hiding) {}
    protected void handleFallDamage(double heightDifference, boolean onGround, CachedBlockState state, BlockPos pos) {}
    public IdentifierHolder getRandomLoot() { return null; }
    protected void playStepSound(BlockPos pos, CachedBlockState state) {}
    protected boolean isTooHigh() { return false; }
    public Vec32 getWanderPath() { return Vec32.ZERO; }
    protected void populateDefaultEquipment(BlockPos pos, CachedBlockState state) {}
    protected float getDamageAfterArmor(Pose pose, BoxSize size) { return 0.0F; }
    public void setTame(boolean tame) {}
}
