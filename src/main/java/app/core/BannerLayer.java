/*
 * Exposes a banner block entity model to the custom model system under three part names and builds
 * a renderer with those parts attached. createRenderer takes the dispatcher's banner renderer and
 * builds a fresh BannerRenderer2 when that one has no predicates. It returns null when the
 * renderer or the model is not of the expected banner type.
 */
package app.core;

public class BannerLayer extends AbstractSpec {
    public BannerLayer() {
        super(BlockEntityType.BANNER, "banner", 0.0F);
    }

    @Override
    public Entity3 createModel() {
        return new BannerRenderer();
    }

    @Override
    public ModelPart getModelPart(Entity3 model, String modelPart) {
        // Any non-banner model and any unknown part name return null; "stand" maps to stripePart
        // and "top" maps to patternPart, not to fields of the same name.
        if (!(model instanceof BannerRenderer banner)) {
            return null;
        } else if (modelPart.equals("slate")) {
            return banner.bannerPart;
        } else if (modelPart.equals("stand")) {
            return banner.stripePart;
        } else if (modelPart.equals("top")) {
            return banner.patternPart;
        } else {
            return null;
        }
    }

    @Override
    public String[] getModelPartNames() {
        // Must list exactly the names that getModelPart accepts.
        return new String[]{"slate", "stand", "top"};
    }

    @Override
    public Holder2 createRenderer(Entity3 model, float modelSize) {
        BlockEntityRenderDispatcher dispatcher = Feature2.getInstance().getBlockEntityRenderDispatcher();
        RenderableEntity renderer = dispatcher.getRenderer(BlockEntityType.BANNER);
        if (!(renderer instanceof BannerRenderer2)) {
            return null;
        } else {
            if (renderer.getPredicates() == null) {

                renderer = new BannerRenderer2(dispatcher.getRenderDispatcher());
            }

            if (!(model instanceof BannerRenderer banner)) {
                Feature2.logWarn("Not a banner model: " + model);
                return null;
            } else {
                return banner.attachModelParts(renderer);
            }
        }
    }
}
