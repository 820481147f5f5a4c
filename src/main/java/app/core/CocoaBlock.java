/*
 * A wall-attached crop block with growth stages 0 to 2 whose FACING points at its supporting
 * neighbour. Placement walks the context's ordered directions and keeps the first horizontal one
 * whose neighbour carries the SUPPORTING_BLOCKS tag, and updateShape turns the block to air once
 * that neighbour stops supporting it. Growth comes from randomTick or from the PlacementRule
 * hooks, where isEnabled and canPlaceAt gate and place advances one stage. The collision shape is
 * picked from a per-facing table indexed by age.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public class CocoaBlock extends HorizontalDirectionalBlock implements PlacementRule {
   /**
    * The methods below compare against the literal 2 rather than MAX_AGE, so a change to the
    * maximum stage must be made in every one of those places.
    */
   public static final int MAX_AGE = 2;
   public static final IntegerProperty AGE = BlockStateProperties.AGE_2;
   protected static final int VALUE_4 = 4;
   protected static final int VALUE_5 = 5;
   protected static final int VALUE_2 = 2;
   protected static final int VALUE_6 = 6;
   protected static final int VALUE_7 = 7;
   protected static final int VALUE_3 = 3;
   protected static final int VALUE_8 = 8;
   protected static final int VALUE_9 = 9;
   protected static final int VALUE_4_ALT = 4;

   /**
    * Each shape coordinate below is Double.longBitsToDouble of one of these keys XORed with one
    * shared mask. The keys are declared above the tables, so they are set before the tables are
    * built, and the tables are built only once, at class initialisation; changing a key afterwards
    * leaves the shapes as they are.
    */
   public static volatile long KEY_J = 4178912236913500603L;
   public static volatile long KEY_B = 4162586688264282555L;
   public static volatile long KEY_G = 4161460788357439931L;
   public static volatile long KEY_L = 4176660437099815355L;
   public static volatile long KEY_I = 4174971587239551419L;
   public static volatile long KEY_C = 4178349286960079291L;
   public static volatile long KEY_D = 4177786337006657979L;
   public static volatile long KEY_H = 4164838488077967803L;
   public static volatile long KEY_A = 4165964387984810427L;
   public static volatile long KEY_N = 4163712588171125179L;

   /**
    * Each table is indexed by AGE, so it needs exactly three entries, the first for age 0 and the
    * last for age 2.
    */
   protected static final VoxelShape[] EAST_SHAPES = new VoxelShape[]{
           Block2.createShape(Double.longBitsToDouble(KEY_J ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_B ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_G ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_L ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_I ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_C ^ 0x79d87a89e4c321bbL)),
           Block2.createShape(Double.longBitsToDouble(KEY_D ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_H ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_H ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_L ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_I ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_J ^ 0x79d87a89e4c321bbL)),
           Block2.createShape(Double.longBitsToDouble(KEY_B ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_A ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_N ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_L ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_I ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_I ^ 0x79d87a89e4c321bbL))};
   /**
    * The first argument here is the literal 1.0 rather than a key-derived value; otherwise the
    * layout matches EAST_SHAPES.
    */
   protected static final VoxelShape[] WEST_SHAPES = new VoxelShape[]{
           Block2.createShape(1.0D, Double.longBitsToDouble(KEY_B ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_G ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_H ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_I ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_C ^ 0x79d87a89e4c321bbL)),
           Block2.createShape(1.0D, Double.longBitsToDouble(KEY_H ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_H ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_B ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_I ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_J ^ 0x79d87a89e4c321bbL)),
           Block2.createShape(1.0D, Double.longBitsToDouble(KEY_A ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_N ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_D ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_I ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_I ^ 0x79d87a89e4c321bbL))};
   protected static final VoxelShape[] NORTH_SHAPES = new VoxelShape[]{
           Block2.createShape(Double.longBitsToDouble(KEY_G ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_B ^ 0x79d87a89e4c321bbL), 1.0D, Double.longBitsToDouble(KEY_C ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_I ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_H ^ 0x79d87a89e4c321bbL)),
           Block2.createShape(Double.longBitsToDouble(KEY_H ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_H ^ 0x79d87a89e4c321bbL), 1.0D, Double.longBitsToDouble(KEY_J ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_I ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_B ^ 0x79d87a89e4c321bbL)),
           Block2.createShape(Double.longBitsToDouble(KEY_N ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_A ^ 0x79d87a89e4c321bbL), 1.0D, Double.longBitsToDouble(KEY_I ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_I ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_D ^ 0x79d87a89e4c321bbL))};
   protected static final VoxelShape[] SOUTH_SHAPES = new VoxelShape[]{
           Block2.createShape(Double.longBitsToDouble(KEY_G ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_B ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_J ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_C ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_I ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_L ^ 0x79d87a89e4c321bbL)),
           Block2.createShape(Double.longBitsToDouble(KEY_H ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_H ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_D ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_J ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_I ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_L ^ 0x79d87a89e4c321bbL)),
           Block2.createShape(Double.longBitsToDouble(KEY_N ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_A ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_B ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_I ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_I ^ 0x79d87a89e4c321bbL), Double.longBitsToDouble(KEY_L ^ 0x79d87a89e4c321bbL))};

   public CocoaBlock(Properties2 properties) {
      super(properties);
      // The default is NORTH at age 0; getStateForPlacement starts from this state and overwrites
      // FACING.
      this.setDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(AGE, Integer.valueOf(0)));
   }

   @Override
   public boolean isEnabled(CachedBlockState state) {
      // True only at ages 0 and 1, so a fully grown pod is never offered for further growth.
      return state.getValue(AGE) < 2;
   }

   @Override
   public void randomTick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
      // The roll uses level.random, not the random parameter, and passes one time in five, so
      // going from age 0 to 2 needs two passing ticks.
      if (level.random.nextInt(5) == 0) {
         int i = state.getValue(AGE);
         // Stops at age 2, so repeated ticks never push AGE past the last table index.
         if (i < 2) {
            level.setBlock(pos, state.setValue(AGE, Integer.valueOf(i + 1)), 2);
         }
      }

   }

   @Override
   public boolean canSurvive(CachedBlockState state, WorldReader world, BlockPos pos) {
      // The support is the block one step in the FACING direction; for example, a pod facing NORTH
      // survives only if the block at pos.relative(NORTH) has the tag.
      return world.getBlockState(pos.relative(state.getValue(FACING))).is(BlockTags3.SUPPORTING_BLOCKS);
   }

   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
      // The age is used directly as the array index, so each table's length must cover every AGE
      // value.
      int i = state.getValue(AGE);
      switch (state.getValue(FACING)) {
         case SOUTH:
            return SOUTH_SHAPES[i];
         case WEST:
            return WEST_SHAPES[i];
         case EAST:
            return EAST_SHAPES[i];
         case NORTH:
         // Any facing that matches none of the named cases also gets the north shapes.
         default:
            return NORTH_SHAPES[i];
      }
   }

   @Override
   @Nullable
   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      CachedBlockState blockstate = this.defaultBlockState();
      Level levelaccessor = context.getLevel();
      BlockPos blockpos = context.getBlockPos();

      // Vertical directions are skipped; each horizontal candidate is written into FACING before
      // canSurvive is checked, so the state that is returned already faces its support.
      for(Direction direction : context.getOrderedRotations()) {
         if (direction.getPlane().isHorizontal()) {
            blockstate = blockstate.setValue(FACING, direction);
            if (blockstate.canSurvive((WorldReader) levelaccessor, blockpos)) {
               return blockstate;
            }
         }
      }

      // Null means no horizontal direction had a supporting neighbour, so the block cannot be
      // placed here.
      return null;
   }

   @Override
   public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess world, BlockPos pos, BlockPos neighborPos) {
      // Only a change on the FACING side can drop the pod; for example, a NORTH-facing pod whose
      // north neighbour loses the tag becomes air, while updates from the other sides go to super.
      return direction == state.getValue(FACING) && !state.canSurvive(world, pos) ? Blocks.air.defaultBlockState() : super.updateShape(state, direction, neighborState, world, pos, neighborPos);
   }

   @Override
   public boolean canPlaceAt(WalkPlanner world, BlockPos pos, CachedBlockState state, boolean isClient) {
      // Same age check as isEnabled; isClient and position are not consulted.
      return state.getValue(AGE) < 2;
   }

   @Override
   public boolean tryPlace(Level level, Random random1, BlockPos pos, CachedBlockState state) {
      // Always true, so any call that passes canPlaceAt goes on to place.
      return true;
   }

   @Override
   public void place(ServerLevel level, Random random1, BlockPos pos, CachedBlockState state) {
      // Adds one stage without checking the age again, so callers must gate it with canPlaceAt,
      // which already rejects age 2.
      level.setBlock(pos, state.setValue(AGE, Integer.valueOf(state.getValue(AGE) + 1)), 2);
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      // Registers FACING and AGE, the two properties the constructor and the other methods read
      // and set.
      builder.add(FACING, AGE);
   }

   @Override
   public boolean isPathfindable(CachedBlockState state, WalkPlanner world, BlockPos pos, EnvironmentType type) {
      // False for every environment type, regardless of state or position.
      return false;
   }
}
