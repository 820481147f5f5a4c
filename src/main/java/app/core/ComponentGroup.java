/*
 * Holds an ordered array of child components and draws each of them, in array order, only while
 * the group is enabled. A new group starts disabled with an empty array, so nothing renders until
 * both setEnabled(true) and addChild have been called.
 */
package app.core;

public class ComponentGroup {
   private ChildComponent[] children = new ChildComponent[0];
   private boolean enabled = false;

   public void renderAll(HumanoidArmedModel model, Deadmau5Entity player, PoseStack poseStack, GoalController controller, int packedLight, int packedOverlay) {
      if (this.enabled) {
         for(int index = 0; index < this.children.length; ++index) {
            ChildComponent child = this.children[index];
            child.render(model, player, poseStack, controller, packedLight, packedOverlay);
         }
      }
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   /**
    * Returns the array field itself, so writing into its elements changes what renderAll draws.
    */
   public ChildComponent[] getChildren() {
      return this.children;
   }

   public void addChild(ChildComponent child) {
      this.children = Feature2.append(this.children, child);
   }
}
