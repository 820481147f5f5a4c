/*
 * Builds a bell block-entity renderer only to read its model part through a reflective field, and
 * keeps that part so attachModel can write it into other renderers; render draws nothing.
 */
package app.core;

public class BellModelHolder extends Entity3 {
	
	public ModelPart bellModel;
	
	public BellModelHolder() {
		super(RenderType3::entityCutout);
		BlockEntityRenderDispatcher blockentityrenderdispatcher =
			Feature2.getInstance().getBlockEntityRenderDispatcher();
		BellRenderer bellrenderer =
			new BellRenderer(blockentityrenderdispatcher.getRenderDispatcher());
		bellModel = (ModelPart)ReflectionInvoker.modelRendererField.get(bellrenderer);
	}
	
	public RenderableEntity attachModel(RenderableEntity renderer) {
		// Returns null instead of throwing when the reflective field is absent, so callers must
		// check the result.
		if (!ReflectionInvoker.modelRendererField.exists()) {
			Feature2.logError("Field not found: TileEntityBellRenderer.modelRenderer");
			return null;
		} else {
			ReflectionInvoker.modelRendererField.set(renderer, bellModel);
			return renderer;
		}
	}
	
	@Override
	public void render(PoseStack stack, VertexConsumer consumer, int i, int j, float f, float g, float h, float t) {
		
	}
	
}
