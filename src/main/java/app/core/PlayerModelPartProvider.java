/*
 * Maps part names to the parts of a humanoid armed model for specs built on AbstractSpec. Any
 * other model type, or any name outside the seven listed in getModelPartNames, yields null.
 */
package app.core;

public abstract class PlayerModelPartProvider extends AbstractSpec {
   public PlayerModelPartProvider(EntityType type, String name, float shadowSize) {
      super(type, name, shadowSize);
   }

   @Override
   public ModelPart getModelPart(Entity3 model, String partName) {
      // Only humanoid armed models expose these fields; every other model returns null for every
      // name.
      if (!(model instanceof HumanoidArmedModel)) {
         return null;
      } else {
         HumanoidArmedModel humanoidModel = (HumanoidArmedModel)model;
         // Names are matched case-sensitively with equals, so "Head" returns null, and partName
         // must not be null.
         if (partName.equals("head")) {
            return humanoidModel.head;
         } else if (partName.equals("headwear")) {
            return humanoidModel.hat;
         } else if (partName.equals("body")) {
            return humanoidModel.body;
         } else if (partName.equals("left_arm")) {
            return humanoidModel.leftArm;
         } else if (partName.equals("right_arm")) {
            return humanoidModel.rightArm;
         } else if (partName.equals("left_leg")) {
            return humanoidModel.leftLeg;
         } else {
            // Any name not matched above, including an empty string, falls through to null.
            return partName.equals("right_leg") ? humanoidModel.rightLeg : null;
         }
      }
   }

   @Override
   public String[] getModelPartNames() {
      // Must list exactly the names getModelPart recognizes, or parts go unreachable.
      return new String[]{"head", "headwear", "body", "left_arm", "right_arm", "left_leg", "right_leg"};
   }
}
