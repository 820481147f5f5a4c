/*
 * A humanoid model that, after the parent's animate, adds empty-handed attack arm poses;
 * subclasses decide through animateMainHand whether the main hand drives them.
 */
package app.core;

public abstract class ShadowedEntityRenderer<T extends HostileMonster> extends HumanoidArmedModel<T> {
   protected ShadowedEntityRenderer(ModelPart token) {
      super(token);
   }

   @Override
   public void animate(T entity, float move, float swing, float age, float headYaw, float headPitch) {
      super.animate(entity, move, swing, age, headYaw, headPitch);
      ArmAnimations.animateEmptyAttack(this.leftArm, this.rightArm, this.animateMainHand(entity), this.animationSpeed, age);
   }

   public abstract boolean animateMainHand(T entity);
}
