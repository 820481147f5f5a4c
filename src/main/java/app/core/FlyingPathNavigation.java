/*
 * Steers a mob along paths built with a WalkNodeEvaluator that may open doors. tick follows the
 * path while navigation is possible, otherwise advances a node only once the mob stands in that
 * node's block, and then aims the move control at the next position. The evaluator is created in
 * createPath, so setPowered, setCanOpenDoors, isHeating and isLit need it to exist.
 */
package app.core;

public class FlyingPathNavigation extends PathNavigator {
   public FlyingPathNavigation(MobEntity pMob, Level pLevel) {
      super(pMob, pLevel);
   }
   
   @Override
   protected PathFinder3 createPath(int pMaxVisitedNodes) {
      this.controller = new WalkNodeEvaluator();
      this.controller.setCanOpenDoors(true);
      return new PathFinder3(this.controller, pMaxVisitedNodes);
   }

   @Override
   protected boolean canNavigate() {
      // Parsed as (isAllowed and canSwim) or not in fluid, so outside fluid the mob can always
      // navigate.
      return this.isAllowed() && this.canSwim() || !this.mob.isInFluid();
   }

   @Override
   protected Vec32 getEntityPos() {
      return this.mob.position();
   }
   
   @Override
   public NodePath createPath(Entity2 pEntity, int pAccuracy) {
      return this.createPath(pEntity.blockPosition(), pAccuracy);
   }

   @Override
   public void tick() {
      PathNavigator.setTickCounter(this, PathNavigator.getTickCounter(this) + 1);
      if (PathNavigator.isInterrupted(this)) {
         this.updateNavigation();
      }

      if (!this.isDone()) {
         if (this.canNavigate()) {
            this.followPath();
         } else if (this.path != null && !this.path.isDone()) {
            Vec32 vec3 = this.path.getNextPosition(this.mob);
            // Compares block coordinates with the floored node position, so the node counts as
            // reached once the mob is anywhere in that block.
            if (this.mob.getBlockX() == MathHelper.floor(vec3.x) && this.mob.getBlockY() == MathHelper.floor(vec3.y) && this.mob.getBlockZ() == MathHelper.floor(vec3.z)) {
               this.path.advance();
            }
         }

         PacketDebugUtil.sendPathPacket(this.level, this.mob, this.path, PathNavigator.getPathRange(this));
         // Checked again because following or advancing may have finished the path.
         if (!this.isDone()) {
            Vec32 nextPos = this.path.getNextPosition(this.mob);
            this.mob.getMoveControl().setWantedPosition(nextPos.x, nextPos.y, nextPos.z, PathNavigator.getSpeed(this));
         }
      }

   }

   public void setPowered(boolean pAvoidSun) {
      this.controller.setCanPassDoors(pAvoidSun);
   }

   /**
    * isHeating and isLit both report the evaluator's canOpenDoors.
    */
   public boolean isHeating() {
      return this.controller.canOpenDoors();
   }
   
   public void setCanOpenDoors(boolean canOpenDoors) {
      this.controller.setCanOpenDoors(canOpenDoors);
   }

   public boolean isLit() {
      return this.controller.canOpenDoors();
   }

   @Override
   public boolean isPassableAt(BlockPos pPos) {
      // The level must also be a WalkPlanner, or the cast throws ClassCastException.
      return this.level.getBlockState(pPos).isPathfindable((WalkPlanner) this.level, pPos, EnvironmentType.LAND);
   }
}
