package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class QuadrupedPartMap extends AbstractSpec {
  private static Map<String, Integer> partIndices = null;

  public QuadrupedPartMap() {
    super(EntityType.FOX, "fox", 0.4F);
  }

  @Override
  public Entity3 createModel() {
    return new RabbitModel2<>(bakeLayer(ModelLayers.FOX));
  }

  @Override
  public ModelPart getModelPart(Entity3 model, String partName) {
    // Any model that is not a RabbitModel2 yields null, as does an unknown part name below.
    if (!(model instanceof RabbitModel2 foxModel)) {
      return null;
    } else {
      Map<String, Integer> indices = getPartIndices();
      if (indices.containsKey(partName)) {
        int index = indices.get(partName);
        // The index (0 to 6) picks which PART_FIELD slot is read from the model.
        return (ModelPart) ReflectionInvoker.getField(foxModel, ReflectionInvoker.PART_FIELD, index);
      } else {
        return null;
      }
    }
  }

  @Override
  public String[] getModelPartNames() {
    return getPartIndices().keySet().toArray(new String[0]);
  }

  /**
   * Built once on first use and then shared. LinkedHashMap keeps insertion order, so getModelPartNames
   * lists the parts head, body, leg1 to leg4, tail.
   */
  private static Map<String, Integer> getPartIndices() {
    if (partIndices != null) {
      return partIndices;
    } else {
      partIndices = new LinkedHashMap<>();
      partIndices.put("head", 0);
      partIndices.put("body", 1);
      partIndices.put("leg1", 2);
      partIndices.put("leg2", 3);
      partIndices.put("leg3", 4);
      partIndices.put("leg4", 5);
      partIndices.put("tail", 6);
      return partIndices;
    }
  }

  @Override
  public Holder2 createRenderer(Entity3 model, float width) {
    ProcessorFactory.ProcessorContext context = Minecraft.getInstance().getEntityRenderDispatcher().getContext();
    FoxRenderer renderer = new FoxRenderer(context);
    // The cast throws ClassCastException unless the model came from createModel or is another
    // RabbitModel2.
    renderer.model2 = (RabbitModel2) model;
    renderer.shadowSize = width;
    return renderer;
  }
}
