/*
 * Classifies blocks into path types and builds ground path nodes for a mob. getStart finds the
 * standing node, and countNeighbors offers up to eight neighbours through findAccessibleNode,
 * which may step up, sink through water or fall through open space. Tile types come from
 * getRawTileType, are refined by the block below and by nearby dangers, then are combined over the
 * mob's footprint. Results are memoised per packed position and per collision box. dispose clears
 * both caches and restores the water penalty saved by init.
 */
package app.core;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2BooleanMap;
import it.unimi.dsi.fastutil.objects.Object2BooleanOpenHashMap;

import java.util.EnumSet;

import javax.annotation.Nullable;

public class WalkNodeEvaluator extends NodeEvaluator {
   public static final double HALF = 0.5D;
   /**
    * The mob's water penalty as read at init; dispose writes it back onto the mob.
    */
   protected float waterCost;
   /**
    * Keyed by BlockPos.pack alone. A cached type reflects the size and flags in force at its first
    * lookup, so entries hold only until dispose clears them.
    */
   private final Long2ObjectMap<PathType> tileTypeCache = new Long2ObjectOpenHashMap<>();
   /**
    * Maps a box to whether the level reported it obstructed for the mob; hits rely on box
    * equality.
    */
   private final Object2BooleanMap<AxisAlignedBox> collisionCache = new Object2BooleanOpenHashMap<>();

   @Override
   public void init(RegionView region, MobEntity mob) {
      super.init(region, mob);
      this.waterCost = mob.getPathfindingPenalty(PathType.WATER);
   }

   @Override
   public void dispose() {
      this.entity.setPathfindingPenalty(PathType.WATER, this.waterCost);
      // Both caches ignore which mob or level filled them, so they must be emptied before the
      // evaluator is reused.
      this.tileTypeCache.clear();
      this.collisionCache.clear();
      super.dispose();
   }

   @Override
   public PathNode getStart() {
      BlockPos.MutablePos worldPos = new BlockPos.MutablePos();
      int worldPosY = this.entity.getBlockY();
      // worldPos is one mutable position reused for every lookup in this method.
      CachedBlockState iBlockData = this.level.getStateAt(worldPos.setWithRounding(this.entity.getX(), worldPosY, this.entity.getZ()));
      // Used when the mob cannot stand on the fluid at its feet. Swimmers in water rise to the
      // surface, flyers use their raw y plus an offset, and the rest scan down for ground.
      if (!this.entity.canStandOnFluid(iBlockData.getFluidState().getBlock())) {
         if (this.canClimb() && this.entity.isInWater()) {
            // Climbs while the block is water or a water source, then steps back one, so the start
            // is the topmost water block. If the feet block is already not water, the start ends
            // one below the mob's block y.
            while(true) {
               if (!iBlockData.is(Blocks.water) && iBlockData.getFluidState() != Fluids.WATER.getSource(false)) {
                  --worldPosY;
                  break;
               }

               ++worldPosY;
               iBlockData = this.level.getStateAt(worldPos.setWithRounding(this.entity.getX(), worldPosY, this.entity.getZ()));
            }
         } else if (this.entity.isFlying()) {
            // The offset is read from jumpOffset through its XOR mask; floor turns the sum into a
            // block row.
            worldPosY = MathHelper.floor(this.entity.getY() + Double.longBitsToDouble(jumpOffset ^ 0x6ec1b279397e5c09L));
         } else {
            BlockPos blockposition = this.entity.getBlockPos();

            BlockPos blockposition1;
            // Walks down while the block is air or land-pathfindable, stopping at the first other
            // block or at the level bottom. The start is the block above where it stopped.
            for(blockposition1 = blockposition; (this.level.getStateAt(blockposition1).isAir() || this.level.getStateAt(blockposition1).isPathfindable(this.level, blockposition1, EnvironmentType.LAND)) && blockposition1.getY() > this.entity.level.getBottomY(); blockposition1 = blockposition1.below()) {
            }

            worldPosY = blockposition1.above().getY();
         }
      } else {

         // Rises while the mob can stand on the fluid, then steps back one, so the start is the
         // top block of that fluid.
         while(this.entity.canStandOnFluid(iBlockData.getFluidState().getBlock())) {
            iBlockData = this.level.getStateAt(worldPos.setWithRounding(this.entity.getX(), ++worldPosY, this.entity.getZ()));
         }

         --worldPosY;
      }

      BlockPos blockposition = this.entity.getBlockPos();
      PathType pathType = this.getCachedTileType(this.entity, blockposition.getX(), worldPosY, blockposition.getZ());
      // A negative penalty means the start tile is forbidden, so the four bounding-box corners at
      // that height are tried instead.
      if (this.entity.getPathfindingPenalty(pathType) < 0.0F) {
         AxisAlignedBox axisAlignedBB = this.entity.getBoundingBox();
         // Short-circuit order tries minX/minZ, then minX/maxZ, maxX/minZ and maxX/maxZ. worldPos
         // still holds the first passable corner when getNode reads it.
         if (this.isPassable(worldPos.setWithRounding(axisAlignedBB.minX, worldPosY, axisAlignedBB.minZ)) || this.isPassable(worldPos.setWithRounding(axisAlignedBB.minX, worldPosY, axisAlignedBB.maxZ)) || this.isPassable(worldPos.setWithRounding(axisAlignedBB.maxX, worldPosY, axisAlignedBB.minZ)) || this.isPassable(worldPos.setWithRounding(axisAlignedBB.maxX, worldPosY, axisAlignedBB.maxZ))) {
            PathNode node1 = this.getNode(worldPos);
            node1.type = this.getNodeTileType(this.entity, node1.asBlockPos());
            node1.costMalus = this.entity.getPathfindingPenalty(node1.type);
            return node1;
         }
      }

      // The fallback keeps the mob's own block x and z even when that tile is forbidden.
      PathNode node = this.getNode(blockposition.getX(), worldPosY, blockposition.getZ());
      node.type = this.getNodeTileType(this.entity, node.asBlockPos());
      node.costMalus = this.entity.getPathfindingPenalty(node.type);
      return node;
   }

   private boolean isPassable(BlockPos worldPos) {
      PathType pathType = this.getNodeTileType(this.entity, worldPos);
      // A non-negative penalty marks an allowed type.
      return this.entity.getPathfindingPenalty(pathType) >= 0.0F;
   }

   @Override
   public NearestHit getTarget(double x, double y, double z) {
      // Each coordinate is floored, so x = -0.5 targets block -1, not 0.
      return new NearestHit(this.getNode(MathHelper.floor(x), MathHelper.floor(y), MathHelper.floor(z)));
   }

   @Override
   public int countNeighbors(PathNode[] nextNodes, PathNode source) {
      int count = 0;
      // maxStep stays 0, disabling step-ups, when the block above the source is forbidden or the
      // source is honey. Otherwise it is the step height rounded up, at least 1: 0.6 gives 1 and
      // 1.5 gives 2.
      int maxStep = 0;
      PathType pathType = this.getCachedTileType(this.entity, source.x, source.y + 1, source.z);
      PathType pathType2 = this.getCachedTileType(this.entity, source.x, source.y, source.z);
      if (this.entity.getPathfindingPenalty(pathType) >= 0.0F && pathType2 != PathType.STICKY_HONEY) {
         maxStep = MathHelper.ceil(Math.max(1.0F, Entity2.getStepHeight(this.entity)));
      }

      // Source floor height, so findAccessibleNode can reject neighbours whose floor rises too far
      // above it.
      double floorLevel = this.getFloorHeight(new BlockPos(source.x, source.y, source.z));
      PathNode node = this.findAccessibleNode(source.x, source.y, source.z + 1, maxStep, floorLevel, Direction.SOUTH, pathType2);
      if (this.isValid(node, source)) {
         nextNodes[count++] = node;
      }

      PathNode node2 = this.findAccessibleNode(source.x - 1, source.y, source.z, maxStep, floorLevel, Direction.WEST, pathType2);
      if (this.isValid(node2, source)) {
         nextNodes[count++] = node2;
      }

      PathNode node3 = this.findAccessibleNode(source.x + 1, source.y, source.z, maxStep, floorLevel, Direction.EAST, pathType2);
      if (this.isValid(node3, source)) {
         nextNodes[count++] = node3;
      }

      PathNode node4 = this.findAccessibleNode(source.x, source.y, source.z - 1, maxStep, floorLevel, Direction.NORTH, pathType2);
      if (this.isValid(node4, source)) {
         nextNodes[count++] = node4;
      }

      // Diagonals pass only through canCutCorner with their two adjacent cardinals; this one pairs
      // west (node2) with north (node4). The facing passed for a diagonal carries only its z
      // direction.
      PathNode node5 = this.findAccessibleNode(source.x - 1, source.y, source.z - 1, maxStep, floorLevel, Direction.NORTH, pathType2);
      if (this.canCutCorner(source, node2, node4, node5)) {
         nextNodes[count++] = node5;
      }

      PathNode node6 = this.findAccessibleNode(source.x + 1, source.y, source.z - 1, maxStep, floorLevel, Direction.NORTH, pathType2);
      if (this.canCutCorner(source, node3, node4, node6)) {
         nextNodes[count++] = node6;
      }

      PathNode node7 = this.findAccessibleNode(source.x - 1, source.y, source.z + 1, maxStep, floorLevel, Direction.SOUTH, pathType2);
      if (this.canCutCorner(source, node2, node, node7)) {
         nextNodes[count++] = node7;
      }

      PathNode node8 = this.findAccessibleNode(source.x + 1, source.y, source.z + 1, maxStep, floorLevel, Direction.SOUTH, pathType2);
      if (this.canCutCorner(source, node3, node, node8)) {
         nextNodes[count++] = node8;
      }

      return count;
   }

   /**
    * A forbidden neighbour is still accepted when the source itself is forbidden, so a path can
    * lead out of a forbidden tile.
    */
   protected boolean isValid(@Nullable PathNode node, PathNode source) {
      return node != null && !node.closed && (node.costMalus >= 0.0F || source.costMalus < 0.0F);
   }

   /**
    * node and node2 are the cardinal neighbours beside the diagonal node3. Rejects missing nodes,
    * a closed diagonal, a cardinal higher than the source and any door. Each cardinal must be
    * lower than the source, non-negative in penalty, or one of two fences with a mob narrow enough
    * to fit between them.
    */
   protected boolean canCutCorner(PathNode source, @Nullable PathNode node, @Nullable PathNode node2, @Nullable PathNode node3) {
      if (node3 != null && node2 != null && node != null) {
         if (node3.closed) {
            return false;
         } else if (node2.y <= source.y && node.y <= source.y) {
            if (node.type != PathType.WALKABLE_DOOR && node2.type != PathType.WALKABLE_DOOR && node3.type != PathType.WALKABLE_DOOR) {
               // The width threshold is read from fenceClearance through its XOR mask.
               boolean fitsBetweenFences = node2.type == PathType.FENCE && node.type == PathType.FENCE && (double)this.entity.getWidth() < Double.longBitsToDouble(fenceClearance ^ 0x932362c735db1913L);
               return node3.costMalus >= 0.0F && (node2.y < source.y || node2.costMalus >= 0.0F || fitsBetweenFences) && (node.y < source.y || node.costMalus >= 0.0F || fitsBetweenFences);
            } else {
               return false;
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Sweeps the bounding box from the mob toward the node corner in steps no longer than the box
    * size, failing at the first blocked step. A distance of 3 with box size 0.6 gives 5 steps of
    * 0.6. A distance of 0 gives 0 steps, so the loop is skipped and the result is true.
    */
   private boolean hasClearance(PathNode node) {
      Vec32 vec3 = new Vec32((double)node.x - this.entity.getX(), (double)node.y - this.entity.getY(), (double)node.z - this.entity.getZ());
      AxisAlignedBox axisAlignedBB = this.entity.getBoundingBox();
      int steps = MathHelper.ceil(vec3.length() / axisAlignedBB.getSize());
      vec3 = vec3.scale(1.0F / (float)steps);

      for(int i = 1; i <= steps; ++i) {
         axisAlignedBB = axisAlignedBB.move(vec3);
         if (this.collidesWithBox(axisAlignedBB)) {
            return false;
         }
      }

      return true;
   }

   protected double getFloorHeight(BlockPos blockPos) {
      return getFloorLevel(this.level, blockPos);
   }

   /**
    * Floor height is the top of the collision shape of the block below. With the block below at y
    * 63, a shape reaching 0.5 gives 63.5, and an empty shape gives 63.
    */
   public static double getFloorLevel(WalkPlanner blockGetter, BlockPos blockPos) {
      BlockPos blockPos2 = blockPos.below();
      VoxelShape voxelShape = blockGetter.getStateAt(blockPos2).getCollisionShape(blockGetter, blockPos2);
      return (double)blockPos2.getY() + (voxelShape.isEmpty() ? 0.0D : voxelShape.getMax(Direction.Axis.Y));
   }

   /**
    * Returning true lets findAccessibleNode treat water like walkable ground, skipping the step,
    * sink and fall handling.
    */
   protected boolean isAmphibious() {
      return false;
   }

   @Nullable
   protected PathNode findAccessibleNode(int x, int y, int z, int remainingSteps, double sourceFloorLevel, Direction facing, PathType nodeType) {
      PathNode node = null;
      BlockPos.MutablePos blockPos = new BlockPos.MutablePos();
      // Rejects the column outright when its floor rises more than the maxCost value above the
      // source floor.
      if (this.getFloorHeight(blockPos.set(x, y, z)) - sourceFloorLevel > Double.longBitsToDouble(maxCost ^ 0x1c687167e47b8fc6L)) {
         return null;
      } else {
         PathType pathType = this.getCachedTileType(this.entity, x, y, z);
         float pathfindingPenalty = this.entity.getPathfindingPenalty(pathType);
         // The mob width divided by the widthScale value, used as the half-extent of the step-up
         // box.
         double halfWidth = (double)this.entity.getWidth() / Double.longBitsToDouble(widthScale ^ 0x1c687167e47b8fc6L);
         if (pathfindingPenalty >= 0.0F) {
            node = this.getNode(x, y, z);
            node.type = pathType;
            // max keeps any higher penalty the node already carries.
            node.costMalus = Math.max(node.costMalus, pathfindingPenalty);
         }

         // From a fence source, a usable node is dropped when the mob's box cannot sweep to it.
         if (nodeType == PathType.FENCE && node != null && node.costMalus >= 0.0F && !this.hasClearance(node)) {
            node = null;
         }

         // WALKABLE, and WATER when isAmphibious is true, are returned without stepping, sinking or
         // falling.
         if (pathType != PathType.WALKABLE && (!this.isAmphibious() || pathType != PathType.WATER)) {
            // Steps up only when no usable node was found here, steps remain, and the tile is not
            // one that rules out climbing over it.
            if ((node == null || node.costMalus < 0.0F) && remainingSteps > 0 && pathType != PathType.FENCE && pathType != PathType.UNPASSABLE_RAIL && pathType != PathType.TRAPDOOR && pathType != PathType.POWDER_SNOW) {
               node = this.findAccessibleNode(x, y + 1, z, remainingSteps - 1, sourceFloorLevel, facing, nodeType);
               // For mobs narrower than one block landing on open or walkable ground, the step is
               // tested with a box. It is centred on the block stepped from, using the nodeOffset
               // value, and runs from that floor plus bottomOffset to the mob height above the
               // target floor minus topOffset. Any collision cancels the step.
               if (node != null && (node.type == PathType.OPEN || node.type == PathType.WALKABLE) && this.entity.getWidth() < 1.0F) {
                  double centerX = (double)(x - facing.getStepX()) + Double.longBitsToDouble(nodeOffset ^ 0x1c687167e47b8fc6L);
                  double centerZ = (double)(z - facing.getStepZ()) + Double.longBitsToDouble(nodeOffset ^ 0x1c687167e47b8fc6L);
                  AxisAlignedBox entityBB = new AxisAlignedBox(centerX - halfWidth, getFloorLevel(this.level, blockPos.setWithRounding(centerX, y + 1, centerZ)) + Double.longBitsToDouble(bottomOffset ^ 0x1c687167e47b8fc6L), centerZ - halfWidth, centerX + halfWidth, this.entity.getHeight() + getFloorLevel(this.level, blockPos.setWithRounding(node.x, node.y, node.z)) - Double.longBitsToDouble(topOffset ^ 0x1c687167e47b8fc6L), centerZ + halfWidth);
                  if (this.collidesWithBox(entityBB)) {
                     node = null;
                  }
               }
            }

            // Mobs that are neither amphibious nor climbers sink while water continues below. Each
            // lower water block replaces the node, so the lowest water block above non-water, or
            // at the level bottom, is returned.
            if (!this.isAmphibious() && pathType == PathType.WATER && !this.canClimb()) {
               if (this.getCachedTileType(this.entity, x, y - 1, z) != PathType.WATER) {
                  return node;
               }

               while(y > this.entity.level.getBottomY()) {
                  --y;
                  pathType = this.getCachedTileType(this.entity, x, y, z);
                  if (pathType != PathType.WATER) {
                     return node;
                  }

                  node = this.getNode(x, y, z);
                  node.type = pathType;
                  node.costMalus = Math.max(node.costMalus, this.entity.getPathfindingPenalty(pathType));
               }
            }

            // Falls through open tiles until the first non-open tile with a usable penalty becomes
            // the node. Hitting the level bottom, the fall limit or a forbidden tile gives a
            // BLOCKED node with the blockedCost penalty instead of null.
            if (pathType == PathType.OPEN) {
               int fallCount = 0;
               int startY = y;

               while(pathType == PathType.OPEN) {
                  --y;
                  if (y < this.entity.level.getBottomY()) {
                     // The bottom case marks the starting height, since y is now out of range.
                     PathNode blockedNode = this.getNode(x, startY, z);
                     blockedNode.type = PathType.BLOCKED;
                     blockedNode.costMalus = Float.intBitsToFloat((int)(blockedCost ^ 0x1c687167e47b8fc6L));
                     return blockedNode;
                  }

                  // fallCount is compared before it increments, so with a maximum fall of 3,
                  // landing up to 3 blocks below is allowed and the fourth drop is blocked.
                  if (fallCount++ >= this.entity.getMaxFallDistance()) {
                     PathNode blockedNode = this.getNode(x, y, z);
                     blockedNode.type = PathType.BLOCKED;
                     blockedNode.costMalus = Float.intBitsToFloat((int)(blockedCost ^ 0x1c687167e47b8fc6L));
                     return blockedNode;
                  }

                  pathType = this.getCachedTileType(this.entity, x, y, z);
                  pathfindingPenalty = this.entity.getPathfindingPenalty(pathType);
                  if (pathType != PathType.OPEN && pathfindingPenalty >= 0.0F) {
                     node = this.getNode(x, y, z);
                     node.type = pathType;
                     node.costMalus = Math.max(node.costMalus, pathfindingPenalty);
                     break;
                  }

                  if (pathfindingPenalty < 0.0F) {
                     PathNode blockedNode = this.getNode(x, y, z);
                     blockedNode.type = PathType.BLOCKED;
                     blockedNode.costMalus = Float.intBitsToFloat((int)(blockedCost ^ 0x1c687167e47b8fc6L));
                     return blockedNode;
                  }
               }
            }

            // A fence is returned closed with its type's own malus. isValid rejects it, while
            // canCutCorner can still read its type as a side neighbour.
            if (pathType == PathType.FENCE) {
               node = this.getNode(x, y, z);
               node.closed = true;
               node.type = pathType;
               node.costMalus = pathType.getMalus();
            }

            return node;
         } else {
            return node;
         }
      }
   }

   private boolean collidesWithBox(AxisAlignedBox box) {
      // The first answer per box is kept for the evaluator's life; the lambda uses the captured
      // box, which equals its key.
      return this.collisionCache.computeIfAbsent(box, (entityBB) -> {
         return !this.level.isUnobstructed(this.entity, box);
      });
   }

   @Override
   public PathType findPath(WalkPlanner walker, int x, int y, int z, MobEntity mob, int sizeX, int sizeY, int sizeZ, boolean canOpen, boolean canPass) {
      EnumSet<PathType> set = EnumSet.noneOf(PathType.class);
      PathType blocked = PathType.BLOCKED;
      PathType pathType = this.scanArea(walker, x, y, z, sizeX, sizeY, sizeZ, canOpen, canPass, set, blocked, mob.getBlockPos());
      if (set.contains(PathType.FENCE)) {
         return PathType.FENCE;
      } else if (set.contains(PathType.UNPASSABLE_RAIL)) {
         return PathType.UNPASSABLE_RAIL;
      } else {
         PathType max = PathType.BLOCKED;

         for(PathType pathType1 : set) {
            if (mob.getPathfindingPenalty(pathType1) < 0.0F) {
               return pathType1;
            }

            // With >=, ties go to the type later in enum order.
            if (mob.getPathfindingPenalty(pathType1) >= mob.getPathfindingPenalty(max)) {
               max = pathType1;
            }
         }

         return pathType == PathType.OPEN && mob.getPathfindingPenalty(max) == 0.0F && sizeX <= 1 ? PathType.OPEN : max;
      }
   }

   /**
    * Adds each adjusted tile type in the sizeX by sizeY by sizeZ box to set and returns the type
    * of the (0, 0, 0) corner. If any size is 0, nothing is scanned and the nodeType passed in is
    * returned.
    */
   public PathType scanArea(WalkPlanner walkableerator, int x, int y, int z, int sizeX, int sizeY, int sizeZ, boolean canOpen, boolean canPass, EnumSet<PathType> set, PathType nodeType, BlockPos worldPos) {
      for(int i = 0; i < sizeX; ++i) {
         for(int j = 0; j < sizeY; ++j) {
            for(int k = 0; k < sizeZ; ++k) {
               PathType tileType = this.adjustTileType(walkableerator, canOpen, canPass, worldPos, this.findPath(walkableerator, i + x, j + y, k + z));
               if (i == 0 && j == 0 && k == 0) {
                  nodeType = tileType;
               }

               set.add(tileType);
            }
         }
      }

      return nodeType;
   }

   /**
    * Applies the mob's abilities. A closed wooden door becomes walkable only when both flags are
    * set, and an open door blocks when canPass is false. A rail becomes unpassable unless worldPos
    * or the block below it is a rail, and LEAVES always blocks.
    */
   protected PathType adjustTileType(WalkPlanner walkableerator, boolean canOpen, boolean canPass, BlockPos worldPos, PathType pathType) {
      if (pathType == PathType.DOOR_WOOD_CLOSED && canOpen && canPass) {
         pathType = PathType.WALKABLE_DOOR;
      }

      if (pathType == PathType.DOOR_OPEN && !canPass) {
         pathType = PathType.BLOCKED;
      }

      if (pathType == PathType.RAIL && !(walkableerator.getStateAt(worldPos).getBlock() instanceof RailBlock) && !(walkableerator.getStateAt(worldPos.below()).getBlock() instanceof RailBlock)) {
         pathType = PathType.UNPASSABLE_RAIL;
      }

      if (pathType == PathType.LEAVES) {
         pathType = PathType.BLOCKED;
      }

      return pathType;
   }

   private PathType getNodeTileType(MobEntity mob, BlockPos worldPos) {
      return this.getCachedTileType(mob, worldPos.getX(), worldPos.getY(), worldPos.getZ());
   }

   /**
    * The first lookup per position computes the footprint type with this evaluator's width,
    * height, depth and swim and door flags. Later calls reuse it whichever mob is passed.
    */
   protected PathType getCachedTileType(MobEntity mob, int x, int y, int z) {
      return this.tileTypeCache.computeIfAbsent(BlockPos.pack(x, y, z), (packedPos) -> {
         return this.findPath(this.level, x, y, z, mob, this.width, this.height, this.depth, this.canSwim(), this.canOpenDoors());
      });
   }

   @Override
   public PathType findPath(WalkPlanner walkableerator, int x, int y, int z) {
      return getTileTypeOf(walkableerator, new BlockPos.MutablePos(x, y, z));
   }

   /**
    * An open tile above anything other than open, walkable, water or lava becomes WALKABLE;
    * otherwise it stays OPEN. A damaging or honey block below overrides both, so air over cactus
    * gives DAMAGE_CACTUS.
    */
   public static PathType getTileTypeOf(WalkPlanner walkableerator, BlockPos.MutablePos worldPos) {
      int x = worldPos.getX();
      int y = worldPos.getY();
      int z = worldPos.getZ();
      PathType pathType = getRawTileType(walkableerator, worldPos);
      // This bound keeps the block below inside the level.
      if (pathType == PathType.OPEN && y >= walkableerator.getBottomY() + 1) {
         PathType pathType2 = getRawTileType(walkableerator, worldPos.set(x, y - 1, z));
         pathType = pathType2 != PathType.WALKABLE && pathType2 != PathType.OPEN && pathType2 != PathType.WATER && pathType2 != PathType.LAVA ? PathType.WALKABLE : PathType.OPEN;
         if (pathType2 == PathType.DAMAGE_FIRE) {
            pathType = PathType.DAMAGE_FIRE;
         }

         if (pathType2 == PathType.DAMAGE_CACTUS) {
            pathType = PathType.DAMAGE_CACTUS;
         }

         if (pathType2 == PathType.DAMAGE_OTHER) {
            pathType = PathType.DAMAGE_OTHER;
         }

         if (pathType2 == PathType.STICKY_HONEY) {
            pathType = PathType.STICKY_HONEY;
         }
      }

      if (pathType == PathType.WALKABLE) {
         // worldPos was moved to y - 1 above, so it is reset before the neighbour scan.
         pathType = checkDangerNeighbors(walkableerator, worldPos.set(x, y, z), pathType);
      }

      return pathType;
   }

   /**
    * Scans the 3x3x3 box around worldPos, skipping the whole centre column at every y offset.
    * Returns the first danger in scan order, checking each block for cactus, berry bush, fire,
    * then water fluid. worldPos is left at the last position visited.
    */
   public static PathType checkDangerNeighbors(WalkPlanner walkableerator, BlockPos.MutablePos worldPos, PathType type) {
      int x = worldPos.getX();
      int y = worldPos.getY();
      int z = worldPos.getZ();

      for(int i = -1; i <= 1; ++i) {
         for(int k = -1; k <= 1; ++k) {
            for(int l = -1; l <= 1; ++l) {
               if (i != 0 || l != 0) {
                  worldPos.set(x + i, y + k, z + l);
                  CachedBlockState blockState = walkableerator.getStateAt(worldPos);
                  if (blockState.is(Blocks.cactus)) {
                     return PathType.DANGER_CACTUS;
                  }

                  if (blockState.is(Blocks.sweetBerryBush)) {
                     return PathType.DANGER_OTHER;
                  }

                  if (isFireSource(blockState)) {
                     return PathType.DANGER_FIRE;
                  }

                  if (walkableerator.getAltStateAt(worldPos).is(FluidTags.WATER)) {
                     return PathType.WATER_BORDER;
                  }
               }
            }
         }
      }

      return type;
   }

   /**
    * Classifies one block by first match: air, trapdoor-like blocks, a few special blocks, lava
    * fluid, fire sources, doors, rails, then fences. Blocks that are not land-pathfindable are
    * BLOCKED. Pathfindable ones are WATER with water fluid, otherwise OPEN.
    */
   protected static PathType getRawTileType(WalkPlanner walkableerator, BlockPos worldPos) {
      CachedBlockState blockState = walkableerator.getStateAt(worldPos);
      Block2 block = blockState.getBlock();
      Dimension3 material = blockState.getMaterial();
      if (blockState.isAir()) {
         return PathType.OPEN;
      } else if (!blockState.is(BlockTags3.TRAPDOORS) && !blockState.is(Blocks.lilyPad) && !blockState.is(Blocks.bigDripleaf)) {
         if (blockState.is(Blocks.powderSnow)) {
            return PathType.POWDER_SNOW;
         } else if (blockState.is(Blocks.cactus)) {
            return PathType.DAMAGE_CACTUS;
         } else if (blockState.is(Blocks.sweetBerryBush)) {
            return PathType.DAMAGE_OTHER;
         } else if (blockState.is(Blocks.honeyBlock)) {
            return PathType.STICKY_HONEY;
         } else if (blockState.is(Blocks.cocoa)) {
            return PathType.COCOA;
         } else {
            FluidState fluidState = walkableerator.getAltStateAt(worldPos);
            if (fluidState.is(FluidTags.LAVA)) {
               return PathType.LAVA;
            } else if (isFireSource(blockState)) {
               return PathType.DAMAGE_FIRE;
            } else if (DoorBlock.isDoorState(blockState) && !blockState.getValue(DoorBlock.OPEN)) {
               return PathType.DOOR_WOOD_CLOSED;
            } else if (block instanceof DoorBlock && material == Dimension3.IRON && !blockState.getValue(DoorBlock.OPEN)) {
               return PathType.DOOR_IRON_CLOSED;
            } else if (block instanceof DoorBlock && blockState.getValue(DoorBlock.OPEN)) {
               return PathType.DOOR_OPEN;
            } else if (block instanceof RailBlock) {
               return PathType.RAIL;
            } else if (block instanceof SnowLayerBlock) {
               return PathType.LEAVES;
            } else if (!blockState.is(BlockTags3.FENCES) && !blockState.is(BlockTags3.FENCE_GATES) && (!(block instanceof ConnectedSidesBlock) || blockState.getValue(ConnectedSidesBlock.open))) {
               if (!blockState.isPathfindable(walkableerator, worldPos, EnvironmentType.LAND)) {
                  return PathType.BLOCKED;
               } else {
                  return fluidState.is(FluidTags.WATER) ? PathType.WATER : PathType.OPEN;
               }
            } else {
               return PathType.FENCE;
            }
         }
      } else {
         return PathType.TRAPDOOR;
      }
   }

   /**
    * Shared by raw classification, which yields DAMAGE_FIRE, and by the neighbour scan, which
    * yields DANGER_FIRE.
    */
   public static boolean isFireSource(CachedBlockState blockState) {
      return blockState.is(BlockTags3.FIRE) || blockState.is(Blocks.lava) || blockState.is(Blocks.magmaBlock) || CrystalBlock2.isActive(blockState) || blockState.is(Blocks.lavaCauldron);
   }

   // Tuning values, each decoded with an XOR mask where it is used.
   public static volatile long jumpOffset = 5846150025028983817L;
   /**
    * These fields are volatile, so a value written by one thread is seen at the next use. maxCost
    * through blockedCost share one mask, while jumpOffset and fenceClearance each use their own.
    */
   public static volatile long fenceClearance = -5997841670985803501L;
   public static volatile long maxCost = 2565487628769791942L;
   public static volatile long widthScale = 6658696740096151494L;
   public static volatile long nodeOffset = 2560421079189000134L;
   public static volatile long bottomOffset = 2537799462047852090L;
   public static volatile long topOffset = 2524288663165740602L;
   /**
    * Read with Float.intBitsToFloat on the low 32 bits after masking, unlike the other fields,
    * which go through longBitsToDouble.
    */
   public static volatile long blockedCost = -2047010720587214906L;
}
