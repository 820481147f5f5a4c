/*
 * Renders witch entities with a fixed texture, an extra mob layer and a uniform scale, and before
 * each draw tells the model whether the witch holds something in its main hand. Its shadow size
 * and scale come from long fields set in the static block and decoded in the constructor and in
 * scale.
 */
package app.core;

public class WitchRenderer2 extends AbstractLeashRenderer<WitchEntity, WitchModel<WitchEntity>> {

	private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/witch.png");

	public static volatile long shadowSize3, scaleFactor, scaleKey, keyBase = 4428969584010410008L;

	// Float constants are kept XOR-masked and decoded where they are used.
	static {
		scaleKey = -8949348207553871167L;
		scaleFactor = scaleKey ^ 0x28d58475ec0727bfL;
		shadowSize3 = keyBase ^ 0x28d58475ec0727bfL;
	}

	public WitchRenderer2(ProcessorFactory.ProcessorContext context) {
		super(context, new WitchModel<>(context.resolve(ModelLayers.WITCH)),
				Float.intBitsToFloat((int) (shadowSize3 ^ 0x15a3582b24f41fa7L)));
		addLayer(new MobLayerRenderer(this));
	}

	@Override
	public void render(WitchEntity witch, float f, float g, PoseStack poseStack, GoalController bufferSource, int i) {
		// This is set before super.render so the model's pose reflects the current main-hand item
		// on this frame.
		model2.setHoldingItem(!witch.getMainHandItem().isEmpty());
		super.render(witch, f, g, poseStack, bufferSource, i);
	}

	@Override
	public ResourceLocation getTextureLocation(WitchEntity witchEntity) {
		return TEXTURE;
	}

	@Override
	protected void scale(WitchEntity witchEntity, PoseStack poseStack, float f) {
		float scale = Float.intBitsToFloat((int) (scaleFactor ^ 0xab18034d5e0e257eL));
		poseStack.scale(scale, scale, scale);
	}
}
