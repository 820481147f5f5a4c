/*
 * Holds target block-state entries and serialises them as a list under a single "targets" field.
 * The two-state constructor builds a one-entry immutable list that pairs a predicate matching the
 * first state with the second state.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

public class TargetList implements EntryProvider {

    public static final Codec<TargetList> CODEC = RecordCodecBuilder.create((instance) -> {
        return instance.group(Codec.list(ExposureDiscardConfig.TargetBlockState.CODEC).fieldOf("targets").forGetter((list) -> {
            return list.targets;
        })).apply(instance, TargetList::new);
    });

    public final List<ExposureDiscardConfig.TargetBlockState> targets;

    public TargetList(CachedBlockState state, CachedBlockState state2) {
        this(ImmutableList.of(ExposureDiscardConfig.targetState(new BlockStatePredicate2(state), state2)));
    }

    /**
     * Stores the list as given, without copying it.
     */
    public TargetList(List<ExposureDiscardConfig.TargetBlockState> targets) {
        this.targets = targets;
    }
}
