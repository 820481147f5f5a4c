/*
 * Binds the bed block entity to a bed model so that its parts can be looked up by name and its
 * renderer rebuilt. getModelPartNames lists the keys that getModelPart resolves. createRenderer
 * fetches the dispatcher's bed renderer and hands it to the model's updateRenderer.
 */
package app.core;

public class BedRenderer extends AbstractSpec {
    public BedRenderer() {
        super(BlockEntityType.BED, "bed", 0.0F);
    }

    @Override
    public Entity3 createModel() {
        return new BedModel();
    }

    /**
     * Returns null for a model that is not a BedModel, for an unknown key, or for a leg key when
     * the legs array is null. A null key throws NullPointerException from k.equals.
     */
    @Override
    public ModelPart getModelPart(Entity3 ms, String k) {
        if (!(ms instanceof BedModel)) {
            return null;
        }
        else {
            BedModel m = (BedModel) ms;
            if (k.equals("head")) {
                return m.headPiece;
            }
            else if (k.equals("foot")) {
                return m.footPiece;
            }
            else {
                // Legs 1 to 4 map to indexes 0 to 3 and must stay in step with getModelPartNames.
                ModelPart[] themodelrenderer = m.legs;
                if (themodelrenderer != null) {
                    if (k.equals("leg1")) {
                        return themodelrenderer[0];
                    }
                    if (k.equals("leg2")) {
                        return themodelrenderer[1];
                    }
                    if (k.equals("leg3")) {
                        return themodelrenderer[2];
                    }
                    if (k.equals("leg4")) {
                        return themodelrenderer[3];
                    }
                }

                return null;
            }
        }
    }

    @Override
    public String[] getModelPartNames() {
        return new String[]{"head", "foot", "leg1", "leg2", "leg3", "leg4"};
    }

    /**
     * Returns null unless the dispatcher's bed renderer is an ArmorLayer. If that renderer reports
     * null predicates, a fresh ArmorLayer built from the dispatcher's render dispatcher is used
     * instead. A model that is not a BedModel logs a warning and also yields null.
     */
    @Override
    public Holder2 createRenderer(Entity3 ms, float f) {
        BlockEntityRenderDispatcher dispatch = Feature2.getMinecraft().getBlockEntityRenderDispatcher();
        RenderableEntity te = dispatch.getRenderer(BlockEntityType.BED);
        if (!(te instanceof ArmorLayer)) {
            return null;
        } else {
            if (te.getPredicates() == null) {
                te = new ArmorLayer(dispatch.getRenderDispatcher());
            }

            if (!(ms instanceof BedModel)) {
                Feature2.warn("Not a BedModel: " + ms);
                return null;
            } else {
                return ((BedModel) ms).updateRenderer(te);
            }
        }
    }
}
