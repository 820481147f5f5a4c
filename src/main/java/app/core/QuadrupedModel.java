/*
 * Builds and animates a four-legged model: createBodyLayer describes a tree of named boxes, and
 * the constructor finds the head and legs by those names. Names must match exactly, or the
 * getChild lookups have no part to return. The body is defined but not kept as a field, so animate
 * never moves it. Each call to animate overwrites the head's yaw and pitch and the four legs' x
 * rotation from the walk inputs.
 */
package app.core;

public class QuadrupedModel<T extends Entity2> extends DelegatingRenderer<T> {
	private final ModelPart head;
	private final ModelPart rightHindLeg;
	private final ModelPart leftHindLeg;
	private final ModelPart rightFrontLeg;
	private final ModelPart leftFrontLeg;
	private final ModelPart root;
	private static final int LEG_SEGMENTS = 6;

	/**
	 * Child names here must match the branch names used in createBodyLayer.
	 */
	public QuadrupedModel(ModelPart root) {
		this.root = root;
		this.head = root.getChild("head");
		this.rightHindLeg = root.getChild("right_hind_leg");
		this.leftHindLeg = root.getChild("left_hind_leg");
		this.rightFrontLeg = root.getChild("right_front_leg");
		this.leftFrontLeg = root.getChild("left_front_leg");
	}

	public static FeatureAtPos createBodyLayer(Vector3f deformation) {
		ContainerHolder meshdefinition = new ContainerHolder();
		TreeNode partdefinition = meshdefinition.getRoot();
		// Each size is the low 32 bits of a constant XORed with the layer mask and read as float
		// bits.
		partdefinition.addBranch("head", CuboidBuilder.create().setTexOffset(0, 0).addBox(Float.intBitsToFloat((int) (QuadrupedModel.encodedJ ^ 0xf7a2a0bef9723e26L)), Float.intBitsToFloat((int) (QuadrupedModel.encodedB ^ 0xf7a2a0bef9723e26L)), Float.intBitsToFloat((int) (QuadrupedModel.encodedJ ^ 0xf7a2a0bef9723e26L)), Float.intBitsToFloat((int) (QuadrupedModel.encodedK ^ 0xf7a2a0bef9723e26L)), Float.intBitsToFloat((int) (QuadrupedModel.encodedK ^ 0xf7a2a0bef9723e26L)), Float.intBitsToFloat((int) (QuadrupedModel.encodedK ^ 0xf7a2a0bef9723e26L)), deformation), FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (QuadrupedModel.encodedE ^ 0xf7a2a0bef9723e26L)), 0.0F));
		partdefinition.addBranch("body", CuboidBuilder.create().setTexOffset(16, 16).addBox(Float.intBitsToFloat((int) (QuadrupedModel.encodedJ ^ 0xf7a2a0bef9723e26L)), 0.0F, Float.intBitsToFloat((int) (QuadrupedModel.encodedD ^ 0xf7a2a0bef9723e26L)), Float.intBitsToFloat((int) (QuadrupedModel.encodedK ^ 0xf7a2a0bef9723e26L)), Float.intBitsToFloat((int) (QuadrupedModel.encodedL ^ 0xf7a2a0bef9723e26L)), Float.intBitsToFloat((int) (QuadrupedModel.encodedH ^ 0xf7a2a0bef9723e26L)), deformation), FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (QuadrupedModel.encodedE ^ 0xf7a2a0bef9723e26L)), 0.0F));
		// One box builder serves all four legs, so the legs differ only in their poses.
		CuboidBuilder cubelistbuilder = CuboidBuilder.create().setTexOffset(0, 16).addBox(Float.intBitsToFloat((int) (QuadrupedModel.encodedD ^ 0xf7a2a0bef9723e26L)), 0.0F, Float.intBitsToFloat((int) (QuadrupedModel.encodedD ^ 0xf7a2a0bef9723e26L)), Float.intBitsToFloat((int) (QuadrupedModel.encodedH ^ 0xf7a2a0bef9723e26L)), Float.intBitsToFloat((int) (QuadrupedModel.encodedE ^ 0xf7a2a0bef9723e26L)), Float.intBitsToFloat((int) (QuadrupedModel.encodedH ^ 0xf7a2a0bef9723e26L)), deformation);
		// Right legs take encodedD as the first pose value while left legs take 2.0F; hind legs
		// take encodedH as the third value while front legs take encodedJ.
		partdefinition.addBranch("right_hind_leg", cubelistbuilder, FloatBounds.rotation(Float.intBitsToFloat((int) (QuadrupedModel.encodedD ^ 0xf7a2a0bef9723e26L)), Float.intBitsToFloat((int) (QuadrupedModel.encodedF ^ 0xf7a2a0bef9723e26L)), Float.intBitsToFloat((int) (QuadrupedModel.encodedH ^ 0xf7a2a0bef9723e26L))));
		partdefinition.addBranch("left_hind_leg", cubelistbuilder, FloatBounds.rotation(2.0F, Float.intBitsToFloat((int) (QuadrupedModel.encodedF ^ 0xf7a2a0bef9723e26L)), Float.intBitsToFloat((int) (QuadrupedModel.encodedH ^ 0xf7a2a0bef9723e26L))));
		partdefinition.addBranch("right_front_leg", cubelistbuilder, FloatBounds.rotation(Float.intBitsToFloat((int) (QuadrupedModel.encodedD ^ 0xf7a2a0bef9723e26L)), Float.intBitsToFloat((int) (QuadrupedModel.encodedF ^ 0xf7a2a0bef9723e26L)), Float.intBitsToFloat((int) (QuadrupedModel.encodedJ ^ 0xf7a2a0bef9723e26L))));
		partdefinition.addBranch("left_front_leg", cubelistbuilder, FloatBounds.rotation(2.0F, Float.intBitsToFloat((int) (QuadrupedModel.encodedF ^ 0xf7a2a0bef9723e26L)), Float.intBitsToFloat((int) (QuadrupedModel.encodedJ ^ 0xf7a2a0bef9723e26L))));
		// Wraps the finished mesh with the sizes 64 and 32.
		return FeatureAtPos.of(meshdefinition, 64, 32);
	}

	@Override
	public ModelPart getDelegate() {
		// Rendering goes through the root, so every named child is drawn with it.
		return this.root;
	}

	@Override
	public void animate(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float headYaw, float headPitch) {
		// Yaw and pitch share one scale constant.
		this.head.yRot = headYaw * Float.intBitsToFloat((int) (QuadrupedModel.encodedG ^ 0xecfc9cee795bc76fL));
		this.head.xRot = headPitch * Float.intBitsToFloat((int) (QuadrupedModel.encodedG ^ 0xecfc9cee795bc76fL));
		// Leg angle is cos(limbSwing times a rate) times a gain times limbSwingAmount, so an
		// amount of 0 puts every leg at 0.
		this.leftHindLeg.xRot = MathHelper.cos(limbSwing * Float.intBitsToFloat((int) (QuadrupedModel.encodedM ^ 0xecfc9cee795bc76fL))) * Float.intBitsToFloat((int) (QuadrupedModel.encodedI ^ 0xecfc9cee795bc76fL)) * limbSwingAmount;
		// Adding encodedA inside the cosine phase-shifts this leg. The right hind and left front
		// legs take the shift, the other pair does not, so diagonal legs move together.
		this.rightHindLeg.xRot = MathHelper.cos(limbSwing * Float.intBitsToFloat((int) (QuadrupedModel.encodedM ^ 0xecfc9cee795bc76fL)) + Float.intBitsToFloat((int) (QuadrupedModel.encodedA ^ 0xecfc9cee795bc76fL))) * Float.intBitsToFloat((int) (QuadrupedModel.encodedI ^ 0xecfc9cee795bc76fL)) * limbSwingAmount;
		this.leftFrontLeg.xRot = MathHelper.cos(limbSwing * Float.intBitsToFloat((int) (QuadrupedModel.encodedM ^ 0xecfc9cee795bc76fL)) + Float.intBitsToFloat((int) (QuadrupedModel.encodedA ^ 0xecfc9cee795bc76fL))) * Float.intBitsToFloat((int) (QuadrupedModel.encodedI ^ 0xecfc9cee795bc76fL)) * limbSwingAmount;
		this.rightFrontLeg.xRot = MathHelper.cos(limbSwing * Float.intBitsToFloat((int) (QuadrupedModel.encodedM ^ 0xecfc9cee795bc76fL))) * Float.intBitsToFloat((int) (QuadrupedModel.encodedI ^ 0xecfc9cee795bc76fL)) * limbSwingAmount;
	}

	/**
	 * These animation constants use a different XOR mask from the layer constants, and the int
	 * cast keeps only their low 32 bits.
	 */
	public volatile static long encodedI = -1370047639421651876L;
	public volatile static long encodedM = -1370047639429493894L;
	public volatile static long encodedG = -1370047639439721126L;
	public volatile static long encodedF = -602742659108159962L;
	public volatile static long encodedH = -602742659090334170L;
	public volatile static long encodedL = -602742659119694298L;
	public volatile static long encodedD = 602742658878815782L;
	public volatile static long encodedE = -602742659094528474L;
	public volatile static long encodedK = -602742659115499994L;
	public volatile static long encodedB = 602742658862038566L;
	public volatile static long encodedJ = 602742658887204390L;
	public volatile static long encodedA = -1370047639653791564L;
}
