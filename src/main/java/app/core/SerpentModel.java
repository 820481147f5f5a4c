/*
 * Builds and animates a model for a RangedMob: a boxy head carrying twelve spikes, an eye and a
 * tail of three chained segments. buildLayer creates the part tree by name, and the constructor
 * looks up the same names in the baked ModelPart, so the two must agree. On each frame, animate
 * turns the head, moves the spikes on a small wave scaled by a pitch-derived intensity, shifts the
 * eye toward the target or camera, and swings the tail. Spike rotations and positions come from
 * six static 12-entry tables filled in the static initializer.
 */
package app.core;

public class SerpentModel extends DelegatingRenderer<RangedMob> {
	private final ModelPart root;
	private final ModelPart head;
	private final ModelPart eye;
	private final ModelPart[] spikes;
	private final ModelPart[] tails;
	/**
	 * Per-spike rotation factors, multiplied by PI in buildLayer to give radians for the three
	 * rotation arguments of FloatBounds.of; a 0 entry means no turn on that axis.
	 */
	private static final float[] spikeOffsetsA;
	private static final float[] spikeOffsetsB;
	private static final float[] spikeOffsetsC;
	/**
	 * Per-spike position scales for each axis. At every index exactly one of the three tables
	 * holds 0, so each spike lies in a plane through the head's centre.
	 */
	private static final float[] spikeScaleX;
	private static final float[] spikeScaleY;
	private static final float[] spikeScaleZ;
	private static final String EYE = "eye";
	private static final String TAIL0 = "tail0";
	private static final String TAIL1 = "tail1";
	private static final String TAIL2 = "tail2";

	/**
	 * Gives "spike0" to "spike11"; buildLayer and the constructor both use it, so their names stay
	 * in step.
	 */
	private static String spikeName(int i) {
		return "spike" + i;
	}

	public SerpentModel(ModelPart root) {
		this.root = root;
		this.spikes = new ModelPart[12];
		this.head = root.getChild("head");

		// The count of 12 also appears in buildLayer and setupSpikes, and every static table holds 12
		// entries. Change them all together.
		for(int i = 0; i < this.spikes.length; ++i) {
			this.spikes[i] = this.head.getChild(spikeName(i));
		}

		this.eye = this.head.getChild("eye");
		this.tails = new ModelPart[3];
		// tail1 is nested under tail0 and tail2 under tail1, matching the branches built in
		// buildLayer, so each lookup goes through the previous segment rather than the head.
		this.tails[0] = this.head.getChild("tail0");
		this.tails[1] = this.tails[0].getChild("tail1");
		this.tails[2] = this.tails[1].getChild("tail2");
	}

	public static FeatureAtPos buildLayer() {
		ContainerHolder mesh = new ContainerHolder();
		// The local named root is the head node returned by addBranch, so the spikes, the eye and
		// tail0 added below become children of the head, matching the constructor's head.getChild
		// lookups. The head holds five boxes: a 12 by 12 by 16 core, two 2-wide side plates at x
		// -8 and 6, and 2-high top and bottom plates at y 8 and 22.
		TreeNode root = mesh.getRoot()
			.addBranch("head", CuboidBuilder.create()
				.setTexOffset(0, 0)
				.addBox(-6.0F, 10.0F, -8.0F, 12.0F, 12.0F, 16.0F)
				.setTexOffset(0, 28)
				.addBox(-8.0F, 10.0F, -6.0F, 2.0F, 12.0F, 12.0F)
				.setTexOffset(0, 28)
				.addBox(6.0F, 10.0F, -6.0F, 2.0F, 12.0F, 12.0F, true)
				.setTexOffset(16, 40)
				.addBox(-6.0F, 8.0F, -6.0F, 12.0F, 2.0F, 12.0F)
				.setTexOffset(16, 40)
				.addBox(-6.0F, 22.0F, -6.0F, 12.0F, 2.0F, 12.0F), 
				FloatBounds.ZERO
			);
		// This single builder with one 2 by 9 by 2 box is shared by all twelve spike branches;
		// only their placement and rotation differ.
		CuboidBuilder openEyelid = CuboidBuilder.create().setTexOffset(0, 0).addBox(-1.0F, -4.5F, -1.0F, 2.0F, 9.0F, 2.0F);
		int spikes = 0;

		while(spikes < 12) {
			// With progress and intensity both 0, the wave factor is 1 + cos(i) * 0.01, so spike 0
			// starts at 1.01 times its scales; animate later overwrites only the positions and
			// keeps these rotations.
			float offsetX = spikeX(spikes, 0.0F, 0.0F);
			float offsetY = spikeY(spikes, 0.0F, 0.0F);
			float offsetZ = spikeZ(spikes, 0.0F, 0.0F);
			float rotA = MathHelper.PI * spikeOffsetsA[spikes];
			float rotB = MathHelper.PI * spikeOffsetsB[spikes];
			float rotC = MathHelper.PI * spikeOffsetsC[spikes];
			root.addBranch(spikeName(spikes), openEyelid, FloatBounds.of(offsetX, offsetY, offsetZ, rotA, rotB, rotC));
			++spikes;
		}

		root.addBranch("eye", CuboidBuilder.create().setTexOffset(8, 0).addBox(-1.0F, 15.0F, 0.0F, 2.0F, 2.0F, 1.0F), FloatBounds.rotation(0.0F, 0.0F, -8.25F));
		CuboidBuilder segment0 = CuboidBuilder.create()
			.setTexOffset(40, 0)
			.addBox(-2.0F, 14.0F, 7.0F, 4.0F, 4.0F, 8.0F);
		// tail0 hangs off the head node, so it follows the head's rotation.
		TreeNode segment0Node = root.addBranch("tail0", segment0, FloatBounds.ZERO);
		CuboidBuilder segment1 = CuboidBuilder.create().setTexOffset(0, 54).addBox(0.0F, 14.0F, 0.0F, 3.0F, 3.0F, 7.0F);
		TreeNode segment1Node = segment0Node.addBranch("tail1", segment1, FloatBounds.rotation(-1.5F, 0.5F, 14.0F));
		CuboidBuilder segment2 = CuboidBuilder.create()
			.setTexOffset(41, 32)
			.addBox(0.0F, 14.0F, 0.0F, 2.0F, 2.0F, 6.0F)
			.setTexOffset(25, 19)
			.addBox(1.0F, 10.5F, 3.0F, 1.0F, 9.0F, 9.0F);
		segment1Node.addBranch("tail2", segment2, FloatBounds.rotation(0.5F, 0.5F, 6.0F));
		return FeatureAtPos.of(mesh, 64, 64);
	}

	@Override
	public ModelPart getDelegate() {
		return this.root;
	}

	@Override
	public void animate(
		RangedMob fish, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch
	) {
		// animationProgress minus the entity's tick count; it is the interpolation argument for
		// lerpTargetPitch and lerpAnimPos below.
		float bodyYawDelta = animationProgress - Entity2.getTickCount(fish);
		// Yaw goes to Z and pitch to Y.
		this.head.yRot = headYaw * MathHelper.DEG_TO_RAD;
		this.head.xRot = headPitch * MathHelper.DEG_TO_RAD;
		// When lerpTargetPitch returns 1 the intensity is 0, and when it returns 0 the intensity
		// is 0.55, which pulls the spikes inward: spike 0 at progress 0 gets a factor of 1.01 -
		// 0.55 = 0.46.
		float waveIntensity = (1.0F - fish.lerpTargetPitch(bodyYawDelta)) * 0.55F;
		this.setupSpikes(animationProgress, waveIntensity);
		// The camera entity is the default; when it and the attack target are both null, the eye
		// keeps last frame's posX and posY.
		Entity2 eyeTarget = Minecraft.getInstance().getCameraEntity();
		if (fish.hasTarget()) {
			eyeTarget = fish.getActiveAttackTarget();
		}

		if (eyeTarget != null) {
			Vec32 pos = eyeTarget.getEyePosition(0.0F);
			Vec32 rpos = fish.getEyePosition(0.0F);
			// posY is 0 when the target's eye is higher than the fish's eye, and 1 when it is
			// level or lower.
			boolean even = pos.y - rpos.y > 0.0;
			if (even) {
				this.eye.posY = 0.0F;
			} else {
				this.eye.posY = 1.0F;
			}

			// Only the horizontal part of the view vector is kept and it is not normalized, so its
			// length scales the dot product below.
			Vec32 headAxe = fish.getViewVector(0.0F);
			Vec32 headToFishVec = new Vec32(headAxe.x, 0.0, headAxe.z);
			// Horizontal direction towards the target, turned a quarter circle around the vertical axis
			Vec32 playerToFishVec = new Vec32(rpos.x - pos.x, 0.0, rpos.z - pos.z).normalize().rotateY(MathHelper.HALF_PI);
			// The target direction has been turned a quarter circle, so this dot product is near 0
			// when the view lies along the fish–target line, and its sign tells which side the
			// target is on.
			double rotationRadians = headToFishVec.dot(playerToFishVec);
			// The square root keeps the sign and softens small values: 0.25 gives 0.5 * 2 = 1.0,
			// and -1 gives -2.0, so for a magnitude up to 1 the eye moves within ±2.
			this.eye.posX = MathHelper.sqrt((float)Math.abs(rotationRadians)) * 2.0F * (float)Math.signum(rotationRadians);
		}

		// Set on every frame, whether or not an eye target was found.
		this.eye.visible = true;
		float animProgress = fish.lerpAnimPos(bodyYawDelta);
		// All three segments use the same sine, with factors of 0.05, 0.1 and 0.15 of PI; at sin =
		// 1 the yaws are about 0.157, 0.314 and 0.471 radians, growing toward the tip.
		this.tails[0].yRot = MathHelper.sin(animProgress) * MathHelper.PI * 0.05F;
		this.tails[1].yRot = MathHelper.sin(animProgress) * MathHelper.PI * 0.1F;
		this.tails[2].yRot = MathHelper.sin(animProgress) * MathHelper.PI * 0.15F;
	}

	/**
	 * Rewrites only the spike positions from the same tables buildLayer used. The bound 12 must
	 * match the size of the spikes array.
	 */
	private void setupSpikes(float animationProgress, float waveIntensity) {
		for(int i = 0; i < 12; ++i) {
			this.spikes[i].posX = spikeX(i, animationProgress, waveIntensity);
			this.spikes[i].posY = spikeY(i, animationProgress, waveIntensity);
			this.spikes[i].posZ = spikeZ(i, animationProgress, waveIntensity);
		}
	}

	/**
	 * The cosine term adds ±0.01 with a phase shifted by i radians per spike, so for intensity w
	 * the factor ranges from 0.99 - w to 1.01 - w.
	 */
	private static float spikeWave(int i, float animationProgress, float waveIntensity) {
		return 1.0F + MathHelper.cos(animationProgress * 1.5F + i) * 0.01F - waveIntensity;
	}

	private static float spikeX(int i, float animationProgress, float waveIntensity) {
		return spikeScaleX[i] * spikeWave(i, animationProgress, waveIntensity);
	}

	private static float spikeY(int i, float animationProgress, float waveIntensity) {
		// 16 is the middle of the core box's Y span, 10 to 22, just as 0 is the middle of its X
		// and Z spans, so spikes spread around the head's centre.
		return 16.0F + spikeScaleY[i] * spikeWave(i, animationProgress, waveIntensity);
	}

	private static float spikeZ(int i, float animationProgress, float waveIntensity) {
		return spikeScaleZ[i] * spikeWave(i, animationProgress, waveIntensity);
	}
	public static volatile long encodedLong01;
	public static volatile long encodedLong02;
	public static volatile long encodedLong03;
	public static volatile long encodedLong04;
	public static volatile long encodedLong05;
	public static volatile long encodedLong06;
	public static volatile long encodedLong07;
	public static volatile long encodedLong08;
	public static volatile long encodedLong09;
	public static volatile long encodedLong10;
	public static volatile long encodedLong11;
	public static volatile long encodedLong12;
	public static volatile long encodedLong13;
	public static volatile long encodedLong14;
	public static volatile long encodedLong15;
	public static volatile long encodedLong16;
	public static volatile long encodedLong17;
	public static volatile long encodedLong18;
	public static volatile long encodedLong19;
	public static volatile long encodedLong20;
	public static volatile long encodedLong21;
	public static volatile long encodedLong22;
	public static volatile long encodedLong23;
	public static volatile long encodedLong24;
	public static volatile long encodedLong25;
	public static volatile long encodedLong26;
	public static volatile long encodedLong27;
	public static volatile long encodedLong28;
	public static volatile long encodedLong29;
	public static volatile long encodedLong30;
	public static volatile long encodedLong31;
	public static volatile long encodedLong32;
	public static volatile long encodedLong33;
	public static volatile long encodedLong34;
	public static volatile long encodedLong35;
	public static volatile long encodedLong36;
	public static volatile long encodedLong37;
	public static volatile long encodedLong38;
	public static volatile long encodedLong39;
	public static volatile long encodedLong40;
	public static volatile long encodedLong41;
	public static volatile long encodedLong42;
	public static volatile long encodedLong43;
	public static volatile long encodedLong44;
	public static volatile long encodedLong45;
	public static volatile long encodedLong46;
	public static volatile long encodedLong47;
	public static volatile long encodedLong48;
	public static volatile long encodedLong49;
	public static volatile long encodedLong50;
	public static volatile long encodedLong51;
	public static volatile long encodedLong52;
	public static volatile long encodedLong53;
	public static volatile long encodedLong54;
	public static volatile long encodedLong55;
	public static volatile long encodedLong56;
	public static volatile long encodedLong57;
	public static volatile long encodedLong58;
	public static volatile long encodedLong59;
	public static volatile long encodedLong60;
	public static volatile long encodedLong61;
	public static volatile long encodedLong62;
	public static volatile long encodedLong63;
	public static volatile long encodedLong64;
	public static volatile long encodedLong65;
	public static volatile long encodedLong66;
	public static volatile long encodedLong67;
	public static volatile long encodedLong68;
	public static volatile long encodedLong69;
	public static volatile long encodedLong70;
	/**
	 * encodedLong71 is set at its declaration, which runs before the static block below, so it
	 * already holds its value when the tables read it.
	 */
	public static volatile long encodedLong71 = 3604714112601803947L;

	static {
		// encodedLong70 down to encodedLong33 get literal values. Each of encodedLong32 down to
		// encodedLong01 is then the entry 31 places higher, XORed with the same mask: 32 from 33
		// and 01 from 64.
		encodedLong70 = -3604714114532258645L;
		encodedLong69 = -3604714112623850325L;
		encodedLong68 = -3604714112613364565L;
		encodedLong67 = -3604714112619656021L;
		encodedLong66 = -3604714112594490197L;
		encodedLong65 = -3604714112617558869L;
		encodedLong64 = -7275018175115781635L;
		encodedLong63 = 7275018174613330429L;
		encodedLong62 = -7275018175136753155L;
		encodedLong61 = 7275018174611233277L;
		encodedLong60 = 7275018174623816189L;
		encodedLong59 = 7275018174636399101L;
		encodedLong58 = 7275018174615427581L;
		encodedLong57 = 7275018174620670461L;
		encodedLong56 = -7275018174625048067L;
		encodedLong55 = -7275018175112635907L;
		encodedLong54 = 7275018174614379005L;
		encodedLong53 = 7275018174628599334L;
		encodedLong52 = 7275018174608087549L;
		encodedLong51 = -7275018175137015299L;
		encodedLong50 = -7275018175119975939L;
		encodedLong49 = 7275018174609136125L;
		encodedLong48 = 7275018174634301949L;
		encodedLong47 = 7275018174640593405L;
		encodedLong46 = 7275018174628010493L;
		encodedLong45 = -7275018174629242371L;
		encodedLong44 = 7275018175118744061L;
		encodedLong43 = 7275018174613854717L;
		encodedLong42 = 8419734641006778171L;
		encodedLong41 = 8419734641065370051L;
		encodedLong40 = 8419734641053098709L;
		encodedLong39 = 8419734640004522709L;
		encodedLong38 = 8419734641027621315L;
		encodedLong37 = 8419734641019232707L;
		encodedLong36 = 8419734641049990292L;
		encodedLong35 = -7515715786546793425L;
		encodedLong34 = -7515715786548780251L;
		encodedLong33 = -4072167216786903576L;
		encodedLong32 = encodedLong33 ^ 0xcdf97b9cc777ccabL;
		encodedLong31 = encodedLong34 ^ 0xcdf97b9cc777ccabL;
		encodedLong30 = encodedLong35 ^ 0xcdf97b9cc777ccabL;
		encodedLong29 = encodedLong36 ^ 0xcdf97b9cc777ccabL;
		encodedLong28 = encodedLong37 ^ 0xcdf97b9cc777ccabL;
		encodedLong27 = encodedLong38 ^ 0xcdf97b9cc777ccabL;
		encodedLong26 = encodedLong39 ^ 0xcdf97b9cc777ccabL;
		encodedLong25 = encodedLong40 ^ 0xcdf97b9cc777ccabL;
		encodedLong24 = encodedLong41 ^ 0xcdf97b9cc777ccabL;
		encodedLong23 = encodedLong42 ^ 0xcdf97b9cc777ccabL;
		encodedLong22 = encodedLong43 ^ 0xcdf97b9cc777ccabL;
		encodedLong21 = encodedLong44 ^ 0xcdf97b9cc777ccabL;
		encodedLong20 = encodedLong45 ^ 0xcdf97b9cc777ccabL;
		encodedLong19 = encodedLong46 ^ 0xcdf97b9cc777ccabL;
		encodedLong18 = encodedLong47 ^ 0xcdf97b9cc777ccabL;
		encodedLong17 = encodedLong48 ^ 0xcdf97b9cc777ccabL;
		encodedLong16 = encodedLong49 ^ 0xcdf97b9cc777ccabL;
		encodedLong15 = encodedLong50 ^ 0xcdf97b9cc777ccabL;
		encodedLong14 = encodedLong51 ^ 0xcdf97b9cc777ccabL;
		encodedLong13 = encodedLong52 ^ 0xcdf97b9cc777ccabL;
		encodedLong12 = encodedLong53 ^ 0xcdf97b9cc777ccabL;
		encodedLong11 = encodedLong54 ^ 0xcdf97b9cc777ccabL;
		encodedLong10 = encodedLong55 ^ 0xcdf97b9cc777ccabL;
		encodedLong09 = encodedLong56 ^ 0xcdf97b9cc777ccabL;
		encodedLong08 = encodedLong57 ^ 0xcdf97b9cc777ccabL;
		encodedLong07 = encodedLong58 ^ 0xcdf97b9cc777ccabL;
		encodedLong06 = encodedLong59 ^ 0xcdf97b9cc777ccabL;
		encodedLong05 = encodedLong60 ^ 0xcdf97b9cc777ccabL;
		encodedLong04 = encodedLong61 ^ 0xcdf97b9cc777ccabL;
		encodedLong03 = encodedLong62 ^ 0xcdf97b9cc777ccabL;
		encodedLong02 = encodedLong63 ^ 0xcdf97b9cc777ccabL;
		encodedLong01 = encodedLong64 ^ 0xcdf97b9cc777ccabL;
		// Each nonzero table entry XORs one of encodedLong65 to encodedLong71 with the mask, keeps
		// the low 32 bits through the int cast, and reads them as float bits. The rotation tables
		// draw only on 65 to 69, and the scale tables only on 70 and 71. To change a value, change
		// the stored long. spikeOffsetsA is nonzero at indices 0, 1 and 4 to 9.
		spikeOffsetsA = new float[]{
			Float.intBitsToFloat((int)(encodedLong65 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong66 ^ 0xcdf97b9cc777ccabL)),
			0.0F,
			0.0F,
			Float.intBitsToFloat((int)(encodedLong67 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong67 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong67 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong67 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong68 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong69 ^ 0xcdf97b9cc777ccabL)),
			0.0F,
			0.0F
		};
		// Nonzero only for spikes 4 to 7, so only those turn on the second axis.
		spikeOffsetsB = new float[]{
			0.0F,
			0.0F,
			0.0F,
			0.0F,
			Float.intBitsToFloat((int)(encodedLong66 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong65 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong68 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong69 ^ 0xcdf97b9cc777ccabL)),
			0.0F,
			0.0F,
			0.0F,
			0.0F
		};
		// Nonzero only for spikes 2, 3, 10 and 11.
		spikeOffsetsC = new float[]{
			0.0F, 0.0F, Float.intBitsToFloat((int)(encodedLong66 ^ 0xcdf97b9cc777ccabL)), Float.intBitsToFloat((int)(encodedLong65 ^ 0xcdf97b9cc777ccabL)), 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
			Float.intBitsToFloat((int)(encodedLong69 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong68 ^ 0xcdf97b9cc777ccabL))
		};
		// Zero for spikes 0, 1, 8 and 9, which sit at x 0.
		spikeScaleX = new float[]{
			0.0F,
			0.0F,
			Float.intBitsToFloat((int)(encodedLong70 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong71 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong71 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong70 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong70 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong71 ^ 0xcdf97b9cc777ccabL)),
			0.0F,
			0.0F,
			Float.intBitsToFloat((int)(encodedLong70 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong71 ^ 0xcdf97b9cc777ccabL))
		};
		// Zero for spikes 4 to 7, which sit at the height of spikeY's constant 16.
		spikeScaleY = new float[]{
			Float.intBitsToFloat((int)(encodedLong71 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong71 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong71 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong71 ^ 0xcdf97b9cc777ccabL)),
			0.0F,
			0.0F,
			0.0F,
			0.0F,
			Float.intBitsToFloat((int)(encodedLong70 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong70 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong70 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong70 ^ 0xcdf97b9cc777ccabL))
		};
		// Zero for spikes 2, 3, 10 and 11, which sit at z 0.
		spikeScaleZ = new float[]{
			Float.intBitsToFloat((int)(encodedLong70 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong71 ^ 0xcdf97b9cc777ccabL)),
			0.0F,
			0.0F,
			Float.intBitsToFloat((int)(encodedLong71 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong71 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong70 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong70 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong70 ^ 0xcdf97b9cc777ccabL)),
			Float.intBitsToFloat((int)(encodedLong71 ^ 0xcdf97b9cc777ccabL)),
			0.0F,
			0.0F
		};
	}
}
