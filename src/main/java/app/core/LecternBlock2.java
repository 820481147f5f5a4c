/*
 * A block with a horizontal facing and a boolean flag in its state, backed by a BarrelBlockEntity
 * that it creates, rechecks on each scheduled tick and reads for comparator output. On the server,
 * using the block opens that entity's menu, records a lectern interaction stat and angers nearby
 * piglins; the client only reports SUCCESS. Placement, rotation and mirroring all work on FACING
 * alone.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public class LecternBlock2 extends AbstractContainerBlock {
   public static final EnumOption FACING = BlockStateProperties.FACING;
   public static final BooleanProperty HAS_BOOK = BlockStateProperties.OPEN;

   public LecternBlock2(BlockProperties3.Properties2 properties) {
      super(properties);
      // The default state faces north with the flag false; setting these values relies on
      // createStateDefinition registering both properties.
      this.setDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(HAS_BOOK, Boolean.valueOf(false)));
   }

   @Override
   public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
      // The client returns SUCCESS without touching the block entity; the server returns CONSUME
      // even when no barrel entity is found at pos.
      if (level.isClientSide) {
         return InteractionResult.SUCCESS;
      } else {
            BlockEntityBase blockentity = level.getBlockEntity(pos);
            if (blockentity instanceof BarrelBlockEntity) {
               player.openMenu((BarrelBlockEntity)blockentity);
               player.awardStat(Stats.INTERACT_WITH_LECTERN);
               PiglinAi.angerNearbyPiglins(player, true);
            }

            return InteractionResult.CONSUME;
      }
   }

   @Override
   public void neighborChanged(CachedBlockState state, Level level, BlockPos pos, CachedBlockState newState, boolean isMoving) {
      // Acts only when the position now holds a different block: it hands the container to
      // ParticleSpawner, refreshes neighbouring comparator output, then defers to the base class.
      if (!state.isBlock(newState.getBlock())) {
            BlockEntityBase blockentity = level.getBlockEntity(pos);
            if (blockentity instanceof Container) {
               ParticleSpawner.spawnFromEntity(level, pos, (Container)blockentity);
               level.updateNeighbourForOutputSignal(pos, this);
            }

            super.neighborChanged(state, level, pos, newState, isMoving);
      }
   }

   @Override
   public void tick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
      // A block entity of any other type is ignored on tick.
      BlockEntityBase blockentity = level.getBlockEntity(pos);
      if (blockentity instanceof BarrelBlockEntity) {
         ((BarrelBlockEntity)blockentity).recheckOpen();
      }

   }

   @Override
   @Nullable
   public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
      return new BarrelBlockEntity(pos, state);
   }

   @Override
   public RenderMode getRenderShape(CachedBlockState state) {
      return RenderMode.MODEL;
   }

   @Override
   public void onBlockExploded(Level level, BlockPos pos, CachedBlockState state, @Nullable LivingEntity entity, ItemStack stack) {
      // Only book stacks are stored, and only in a LecternBlockEntity; storing a copy keeps the
      // entity's stack separate from the caller's stack.
      if (stack.isBook()) {
            BlockEntityBase blockentity = level.getBlockEntity(pos);
            if (blockentity instanceof LecternBlockEntity) {
               ((LecternBlockEntity)blockentity).setBook(stack.copy());
            }
      }
   }

   @Override
   public boolean propagatesSkylightDown(CachedBlockState state) {
      return true;
   }

   @Override
   public int getAnalogOutputSignal(CachedBlockState state, Level level, BlockPos pos) {
      // The comparator signal is derived entirely from the block entity at pos.
      return AbstractContainerMenu.getRedstoneSignalFromBlockEntity(level.getBlockEntity(pos));
   }

   @Override
   public CachedBlockState rotate(CachedBlockState state, Rotation rotation) {
      return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
   }

   @Override
   public CachedBlockState mirror(CachedBlockState state, Mirror mirror) {
      // A mirror is applied as the rotation it implies for the current facing.
      return state.rotate(mirror.getRotation(state.getValue(FACING)));
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState > builder) {
      builder.add(FACING, HAS_BOOK);
   }

   @Override
   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      // The block faces opposite the placer's first rotation, so a context direction of north
      // gives FACING south.
      return this.defaultBlockState().setValue(FACING, context.getFirstRotation().getOpposite());
   }
}
