package app.core;

/**
 * The graphics add-on's model adapter for illager-shaped models (evoker, vindicator, pillager,
 * illusioner): names the parts of the illager model (HumanoidModel3) that custom entity models
 * may replace. Subclasses build the model for their own layer.
 */
public abstract class MobModelAdapter extends AbstractSpec {
   private static final String[] PART_NAMES = {"head", "hat", "nose", "body", "arms", "right_leg", "left_leg", "right_arm", "left_arm"};

   public MobModelAdapter(EntityType type, String name, float shadowSize) {
      super(type, name, shadowSize);
   }

   public MobModelAdapter(EntityType type, String name, float shadowSize, String[] aliases) {
      super(type, name, shadowSize, aliases);
   }

   @Override
   public ModelPart getModelPart(Entity3 model, String part) {
      if (!(model instanceof HumanoidModel3<?> illager)) {
         return null;
      }
      ModelPart root = illager.getDelegate();
      switch (part) {
         case "head":
         case "body":
         case "arms":
         case "right_leg":
         case "left_leg":
         case "right_arm":
         case "left_arm":
            return root.getChild(part);
         case "hat":
            return illager.getHat();
         case "nose":
            return root.getChild("head").getChild("nose");
         default:
            return null;
      }
   }

   @Override
   public String[] getModelPartNames() {
      return PART_NAMES.clone();
   }
}
