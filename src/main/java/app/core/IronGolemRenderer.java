/*
 * Renders an iron golem entity: the constructor builds the model from the context's iron golem
 * layer and adds two render layers, every golem gets one fixed texture, and setupRotations adds a
 * periodic roll on top of the base pose while the limbs swing. The numeric constants are kept as
 * XOR-encoded key fields that the static initializer sets before any renderer code reads them.
 */
package app.core;

public class IronGolemRenderer extends AbstractLeashRenderer<IronGolemEntity, PlayerModel4<IronGolemEntity>> {

	private static final ResourceLocation TEXTURE;
	// Encoded constants, decoded where used by XOR with a per-method key.
	public static volatile long keyD;
	public static volatile long keyA;
	public static volatile long keyE;
	public static volatile long keyH;
	public static volatile long keyJ;
	public static volatile long keyC;
	public static volatile long keyB;
	public static volatile long keyI;
	public static volatile long keyL;
	public static volatile long keyK;
	public static volatile long keyG;
	/**
	 * Set at its declaration, which runs before the static block, so keyD can be derived from it
	 * there.
	 */
	public static volatile long keyF = 5386289836440561545L;

	static {
		keyG = 2739532051844570236L;
		keyK = 1837678671700166663L;
		keyL = 1837678671726381063L;
		keyI = 1837678671725332487L;
		keyB = 1837678671716943879L;
		// Each derived key XORs an already assigned base key with one shared mask, so base keys
		// must be set first.
		keyC = keyB ^ 0xa0c45de4b84b92b6L;
		keyJ = keyI ^ 0xa0c45de4b84b92b6L;
		keyH = keyL ^ 0xa0c45de4b84b92b6L;
		keyE = keyK ^ 0xa0c45de4b84b92b6L;
		keyA = keyG ^ 0xa0c45de4b84b92b6L;
		keyD = keyF ^ 0xa0c45de4b84b92b6L;
		TEXTURE = new ResourceLocation("textures/entity/iron_golem/iron_golem.png");
	}

	public IronGolemRenderer (ProcessorFactory.ProcessorContext context) {
		super(context, new PlayerModel4<>(
				context.resolve(ModelLayers.IRON_GOLEM)), Float.intBitsToFloat((int) (keyD ^ 0xea7baff5012e860cL)));
		this.addLayer(new IronGolemCrackLayer(this));
		this.addLayer(new OverlayRenderer2(this));
	}

	@Override
	public ResourceLocation getTextureLocation(IronGolemEntity golem) {
		// The texture does not depend on the golem's state.
		return TEXTURE;
	}

	@Override
	protected void setupRotations (IronGolemEntity golem, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
		// Calling super first means the roll below is applied on top of the base rotations.
		super.setupRotations(golem, poseStack, ageInTicks, rotationYaw, partialTicks);
		// The negated comparison also lets a NaN swing amount through.
		if (!(LivingEntity.getLimbSwingAmount(golem) < Double.longBitsToDouble(keyA ^ 0xb944e2e70f1b9ab1L))) {
			Float.intBitsToFloat((int) (keyE ^ 0xb944e2e70f1b9ab1L));
			// Taking the modulo and then the absolute value of an offset remainder gives a
			// periodic triangle wave, which is then shifted and scaled.
			float f1 = (Math.abs((LivingEntity.getSwingProgress(golem) - LivingEntity.getLimbSwingAmount(golem) *
					(1.0F - partialTicks) + Float.intBitsToFloat((int) (keyH ^ 0xb944e2e70f1b9ab1L)))
					% Float.intBitsToFloat((int) (keyE ^ 0xb944e2e70f1b9ab1L))
					- Float.intBitsToFloat((int) (keyJ ^ 0xb944e2e70f1b9ab1L)))
					- Float.intBitsToFloat((int) (keyC ^ 0xb944e2e70f1b9ab1L)))
					/ Float.intBitsToFloat((int) (keyC ^ 0xb944e2e70f1b9ab1L));
			// Rolls the pose around the SOUTH axis by a decoded angle scaled by f1.
			poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(Float.intBitsToFloat((int) (keyJ ^ 0xb944e2e70f1b9ab1L)) * f1));
		}
	}

}
