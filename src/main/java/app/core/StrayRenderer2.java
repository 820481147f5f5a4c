/*
 * Skeleton renderer built on the stray model layers with an added overlay layer, returning the one
 * fixed stray texture for every entity.
 */
package app.core;

public class StrayRenderer2 extends SkeletonRenderer
{
	private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/skeleton/stray.png");

	public StrayRenderer2(ProcessorFactory.ProcessorContext context) {
		super(context, ModelLayers.STRAY, ModelLayers.STRAY_OUTER, ModelLayers.STRAY_INNER);
		this.addLayer(new StrayOverlayLayer(this, context.getLookup()));
	}

	@Override
	public ResourceLocation getTextureLocation(AbstractAxolotl entity) {
		return TEXTURE;
	}
}
