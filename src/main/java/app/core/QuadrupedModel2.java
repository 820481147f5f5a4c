/*
 * A four-legged model for Sheep entities whose dimensions come from static long fields, each XORed
 * with a constant and narrowed to float bits where used. createBodyModel builds a head, a body and
 * four legs, with all legs sharing one cuboid builder. animateBase moves the head vertically by
 * the entity's eat animation scale and caches its head rotation angle. animate then applies that
 * cached angle as the head's xRot, overriding the parent. Because animate reads what animateBase
 * last stored, animateBase has to run first on each frame.
 */
package app.core;

public class QuadrupedModel2<T extends Sheep> extends QuadrupedModel3<T> {
	/**
	 * Written only in animateBase and read only in animate. It stays 0.0F until animateBase first
	 * runs.
	 */
	private float headPitch;
	// model dimensions are stored XOR-masked and decoded where they are used
	public static volatile long encodedHeadT;
	public static volatile long encodedHeadC;
	public static volatile long encodedJ;
	public static volatile long encodedO;
	public static volatile long encodedY;
	public static volatile long encodedV;
	public static volatile long encodedF;
	public static volatile long encodedB2;
	public static volatile long encodedL;
	public static volatile long encodedM;
	public static volatile long encodedX;
	public static volatile long encodedZ;
	public static volatile long encodedP;
	public static volatile long encodedH;
	public static volatile long encodedU;
	public static volatile long encodedG;
	public static volatile long encodedA;
	public static volatile long encodedD;
	public static volatile long encodedE;
	public static volatile long encodedN;
	public static volatile long encodedW;

	static {
		// encodedK and encodedI are declared further down, and assigning them here before their
		// declaration is legal because nothing reads them. Their declarations have no initializer,
		// so these values stay.
		encodedK = -3774291263504371262L;
		encodedI = -3774291263534779966L;
		encodedW = -966657794586474574L;
		encodedN = 966657796683564978L;
		encodedE = 966657796673079218L;
		encodedD = 966657796700342194L;
		encodedA = 966657794590607282L;
		encodedG = 966657796679370674L;
		encodedU = -966657794575988814L;
		encodedH = 966657794577434729L;
		encodedP = 966657796677273522L;
		encodedZ = 966657794575927218L;
		encodedX = 966657796696147890L;
		encodedM = 966657796704536498L;
		encodedL = -966657794590668878L;
		encodedB2 = -966657794561308750L;
		encodedF = -966657794559211598L;
		encodedV = 966657794591039016L;
		encodedY = 966657796675176370L;
		encodedO = -966657794584377422L;
		encodedJ = -966657794580183118L;
		encodedHeadC = 6293632733731662265L;
		encodedHeadT = 6293632733740050873L;
	}

	public QuadrupedModel2(ModelPart root) {
		// Two decoded values plus 2.0F, 2.0F and 24 are passed to the parent constructor.
		super(root, false, Float.intBitsToFloat((int) (encodedHeadT ^ 0x575779a01058a9b9L)), Float.intBitsToFloat((int) (encodedHeadC ^ 0x575779a01058a9b9L)), 2.0F, 2.0F, 24);
	}

	public static FeatureAtPos createBodyModel() {
		ContainerHolder mesh = new ContainerHolder();
		TreeNode root = mesh.getRoot();
		// The fourth to sixth box arguments all decode encodedY, so they are equal. The second and
		// third both decode encodedO.
		root.addBranch("head", CuboidBuilder.create().setTexOffset(0, 0).addBox(Float.intBitsToFloat((int) (encodedJ ^ 0xd6a4224beef87b2L)), Float.intBitsToFloat((int) (encodedO ^ 0xd6a4224beef87b2L)), Float.intBitsToFloat((int) (encodedO ^ 0xd6a4224beef87b2L)), Float.intBitsToFloat((int) (encodedY ^ 0xd6a4224beef87b2L)), Float.intBitsToFloat((int) (encodedY ^ 0xd6a4224beef87b2L)), Float.intBitsToFloat((int) (encodedY ^ 0xd6a4224beef87b2L)), new Vector3f(Float.intBitsToFloat((int) (encodedV ^ 0xd6a4224beef87b2L)))), FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (encodedY ^ 0xd6a4224beef87b2L)), Float.intBitsToFloat((int) (encodedF ^ 0xd6a4224beef87b2L))));
		// Uses texture offset 28, 8 and a six-value FloatBounds.of pose, unlike the head's
		// rotation pose.
		root.addBranch("body", CuboidBuilder.create().setTexOffset(28, 8).addBox(Float.intBitsToFloat((int) (encodedO ^ 0xd6a4224beef87b2L)), Float.intBitsToFloat((int) (encodedB2 ^ 0xd6a4224beef87b2L)), Float.intBitsToFloat((int) (encodedL ^ 0xd6a4224beef87b2L)), Float.intBitsToFloat((int) (encodedM ^ 0xd6a4224beef87b2L)), Float.intBitsToFloat((int) (encodedX ^ 0xd6a4224beef87b2L)), Float.intBitsToFloat((int) (encodedY ^ 0xd6a4224beef87b2L)), new Vector3f(Float.intBitsToFloat((int) (encodedZ ^ 0xd6a4224beef87b2L)))), FloatBounds.of(0.0F, Float.intBitsToFloat((int) (encodedP ^ 0xd6a4224beef87b2L)), 2.0F, Float.intBitsToFloat((int) (encodedH ^ 0xd6a4224beef87b2L)), 0.0F, 0.0F));
		// One builder is reused for all four legs, so changing it changes every leg. Only each
		// leg's pose differs.
		CuboidBuilder leg = CuboidBuilder.create().setTexOffset(0, 16).addBox(Float.intBitsToFloat((int) (encodedU ^ 0xd6a4224beef87b2L)), 0.0F, Float.intBitsToFloat((int) (encodedU ^ 0xd6a4224beef87b2L)), Float.intBitsToFloat((int) (encodedG ^ 0xd6a4224beef87b2L)), Float.intBitsToFloat((int) (encodedY ^ 0xd6a4224beef87b2L)), Float.intBitsToFloat((int) (encodedG ^ 0xd6a4224beef87b2L)), new Vector3f(Float.intBitsToFloat((int) (encodedA ^ 0xd6a4224beef87b2L))));
		// The right legs share the first pose value from encodedJ and the left legs use encodedN.
		// The hind legs share encodedE for the third value and the front legs use encodedW, while
		// all legs share encodedD.
		root.addBranch("right_hind_leg", leg, FloatBounds.rotation(Float.intBitsToFloat((int) (encodedJ ^ 0xd6a4224beef87b2L)), Float.intBitsToFloat((int) (encodedD ^ 0xd6a4224beef87b2L)), Float.intBitsToFloat((int) (encodedE ^ 0xd6a4224beef87b2L))));
		root.addBranch("left_hind_leg", leg, FloatBounds.rotation(Float.intBitsToFloat((int) (encodedN ^ 0xd6a4224beef87b2L)), Float.intBitsToFloat((int) (encodedD ^ 0xd6a4224beef87b2L)), Float.intBitsToFloat((int) (encodedE ^ 0xd6a4224beef87b2L))));
		root.addBranch("right_front_leg", leg, FloatBounds.rotation(Float.intBitsToFloat((int) (encodedJ ^ 0xd6a4224beef87b2L)), Float.intBitsToFloat((int) (encodedD ^ 0xd6a4224beef87b2L)), Float.intBitsToFloat((int) (encodedW ^ 0xd6a4224beef87b2L))));
		root.addBranch("left_front_leg", leg, FloatBounds.rotation(Float.intBitsToFloat((int) (encodedN ^ 0xd6a4224beef87b2L)), Float.intBitsToFloat((int) (encodedD ^ 0xd6a4224beef87b2L)), Float.intBitsToFloat((int) (encodedW ^ 0xd6a4224beef87b2L))));
		// 64 and 32 are passed with the mesh as the texture dimensions.
		return FeatureAtPos.of(mesh, 64, 32);
	}

	public static volatile long encodedI;
	public static volatile long encodedK;

	@Override
	public void animateBase(T entity, float limbSwing, float limbSwingAmount, float ageInTicks) {
		super.animateBase(entity, limbSwing, limbSwingAmount, ageInTicks);
		// The result is the decoded base value plus the eat scale times the decoded factor. With
		// an eat scale of 0, posY is just the base value.
		this.head.posY = Float.intBitsToFloat((int) (encodedI ^ 0xcb9f061786e631c2L)) + entity.getEatAnimationScale(ageInTicks) * Float.intBitsToFloat((int) (encodedK ^ 0xcb9f061786e631c2L));
		this.headPitch = entity.getHeadRotationAngle(ageInTicks);
	}

	@Override
	public void animate(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitchAngle) {
		super.animate(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitchAngle);
		// This is set after super.animate, so it wins over any xRot the parent sets.
		this.head.xRot = this.headPitch;
	}
}
