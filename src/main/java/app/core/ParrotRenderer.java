/*
 * Supplies parrot specifics: builds the parrot model from its model layer, resolves seven named
 * child parts of a model of that class, and builds a parrot entity renderer around a supplied
 * model with a given shadow size.
 */
package app.core;

public class ParrotRenderer extends AbstractSpec {
	public ParrotRenderer() {
		super(EntityType.PARROT, "parrot", 0.3f);
	}

	@Override
	public Entity3 createModel() {
		return new ParrotModel(createFor(ModelLayers.PARROT));
	}

	@Override
	public ModelPart getModelPart(Entity3 renderer, String argument) {
		// Returns null for a renderer that is not a ParrotEntity, and for any name not in
		// getModelPartNames.
		if(!(renderer instanceof ParrotModel))
			return null;
		ParrotModel parrot = (ParrotModel) renderer;
		// These names must stay in step with getModelPartNames, which lists the same seven parts.
		if(argument.equals("body"))
   			return parrot.getModel().getChild("body");
   		if(argument.equals("tail"))
   			return parrot.getModel().getChild("tail");
   		if(argument.equals("left_wing"))
   			return parrot.getModel().getChild("left_wing");
   		if(argument.equals("right_wing"))
   			return parrot.getModel().getChild("right_wing");
   		if(argument.equals("head"))
   			return parrot.getModel().getChild("head");
   		if(argument.equals("left_leg"))
   			return parrot.getModel().getChild("left_leg");
   		if(argument.equals("right_leg"))
   			return parrot.getModel().getChild("right_leg");
		return null;
	}

	@Override
	public String[] getModelPartNames() {
		return new String[] { "body", "tail", "left_wing", "right_wing", "head", "left_leg", "right_leg" };
	}

	@Override
	public Holder2 createRenderer(Entity3 model, float scale) {
		// The renderer context comes from the running client's dispatcher, so this needs the game
		// instance to be set up.
		EntityRenderDispatcher level = Minecraft.getInstance().getEntityRenderDispatcher();
		ParrotEntityRenderer scaled = new ParrotEntityRenderer(level.getContext());
		// The cast throws if model is not a ParrotModel, so it should come from createModel.
		scaled.model2 = (ParrotModel) model;
    	// The scale argument sets only the shadow size here.
    	scaled.shadowSize = scale;
		return scaled;
	}
}
