/*
 * Maps layer keys to model definitions, replacing the whole map with a fresh immutable copy on
 * each reload.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class LayerModelHolder implements ReloadableListener {
    private Map<VariantKey, FeatureAtPos> layerModels = ImmutableMap.of();

    public ModelPart getModel(VariantKey layer) {
        FeatureAtPos definition = this.layerModels.get(layer);
        // Unknown layers, including every layer before the first reload, throw instead of
        // returning null.
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + layer);
        }
        return definition.place();
    }

    @Override
    public void onReload(ResourceProvider resourceManager) {
        this.layerModels = ImmutableMap.copyOf(BlockLayerModels.createLayerModels());
    }
}
