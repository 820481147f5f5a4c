/*
 * Renders AbstractAxolotl entities with a HumanoidBowModel built from a given layer. It adds a
 * HumanoidArmorLayer made from separate inner and outer models and uses the fixed skeleton
 * texture. The one-argument constructor supplies the SKELETON layers. The four-argument one lets
 * callers pass other layers with the same setup. The name shows only while isReadyToAttack is
 * true.
 */
package app.core;

public class SkeletonRenderer extends SteveRenderer<AbstractAxolotl, HumanoidBowModel<AbstractAxolotl>> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/skeleton/skeleton.png");
	public static volatile long ENC_KEY_A, ENC_KEY_B = 5116789091886494297L;

	static {
		// ENC_KEY_A is derived from ENC_KEY_B during class initialization, before any constructor
		// reads it.
		ENC_KEY_A = ENC_KEY_B ^ 0x40e3032a8ba9aa62L;
	}

	public SkeletonRenderer(ProcessorFactory.ProcessorContext context) {
		this(context, ModelLayers.SKELETON, ModelLayers.SKELETON_INNER_ARMOR, ModelLayers.SKELETON_OUTER_ARMOR);
	}

	public SkeletonRenderer(ProcessorFactory.ProcessorContext context, VariantKey layer, VariantKey innerLayer, VariantKey outerLayer) {
		super(context, new HumanoidBowModel(context.resolve(layer)), Float.intBitsToFloat((int)(ENC_KEY_A ^ 0x7e17fbb00d5583bL)));
		// The inner and outer armor models are resolved from their own layers, separate from the
		// body model.
		this.addLayer(new HumanoidArmorLayer<>(this, new HumanoidBowModel<>(context.resolve(innerLayer)), new HumanoidBowModel<>(context.resolve(outerLayer))));
	}

	@Override
	public ResourceLocation getTextureLocation(AbstractAxolotl entity) {
		return TEXTURE;
	}

	@Override
	protected boolean shouldShowName(AbstractAxolotl entity) {
		return entity.isReadyToAttack();
	}
}
