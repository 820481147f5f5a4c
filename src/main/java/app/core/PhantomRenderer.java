/*
 * Renders a phantom entity. The constructor gives the leash-capable base renderer a model built
 * from the resolved phantom layer and a shadow radius, then adds an eyes layer. The scale method
 * enlarges and shifts the pose by the phantom's size, and setupRotations adds a pitch turn on top
 * of the base rotations. The tuning numbers are held as keys set in the static block and turned
 * back into float or double bits where they are used.
 */
package app.core;

public class PhantomRenderer
     extends AbstractLeashRenderer<Phantom, PhantomModel<Phantom>> {

    //
    // Encoded constants; each key is its seed XOR a fixed mask
    //
    public static volatile long shadowRadiusKey;
    public static volatile long scalePerSizeKey;
    public static volatile long offsetYKey;
    public static volatile long offsetZKey;
    public static volatile long offsetZSeed;
    public static volatile long offsetYSeed;
    public static volatile long scalePerSizeSeed;
    public static volatile long shadowRadiusSeed = 6325245173874572622L;
    private static final ResourceLocation texture7 =
    	new ResourceLocation("textures/entity/phantom.png");

    static {
        scalePerSizeSeed = -7746354485074793631L;
        offsetYSeed = -6085933596554202373L;
        offsetZSeed = -6073267222602222853L;
        // Each key is derived from its seed, so every seed must be set before these lines run;
        // shadowRadiusSeed is already set in its declaration.
        offsetZKey = offsetZSeed ^ 0x327d8983d745ad4eL;
        offsetYKey = offsetYSeed ^ 0x327d8983d745ad4eL;
        scalePerSizeKey = scalePerSizeSeed ^ 0x327d8983d745ad4eL;
        shadowRadiusKey = shadowRadiusSeed ^ 0x327d8983d745ad4eL;
    }

    //
    // Constructors
    //

    public PhantomRenderer(ProcessorFactory.ProcessorContext
                           requester) {
        // The shadow radius comes from XORing the key with a second mask and reading the low 32
        // bits as a float.
        super(requester,
              new PhantomModel<>(requester
                               .resolve(ModelLayers.PHANTOM)),
              Float.intBitsToFloat((int)(shadowRadiusKey ^ 0x65ba417af2099000L)));
        this.addLayer(new PhantomEyesLayer<>(this));
    }
    
    //
    // Instance Methods
    //

    @Override
    public ResourceLocation getTextureLocation(Phantom phantom) {
    	return PhantomRenderer.texture7;
    }

    @Override
    protected void scale(Phantom phantom,
                                  PoseStack matrixStack,
                                  float limbSwing) {
        int i = phantom.getSize();
        // The scale grows linearly with size: 1 plus a per-size factor times the size, so size 0
        // gives scale 1, applied on all three axes.
        float f = 1.0F + Float.intBitsToFloat((int)(scalePerSizeKey ^ 0xa602e220ad80dfb5L)) * (float)i;
        matrixStack.scale(f, f, f);
        // The translation follows the scale, so the Y and Z offsets are in scaled units.
        matrixStack.translate(0.0D, Double.longBitsToDouble(offsetYKey ^ 0xa602e220ad80dfb5L),
                                Double.longBitsToDouble(offsetZKey ^ 0xa602e220ad80dfb5L));
    }

    @Override
    protected void setupRotations(Phantom model, PoseStack
                               transformation, float ageInTicks,
                               float limbSwingAmount,
                               float partialTicks) {
        // The base rotations run first, then a pitch about the east axis by the entity's X
        // rotation in degrees.
        super.setupRotations(model, transformation, ageInTicks, limbSwingAmount, partialTicks);
        transformation.mulPose(FloatVector3.EAST.rotationDegrees(model.getXRot()));
    }
}
