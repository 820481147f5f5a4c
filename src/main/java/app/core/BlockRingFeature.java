/*
 * Builds a stepped stone-and-bedrock structure around the origin and clears air above it. It scans
 * a box around the origin and picks each block from two distances and from its height relative to
 * the origin. Below the origin layer, blocks become bedrock or end stone. Above it, blocks become
 * air. At the origin's own height, blocks become bedrock, end portal or air. After the scan it
 * raises a four-block bedrock column at the origin and hangs four wall torches on it, and it
 * always reports success.
 */
package app.core;

public class BlockRingFeature extends Feature<CodecHolder2> {
	
	public static final int HORIZONTAL_RADIUS = 4;
	public static final int VERTICAL_RADIUS = 4;
	public static final int BASE_Y_OFFSET = 1;
	public static final float HALF_CHANCE = 0.5F;
	public static final BlockPos ORIGIN = BlockPos.ZERO;
	private final boolean useAlternateBlock;
	
	public BlockRingFeature(final boolean useAlternateBlock) {
		super(CodecHolder2.CODEC);
		this.useAlternateBlock = useAlternateBlock;
	}
	
	// Masked distance constants; each is XORed with a second key where it is used.
	public static volatile long outerRange17Base = 7353786361602711002L;
	public static volatile long innerRange17Base = 7351534561789025754L;
	/**
	 * Each distance is its Base value XORed with one shared key, and place XORs it again and reads
	 * the bits as a double, so editing a Base value changes the radius.
	 */
	public static volatile long innerRange17 = innerRange17Base ^ 0x186f71c1c5f3c265L;
	public static volatile long outerRange17 = outerRange17Base ^ 0x186f71c1c5f3c265L;
	
	@Override
	public boolean place(FeatureContext<CodecHolder2> featurePlaceContext) {
		final BlockPos blockPos = featurePlaceContext.getOrigin();
		final WorldGenLevel worldGenLevel = featurePlaceContext.getLevel();
		// betweenClosed includes both corners, so the box is 9 by 9 blocks (origin ±4) and runs
		// from one block below the origin to VERTICAL_RADIUS * 8 = 32 above it.
		for (final BlockPos mutable : BlockPos.betweenClosed(new BlockPos(blockPos.getX() - HORIZONTAL_RADIUS, blockPos.getY() - BASE_Y_OFFSET, blockPos.getZ() - HORIZONTAL_RADIUS),
				new BlockPos(blockPos.getX() + HORIZONTAL_RADIUS, blockPos.getY() + VERTICAL_RADIUS * 8, blockPos.getZ() + HORIZONTAL_RADIUS))) {
			// outer is worked out once and reused both for the range test and to choose the block
			// below.
			final boolean outer = mutable.closerThan(blockPos, Double.longBitsToDouble(outerRange17 ^ 0x3E66947A1882DFBFL));
			if (outer || mutable.closerThan(blockPos, Double.longBitsToDouble(innerRange17 ^ 0x3E66947A1882DFBFL))) {
				// Below the origin layer, positions inside the outer distance get bedrock and the
				// rest get end stone.
				if (mutable.getY() < blockPos.getY()) {
					if (outer) {
						this.setBlock(worldGenLevel, mutable, Blocks.bedrock.defaultBlockState());
					}
					else if (mutable.getY() < blockPos.getY()) {
						this.setBlock(worldGenLevel, mutable, Blocks.endStone.defaultBlockState());
					}
				}
				else if (mutable.getY() > blockPos.getY()) {
					this.setBlock(worldGenLevel, mutable, Blocks.air.defaultBlockState());
				}
				else if (!outer) {
					this.setBlock(worldGenLevel, mutable, Blocks.bedrock.defaultBlockState());
				}
				else if (this.useAlternateBlock) {
					this.setBlock(worldGenLevel, new BlockPos(mutable), Blocks.endPortal.defaultBlockState());
				}
				else {
					this.setBlock(worldGenLevel, new BlockPos(mutable), Blocks.air.defaultBlockState());
				}
			}
		}
		// Runs after the scan so the column at origin y+0 to y+3 overwrites whatever the scan
		// placed there.
		for (int i = 0; i < VERTICAL_RADIUS; ++i) {
			this.setBlock(worldGenLevel, blockPos.above(i), Blocks.bedrock.defaultBlockState());
		}
		final BlockPos origin = blockPos.above(2);
		// Each torch sits one block out from the column at y+2, with FACING set to the direction
		// it was moved, so it faces away from the column.
		for (final Direction direction : Direction.DirectionPlane.HORIZONTAL) {
			this.setBlock(worldGenLevel, origin.relative(direction), Blocks.wallTorch.defaultBlockState().setValue(HorizontalShapeBlock.FACING, direction));
		}
		return true;
	}
	
}
