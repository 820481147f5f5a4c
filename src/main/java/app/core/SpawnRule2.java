/*
 * Base for spawn rules that turn a state store, a random source and an origin into a stream of
 * positions. CODEC serializes each rule through its registered FilterType.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;
import java.util.stream.Stream;

public abstract class SpawnRule2 {

    public static final Codec<SpawnRule2> CODEC = Registries.SPAWN_RULE_TYPE.codec().dispatch(SpawnRule2::getType, FilterType::codec);

    public abstract Stream<BlockPos> spawn(final Provider stateStore, final Random random, final BlockPos blockPos);

    public abstract FilterType<?> getType();
}
