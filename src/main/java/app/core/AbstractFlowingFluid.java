/*
 * Implements spreading for a fluid that has a still (source) form and a flowing form. On each
 * tick, a non-source cell recomputes its level from its horizontal neighbors and the cell above
 * through calculateNewState. spreadFlow then pushes fluid downward first and sideways otherwise,
 * choosing sideways directions by a bounded search for the nearest drop (getSpreadDirections and
 * getSlopeDistance). Every face-occlusion test goes through isFlowUnblocked, which keeps a
 * per-thread recently-used cache. Subclasses supply both fluid forms, the level decrease, the
 * maximum search distance, whether sources regenerate and what happens to a block that fluid
 * replaces.
 */
package app.core;

import com.google.common.collect.Maps;
import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.objects.Object2ByteLinkedOpenHashMap;
import it.unimi.dsi.fastutil.shorts.Short2BooleanMap;
import it.unimi.dsi.fastutil.shorts.Short2BooleanOpenHashMap;
import it.unimi.dsi.fastutil.shorts.Short2ObjectMap;
import it.unimi.dsi.fastutil.shorts.Short2ObjectOpenHashMap;

import java.util.Map;

public abstract class AbstractFlowingFluid extends NatureFeature {
   /**
    * Keyed by FluidState identity and filled lazily in getShape; the height computed on the first
    * request for a state is reused for every later position with that state.
    */
   private final Map<FluidState, VoxelShape> shapeCache = Maps.newIdentityHashMap();
   // Encoded constants; the real values are recovered by XOR where they are used.
   public static volatile long seedJ = 6689070191082936327L;
   public static volatile long seedG;
   public static volatile long flowSpeedBits;
   public static volatile long levelScaleBits;
   public static volatile long riseBits;
   public static volatile long seedH = -7148239663256005058L;

   public static final BooleanProperty falling;
   public static final IntegerProperty level;

   private static final int CACHE_SIZE = 200;
   /**
    * Per-thread map from occlusion key to a cached isFlowUnblocked result, ordered by recent use
    * so the oldest entry can be dropped.
    */
   private static final ThreadLocal<Object2ByteLinkedOpenHashMap<Block2.OcclusionKey>> distanceCache;

   @Override
   protected void configure(StateDefinition.StateBuilder<NatureFeature, FluidState> builder) {
      // Only the falling property is registered here.
      builder.add(falling);
   }

   /**
    * Builds a horizontal push vector from height differences with each horizontal neighbor that is
    * empty or holds this fluid. A positive slope means the neighbor is lower, so the step weights
    * push toward it. Example: own height 0.8 and an east neighbor at 0.5 give slope 0.3, so x
    * grows by 0.3. Neighbors holding another fluid add nothing. The result is always normalized,
    * so only its direction matters.
    */
   @Override
   public Vec32 getFlow(WalkPlanner world, BlockPos pos, FluidState state) {
      double x = 0.0D;
      double z = 0.0D;
      BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();

      for (Direction direction : Direction.DirectionPlane.HORIZONTAL) {
         mutablePos.setWithOffset(pos, direction);
         FluidState adjacentState = world.getAltStateAt(mutablePos);
         if (this.isEmptyOrSameFluid(adjacentState)) {
            float height = adjacentState.getOwnHeight();
            float slope = 0.0F;
            // A neighbor with no fluid height counts only when its block is passable; then the
            // fluid one block below it is used, offset by a fixed amount decoded from
            // flowSpeedBits.
            if (height == 0.0F) {
               if (!world.getStateAt(mutablePos).getMaterial().blocksMotion()) {
                  // Despite its name, abovState holds the fluid one block below the neighbor.
                  FluidState abovState = world.getAltStateAt(mutablePos.below());
                  if (this.isEmptyOrSameFluid(abovState)) {
                     height = abovState.getOwnHeight();
                     if (height > 0.0F) {
                        slope = state.getOwnHeight() - (height - Float.intBitsToFloat((int) (flowSpeedBits ^ 0x626740709ed48315L)));
                     }
                  }
               }
            } else if (height > 0.0F) {
               slope = state.getOwnHeight() - height;
            }

            if (slope != 0.0F) {
               x += direction.getStepX() * slope;
               z += direction.getStepZ() * slope;
            }
         }
      }

      Vec32 drop = new Vec32(x, 0.0D, z);
      // For falling fluid, the first neighbor or block above a neighbor for which canSpreadTo
      // holds adds a vertical component decoded from riseBits. The loop stops there, so the
      // component is added at most once.
      if (state.getValue(falling)) {
         for (Direction direction : Direction.DirectionPlane.HORIZONTAL) {
            mutablePos.setWithOffset(pos, direction);
            if (this.canSpreadTo(world, mutablePos, direction) || this.canSpreadTo(world, mutablePos.above(), direction)) {
               drop = drop.normalize().add(0.0D, Double.longBitsToDouble(riseBits ^ 0x626740709ed48315L), 0.0D);
               break;
            }
         }
      }

      return drop.normalize();
   }

   private boolean isEmptyOrSameFluid(FluidState adjacentState) {
      return adjacentState.isEmpty() || adjacentState.getType().isSame(this);
   }

   /**
    * A cell already holding this fluid always gives false. Otherwise an upward face counts as
    * true, and any other face needs a sturdy face whose material is not NON_SOLID_FACE.
    */
   protected boolean canSpreadTo(WalkPlanner world, BlockPos pos, Direction face) {
      CachedBlockState blockstate = world.getStateAt(pos);
      if (world.getAltStateAt(pos).getType().isSame(this)) {
         return false;
      } else if (face == Direction.UP) {
         return true;
      } else {
         return blockstate.getMaterial() == Dimension3.NON_SOLID_FACE ? false : blockstate.isFaceSturdy(world, pos, face);
      }
   }

   /**
    * Flowing down takes priority: fluid goes into the block below whenever it can. Sideways spread
    * then happens only when at least three horizontal sources surround this cell, or when downward
    * flow failed and the cell is a source or cannot drain downward at all.
    */
   protected void spreadFlow(WorldAccess world, BlockPos pos, FluidState state) {
      if (!state.isEmpty()) {
         CachedBlockState blockState = world.getStateAt(pos);
         BlockPos blockBelow = pos.below();
         CachedBlockState stateBelow = world.getStateAt(blockBelow);
         FluidState newFluidState = this.calculateNewState(world, blockBelow, stateBelow);
         if (this.canSpreadFromTo(world, pos, blockState, Direction.DOWN, blockBelow, stateBelow, world.getAltStateAt(blockBelow), newFluidState.getType())) {
            this.spreadInto(world, blockBelow, stateBelow, Direction.DOWN, newFluidState);
            if (this.countAdjacentSources(world, pos) >= 3) {
               this.spreadHorizontal(world, pos, state, blockState);
            }
         } else if (state.isSource() || !this.canFlowDownTo(world, newFluidState.getType(), pos, blockState, blockBelow, stateBelow)) {
            this.spreadHorizontal(world, pos, state, blockState);
         }
      }
   }

   private void spreadHorizontal(WorldAccess world, BlockPos pos, FluidState fluidState, CachedBlockState blockState) {
      // Example: amount 8 with a level drop of 1 gives 7; the falling flag forces 7
      // regardless.
      int propagation = fluidState.getAmount() - this.getLevelDecrease(world);
      if (fluidState.getValue(falling)) {
         propagation = 7;
      }

      if (propagation > 0) {
         Map<Direction, FluidState> spread = this.getSpreadDirections(world, pos, blockState);

         for (Map.Entry<Direction, FluidState> entry : spread.entrySet()) {
            Direction direction = entry.getKey();
            FluidState state = entry.getValue();
            BlockPos newPos = pos.relative(direction);
            CachedBlockState targetState = world.getStateAt(newPos);
            if (this.canSpreadFromTo(world, pos, blockState, direction, newPos, targetState, world.getAltStateAt(newPos), state.getType())) {
               this.spreadInto(world, newPos, targetState, direction, state);
            }
         }
      }
   }

   /**
    * Derives the state this cell should hold from its neighbors. Only horizontal neighbors of this
    * fluid whose shared face is unblocked count. They give the highest amount and the number of
    * sources among them. Example: neighbors at amounts 7 and 5 with a level decrease of 1 give a
    * flowing amount of 6, not falling.
    */
   protected FluidState calculateNewState(WorldReader world, BlockPos pos, CachedBlockState state) {
      int maxPropagation = 0;
      int sourceNeighbors = 0;

      for (Direction direction : Direction.DirectionPlane.HORIZONTAL) {
         BlockPos neighborPos = pos.relative(direction);
         CachedBlockState neighborState = world.getStateAt(neighborPos);
         FluidState neighborFluid = neighborState.getFluidState();
         if (neighborFluid.getType().isSame(this) && this.isFlowUnblocked(direction, world, pos, state, neighborPos, neighborState)) {
            if (neighborFluid.isSource()) {
               sourceNeighbors++;
            }

            maxPropagation = Math.max(maxPropagation, neighborFluid.getAmount());
         }
      }

      // Two or more adjacent sources create a new source, but only if the block below is solid or
      // is itself a source of this fluid. Otherwise the normal flowing rules apply.
      if (this.isInfiniteSource() && sourceNeighbors >= 2) {
         CachedBlockState blockBelow = world.getStateAt(pos.below());
         FluidState fluidTypeBelow = blockBelow.getFluidState();
         if (blockBelow.getMaterial().isSolid() || this.isSourceOfThisFluid(fluidTypeBelow)) {
            return this.getStillState(false);
         }
      }

      BlockPos blockAbove = pos.above();
      CachedBlockState stateAbove = world.getStateAt(blockAbove);
      FluidState belowAbove = stateAbove.getFluidState();
      // The same fluid above, reachable through the upward face, always gives a full falling
      // column of amount 8, whatever the sideways neighbors hold.
      if (!belowAbove.isEmpty() && belowAbove.getType().isSame(this) && this.isFlowUnblocked(Direction.UP, world, pos, state, blockAbove, stateAbove)) {
         return this.getFlowingState(8, true);
      }

      // A result of zero or less, for example a highest neighbor amount of 1 with a decrease of 1,
      // empties the cell.
      int newAmount = maxPropagation - this.getLevelDecrease(world);
      return newAmount <= 0 ? Fluids.EMPTY.getState() : this.getFlowingState(newAmount, false);
   }

   /**
    * True when the collision shapes do not seal the shared face. Results are cached only when
    * neither block has a dynamic shape.
    */
   private boolean isFlowUnblocked(Direction direction, WalkPlanner world, BlockPos pos, CachedBlockState state, BlockPos neighborPos, CachedBlockState neighborState) {
      // Dynamic shapes can differ between positions with the same states, so results for them are
      // never cached; they are computed fresh each time.
      Object2ByteLinkedOpenHashMap<Block2.OcclusionKey> map;
      if (!state.getBlock().hasDynamicShape() && !neighborState.getBlock().hasDynamicShape()) {
         map = distanceCache.get();
      } else {
         map = null;
      }

      Block2.OcclusionKey key;
      if (map != null) {
         key = new Block2.OcclusionKey(state, neighborState, direction);
         byte occluded = map.getAndMoveToFirst(key);
         // 127 is the map's default return value and marks a miss. Stored hits are 1 for true and
         // 0 for false.
         if (occluded != 127) {
            return occluded != 0;
         }
      } else {
         key = null;
      }

      VoxelShape blockShape = state.getCollisionShape(world, pos);
      VoxelShape adjacentShape = neighborState.getCollisionShape(world, neighborPos);
      boolean occluded = !VoxelShapes.isFaceSealed(blockShape, adjacentShape, direction);
      if (map != null) {
         // Dropping the least recently used entry once 200 are held keeps the map at its
         // constructed capacity, which matters because LimitedCapacityMap never rehashes.
         if (map.size() == 200) {
            map.removeLastByte();
         }

         map.putAndMoveToFirst(key, (byte)(occluded ? 1 : 0));
      }

      return occluded;
   }

   public abstract NatureFeature getFlowingFluid();

   /**
    * Copies the flowing fluid's default state with the given level and falling flag set.
    */
   public FluidState getFlowingState(int propagation, boolean isFalling) {
      return this.getFlowingFluid().getState().setValue(level, Integer.valueOf(propagation)).setValue(falling, Boolean.valueOf(isFalling));
   }

   public abstract NatureFeature getSourceFluid();

   public FluidState getStillState(boolean isFalling) {
      return this.getSourceFluid().getState().setValue(falling, Boolean.valueOf(isFalling));
   }

   /** Same as getStillState: the name most callers use. */
   public FluidState getSource(boolean isFalling) {
      return this.getStillState(isFalling);
   }

   protected abstract boolean isInfiniteSource();

   /**
    * Blocks implementing PlacementFilter2 take the fluid themselves. Any other block that is not
    * air gets beforeReplacing before the fluid's block state overwrites it.
    */
   protected void spreadInto(WorldAccess world, BlockPos pos, CachedBlockState state, Direction direction, FluidState fluidState) {
      if (state.getBlock() instanceof PlacementFilter2) {
         ((PlacementFilter2)state.getBlock()).placeFluid(world, pos, state, fluidState);
      } else {
         if (!state.isAir()) {
            this.beforeReplacing(world, pos, state);
         }

         world.setBlock(pos, fluidState.createLegacyBlock(), 3);
      }

   }

   protected abstract void beforeReplacing(WorldAccess world, BlockPos pos, CachedBlockState state);

   /**
    * Packs the x and z offsets of b from a into a short, each shifted by 128 into 8 bits. Height
    * is ignored because the search stays on one layer. Example: b one block east of a gives deltaX
    * 129 and deltaZ 128, so (129 << 8) | 128 = 33152, which becomes -32384 as a short. Offsets
    * outside -128..127 wrap around.
    */
   private static short packPositionPair(BlockPos a, BlockPos b) {
      int deltaX = b.getX() - a.getX() + 128 & 255;
      int deltaZ = b.getZ() - a.getZ() + 128 & 255;
      return (short)(deltaX << 8 | deltaZ);
   }

   /**
    * Depth-first search outward from pos for the nearest cell fluid can drop from. The direction
    * argument names the side leading back toward the previous cell and is skipped. The result is
    * the distance of the first drop found in a branch, or the smallest distance returned by deeper
    * calls. 1000 means no drop was found. Both caches are keyed relative to sourcePos and shared
    * across every branch of one getSpreadDirections call, so a cell reached by several paths is
    * read once.
    */
   protected int getSlopeDistance(
      WorldReader world, BlockPos pos, int distance, Direction direction,
      CachedBlockState blcokState, BlockPos sourcePos, Short2ObjectMap<Pair<CachedBlockState, FluidState>> blockStateCache,
      Short2BooleanMap flowDownCache
   ) {
      int minDistance = 1000;

      for (Direction neighbors : Direction.DirectionPlane.HORIZONTAL) {
         if (neighbors != direction) {
            BlockPos neighborPos = pos.relative(neighbors);
            short key = packPositionPair(sourcePos, neighborPos);
            Pair<CachedBlockState, FluidState> pair = blockStateCache.computeIfAbsent(
               key,
               k -> {
                  CachedBlockState adjState = world.getStateAt(neighborPos);
                  return Pair.of(adjState, adjState.getFluidState());
               }
            );
            CachedBlockState neighborBlockState = pair.getFirst();
            FluidState neighborFluidState = pair.getSecond();
            if (this.canFlowSideTo(world, this.getFlowingFluid(), pos, blcokState, neighbors, neighborPos, neighborBlockState, neighborFluidState)) {
               boolean isHole = flowDownCache.computeIfAbsent(
                  key,
                  containedKey -> {
                     BlockPos neighborBelowPos = neighborPos.below();
                     CachedBlockState neighborBelowState = world.getStateAt(neighborBelowPos);
                     return this.canFlowDownTo(world, this.getFlowingFluid(), neighborPos, neighborBlockState, neighborBelowPos, neighborBelowState);
                  }
               );
               // A reachable cell that can drain downward ends this branch at the current
               // distance, without checking the remaining neighbors.
               if (isHole) {
                  return distance;
               }

               // Recursion stops once distance reaches getMaxSpread, which bounds both the depth
               // and the offsets fed to packPositionPair.
               if (distance < this.getMaxSpread(world)) {
                  int recursiveDistance = this.getSlopeDistance(world, neighborPos, distance + 1, neighbors.getOpposite(), neighborBlockState, sourcePos, blockStateCache, flowDownCache);
                  if (recursiveDistance < minDistance) {
                     minDistance = recursiveDistance;
                  }
               }
            }
         }
      }

      return minDistance;
   }

   /**
    * Downward flow needs an unblocked face, and the block below must either already hold this
    * fluid or accept it through canFlowInto.
    */
   private boolean canFlowDownTo(WalkPlanner world, NatureFeature fluid, BlockPos pos, CachedBlockState state, BlockPos blockBelow, CachedBlockState stateBelow) {
      return !this.isFlowUnblocked(Direction.DOWN, world, pos, state, blockBelow, stateBelow)
         ? false
         : stateBelow.getFluidState().getType().isSame(this) || this.canFlowInto(world, blockBelow, stateBelow, fluid);
   }

   /**
    * Sideways flow is refused into a source of this fluid, through a sealed face or into a block
    * that canFlowInto rejects.
    */
   private boolean canFlowSideTo(WalkPlanner world, NatureFeature fluid, BlockPos pos, CachedBlockState state, Direction neighbors, BlockPos blockPos, CachedBlockState blockState, FluidState fluidState) {
      return !this.isSourceOfThisFluid(fluidState)
         && this.isFlowUnblocked(neighbors, world, pos, state, blockPos, blockState)
         && this.canFlowInto(world, blockPos, blockState, fluid);
   }

   private boolean isSourceOfThisFluid(FluidState fluidState) {
      return fluidState.getType().isSame(this) && fluidState.isSource();
   }

   protected abstract int getMaxSpread(WorldReader world);

   /**
    * Counts horizontal neighbors holding a source of this fluid, giving 0 to 4.
    */
   private int countAdjacentSources(WorldReader world, BlockPos pos) {
      int sources = 0;

      for (Direction direction : Direction.DirectionPlane.HORIZONTAL) {
         FluidState fluidState = world.getAltStateAt(pos.relative(direction));
         if (this.isSourceOfThisFluid(fluidState)) {
            sources++;
         }
      }

      return sources;
   }

   /**
    * Returns the horizontal directions to spread into, each mapped to the state calculateNewState
    * predicts there. Only directions tied for the shortest distance to a drop are kept. Example:
    * east at distance 0 and north at 2 keep only east. When no drop is found, every reachable
    * direction ties at 1000 and all are kept.
    */
   protected Map<Direction, FluidState> getSpreadDirections(WorldReader world, BlockPos pos, CachedBlockState state) {
      int minDistance = 1000;
      Map<Direction, FluidState> spreadStates = Maps.newEnumMap(Direction.class);
      Short2ObjectMap<Pair<CachedBlockState, FluidState>> blockStateCache = new Short2ObjectOpenHashMap<>();
      Short2BooleanMap flowDownCache = new Short2BooleanOpenHashMap();

      for (Direction direction : Direction.DirectionPlane.HORIZONTAL) {
         BlockPos neighborPos = pos.relative(direction);
         short key = packPositionPair(pos, neighborPos);
         Pair<CachedBlockState, FluidState> pair = blockStateCache.computeIfAbsent(
            key,
            containedKey -> {
               CachedBlockState adjState = world.getStateAt(neighborPos);
               return Pair.of(adjState, adjState.getFluidState());
            }
         );
         CachedBlockState blockState = pair.getFirst();
         FluidState fluidState = pair.getSecond();
         FluidState targetFluid = this.calculateNewState(world, neighborPos, blockState);
         if (this.canFlowSideTo(world, targetFluid.getType(), pos, state, direction, neighborPos, blockState, fluidState)) {
            BlockPos neighborBelow = neighborPos.below();
            int distanceToDownFlow;
            // A neighbor that can drain directly below it scores 0; otherwise the search starts at
            // distance 1 from that neighbor. The cache key is the same one getSlopeDistance uses
            // for this cell, so results are shared.
            if (flowDownCache.computeIfAbsent(
               key,
               containedKey -> {
                  CachedBlockState neighborBelowState = world.getStateAt(neighborBelow);
                  return this.canFlowDownTo(world, this.getFlowingFluid(), neighborPos, blockState, neighborBelow, neighborBelowState);
               }
            )) {
               distanceToDownFlow = 0;
            } else {
               distanceToDownFlow = this.getSlopeDistance(world, neighborPos, 1, direction.getOpposite(), blockState, pos, blockStateCache, flowDownCache);
            }

            // A strictly shorter distance discards the directions collected so far; an equal one
            // is added beside them.
            if (distanceToDownFlow < minDistance) {
               spreadStates.clear();
            }

            if (distanceToDownFlow <= minDistance) {
               spreadStates.put(direction, targetFluid);
               minDistance = distanceToDownFlow;
            }
         }
      }

      return spreadStates;
   }

   /**
    * PlacementFilter2 blocks decide for themselves. Doors, blocks tagged NO_FLUID_FLOW, ladders,
    * sugar cane, bubble columns and the four listed materials always refuse. Anything else accepts
    * fluid only if its material does not block motion.
    */
   private boolean canFlowInto(WalkPlanner world, BlockPos pos, CachedBlockState state, NatureFeature fluid) {
      Block2 block = state.getBlock();
      if (block instanceof PlacementFilter2) {
         return ((PlacementFilter2)block).canPlaceAt(world, pos, state, fluid);
      }

      if (!(block instanceof DoorBlock)
         && !state.is(BlockTags3.NO_FLUID_FLOW)
         && !state.is(Blocks.ladder)
         && !state.is(Blocks.sugarCane)
         && !state.is(Blocks.bubbleColumn)) {
         Dimension3 material = state.getMaterial();
         if (material != Dimension3.FLUID_BARRIER
            && material != Dimension3.FLUID_SEAL
            && material != Dimension3.FLUID_WALL
            && material != Dimension3.FLUID_SHIELD) {
            return !material.blocksMotion();
         }

         return false;
      }

      return false;
   }

   /**
    * All three checks must pass: the current fluid at the target accepts replacement, the shared
    * face is open, and the target block accepts the fluid.
    */
   protected boolean canSpreadFromTo(
      WalkPlanner world, BlockPos pos, CachedBlockState state, Direction direction, BlockPos newPos, CachedBlockState targetState, FluidState fluidState, NatureFeature fluid
   ) {
      return fluidState.canBeReplacedWith(world, newPos, fluid, direction)
         && this.isFlowUnblocked(direction, world, pos, state, newPos, targetState)
         && this.canFlowInto(world, newPos, targetState, fluid);
   }

   protected abstract int getLevelDecrease(WorldReader world);

   /**
    * Ignores both states and uses the fluid's fixed tick delay; subclasses can override it to vary
    * the delay.
    */
   protected int getSpreadDelay(Level world, BlockPos pos, FluidState previousFluid, FluidState nextFluid) {
      return this.getTickDelay(world);
   }

   /**
    * Only non-source cells recompute their state. The local state is reassigned so that spreadFlow
    * works from the updated value. An empty result becomes air, and spreadFlow then does nothing
    * because the state is empty. A changed non-empty result is written and schedules another tick
    * after the computed delay.
    */
   @Override
   public void tick(Level world, BlockPos pos, FluidState state) {
      if (!state.isSource()) {
         FluidState newState = this.calculateNewState(world, pos, world.getStateAt(pos));
         int delay = this.getSpreadDelay(world, pos, state, newState);
         if (newState.isEmpty()) {
            state = newState;
            world.setBlock(pos, Blocks.air.defaultBlockState(), 3);
         } else if (!newState.equals(state)) {
            state = newState;
            CachedBlockState blockState = newState.createLegacyBlock();
            world.setBlock(pos, blockState, 2);
            world.scheduleTick(pos, newState.getType(), delay);
            world.updateNeighborsAt(pos, blockState.getBlock());
         }
      }

      this.spreadFlow(world, pos, state);
   }

   /**
    * Sources cost 0. Example: amount 6 gives 2, and the falling flag adds another 8.
    */
   protected static int getLevelPenalty(FluidState state) {
      return state.isSource()
         ? 0
         : 8 - Math.min(state.getAmount(), 8) + (state.getValue(falling) ? 8 : 0);
   }

   private static boolean isFluidAbove(FluidState state, WalkPlanner world, BlockPos pos) {
      return state.getType().isSame(world.getAltStateAt(pos.above()).getType());
   }

   /**
    * A cell with the same fluid directly above reports full height 1.0, so stacked fluid joins
    * without a gap.
    */
   @Override
   public float getHeight(FluidState state, WalkPlanner world, BlockPos pos) {
      return isFluidAbove(state, world, pos) ? 1.0F : state.getOwnHeight();
   }

   /**
    * Height is the amount divided by a scale decoded from levelScaleBits.
    */
   @Override
   public float getOwnHeight(FluidState state) {
      return state.getAmount() / Float.intBitsToFloat((int) (levelScaleBits ^ 0x9b57e4954655cc6fL));
   }

   @Override
   public abstract int getAmount(FluidState state);

   /**
    * Amount 9 with the same fluid above uses a full cube. Every other state uses a cuboid whose
    * top comes from getHeight.
    */
   @Override
   public VoxelShape getShape(FluidState state, WalkPlanner world, BlockPos pos) {
      return state.getAmount() == 9 && isFluidAbove(state, world, pos)
         ? VoxelShapes.fullCube()
         : this.shapeCache.computeIfAbsent(state, s -> VoxelShapes.cuboid(0.0D, 0.0D, 0.0D, 1.0D, s.getHeight(world, pos), 1.0D));
   }

   static {
      // seedJ and seedH are declared with initializers earlier in the class text, so they are
      // already set when these lines derive the three bit fields from them.
      seedG = -6492786570484655804L;
      levelScaleBits = seedG ^ 0x3eb31996a890152bL;
      riseBits = seedH ^ 0x3eb31996a890152bL;
      flowSpeedBits = seedJ ^ 0x3eb31996a890152bL;
      falling = BlockStateProperties.FALLING;
      level = BlockStateProperties.LEVEL_1_8;
      // Each thread gets its own map, so the cache needs no locking. The 127 default is the miss
      // marker that isFlowUnblocked tests.
      distanceCache = ThreadLocal.withInitial(() -> {
         Object2ByteLinkedOpenHashMap<Block2.OcclusionKey> map = new LimitedCapacityMap(200);
         map.defaultReturnValue((byte)127);
         return map;
      });
   }
}
