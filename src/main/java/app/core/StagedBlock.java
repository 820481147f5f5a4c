/*
 * A stackable block whose AGE runs from 1 to 4 and grows each time the same block is placed into
 * its position, and whose SETTLED flag makes it hold water. Placement, survival and shape updates
 * all depend on the block below offering an upward face, and losing that face turns the block into
 * air. The collision shape is picked by AGE from four boxes built once in the static initializer.
 * As a placement rule, place() scatters more blocks around a settled one that stands on
 * VALID_SUPPORT, then raises it to AGE 4.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public class StagedBlock extends SupportedBlock2 implements PlacementRule, PowerTransmitter {
   public static final int MAX_AGE = 4;
   /**
    * Reuses the shared PICKLES property; the code here only ever writes AGE values 1 to 4.
    */
   public static final IntegerProperty AGE = BlockStateProperties.PICKLES;
   /**
    * Reuses WATERLOGGED: when true, getShape reports a water source and updateShape schedules
    * water ticks.
    */
   public static final BooleanProperty SETTLED = BlockStateProperties.WATERLOGGED;
   protected static final VoxelShape SHAPE_SMALL;
   protected static final VoxelShape SHAPE_MEDIUM;
   protected static final VoxelShape SHAPE_LARGE;
   protected static final VoxelShape SHAPE_FULL;
   /**
    * Public mutable keys that only the static initializer reads; changing them later leaves shapes
    * that are already built untouched.
    */
   public static volatile long keyA;
   public static volatile long keyB;
   public static volatile long keyC;
   public static volatile long keyD;
   public static volatile long keyE;
   public static volatile long keyF;
   /**
    * Assigned in its declaration, which runs before the static block below, so it is already set
    * when SHAPE_FULL reads it.
    */
   public static volatile long keyG = 82335866957038543L;

   // Shape bounds are stored as masked bit patterns and unmasked with a fixed XOR key.
   static {
      // All keys must be assigned before the createShape calls below read them, or those calls
      // would unmask default zeros.
      keyF = 77832267329668047L;
      keyE = 87965366491251663L;
      keyD = 77269317376246735L;
      keyC = 85713566677566415L;
      keyB = 80084067143353295L;
      keyA = 81209967050195919L;
      // Each box has a square footprint from 0 up to a decoded height; SMALL, MEDIUM and LARGE
      // share the keyA height and differ only in footprint, while FULL keeps LARGE's footprint
      // with the keyG height.
      SHAPE_SMALL = Block2.createShape(Double.longBitsToDouble(keyA ^ 0x41388408e63f83cfL), 0.0, Double.longBitsToDouble(keyA ^ 0x41388408e63f83cfL), Double.longBitsToDouble(keyB ^ 0x41388408e63f83cfL), Double.longBitsToDouble(keyA ^ 0x41388408e63f83cfL), Double.longBitsToDouble(keyB ^ 0x41388408e63f83cfL));
      SHAPE_MEDIUM = Block2.createShape(Double.longBitsToDouble(keyC ^ 0x41388408e63f83cfL), 0.0, Double.longBitsToDouble(keyC ^ 0x41388408e63f83cfL), Double.longBitsToDouble(keyD ^ 0x41388408e63f83cfL), Double.longBitsToDouble(keyA ^ 0x41388408e63f83cfL), Double.longBitsToDouble(keyD ^ 0x41388408e63f83cfL));
      SHAPE_LARGE = Block2.createShape(Double.longBitsToDouble(keyE ^ 0x41388408e63f83cfL), 0.0, Double.longBitsToDouble(keyE ^ 0x41388408e63f83cfL), Double.longBitsToDouble(keyF ^ 0x41388408e63f83cfL), Double.longBitsToDouble(keyA ^ 0x41388408e63f83cfL), Double.longBitsToDouble(keyF ^ 0x41388408e63f83cfL));
      SHAPE_FULL = Block2.createShape(Double.longBitsToDouble(keyE ^ 0x41388408e63f83cfL), 0.0, Double.longBitsToDouble(keyE ^ 0x41388408e63f83cfL), Double.longBitsToDouble(keyF ^ 0x41388408e63f83cfL), Double.longBitsToDouble(keyG ^ 0x41388408e63f83cfL), Double.longBitsToDouble(keyF ^ 0x41388408e63f83cfL));
   }

   protected StagedBlock(BlockProperties3.Properties2 properties) {
      super(properties);
      // A fresh block starts at AGE 1 and SETTLED true; getStateForPlacement then overrides
      // SETTLED from the fluid at the target.
      this.setDefaultState(this.stateDefinition.any().setValue(AGE, Integer.valueOf(1)).setValue(SETTLED, Boolean.valueOf(true)));
   }

   @Override
   @Nullable
   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      CachedBlockState blockstate = context.getLevel().getStateAt(context.getBlockPos());
      // When the target already holds this block, its state is grown rather than replaced: AGE 2
      // becomes 3, and AGE 4 stays 4 because of the min cap.
      if (blockstate.isBlock(this)) {
         return blockstate.setValue(AGE, Integer.valueOf(Math.min(4, blockstate.getValue(AGE) + 1)));
      } else {
         // Otherwise SETTLED is true only when the fluid at the target is water.
         boolean inWater = context.getLevel().getFluidState(context.getBlockPos()).getType() == Fluids.WATER;
         return super.getStateForPlacement(context).setValue(SETTLED, Boolean.valueOf(inWater));
      }
   }

   public static boolean isUnsettled(CachedBlockState state) {
      return !state.getValue(SETTLED);
   }

   @Override
   protected boolean isSupportedOn(CachedBlockState state, WalkPlanner level, BlockPos pos) {
      // The block below supports this one when its collision shape has a non-empty top face or its
      // top face is sturdy.
      return !state.getCollisionShape(level, pos).getFaceShape(Direction.UP).isEmpty() || state.isFaceSturdy(level, pos, Direction.UP);
   }

   @Override
   public boolean canSurvive(CachedBlockState state, WorldReader level, BlockPos pos) {
      BlockPos blockpos = pos.below();
      return this.isSupportedOn(level.getStateAt(blockpos), level, blockpos);
   }

   @Override
   public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess level, BlockPos pos, BlockPos neighborPos) {
      // Losing support below replaces the block with air before any other update runs.
      if (!state.canSurvive(level, pos)) {
         return Blocks.air.defaultBlockState();
      } else {
         // A settled block keeps the water at its position ticking after every neighbour change.
         if (state.getValue(SETTLED)) {
            level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
         }

         return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
      }
   }

   @Override
   public boolean isPathfindableBy(CachedBlockState state, OrientedEntity context) {
      // True when secondary use is off, the held item is this block's item and AGE is under 4; for
      // example AGE 3 with the item gives true, while AGE 4 falls back to the superclass.
      return !context.isSecondaryUseActive() && context.getItemInHand().is(this.asItem()) && state.getValue(AGE) < 4 ? true : super.isPathfindableBy(state, context);
   }

   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext context) {
      // AGE 1, and any value outside 2 to 4, maps to SHAPE_SMALL.
      switch(state.getValue(AGE)) {
         case 2:
            return SHAPE_MEDIUM;
         case 3:
            return SHAPE_LARGE;
         case 4:
            return SHAPE_FULL;
         default:
            return SHAPE_SMALL;
      }
   }

   @Override
   public FluidState getShape(CachedBlockState state) {
      // A settled block reports the water source state instead of the superclass's fluid.
      return state.getValue(SETTLED) ? Fluids.WATER.getSource(false) : super.getShape(state);
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      // Registers the two properties that every state of this block carries.
      builder.add(AGE, SETTLED);
   }

   @Override
   public boolean canPlaceAt(WalkPlanner level, BlockPos pos, CachedBlockState state, boolean flag) {
      // Accepts every position without checks; place() makes its own checks.
      return true;
   }

   @Override
   public boolean tryPlace(Level level, Random random, BlockPos pos, CachedBlockState state) {
      return true;
   }

   @Override
   public void place(ServerLevel level, Random random, BlockPos pos, CachedBlockState state) {
      // Only a SETTLED block resting on VALID_SUPPORT spreads; in any other case nothing changes.
      if (!isUnsettled(state) && level.getStateAt(pos.below()).is(BlockTags3.VALID_SUPPORT)) {
         int i = 5;
         int j = 1;
         int k = 2;
         int l = 0;
         int i1 = pos.getX() - 2;
         int j1 = 0;

         // Walks a diamond across X-2 to X+2: the Z span j goes 1, 3, 5, 3, 1 while j1 keeps it
         // centred, so the rows cover Z, then Z-1..Z+1, then Z-2..Z+2, then Z-1..Z+1, then Z,
         // thirteen columns in all.
         for(int k1 = 0; k1 < 5; ++k1) {
            for(int l1 = 0; l1 < j; ++l1) {
               // i2 is Y+1, so the inner loop checks heights Y-1 and Y in each column.
               int i2 = 2 + pos.getY() - 1;

               for(int j2 = i2 - 2; j2 < i2; ++j2) {
                  BlockPos blockpos = new BlockPos(i1 + k1, j2, pos.getZ() - j1 + l1);
                  // Each candidate has a 1 in 6 chance and also needs water there with
                  // VALID_SUPPORT beneath; a hit gets a random AGE from 1 to 4.
                  if (blockpos != pos && random.nextInt(6) == 0 && level.getStateAt(blockpos).is(Blocks.water) && level.getStateAt(blockpos.below()).is(BlockTags3.VALID_SUPPORT)) {
                     level.setBlock(blockpos, Blocks.seaPickle.defaultBlockState().setValue(AGE, Integer.valueOf(random.nextInt(4) + 1)), 3);
                  }
               }
            }

            // The first two passes widen the row and the remaining passes narrow it again, which
            // gives the diamond shape.
            if (l < 2) {
               j += 2;
               ++j1;
            } else {
               j -= 2;
               --j1;
            }

            ++l;
         }

         // After spreading, the origin block ends at AGE 4.
         level.setBlock(pos, state.setValue(AGE, Integer.valueOf(4)), 2);
      }

   }

   @Override
   public boolean isPathfindable(CachedBlockState state, WalkPlanner level, BlockPos pos, EnvironmentType type) {
      // Never pathfindable, whatever the environment type.
      return false;
   }
}
