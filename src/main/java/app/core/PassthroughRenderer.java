/*
 * Forwards the render-type function unchanged to Entity3; the only added behaviour is that render
 * ignores its pose, buffer, light, overlay and colour inputs.
 */
package app.core;

import java.util.function.Function;

/**
 * render 方法为 no-op，所有 PoseStack/VertexConsumer/颜色参数都不读不写，零 GL 提交、零 vertex 输出。
 */
public class PassthroughRenderer extends Entity3 {

    public PassthroughRenderer(Function<ResourceLocation, RenderType3> renderTypeFn) {
        super(renderTypeFn);
    }

    @Override
    public void render(PoseStack poseStack, VertexConsumer builder, int light, int overlay,
                       float red, float green, float blue, float alpha) {
        // No-op.
    }
}
