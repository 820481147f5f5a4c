package app.core;

public class DrownedRenderer2 extends HumanoidRenderer<HostileMonster2, DrownedModel<HostileMonster2>> {
    private static final ResourceLocation TEXTURE11;
    /**
     * Both fields are public and mutable. Changing keySeed after class load has no effect on
     * flashKey, which is computed only once in the static block.
     */
    public static volatile long flashKey;
    public static volatile long keySeed = 1966025138531078208L;

    // flashKey is decoded at class load and later turned into the pitch offset constant
    static {
        flashKey = keySeed ^0x19495b90c014f860L;
        TEXTURE11 = new ResourceLocation("textures/entity/zombie/drowned.png");
    }

    public DrownedRenderer2(ProcessorFactory.ProcessorContext context) {
        super(context, new DrownedModel<>(context.resolve(ModelLayers.DROWNED)), new DrownedModel<>(context.resolve(ModelLayers.DROWNED_INNER_ARMOR)), new DrownedModel<>(context.resolve(ModelLayers.DROWNED_OUTER_ARMOR)));
        this.addLayer(new DrownedRenderer(this, context.getLookup()));
    }

    @Override
    public ResourceLocation getTextureLocation(DrownedZombie entity) {
        return TEXTURE11;
    }

    @Override
    protected void setupRotations(HostileMonster2 entity, PoseStack poseStack, float limbSwing, float limbSwingAmount, float partialTicks) {
        super.setupRotations(entity, poseStack, limbSwing, limbSwingAmount, partialTicks);
        // A zero or negative result from clampHealth leaves the pose untouched.
        float amount = entity.clampHealth(partialTicks);
        if (amount > 0.0F) {
            // lerp goes from zero at amount 0 to the offset minus the entity's pitch at
            // amount 1. The rotation is about the east axis.
            poseStack.mulPose(FloatVector3.EAST.rotationDegrees(MathHelper.lerp(amount, 0.0F, Float.intBitsToFloat((int)(flashKey ^0xfdfe1d1d7096e820L)) - entity.getXRot())));
        }
    }
}
