// Stand-in for the base game's entity render dispatcher (host class, not rebuilt): hands out the renderer context and the item-in-hand renderer; on resource load it builds the player renderers, and it renders an entity through its renderer.
package app.core;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class EntityRenderDispatcher implements ReloadableListener {
   @Nullable
   private ProcessorFactory.ProcessorContext context;
   @Nullable
   private HeldItemRenderer3 itemRenderer;
   private boolean renderShadow = true;
   private final Map<EntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();
   /** The player renderers by skin model name ("default", "slim"), built on resource load. */
   private Map<String, BlockEntityRenderer<? extends Deadmau5Entity>> playerRenderers = Map.of();

   /** Resource load, as the host's dispatcher does: a renderer context over the client's baked model layers, then the player renderers. */
   @Override
   public void onReload(ResourceProvider resources) {
      Minecraft minecraft = Minecraft.getInstance();
      this.context = new ProcessorFactory.ProcessorContext(this, minecraft.getItemRenderer(), resources, minecraft.getEntityModelSet(), minecraft.font);
      this.playerRenderers = Map.of("default", new HumanoidHeldItemLayer(this.context, false), "slim", new HumanoidHeldItemLayer(this.context, true));
   }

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

   /** A player's renderer by its skin model name (the default one for an unknown name); else the renderer registered for the entity's type, or null. */
   @SuppressWarnings("unchecked")
   @Nullable
   public <E extends Entity2> BlockEntityRenderer<? super E> getRenderer(E entity) {
      if (entity instanceof Deadmau5Entity player) {
         BlockEntityRenderer<? extends Deadmau5Entity> renderer = this.playerRenderers.get(player.getModelName());
         return (BlockEntityRenderer<? super E>)(renderer != null ? renderer : this.playerRenderers.get("default"));
      }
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
      return LightUtil.PACKED_LIGHT;
   }

   /** Renders the entity through its renderer at x, y, z (relative to the camera), moved by the renderer's offset. */
   public <E extends Entity2> void render(E entity, double x, double y, double z, float yaw, float partialTicks, PoseStack poseStack, GoalController buffers, int packedLight) {
      BlockEntityRenderer<? super E> renderer = this.getRenderer(entity);
      if (renderer == null) {
         return;
      }
      Vec32 offset = renderer.getRenderOffset(entity, partialTicks);
      poseStack.pushPose();
      poseStack.translate(x + offset.x, y + offset.y, z + offset.z);
      renderer.render(entity, yaw, partialTicks, poseStack, buffers, packedLight);
      poseStack.popPose();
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
