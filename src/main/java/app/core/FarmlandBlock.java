/*
 * Soil block whose MOISTURE value runs from 0 to 7 and which can revert to dirt. Random ticks set
 * moisture to 7 when water is near or rain falls above it; otherwise they lower it by one, and at
 * 0 they turn it to dirt unless a crop-like block is on top. A solid block appearing above
 * schedules a tick one game tick later, and that tick turns the block to dirt through turnToDirt.
 */
package app.core;

import java.util.Random;

public class FarmlandBlock extends Block2 {
   public static final IntegerProperty MOISTURE = BlockStateProperties.MOISTURE;
   protected static final VoxelShape SHAPE = createShape(0.0D, 0.0D, 0.0D, 16.0D, 15.0D, 16.0D);
   public static final int MAX_MOISTURE = 7;

   protected FarmlandBlock(BlockProperties3.Properties2 properties) {
      super(properties);
      this.setDefaultState(this.stateDefinition.any().setValue(MOISTURE, Integer.valueOf(0)));
   }

   public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess level, BlockPos pos, BlockPos neighborPos) {
      // Only updates from above matter, because canSurvive looks only at the block above.
      if (direction == Direction.UP && !state.canSurvive(level, pos)) {
         level.scheduleTick(pos, this, 1);
      }

      return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
   }

   public boolean canSurvive(CachedBlockState state, WorldReader level, BlockPos pos) {
      CachedBlockState stateAbove = level.getBlockState(pos.above());
      // A solid block above is allowed only if it is a ConnectedSidesBlock or a LecternBlock3.
      return !stateAbove.getMaterial().isSolid() || stateAbove.getBlock() instanceof ConnectedSidesBlock || stateAbove.getBlock() instanceof LecternBlock3;
   }

   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      // Placing this block under a solid block yields dirt straight away.
      return !this.defaultBlockState().canSurvive(context.getLevel(), context.getBlockPos()) ? Blocks.dirt.defaultBlockState() : super.getStateForPlacement(context);
   }

   public boolean isSignalSource(CachedBlockState state) {
      return true;
   }

   public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext context) {
      return SHAPE;
   }

   public void tick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
      if (!state.canSurvive(level, pos)) {
         turnToDirt(state, level, pos);
      }

   }

   public void randomTick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
      int i = state.getValue(MOISTURE);
      // Example: moisture 3 with no water or rain drops to 2; at 0 with no crop-like block above,
      // the block becomes dirt.
      if (!hasWaterNearby(level, pos) && !level.isRainingAt(pos.above())) {
         if (i > 0) {
            level.setBlock(pos, state.setValue(MOISTURE, Integer.valueOf(i - 1)), 2);
         } else if (!isCropAbove(level, pos)) {
            turnToDirt(state, level, pos);
         }
      } else if (i < 7) {
         level.setBlock(pos, state.setValue(MOISTURE, Integer.valueOf(7)), 2);
      }

   }

   public void handleFall(Level level, CachedBlockState state, BlockPos pos, Entity2 entity, float fallDistance) {
      // Runs on the server side only. The chance is fallDistance - 0.5, so a fall of 1.0 converts
      // the block half the time and a fall of 1.5 or more always does. The entity must be living,
      // must be a player or be allowed by mob griefing, and must have width² × height above 0.512;
      // for example 0.6 × 0.6 × 1.8 = 0.648 passes.
      if (!level.isClientSide && level.random.nextFloat() < fallDistance - 0.5F && entity instanceof LivingEntity && (entity instanceof PlayerEntity || level.getGameRules().getBoolean(GameRules.MOB_GRIEFING)) && entity.getBbWidth() * entity.getBbWidth() * entity.getBbHeight() > 0.512F) {
         turnToDirt(state, level, pos);
      }

      super.handleFall(level, state, pos, entity, fallDistance);
   }

   public static void turnToDirt(CachedBlockState state, Level level, BlockPos pos) {
      level.setBlock(pos, pushEntitiesUp(state, Blocks.dirt.defaultBlockState(), level, pos));
   }

   private static boolean isCropAbove(WalkPlanner level, BlockPos pos) {
      Block2 block = level.getStateAt(pos.above()).getBlock();
      return block instanceof CropBlock || block instanceof StemBlock || block instanceof ShapedDirectionalBlock;
   }

   private static boolean hasWaterNearby(WorldReader level, BlockPos pos) {
      // Scans a 9×2×9 box reaching 4 blocks out on each side, from this layer to the one above,
      // and returns at the first water found.
      for(BlockPos nearbyPos : BlockPos.betweenClosed(pos.offset(-4, 0, -4), pos.offset(4, 1, 4))) {
         if (level.getFluidState(nearbyPos).is(FluidTags.WATER)) {
            return true;
         }
      }

      return false;
   }

   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      builder.add(MOISTURE);
   }

   public boolean isPathfindable(CachedBlockState state, WalkPlanner level, BlockPos pos, EnvironmentType type) {
      return false;
   }
}
