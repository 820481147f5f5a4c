// Stand-in for the base game's entity render dispatcher (host class, not rebuilt): hands out the renderer context and the item-in-hand renderer; renders nothing.
package app.core;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class EntityRenderDispatcher {
   @Nullable
   private ProcessorFactory.ProcessorContext context;
   @Nullable
   private HeldItemRenderer3 itemRenderer;
   private boolean renderShadow = true;
   private final Map<EntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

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

   /** The renderer registered for the entity's type, or null. */
   @SuppressWarnings("unchecked")
   @Nullable
   public <E extends Entity2> BlockEntityRenderer<? super E> getRenderer(E entity) {
      return (BlockEntityRenderer<? super E>)this.renderers.get(entity.getType());
   }

   public void register(EntityType<?> type, BlockEntityRenderer<?> renderer) {
      this.renderers.put(type, renderer);
   }

   public void setRenderShadow(boolean renderShadow) {
      this.renderShadow = renderShadow;
   }

   public boolean shouldRenderShadow() {
      return this.renderShadow;
   }

   /** The light the entity is drawn with (full brightness in the stand-in). */
   public <E extends Entity2> int getPackedLight(E entity, float partialTicks) {
      return 15728880;
   }

   public <E extends Entity2> void render(E entity, double x, double y, double z, float yaw, float partialTicks, PoseStack poseStack, GoalController buffers, int packedLight) {
   }

   private Quaternion cameraOrientation;

   public Map<EntityType<?>, BlockEntityRenderer<?>> getRenderers() {
      return this.renderers;
   }

   public void setRotation(Quaternion cameraOrientation) {
      this.cameraOrientation = cameraOrientation;
   }

   public Quaternion getCameraOrientation() {
      return this.cameraOrientation;
   }
   /** The entity under the crosshair, if any (its name tag is shown). */
   public Entity2 crosshairPickEntity;
   private Vec32 cameraPosition = Vec32.ZERO;

   public void setCameraPosition(Vec32 cameraPosition) {
      this.cameraPosition = cameraPosition;
   }

   /** Squared distance from the camera to the entity. */
   public double getDistanceToCamera(Entity2 entity) {
      return entity.distanceToSqr(this.cameraPosition.x, this.cameraPosition.y, this.cameraPosition.z);
   }
}
