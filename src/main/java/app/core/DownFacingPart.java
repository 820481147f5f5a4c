/*
 * A down-facing crop-style block that gets a random bonemeal growth amount and grows only on solid
 * ground. Its shape bounds and one constructor value are built from XOR-masked long keys that are
 * turned back into doubles.
 */
package app.core;

import java.util.Random;

public class DownFacingPart extends CropBlock4 {

	protected static final VoxelShape SIZE;
	public static volatile long keyE;
	public static volatile long keyB;
	public static volatile long keyF;
	public static volatile long keyD;
	public static volatile long keyA;
	public static volatile long keyC = 3121965607272287571L;

	// The shape bounds are stored XOR-encoded.
	static {
		keyA = 3119713807458602323L;
		keyD = 3116899057691495763L;
		keyF = 3130972806527028563L;
		keyB = -5040926806458248204L;
		// keyE is masked here with the same mask the shape uses, but the constructor unmasks it
		// with a different one.
		keyE = keyB ^ 0x6b63732dce738d53L;
		// The first and third bounds share keyF, and the fourth and sixth share keyA. Each key is
		// unmasked and its bits are read as a double.
		SIZE = Block2.createShape(
				Double.longBitsToDouble(keyF ^ 0x6b63732dce738d53L),
				Double.longBitsToDouble(keyD ^ 0x6b63732dce738d53L),
				Double.longBitsToDouble(keyF ^ 0x6b63732dce738d53L),
				Double.longBitsToDouble(keyA ^ 0x6b63732dce738d53L),
				Double.longBitsToDouble(keyC ^ 0x6b63732dce738d53L),
				Double.longBitsToDouble(keyA ^ 0x6b63732dce738d53L));
	}

	@Override
	protected int getBonemealAgeIncrease(Random random) {
		return BlockUtil.randomCount(random);
	}

	public DownFacingPart(BlockProperties3.Properties2 properties) {
		super(properties, Direction.DOWN, SIZE, false,
				Double.longBitsToDouble(keyE ^ 0xeed1ed735da5c73dL));
	}
	
	@Override
    protected Block2 getFallbackBlock() {
        return Blocks.weepingVinesPlant;
    }
	
	@Override
	protected boolean isValidGround(CachedBlockState state) {
		return BlockUtil.isSolid(state);
	}
}
