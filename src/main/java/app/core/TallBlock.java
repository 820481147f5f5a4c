/*
 * A block two cells tall whose HALF property marks each cell as the lower or upper part. Placement
 * needs room above, and placeAt writes both halves at once. A shape update turns a half into air
 * when its partner is gone, or when the lower half loses support below. When a creative player
 * breaks the upper half, the lower half is removed too. getSeed works from the lower half's
 * position, so both halves share one random offset.
 */
package app.core;

import javax.annotation.Nullable;

public class TallBlock extends SupportedBlock2 {
   public static final NamedEnumSet<CaseType> HALF = BlockStateProperties.HALF;

   public TallBlock(BlockProperties3.Properties2 properties) {
      super(properties);
      this.setDefaultState(this.stateDefinition.any().setValue(HALF, CaseType.LOWER));
   }

   @Override
   public CachedBlockState updateShape(CachedBlockState state, Direction dir, CachedBlockState offsetState, WorldAccess level, BlockPos pos, BlockPos offsetPos) {
      CaseType case_ = state.getValue(HALF);
      // This parses as (half is LOWER) == (dir is UP), so it is true when dir points at the
      // partner half. Example: for an upper half with dir DOWN, false == false holds, so the state
      // collapses if the block below is no longer this block's lower half.
      if (dir.getAxis() == Direction.Axis.Y && case_ == CaseType.LOWER == (dir == Direction.UP)
            && (!offsetState.isBlock(this) || offsetState.getValue(HALF) == case_)) {
         return Blocks.air.defaultBlockState();
      } else if (case_ == CaseType.LOWER && dir == Direction.DOWN && !state.canSurvive(level, pos)) {
         return Blocks.air.defaultBlockState();
      } else {
         return super.updateShape(state, dir, offsetState, level, pos, offsetPos);
      }
   }

   @Nullable
   @Override
   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      BlockPos pos = context.getBlockPos();
      Level level = context.getLevel();
      // The Y limit keeps the upper half inside the build height, and the block above must pass
      // isPathfindableByAt for this context. Otherwise the result is null and nothing is placed.
      return pos.getY() < level.getMaxBuildHeight() - 1 && level.getBlockState(pos.above()).isPathfindableByAt(context) ? super.getStateForPlacement(context) : null;
   }

   @Override
   public void onBlockExploded(Level level, BlockPos pos, CachedBlockState state, LivingEntity igniter, ItemStack tool) {
      BlockPos blockpos = pos.above();
      // Writes the upper half of this block into the cell above pos, with waterlogging taken from
      // that cell.
      level.setBlock(blockpos, updateWaterlogged(level, blockpos, this.defaultBlockState().setValue(HALF, CaseType.UPPER)), 3);
   }

   @Override
   public boolean canSurvive(CachedBlockState state, WorldReader level, BlockPos pos) {
      // A lower half follows the parent's survival rule, while an upper half survives only
      // directly on this block's lower half.
      if (state.getValue(HALF) != CaseType.UPPER) {
         return super.canSurvive(state, level, pos);
      } else {
         CachedBlockState below = level.getBlockState(pos.below());
         return below.isBlock(this) && below.getValue(HALF) == CaseType.LOWER;
      }
   }

   public static void placeAt(WorldAccess level, CachedBlockState state, BlockPos pos, int flags) {
      BlockPos above = pos.above();
      // Both halves come from the same state, and each is waterlogged according to its own cell.
      level.setBlock(pos, updateWaterlogged(level, pos, state.setValue(HALF, CaseType.LOWER)), flags);
      level.setBlock(above, updateWaterlogged(level, above, state.setValue(HALF, CaseType.UPPER)), flags);
   }

   public static CachedBlockState updateWaterlogged(WorldReader level, BlockPos pos, CachedBlockState state) {
      // States without a WATERLOGGED property are returned unchanged.
      return state.hasProperty(BlockStateProperties.WATERLOGGED) ? state.setValue(BlockStateProperties.WATERLOGGED,
            Boolean.valueOf(level.isInWater(pos))) : state;
   }
   
   @Override
   public void playerWillDestroy(Level level, BlockPos pos, CachedBlockState state, PlayerEntity player) {
      // Runs only on the server. In creative mode the other half is cleared. Otherwise drops are
      // produced here using the main-hand item, and super runs in both cases.
      if (!level.isClientSide) {
         if (player.isCreative()) {
            removeOtherHalf(level, pos, state, player);
         } else {
            dropResourcesWith(state, level, pos, null, player, player.getMainHandItem());
         }
      }

      super.playerWillDestroy(level, pos, state, player);
   }

   @Override
   public void playerDestroy(Level level, PlayerEntity player, BlockPos pos, CachedBlockState state, @Nullable BlockEntityBase tile, ItemStack tool) {
      // Drops are made in playerWillDestroy, and super receives air in place of the broken state.
      super.playerDestroy(level, player, pos, Blocks.air.defaultBlockState(), tile, tool);
   }

   protected static void removeOtherHalf(Level level, BlockPos pos, CachedBlockState state, PlayerEntity player) {
      CaseType half = state.getValue(HALF);
      // Only breaking an upper half that stands on this block's lower half triggers removal. The
      // lower cell becomes water if it was waterlogged, and air otherwise. A level event is then
      // raised carrying the id of the removed state.
      if (half == CaseType.UPPER) {
         BlockPos below = pos.below();
         CachedBlockState lower = level.getBlockState(below);
         if (lower.isBlock(state.getBlock())
               && lower.getValue(HALF) == CaseType.LOWER
         ) {
            CachedBlockState newstate = lower.hasProperty(BlockStateProperties.WATERLOGGED)
                  && lower.getValue(BlockStateProperties.WATERLOGGED)
                  ? Blocks.water.defaultBlockState()
                  : Blocks.air.defaultBlockState();

            level.setBlock(below, newstate, 35);
            level.levelEvent(player, 2001, below, Block2.getId(lower));
         }
      }
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      // This builder registers HALF only.
      builder.add(HALF);
   }

   @Override
   public BlockProperties3.OffsetType getOffsetType() {
      return BlockProperties3.OffsetType.XZ;
   }

   @Override
   public long getSeed(CachedBlockState state, BlockPos pos) {
      // An upper half uses the Y one below its own, so halves at 64 and 65 both seed from 64 and
      // therefore share the same XZ offset.
      return MathHelper.getSeed(pos.getX(),
            pos.below(state.getValue(HALF) == CaseType.LOWER ? 0 : 1).getY(), pos.getZ());
   }
}
