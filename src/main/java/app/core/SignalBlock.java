/*
 * Base for a directional signal component. It reads input from the block its facing points to and,
 * when powered, outputs only on that same side. Neighbour changes and removal go through
 * scheduleUpdate, which queues a tick when the powered property disagrees with the input. That
 * tick then flips the property. Subclasses supply getDelay. isConnected returns false here, so
 * every update path proceeds unless a subclass overrides it.
 */
package app.core;

import java.util.Random;

public abstract class SignalBlock extends HorizontalDirectionalBlock {
   /**
    * Built once in the static initializer from masked bit fields. shapeSizeBits gives both
    * horizontal extents and shapeHeightBits gives the height, each XORed with the same mask.
    */
   protected static final VoxelShape SHAPE;
   public static final BooleanProperty poweredProperty;
   public static volatile long shapeSizeBits;
   public static volatile long shapeHeightBits = 3493263781634534574L;

   static {
      shapeSizeBits = 3479752982752423086L;
      // shape extents are kept as masked double bits
      SHAPE = Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(shapeSizeBits ^ 0x707a90e6bb106caeL),
            Double.longBitsToDouble(shapeHeightBits ^ 0x707a90e6bb106caeL), Double.longBitsToDouble(shapeSizeBits ^ 0x707a90e6bb106caeL));
      poweredProperty = BlockStateProperties.POWERED;
   }

   protected SignalBlock(BlockProperties3.Properties2 propertiesIn) {
      super(propertiesIn);
   }

   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner worldIn, BlockPos pos, CollisionContext context) {
      return SHAPE;
   }

   @Override
   public boolean canSurvive(CachedBlockState state, WorldReader reader, BlockPos pos) {
      // Support is judged on the block directly below this one.
      return hasSupportAbove(reader, pos.below());
   }

   @Override
   public void tick(CachedBlockState state, ServerLevel worldIn, BlockPos pos, Random random) {
      if (!isConnected(worldIn, pos, state)) {
         boolean powered = state.getValue(poweredProperty);
         boolean receivesPower = isPowered(worldIn, pos, state);
         // When powered but the input is gone, the block turns off. When unpowered, it turns on,
         // and if the input has already vanished, a follow-up tick after getDelay turns it off
         // again. This yields a pulse of at least one delay. When powered and still receiving
         // input, nothing changes.
         if (powered && !receivesPower) {
            worldIn.setBlock(pos, state.setValue(poweredProperty, Boolean.valueOf(false)), 2);
         } else if (!powered) {
            worldIn.setBlock(pos, state.setValue(poweredProperty, Boolean.valueOf(true)), 2);
            if (!receivesPower) {
               worldIn.scheduleTick(pos, this, this.getDelay(state), TickPriority.VERY_HIGH);
            }
         }

      }
   }

   @Override
   public int getDirectSignal(CachedBlockState state, WalkPlanner blockAccess, BlockPos pos, Direction side) {
      // Strong output equals the ordinary output computed by getSignal.
      return state.getSignal(blockAccess, pos, side);
   }

   @Override
   public int getSignal(CachedBlockState blockState, WalkPlanner blockAccess, BlockPos pos, Direction side) {
      if (!blockState.getValue(poweredProperty)) {
         return 0;
      } else {
         // For example, a block facing north and queried on the north side returns getMaxPower,
         // which is 15 by default. Every other side gets 0.
         return blockState.getValue(constantKey) == side ? this.getMaxPower(blockAccess, pos, blockState) : 0;
      }
   }

   @Override
   public void onRemove(CachedBlockState state, Level worldIn, BlockPos pos, Block2 newState, BlockPos isMoving, boolean moving) {
      // If the block can still stay, it only re-checks its input. Otherwise it drops its
      // resources, removes itself, and notifies the neighbour in every direction.
      if (state.canSurvive((WorldReader) worldIn, pos)) {
         this.scheduleUpdate(worldIn, pos, state);
      } else {
         dropResources(state, worldIn, pos, state.isBlockEntityProvider() ? worldIn.getBlockEntity(pos) : null);
         worldIn.removeBlock(pos, false);

         for(Direction direction : Direction.values()) {
            worldIn.updateNeighborsAt(pos.relative(direction), this);
         }

      }
   }

   protected void scheduleUpdate(Level worldIn, BlockPos pos, CachedBlockState state) {
      if (!isConnected(worldIn, pos, state)) {
         boolean powered = state.getValue(poweredProperty);
         // The pending-tick check prevents queuing a second tick at the same position. Priority is
         // EXTREMELY_HIGH when an opposing signal block sits behind, VERY_HIGH when turning off,
         // and HIGH when turning on.
         if (powered != isPowered(worldIn, pos, state) && !worldIn.getBlockTicks().hasScheduledTick(pos, this)) {
            TickPriority tickpriority = TickPriority.HIGH;
            if (hasOppositeSource(worldIn, pos, state)) {
               tickpriority = TickPriority.EXTREMELY_HIGH;
            } else if (powered) {
               tickpriority = TickPriority.VERY_HIGH;
            }

            worldIn.scheduleTick(pos, this, this.getDelay(state), tickpriority);
         }

      }
   }

   public boolean isConnected(WorldReader worldIn, BlockPos pos, CachedBlockState state) {
      return false;
   }

   protected boolean isPowered(Level worldIn, BlockPos pos, CachedBlockState state) {
      return this.getInputPower(worldIn, pos, state) > 0;
   }

   protected int getInputPower(Level worldIn, BlockPos pos, CachedBlockState state) {
      Direction direction = state.getValue(constantKey);
      BlockPos blockpos = pos.relative(direction);
      int i = worldIn.getSignal(blockpos, direction);
      // A signal of 15 or more is returned at once. Otherwise the wire level at that spot also
      // counts: a signal of 0 beside wire level 7 gives 7.
      if (i >= 15) {
         return i;
      } else {
         CachedBlockState blockstate = worldIn.getBlockState(blockpos);
         return Math.max(i, blockstate.is(Blocks.redstoneWire) ? blockstate.getValue(RedstoneWire2.power) : 0);
      }
   }

   /**
    * Takes the larger of the side powers found on the clockwise and counter-clockwise neighbours
    * of the facing.
    */
   protected int getMaxSidePower(WorldReader worldIn, BlockPos pos, CachedBlockState state) {
      Direction direction = state.getValue(constantKey);
      Direction direction1 = direction.getClockWise();
      Direction direction2 = direction.getCounterClockWise();
      return Math.max(this.getSidePower(worldIn, pos.relative(direction1), direction1), this.getSidePower(worldIn, pos.relative(direction2), direction2));
   }

   protected int getSidePower(WorldReader worldIn, BlockPos pos, Direction side) {
      CachedBlockState blockstate = worldIn.getBlockState(pos);
      // Only signal sources count as side input. A redstone block gives 15, wire gives its power
      // level, and anything else gives the value from getLightFor.
      if (isAlternateInput(blockstate)) {
         if (blockstate.is(Blocks.redstoneBlock)) {
            return 15;
         } else {
            return blockstate.is(Blocks.redstoneWire) ? blockstate.getValue(RedstoneWire2.power) : worldIn.getLightFor(pos, side);
         }
      } else {
         return 0;
      }
   }

   @Override
   public boolean hasAnalogOutputSignal(CachedBlockState state) {
      return true;
   }

   @Override
   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      // The placed block faces opposite to the placement context's facing, or opposite to north if
      // none is given.
      return this.defaultBlockState().setValue(constantKey, context.getFacingOrNorth().getOpposite());
   }

   @Override
   public void onBlockExploded(Level worldIn, BlockPos pos, CachedBlockState state, LivingEntity explosionIn, ItemStack newState) {
      if (isPowered(worldIn, pos, state)) {
         worldIn.scheduleTick(pos, this, 1);
      }

   }

   @Override
   public void onPlace(CachedBlockState state, Level worldIn, BlockPos pos, CachedBlockState oldState, boolean isMoving) {
      this.updateNeighbors(worldIn, pos, state);
   }

   @Override
   public void neighborChanged(CachedBlockState state, Level worldIn, BlockPos pos, CachedBlockState blockIn, boolean fromPos) {
      // Reacts only when fromPos is false and the changed neighbour is not the same kind of block.
      if (!fromPos && !state.is(blockIn.getBlock())) {
         super.neighborChanged(state, worldIn, pos, blockIn, fromPos);
         this.updateNeighbors(worldIn, pos, state);
      }
   }

   /**
    * Notifies the block behind this one, then that block's neighbours except the side pointing
    * back here.
    */
   protected void updateNeighbors(Level worldIn, BlockPos pos, CachedBlockState state) {
      Direction direction = state.getValue(constantKey);
      BlockPos blockpos = pos.relative(direction.getOpposite());
      worldIn.notifyNeighbor(blockpos, this, pos);
      worldIn.updateNeighboursExcept(blockpos, this, direction);
   }

   protected boolean isAlternateInput(CachedBlockState state) {
      return state.isSignalSource();
   }

   /**
    * Number of ticks between a state change being queued and applied, used by both tick and
    * scheduleUpdate.
    */
   protected abstract int getDelay(CachedBlockState state);

   protected int getMaxPower(WalkPlanner worldIn, BlockPos pos, CachedBlockState state) {
      return 15;
   }

   public static boolean isSignalBlock(CachedBlockState state) {
      return state.getBlock() instanceof SignalBlock;
   }

   public boolean hasOppositeSource(WalkPlanner worldIn, BlockPos pos, CachedBlockState state) {
      // True when the block behind this one is a SignalBlock whose facing differs from the
      // direction leading to it.
      Direction direction = state.getValue(constantKey).getOpposite();
      BlockPos blockpos = pos.relative(direction);
      CachedBlockState blockstate = worldIn.getBlockState(blockpos);
      return isSignalBlock(blockstate) && blockstate.getValue(constantKey) != direction;
   }
}
