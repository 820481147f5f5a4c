// Stand-in for the base game's skull block-entity renderer (host class, not rebuilt): the skull models by head type (shared MODELS map), their render types, and a draw that hands the model the pose; the entity itself draws nothing.
package app.core;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Map;

public class SkullBlockRenderer implements RenderableEntity<BlockEntityBase> {
   public static final Map<SkullBlock.SkullTypeKey, AbstractVectorAction> MODELS = new HashMap<>();
   private static final Map<SkullBlock.SkullTypeKey, ResourceLocation> SKIN_BY_TYPE = new HashMap<>();

   private final Map<SkullBlock.SkullTypeKey, AbstractVectorAction> modelByType;

   public SkullBlockRenderer(ContextFactory.RenderContext context) {
      this.modelByType = createSkullModels(null);
   }

   /** The skull models by head type; the stand-in's map is the shared MODELS map. */
   public static Map<SkullBlock.SkullTypeKey, AbstractVectorAction> createSkullModels(LayerModelHolder models) {
      return MODELS;
   }

   public static RenderType3 getRenderType(SkullBlock.SkullTypeKey type, GameProfile profile) {
      ResourceLocation texture = SKIN_BY_TYPE.getOrDefault(type, new ResourceLocation("textures/entity/skeleton/skeleton.png"));
      return RenderType3.entityCutoutNoCull(texture);
   }

   public static void renderSkull(Direction direction, float yRot, float mouthAnimation, PoseStack poseStack, GoalController buffers, int light, AbstractVectorAction model, RenderType3 renderType) {
      poseStack.pushPose();
      model.render(poseStack, buffers.getBuffer(renderType), light, DamageOverlay.OVERLAY_VALUE, 1.0F, 1.0F, 1.0F, 1.0F);
      poseStack.popPose();
   }

   @Override
   public void render(BlockEntityBase entity, float partial, PoseStack poseStack, GoalController bufferSource, int light, int packedOverlayIn) {
   }
}
