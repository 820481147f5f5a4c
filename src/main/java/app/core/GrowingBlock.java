/*
 * A plant block that sits on growth-supporting ground and grows a small-leaf bamboo stalk into the
 * space above it. Each position gets a horizontal XZ offset, and the collision box follows it. The
 * block grows on roughly one random tick in three when the space above is loaded and lit. It also
 * grows when placed through the placement rule, which first requires a transparent block above. It
 * breaks into air when its support goes and turns into bamboo once bamboo appears above it.
 */
package app.core;

import java.util.Random;

public class GrowingBlock extends Block2 implements PlacementRule {
   public static volatile long SEED_A;
   public static volatile long SEED_B = -3484979574785479060L;

   static {
      SEED_A = -3487231374599164308L;
   }

   protected static final float SPREAD_RANGE = 4.0F;
   /**
    * The box is built once, when the class is initialized, and is shared by every instance. It
    * reads SEED_A and SEED_B, so both must already be assigned; the static block above runs first
    * because it comes earlier in the source.
    */
   protected static final VoxelShape SHAPE = Block2.createShape(Double.longBitsToDouble(SEED_A ^ 0x8f8add8a7b6b6e6cL), 0.0D, Double.longBitsToDouble(SEED_A ^ 0x8f8add8a7b6b6e6cL), Double.longBitsToDouble(SEED_B ^ 0x8f8add8a7b6b6e6cL), Double.longBitsToDouble(SEED_B ^ 0x8f8add8a7b6b6e6cL), Double.longBitsToDouble(SEED_B ^ 0x8f8add8a7b6b6e6cL));

   public GrowingBlock(BlockProperties3.Properties2 properties) {
      super(properties);
   }

   @Override
   public BlockProperties3.OffsetType getOffsetType() {
      return BlockProperties3.OffsetType.XZ;
   }

   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner level, BlockPos pos,
         CollisionContext context) {
      // Takes the offset of this particular position and moves the shared box by it, so collision
      // lines up with the shifted block.
      Vec32 vec3 = state.getOffsetVector(level, pos);
      return SHAPE.move(vec3.x, vec3.y, vec3.z);
   }

   /**
    * Performs a random tick on a block.
    */
   @Override
   public void randomTick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
      // nextInt(3) returns 0, 1 or 2, so about one call in three passes the first test. The block
      // then grows only if the space above is loaded and its light value is 9 or more.
      if (random.nextInt(3) == 0 && level.isLoaded(pos.above()) && level.getLightValue(pos.above(), 0) >= 9) {
         this.growPlant(level, pos);
      }

   }

   @Override
   public boolean canSurvive(CachedBlockState state, WorldReader level, BlockPos pos) {
      return level.getStateAt(pos.below()).is(BlockTags3.SUPPORTS_GROWTH);
   }

   /**
    * Update the provided state given the provided neighbor direction and neighbor state, returning a new state.
    */
   @Override
   public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess level, BlockPos pos, BlockPos neighborPos) {
      // Survival is checked first: once the block below no longer supports growth, the block
      // becomes air and no other update applies.
      if (!state.canSurvive(level, pos)) {
         return Blocks.air.defaultBlockState();
      } else {
         // Bamboo placed directly above converts this block into default bamboo, written with flag
         // 2.
         if (direction == Direction.UP && neighborState.is(Blocks.bamboo)) {
            level.setBlock(pos, Blocks.bamboo.defaultBlockState(), 2);
         }

         return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
      }
   }

	@Override
	public ItemStack getCloneItemStack(WalkPlanner levelAccessor, BlockPos pos, CachedBlockState state) {
		return new ItemStack(Items.growthItem);
	}

	@Override
	public boolean canPlaceAt(WalkPlanner levelAccessor, BlockPos pos, CachedBlockState state, boolean doPlace) {
		// Placement needs a transparent block above, because growing writes bamboo into that
		// space.
		return levelAccessor.getStateAt(pos.above()).isTransparent();
	}

	@Override
	public boolean tryPlace(Level level, Random random, BlockPos pos, CachedBlockState state) {
		// Every attempt is accepted, whatever the random source, so canPlaceAt is the only check
		// made here.
		return true;
	}

	@Override
	public void place(ServerLevel level, Random random, BlockPos pos, CachedBlockState state) {
		growPlant(level, pos);
	}

	   @Override
	   public float getDestroyProgress(CachedBlockState state, PlayerEntity player, WalkPlanner level, BlockPos pos) {
	      ItemStack itemstack = player.getMainHandItem();
	      // An AttackModifierItem in the main hand breaks the block at once, because a progress of
	      // 1.0 is a full break. Any other item uses the normal progress.
	      return itemstack.getItem() instanceof AttackModifierItem ? 1.0F : super.getDestroyProgress(state, player, level, pos);
	   }

   protected void growPlant(Level level, BlockPos pos) {
      // Overwrites the position above with bamboo whose LEAF_SIZE is SMALL, using flag 3.
      level.setBlock(pos.above(), Blocks.bamboo.defaultBlockState().setValue(StalkPlantBlock.LEAF_SIZE, Size.SMALL), 3);
   }
}
