/*
 * Draws the wool layer over a sheep using the fur model. Sheared sheep get no wool. Invisible
 * sheep get only a glowing outline. A sheep named "jeb_" blends between neighbouring dye colours
 * over time, and all others use their own dye colour. Custom colour overrides, when that feature
 * is on, replace the base RGB before blending.
 */
package app.core;

public class SheepWoolRenderer extends EntityRendererBase<Sheep, HeadBodyModel<Sheep>> {
    private static final ResourceLocation TEXTURE;
    public QuadrupedModel2<Sheep> model;

    public SheepWoolRenderer(final EntityTrackingSource<Sheep, HeadBodyModel<Sheep>> entityRenderer, final LayerModelHolder layerModelHolder) {
        super(entityRenderer);
        this.model = new QuadrupedModel2<Sheep>(layerModelHolder.getModel(ModelLayers.SHEEP_FUR));
    }

    @Override
    public void render(final PoseStack poseStack, final GoalController goalController, final int n, final Sheep sheep, final float n2, final float n3, final float n4, final float n5, final float n6, final float n7) {
        // A sheared sheep has no wool, so nothing is drawn, not even the outline.
        if (sheep.isSheared()) {
            return;
        }
        if (sheep.isInvisible()) {
            if (Minecraft.getInstance().shouldEntityGlow(sheep)) {
                ((HeadBodyModel)this.getModel()).copyTo(this.model);
                this.model.animateBase(sheep, n2, n3, n4);
                this.model.animate(sheep, n2, n3, n5, n6, n7);
                this.model.render(poseStack, goalController.getBuffer(RenderType3.outline(SheepWoolRenderer.TEXTURE)), n, LivingEntityRenderer.getOverlayCoords(sheep, 0.0f), 0.0f, 0.0f, 0.0f, 1.0f);
            }
        }
        else {
            float n12;
            float n11;
            float n10;
            // A sheep named "jeb_" fades through all dye colours
            if (sheep.hasCustomName() && "jeb_".equals(sheep.getCustomName().getString())) {
                final int cycleTicks = 25;
                // Adding the entity id offsets each sheep's cycle, so several "jeb_" sheep do not
                // show the same colour at once. For example, tick 60 and id 5 give 60/25 + 5 = 7,
                // blending from colour 7 toward 8, both taken modulo the number of dye colours.
                final int n9 = Entity2.getTickCount(sheep) / cycleTicks + sheep.getId();
                final int length = DyeColor.values().length;
                final int fromIndex = n9 % length;
                final int toIndex = (n9 + 1) % length;
                // The numerator runs from 0 up to just under 25 within each step plus the partial
                // tick (60 % 25 = 10 in the example above), and it is divided by the decoded scale
                // to give the blend weight.
                final float progress = (Entity2.getTickCount(sheep) % cycleTicks + n4) / Float.intBitsToFloat((int)(SheepWoolRenderer.jebScale ^ 0xC985A53132AA529FL));
                float[] array = Sheep.getDyeRgb(DyeColor.byId(fromIndex));
                float[] array2 = Sheep.getDyeRgb(DyeColor.byId(toIndex));
                if (Feature2.isCustomColors()) {
                    array = CustomColors.sheepColors(DyeColor.byId(fromIndex), array);
                    array2 = CustomColors.sheepColors(DyeColor.byId(toIndex), array2);
                }
                // Each channel is a linear mix: weight 0 gives the from colour and weight 1 gives
                // the to colour.
                n12 = array[0] * (1.0f - progress) + array2[0] * progress;
                n11 = array[1] * (1.0f - progress) + array2[1] * progress;
                n10 = array[2] * (1.0f - progress) + array2[2] * progress;
            }
            else {
                float[] array3 = Sheep.getDyeRgb(sheep.getColor());
                if (Feature2.isCustomColors()) {
                    array3 = CustomColors.sheepColors(sheep.getColor(), array3);
                }
                n12 = array3[0];
                n11 = array3[1];
                n10 = array3[2];
            }
            // The blended or plain RGB tints the fur texture through renderLayers.
            this.renderLayers(this.getModel(), this.model, SheepWoolRenderer.TEXTURE, poseStack, goalController, n, sheep, n2, n3, n5, n6, n7, n4, n12, n11, n10);
        }
    }

    static {
        TEXTURE = new ResourceLocation("textures/entity/sheep/sheep_fur.png");
    }
    
    public static volatile long jebKey = -5691473459532627995L;
    
    /**
     * Derived from jebKey when the class loads, so replacing jebKey later does not change
     * jebScale.
     */
    public static volatile long jebScale = SheepWoolRenderer.jebKey ^ 0x7886763A609C2D7AL;
}
