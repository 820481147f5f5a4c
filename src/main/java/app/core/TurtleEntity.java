/*
 * Adapts the turtle model to the quadruped part provider and adds a body2 part after the inherited
 * part names. createModel bakes the turtle layer, and getModelPart reads body2 through ModelFields
 * while passing other names to the parent. createRenderer wraps a given model in a sea-turtle
 * renderer.
 */
package app.core;

public class TurtleEntity extends QuadrupedPartProvider
{
    public TurtleEntity()
    {
        super(EntityType.TURTLE, "turtle", 0.7F);
    }

    @Override
    public Entity3 createModel()
    {
        return new TurtleModel<>(bakeModelLayer(ModelLayers.TURTLE));
    }

    @Override
    public ModelPart getModelPart(Entity3 model, String part)
    {
        // Any model that is not a TurtleModel yields null instead of going to the parent lookup.
        if (!(model instanceof TurtleModel))
        {
            return null;
        }
        TurtleModel turtle = (TurtleModel) model;
        return part.equals("body2") ? (ModelPart) ModelFields.TURTLE_BODY2.getValue(turtle) : super.getModelPart(model, part);
    }

    @Override
    public String[] getModelPartNames()
    {
        return Feature2.append(super.getModelPartNames(), "body2");
    }

    @Override
    public Holder2 createRenderer(Entity3 model, float scale)
    {
        EntityRenderDispatcher level = Minecraft.getInstance().getEntityRenderDispatcher();
        BigSeaTurtleRenderer renderer = new BigSeaTurtleRenderer(level.getContext());
        // The renderer is built from the current dispatcher context, and then its model and shadow
        // size are replaced with the given model and scale.
        renderer.model2  = (TurtleModel) model;
        renderer.shadowSize = scale;
        return renderer;
    }
}
