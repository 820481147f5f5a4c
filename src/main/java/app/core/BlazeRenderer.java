/*
 * Renders Blaze entities with a MultiLegModel resolved from the BLAZE layer, a fixed texture and a
 * fixed block light.
 */
package app.core;

public class BlazeRenderer extends AbstractLeashRenderer<Blaze, MultiLegModel<Blaze>> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/blaze.png");
	public static volatile long ENC_KEY_A, ENC_KEY_B = -3301155435341572348L;

	static {
		// ENC_KEY_A is derived from ENC_KEY_B here, and class initialization finishes this before
		// any constructor reads it.
		ENC_KEY_A = ENC_KEY_B ^ 0x222072eeb589e54fL;
	}

	public BlazeRenderer(ProcessorFactory.ProcessorContext context) {
		super(context, new MultiLegModel<>(context.resolve(ModelLayers.BLAZE)), Float.intBitsToFloat((int)(ENC_KEY_A ^ 0xf00f8271ba94724bL)));
	}

	@Override
	protected int getBlockLight(Blaze entity, BlockPos pos) {
		// Returns 15 for every entity and position, ignoring the light actually present at pos.
		return 15;
	}

	@Override
	public ResourceLocation getTextureLocation(Blaze entity) {
		return TEXTURE;
	}
}
