/*
 * Builds a block-style model with a single part named "main" made of seven 2×2×2 cuboids, all
 * textured from offset 0,0 on a 64×32 texture. The first three cuboids each take one coordinate
 * from the low 32 bits of key XORed with a fixed mask, read as float bits, so changing key before
 * createModel runs moves those three cuboids. Rendering goes through the wrapped ModelPart, and
 * the model applies no animation.
 */
package app.core;

public class CubeModel<T extends Entity2> extends DelegatingRenderer<T> {
	private static final String MAIN_NAME = "main";
	private final ModelPart blockAccess;
	// XOR mask for the float bits of the first three boxes' offsets
	public static volatile long key = 2_151_044_253_250_450_001L;

	public CubeModel(ModelPart blockAccess) {
		this.blockAccess = blockAccess;
	}

	public static FeatureAtPos createModel() {
		ContainerHolder meshdefinition = new ContainerHolder();
		TreeNode partdefinition = meshdefinition.getRoot();
		// Used as both the edge length of every cuboid and the offset for the last three.
		final int i = 2;
		partdefinition.addBranch(MAIN_NAME, CuboidBuilder.create()
						.setTexOffset(0, 0)
						.addBox(Float.intBitsToFloat((int) (key ^ 0xe225f4a5c3a37251L)), 0, 0, i, i, i)
						.addBox(0, Float.intBitsToFloat((int) (key ^ 0xe225f4a5c3a37251L)), 0, i, i, i)
						.addBox(0, 0, Float.intBitsToFloat((int) (key ^ 0xe225f4a5c3a37251L)), i, i, i)
						.addBox(0, 0, 0, i, i, i)
						.addBox(i, 0, 0, i, i, i)
						.addBox(0, i, 0, i, i, i)
						.addBox(0, 0, 2, i, i, i),
		FloatBounds.ZERO);
		return FeatureAtPos.of(meshdefinition, 64, 32);
	}

	/**
	 * Left empty, so the model's pose never changes with the entity.
	 */
	@Override
	public void animate(T pEntity, float pLimbSwing, float pLimbSwingAmount, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {
	}

	@Override
	public ModelPart getDelegate() {
		return this.blockAccess;
	}
}
