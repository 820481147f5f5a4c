/*
 * A block that grows copies of itself in one fixed direction: random ticks and place write an aged
 * state into the neighbour at stateProvider when the subclass's ground test accepts it. AGE runs
 * 0..25, and growth stops once a state reaches MAX_AGE. The growth chance is kept XOR-masked with
 * a static key drawn when the class loads, and getGrowthChance unmasks it on each tick. Subclasses
 * supply the ground test and the bonemeal step count.
 */
package app.core;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public abstract class CropBlock4 extends AttachedBlockBase implements PlacementRule {
   public static final int MAX_AGE = 25;
   public static final IntegerProperty AGE = BlockStateProperties.AGE_25;
   private final double growthChance;

   protected CropBlock4(BlockProperties3.Properties2 properties, Direction direction, VoxelShape shape, boolean flag, double chance) {
      super(properties, direction, shape, flag);
      // stored masked with a per-run key
      this.growthChance = Double.longBitsToDouble(Double.doubleToRawLongBits(chance) ^ xorKey4);
      this.setDefaultState(this.stateDefinition.any().setValue(AGE, 0));
   }

   @Override
   public CachedBlockState getDefaultState(WorldAccess level) {
      // nextInt(MAX_AGE) yields 0..24 and excludes MAX_AGE, so a fresh default state can always
      // grow at least once.
      return this.defaultBlockState().setValue(AGE, level.getRandom().nextInt(MAX_AGE));
   }

   @Override
   public boolean isEnabled(CachedBlockState state) {
      // Reports false only for a fully grown state.
      return state.getValue(AGE) < MAX_AGE;
   }

   @Override
   public void randomTick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
      int i = state.getValue(AGE);
      // Growth needs the source to be below MAX_AGE and a roll below the unmasked chance; the new
      // block goes into the neighbour, and the source keeps its own age.
      if (i < MAX_AGE && random.nextDouble() < getGrowthChance(this)) {
         BlockPos blockpos = pos.relative(this.stateProvider);
         if (this.isValidGround(level.getBlockState(blockpos))) {
            // Writes the cycled age, so each new block is one older than its source; because i <
            // MAX_AGE here, the cycle never wraps.
            level.setBlock(blockpos, this.getGrownState(state, level.random));
         }
      }

   }

   protected CachedBlockState getGrownState(CachedBlockState state, Random random) {
      return state.cycle(AGE);
   }

   public CachedBlockState withMaxAge(CachedBlockState state) {
      return state.setValue(AGE, MAX_AGE);
   }

   public boolean isMaxAge(CachedBlockState stateIn) {
      return stateIn.getValue(AGE) == MAX_AGE;
   }

   protected CachedBlockState selectGrowthState(CachedBlockState state, CachedBlockState gourd) {
      return gourd;
   }

   @Override
   public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess level, BlockPos pos, BlockPos neighborPos) {

      // When the neighbour on the side opposite the growth direction changes and this state can no
      // longer survive, a tick is scheduled for this block one tick later.
      if (direction == this.stateProvider.getOpposite() && !state.canSurvive(level, pos)) {
         level.scheduleTick(pos, this, 1);
      }

      // If the growth-side neighbour is this block or the fallback block, the state becomes
      // whatever selectGrowthState returns, which by default is the fallback block's default
      // state.
      if (direction == this.stateProvider && (neighborState.is(this) || neighborState.is(this.getFallbackBlock()))) {
         return this.selectGrowthState(state, this.getFallbackBlock().defaultBlockState());
      }
      else {
    	  // When the flag check passes, a water tick is scheduled at this position with water's
    	  // own delay before the usual shape update runs.
    	  if(AttachedBlockBase.isFlagged(this))
    	            level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
    	  return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
      }
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      builder.add(AGE);
   }

   @Override
   public boolean canPlaceAt(WalkPlanner getter, BlockPos pos, CachedBlockState state0, boolean client) {
      return this.isValidGround(getter.getStateAt(pos.relative(stateProvider)));
   }

   @Override
   public boolean tryPlace(Level level0, Random random, BlockPos pos, CachedBlockState state0) {
      return true;
   }

   @Override
   public void place(ServerLevel level, Random random, BlockPos pos, CachedBlockState state0) {
	   BlockPos pos1 = pos.relative(this.stateProvider);
	   // Placement starts one age above the given state, capped at MAX_AGE; e.g. age 24 gives 25
	   // for every placed block.
	   int current = Math.min(state0.getValue(AGE) + 1, MAX_AGE);
	   int increase = this.getBonemealAgeIncrease(random);
	   
	   // Places up to the rolled count of blocks in a line along stateProvider, stopping at the
	   // first position that fails isValidGround; e.g. age 10 with an increase of 3 places ages
	   // 11, 12 and 13.
	   for(int i = 0; i < increase && isValidGround(level.getBlockState(pos1)); i++) {
	   	   level.setBlock(pos1, state0.setValue(AGE, current));
	   	   pos1 = pos1.relative(this.stateProvider);
	   	   current = Math.min(current+1, MAX_AGE);
	   }
   }

   protected abstract int getBonemealAgeIncrease(Random random);

   protected abstract boolean isValidGround(CachedBlockState state0);
   
   @Override
   protected CropBlock4 getSupportedSurface() {
      return this;
   }
   
   
   static {
	   // Drawn once at class initialisation, so the key differs between runs but is shared by
	   // every instance.
	   xorKey4 = ThreadLocalRandom.current().nextLong();
   }
   
   public static double getGrowthChance(CropBlock4 block) {
	   // XOR with the same key is its own inverse, so this returns the exact chance given to the
	   // constructor.
	   return Double.longBitsToDouble(Double.doubleToRawLongBits(block.growthChance) ^ xorKey4);
   }

   
   private static final long xorKey4;
}
