/*
 * Pathfinding node evaluator for a mob that moves both on land and in water (isAmphibious is
 * true). init zeroes the water penalty, saves the walkable and water-border penalties, and
 * replaces them; dispose writes the saved ones back, so the two calls pair up around each use.
 * countNeighbors adds vertical moves above and below each node. It also makes water nodes far
 * below sea level cost more when avoidWater is set. findPath marks water tiles next to blocked
 * tiles as WATER_BORDER.
 */
package app.core;

public class WaterNodeEvaluator extends WalkNodeEvaluator {
   private final boolean avoidWater;
   /**
    * Filled by init and written back by dispose.
    */
   private float savedWalkable;
   private float savedWaterBorder;

    public WaterNodeEvaluator(boolean avoidWater) {
      this.avoidWater = avoidWater;
   }

   @Override
   public void init(RegionView level, MobEntity mob) {
      super.init(level, mob);
      mob.setPathfindingPenalty(PathType.WATER, 0.0F);
      // Each current value is saved before it is overwritten, so dispose can restore it.
      this.savedWalkable = mob.getPathfindingPenalty(PathType.WALKABLE);
      
      mob.setPathfindingPenalty(PathType.WALKABLE, Float.intBitsToFloat((int) (walkableCostBits ^0xc3c502da148563b4L)));
      this.savedWaterBorder = mob.getPathfindingPenalty(PathType.WATER_BORDER);
      mob.setPathfindingPenalty(PathType.WATER_BORDER, Float.intBitsToFloat((int) (waterBorderCostBits ^0xc3c502da148563b4L)));
   }

   @Override
   public void dispose() {
      this.entity.setPathfindingPenalty(PathType.WALKABLE, this.savedWalkable);
      this.entity.setPathfindingPenalty(PathType.WATER_BORDER, this.savedWaterBorder);
      super.dispose();
   }

   @Override
   public PathNode getStart() {
      // The masked value held in offsetZ is added to the y coordinate before flooring.
      return this.getNode(MathHelper.floor(this.entity.position().x), MathHelper.floor(this.entity.position().y + Double.longBitsToDouble(offsetZ ^0x981926faba97e1d5L)), MathHelper.floor(this.entity.position().z));
   }

   @Override
   public NearestHit getTarget(double x, double y, double z) {
      return new NearestHit(this.getNode(MathHelper.floor(x), MathHelper.floor(y + Double.longBitsToDouble(offsetY ^0xd9679ea9e7899c71L)), MathHelper.floor(z)));
   }

   @Override
   public int countNeighbors(PathNode[] neighbors, PathNode node) {
      int i = super.countNeighbors(neighbors, node);
      PathType pathType = this.getCachedTileType(this.entity, node.x, node.y + 1, node.z);
      PathType pathType1 = this.getCachedTileType(this.entity, node.x, node.y, node.z);
      int j;
      // The vertical reach is ceil(max(1, step height)) unless the tile above has a negative
      // penalty or the mob is in sticky honey. For example, a step height of 0.6 gives 1 and a
      // step height of 1.5 gives 2.
      if (this.entity.getPathfindingPenalty(pathType) >= 0.0F && pathType1 != PathType.STICKY_HONEY) {
         j = MathHelper.ceil(Math.max(1.0F, Entity2.getStepHeight(this.entity)));
      } else {
         j = 0;
      }

      double floorHeight = this.getFloorHeight(new BlockPos(node.x, node.y, node.z));
      // The upward search gets one less reach than the downward one. The neighbors array must have
      // room for both extra nodes after those added by super.
      PathNode pathnode = this.findAccessibleNode(node.x, node.y + 1, node.z, Math.max(0, j - 1), floorHeight, Direction.UP, pathType1);
      PathNode pathnode1 = this.findAccessibleNode(node.x, node.y - 1, node.z, j, floorHeight, Direction.DOWN, pathType1);
      if (this.isValid(pathnode, node)) {
         neighbors[i++] = pathnode;
      }

      // No downward neighbor is added while the current tile is a trapdoor.
      if (this.isValid(pathnode1, node) && pathType1 != PathType.TRAPDOOR) {
         neighbors[i++] = pathnode1;
      }

      for(int k = 0; k < i; ++k) {
         PathNode pathnode2 = neighbors[k];
         // Only water nodes more than 10 blocks below sea level get the extra malus, and only with
         // avoidWater set. For example, with a sea level of 63, that means y below 53.
         if (pathnode2.type == PathType.WATER && this.avoidWater && pathnode2.y < this.entity.level.getSeaLevel() - 10) {
            ++pathnode2.costMalus;
         }
      }

      return i;
   }

   @Override
   protected double getFloorHeight(BlockPos pos) {
      // In water the floor is the block's y plus a masked offset, in place of super's floor
      // calculation.
      return this.entity.isInWater() ? (double)pos.getY() + Double.longBitsToDouble(penaltyBits ^0xe95166f2f6c3a44aL) : super.getFloorHeight(pos);
   }

   @Override
   protected boolean isAmphibious() {
      return true;
   }

   @Override
   public PathType findPath(WalkPlanner level, int x, int y, int z) {
      BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();
      PathType pathType = this.getRawTileType(level, mutablePos.set(x, y, z));
      if (pathType == PathType.WATER) {
         for(Direction direction : Direction.values()) {
            // The position is reset before each moveOne so the six checks do not accumulate
            // offsets. A single blocked neighbor is enough to return WATER_BORDER.
            PathType pathType1 = this.getRawTileType(level, mutablePos.set(x, y, z).moveOne(direction));
            if (pathType1 == PathType.BLOCKED) {
               return PathType.WATER_BORDER;
            }
         }

         return PathType.WATER;
      } else {
         // mutablePos still holds (x, y, z) here, because only the water branch moves it.
         return this.getTileTypeOf(level, mutablePos);
      }
   }

    /**
     * These are static, so every instance shares them; the static block assigns the ones not
     * initialised here.
     */
    public static volatile long walkableCostBits, waterBorderCostBits, offsetZ, offsetY, penaltyBits = -2976484685007051702L;
   static {
       offsetY = -1835323870558970767L;
       offsetZ = -6342995741860437547L;
       waterBorderCostBits = -4340059529165839436L;
       walkableCostBits = -4340059529161645132L;
   }
}
