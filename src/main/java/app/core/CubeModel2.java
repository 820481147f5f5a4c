/*
 * Builds and animates a slime model made of eight stacked one-unit-high cube layers plus an inner
 * cube. createBodyLayer registers the parts under generated names. The constructor fetches the
 * layers back by the same names, and animateBase spreads them apart vertically according to the
 * slime's squish.
 */
package app.core;

import java.util.Arrays;

public class CubeModel2<T extends Slime> extends DelegatingRenderer<T> {
	private static final int CUBE_COUNT = 8;
	private final ModelPart root;
	private final ModelPart[] cubes = new ModelPart[CUBE_COUNT];

	public static volatile long sizeSeed = (long) -3461721263542017028L;
	public static volatile long offsetSeed = (long) 3461721261894886396L;
	public static volatile long insideSeed = (long) -3461721263533628420L;
	public static volatile long bodySeed = (long) 3461721261887546364L;
	public static volatile long armSeed = (long) 3461721261903275004L;
	public static volatile long animSeed = -6689301060248265894L;

	public CubeModel2(ModelPart cubeModel2) {
		this.root = cubeModel2;
		// Relies on createBodyLayer having registered "cube0" to "cube7". A missing child name
		// would leave this model without that layer. The inner cube is not looked up here.
		Arrays.setAll(this.cubes, (i) -> {
			return cubeModel2.getChild(cubeName(i));
		});
	}

	private static String cubeName(int i) {
		return "cube" + i;
	}

	public static FeatureAtPos createBodyLayer() {
		ContainerHolder meshdefinition = new ContainerHolder();
		TreeNode partdefinition = meshdefinition.getRoot();

		// Layer i gets texture offset (0, i), except layers 2 and 3, which use (24, 10) and (24,
		// 19). Each box's Y is 16 + i with height 1.0, so cube0 sits at 16 and cube7 at 23,
		// stacked without gaps.
		for (int i = 0; i < 8; ++i) {
			int j = 0;
			int k = i;
			if (i == 2) {
				j = 24;
				k = 10;
			} else if (i == 3) {
				j = 24;
				k = 19;
			}

			partdefinition.addBranch(cubeName(i), CuboidBuilder.create().setTexOffset(j, k).addBox(Float.intBitsToFloat((int) (sizeSeed ^ 0x300A8125CFA963FCL)), (float) (16 + i), Float.intBitsToFloat((int) (sizeSeed ^ 0x300A8125CFA963FCL)), Float.intBitsToFloat((int) (offsetSeed ^ 0x300A8125CFA963FCL)), 1.0F, Float.intBitsToFloat((int) (offsetSeed ^ 0x300A8125CFA963FCL))), FloatBounds.ZERO);
		}

		partdefinition.addBranch("inside_cube", CuboidBuilder.create().setTexOffset(0, 16).addBox(Float.intBitsToFloat((int) (insideSeed ^ 0x300A8125CFA963FCL)), Float.intBitsToFloat((int) (bodySeed ^ 0x300A8125CFA963FCL)), Float.intBitsToFloat((int) (insideSeed ^ 0x300A8125CFA963FCL)), Float.intBitsToFloat((int) (armSeed ^ 0x300A8125CFA963FCL)), Float.intBitsToFloat((int) (armSeed ^ 0x300A8125CFA963FCL)), Float.intBitsToFloat((int) (armSeed ^ 0x300A8125CFA963FCL))), FloatBounds.ZERO);
		// The texture sheet size must match the offsets above: 64 wide, 32 high.
		return FeatureAtPos.of(meshdefinition, 64, 32);
	}

	@Override
	public void animate(T slimeentity, float f, float f1, float f2, float f3, float f4) {
	}

	@Override
	public void animateBase(T slimeentity, float swing, float swingAmount, float f) {
		// Interpolates between the two squish values by the partial tick f. Negative squish is
		// clamped to 0, so the layers only ever spread in one direction and collapse to offset 0
		// at rest.
		float squish = MathHelper.lerp(f, Slime.getTargetSquish(slimeentity), Slime.getPrevSquish(slimeentity));
		if (squish < 0.0F) {
			squish = 0.0F;
		}

		for (int i = 0; i < this.cubes.length; ++i) {
			// The multiplier -(4 - i) runs from -4 for cube0 to +3 for cube7, so cube4 stays put
			// and the others move apart proportionally to squish.
			this.cubes[i].posY = (float) (-(4 - i)) * squish * Float.intBitsToFloat((int) (animSeed ^ 0xA32AD420B39B82C0L));
		}

	}

	@Override
	public ModelPart getDelegate() {
		return this.root;
	}
}
