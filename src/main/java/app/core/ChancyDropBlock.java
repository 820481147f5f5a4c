/*
 * A four-stage crop (ages 0 to 3) that grows more slowly than its parent. Random ticks reach the
 * parent's growth logic only when a roll out of DROP_DIVISOR comes up nonzero, and bonemeal gives
 * a third of the parent's amount. Collision uses a per-age table of full-width slabs.
 */
package app.core;

import java.util.Random;

public class ChancyDropBlock extends CropBlock {
	
	public static final int DROP_DIVISOR = 3;
	
	public static final IntegerProperty defaultProperty = BlockStateProperties.AGE_3;
	
	// One full-width shape per age, growing in height
	private static final VoxelShape[] shapes = {
			createShape(
					0D, 
					0D, 
					0D,
					16D, 
					2D, 
					16D),
			createShape(
					0D, 
					0D, 
					0D,
					16D, 
					4D, 
					16D),
			createShape(
					0D, 
					0D, 
					0D,
					16D, 
					6D, 
					16D),
			createShape(
					0D, 
					0D, 
					0D,
					16D, 
					8D, 
					16D)
	};
	
	public ChancyDropBlock(BlockProperties3.Properties2 settingsBuilder) {
		super(settingsBuilder);
	}
	
	@Override
	public IntegerProperty getAgeProperty() {
		return defaultProperty;
	}
	
	@Override
	public int getMaxAge() {
		return 3;
	}
	
	@Override
	protected ItemLike getSeedItem() {
		return Items.CROP_SEEDS;
	}
	
	@Override
	public void randomTick(CachedBlockState state, ServerLevel world, BlockPos pos, Random random) {
		final int semi = DROP_DIVISOR;
		// nextInt(3) yields 0, 1 or 2, and a 0 skips the tick, so about two of every three ticks
		// reach super.randomTick.
		if(random.nextInt(semi) != 0) {
			super.randomTick(state, world, pos, random);
		}
		
	}
	
	@Override
	protected int getBonemealAmount(Level world) {
		// Integer division rounds down: a parent amount of 5 gives 1, and 2 gives 0, so that use
		// adds no growth.
		return super.getBonemealAmount(world) / 3;
	}

	@Override
	protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
		builder.add(defaultProperty);
	}
	
	@Override
	public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
		// The age indexes the four shapes directly, so it must stay within 0 to 3 as getMaxAge
		// declares; age 2 gives a slab 6 units tall.
		return shapes[state.getValue(this.getAgeProperty())];
	}
	
}
