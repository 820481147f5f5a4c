package app.core;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One extra model piece of a player's model configuration: boxes drawn with their own texture,
 * following the body part they are attached to (head, body, left_arm, right_arm, left_leg,
 * right_leg).
 */
public class ChildComponent {
   private final String id;
   private final String attachTo;
   private final ResourceLocation texture;
   private final ModelPart part;

   public ChildComponent(String id, String attachTo, ResourceLocation texture, int textureWidth, int textureHeight) {
      this.id = id;
      this.attachTo = attachTo;
      this.texture = texture;
      this.part = new ModelPart(new ArrayList<>(), new HashMap<>());
      this.part.setTextureSize(textureWidth, textureHeight);
   }

   /** Adds a box (texture offset u, v; origin x, y, z; size width, height, depth). */
   public void addBox(int u, int v, float x, float y, float z, float width, float height, float depth) {
      this.part.setTextureOffset(u, v);
      this.part.addBox(x, y, z, width, height, depth, 0.0F);
   }

   /** The body part of the player model this piece follows; null for an unknown name. */
   public ModelPart getAttachPart(HumanoidArmedModel model) {
      switch (this.attachTo) {
         case "head":
            return model.head;
         case "body":
            return model.body;
         case "left_arm":
            return model.leftArm;
         case "right_arm":
            return model.rightArm;
         case "left_leg":
            return model.leftLeg;
         case "right_leg":
            return model.rightLeg;
         default:
            return null;
      }
   }

   public void render(HumanoidArmedModel model, Deadmau5Entity player, PoseStack poseStack, GoalController buffers, int packedLight, int packedOverlay) {
      ModelPart attach = this.getAttachPart(model);
      if (attach == null || !attach.visible) {
         return;
      }
      VertexConsumer consumer = buffers.getBuffer(RenderType3.entityCutoutNoCull(this.texture));
      poseStack.pushPose();
      attach.applyTransform(poseStack);
      this.part.render(poseStack, consumer, packedLight, packedOverlay);
      poseStack.popPose();
   }
}
