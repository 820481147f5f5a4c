/*
 * Declares something that may resolve to a block position in a level; CODEC serialises
 * implementations by dispatching on the type each one reports.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Optional;

public interface Configurable {
    Codec<Configurable> CODEC = Registries.VIBRATION_TYPE.codec().dispatch(Configurable::getType, PositionSourceType::codec);

    Optional<BlockPos> locate(Level world);

    PositionSourceType<?> getType();
}
