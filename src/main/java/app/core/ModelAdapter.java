/*
 * Builds a villager model from the baked villager layer and resolves custom-model part names to
 * its parts; getModelPart accepts exactly the names getModelPartNames lists, so the two must
 * change together.
 */
package app.core;

/**
 * The graphics add-on's model adapter for villager-shaped models (villager, wandering trader,
 * witch): names the parts of a HumanoidModel (the villager model) that custom entity models may
 * replace.
 */
public abstract class ModelAdapter extends AbstractSpec {
   public ModelAdapter(EntityType type, String name, float shadowSize) {
      super(type, name, shadowSize);
   }

   public ModelAdapter(EntityType type, String name, float shadowSize, String[] aliases) {
      super(type, name, shadowSize, aliases);
   }

   @Override
   public Entity3 createModel() {
      return new HumanoidModel<>(bakeLayer(ModelLayers.VILLAGER));
   }

   @Override
   public ModelPart getModelPart(Entity3 model, String part) {
      // Any model that is not a HumanoidModel gives null, as does any part name not listed below.
      if (!(model instanceof HumanoidModel<?> villager)) {
         return null;
      }
      ModelPart root = villager.getDelegate();
      switch (part) {
         case "head":
            return villager.head;
         case "headwear":
            return villager.hat;
         case "headwear2":
            // headwear2 is the hat's hat_rim child, reached through the hat field rather than the
            // root part.
            return villager.hat.getChild("hat_rim");
         case "body":
            return root.getChild("body");
         case "arms":
            return root.getChild("arms");
         case "left_leg":
            return villager.leftLeg;
         case "right_leg":
            return villager.rightLeg;
         case "nose":
            return villager.head.getChild("nose");
         default:
            return null;
      }
   }

   @Override
   public String[] getModelPartNames() {
      // A fresh array on each call, so a caller may change it without affecting later callers.
      return new String[]{"head", "headwear", "headwear2", "body", "arms", "left_leg", "right_leg", "nose"};
   }
}
