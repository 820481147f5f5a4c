// Stand-in for the base game's breedable animal (host class, not rebuilt).
package app.core;

import java.util.*;

public abstract class BreedableAnimal extends Animal {
    protected BreedableAnimal(EntityType<? extends BreedableAnimal> type, Level level) {
        super(type, level);
    }

    protected boolean inLove;
    public boolean isInLove() { return this.inLove; }
    protected int inLoveTime;
    public void setInLoveTime(int ticks) { this.inLoveTime = ticks; this.inLove = ticks > 0; }
    /**
     * This stub only starts the 600-tick timer and ignores the player. The base game also records
     * that player as the love cause and broadcasts the love-particle event.
     */
    public void setInLove(PlayerEntity player) { this.setInLoveTime(600); }
    protected Brain brainCache;
    /**
     * This is always false here, so no pair can ever mate. The base game allows two distinct
     * animals of the same class to mate when both are in love.
     */
    public boolean canMateWith(BreedableAnimal value) { return false; }
    public void breed(ServerLevel level, BreedableAnimal partner) {}
    public double distanceSq(Entity2 value) { return 0.0D; }
    protected float maxHeadXRot;
    protected void onLeashDistance(float f) {}
    public boolean isSaddleable() { return false; }
    public void containerChanged(Container container) {}
    protected IdentifierHolder getEatSound() { return null; }
    protected void playStepSound(BlockPos blockPos, CachedBlockState blockState) {}
    protected float getSoundPitch() { return 0.0F; }
    public int getAmbientSoundInterval() { return 0; }
    protected boolean canBeRiddenInWater() { return false; }
    public boolean isFood(ItemStack itemStack) { return false; }
    public boolean canBeControlledByRider() { return false; }
    public void tickAfterRide() {}
    public boolean onClimbable() { return false; }
    public float getWalkTargetValue(BlockPos pos, WorldReader worldIn) { return 0.0F; }
    protected void updateInLove() {}
    public boolean isBreedingFood(ItemStack stack) { return false; }
    public boolean isPollinating() { return false; }
    public boolean canUse() { return false; }
    protected int getExperienceForPlayer(PlayerEntity player) { return 0; }
    public void readLoveData(NbtCompound tag) {}
    public void writeLoveData(NbtCompound tag) {}
    public boolean canRemoveWhenFarAway(double distance) { return false; }
    public void positionPassenger(Entity2 passenger) {}
    public InteractionResult interactWithFood(PlayerEntity player, Hand hand) { return null; }
    protected IdentifierHolder getEatingSound() { return null; }
    protected void updateMovementSpeed() {}
    /**
     * This is always false here. The base game allows an animal to fall in love whenever its love
     * timer is not running.
     */
    public boolean canFallInLove() { return false; }
    protected IdentifierHolder getIdleSound() { return null; }
    protected IdentifierHolder getHurtSound() { return null; }
    public boolean canWearDecor() { return false; }
    protected double getLeapScale() { return 0.0D; }
    protected IdentifierHolder getHurtSoundFrom(DamageContext source) { return null; }
    public Animal finalizeSpawn(ServerLevel world, Animal mate) { return null; }
    public int getBaseExperience() { return 0; }
    public TrustingCreature createChild(ServerLevel level, Animal partner) { return null; }
    public boolean isValidSpawnPosition(WorldReader world) { return false; }
    public boolean isCrouchingPose() { return false; }
    protected float getMoveSpeedFactor() { return 0.0F; }
    public void setSneaking(boolean sneaking) {}
    protected void initAttributes() {}
    protected IdentifierHolder getSwimSound() { return null; }
    protected void setMaxSpeed(float pMaxSpeed) {}
    protected void playAngrySound() {}
    protected float getFallSoundVolume() { return 0.0F; }
    public float getReelSpeed() { return 0.0F; }
    public void applyMotion(Vec32 motion) {}
    public boolean isReeling() { return false; }
    protected boolean canBeLeashed(Entity2 entity) { return false; }
    public boolean canBeRidden() { return false; }
    public boolean canFallInLove2() { return false; }
    protected void travelMultiplier(float timeDelta) {}
    protected IdentifierHolder getDeathSound(DamageContext damageSource) { return null; }
    protected IdentifierHolder getDeathSoundFromHurt() { return null; }
    public float getScale() { return 0.0F; }
    public Animal getSpawnData(ServerLevel level, Animal mate) { return null; }
    protected void customServerAiStep() {}
}
