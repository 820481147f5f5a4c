/*
 * Keeps one BufferBuilder per chunk render layer, each sized by its layer's bufferSize and all
 * created when the registry is built. The bulk methods apply checkAndReset or reset to every
 * builder.
 */
package app.core;

import java.util.Map;
import java.util.stream.Collectors;

public class ManagerRegistry {
    private final Map<RenderType3, BufferBuilder> managers = RenderType3.chunkLayers().stream().collect(Collectors.toMap((goalType) -> goalType, (goalType) -> {
        return new BufferBuilder(goalType.bufferSize());
    }));

    public BufferBuilder getManager(RenderType3 goalType) {
        // Returns null for any type that is not one of the chunk layers.
        return this.managers.get(goalType);
    }

    public void enableAll() {
        this.managers.values().forEach(BufferBuilder::checkAndReset);
    }

    public void disableAll() {
        this.managers.values().forEach(BufferBuilder::reset);
    }
}
