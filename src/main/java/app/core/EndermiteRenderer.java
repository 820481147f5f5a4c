/*
 * Describes the endermite entity for a model-part system. It bakes the endermite layer into a
 * SegmentedBodyModel and maps part names of the form "body" plus a number to that model's segment
 * parts. It also builds an EndermiteRenderer2 around a given model, with the given scale as its
 * shadow size.
 */
package app.core;

public class EndermiteRenderer extends AbstractSpec {
            public EndermiteRenderer() {
                // contextType, layerName, defaultScale
                super(EntityType.ENDERMITE, "endermite", 0.3F);
            }

            @Override
            public Entity3 createModel() {
                return new SegmentedBodyModel<>(bakeModelLayer(ModelLayers.ENDERMITE));
            }

            @Override
            public ModelPart getModelPart(Entity3 baseModel, String partPath) {
                if (!(baseModel instanceof SegmentedBodyModel model)) return null;

                // gets segment index and retrieves the corresponding segment
                // from the underlying ModelPart hierarchy

                var bodyPrefix = "body";
                if (partPath.startsWith(bodyPrefix)) {
                    // The number after "body" is shifted down by one, so "body1" asks for
                    // "segment0" and "body4" asks for "segment3".
                    var index = Feature2.parseInt(Feature2.removePrefix(partPath, bodyPrefix), -1) - 1;
                    return model.getDelegate().findPart("segment" + index);
                }

                return null;
            }

            @Override
            public String[] getModelPartNames() {
                // Each name must have the "body" + index form that getModelPart() parses.
                return new String[]{"body1", "body2", "body3", "body4"};
            }

            @Override
            public Holder2 createRenderer(Entity3 baseModel, float scale) {
                var level = Minecraft.getInstance().getEntityRenderDispatcher();

                var baseRenderer = new EndermiteRenderer2(level.getContext());
                // The cast assumes baseModel is a SegmentedBodyModel, such as the one from
                // createModel; any other model type throws ClassCastException here.
                baseRenderer.model2 = (SegmentedBodyModel) baseModel;
                // The scale argument is used only as the shadow size here.
                baseRenderer.shadowSize = scale;

                return baseRenderer;
            }
        }
