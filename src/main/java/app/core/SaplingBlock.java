/*
 * A sapling block that grows in two steps. A random tick with enough light above has a 1 in 7
 * chance to advance it. The first advance moves STAGE off 0, and any later one hands the position
 * to the tree feature placer. The same step is reachable through the PlacementRule hooks: tryPlace
 * rolls a chance and place calls advanceTree.
 */
package app.core;

import java.util.Random;

public class SaplingBlock extends SupportedBlock2 implements PlacementRule {
	public static final IntegerProperty STAGE;
	protected static final float SAPLING_RADIUS = 6.0F;
	protected static final VoxelShape SHAPE;
	private final FeaturePlacer treeFeature;
	public static volatile long growChanceBits;
	public static volatile long growChanceSeed;
	public static volatile long shapeInsetBits;
	public static volatile long shapeOuterBits;
	public static volatile long shapeHeightBits;
	static {
		shapeHeightBits = -2944751167896568376L;
		shapeOuterBits = -2943625267989725752L;
		shapeInsetBits = -2951506567337624120L;
		growChanceSeed = -2305200283681403093L;
		growChanceBits = growChanceSeed ^ 0x970a246a2d9bbdc8L;
		STAGE = BlockStateProperties.STAGE;
		// The same inset is used on x and z, and so is the same outer bound, so the box is square
		// in plan and starts at y 0, with its height decoded from shapeHeightBits.
		SHAPE = Block2.createShape(Double.longBitsToDouble(shapeInsetBits ^ 0x970a246a2d9bbdc8L),
				0.0, Double.longBitsToDouble(shapeInsetBits
				^ 0x970a246a2d9bbdc8L),
				Double.longBitsToDouble(shapeOuterBits ^ 0x970a246a2d9bbdc8L),
				Double.longBitsToDouble(shapeHeightBits
				^ 0x970a246a2d9bbdc8L),
				Double.longBitsToDouble(shapeOuterBits
				^ 0x970a246a2d9bbdc8L));
	}

	protected SaplingBlock(FeaturePlacer treeFeature, Properties2 properties) {
		super(properties);
		this.treeFeature = treeFeature;
		setDefaultState(stateDefinition.any().setValue(STAGE, 0));
	}

	@Override
	public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}

	@Override
	public void randomTick(CachedBlockState blockState, ServerLevel serverWorld, BlockPos blockPos, Random random) {
		// Light level 9 or more at the block above and a 1 in 7 roll are both needed.
		if (serverWorld.getRawBrightness(blockPos.above()) >= 9 && random.nextInt(7) == 0) {
			advanceTree(serverWorld, blockPos, blockState, random);
		}

	}

	public void advanceTree(ServerLevel world, BlockPos pos, CachedBlockState state, Random random) {
		if (state.getValue(STAGE) == 0) {
			// At stage 0 only the stage changes; any other stage places the tree, so a fresh
			// sapling needs two successful advances.
			world.setBlock(pos, state.cycle(STAGE), 4);
		} else {
			treeFeature.place(world, world.getChunkSource().getGenerator(), pos, state, random);
		}

	}

	@Override
	public boolean canPlaceAt(WalkPlanner blockView, BlockPos blockPos, CachedBlockState blockState, boolean boolean4) {
		return true;
	}

	@Override
	public boolean tryPlace(Level world, Random random, BlockPos pos, CachedBlockState state) {
		// Compares a uniform float in [0,1) from the world's random, not from the random argument,
		// with a probability decoded from growChanceBits.
		return (double) world.random.nextFloat() < Double.longBitsToDouble(growChanceBits ^ 0x48d4a028d25d3e2eL);
	}

	@Override
	public void place(ServerLevel world, Random random, BlockPos pos, CachedBlockState state) {
		advanceTree(world, pos, state, random);
	}

	@Override
	protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
		builder.add(STAGE);
	}
}
