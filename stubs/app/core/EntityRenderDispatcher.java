// Stand-in for the base game's entity render dispatcher (host class, not rebuilt): hands out the renderer context and the item-in-hand renderer; renders nothing.
package app.core;

import javax.annotation.Nullable;

public class EntityRenderDispatcher {
   @Nullable
   private ProcessorFactory.ProcessorContext context;
   @Nullable
   private HeldItemRenderer3 itemRenderer;
   private boolean renderShadow = true;

   @Nullable
   public ProcessorFactory.ProcessorContext getContext() {
      return this.context;
   }

   public void setContext(@Nullable ProcessorFactory.ProcessorContext context) {
      this.context = context;
   }

   @Nullable
   public HeldItemRenderer3 getItemRenderer() {
      return this.itemRenderer;
   }

   public void setItemRenderer(@Nullable HeldItemRenderer3 itemRenderer) {
      this.itemRenderer = itemRenderer;
   }

   public void setRenderShadow(boolean renderShadow) {
      this.renderShadow = renderShadow;
   }

   public boolean shouldRenderShadow() {
      return this.renderShadow;
   }

   public <E extends Entity2> void render(E entity, double x, double y, double z, float yaw, float partialTicks, PoseStack poseStack, GoalController buffers, int packedLight) {
   }
}
