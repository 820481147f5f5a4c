/*
 * Defines a floor-standing block with sixteen rotation steps and the inherited enabledProperty
 * flag, which placement sets when water occupies the target position. Placement derives the
 * rotation step from the placer's rotation using numbers rebuilt from the static long fields.
 * Rotate and mirror remap that step among the same sixteen values. The block turns to air once the
 * block beneath it stops being solid.
 */
package app.core;

public class FloorPlantBlock extends InteractiveBlock {
   public static final IntegerProperty ROTATION;

   public static volatile long offsetSeed;
   public static volatile long scaleSeed;
   public static volatile long divisorSeed;
   public static volatile long biasSeed;

   public static volatile long keyG;
   public static volatile long keyE;
   public static volatile long keyA;
   public static volatile long keyF;

   static {
      keyF = 8564306439568834312l;
      keyA = 8564306439544454920l;
      keyE = 8564306439577222920l;
      keyG = 5276678710498639624l;

      biasSeed = keyG ^ 0xf6c9c48a688c007dl;
      divisorSeed = keyE ^ 0xf6c9c48a688c007dl;
      scaleSeed = keyA ^ 0xf6c9c48a688c007dl;
      offsetSeed = keyF ^ 0xf6c9c48a688c007dl;

      ROTATION = BlockStateProperties.ROTATION;
   }

   public FloorPlantBlock(BlockProperties3.Properties2 properties, WoodType woodType) {
      super(properties, woodType);
      this.setDefaultState(this.stateDefinition.any().setValue(ROTATION, 0).setValue(enabledProperty, false));
   }

   @Override
   public boolean canSurvive(CachedBlockState state, WorldReader level, BlockPos pos) {
      return level.getBlockState(pos.below()).getMaterial().isSolid();
   }

   @Override
   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      FluidState fluidState = context.getLevel().getFluidState(context.getBlockPos());
      // Each seed is XORed with a second mask and its bits read as a float or double. The final &
      // 15 keeps the floored result within 0..15, so a floored value of 17 becomes step 1 and -1
      // becomes step 15.
      return this.defaultBlockState()
              .setValue(ROTATION, MathHelper.floor((Float.intBitsToFloat((int) (offsetSeed ^ 0x801343deedaf3f75l)) + context.getRotation()) * Float.intBitsToFloat((int) (scaleSeed ^ 0x801343deedaf3f75l)) / Float.intBitsToFloat((int) (divisorSeed ^ 0x801343deedaf3f75l)) + Double.longBitsToDouble(biasSeed ^ 0x801343deedaf3f75l)) & 15)
              .setValue(enabledProperty, fluidState.getType() == Fluids.WATER);
   }

   @Override
   public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess level, BlockPos pos, BlockPos neighborPos) {
      // Only an update from below triggers the survival check; updates from every other direction
      // go to the inherited handling.
      return direction == Direction.DOWN && !this.canSurvive(state, level, pos) ? Blocks.air.defaultBlockState() : super.updateShape(state, direction, neighborState, level, pos, neighborPos);
   }

   @Override
   public CachedBlockState rotate(CachedBlockState state, Rotation rotation) {
      return state.setValue(ROTATION, rotation.rotateIndex(state.getValue(ROTATION), 16));
   }

   @Override
   public CachedBlockState mirror(CachedBlockState state, Mirror mirror) {
      return state.setValue(ROTATION, mirror.mirrorIndex(state.getValue(ROTATION), 16));
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2,CachedBlockState> builder) {
      builder.add(ROTATION, enabledProperty);
   }
}
