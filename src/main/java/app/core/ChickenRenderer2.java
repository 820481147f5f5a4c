/*
 * Renders chickens with the chicken model and one fixed texture, and works out the bobbing offset
 * from flap values.
 */
package app.core;

public class ChickenRenderer2 extends AbstractLeashRenderer<Chicken, ChickenModel<Chicken>> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/chicken.png");

	public ChickenRenderer2(ProcessorFactory.ProcessorContext context) {
		super(context, new ChickenModel<>(context.resolve(ModelLayers.CHICKEN)), 0.3F);
	}

	@Override
	public ResourceLocation getTextureLocation(Chicken chicken) {
		return TEXTURE;
	}

	@Override
	protected float getBobOffset(Chicken chicken, float f) {
		// Both pairs are interpolated by the partial tick f. The result (sin(g)+1)*h lies between
		// 0 and 2h, e.g. g=0 and h=1 give 1.
		float g = MathHelper.lerp(f, Chicken.readFlap(chicken), Chicken.readPush(chicken));
		float h = MathHelper.lerp(f, Chicken.readPrevFlapping(chicken), Chicken.readFlapping(chicken));
		return (MathHelper.sin(g) + 1.0F) * h;
	}
}
