/*
 * Implements a piston-style block whose FACING and POWERED state set its collision shape and
 * record whether it is extended. Server-side place, remove and explosion hooks call
 * updateSurroundingWires. That method reads redstone signal through hasConnection and, when the
 * state must change, passes action 0 (extend) or 1/2 (retract) to world.notifyNeighbors.
 * triggerEvent acts on these same codes. Extending and pulling go through pushBlocks, which asks
 * PathFinder2 which blocks to move and destroy and turns them into moving-piston blocks;
 * canConnectTo decides whether a single state may move. Whether the block pulls on retract is
 * stored per instance in salt and read back through isSalted.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public class RedstoneWire extends AbstractBlockBase {
   /**
    * Aliased to the extended property in the static block; it is true while the head is out.
    */
   public static final BooleanProperty POWERED;
   public static final int ACTION_NONE = 0;
   public static final int ACTION_EXTEND = 1;
   public static final int ACTION_RETRACT = 2;
   public static final float SHAPE_HEIGHT = 4.0F;
   protected static final VoxelShape EAST_SHAPE;
   protected static final VoxelShape WEST_SHAPE;
   protected static final VoxelShape SOUTH_SHAPE;
   protected static final VoxelShape NORTH_SHAPE;
   protected static final VoxelShape UP_SHAPE;
   protected static final VoxelShape DOWN_SHAPE;
   // the sticky flag, stored XOR-masked with a random value chosen at class load
   private final int salt;
   /**
    * A random mask, chosen once when the class loads, that only hides the low bit stored in salt.
    */
   private static final long flag;

   public RedstoneWire(boolean flag, BlockProperties3.Properties2 pistonblock_properties) {
      super(pistonblock_properties);
      this.setDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(POWERED, false));
      // The sticky bit is XORed with the mask. For example, if the mask's low bit is 1 and flag is
      // true, the stored low bit is 1 ^ 1 = 0. isSalted XORs with the mask again and gets 1 back.
      this.salt = (int)((long)(flag ? 1 : 0) ^ RedstoneWire.flag);
   }

   /**
    * When extended, the shape is the base with a 4-unit slab cut off the facing side, leaving room
    * for the head. When retracted, the shape is the full cube.
    */
   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState blockstate, WalkPlanner iblockreader, BlockPos blockpos, CollisionContext iselectioncontext) {
      return blockstate.getValue(POWERED) ? switch (blockstate.getValue(FACING)) {
         case DOWN -> DOWN_SHAPE;
         case NORTH -> NORTH_SHAPE;
         case SOUTH -> SOUTH_SHAPE;
         case WEST -> WEST_SHAPE;
         case EAST -> EAST_SHAPE;
         default -> UP_SHAPE;
      } : VoxelShapes.fullCube();
   }

   @Override
   public void onBlockExploded(Level world, BlockPos blockpos, CachedBlockState blockstate, LivingEntity entityliving, ItemStack itemstack) {
      if (!world.isClientSide) {
         this.updateSurroundingWires(world, blockpos, blockstate);
      }

   }

   @Override
   public void onRemove(CachedBlockState blockstate, Level world, BlockPos blockpos, Block2 block, BlockPos blockpos1, boolean flag) {
      if (!world.isClientSide) {
         this.updateSurroundingWires(world, blockpos, blockstate);
      }

   }

   /**
    * Signal is re-evaluated only on the server, only when the previous state was a different
    * block, and only when no block entity sits at the position.
    */
   @Override
   public void onPlace(CachedBlockState blockstate, Level world, BlockPos blockpos, CachedBlockState blockstate1, boolean flag) {
      if (!blockstate1.isBlock(blockstate.getBlock()) && !world.isClientSide && world.getBlockEntity(blockpos) == null) {
         this.updateSurroundingWires(world, blockpos, blockstate);
      }

   }

   /**
    * The block faces opposite to the context's first rotation, so it points away from the placer.
    */
   @Override
   public CachedBlockState getStateForPlacement(OrientedEntity blockactioncontext) {
      return this.defaultBlockState().setValue(FACING, blockactioncontext.getFirstRotation().getOpposite()).setValue(POWERED, false);
   }

   private void updateSurroundingWires(Level world, BlockPos blockpos, CachedBlockState blockstate) {
      Direction enumfacing = blockstate.getValue(FACING);
      boolean flag = this.hasConnection(world, blockpos, enumfacing);
      // Before extending, the push structure is searched first. If it cannot be moved, no action
      // is sent and the block stays retracted.
      if (flag && !blockstate.getValue(POWERED)) {
         if ((new PathFinder2(world, blockpos, enumfacing, true)).search()) {
            world.notifyNeighbors(blockpos, this, 0, enumfacing.getNormal());
         }
      } else if (!flag && blockstate.getValue(POWERED)) {
         BlockPos blockpos2 = blockpos.relative(enumfacing, 2);
         CachedBlockState blockstate2 = world.getBlockState(blockpos2);
         int i = 1;
         // The block two steps ahead is checked, which is where a block this piston just pushed
         // would be. If it is still a moving piston going the same direction, it may switch to
         // action 2.
         if (blockstate2.isBlock(Blocks.movingPiston) && blockstate2.getValue(FACING) == enumfacing) {
            BlockEntityBase tileentity = world.getBlockEntity(blockpos2);
            if (tileentity instanceof MovingBlockEntity) {
               MovingBlockEntity tileentitypiston = (MovingBlockEntity)tileentity;
               // Action 2 is chosen while that move is still extending and is less than half done,
               // or started this game tick, or the server has pending ticks. The ServerLevel cast
               // relies on callers running only when not client side.
               if (tileentitypiston.isExtendingNow() && (tileentitypiston.getInterpolatedProgress(0.0F) < 0.5F || world.getGameTime() == tileentitypiston.getTickTime() || ((ServerLevel)world).hasPendingTicks())) {
                  i = 2;
               }
            }
         }

         world.notifyNeighbors(blockpos, this, i, enumfacing.getNormal());
      }

   }

   /**
    * Checks for signal from every neighbor except the one in front, then from the block's own
    * position downward, then from the neighbors of the block above except the piston itself. So
    * power next to the block above also counts.
    */
   private boolean hasConnection(Level iworld, BlockPos blockpos, Direction enumfacing) {
      Direction[] directions = Direction.values();
      int count = directions.length;

      int index;
      for(index = 0; index < count; ++index) {
         Direction enumfacing1 = directions[index];
         if (enumfacing1 != enumfacing && iworld.hasSignal(blockpos.relative(enumfacing1), enumfacing1)) {
            return true;
         }
      }

      if (iworld.hasSignal(blockpos, Direction.DOWN)) {
         return true;
      } else {
         BlockPos blockpos2 = blockpos.above();
         Direction[] directionsAbove = Direction.values();
         count = directionsAbove.length;

         for(index = 0; index < count; ++index) {
            Direction enumfacing2 = directionsAbove[index];
            if (enumfacing2 != Direction.DOWN && iworld.hasSignal(blockpos2.relative(enumfacing2), enumfacing2)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Runs the queued action. On the server, signal is checked again first, and an action that no
    * longer matches it is dropped by returning false. Action 0 extends. Actions 1 and 2 turn this
    * block into a moving piston and either pull the block ahead or remove the head. Returns true
    * once an action has been carried out.
    */
   @Override
   public boolean triggerEvent(CachedBlockState blockstate, Level world, BlockPos blockpos, int i, int j) {
      Direction enumfacing = blockstate.getValue(FACING);
      if (!world.isClientSide) {
         boolean flag = this.hasConnection(world, blockpos, enumfacing);
         // If signal is back while a retract is queued, the retract is cancelled by only marking
         // the block extended.
         if (flag && (i == 1 || i == 2)) {
            world.setBlock(blockpos, blockstate.setValue(POWERED, true), 2);
            return false;
         }

         // Without signal, a queued extend is discarded.
         if (!flag && i == 0) {
            return false;
         }
      }

      if (i == 0) {
         if (!this.pushBlocks(world, blockpos, enumfacing, true)) {
            return false;
         }

         // POWERED is set only after pushBlocks has succeeded, so a blocked push leaves the state
         // unchanged.
         world.setBlock(blockpos, blockstate.setValue(POWERED, true), 67);
         world.playSound(null, blockpos, SoundEvents.PISTON_EXTEND, SoundSource.BLOCKS, 0.5F, world.random.nextFloat() * 0.25F + 0.6F);
         world.gameEvent(GameEvent.BLOCK_ACTIVATE, blockpos);
      } else if (i == 1 || i == 2) {
         // Any move still running in front is finished before this piston itself becomes a moving
         // block.
         BlockEntityBase tileentity = world.getBlockEntity(blockpos.relative(enumfacing));
         if (tileentity instanceof MovingBlockEntity) {
            ((MovingBlockEntity)tileentity).updatePiston();
         }

         // The moving block takes the sticky or default variant from isSalted. Its entity carries
         // this block's retracted state, facing from the low three bits of j.
         CachedBlockState blockstate2 = Blocks.movingPiston.defaultBlockState().setValue(LecternBlock3.FACING, enumfacing).setValue(LecternBlock3.VARIANT, isSalted(this) ? StairShape.STICKY : StairShape.DEFAULT);
         world.setBlock(blockpos, blockstate2, 20);
         world.setBlockEntity(LecternBlock3.createEntity(blockpos, blockstate2, this.defaultBlockState().setValue(FACING, Direction.from3DDataValue(j & 7)), enumfacing, false, true));
         world.updateNeighborsAt(blockpos, blockstate2.getBlock());
         blockstate2.updateNeighbors(world, blockpos, 2);
         // Only a sticky block tries to pull. Non-sticky blocks just remove whatever is directly
         // in front.
         if (isSalted(this)) {
            BlockPos blockpos2 = blockpos.offset(enumfacing.getStepX() * 2, enumfacing.getStepY() * 2, enumfacing.getStepZ() * 2);
            CachedBlockState blockstate3 = world.getBlockState(blockpos2);
            boolean flag2 = false;
            if (blockstate3.isBlock(Blocks.movingPiston)) {
               BlockEntityBase tileentity1 = world.getBlockEntity(blockpos2);
               if (tileentity1 instanceof MovingBlockEntity) {
                  MovingBlockEntity tileentitypiston = (MovingBlockEntity)tileentity1;
                  // If the block two ahead is still being pushed out in the same direction, that
                  // move is completed in place and nothing is pulled.
                  if (tileentitypiston.getFacing() == enumfacing && tileentitypiston.isExtendingNow()) {
                     tileentitypiston.updatePiston();
                     flag2 = true;
                  }
               }
            }

            if (!flag2) {
               // Pulling happens only for action 1. It also needs a non-transparent block that can
               // move toward the piston. The block must have NORMAL push reaction or be a piston.
               // Otherwise the head cell is simply cleared.
               if (i == 1 && !blockstate3.isTransparent() && canConnectTo(blockstate3, world, blockpos2, enumfacing.getOpposite(), false, enumfacing) && (blockstate3.getPushReaction() == PushReaction.NORMAL || blockstate3.isBlock(Blocks.piston) || blockstate3.isBlock(Blocks.stickyPiston))) {
                  this.pushBlocks(world, blockpos, enumfacing, false);
               } else {
                  world.removeBlock(blockpos.relative(enumfacing), false);
               }
            }
         } else {
            world.removeBlock(blockpos.relative(enumfacing), false);
         }

         world.playSound(null, blockpos, SoundEvents.PISTON_CONTRACT, SoundSource.BLOCKS, 0.5F, world.random.nextFloat() * 0.15F + 0.6F);
         world.gameEvent(GameEvent.BLOCK_DEACTIVATE, blockpos);
      }

      return true;
   }

   /**
    * Decides whether a state may be moved. enumfacing is the direction of travel, flag allows
    * DESTROY blocks to be broken, and enumfacing1 is the piston's facing. Positions outside build
    * height or the world border are rejected, and so are obsidian, crying obsidian and respawn
    * anchors. Transparent states are always accepted.
    */
   public static boolean canConnectTo(CachedBlockState blockstate, Level world, BlockPos blockpos, Direction enumfacing, boolean flag, Direction enumfacing1) {
      if (blockpos.getY() >= world.getMinBuildHeight() && blockpos.getY() <= world.getMaxBuildHeight() - 1 && world.getWorldBorder().isWithinBounds(blockpos)) {
         if (blockstate.isTransparent()) {
            return true;
         } else if (!blockstate.isBlock(Blocks.obsidian) && !blockstate.isBlock(Blocks.cryingObsidian) && !blockstate.isBlock(Blocks.respawnAnchor)) {
            // A block may not be moved down off the lowest build layer or up off the highest one.
            if (enumfacing == Direction.DOWN && blockpos.getY() == world.getMinBuildHeight()) {
               return false;
            } else if (enumfacing == Direction.UP && blockpos.getY() == world.getMaxBuildHeight() - 1) {
               return false;
            } else {
               if (!blockstate.isBlock(Blocks.piston) && !blockstate.isBlock(Blocks.stickyPiston)) {
                  // A hardness of -1 marks an unbreakable block, which is refused.
                  if (blockstate.getHardness(world, blockpos) == -1.0F) {
                     return false;
                  }

                  // BLOCK never moves. DESTROY moves only when flag is set. PUSH_ONLY moves only
                  // when the travel direction equals the piston's facing, which fails for pulls.
                  // Everything else falls through to the block entity test.
                  switch(blockstate.getPushReaction()) {
                  case BLOCK:
                     return false;
                  case DESTROY:
                     return flag;
                  case PUSH_ONLY:
                     return enumfacing == enumfacing1;
                  default:
                     break;
                  }
               } else if (blockstate.getValue(POWERED)) {
                  return false;
               }

               // Any state that provides a block entity is refused.
               return !blockstate.isBlockEntityProvider();
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * flag is true to extend and false to pull. Returns false if PathFinder2 finds the structure
    * cannot move, and makes no changes in that case.
    */
   private boolean pushBlocks(Level world, BlockPos blockpos, Direction enumfacing, boolean flag) {
      BlockPos headPos = blockpos.relative(enumfacing);
      // On a pull, the head is cleared first, before the search, so the search does not meet the
      // piston's own head.
      if (!flag && world.getBlockState(headPos).isBlock(Blocks.pistonHead)) {
         world.setBlock(headPos, Blocks.air.defaultBlockState(), 20);
      }

      PathFinder2 structure = new PathFinder2(world, blockpos, enumfacing, flag);
      if (!structure.search()) {
         return false;
      } else {
         // The map starts with every source position and its original state. Positions that
         // receive a moving block are removed later, so whatever is left in the map is exactly the
         // cells to clear. Take a one-block pull from p2 to p1: p1 was never in the map, p2 stays,
         // and p2 becomes air.
         Map<BlockPos, CachedBlockState> map = Maps.newHashMap();
         List<BlockPos> toMove = structure.getPath();
         List<CachedBlockState> movedStates = Lists.newArrayList();

         int k;
         for(k = 0; k < toMove.size(); ++k) {
            BlockPos movePos = toMove.get(k);
            CachedBlockState blockstate = world.getBlockState(movePos);
            movedStates.add(blockstate);
            map.put(movePos, blockstate);
         }

         List<BlockPos> toDestroy = structure.getDestroyed();
         // Destroyed states come first in this array, then moved states. Both lists are walked in
         // the same last-to-first order later, so one running index lines up with both.
         CachedBlockState[] affectedStates = new CachedBlockState[toMove.size() + toDestroy.size()];
         Direction moveDirection = flag ? enumfacing : enumfacing.getOpposite();
         k = 0;

         int i1;
         // Each destroyed block drops its resources, together with its block entity if it has one,
         // before being set to air.
         for(i1 = toDestroy.size() - 1; i1 >= 0; --i1) {
            BlockPos destroyPos = toDestroy.get(i1);
            CachedBlockState destroyedState = world.getBlockState(destroyPos);
            dropResources(destroyedState, world, destroyPos, destroyedState.isBlockEntityProvider() ? world.getBlockEntity(destroyPos) : null);
            world.setBlock(destroyPos, Blocks.air.defaultBlockState(), 18);
            // The destroy effect is skipped for blocks tagged IMMOVABLE.
            if (!destroyedState.is(BlockTags3.IMMOVABLE)) {
               world.destroyBlockState(destroyPos, destroyedState);
            }

            affectedStates[k++] = destroyedState;
         }

         for(i1 = toMove.size() - 1; i1 >= 0; --i1) {
            BlockPos fromPos = toMove.get(i1);
            CachedBlockState movedState = world.getBlockState(fromPos);
            BlockPos toPos = fromPos.relative(moveDirection);
            // The target is removed from the map so it is not turned to air later.
            map.remove(toPos);
            CachedBlockState movingState = Blocks.movingPiston.defaultBlockState().setValue(FACING, enumfacing);
            world.setBlock(toPos, movingState, 68);
            // The moving entity gets the state read before any change, taken from movedStates. It
            // does not get the state that is in the world now.
            world.setBlockEntity(LecternBlock3.createEntity(toPos, movingState, movedStates.get(i1), enumfacing, flag, false));
            affectedStates[k++] = movedState;
         }

         // Extending also places a moving head in front of the piston. That cell is removed from
         // the map as well.
         if (flag) {
            StairShape pistontype = isSalted(this) ? StairShape.STICKY : StairShape.DEFAULT;
            CachedBlockState headState = Blocks.pistonHead.defaultBlockState().setValue(LecternBlock3.FACING, enumfacing).setValue(LecternBlock3.VARIANT, pistontype);
            CachedBlockState movingHeadState = Blocks.movingPiston.defaultBlockState().setValue(LecternBlock3.FACING, enumfacing).setValue(LecternBlock3.VARIANT, isSalted(this) ? StairShape.STICKY : StairShape.DEFAULT);
            map.remove(headPos);
            world.setBlock(headPos, movingHeadState, 68);
            world.setBlockEntity(LecternBlock3.createEntity(headPos, movingHeadState, headState, enumfacing, true, true));
         }

         CachedBlockState air = Blocks.air.defaultBlockState();
         Iterator<BlockPos> keyIterator = map.keySet().iterator();

         BlockPos vacatedPos;
         // All cells left behind are set to air before any neighbor updates, so every update sees
         // the final layout.
         while(keyIterator.hasNext()) {
            vacatedPos = keyIterator.next();
            world.setBlock(vacatedPos, air, 82);
         }

         Iterator<Map.Entry<BlockPos, CachedBlockState>> entryIterator = map.entrySet().iterator();

         Map.Entry<BlockPos, CachedBlockState> entry;
         BlockPos updatePos;
         CachedBlockState updateState;
         // Each vacated cell notifies its neighbors twice: once as the old state and once as air.
         while(entryIterator.hasNext()) {
            entry = entryIterator.next();
            vacatedPos = entry.getKey();
            CachedBlockState oldState = entry.getValue();
            oldState.updateNeighborsAt(world, vacatedPos, 2);
            air.updateNeighbors(world, vacatedPos, 2);
            air.updateNeighborsAt(world, vacatedPos, 2);
         }

         // The index restarts at 0 to walk affectedStates in the order it was filled.
         i1 = 0;

         int k1;
         for(k1 = toDestroy.size() - 1; k1 >= 0; --k1) {
            updateState = affectedStates[i1++];
            updatePos = toDestroy.get(k1);
            updateState.updateNeighborsAt(world, updatePos, 2);
            world.updateNeighborsAt(updatePos, updateState.getBlock());
         }

         for(k1 = toMove.size() - 1; k1 >= 0; --k1) {
            updateState = affectedStates[i1++];
            updatePos = toMove.get(k1);
            Block2 block = updateState.getBlock();
            world.updateNeighborsAt(updatePos, block);
         }

         if (flag) {
            world.updateNeighborsAt(headPos, Blocks.pistonHead);
         }

         return true;
      }
   }

   @Override
   public CachedBlockState rotate(CachedBlockState blockstate, Rotation enumblockrotation) {
      return blockstate.setValue(FACING, enumblockrotation.rotate(blockstate.getValue(FACING)));
   }

   @Override
   public CachedBlockState mirror(CachedBlockState blockstate, Mirror enumblockmirror) {
      return blockstate.rotate(enumblockmirror.getRotation(blockstate.getValue(FACING)));
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> blockstatelist_builder) {
      blockstatelist_builder.add(FACING, POWERED);
   }

   @Override
   public boolean isSignalSource(CachedBlockState blockstate) {
      return blockstate.getValue(POWERED);
   }

   @Override
   public boolean isPathfindable(CachedBlockState blockstate, WalkPlanner iblockreader, BlockPos blockpos, EnvironmentType pathmode) {
      return false;
   }

   /**
    * XORs the stored value with the class mask again and tests the low bit. The int narrowing
    * keeps that bit, so the result is the sticky flag given to the constructor.
    */
   public static boolean isSalted(RedstoneWire block) {
      return ((int)(block.salt ^ flag) & 1) != 0;
   }

   static {
      flag = ThreadLocalRandom.current().nextLong();
      POWERED = BlockStateProperties.EXTENDED;
      // Shape coordinates are in sixteenths of a block. Each shape is a full cube with 4 units
      // removed on one side; EAST, for example, spans x from 0 to 12.
      EAST_SHAPE = Block2.createShape(0.0, 0.0, 0.0, 12.0, 16.0, 16.0);
      WEST_SHAPE = Block2.createShape(4.0, 0.0, 0.0, 16.0, 16.0, 16.0);
      SOUTH_SHAPE = Block2.createShape(0.0, 0.0, 0.0, 16.0, 16.0, 12.0);
      NORTH_SHAPE = Block2.createShape(0.0, 0.0, 4.0, 16.0, 16.0, 16.0);
      UP_SHAPE = Block2.createShape(0.0, 0.0, 0.0, 16.0, 12.0, 16.0);
      DOWN_SHAPE = Block2.createShape(0.0, 4.0, 0.0, 16.0, 16.0, 16.0);
   }
}
