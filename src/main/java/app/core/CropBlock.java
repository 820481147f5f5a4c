/*
 * Models a crop that ages through eight stages on farmland. Random ticks in bright enough light
 * move the age up one step, with a chance set by getGrowthChance. That method scores the farmland
 * beneath and around the crop and cuts the score for nearby blocks of the same kind. Bonemeal and
 * the placement hooks jump the age ahead by a random amount, capped at the maximum. The age also
 * picks the collision shape from a table that the static block builds once, after it has unmasked
 * the raw constants the shapes read.
 */
package app.core;

import java.util.Random;

public class CropBlock extends SupportedBlock2 implements PlacementRule {
   public static final int MAX_AGE = 7;
   public static final IntegerProperty AGE;
   /**
    * Holds one shape per age from 0 to 7, indexed by the age value itself, so an age outside that
    * range would fall past the table.
    */
   private static final VoxelShape[] SHAPES;
   // Masked bit patterns of the shape sizes and growth factors; unmasked where they are used.
   public static volatile long GROWTH_FACTOR;
   public static volatile long HYDRATED_BONUS;
   public static volatile long NEIGHBOR_DIVISOR;
   public static volatile long NEIGHBOR_DIVISOR_RAW;
   public static volatile long HYDRATED_BONUS_RAW;
   public static volatile long GROWTH_FACTOR_RAW;
   public static volatile long SHAPE_SIZE_RAW;
   public static volatile long STAGE_HEIGHT_SHAPE;
   public static volatile long STAGE_HEIGHT_SHAPE_1;
   public static volatile long STAGE_HEIGHT_SHAPE_2;
   public static volatile long STAGE_HEIGHT_SHAPE_3;
   public static volatile long STAGE_HEIGHT_SHAPE_4;
   public static volatile long STAGE_HEIGHT_SHAPE_5;
   /**
    * Set at its declaration, which runs before the static block in textual order, so it is ready
    * when SHAPES is built.
    */
   public static volatile long STAGE_HEIGHT_SHAPE_6 = 5914096912479290234L;

   protected CropBlock(BlockProperties3.Properties2 pProperties) {
      super(pProperties);
      // Each new state starts at age 0, through getAgeProperty so an override of that method gets
      // its own default.
      this.setDefaultState(this.getStateDefinition().any().setValue(this.getAgeProperty(), Integer.valueOf(0)));
   }

   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState pState, WalkPlanner pLevel, BlockPos pPos, CollisionContext pContext) {
      // Looked up by the raw age value alone; the collision context plays no part.
      return SHAPES[pState.getValue(this.getAgeProperty())];
   }

   @Override
   protected boolean isSupportedOn(CachedBlockState pState, WalkPlanner pLevel, BlockPos pPos) {
      // Any block other than farmland rejects the crop.
      return pState.is(Blocks.farmland);
   }

   public IntegerProperty getAgeProperty() {
      return AGE;
   }

   public int getMaxAge() {
      // isMaxAge, randomTick and applyBonemeal all read the cap through this method, so overriding
      // it moves the cap for all three.
      return 7;
   }

   protected int getAge(CachedBlockState pState) {
      return pState.getValue(this.getAgeProperty());
   }

   public CachedBlockState withAge(int pAge) {
      // Built from the default state, so other property values of an existing state are not
      // carried over.
      return this.defaultBlockState().setValue(this.getAgeProperty(), Integer.valueOf(pAge));
   }

   public boolean isMaxAge(CachedBlockState pState) {
      // Uses >= rather than ==, so an age above the cap also counts as fully grown.
      return pState.getValue(this.getAgeProperty()) >= this.getMaxAge();
   }

   @Override
   public boolean isEnabled(CachedBlockState enabledFeatures) {
      // Returns true while the crop can still grow and false once it reaches the cap.
      return !this.isMaxAge(enabledFeatures);
   }

   @Override
   public void randomTick(CachedBlockState pState, ServerLevel pLevel, BlockPos pPos, Random pRandom) {
      // Needs light of 9 or more at the crop's position; below that the tick does nothing.
      if (pLevel.getLightValue(pPos, 0) >= 9) {
         int i = this.getAge(pState);
         if (i < this.getMaxAge()) {
            float f = getGrowthChance(this, pLevel, pPos);
            // Grows when nextInt(n) returns 0, where n = (int)(unmasked factor / f) + 1, so the
            // chance is 1 in n and a higher score f raises it. For example, a quotient of 12.5
            // gives n = 13. The +1 keeps n at least 1 when the quotient truncates to 0.
            if (pRandom.nextInt((int)(Float.intBitsToFloat((int)(GROWTH_FACTOR ^ 0xc07f0a6652434bdL)) / f) + 1) == 0) {
               pLevel.setBlock(pPos, this.withAge(i + 1), 2);
            }
         }
      }

   }

   public void applyBonemeal(Level pLevel, BlockPos pPos, CachedBlockState pState) {
      // For example, age 6 plus an amount of 4 gives 10, which is clamped to 7 below.
      int i = this.getAge(pState) + this.getBonemealAmount(pLevel);
      int j = this.getMaxAge();
      if (i > j) {
         i = j;
      }

      pLevel.setBlock(pPos, this.withAge(i), 2);
   }

   protected int getBonemealAmount(Level pLevel) {
      // Draws from the level's own random source with bounds 2 and 5.
      return MathHelper.nextInt(pLevel.random, 2, 5);
   }

   protected static float getGrowthChance(Block2 pBlock, WalkPlanner pLevel, BlockPos pPos) {
      // The score starts at 1 and gains a bonus from each of the nine blocks in the 3x3 layer
      // beneath the crop.
      float f = 1.0F;
      BlockPos blockpos = pPos.below();

      for(int i = -1; i <= 1; ++i) {
         for(int j = -1; j <= 1; ++j) {
            // Non-farmland adds 0, dry farmland adds 1, and farmland with MOISTURE above 0 adds
            // the unmasked hydrated bonus.
            float bonus = 0.0F;
            CachedBlockState blockstate = pLevel.getStateAt(blockpos.offset(i, 0, j));
            if (blockstate.is(Blocks.farmland)) {
               bonus = 1.0F;
               if (blockstate.getValue(FarmlandBlock.MOISTURE) > 0) {
                  bonus = Float.intBitsToFloat((int)(HYDRATED_BONUS ^ 0x5b3c4c0e4055a782L));
               }
            }

            // Only the block directly below keeps its full bonus; each of the eight around it is
            // divided by the unmasked divisor.
            if (i != 0 || j != 0) {
               bonus /= Float.intBitsToFloat((int)(NEIGHBOR_DIVISOR ^ 0x5b3c4c0e4055a782L));
            }

            f += bonus;
         }
      }

      BlockPos northPos = pPos.north();
      BlockPos southPos = pPos.south();
      BlockPos westPos = pPos.west();
      BlockPos eastPos = pPos.east();
      // Checks for the same block along each axis separately.
      boolean eastWest = pLevel.getStateAt(westPos).is(pBlock) || pLevel.getStateAt(eastPos).is(pBlock);
      boolean northSouth = pLevel.getStateAt(northPos).is(pBlock) || pLevel.getStateAt(southPos).is(pBlock);
      // The same block on both axes halves the score; otherwise a same-block diagonal halves it.
      // The branches exclude each other, so f is halved at most once, for example 3.0 becoming
      // 1.5.
      if (eastWest && northSouth) {
         f /= 2.0F;
      } else {
         boolean diagonal = pLevel.getStateAt(westPos.north()).is(pBlock) || pLevel.getStateAt(eastPos.north()).is(pBlock) || pLevel.getStateAt(eastPos.south()).is(pBlock) || pLevel.getStateAt(westPos.south()).is(pBlock);
         if (diagonal) {
            f /= 2.0F;
         }
      }

      return f;
   }

   @Override
   public boolean canSurvive(CachedBlockState pState, WorldReader pLevel, BlockPos pPos) {
      // The crop survives with light of 8 or more, or with rain at the position, and then only if
      // super.canSurvive also passes.
      return (pLevel.getLightValue(pPos, 0) >= 8 || pLevel.isRainingAt(pPos)) && super.canSurvive(pState, pLevel, pPos);
   }

   @Override
   public void setPlacedBy(CachedBlockState pState, Level pLevel, BlockPos pPos, Entity2 pPlacer) {
      // A RoaringBeast placing the crop destroys it only when the mob griefing rule is on, and
      // super.setPlacedBy still runs afterwards.
      if (pPlacer instanceof RoaringBeast && pLevel.getGameRules().getBoolean(GameRules.mobGriefingRule)) {
         pLevel.destroyBlock(pPos, true, pPlacer);
      }

      super.setPlacedBy(pState, pLevel, pPos, pPlacer);
   }

   protected ItemLike getSeedItem() {
      return Items.seeds;
   }

   @Override
   public ItemStack getCloneItemStack(WalkPlanner pPlanner, BlockPos pPos, CachedBlockState pState) {
      // A clone pick gives the seed item from getSeedItem, not the crop block.
      return new ItemStack(this.getSeedItem());
   }

   @Override
   public boolean canPlaceAt(WalkPlanner level, BlockPos pos, CachedBlockState state, boolean clientLevel) {
      // A fully grown crop refuses; a younger one accepts.
      return !this.isMaxAge(state);
   }

   @Override
   public boolean tryPlace(Level pLevel, Random pRand, BlockPos pPos, CachedBlockState pState) {
      // Accepts every attempt; the age check lives in canPlaceAt.
      return true;
   }

   @Override
   public void place(ServerLevel pLevel, Random pRand, BlockPos pPos, CachedBlockState pState) {
      // Grows the crop the same way bonemeal does: a random jump clamped to the maximum age.
      this.applyBonemeal(pLevel, pPos, pState);
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> pBuilder) {
      // Registers AGE as the only property this class adds to the state definition.
      pBuilder.add(AGE);
   }

   static {
      STAGE_HEIGHT_SHAPE_5 = 5915222812386132858L;
      STAGE_HEIGHT_SHAPE_4 = 5916348712292975482L;
      STAGE_HEIGHT_SHAPE_3 = 5917474612199818106L;
      STAGE_HEIGHT_SHAPE_2 = 5919726412013503354L;
      STAGE_HEIGHT_SHAPE_1 = 5921978211827188602L;
      STAGE_HEIGHT_SHAPE = 5926481811454559098L;
      SHAPE_SIZE_RAW = 5912971012572447610L;
      GROWTH_FACTOR_RAW = 2177744857579927495L;
      HYDRATED_BONUS_RAW = 5261149673171035384L;
      NEIGHBOR_DIVISOR_RAW = 5261149673166841080L;
      // Derived from the raw values assigned above with one shared key, so these lines must follow
      // them.
      NEIGHBOR_DIVISOR = NEIGHBOR_DIVISOR_RAW ^ 0x123f17cec390037aL;
      HYDRATED_BONUS = HYDRATED_BONUS_RAW ^ 0x123f17cec390037aL;
      GROWTH_FACTOR = GROWTH_FACTOR_RAW ^ 0x123f17cec390037aL;
      AGE = BlockStateProperties.AGE_7;
      // Each entry spans from the origin to the unmasked size in both horizontal directions, with
      // its height unmasked from the matching stage field. The last entry also uses the size value
      // for its height.
      SHAPES = new VoxelShape[]{Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(SHAPE_SIZE_RAW ^ 0x123f17cec390037aL), Double.longBitsToDouble(STAGE_HEIGHT_SHAPE ^ 0x123f17cec390037aL), Double.longBitsToDouble(SHAPE_SIZE_RAW ^ 0x123f17cec390037aL)), Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(SHAPE_SIZE_RAW ^ 0x123f17cec390037aL), Double.longBitsToDouble(STAGE_HEIGHT_SHAPE_1 ^ 0x123f17cec390037aL), Double.longBitsToDouble(SHAPE_SIZE_RAW ^ 0x123f17cec390037aL)), Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(SHAPE_SIZE_RAW ^ 0x123f17cec390037aL), Double.longBitsToDouble(STAGE_HEIGHT_SHAPE_2 ^ 0x123f17cec390037aL), Double.longBitsToDouble(SHAPE_SIZE_RAW ^ 0x123f17cec390037aL)), Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(SHAPE_SIZE_RAW ^ 0x123f17cec390037aL), Double.longBitsToDouble(STAGE_HEIGHT_SHAPE_3 ^ 0x123f17cec390037aL), Double.longBitsToDouble(SHAPE_SIZE_RAW ^ 0x123f17cec390037aL)), Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(SHAPE_SIZE_RAW ^ 0x123f17cec390037aL), Double.longBitsToDouble(STAGE_HEIGHT_SHAPE_4 ^ 0x123f17cec390037aL), Double.longBitsToDouble(SHAPE_SIZE_RAW ^ 0x123f17cec390037aL)), Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(SHAPE_SIZE_RAW ^ 0x123f17cec390037aL), Double.longBitsToDouble(STAGE_HEIGHT_SHAPE_5 ^ 0x123f17cec390037aL), Double.longBitsToDouble(SHAPE_SIZE_RAW ^ 0x123f17cec390037aL)), Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(SHAPE_SIZE_RAW ^ 0x123f17cec390037aL), Double.longBitsToDouble(STAGE_HEIGHT_SHAPE_6 ^ 0x123f17cec390037aL), Double.longBitsToDouble(SHAPE_SIZE_RAW ^ 0x123f17cec390037aL)), Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(SHAPE_SIZE_RAW ^ 0x123f17cec390037aL), Double.longBitsToDouble(SHAPE_SIZE_RAW ^ 0x123f17cec390037aL), Double.longBitsToDouble(SHAPE_SIZE_RAW ^ 0x123f17cec390037aL))};
   }
}
