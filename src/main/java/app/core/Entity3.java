/*
 * Base for models that draw with a texture looked up through a supplied factory, switching to
 * RenderType3.fallback only when EmissiveTextures is forced and the factory's result needs a
 * fallback. Subclasses supply render, and fields default to 64 high by 32 wide.
 */
package app.core;

import java.util.function.Function;

public abstract class Entity3 {

    protected final Function<ResourceLocation, RenderType3> textureFactory;
    public int height = 64;
    public int width = 32;
    public ResourceLocation resourceLocation;

    public Entity3(Function<ResourceLocation, RenderType3> textureFactory) {
        this.textureFactory = textureFactory;
    }

    public final RenderType3 getTexture(ResourceLocation location) {
        RenderType3 renderType3 = textureFactory.apply(location);
        if (EmissiveTextures.isForced() && renderType3.needsFallback()) {
            renderType3 = RenderType3.fallback(location);
        }
        return renderType3;
    }

    public abstract void render(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha);
}
