// Stand-in for the base game's axolotl model (host class, not rebuilt): its layer is a root holding empty named parts; it draws through its root part and poses nothing.
package app.core;

public class AxolotlModel<T extends Entity2> extends DelegatingRenderer<T> {
   private final ModelPart root;

   public AxolotlModel(ModelPart root) {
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
