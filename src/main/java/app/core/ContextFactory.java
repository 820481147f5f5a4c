/*
 * Functional interface that builds a renderable entity for one block entity type from a
 * RenderContext. The context bundles a block entity render dispatcher, a block render dispatcher,
 * a layer model holder and a font renderer, all fixed when it is constructed.
 */
package app.core;

@FunctionalInterface
public interface ContextFactory<T extends BlockEntityBase> {
   RenderableEntity<T> create(ContextFactory.RenderContext context);

   public static class RenderContext {
      private final BlockEntityRenderDispatcher provider;
      private final BlockRenderDispatcher resources;
      private final LayerModelHolder manager;
      private final BidiFontRenderer config;

      public RenderContext(BlockEntityRenderDispatcher provider, BlockRenderDispatcher resources, LayerModelHolder manager, BidiFontRenderer config) {
         this.provider = provider;
         this.resources = resources;
         this.manager = manager;
         this.config = config;
      }

      public BlockEntityRenderDispatcher getProvider() {
         return this.provider;
      }

      public BlockRenderDispatcher getResources() {
         return this.resources;
      }

      public LayerModelHolder getManager() {
         return this.manager;
      }

      /**
       * Looks up the model part for a variant key in the layer model holder.
       */
      public ModelPart resolve(VariantKey key) {
         return this.manager.getModel(key);
      }

      public BidiFontRenderer getConfig() {
         return this.config;
      }
   }
}
