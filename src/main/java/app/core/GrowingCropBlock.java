/*
 * Defines a crop block whose AGE property runs from 0 to 3 and starts at 0. Random ticks raise the
 * age by one with a one-in-ten chance until it reaches 3, and the collision shape is picked from
 * SHAPES by the current age. Only soul sand counts as support, and picking the block yields seeds.
 */
package app.core;

import java.util.Random;

public class GrowingCropBlock extends SupportedBlock2 {

   public static final IntegerProperty AGE = BlockStateProperties.AGE_3;
   public static final int MAX_AGE = 3;

   // Masked shape sizes; each is XORed with a constant before being read as a double.
   public static volatile long SHAPE_HEIGHT_FULL = 6977816836700912861L;
   public static volatile long SHAPE_HEIGHT_SMALL = 6979505686561176797L;
   public static volatile long SHAPE_HEIGHT_MEDIUM = 6978942736607755485L;
   public static volatile long SHAPE_HEIGHT_LARGE = 6984572236141968605L;
   public static volatile long SHAPE_BASE = 6974439136980384989L;

   /**
    * Holds exactly four shapes, one per AGE value 0 to 3, so the age can index it directly; every
    * entry shares the same width and depth and differs only in its height.
    */
   private static final VoxelShape[] SHAPES = new VoxelShape[] { Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(GrowingCropBlock.SHAPE_BASE ^ 0x20fa2f71634c3cddL), Double.longBitsToDouble(GrowingCropBlock.SHAPE_HEIGHT_LARGE ^ 0x20fa2f71634c3cddL), Double.longBitsToDouble(GrowingCropBlock.SHAPE_BASE ^ 0x20fa2f71634c3cddL)), Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(GrowingCropBlock.SHAPE_BASE ^ 0x20fa2f71634c3cddL), Double.longBitsToDouble(GrowingCropBlock.SHAPE_HEIGHT_MEDIUM ^ 0x20fa2f71634c3cddL), Double.longBitsToDouble(GrowingCropBlock.SHAPE_BASE ^ 0x20fa2f71634c3cddL)), Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(GrowingCropBlock.SHAPE_BASE ^ 0x20fa2f71634c3cddL), Double.longBitsToDouble(GrowingCropBlock.SHAPE_HEIGHT_SMALL ^ 0x20fa2f71634c3cddL), Double.longBitsToDouble(GrowingCropBlock.SHAPE_BASE ^ 0x20fa2f71634c3cddL)), Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(GrowingCropBlock.SHAPE_BASE ^ 0x20fa2f71634c3cddL), Double.longBitsToDouble(GrowingCropBlock.SHAPE_HEIGHT_FULL ^ 0x20fa2f71634c3cddL), Double.longBitsToDouble(GrowingCropBlock.SHAPE_BASE ^ 0x20fa2f71634c3cddL))};

   protected GrowingCropBlock(final BlockProperties3.Properties2 settings) {
      super(settings);
      // New crops therefore start at age 0 and use the first entry of SHAPES.
      this.setDefaultState(this.stateDefinition.any().setValue(GrowingCropBlock.AGE, 0));
   }

   @Override
   public VoxelShape getCollisionShapeWithContext(final CachedBlockState state, final WalkPlanner world, final BlockPos pos, final CollisionContext context) {
      int i = state.getValue(GrowingCropBlock.AGE);

      // The age is used as the index with no check, so age 2, for example, returns the third
      // shape.
      return GrowingCropBlock.SHAPES[i];
   }

   @Override
   protected boolean isSupportedOn(final CachedBlockState state, final WalkPlanner world, final BlockPos pos) {
      return state.is(Blocks.soulSand);
   }

   @Override
   public boolean isEnabled(final CachedBlockState state) {
      // True only for ages 0, 1 and 2, so a fully grown crop reports false.
      return state.getValue(GrowingCropBlock.AGE) < 3;
   }

   @Override
   public void randomTick(final CachedBlockState state, final ServerLevel world, final BlockPos pos, final Random random) {
      int i = state.getValue(GrowingCropBlock.AGE);

      // The age check stops growth at 3; nextInt(10) == 0 holds for one value in ten, so a stage
      // takes about ten random ticks on average and growing from 0 to 3 about thirty.
      if (i < 3 && random.nextInt(10) == 0) {
         world.setBlock(pos, state.setValue(GrowingCropBlock.AGE, i + 1), 2);
      }

   }

   @Override
   public ItemStack getCloneItemStack(final WalkPlanner world, final BlockPos pos, final CachedBlockState state) {
      return new ItemStack(Items.seeds);
   }

   @Override
   protected void createStateDefinition(final StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      // AGE is the only property this block adds to its states.
      builder.add(GrowingCropBlock.AGE);
   }
}
