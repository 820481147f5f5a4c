package app.core;

public abstract class QuadrupedPartProvider extends AbstractSpec {
    public QuadrupedPartProvider(EntityType entity, String name,float scale) {
        super(entity, name, scale);
    }

    @Override
    public ModelPart getModelPart(Entity3 model, String name) {
        // Returns null for any model that is not a QuadrupedModel3 and for any name outside
        // getModelPartNames.
        if (!(model instanceof QuadrupedModel3 creeperModel))
            return null;
        // Field indices 0 to 5 follow the name order in getModelPartNames: head, body, leg1 to leg4.
        if (name.equals("head"))
            return (ModelPart) ReflectionInvoker.fieldAccessor.get(creeperModel,0);
        else if (name.equals("body"))
            return (ModelPart) ReflectionInvoker.fieldAccessor.get(creeperModel,1);
        else if (name.equals("leg1"))
            return (ModelPart) ReflectionInvoker.fieldAccessor.get(creeperModel,2);
        else if (name.equals("leg2"))
            return (ModelPart) ReflectionInvoker.fieldAccessor.get(creeperModel,3);
        else if (name.equals("leg3"))
            return (ModelPart) ReflectionInvoker.fieldAccessor.get(creeperModel,4);
        else if (name.equals("leg4"))
            return (ModelPart) ReflectionInvoker.fieldAccessor.get(creeperModel,5);
        else return null;
    }

    @Override
    public String[] getModelPartNames() {
        return new String[]{"head","body","leg1","leg2","leg3","leg4"};
    }
}
