// Stand-in for the base game's illager renderer base (host class, not rebuilt): a mob renderer over the illager model (HumanoidModel3) that draws the head item layer; subclasses add the rest.
package app.core;

public abstract class EntityRenderer2<T extends AbstractIllager> extends AbstractLeashRenderer<T, HumanoidModel3<T>> {
   protected EntityRenderer2(ProcessorFactory.ProcessorContext context, HumanoidModel3<T> model, float shadowSize) {
      super(context, model, shadowSize);
   }
}
