/*
 * Defines a block that survives only while the block above offers a downward attachment face and
 * its own position is not in water. It turns to air when its upper neighbour changes and that test
 * fails. On each random tick it emits one ambient particle in its own cell and up to 14 area
 * particles in nearby open cells. Collision always uses one fixed shape built at class init from
 * decoded bounds.
 */
package app.core;

import java.util.Random;

public class PlantBlock2 extends Block2 {
	private static final VoxelShape SHAPE;
	private static final int ATTEMPTS = 14;
	private static final int RANGE_XZ = 10;
	private static final int RANGE_Y = 10;

	// Shape bounds and offsets are stored XOR-encoded and decoded at class init
	public static volatile long yOffset;
	public static volatile long seedB;
	public static volatile long seedG;
	public static volatile long seedD;
	public static volatile long seedE;
	public static volatile long seedC = 4225717953249553288L;

	static {
		seedE = 4231347452783766408L;
		seedD = 4233036302644030344L;
		seedG = 4221214353622182792L;
		seedB = 2978762670314527688L;
		// Decoded once here, then XORed again with another constant and reinterpreted as a double
		// in randomTick.
		yOffset = seedB ^ 0x7a94c416f46e2b88L;
		// The same decoded value is used for the minimum X and Z, and another for the maximum X
		// and Z, so the box is square in plan.
		SHAPE = Block2.createShape(Double.longBitsToDouble(seedG ^ 0x7a94c416f46e2b88L), Double.longBitsToDouble(seedD ^ 0x7a94c416f46e2b88L),
				Double.longBitsToDouble(seedG ^ 0x7a94c416f46e2b88L), Double.longBitsToDouble(seedE ^ 0x7a94c416f46e2b88L),
				Double.longBitsToDouble(seedC ^ 0x7a94c416f46e2b88L), Double.longBitsToDouble(seedE ^ 0x7a94c416f46e2b88L));
	}

	public PlantBlock2(BlockProperties3.Properties2 settings) {
		super(settings);
	}

	@Override
	public boolean canSurvive(CachedBlockState state, WorldReader world, BlockPos pos) {
		BlockPos blockPos = pos.above();
		// Support is checked on the block above, never below, and water at the block's own
		// position also fails the test.
		return Block2.canAttachTo(world, blockPos, Direction.DOWN) && !world.isInWater(pos);
	}

	@Override
	public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState newState, WorldAccess world, BlockPos pos, BlockPos posFrom) {
		// Only a change reported from above triggers the survival test, so changes from other
		// sides never break the block.
		return direction == Direction.UP && !canSurvive(state, world, pos) ? Blocks.air.defaultBlockState() : super.updateShape(state, direction, newState, world, pos, posFrom);
	}

	@Override
	public void randomTick(CachedBlockState state, Level world, BlockPos pos, Random random) {
		int i = pos.getX();
		int j = pos.getY();
		int k = pos.getZ();
		double d = i + random.nextDouble();
		double e = j + Double.longBitsToDouble(yOffset ^ 0x6c2412ad4042d626L);
		double f = k + random.nextDouble();
		world.addParticle(ParticleTypes.BLOCK_AMBIENT, d, e, f, 0.0, 0.0, 0.0);

		BlockPos.Cursor3 mutable = new BlockPos.Cursor3();
		// The literal 14 matches ATTEMPTS. X and Z offsets span -10 to 10 as MathHelper.nextInt
		// defines, and Y drops 0 to 9 below, since Random.nextInt(10) returns 0 to 9. For a block
		// at height 64, sampled cells run from 55 to 64.
		for (int l = 0; l < 14; l++) {
			mutable.set(
				i + MathHelper.nextInt(random, -RANGE_XZ, RANGE_XZ),
				j - random.nextInt(RANGE_Y),
				k + MathHelper.nextInt(random, -RANGE_XZ, RANGE_XZ)
			);
			CachedBlockState blockState = world.getStateAt(mutable);
			// Cells whose state blocks view are skipped, so each attempt yields at most one
			// particle and blocked samples yield none.
			if (blockState.isViewBlocking(world, mutable)) continue;
			world.addParticle(ParticleTypes.AREA_AMBIENT, mutable.getX() + random.nextDouble(), mutable.getY() + random.nextDouble(), mutable.getZ() + random.nextDouble(), 0.0, 0.0, 0.0);
		}
	}

	@Override
	public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}
}
