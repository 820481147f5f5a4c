package app.core;

import javax.annotation.Nullable;

/**
 * Renders Shulker entities with LidBaseModel and adds a BlockAttachmentRenderer layer.
 */
public class ItemFrameMapRenderer extends AbstractLeashRenderer<Shulker, LidBaseModel<Shulker>> {
    private static final ResourceLocation DEFAULT_TEXTURE = new ResourceLocation("textures/" + ArmorModels.DEFAULT_SHULKER_TEXTURE.texture().getPath() + ".png");
    private static final ResourceLocation[] TEXTURES = ArmorModels.SHULKER_TEXTURES.stream().map((var0) -> {
        return new ResourceLocation("textures/" + var0.texture().getPath() + ".png");
    }).toArray((var0) -> {
        return new ResourceLocation[var0];
    });

    // Encoded constants, decoded with an XOR where they are used.
    public static volatile long ANGLE_OFFSET;
    public static volatile long Y_OFFSET_TOP;
    public static volatile long Y_OFFSET_BOTTOM;
    public static volatile long Y_OFFSET_BOTTOM_SEED;
    public static volatile long Y_OFFSET_TOP_SEED;
    public static volatile long ANGLE_OFFSET_SEED = -4611243795054690352L;

    static {
        Y_OFFSET_TOP_SEED = -8564974855225392L;
        Y_OFFSET_BOTTOM_SEED = 9214807061999550416L;
        Y_OFFSET_BOTTOM = Y_OFFSET_BOTTOM_SEED ^ 0x73f8df6434e55fe2L;
        Y_OFFSET_TOP = Y_OFFSET_TOP_SEED ^ 0x73f8df6434e55fe2L;
        ANGLE_OFFSET = ANGLE_OFFSET_SEED ^ 0x73f8df6434e55fe2L;
    }

    public ItemFrameMapRenderer(ProcessorFactory.ProcessorContext var1) {
        super(var1, new LidBaseModel<>(var1.resolve(ModelLayers.SHULKER)), 0.0F);
        this.addLayer(new BlockAttachmentRenderer(this));
    }

    @Override
    public Vec32 getRenderOffset(Shulker var1, float var2) {
        // Uses the teleport offset while one is present, and the inherited vector otherwise.
        return var1.getRenderPosition(var2).orElse(super.getRenderOffset(var1, var2));
    }

    @Override
    public boolean isInView(Shulker var1, BoatSeatBase var2, double var3, double var5, double var7) {
        // The entity also counts as in view if the box from its teleport offset to its attach
        // position is visible. Both ends are raised by half the height and then inflated by half
        // the width and height. This keeps it drawn while it moves between the two.
        return super.isInView(var1, var2, var3, var5, var7) || var1.getRenderPosition(0.0F).filter((var3x) -> {
            EntityType var4 = var1.getType();
            float var9 = var4.getHeight() / 2.0F;
            float var6 = var4.getWidth() / 2.0F;
            Vec32 var10 = Vec32.fromPositionOffsetXZ(var1.blockPosition());
            return var2.isValidTarget((new AxisAlignedBox(var3x.x, var3x.y + var9, var3x.z, var10.x, var10.y + var9, var10.z)).inflate(var6, var9, var6));
        }).isPresent();
    }

    @Override
    public ResourceLocation getTextureLocation(Shulker var1) {
        return getTexture(var1.getColor());
    }

    public static ResourceLocation getTexture(@Nullable DyeColor var0) {
        ResourceLocation var10000;
        // A null color falls back to the default texture. Otherwise the dye id indexes TEXTURES,
        // so that array must keep SHULKER_TEXTURES in dye-id order.
        if (var0 == null) {
            var10000 = DEFAULT_TEXTURE;
        } else {
            var10000 = TEXTURES[var0.getId()];
        }

        return var10000;
    }

    @Override
    protected void setupRotations(Shulker var1, PoseStack var2, float var3, float var4, float var5) {
        // The order matters: add the yaw offset, shift up, rotate to the opposite of the attach
        // face, then shift back.
        super.setupRotations(var1, var2, var3, var4 + Float.intBitsToFloat((int)(ANGLE_OFFSET ^ 0xb3f94d5750db2032L)), var5);
        var2.scaleDouble(0, Double.longBitsToDouble(Y_OFFSET_TOP ^ 0xb3f94d5750db2032L), 0);
        var2.mulPose(var1.getAttachFace().getOpposite().getRotation());
        var2.scaleDouble(0, Double.longBitsToDouble(Y_OFFSET_BOTTOM ^ 0xb3f94d5750db2032L), 0);
    }

}
