/*
 * Picks the texture for an arrow-like entity: the tipped arrow texture when the entity reports a
 * positive colour, and the plain arrow texture otherwise.
 */
package app.core;

public class ArrowRenderer extends AbstractEntityRenderer<PotionCloudEntity2>
{
	public static final ResourceLocation ARROW_TEXTURE = new ResourceLocation("textures/entity/projectiles/arrow.png");
	public static final ResourceLocation TIPPED_ARROW_TEXTURE = new ResourceLocation("textures/entity/projectiles/tipped_arrow.png");

	public ArrowRenderer(ProcessorFactory.ProcessorContext renderManager)
	{
		super(renderManager);
	}

	/**
	 * Returns the location of an entity's texture.
	 */
	@Override
	public ResourceLocation getTextureLocation(PotionCloudEntity2 entity)
	{
		// Zero and negative colours both give the plain texture, so a colour of -1 gives
		// ARROW_TEXTURE.
		return entity.getColor() > 0 ? TIPPED_ARROW_TEXTURE : ARROW_TEXTURE;
	}
}
