/*
 * Defines a layered block whose AGE value, starting at 1 and capped at 8, drives its shapes,
 * placement, support and pathfinding. Each shape getter looks up a nine-entry table built in the
 * static initializer, indexed by the current age. Placing this block into a cell already holding
 * it raises the age by one. The block is removed when its support below fails, and removed with
 * drops when block light there exceeds 11.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public class CropBlock2 extends Block2 {
   /**
    * Matches the cap of 8 used by getStateForPlacement and by the stacking check in canSurvive.
    */
   public static final int MAX_AGE = 8;
   /**
    * Assigned in the static initializer, so it is set before any state is built.
    */
   public static final IntegerProperty AGE;
   /**
    * Nine entries: index 0 is empty, and indices 1 to 8 are boxes of increasing index, one per age
    * value.
    */
   protected static final VoxelShape[] SHAPES_BY_AGE;

   protected CropBlock2(BlockProperties3.Properties2 properties) {
      super(properties);
      // New states start at age 1, so the direct age lookups below begin at table index 1.
      this.setDefaultState(this.stateDefinition.any().setValue(AGE, Integer.valueOf(1)));
   }

   @Override
   public boolean isPathfindable(CachedBlockState state, WalkPlanner level, BlockPos pos, EnvironmentType type) {
      // Only land movement can pass, and only below age 5: age 4 gives true, age 5 gives false.
      switch(type) {
      case LAND:
         return state.getValue(AGE) < 5;
      case WATER:
         return false;
      case AIR:
         return false;
      default:
         return false;
      }
   }

   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext context) {
      // Indexes directly by age, so age 1 uses entry 1 and age 8 uses the last entry.
      return SHAPES_BY_AGE[state.getValue(AGE)];
   }

   @Override
   public VoxelShape getVisualShapeWithContext(CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext context) {
      // Uses the entry one below the age, so age 1 yields the empty shape at index 0.
      return SHAPES_BY_AGE[state.getValue(AGE) - 1];
   }

   @Override
   public VoxelShape getBlockSupportShape(CachedBlockState state, WalkPlanner level, BlockPos pos) {
      return SHAPES_BY_AGE[state.getValue(AGE)];
   }

   @Override
   public VoxelShape getVisualShape(CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext context) {
      return SHAPES_BY_AGE[state.getValue(AGE)];
   }

   @Override
   public boolean isSignalSource(CachedBlockState state) {
      return true;
   }

   @Override
   public boolean canSurvive(CachedBlockState state, WorldReader level, BlockPos pos) {
      // Support is judged only from the block directly underneath.
      CachedBlockState blockstate = level.getBlockState(pos.below());
      // Ice, packed ice and barrier always reject support, even when their top face is full.
      if (blockstate.isBlock(Blocks.ice) || blockstate.isBlock(Blocks.packedIce) || blockstate.isBlock(Blocks.barrier)) {
         return false;
      } else if (blockstate.isBlock(Blocks.honeyBlock) || blockstate.isBlock(Blocks.soulSand)) {
         return true;
      }

      // Otherwise support needs a full upward face on the collision shape below, or this same
      // block at age 8 beneath, so a stack only grows on a full layer.
      return Block2.isFaceFull(blockstate.getCollisionShape(level, pos.below()), Direction.UP) || blockstate.isBlock(this) && blockstate.getValue(AGE) == 8;
   }

   @Override
   public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess level, BlockPos pos, BlockPos neighborPos) {
      // Any neighbour change rechecks support and turns the cell into air once it fails.
      return !state.canSurvive(level, pos) ? Blocks.air.defaultBlockState() : super.updateShape(state, direction, neighborState, level, pos, neighborPos);
   }

   @Override
   public void randomTick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
      // Strictly above 11: block light 12 drops and removes the block, while 11 keeps it.
      if (level.getBrightness(LightType.BLOCK, pos) > 11) {
         // Drops are produced before removal, with null for the last argument.
         dropResources(state, level, pos, null);
         level.removeBlock(pos, false);
      }

   }

   @Override
   public boolean isPathfindableBy(CachedBlockState state, OrientedEntity context) {
      int i = state.getValue(AGE);
      // Holding this block's item only counts while the age is below 8, so a full stack falls
      // through to the age-1 test.
      if (context.getItemInHand().is(this.asItem()) && i < 8) {
         if (context.replacingClickedOnBlock()) {
            // When the click would replace the clicked block, only a click on its upward face
            // qualifies.
            return context.getFacing() == Direction.UP;
         } else {
            return true;
         }
      } else {
         // Without the matching item, only the thinnest state, age 1, returns true.
         return i == 1;
      }
   }

   @Override
   @Nullable
   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      CachedBlockState blockstate = context.getLevel().getBlockState(context.getBlockPos());
      // Placing into a cell already holding this block adds one age level instead of a new block.
      if (blockstate.isBlock(this)) {
         int i = blockstate.getValue(AGE);
         // Capped at 8: age 7 becomes 8, and age 8 stays 8.
         return blockstate.setValue(AGE, Integer.valueOf(Math.min(8, i + 1)));
      } else {
         return super.getStateForPlacement(context);
      }
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      // Registers AGE so that every state of this block carries it.
      builder.add(AGE);
   }

   /**
    * Each constant is XORed with a fixed mask and read as double bits in the static initializer.
    */
   public volatile static long encodedD = 2229387208325728444L;
   public volatile static long encodedA = 2231639008139413692L;
   public volatile static long encodedG = 2227135408512043196L;
   public volatile static long encodedF = 2222631808884672700L;
   public volatile static long encodedC = 2218128209257302204L;
   public volatile static long encodedB = 2219254109164144828L;
   public volatile static long encodedH = 2215876409443616956L;
   public volatile static long encodedE = 2217002309350459580L;

   static {
      // shape sizes are stored as masked double bits
      AGE = BlockStateProperties.LAYERS;
      // Entries 1 to 8 share one width and depth taken from encodedF and differ only in height;
      // entry 8 uses encodedF for all three sizes.
      SHAPES_BY_AGE = new VoxelShape[]{
        VoxelShapes.emptyShape(),
        Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(encodedF ^ 0x5ee85fdaab0e08bcL), Double.longBitsToDouble(encodedG ^ 0x5ee85fdaab0e08bcL), Double.longBitsToDouble(encodedF ^ 0x5ee85fdaab0e08bcL)),
        Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(encodedF ^ 0x5ee85fdaab0e08bcL), Double.longBitsToDouble(encodedA ^ 0x5ee85fdaab0e08bcL), Double.longBitsToDouble(encodedF ^ 0x5ee85fdaab0e08bcL)),
        Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(encodedF ^ 0x5ee85fdaab0e08bcL), Double.longBitsToDouble(encodedD ^ 0x5ee85fdaab0e08bcL), Double.longBitsToDouble(encodedF ^ 0x5ee85fdaab0e08bcL)),
        Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(encodedF ^ 0x5ee85fdaab0e08bcL), Double.longBitsToDouble(encodedC ^ 0x5ee85fdaab0e08bcL), Double.longBitsToDouble(encodedF ^ 0x5ee85fdaab0e08bcL)),
        Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(encodedF ^ 0x5ee85fdaab0e08bcL), Double.longBitsToDouble(encodedB ^ 0x5ee85fdaab0e08bcL), Double.longBitsToDouble(encodedF ^ 0x5ee85fdaab0e08bcL)),
        Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(encodedF ^ 0x5ee85fdaab0e08bcL), Double.longBitsToDouble(encodedH ^ 0x5ee85fdaab0e08bcL), Double.longBitsToDouble(encodedF ^ 0x5ee85fdaab0e08bcL)),
        Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(encodedF ^ 0x5ee85fdaab0e08bcL), Double.longBitsToDouble(encodedE ^ 0x5ee85fdaab0e08bcL), Double.longBitsToDouble(encodedF ^ 0x5ee85fdaab0e08bcL)),
        Block2.createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(encodedF ^ 0x5ee85fdaab0e08bcL), Double.longBitsToDouble(encodedF ^ 0x5ee85fdaab0e08bcL), Double.longBitsToDouble(encodedF ^ 0x5ee85fdaab0e08bcL))
      };
   }

   /**
    * Same threshold as the literal 5 in the land pathfinding check.
    */
   public static final int SURVIVABLE_AGE = 5;
}
