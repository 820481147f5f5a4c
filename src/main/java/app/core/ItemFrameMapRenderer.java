/*
 * Renders shulker entities with a lid model, choosing a texture from the entity's dye color. When
 * the entity reports a render position, that position replaces the parent's render offset. The
 * same position widens the visibility test so the span back to the block position also counts. The
 * rotation step turns the model toward its attach face. The angle and the two vertical shifts come
 * from the XOR-encoded constants set up in the static block, and they are decoded at the point of
 * use.
 */
package app.core;

import javax.annotation.Nullable;

public class ItemFrameMapRenderer extends AbstractLeashRenderer<Shulker, LidBaseModel<Shulker>> {
    /**
     * Built by wrapping the default texture's path in "textures/" and ".png", which gives a full
     * texture file location.
     */
    private static final ResourceLocation DEFAULT_TEXTURE = new ResourceLocation("textures/" + ArmorModels.DEFAULT_SHULKER_TEXTURE.texture().getPath() + ".png");
    /**
     * Built the same way as the default texture; because getTexture indexes this by dye color id,
     * the order of SHULKER_TEXTURES must match the color ids.
     */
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

    public ItemFrameMapRenderer(ProcessorFactory.ProcessorContext context) {
        super(context, new LidBaseModel<>(context.resolve(ModelLayers.SHULKER)), 0.0F);
        this.addLayer(new BlockAttachmentRenderer(this));
    }

    @Override
    public Vec32 getRenderOffset(Shulker entity, float partialTick) {
        // The parent offset is passed to orElse, so it is computed even when a render position is
        // present; it is used only when the Optional is empty.
        return entity.getRenderPosition(partialTick).orElse(super.getRenderOffset(entity, partialTick));
    }

    @Override
    public boolean isInView(Shulker entity, BoatSeatBase frustum, double x, double y, double z) {
        // Visible if the parent test passes, or else if a box from the render position (at partial
        // tick 0) to the block position, both raised by half the entity height and inflated by
        // half its width and height, meets the frustum; without a render position only the parent
        // test counts.
        return super.isInView(entity, frustum, x, y, z) || entity.getRenderPosition(0.0F).filter((var3x) -> {
            EntityType entityType = entity.getType();
            float halfHeight = entityType.getHeight() / 2.0F;
            float halfWidth = entityType.getWidth() / 2.0F;
            Vec32 attachPos = Vec32.fromPositionOffsetXZ(entity.blockPosition());
            return frustum.isValidTarget((new AxisAlignedBox(var3x.x, var3x.y + halfHeight, var3x.z, attachPos.x, attachPos.y + halfHeight, attachPos.z)).inflate(halfWidth, halfHeight, halfWidth));
        }).isPresent();
    }

    @Override
    public ResourceLocation getTextureLocation(Shulker entity) {
        return getTexture(entity.getColor());
    }

    /**
     * A null color selects the default texture; any other color indexes TEXTURES by its id, so the
     * id must lie within the array.
     */
    public static ResourceLocation getTexture(@Nullable DyeColor color) {
        ResourceLocation texture;
        if (color == null) {
            texture = DEFAULT_TEXTURE;
        } else {
            texture = TEXTURES[color.getId()];
        }

        return texture;
    }

    @Override
    protected void setupRotations(Shulker entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        // The face rotation sits between two vertical translations, so the model turns about a
        // point lifted by the first shift rather than about the origin; swapping the steps would
        // move the pivot.
        super.setupRotations(entity, poseStack, ageInTicks, rotationYaw + Float.intBitsToFloat((int)(ANGLE_OFFSET ^ 0xb3f94d5750db2032L)), partialTicks);
        poseStack.translate(0, Double.longBitsToDouble(Y_OFFSET_TOP ^ 0xb3f94d5750db2032L), 0);
        poseStack.mulPose(entity.getAttachFace().getOpposite().getRotation());
        poseStack.translate(0, Double.longBitsToDouble(Y_OFFSET_BOTTOM ^ 0xb3f94d5750db2032L), 0);
    }

}
