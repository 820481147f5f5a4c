package app.core;

/**
 * The graphics add-on's model adapter for spider-shaped models (spider, cave spider): names the
 * parts of the spider model that custom entity models may replace.
 */
public abstract class RendererFactory extends AbstractSpec {
   private static final String[] PART_NAMES = {"head", "body"};

   public RendererFactory(EntityType type, String name, float shadowSize) {
      super(type, name, shadowSize);
   }

   @Override
   public Entity3 createModel() {
      return new SpiderModel<>(bakeLayer(ModelLayers.SPIDER));
   }

   @Override
   public ModelPart getModelPart(Entity3 model, String part) {
      if (!(model instanceof SpiderModel<?> spider)) {
         return null;
      }
      return spider.getDelegate().getChild(part);
   }

   @Override
   public String[] getModelPartNames() {
      return PART_NAMES.clone();
   }
}
