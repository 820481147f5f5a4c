package app.core;

public class SlimeRenderer extends AbstractLeashRenderer<Slime, SlimeModel<Slime>> {
    public static volatile long xorMaskA;
    
    public static volatile long xorMaskB;
    
    public static volatile long xorMaskC = Long.rotateLeft(-6405135779983479011L, 0);
    
    public static volatile long xorMaskD;
    
    public static volatile long xorMaskE;
    
    public static volatile long xorMaskF;
    
    public static volatile long xorMaskG;
    
    public static volatile long xorMaskH;
	
    public static volatile long xorMaskI;
    public static volatile long xorMaskJ;
    
    static {
    	xorMaskI = Long.rotateLeft(-1115958911765421527L, 0);
    	xorMaskJ = Long.rotateLeft(6716381638521404067L, 0);
    	xorMaskE = Long.rotateLeft(7090077372526462164L, 0);
    	xorMaskD = Long.rotateLeft(6716381638528959700L, 0);
    	
		xorMaskB = xorMaskD ^ 0x7691f42306a65c9fL;
		xorMaskG = xorMaskE ^ 0x7691f42306a65c9fL;
		xorMaskH = xorMaskJ ^ 0x7691f42306a65c9fL;
    	
    	xorMaskF = xorMaskI ^ 0x7691f42306a65c9fL;
        xorMaskA = xorMaskC ^ 0x7691f42306a65c9fL;
    }
    
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/slime/slime.png");

    public SlimeRenderer(ProcessorFactory.ProcessorContext context) {
        // The shadow size passed here is replaced in render by a size-scaled value.
        super(context, new SlimeModel<>(context.resolve(ModelLayers.SLIME)), Float.intBitsToFloat((int) (xorMaskA ^ 0xd18d96d29fd6f382L)));
        addLayer(new ModelLayerRenderer(this, context.getLookup()));
    }

    @Override
    public void render(Slime slime, float length, float radius, PoseStack poseStack, GoalController bufferSource, int packedLight)
    {
        // The shadow size is recomputed on every call as a constant times the slime size, before
        // super.render uses it.
        shadowSize = Float.intBitsToFloat((int) (xorMaskF ^ 0x8612a56b706c3eb6L)) * slime.getSize();
        super.render(slime, length, radius, poseStack, bufferSource, packedLight);
    }

    @Override
    protected void scale(Slime slime, PoseStack poseStack, float radius)
    {
		// A uniform scale and a vertical offset are applied first; the size-and-squish scale below
		// then multiplies on top of them.
		float obf4 = Float.intBitsToFloat((int) (xorMaskH ^ 0x2ba495a0d5dfd84bL));;
		
		poseStack.scale(obf4, obf4, obf4);
		
		poseStack.translate(0D, Double.longBitsToDouble(xorMaskG ^ 0x2ba495a0d5dfd84bL), 0D);
		
        float slimeSize = slime.getSize();
        // squish is interpolated between the target and previous squish values by the radius
        // argument.
        float squish = MathHelper.lerp(radius, Slime.getTargetSquish(slime), Slime.getPrevSquish(slime));
        // widthScale = 1 / (squish / (size * k + 1) + 1); squish 0 gives 1, so all axes scale by size.
        // With size * k + 1 positive, a positive squish narrows width and stretches height.
        float widthScale = 1.0F / (squish / (slimeSize * Float.intBitsToFloat((int) (xorMaskB ^ 0x2ba495a0d5dfd84bL)) + 1.0F) + 1.0F);
        // Height uses the reciprocal of widthScale: for example, widthScale 0.8 at size 2 scales
        // the axes by 1.6, 2.5 and 1.6.
        poseStack.scale(widthScale * slimeSize, 1.0F / widthScale * slimeSize, widthScale * slimeSize);
    }

    @Override
    public ResourceLocation getTextureLocation(Slime slime) {
        return TEXTURE;
    }
}
