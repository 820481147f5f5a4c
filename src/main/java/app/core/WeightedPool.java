/*
 * A sound pool that picks one of its entries at random, each entry in proportion to the weight its
 * getIndex reports. The pool's own weight is the sum of its entries' weights, so pools can nest
 * inside other pools.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

public class WeightedPool implements ValueHolder2<Sound> {
    private final List<ValueHolder2<Sound>> entries = Lists.newArrayList();
    private final Random random = new Random();
    private final ResourceLocation owner;
    @Nullable
    private final Component description;

    public WeightedPool(ResourceLocation resourceLocation, @Nullable String string) {
        this.owner = resourceLocation;
        this.description = string == null ? null : new TranslatableText(string);
    }

    @Override
    public int getIndex() {
        int i = 0;
        for (ValueHolder2<Sound> weightedEntry : this.entries) {
            i += weightedEntry.getIndex();
        }
        return i;
    }

    @Override
    public Sound getValue() {
        int i = this.getIndex();
        // With no entries or a total weight of zero this returns SoundManager.EMPTY instead of
        // calling nextInt(0), which would throw.
        if (this.entries.isEmpty() || i == 0) {
            return SoundManager.EMPTY;
        }
        // With weights 3 and 1, j ranges from 0 to 3: j of 0 to 2 falls below zero at the first
        // entry, while j = 3 reaches 0 there and -1 at the second entry, which is picked.
        int j = this.random.nextInt(i);
        for (ValueHolder2<Sound> weightedEntry : this.entries) {
            if ((j -= weightedEntry.getIndex()) >= 0) continue;
            return weightedEntry.getValue();
        }
        return SoundManager.EMPTY;
    }

    public void add(ValueHolder2<Sound> entry) {
        this.entries.add(entry);
    }

    public ResourceLocation getOwner() {
        return this.owner;
    }

    @Nullable
    public Component getDescription() {
        return this.description;
    }

    @Override
    public void bind(BindingTarget manager) {
        // Binding is passed to every entry, so nested entries are bound too.
        for (ValueHolder2<Sound> weightedEntry : this.entries) {
            weightedEntry.bind(manager);
        }
    }
}
