/*
 * Renders goats with a GoatModel built from the ModelLayers.GOAT layer and the one fixed goat
 * texture, through the leash renderer base class.
 */
package app.core;

public class GoatRenderer
extends	AbstractLeashRenderer<Goat, GoatModel<Goat>> {
	private static final ResourceLocation TEXTURE;
	/**
	 * KEY_A is assigned before KEY_B because KEY_B is derived from it; both are public and
	 * volatile, so a later write changes what the next constructor computes.
	 */
	public static volatile long KEY_B;	public static volatile long KEY_A;	static {
            KEY_A = 2254858106514487396L;
            KEY_B = KEY_A ^ 0xD55F8027C1F0B4FDL;
            TEXTURE = new ResourceLocation("textures/entity/goat/goat.png");
        }
        
	public GoatRenderer(final ProcessorFactory.ProcessorContext context) {
            // The third argument is rebuilt on each construction from the bits of KEY_B, not
            // stored.
            super(
                    context,
                    new GoatModel<>(context.resolve(ModelLayers.GOAT)),
                    Float.intBitsToFloat((int)(KEY_B ^ 0xCA155DA7B7773FAAL))
            );
	}
        
	@Override
	public ResourceLocation getTextureLocation(Goat entity) {
            return TEXTURE;
	}
}
