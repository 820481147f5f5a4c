// Stand-in for the base game's conduit block-entity renderer (host class, not rebuilt): made from the renderer context; draws nothing.
package app.core;

public class ConduitRenderer implements RenderableEntity<BlockEntityBase> {
   private final ContextFactory.RenderContext context;

   public ConduitRenderer(ContextFactory.RenderContext context) {
      this.context = context;
   }

   @Override
   public void render(BlockEntityBase entity, float partial, PoseStack poseStack, GoalController bufferSource, int light, int packedOverlayIn) {
   }
}
