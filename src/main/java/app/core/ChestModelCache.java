/*
 * Reads six model parts out of a freshly built ChestRenderer and keeps them, so they can later be
 * written into another renderable object. Both directions go through the same reflective accessor,
 * ReflectionInvoker.CHEST_MODEL_RENDERERS, and use the same slot indexes, 3 to 8. The constructor
 * needs the client's block-entity render dispatcher to exist already.
 */
package app.core;

public class ChestModelCache extends Entity3 {
   public ModelPart body;
   public ModelPart handle;
   public ModelPart base;
   public ModelPart lid;
   public ModelPart lock;
   public ModelPart clasp;

   /**
    * Slot mapping used by both methods: 3 lid, 4 lock, 5 clasp, 6 body, 7 handle, 8 base. This
    * constructor does not check exists() on the accessor, unlike applyModelRenderers.
    */
   public ChestModelCache() {
      super(RenderType3::entitySolid);
      BlockEntityRenderDispatcher dispatcher = Feature2.getClient().getBlockEntityRenderDispatcher();
      ChestRenderer chest = new ChestRenderer<>(dispatcher.getRenderDispatcher());
      this.lid = (ModelPart)ReflectionInvoker.CHEST_MODEL_RENDERERS.getValue(chest, 3);
      this.lock = (ModelPart)ReflectionInvoker.CHEST_MODEL_RENDERERS.getValue(chest, 4);
      this.clasp = (ModelPart)ReflectionInvoker.CHEST_MODEL_RENDERERS.getValue(chest, 5);
      this.body = (ModelPart)ReflectionInvoker.CHEST_MODEL_RENDERERS.getValue(chest, 6);
      this.handle = (ModelPart)ReflectionInvoker.CHEST_MODEL_RENDERERS.getValue(chest, 7);
      this.base = (ModelPart)ReflectionInvoker.CHEST_MODEL_RENDERERS.getValue(chest, 8);
   }

   /**
    * Returns null after a warning when the accessor's field is absent, so callers must handle
    * null. Otherwise it writes the six cached parts into rnd at the same indexes they were read
    * from and returns that same rnd.
    */
   public RenderableEntity applyModelRenderers(RenderableEntity rnd) {
      if (!ReflectionInvoker.CHEST_MODEL_RENDERERS.exists()) {
         Feature2.warn("Field not found: TileEntityChestRenderer.modelRenderers");
         return null;
      } else {
         ReflectionInvoker.CHEST_MODEL_RENDERERS.setValue(rnd, 3, this.lid);
         ReflectionInvoker.CHEST_MODEL_RENDERERS.setValue(rnd, 4, this.lock);
         ReflectionInvoker.CHEST_MODEL_RENDERERS.setValue(rnd, 5, this.clasp);
         ReflectionInvoker.CHEST_MODEL_RENDERERS.setValue(rnd, 6, this.body);
         ReflectionInvoker.CHEST_MODEL_RENDERERS.setValue(rnd, 7, this.handle);
         ReflectionInvoker.CHEST_MODEL_RENDERERS.setValue(rnd, 8, this.base);
         return rnd;
      }
   }

   @Override
   public void render(PoseStack poseStack, VertexConsumer vertices, int lightCoords, int overlayCoords, float red, float green, float blue, float alpha) {
   }
}
