/*
 * Renders a model as a group of parts: render forwards the same pose stack, vertex consumer,
 * light, overlay and colour to each part from getChildren, in iteration order. The no-argument
 * constructor uses RenderType3::create as the factory.
 */
package app.core;

import java.util.function.Function;

public abstract class RenderableGroup2<E extends Entity2> extends ModelAnimator<E> {
    public RenderableGroup2() {
        this(RenderType3::create);
    }

    public RenderableGroup2(Function<ResourceLocation, RenderType3> factory) {
        super(factory);
    }

    @Override
    public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
        this.getChildren().forEach((part) -> part.render(poseStack, consumer, light, overlay, red, green, blue, alpha));
    }

    public abstract Iterable<ModelPart> getChildren();
}
