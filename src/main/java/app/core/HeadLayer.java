/*
 * Draws the item in an entity's head slot as a render layer. Block items whose block is a
 * BaseBlock are drawn as skulls through SkullBlockRenderer, using any SkullOwner profile on the
 * stack. Other items are drawn as held items in HEAD pose, except head-slot armor. Each draw sits
 * between pushPose and popPose on the shared PoseStack and is scaled by the layer's per-axis
 * factors. Player models get their cape transform applied before the draw and restored after.
 * Offsets and scales come from long fields XORed with a mask and read as float or double bits.
 */
package app.core;

import com.mojang.authlib.GameProfile;

import java.util.Map;

public class HeadLayer<T extends LivingEntity, M extends ModelAnimator<T> & DataSource> extends EntityRendererBase<T, M> {
    /**
     * The per-axis scale applied right after pushPose; the short constructor sets all three to 1.
     */
    private final float scaleX;
    private final float scaleY;
    private final float scaleZ;
    private final Map<SkullBlock.SkullTypeKey, AbstractVectorAction> skullModels;

    public HeadLayer(EntityTrackingSource<T, M> renderLayerParent, LayerModelHolder entityModelSet) {
        this(renderLayerParent, entityModelSet, 1.0F, 1.0F, 1.0F);
    }

    public HeadLayer(EntityTrackingSource<T, M> renderLayerParent, LayerModelHolder entityModelSet, float f, float g, float h) {
        super(renderLayerParent);
        this.scaleX = f;
        this.scaleY = g;
        this.scaleZ = h;
        // Skull models are built once per layer from the model set and looked up by SkullTypeKey
        // on every render.
        this.skullModels = SkullBlockRenderer.createSkullModels(entityModelSet);
    }

    @Override
    public void render(PoseStack poseStack, GoalController multiBufferSource, int i, T livingEntity, float f, float g, float h, float j, float k, float l) {
        ItemStack itemStack = livingEntity.getItemBySlot(EquipmentSlot.HEAD);
        // An empty head slot returns at once, so no pose is pushed and the cape transform is never
        // touched.
        if (!itemStack.isEmpty()) {
            Item item = itemStack.getItem();
            if (this.getModel() instanceof PlayerModel2) {
                ((PlayerModel2)this.getModel()).applyCapeTransform(poseStack);
            }

            boolean bl2;
            // The push and scale happen before the villager test. bl2 is true only for Villager
            // and ZombieVillager, and it later adds one more Y translation to both the skull and
            // the item paths.
            label54: {
                poseStack.pushPose();
                poseStack.scale(this.scaleX, this.scaleY, this.scaleZ);
                if (livingEntity instanceof Villager || livingEntity instanceof ZombieVillager) {
                    bl2 = true;
                    break label54;
                }

                bl2 = false;
            }

            // Applies only while isUsingItemFreely is true and the entity is not a Villager. It
            // moves along Y, scales evenly by the headKey3 value, then moves 1 unit up.
            if (livingEntity.isUsingItemFreely() && !(livingEntity instanceof Villager)) {
                float o = 2.0F;
                Float.intBitsToFloat((int)(HeadLayer.headKey1 ^ 0xfda7376ff8af5603L));
                poseStack.translate(0.0, Double.longBitsToDouble(HeadLayer.headKey2 ^ 0xfda7376ff8af5603L), 0.0);
                poseStack.scale(Float.intBitsToFloat((int)(HeadLayer.headKey3 ^ 0xfda7376ff8af5603L)), Float.intBitsToFloat((int)(HeadLayer.headKey3 ^ 0xfda7376ff8af5603L)), Float.intBitsToFloat((int)(HeadLayer.headKey3 ^ 0xfda7376ff8af5603L)));
                poseStack.translate(0.0, 1.0, 0.0);
            }

            // Transforms build up on the pose in this order, so moving this call changes where the
            // head item ends up.
            this.getModel().getSource().applyTransform(poseStack);
            if (item instanceof PlaceableBlockItem && ((PlaceableBlockItem)item).getBlock2() instanceof BaseBlock) {
                Float.intBitsToFloat((int)(HeadLayer.headKey4 ^ 0xfda7376ff8af5603L));
                poseStack.scale(Float.intBitsToFloat((int)(HeadLayer.headKey4 ^ 0xfda7376ff8af5603L)), Float.intBitsToFloat((int)(HeadLayer.headKey5 ^ 0xfda7376ff8af5603L)), Float.intBitsToFloat((int)(HeadLayer.headKey5 ^ 0xfda7376ff8af5603L)));
                if (bl2) {
                    poseStack.translate(0.0, Double.longBitsToDouble(HeadLayer.headKey6 ^ 0xfda7376ff8af5603L), 0.0);
                }

                GameProfile gameProfile = null;
                // gameProfile stays null when the stack has no tag or when SkullOwner is not an
                // NBT compound (type id 10). The render type is then picked with a null profile.
                if (itemStack.hasTag()) {
                    NbtCompound compoundTag = itemStack.getTag();
                    if (compoundTag.hasTagOfType("SkullOwner", 10)) {
                        gameProfile = NbtUtils.readGameProfile(compoundTag.getCompound("SkullOwner"));
                    }
                }

                // Shifts X and Z by the same headKey7 value, leaving Y unchanged.
                poseStack.translate(Double.longBitsToDouble(HeadLayer.headKey7 ^ 0xfda7376ff8af5603L), 0.0, Double.longBitsToDouble(HeadLayer.headKey7 ^ 0xfda7376ff8af5603L));
                SkullBlock.SkullTypeKey type = ((BaseBlock)((PlaceableBlockItem)item).getBlock2()).getSettings();
                AbstractVectorAction skullModelBase = this.skullModels.get(type);
                RenderType3 renderType = SkullBlockRenderer.getRenderType(type, gameProfile);
                SkullBlockRenderer.renderSkull(null, Float.intBitsToFloat((int)(HeadLayer.headKey8 ^ 0xfda7376ff8af5603L)), f, poseStack, multiBufferSource, i, skullModelBase, renderType);
            } else if (!(item instanceof ArmorItem) || ((ArmorItem)item).getSlot() != EquipmentSlot.HEAD) {
                applyHeadTransform(poseStack, bl2);
                Minecraft.getInstance().getItemInHandRenderer().renderItem(livingEntity, itemStack, ItemTransforms.HandPose.HEAD, false, poseStack, multiBufferSource, i);
            }

            // Matches the pushPose above on every path, so the scale and all translations are
            // undone before the cape transform is restored.
            poseStack.popPose();
            if (this.getModel() instanceof PlayerModel2) {
                ((PlayerModel2)this.getModel()).restoreCapeTransform(poseStack);
            }

        }
    }

    /**
     * Used by the non-skull path: it moves along Y, turns about the up axis by the headKey11
     * degrees, and scales. When bl is true, it adds one more Y translation. Being static, it works
     * on any pose it is given.
     */
    public static void applyHeadTransform(PoseStack poseStack, boolean bl) {
        Float.intBitsToFloat((int)(HeadLayer.headKey9 ^ 0x47a1f1225415d67L));
        poseStack.translate(0.0, Double.longBitsToDouble(HeadLayer.headKey10 ^ 0x47a1f1225415d67L), 0.0);
        poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int)(HeadLayer.headKey11 ^ 0x47a1f1225415d67L))));
        poseStack.scale(Float.intBitsToFloat((int)(HeadLayer.headKey9 ^ 0x47a1f1225415d67L)), Float.intBitsToFloat((int)(HeadLayer.headKey12 ^ 0x47a1f1225415d67L)), Float.intBitsToFloat((int)(HeadLayer.headKey12 ^ 0x47a1f1225415d67L)));
        if (bl) {
            poseStack.translate(0.0, Double.longBitsToDouble(HeadLayer.headKey13 ^ 0x47a1f1225415d67L), 0.0);
        }

    }

    // Numeric constants are kept XOR-masked and decoded where they are used.
    public static volatile long headKey1 = -169105507781679824L;
    public static volatile long headKey2 = -4465539551461419517L;
    public static volatile long headKey3 = -169105507773291216L;
    public static volatile long headKey4 = -169105507779914237L;
    public static volatile long headKey5 = 169105508022048259L;
    public static volatile long headKey6 = -4461035951834049021L;
    public static volatile long headKey7 = 4775846883902838275L;
    public static volatile long headKey8 = -169105507974687229L;
    public static volatile long headKey9 = 322604485922872679L;
    public static volatile long headKey10 = -4924089079781302937L;
    public static volatile long headKey11 = 322604487199251815L;
    public static volatile long headKey12 = -322604487185179289L;
    public static volatile long headKey13 = 4301534756887158119L;
}
