package app.core;

import com.mojang.serialization.Codec;

import java.util.Optional;

public interface Configurable {
    /**
     * Serialized form carries the type, whose own codec decodes the rest.
     */
    Codec<Configurable> CODEC = TypeRegistries.typeRegistry.codec().dispatch(Configurable::getType, FeatureType::codec);

    Optional<BlockPos> locate(Level world);

    FeatureType<?> getType();
}
