// Stand-in for the base game's end portal block-entity renderer (host class, not rebuilt): the portal cube's top and bottom offsets and its render type; the stand-in draws no cube.
package app.core;

public class BlockEntityRenderer2<T extends BlockEntityBase> implements RenderableEntity<T> {
   public BlockEntityRenderer2(ContextFactory.RenderContext context) {
   }

   @Override
   public void render(T entity, float partialTicks, PoseStack poseStack, GoalController buffers, int light, int overlay) {
   }

   /** Height of the portal surface's top face. */
   protected float getRenderOffset() {
      return 0.75F;
   }

   /** Height of the portal surface's bottom face. */
   protected float getBeamOffset() {
      return 0.375F;
   }

   protected RenderType3 getRenderType() {
      return RenderType3.endPortal();
   }
}
