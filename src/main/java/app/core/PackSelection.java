/*
 * An immutable pair of enabled and disabled pack name lists, with a codec that reads and writes
 * them under "Enabled" and "Disabled". DEFAULT enables only "vanilla".
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

public class PackSelection {
    public static final PackSelection DEFAULT = new PackSelection(
        ImmutableList.of("vanilla"), ImmutableList.of());
    /**
     * Both fields are required, so decoding fails when either key is absent.
     */
    public static final Codec<PackSelection> CODEC = RecordCodecBuilder.create(
        instance -> instance.group(
                Codec.STRING.listOf().fieldOf("Enabled").forGetter(selection -> selection.enabled),
                Codec.STRING.listOf().fieldOf("Disabled").forGetter(selection -> selection.disabled))
            .apply(instance, (List<String> list, List<String> list2) -> new PackSelection(list, list2)));
    private final List<String> enabled;
    private final List<String> disabled;

    /**
     * The lists are copied, so later changes to the arguments do not reach this object, and the
     * getters return lists that cannot be modified.
     */
    public PackSelection(List<String> enabledIn, List<String> disabledIn) {
        this.enabled = ImmutableList.copyOf(enabledIn);
        this.disabled = ImmutableList.copyOf(disabledIn);
    }

    public List<String> getEnabled() {
        return this.enabled;
    }

    public List<String> getDisabled() {
        return this.disabled;
    }
}
