// Stand-in for the base game's item display transforms (host class, not rebuilt): only the list of display contexts.
package app.core;

public class ItemTransforms {
   public static final ItemTransforms NO_TRANSFORMS = new ItemTransforms();
   public final ItemTransform thirdPersonLeftHand = new ItemTransform();
   public final ItemTransform thirdPersonRightHand = new ItemTransform();
   public final ItemTransform firstPersonLeftHand = new ItemTransform();
   public final ItemTransform firstPersonRightHand = new ItemTransform();
   public final ItemTransform head = new ItemTransform();
   public final ItemTransform gui = new ItemTransform();
   public final ItemTransform ground = new ItemTransform();
   public final ItemTransform fixed = new ItemTransform();

   public ItemTransform getTransform(HandPose pose) {
      switch (pose) {
         case THIRD_PERSON_LEFT_HAND: return this.thirdPersonLeftHand;
         case THIRD_PERSON_RIGHT_HAND: return this.thirdPersonRightHand;
         case FIRST_PERSON_LEFT_HAND: return this.firstPersonLeftHand;
         case FIRST_PERSON_RIGHT_HAND: return this.firstPersonRightHand;
         case HEAD: return this.head;
         case GUI: return this.gui;
         case GROUND: return this.ground;
         case FIXED: return this.fixed;
         default: return new ItemTransform();
      }
   }

   /** One display transform: rotation, translation and scale. */
   public static class ItemTransform {
      public final FloatVector3 rotation = new FloatVector3(0.0F, 0.0F, 0.0F);
      public final FloatVector3 translation = new FloatVector3(0.0F, 0.0F, 0.0F);
      public final FloatVector3 scale = new FloatVector3(1.0F, 1.0F, 1.0F);

      /** Moves and scales the pose by this transform (rotation is not applied by the stand-in); a left hand mirrors x. */
      public void apply(boolean leftHand, PoseStack poseStack) {
         float mirror = leftHand ? -1.0F : 1.0F;
         poseStack.translate(mirror * this.translation.getX(), this.translation.getY(), this.translation.getZ());
         poseStack.scale(this.scale.getX(), this.scale.getY(), this.scale.getZ());
      }
   }

   public enum HandPose {
      NONE,
      THIRD_PERSON_LEFT_HAND,
      THIRD_PERSON_RIGHT_HAND,
      FIRST_PERSON_LEFT_HAND,
      FIRST_PERSON_RIGHT_HAND,
      HEAD,
      GUI,
      GROUND,
      FIXED;

      public boolean firstPerson() {
         return this == FIRST_PERSON_LEFT_HAND || this == FIRST_PERSON_RIGHT_HAND;
      }
   }
}
