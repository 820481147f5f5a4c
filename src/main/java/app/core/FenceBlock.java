/*
 * A connecting pane block whose four horizontal flags and waterlogging are set on placement and
 * refreshed one side at a time as horizontal neighbors change, with canConnectTo deciding each
 * flag. Every float size comes from a static long field XORed with one fixed mask, its low 32 bits
 * read by Float.intBitsToFloat. The static initializer fills those fields at class initialization,
 * before any constructor reads them. The occlusion shape is looked up from a table built once per
 * instance.
 */
package app.core;

public class FenceBlock
extends PaneBlock {
   /**
    * Indexed by connectionMask(state), so it needs one entry for every mask value the four flags
    * can produce.
    */
   private final VoxelShape[] shapes2;
   /**
    * Read in the constructor only; the long is XORed with the mask and truncated to int before
    * becoming a float.
    */
   public static volatile long RAIL_TOP_OFFSET_BITS;
   public static volatile long POST_HEIGHT_BITS;
   public static volatile long POST_HALF_WIDTH_BITS;
   public static volatile long RAIL_HALF_HEIGHT_BITS;

   public FenceBlock(BlockProperties3.Properties2 settings) {
      super(2.0f, 2.0f, Float.intBitsToFloat((int)(POST_HALF_WIDTH_BITS ^ 0x41FFF5B21504D123L)), Float.intBitsToFloat((int)(POST_HALF_WIDTH_BITS ^ 0x41FFF5B21504D123L)), Float.intBitsToFloat((int)(POST_HEIGHT_BITS ^ 0x41FFF5B21504D123L)), settings);
      this.setDefaultState(this.stateDefinition.any().setValue(NORTH, false).setValue(EAST, false).setValue(SOUTH, false).setValue(WEST, false).setValue(WATERLOGGED, false));
      this.shapes2 = this.buildShapes(2.0f, 1.0f, Float.intBitsToFloat((int)(POST_HALF_WIDTH_BITS ^ 0x41FFF5B21504D123L)), Float.intBitsToFloat((int)(RAIL_TOP_OFFSET_BITS ^ 0x41FFF5B21504D123L)), Float.intBitsToFloat((int)(RAIL_HALF_HEIGHT_BITS ^ 0x41FFF5B21504D123L)));
   }

   @Override
   public VoxelShape getOcclusionShape(CachedBlockState state, WalkPlanner world, BlockPos pos) {
      return this.shapes2[this.connectionMask(state)];
   }

   @Override
   public VoxelShape getVisualShape(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
      // The visual shape reuses the context-sensitive collision shape.
      return this.getCollisionShapeWithContext(state, world, pos, context);
   }

   @Override
   public boolean isPathfindable(CachedBlockState blockState, WalkPlanner blockView, BlockPos blockPos, EnvironmentType type) {
      // Returns false for every environment type, so no path type can route through this block.
      return false;
   }

   public boolean canConnectTo(CachedBlockState state, boolean neighborIsFullSquare, Direction dir) {
      Block2 block = state.getBlock();
      boolean sameKind = this.isConnectedWithSelf(state);
      boolean sideConnects = block instanceof ConnectedSidesBlock && ConnectedSidesBlock.isSameOrientation(state, dir);
      // && binds tighter than ||: a sturdy face joins only if the neighbor is not special, while a
      // same-kind fence or a matching ConnectedSidesBlock joins even without one.
      return !FenceBlock.isSpecial(state) && neighborIsFullSquare || sameKind || sideConnects;
   }

   private boolean isConnectedWithSelf(CachedBlockState state) {
      // Both blocks must be fences and agree on wooden or not, so a wooden fence never joins a
      // non-wooden fence.
      return state.is(BlockTags3.FENCES) && state.is(BlockTags3.WOODEN_FENCES) == this.defaultBlockState().is(BlockTags3.WOODEN_FENCES);
   }

   @Override
   public InteractionResult useWithoutItem(CachedBlockState state, Level world, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
      // The client only predicts: SUCCESS with a lead in hand, PASS otherwise; the server result
      // comes from ProbeItem.probe.
      if (world.isClientSide) {
         ItemStack held = player.getItemInHand(hand);
         return held.is(Items.lead) ? InteractionResult.SUCCESS : InteractionResult.PASS;
      }
      return ProbeItem.probe(player, world, pos);
   }

   @Override
   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      WalkPlanner world = context.getLevel();
      BlockPos pos = context.getBlockPos();
      FluidState fluidState = context.getLevel().getAltStateAt(context.getBlockPos());
      BlockPos northPos = pos.north();
      BlockPos eastPos = pos.east();
      BlockPos southPos = pos.south();
      BlockPos westPos = pos.west();
      CachedBlockState northState = world.getStateAt(northPos);
      CachedBlockState eastState = world.getStateAt(eastPos);
      CachedBlockState southState = world.getStateAt(southPos);
      CachedBlockState westState = world.getStateAt(westPos);
      // Each neighbor is tested on the face turned toward this block, e.g. the north neighbor's
      // SOUTH face; waterlogged is set when the fluid here is water.
      return super.getStateForPlacement(context).setValue(NORTH, this.canConnectTo(northState, northState.isFaceSturdy(world, northPos, Direction.SOUTH), Direction.SOUTH)).setValue(EAST, this.canConnectTo(eastState, eastState.isFaceSturdy(world, eastPos, Direction.WEST), Direction.WEST)).setValue(SOUTH, this.canConnectTo(southState, southState.isFaceSturdy(world, southPos, Direction.NORTH), Direction.NORTH)).setValue(WEST, this.canConnectTo(westState, westState.isFaceSturdy(world, westPos, Direction.EAST), Direction.EAST)).setValue(WATERLOGGED, fluidState.getBlock() == Fluids.WATER);
   }

   @Override
   public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess world, BlockPos pos, BlockPos neighborPos) {
      if (state.getValue(WATERLOGGED).booleanValue()) {
         // Schedules a water tick so water held in a waterlogged block keeps updating.
         world.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(world));
      }
      // Only a horizontal change rewrites a flag, the one for that side, tested against the
      // neighbor's opposite face; vertical changes go to super.
      return direction.getAxis().getPlane() == Direction.DirectionPlane.HORIZONTAL ? state.setValue(DIRECTION_PROPERTIES.get(direction), this.canConnectTo(neighborState, neighborState.isFaceSturdy(world, neighborPos, direction.getOpposite()), direction.getOpposite())) : super.updateShape(state, direction, neighborState, world, pos, neighborPos);
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      builder.add(NORTH, EAST, WEST, SOUTH, WATERLOGGED);
   }

   static {
      RAIL_HALF_HEIGHT_BITS = 4755789877796458787L;
      RAIL_TOP_OFFSET_BITS = 4755789877818478883L;
      POST_HEIGHT_BITS = 4755789877801701667L;
      POST_HALF_WIDTH_BITS = 4755789877797507363L;
   }
}
