/*
 * Multiplies the color passed to render by a stored tint that starts at 1, which leaves colors
 * unchanged until setTint is called.
 */
package app.core;

public abstract class TintedRenderer<E extends Entity2> extends RenderableGroup<E> {
    private float red = 1.0F;
    private float green = 1.0F;
    private float blue = 1.0F;

    public TintedRenderer() {
    }

    public void setTint(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float alpha) {
        // A red tint of 0.5 with r = 0.8 gives 0.4; alpha passes through unchanged.
        super.render(poseStack, consumer, light, overlay, this.red * r, this.green * g, this.blue * b, alpha);
    }
}
