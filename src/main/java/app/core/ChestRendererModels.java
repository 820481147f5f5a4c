/*
 * Builds a ChestRenderer and reads its three model parts through reflective access, then copies
 * them into other renderers through attach. Its own render method draws nothing.
 */
package app.core;

public class ChestRendererModels extends Entity3 {
   public ModelPart bottomModel;
   public ModelPart lockModel;
   public ModelPart lidModel;

   @SuppressWarnings({ "rawtypes", "unchecked" })
   public ChestRendererModels() {
      super(RenderType3::forTexture);
      Minecraft client = Feature2.getInstance();
      BlockEntityRenderDispatcher dispatcher = client.getBlockEntityRenderDispatcher();
      ChestRenderer chestRenderer = new ChestRenderer<>(dispatcher.getRenderDispatcher());
      // Slots 0, 1 and 2 hold bottom, lock and lid, and attach writes them back into the same
      // slots, so the two orders must match.
      this.bottomModel = (ModelPart) ReflectionInvoker.chestModelRenderers.get(chestRenderer, 0);
      this.lockModel = (ModelPart) ReflectionInvoker.chestModelRenderers.get(chestRenderer, 1);
      this.lidModel = (ModelPart) ReflectionInvoker.chestModelRenderers.get(chestRenderer, 2);
   }

   public RenderableEntity attach(RenderableEntity rend) {
      // When the reflective field is unavailable it logs a warning, leaves rend untouched and
      // returns null.
      if (!ReflectionInvoker.chestModelRenderers.isAvailable()) {
         Feature2.warn("Field not found: " + "TileEntityChestRenderer.modelRenderers");
         return null;
      }
      ReflectionInvoker.chestModelRenderers.set(rend, 0, bottomModel);
      ReflectionInvoker.chestModelRenderers.set(rend, 1, lockModel);
      ReflectionInvoker.chestModelRenderers.set(rend, 2, lidModel);
      return rend;
   }

   @Override
   public void render(PoseStack poseStack, VertexConsumer vertexConsumer, int light, int overlay, float dx, float dy, float dz,
         float animTime) {
   }
}
