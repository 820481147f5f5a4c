/*
 * Base for attacking mobs that live in water. Water costs nothing in pathfinding, fluid never
 * pushes them, they cannot be leashed, and they run out of air on land. baseTick notes the air
 * supply before the parent tick runs and then lets tickAir decide the new value from that figure.
 * Spawning needs water both below and above the spot, at most 13 blocks under sea level.
 */
package app.core;

import java.util.Random;

public abstract class AquaticMob2 extends AbstractAttackingMob {
   protected AquaticMob2(EntityType<? extends AquaticMob2> type, Level level) {
      super(type, level);
      this.setPathfindingPenalty(PathType.WATER, 0.0F);
   }

   @Override
   public boolean isSpectator() {
      return true;
   }

   @Override
   public Variant getCreatureAttribute() {
      return Variant.FIFTH;
   }

   @Override
   public boolean checkSpawnObstruction(WorldReader world) {
      return world.noCollision(this);
   }

   @Override
   public int getIdleSoundInterval() {
      return 120;
   }

   @Override
   protected int getExperienceReward(PlayerEntity player) {
      return 1 + Level.RANDOM.nextInt(3);
   }

   /**
    * Out of fluid, air drops by one per tick from the value baseTick noted. When it reaches -20 it
    * goes back to 0 and the mob takes 2 drown damage, so a mob with no air is hurt once every 20
    * ticks. In fluid, or when dead, air is refilled to 300.
    */
   protected void tickAir(int airSupply) {
      if (this.isAlive() && !this.isInFluid()) {
         this.setAirSupply(airSupply - 1);
         if (this.getAirSupply() == -20) {
            this.setAirSupply(0);
            this.hurt(DamageContext.DROWN, 2.0F);
         }
      } else {
         this.setAirSupply(300);
      }

   }

   @Override
   public void baseTick() {
      // This is read before super.baseTick, so any air change made by the parent tick is
      // overwritten by tickAir(i).
      int i = this.getAirSupply();
      super.baseTick();
      this.tickAir(i);
   }

   @Override
   public boolean isPushedByFluid() {
      return false;
   }

   @Override
   public boolean canBeLeashed(PlayerEntity player) {
      return false;
   }

   public static boolean checkSpawnRules(EntityType<? extends AquaticMob2> type, WorldAccess world, MobSpawnType spawnType, BlockPos pos, Random random) {
      int i = world.getSeaLevel();
      // With sea level 63, only y from 50 to 63 inclusive can pass.
      return world.getFluidState(pos.below()).is(FluidTags.WATER) && world.getBlockState(pos.above()).is(Blocks.water) && pos.getY() >= i - 13 && pos.getY() <= i;
   }
}
