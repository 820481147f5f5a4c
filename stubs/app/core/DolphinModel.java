// Stand-in for the base game's dolphin model (host class, not rebuilt): its layer is a root holding empty named parts; it draws through its root part and poses nothing.
package app.core;

public class DolphinModel<T extends Entity2> extends DelegatingRenderer<T> {
   private final ModelPart root;

   public DolphinModel(ModelPart root) {
      this.root = root;
   }

   @Override
   public ModelPart getDelegate() {
      return this.root;
   }

   @Override
   public void animate(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
   }
}
