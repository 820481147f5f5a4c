/*
 * Draws a panda's main-hand item as a render layer, but only for a panda that is alive and
 * visible. Each offset is built at draw time by XORing a stored long with one fixed key and
 * reading the result as float or double bits. A crouching panda gets extra sine-driven offsets, so
 * the item bobs with ageInTicks. The pose is pushed before the item renders and popped after it,
 * so the translation does not carry into later layers.
 */
package app.core;

public class HeldItemLayer3 extends EntityRendererBase<Panda, QuadrupedModel4<Panda>> {
    // Float/double constants kept as encoded bits, decoded at use with a fixed XOR key.
    public static volatile long baseX;
    public static volatile long baseY;
    public static volatile long swingOffset;
    public static volatile long swingFrequency;
    public static volatile long swingAmplitude;
    /**
     * Unlike the other five fields, this one is read back as full double bits rather than the low
     * 32 bits of a float.
     */
    public static volatile long baseZ = -7737970981432057721L;

    static {
        swingAmplitude = -6114571103520263829L;
        swingFrequency = -6114571103492916963L;
        swingOffset = -6114571103479600054L;
        baseY = -6114571103487323212L;
        baseX = 6114571103977322781L;
    }

    public HeldItemLayer3(EntityTrackingSource<Panda, QuadrupedModel4<Panda>> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, GoalController bufferSource, int light, Panda entity, float limbSwing, float limbSwingAmount, float partialTickTime, float ageInTicks, float netHeadYaw, float headPitch) {
        // The stack is fetched before the alive and visibility check but is used only inside it.
        ItemStack itemstack = entity.getItemBySlot(EquipmentSlot.MAINHAND);
        if (entity.isAlive() && !entity.isInvisible()) {
            // The (int) cast keeps only the low 32 bits of the XOR result, and those bits are read
            // as a float.
            float yTranslation = Float.intBitsToFloat((int)(baseX ^ 0xab24adfa71762087L));
            float zTranslation = Float.intBitsToFloat((int)(baseY ^ 0xab24adfa71762087L));
            if (entity.isCrouching()) {
                // The offset is subtracted both scaled by the sine and once on its own, so this
                // axis moves by offset*(sin+1). With sin between -1 and 1, the shift swings from 0
                // to 2*offset.
                yTranslation -= Float.intBitsToFloat((int)(swingOffset ^ 0xab24adfa71762087L)) * MathHelper.sin(ageInTicks * Float.intBitsToFloat((int)(swingFrequency ^ 0xab24adfa71762087L))) + Float.intBitsToFloat((int)(swingOffset ^ 0xab24adfa71762087L));
                // This axis gets only the sine term with a separate amplitude, so it oscillates
                // around its base value and does not shift one way.
                zTranslation -= Float.intBitsToFloat((int)(swingAmplitude ^ 0xab24adfa71762087L)) * MathHelper.sin(ageInTicks * Float.intBitsToFloat((int)(swingFrequency ^ 0xab24adfa71762087L)));
            }

            poseStack.pushPose();
            // The decoded double goes to x, zTranslation to y and yTranslation to z; the local
            // names do not match the axes they feed.
            poseStack.translate(Double.longBitsToDouble(baseZ ^ 0xab24adfa71762087L), zTranslation, yTranslation);

            Minecraft.getInstance().getEntityRenderDispatcher().getItemRenderer().renderItem(entity, itemstack, ItemTransforms.HandPose.GROUND, false, poseStack, bufferSource, light);
            poseStack.popPose();

        }
    }
}
