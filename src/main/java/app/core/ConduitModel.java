/*
 * Holds the four conduit model parts, taken by reflection from a newly built conduit renderer, and
 * can store them into another renderer. The constructor reads slots 0 to 3 of the reflected
 * model-part field, and writeBack writes each part back to the same slot, so the slot order must
 * match in both. render draws nothing; the class only carries parts between renderers.
 */
package app.core;

public class ConduitModel extends Entity3 {
   public ModelPart eye;
   public ModelPart wind;
   public ModelPart base;
   public ModelPart cage;

   public ConduitModel() {
      super(RenderType3::entitySolid);
      // The renderer is built only so that its model parts can be read; it is not kept.
      BlockEntityRenderDispatcher dispatcher = Feature2.getMinecraft().getBlockEntityRenderDispatcher();
      ConduitRenderer renderer = new ConduitRenderer(dispatcher.getRenderDispatcher());
      this.eye = (ModelPart)ReflectionInvoker.conduitModelRenderers.getValue(renderer, 0);
      this.wind = (ModelPart)ReflectionInvoker.conduitModelRenderers.getValue(renderer, 1);
      this.base = (ModelPart)ReflectionInvoker.conduitModelRenderers.getValue(renderer, 2);
      this.cage = (ModelPart)ReflectionInvoker.conduitModelRenderers.getValue(renderer, 3);
   }

   /**
    * If the reflected field is absent, it logs a warning and returns null. Otherwise it changes
    * the given renderer in place and returns that same object.
    */
   public RenderableEntity writeBack(RenderableEntity renderer) {
      if (!ReflectionInvoker.conduitModelRenderers.exists()) {
         Feature2.warn("Field not found: TileEntityConduitRenderer.modelRenderers");
         return null;
      } else {
         ReflectionInvoker.conduitModelRenderers.setValue(renderer, 0, this.eye);
         ReflectionInvoker.conduitModelRenderers.setValue(renderer, 1, this.wind);
         ReflectionInvoker.conduitModelRenderers.setValue(renderer, 2, this.base);
         ReflectionInvoker.conduitModelRenderers.setValue(renderer, 3, this.cage);
         return renderer;
      }
   }

   @Override
    public void render(PoseStack matrixStack, VertexConsumer vertexBuilder, int combinedLight, int combinedOverlay, float red, float green, float blue, float alpha) {
   }
}
