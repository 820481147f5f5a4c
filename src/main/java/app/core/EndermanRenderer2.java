/*
 * Renders the block-carrying teleporting mob with a humanoid model and adds an eyes layer and a
 * held-item layer. Each frame, render sets two model flags from whether a block is carried and
 * whether the entity is screaming, then defers to the parent renderer. While the entity screams,
 * the render offset becomes a random Gaussian shake. The static block sets the keys that the
 * constructor and the offset use, and it runs before any instance exists.
 */
package app.core;

import java.util.Random;

public class EndermanRenderer2 extends AbstractLeashRenderer<BlockCarryingTeleporter, HumanoidModel2<BlockCarryingTeleporter>> {
	private static final ResourceLocation ENDERMAN_TEXTURE;
	private final Random random = new Random();


	public EndermanRenderer2(ProcessorFactory.ProcessorContext renderContext) {
		super(renderContext, new HumanoidModel2<>(renderContext.resolve(ModelLayers.ENDERMAN)), Float.intBitsToFloat((int)(shadowRadiusKey ^ 0x310d39f7e58baf83L)));
		this.addLayer(new EndermanEyesLayer(this));
		this.addLayer(new HeldItemLayer(this));
	}

	@Override
	public void render(BlockCarryingTeleporter entity, float f, float g, PoseStack matrixStack, GoalController vertexConsumerProvider, int i) {
		CachedBlockState blockState = entity.getCarriedBlock();
		HumanoidModel2 model = (HumanoidModel2)this.getContainer();
		// These flags are set before the call to super.render, so the parent draws with this
		// frame's state.
		model.sneaking3 = blockState != null;
		model.aiming = entity.isScreaming();
		super.render(entity, f, g, matrixStack, vertexConsumerProvider, i);
	}

	@Override
	public Vec32 getRenderOffset(BlockCarryingTeleporter entity, float f) {
		if (entity.isScreaming()) {
			double d = Double.longBitsToDouble(jitterKey ^ 0x273df8bd906a3471L);
			// The y offset stays 0, so the shake is only horizontal. Each call draws fresh values
			// from this renderer's own Random.
			return new Vec32(this.random.nextGaussian() * d, 0.0, this.random.nextGaussian() * d);
		} else {
			return super.getRenderOffset(entity, f);
		}
	}

	@Override
	public ResourceLocation getTextureLocation(BlockCarryingTeleporter entity) {
		return ENDERMAN_TEXTURE;
	}

	// XOR keys that decode the encoded float and double constants above.
	public static volatile long shadowRadiusKey;
	public static volatile long jitterKey;
	public static volatile long jitterSeed;
	public static volatile long shadowRadiusSeed = -80242167033894861L;


	static {
		jitterSeed = -2934561867359557702L;
		jitterKey = jitterSeed ^ 0xcfefd5db436447b0L;
		shadowRadiusKey = shadowRadiusSeed ^ 0xcfefd5db436447b0L;
		ENDERMAN_TEXTURE = new ResourceLocation("textures/entity/enderman/enderman.png");
	}
}
