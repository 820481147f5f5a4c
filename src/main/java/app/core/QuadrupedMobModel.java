/*
 * Defines a four-legged model: the constructor passes fixed settings to the base model,
 * createBodyLayer builds the mesh, and animate adds a progress-driven pose on top of the base
 * animation. The mesh hangs named parts off one root: a head with mouth and ear boxes, a two-box
 * body, and two pairs of legs, on a 128 by 64 texture. In animate, the squared progress from the
 * entity blends the body, front-leg and head positions between two fixed values and scales extra
 * rotations. The hind legs keep whatever the base class sets.
 */
package app.core;

public class QuadrupedMobModel<T extends HostileMob> extends QuadrupedModel3<T>
{
	public QuadrupedMobModel(ModelPart root)
	{
		// Every argument after root is fixed, so all instances share the same base settings.
		super(root, true, Float.intBitsToFloat((int)(-8192485253925985252L ^ 0x8e4e7211759da41cL)), Float.intBitsToFloat((int)(-8192485253909208036L ^ 0x8e4e7211759da41cL)), Float.intBitsToFloat((int)(-8192485253901868004L ^ 0x8e4e7211759da41cL)), 2.0F, 24);
	}

	public static FeatureAtPos createBodyLayer()
	{
		// Parts are added to the definition's root by addBranch, each under the name given as its
		// first argument.
		ContainerHolder meshdefinition = new ContainerHolder();
		TreeNode partdefinition = meshdefinition.getRoot();
		// Each setTexOffset applies to the boxes added after it. The two ears share offset 26,0,
		// and mirror() is called between the right and left ear boxes.
		partdefinition.addBranch("head", CuboidBuilder.create().setTexOffset(0, 0).addBox(Float.intBitsToFloat((int)(2497932596618635144L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(2497932596620732296L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(2497932596620732296L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596398086264L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596398086264L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596398086264L ^ 0xdd558f898632a788L))).setTexOffset(0, 44).addBox("mouth", Float.intBitsToFloat((int)(2497932596614440840L ^ 0xdd558f898632a788L)), 1.0F, Float.intBitsToFloat((int)(2497932596629120904L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596402280568L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596404377720L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596404377720L ^ 0xdd558f898632a788L))).setTexOffset(26, 0).addBox("right_ear", Float.intBitsToFloat((int)(2497932596623878024L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(2497932596624926600L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(2497932596406822792L ^ 0xdd558f898632a788L)), 2.0F, 2.0F, 1.0F).setTexOffset(26, 0).mirror().addBox("left_ear", Float.intBitsToFloat((int)(-2497932596410669176L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(2497932596624926600L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(2497932596406822792L ^ 0xdd558f898632a788L)), 2.0F, 2.0F, 1.0F), FloatBounds.rotation(0.0F, Float.intBitsToFloat((int)(-2497932596393891960L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(2497932596641703816L ^ 0xdd558f898632a788L))));
		// The body has two boxes, at texture offsets 0,19 and 39,0. It is placed with
		// FloatBounds.of and six values instead of a rotation-only pose.
		partdefinition.addBranch("body", CuboidBuilder.create().setTexOffset(0, 19).addBox(Float.intBitsToFloat((int)(2497932596622829448L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(2497932596636460936L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(2497932596627023752L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596389697656L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596389697656L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596394940536L ^ 0xdd558f898632a788L))).setTexOffset(39, 0).addBox(Float.intBitsToFloat((int)(2497932596624926600L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(2497932596646422408L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(2497932596627023752L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596387600504L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596387600504L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596393891960L ^ 0xdd558f898632a788L))), FloatBounds.of(Float.intBitsToFloat((int)(2497932596616537992L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596392843384L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596387600504L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596613502893L ^ 0xdd558f898632a788L)), 0.0F, 0.0F));
		int i = 10;
		// One builder serves both hind legs. Only the pose given to addBranch differs between
		// them.
		CuboidBuilder partdefinition1 = CuboidBuilder.create().setTexOffset(50, 22).addBox(Float.intBitsToFloat((int)(2497932596616537992L ^ 0xdd558f898632a788L)), 0.0F, Float.intBitsToFloat((int)(2497932596616537992L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596400183416L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596393891960L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596391794808L ^ 0xdd558f898632a788L)));
		// The two hind-leg poses share their second and third values and differ only in the first.
		partdefinition.addBranch("right_hind_leg", partdefinition1, FloatBounds.rotation(Float.intBitsToFloat((int)(2497932596623878024L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596389697656L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596395989112L ^ 0xdd558f898632a788L))));
		partdefinition.addBranch("left_hind_leg", partdefinition1, FloatBounds.rotation(Float.intBitsToFloat((int)(-2497932596401231992L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596389697656L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596395989112L ^ 0xdd558f898632a788L))));
		// Same pattern for the front legs at texture offset 50,40. Its last box size differs from
		// the hind-leg builder's.
		CuboidBuilder partdefinition2 = CuboidBuilder.create().setTexOffset(50, 40).addBox(Float.intBitsToFloat((int)(2497932596616537992L ^ 0xdd558f898632a788L)), 0.0F, Float.intBitsToFloat((int)(2497932596616537992L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596400183416L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596393891960L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596395989112L ^ 0xdd558f898632a788L)));
		// The front-leg poses also share their second and third values and differ only in the
		// first.
		partdefinition.addBranch("right_front_leg", partdefinition2, FloatBounds.rotation(Float.intBitsToFloat((int)(2497932596618635144L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596389697656L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(2497932596633315208L ^ 0xdd558f898632a788L))));
		partdefinition.addBranch("left_front_leg", partdefinition2, FloatBounds.rotation(Float.intBitsToFloat((int)(-2497932596406474872L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(-2497932596389697656L ^ 0xdd558f898632a788L)), Float.intBitsToFloat((int)(2497932596633315208L ^ 0xdd558f898632a788L))));
		// The returned definition carries the mesh and a texture size of 128 by 64.
		return FeatureAtPos.of(meshdefinition, 128, 64);
	}

	/**
	 * Blends body, legs and head toward a raised pose by the entity's scaled progress.
	 */
	@Override
	public void animate(T entityIn, float limbSwing, float limbSwingAmount, float partialTick, float netHeadYaw, float headPitch)
	{
		// The base class runs first. Lines below then either overwrite its values (body xRot,
		// all posY and posZ) or adjust them with += and -= (leg and head xRot), so those
		// offsets stack on the base pose.
		super.animate(entityIn, limbSwing, limbSwingAmount, partialTick, netHeadYaw, headPitch);
		// The time passed is partialTick minus the entity's tick count, and the entity scales it
		// into the progress value f.
		float f = entityIn.getScaledPower(partialTick - Entity2.getTickCount(entityIn));
		// Squaring the progress eases the pose: f of 0.5 gives f1 0.25 and f2 0.75. Each blended
		// position is then three quarters of its first value and one quarter of its second term.
		float f1 = f * f;
		float f2 = 1.0F - f1;
		// This is assigned rather than added, so any body xRot set by the base class is
		// discarded.
		this.body.xRot = Float.intBitsToFloat((int)(6256811643012417264L ^ 0x56d4a90a2f81892bL)) - f1 * Float.intBitsToFloat((int)(6256811644614641392L ^ 0x56d4a90a2f81892bL)) * Float.intBitsToFloat((int)(6256811643027765784L ^ 0x56d4a90a2f81892bL));
		// At f1 0 the position equals the first constant. At f1 1 it equals the second term alone.
		this.body.posY = Float.intBitsToFloat((int)(6256811644594260267L ^ 0x56d4a90a2f81892bL)) * f2 + Float.intBitsToFloat((int)(6256811644596357419L ^ 0x56d4a90a2f81892bL)) * f1;
		// The front-leg position terms subtract the f1 part. The body term adds it.
		this.rightFrontLeg.posY = Float.intBitsToFloat((int)(6256811644599503147L ^ 0x56d4a90a2f81892bL)) * f2 - Float.intBitsToFloat((int)(6256811644605794603L ^ 0x56d4a90a2f81892bL)) * f1;
		this.rightFrontLeg.posZ = Float.intBitsToFloat((int)(-6256811643032729301L ^ 0x56d4a90a2f81892bL)) * f2 - Float.intBitsToFloat((int)(6256811644601600299L ^ 0x56d4a90a2f81892bL)) * f1;
		// Each rotation term uses the same shared factor times f1, so at zero progress no rotation
		// is added.
		this.rightFrontLeg.xRot -= f1 * Float.intBitsToFloat((int)(6256811644614641392L ^ 0x56d4a90a2f81892bL)) * Float.intBitsToFloat((int)(6256811643031252813L ^ 0x56d4a90a2f81892bL));
		// The left front leg copies the right one's just-computed position, so the pair moves
		// together. Only the front legs are repositioned here.
		this.leftFrontLeg.posY = this.rightFrontLeg.posY;
		this.leftFrontLeg.posZ = this.rightFrontLeg.posZ;
		this.leftFrontLeg.xRot -= f1 * Float.intBitsToFloat((int)(6256811644614641392L ^ 0x56d4a90a2f81892bL)) * Float.intBitsToFloat((int)(6256811643031252813L ^ 0x56d4a90a2f81892bL));

		// Both branches use the same f2 start values for the head. Only the f1 end term differs
		// with playing.
		if (this.playing)
		{
			this.head.posY = Float.intBitsToFloat((int)(6256811644595308843L ^ 0x56d4a90a2f81892bL)) * f2 - Float.intBitsToFloat((int)(6256811644594260267L ^ 0x56d4a90a2f81892bL)) * f1;
			this.head.posZ = Float.intBitsToFloat((int)(-6256811643041117909L ^ 0x56d4a90a2f81892bL)) * f2 - Float.intBitsToFloat((int)(6256811644607891755L ^ 0x56d4a90a2f81892bL)) * f1;
		}
		else
		{
			this.head.posY = Float.intBitsToFloat((int)(6256811644595308843L ^ 0x56d4a90a2f81892bL)) * f2 - Float.intBitsToFloat((int)(6256811644599503147L ^ 0x56d4a90a2f81892bL)) * f1;
			this.head.posZ = Float.intBitsToFloat((int)(-6256811643041117909L ^ 0x56d4a90a2f81892bL)) * f2 - Float.intBitsToFloat((int)(6256811644614183211L ^ 0x56d4a90a2f81892bL)) * f1;
		}

		// Head xRot is added to, unlike the leg rotations, which are subtracted from.
		this.head.xRot += f1 * Float.intBitsToFloat((int)(6256811644614641392L ^ 0x56d4a90a2f81892bL)) * Float.intBitsToFloat((int)(6256811643034407089L ^ 0x56d4a90a2f81892bL));
	}
}
