// Stand-in for the base game's llama renderer (the llama model of a given layer with the llama texture) (host class, not rebuilt).
package app.core;

public class LlamaRenderer extends AbstractLeashRenderer<Llama, LlamaModel<Llama>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/llama/creamy.png");

    public LlamaRenderer(ProcessorFactory.ProcessorContext context, VariantKey layer) {
        super(context, new LlamaModel<>(context.resolve(layer)), 0.7F);
    }

    @Override
    public ResourceLocation getTextureLocation(Llama llama) {
        return TEXTURE;
    }
}
