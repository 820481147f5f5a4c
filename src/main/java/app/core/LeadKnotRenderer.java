/*
 * Renders a BasicEntity as a knot, using a KnotModel and one fixed texture. The model is built
 * once from the LEAD_KNOT layer. Each frame scales x and y by a factor derived from scrambleKey,
 * draws the knot, and then defers to the parent render.
 */
package app.core;

public class LeadKnotRenderer extends BlockEntityRenderer<BasicEntity> {
	private static final ResourceLocation TEXTURE;
	private final KnotModel<BasicEntity> model7;
	public static volatile long scrambleKey;
	public static volatile long scrambleSeed = 4292600134524361664L;
	static {
		// Computed once at class initialization; later writes to scrambleSeed do not change
		// scrambleKey.
		scrambleKey = scrambleSeed ^ 0x7B8123EF635D54EEL;
		TEXTURE = new ResourceLocation("textures/entity/lead_knot.png");
	}

	public LeadKnotRenderer(ProcessorFactory.ProcessorContext ctx) {
		super(ctx);
		this.model7 = new KnotModel<>(ctx.resolve(Blocks.LEAD_KNOT));
	}

	@Override
	public void render(BasicEntity bl, float f, float g, PoseStack matrixStack, GoalController vertexConsumerProvider, int i) {
		// The push/pop pair confines the scale to the knot, so super.render and later draws see
		// the untouched pose.
		matrixStack.pushPose();
		matrixStack.scale(Float.intBitsToFloat((int) ((scrambleKey ^ 0xBFECBD0499C30F2EL))), Float.intBitsToFloat((int) ((scrambleKey ^ 0xBFECBD0499C30F2EL))), 1.0F);
		this.model7.animate(bl, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
		VertexConsumer vertexConsumer = vertexConsumerProvider.getBuffer(this.model7.getTexture(TEXTURE));
		// Drawn with the incoming light value i, the fixed DamageOverlay.OVERLAY_VALUE, and white,
		// fully opaque color.
		this.model7.render(matrixStack, vertexConsumer, i, DamageOverlay.OVERLAY_VALUE, 1.0F, 1.0F, 1.0F, 1.0F);
		matrixStack.popPose();
		super.render(bl, f, g, matrixStack, vertexConsumerProvider, i);
	}

	@Override
	public ResourceLocation getTextureLocation(BasicEntity bl) {
		return TEXTURE;
	}
}
