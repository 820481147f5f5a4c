/*
 * A stalk plant block that stacks into columns of bamboo blocks up to 16 high, growing by one
 * segment from random ticks or by one or two segments through place. Each state carries AGE,
 * LEAF_SIZE and STAGE. STAGE 1 marks a top that stops growth, and isEnabled returns true only
 * while STAGE is 0. countUp and countDown walk the column to measure its height, which canPlaceAt,
 * randomTick and place check before growStalk writes the new top block and reshuffles the leaf
 * sizes of the two blocks beneath. Collision picks a small or large box by LEAF_SIZE, the visual
 * shape uses the full box, and each is shifted by the per-position XZ offset.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public class StalkPlantBlock extends Block2 implements PlacementRule {
   protected static final float SMALL_SHAPE_HEIGHT = 3.0F;
   protected static final float FULL_SHAPE_HEIGHT = 5.0F;
   protected static final float TINY_SHAPE_INSET = 1.5F;
   protected static final VoxelShape SHAPE_SMALL;
   protected static final VoxelShape SHAPE_LARGE;
   protected static final VoxelShape SHAPE_FULL;
   public static final IntegerProperty AGE;
   public static final NamedEnumSet<Size> LEAF_SIZE;
   public static final IntegerProperty STAGE;
   public static final int MAX_HEIGHT = 16;
   public static final int LOWER_LAYER = 0;
   public static final int UPPER_LAYER = 1;
   public static final int NO_LAYER = 0;
   public static final int FIRST_LAYER = 1;
   // Shape bounds and the stage chance are kept as XOR-encoded bit patterns.
   public static volatile long stageChanceBits;
   public static volatile long stageChanceSeed;
   public static volatile long smallShapeMinBits;
   public static volatile long smallShapeMaxBits;
   public static volatile long shapeHeightBits;
   public static volatile long largeShapeMinBits;
   public static volatile long largeShapeMaxBits;
   public static volatile long fullShapeMinBits;
   public static volatile long fullShapeMaxBits = 6206396624386250011L;

   public StalkPlantBlock(BlockProperties3.Properties2 properties) {
      super(properties);
      // A fresh block starts at AGE 0 with no leaves and STAGE 0.
      this.setDefaultState(this.stateDefinition.any().setValue(AGE, 0).setValue(LEAF_SIZE, Size.NONE).setValue(STAGE, 0));
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      builder.add(AGE, LEAF_SIZE, STAGE);
   }

   @Override
   public BlockProperties3.OffsetType getOffsetType() {
      return BlockProperties3.OffsetType.XZ;
   }

   @Override
   public boolean isNotFullCube(CachedBlockState state, WalkPlanner world, BlockPos pos) {
      return true;
   }

   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
      // Only LARGE leaves get SHAPE_LARGE; NONE and SMALL share SHAPE_SMALL. The box is moved by
      // the same offset the XZ offset type applies to the model.
      VoxelShape voxelshape = state.getValue(LEAF_SIZE) == Size.LARGE ? SHAPE_LARGE : SHAPE_SMALL;
      Vec32 offset = state.getOffsetVector(world, pos);
      return voxelshape.move(offset.x, offset.y, offset.z);
   }

   @Override
   public boolean isPathfindable(CachedBlockState state, WalkPlanner world, BlockPos pos, EnvironmentType type) {
      return false;
   }

   @Override
   public VoxelShape getVisualShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
      Vec32 offset = state.getOffsetVector(world, pos);
      return SHAPE_FULL.move(offset.x, offset.y, offset.z);
   }

   @Override
   public boolean useShapeForLightOcclusion(CachedBlockState state, WalkPlanner world, BlockPos pos) {
      return false;
   }

   @Override
   @Nullable
   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      FluidState ifluidstate = context.getLevel().getFluidState(context.getBlockPos());
      // Placement is refused with null inside any fluid or over a block lacking the plantable tag.
      if (!ifluidstate.isEmpty()) {
         return null;
      } else {
         CachedBlockState blockstate = context.getLevel().getBlockState(context.getBlockPos().below());
         if (!blockstate.is(BlockTags3.BAMBOO_PLANTABLE_ON)) {
            return null;
         } else if (blockstate.isBlock(Blocks.bambooSapling)) {
            // On a sapling the block starts at AGE 0. On bamboo it takes 1 when the block below is
            // older than 0, otherwise 0.
            return this.defaultBlockState().setValue(AGE, 0);
         } else if (blockstate.isBlock(Blocks.bamboo)) {
            int i = blockstate.getValue(AGE) > 0 ? 1 : 0;
            return this.defaultBlockState().setValue(AGE, i);
         } else {
            CachedBlockState aboveState = context.getLevel().getBlockState(context.getBlockPos().above());
            // On plain plantable ground it copies the age of a bamboo block above. If there is
            // none, a sapling is placed instead of this block.
            return aboveState.isBlock(Blocks.bamboo) ? this.defaultBlockState().setValue(AGE, aboveState.getValue(AGE)) : Blocks.bambooSapling.defaultBlockState();
         }
      }
   }

   @Override
   public void tick(CachedBlockState state, ServerLevel worldIn, BlockPos pos, Random random) {
      // The block breaks with drops only once its support is gone. This is reached through the
      // tick scheduled in updateShape.
      if (!state.canSurvive(worldIn, pos)) {
         worldIn.destroyBlock(pos, true);
      }

   }

   @Override
   public boolean isEnabled(CachedBlockState state) {
      return state.getValue(STAGE) == 0;
   }

   @Override
   public void randomTick(CachedBlockState state, ServerLevel worldIn, BlockPos pos, Random random) {
      // Growth needs STAGE 0, a one-in-three roll, and empty air above with light level 9 or more.
      // The block's height in the column counts from 1 at the bottom: two bamboo below gives 3.
      // Only heights under 16 grow, so the new top lands at most at 16.
      if (state.getValue(STAGE) == 0 && random.nextInt(3) == 0 && worldIn.isEmptyBlock(pos.above()) && worldIn.getLightLevel(pos.above(), 0) >= 9) {
         int i = this.countDown(worldIn, pos) + 1;
         if (i < 16) {
            this.growStalk(state, worldIn, pos, random, i);
         }
      }

   }

   @Override
   public boolean canSurvive(CachedBlockState state, WorldReader world, BlockPos pos) {
      return world.getBlockState(pos.below()).is(BlockTags3.BAMBOO_PLANTABLE_ON);
   }

   @Override
   public CachedBlockState updateShape(CachedBlockState stateIn, Direction facing, CachedBlockState facingState, WorldAccess worldIn, BlockPos currentPos, BlockPos facingPos) {
      if (!stateIn.canSurvive(worldIn, currentPos)) {
         // Breaking is deferred to tick, one game tick later.
         worldIn.scheduleTick(currentPos, this, 1);
      }

      // The condition means this block is AGE 0 and the one above is 1, so cycle sets it to 1.
      // Ages spread downward, and flag 2 writes the change.
      if (facing == Direction.UP && facingState.isBlock(Blocks.bamboo) && facingState.getValue(AGE) > stateIn.getValue(AGE)) {
         worldIn.setBlock(currentPos, stateIn.cycle(AGE), 2);
      }

      return super.updateShape(stateIn, facing, facingState, worldIn, currentPos, facingPos);
   }

   @Override
   public boolean canPlaceAt(WalkPlanner reader, BlockPos pos, CachedBlockState state, boolean neighborDestroyed) {
      // The column height is the blocks above plus the blocks below plus this one. For example, 5
      // above and 3 below make 9, which passes, and the top at pos.above(i) must not be STAGE 1.
      int i = this.countUp(reader, pos);
      int j = this.countDown(reader, pos);
      return i + j + 1 < 16 && reader.getBlockState(pos.above(i)).getValue(STAGE) != 1;
   }

   @Override
   public boolean tryPlace(Level level, Random rand, BlockPos pos, CachedBlockState state) {
      return true;
   }

   @Override
   public void place(ServerLevel level, Random rand, BlockPos pos, CachedBlockState state) {
      // k starts as the whole column height, and l is one or two segments.
      int i = this.countUp(level, pos);
      int j = this.countDown(level, pos);
      int k = i + j + 1;
      int l = 1 + rand.nextInt(2);

      for(int i1 = 0; i1 < l; ++i1) {
         // Each pass grows from the current top, then i and k advance to the new top. The loop
         // stops early at height 16, at a STAGE 1 top, or when the air above is blocked.
         BlockPos blockpos = pos.above(i);
         CachedBlockState blockstate = level.getBlockState(blockpos);
         if (k >= 16 || blockstate.getValue(STAGE) == 1 || !level.isEmptyBlock(blockpos.above())) {
            return;
         }

         this.growStalk(blockstate, level, blockpos, rand, k);
         ++i;
         ++k;
      }

   }

   @Override
   public float getDestroyProgress(CachedBlockState state, PlayerEntity player, WalkPlanner worldIn, BlockPos pos) {
      // Holding an AttackModifierItem gives full progress, 1.0, so the block breaks at once.
      return player.getMainHandItem().getItem() instanceof AttackModifierItem ? 1.0F : super.getDestroyProgress(state, player, worldIn, pos);
   }

   protected void growStalk(CachedBlockState state, Level level, BlockPos pos, Random rand, int height) {
      CachedBlockState blockstate = level.getBlockState(pos.below());
      BlockPos blockpos = pos.below(2);
      CachedBlockState twoBelowState = level.getBlockState(blockpos);
      Size bamboolatestage = Size.NONE;
      if (height >= 1) {
         // If the block below is bamboo with leaves, the new top gets LARGE leaves. When two below
         // is also bamboo, the block below drops to SMALL and the one two below loses its leaves.
         // Otherwise the new top gets SMALL.
         if (blockstate.isBlock(Blocks.bamboo) && blockstate.getValue(LEAF_SIZE) != Size.NONE) {
            if (blockstate.isBlock(Blocks.bamboo) && blockstate.getValue(LEAF_SIZE) != Size.NONE) {
               bamboolatestage = Size.LARGE;
               if (twoBelowState.isBlock(Blocks.bamboo)) {
                  level.setBlock(pos.below(), blockstate.setValue(LEAF_SIZE, Size.SMALL), 3);
                  level.setBlock(blockpos, twoBelowState.setValue(LEAF_SIZE, Size.NONE), 3);
               }
            }
         } else {
            bamboolatestage = Size.SMALL;
         }
      }

      // The new top is AGE 1 when this block is AGE 1 or two below is bamboo, otherwise 0.
      int i = state.getValue(AGE) != 1 && !twoBelowState.isBlock(Blocks.bamboo) ? 0 : 1;
      // From height 11 a random roll may end growth with STAGE 1. Height 15 always sets it, which
      // caps the column.
      boolean flag = height >= 11 && rand.nextFloat() < Float.intBitsToFloat((int)(stageChanceBits ^ 0xC2DDFAA9C2C154CEL)) || height == 15;
      level.setBlock(pos.above(), this.defaultBlockState().setValue(AGE, i).setValue(LEAF_SIZE, bamboolatestage).setValue(STAGE, flag ? 1 : 0), 3);
   }

   /**
    * Counts consecutive bamboo directly above until the first other block, capped at 16. countDown
    * does the same below.
    */
   protected int countUp(WalkPlanner world, BlockPos pos) {
      int i;
      for(i = 0; i < 16 && world.getBlockState(pos.above(i + 1)).isBlock(Blocks.bamboo); ++i) {
      }

      return i;
   }

   protected int countDown(WalkPlanner world, BlockPos pos) {
      int i;
      for(i = 0; i < 16 && world.getBlockState(pos.below(i + 1)).isBlock(Blocks.bamboo); ++i) {
      }

      return i;
   }

   static {
      // Each encoded field is XORed with a fixed mask when read. stageChanceBits is derived from
      // stageChanceSeed here, so the seed must be assigned first.
      fullShapeMinBits = 6203863349595854107L;
      largeShapeMaxBits = 6208366949223224603L;
      largeShapeMinBits = 6199922699921904923L;
      shapeHeightBits = 6211181698990331163L;
      smallShapeMaxBits = 6207241049316381979L;
      smallShapeMinBits = 6203300399642432795L;
      stageChanceSeed = -3107634989354155563L;
      stageChanceBits = stageChanceSeed ^ 0x16028CD8D3B9D51BL;
      // Each box spans its min to max bound on both X and Z, with Y from 0 to the shared height.
      // The three boxes differ only in width.
      SHAPE_SMALL = Block2.createShape(
Double.longBitsToDouble(smallShapeMinBits ^ 0x16028CD8D3B9D51BL), 
0.0, 
Double.longBitsToDouble(smallShapeMinBits ^ 0x16028CD8D3B9D51BL), 
Double.longBitsToDouble(smallShapeMaxBits ^ 0x16028CD8D3B9D51BL), 
Double.longBitsToDouble(shapeHeightBits ^ 0x16028CD8D3B9D51BL), 
Double.longBitsToDouble(smallShapeMaxBits ^ 0x16028CD8D3B9D51BL));
      SHAPE_LARGE = Block2.createShape(
Double.longBitsToDouble(largeShapeMinBits ^ 0x16028CD8D3B9D51BL), 
0.0, 
Double.longBitsToDouble(largeShapeMinBits ^ 0x16028CD8D3B9D51BL), 
Double.longBitsToDouble(largeShapeMaxBits ^ 0x16028CD8D3B9D51BL), 
Double.longBitsToDouble(shapeHeightBits ^ 0x16028CD8D3B9D51BL), 
Double.longBitsToDouble(largeShapeMaxBits ^ 0x16028CD8D3B9D51BL));
      SHAPE_FULL = Block2.createShape(
Double.longBitsToDouble(fullShapeMinBits ^ 0x16028CD8D3B9D51BL), 
0.0, 
Double.longBitsToDouble(fullShapeMinBits ^ 0x16028CD8D3B9D51BL), 
Double.longBitsToDouble(fullShapeMaxBits ^ 0x16028CD8D3B9D51BL), 
Double.longBitsToDouble(shapeHeightBits ^ 0x16028CD8D3B9D51BL), 
Double.longBitsToDouble(fullShapeMaxBits ^ 0x16028CD8D3B9D51BL));
      // The properties are assigned last, but still in static init, before any constructor reads
      // them.
      AGE = BlockStateProperties.AGE_1;
      LEAF_SIZE = BlockStateProperties.LEAVES;
      STAGE = BlockStateProperties.STAGE;
   }
}
