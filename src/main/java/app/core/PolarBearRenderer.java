/*
 * Renders the polar bear mob with a quadruped model from the POLAR_BEAR layer and a fixed texture.
 * Shadow size and model scale are floats computed from the public static keys: each key is XORed
 * with a constant and the low 32 bits are read as float bits. Assigning those keys therefore
 * changes later renders.
 */
package app.core;

public class PolarBearRenderer extends AbstractLeashRenderer<HostileMob, QuadrupedMobModel<HostileMob>> {
	private static final ResourceLocation TEXTURE;
	public static volatile long SHADOW_KEY;
	public static volatile long SCALE_KEY;
	public static volatile long SEED_B;
	public static volatile long SEED_C;

	static {
		// the float constants used below are stored XOR-encoded as raw bits
		SEED_C = -5683703527007590503L;
		SEED_B = -2880693975763050635L;
		// The keys are derived from the seeds, so the seeds must be assigned first; otherwise the
		// keys would be built from the default zero values.
		SCALE_KEY = SEED_B ^ 0xde5a2fcd7926d572L;
		SHADOW_KEY = SEED_C ^ 0xde5a2fcd7926d572L;
		TEXTURE = new ResourceLocation("textures/entity/bear/polarbear.png");
	}

	public PolarBearRenderer(ProcessorFactory.ProcessorContext context) {
		// The shadow size is read once, when the renderer is built, so a later change to
		// SHADOW_KEY does not affect renderers that already exist.
		super(context, new QuadrupedMobModel<>(context.resolve(ModelLayers.POLAR_BEAR)), Float.intBitsToFloat((int) (PolarBearRenderer.SHADOW_KEY ^ 0x6f45420c3e53548dL)));
	}

	@Override
	public ResourceLocation getTextureLocation(HostileMob abstractPolarBearEntity) {
		return TEXTURE;
	}

	@Override
	protected void scale(HostileMob abstractPolarBearEntity, PoseStack matrixStack, float f) {
		// The same factor goes to x, y and z for uniform scaling. It is recomputed on every call
		// from the current SCALE_KEY and applied before the parent's scaling.
		matrixStack.scale(Float.intBitsToFloat((int) (PolarBearRenderer.SCALE_KEY ^ 0x65f97da32b6539dL)), Float.intBitsToFloat((int) (PolarBearRenderer.SCALE_KEY ^ 0x65f97da32b6539dL)), Float.intBitsToFloat((int) (PolarBearRenderer.SCALE_KEY ^ 0x65f97da32b6539dL)));
		super.scale(abstractPolarBearEntity, matrixStack, f);
	}
}
