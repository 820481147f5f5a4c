/*
 * Draws the illusioner with a humanoid model and one fixed texture. A held-item layer renders only
 * while the entity casts or has spell ticks, and the model's hat part is made visible. When the
 * entity is invisible, it is drawn once per illusion offset, each copy shifted along a sine wave;
 * otherwise it is drawn once. Numeric tuning values live in the seed fields and are turned back
 * into float or double bits where they are used.
 */
package app.core;

public class IllusionerRenderer2 extends EntityRenderer2<IllusionerEntity> {
	private static final ResourceLocation TEXTURE;
	/**
	 * The static block sets six of these fields directly and derives the other six by XOR with one
	 * shared mask. Use sites XOR again with a second mask before reading the bits as float or
	 * double.
	 */
	public static volatile long seedG;
	public static volatile long seedE;
	public static volatile long seedJ;
	public static volatile long seedF;
	public static volatile long seedH;
	public static volatile long seedL;
	public static volatile long seedC;
	public static volatile long seedM;
	public static volatile long seedK;
	public static volatile long seedI;
	public static volatile long seedB;
	public static volatile long seedD;

	public IllusionerRenderer2(ProcessorFactory.ProcessorContext context) {
		// The third super argument is a float rebuilt from the low 32 bits of seedG XOR the mask.
		super(context, new HumanoidModel3<>(context.resolve(ModelLayers.ILLUSIONER)), Float.intBitsToFloat((int) (seedG ^ 0x415d949228adcc45L)));
		this.addLayer(new HeldItemLayer2<IllusionerEntity, HumanoidModel3<IllusionerEntity>>(this) {
			public void render(PoseStack poseStack, GoalController buffer, int packedLight, IllusionerEntity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
				// The held item is drawn only during spellcasting or while spell ticks remain;
				// otherwise the layer draws nothing.
				if (entity.isCastingSpell() || entity.hasSpellTicks())
					super.render(poseStack, buffer, packedLight, entity, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch);
			}
		});
		this.getContainer().getHat().visible = true;
	}

	public ResourceLocation getTextureLocation(IllusionerEntity entity) {
		return TEXTURE;
	}

	public void render(IllusionerEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, GoalController buffer, int packedLight) {
		// Invisibility switches to the multi-copy path; one copy is drawn per offset returned for
		// this partial tick.
		if (entity.isInvisible()) {
			Vec32[] vector3d = entity.getIllusionOffsets(partialTicks);
			float f = this.getBobOffset(entity, partialTicks);

			for (int i = 0; i < vector3d.length; ++i) {
				poseStack.pushPose();
				// Each axis adds sin(i + f*k) times an amplitude, with k taken from seedE, seedF
				// or seedL. Using the index i in the phase puts the copies out of step; x and z
				// share the seedJ amplitude, while y uses seedH.
				poseStack.translate(vector3d[i].x + MathHelper.sin((float) i + f * Float.intBitsToFloat((int) (seedE ^ 0x84975105e09f1ee5L))) * Double.longBitsToDouble(seedJ ^ 0x84975105e09f1ee5L), vector3d[i].y + MathHelper.sin((float) i + f * Float.intBitsToFloat((int) (seedF ^ 0x84975105e09f1ee5L))) * Double.longBitsToDouble(seedH ^ 0x84975105e09f1ee5L), vector3d[i].z + MathHelper.sin((float) i + f * Float.intBitsToFloat((int) (seedL ^ 0x84975105e09f1ee5L))) * Double.longBitsToDouble(seedJ ^ 0x84975105e09f1ee5L));
				// The push/pop pair keeps each copy's translation from piling onto the next
				// copy's.
				super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
				poseStack.popPose();
			}
		} else
			super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
	}

	/**
	 * Always true, so the name tag is not tied to any condition on the entity.
	 */
	protected boolean shouldShowName(IllusionerEntity entity) {
		return true;
	}

	static {
		// The six base seeds must be set first, because the derived lines below read them.
		seedD = -4724967742803164040L;
		seedB = 8910177562647008984L;
		seedI = 4917604037842603842L;
		seedK = 8910177562651203288L;
		seedM = 4913100438215233346L;
		seedC = 8910177562643670507L;
		seedL = seedC ^ 0xff301e4d24a4083dL;
		seedH = seedM ^ 0xff301e4d24a4083dL;
		seedF = seedK ^ 0xff301e4d24a4083dL;
		seedJ = seedI ^ 0xff301e4d24a4083dL;
		seedE = seedB ^ 0xff301e4d24a4083dL;
		seedG = seedD ^ 0xff301e4d24a4083dL;
		TEXTURE = new ResourceLocation("textures/entity/illager/illusioner.png");
	}
}
