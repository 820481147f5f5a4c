/*
 * Sheep renderer with one fixed texture and a head-body model resolved from the sheep layer, plus
 * a wool layer drawn on top.
 */
package app.core;

public class SheepRenderer extends AbstractLeashRenderer<Sheep, HeadBodyModel<Sheep>> {

	// The shadow radius is stored XOR-encoded.
	public static volatile long xorKeyB = 415097739466987176L;
	/**
	 * Computed once at class initialization, so later changes to xorKeyB do not reach it. The
	 * constructor decodes its float argument to the parent from this field.
	 */
	public static volatile long xorKeyA = xorKeyB ^ 0x5d7e356c0e063251L;

	private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/sheep/sheep.png");

	public SheepRenderer(ProcessorFactory.ProcessorContext context) {
		super(context, new HeadBodyModel<>(context.resolve(ModelLayers.SHEEP)), Float.intBitsToFloat((int) (xorKeyA ^ 0x58bc8c5deaca57caL)));
		this.addLayer(new SheepWoolRenderer(this, context.getLookup()));
	}

	@Override
	public ResourceLocation getTextureLocation(Sheep sheep) {
		return TEXTURE;
	}
}
