/*
 * Holds values with integer weights, reorders them by a weighted random shuffle and exposes them
 * as a stream. shuffle gives each entry the key -(u^(1/w)) for a fresh uniform u and sorts
 * ascending, so heavier entries tend to come first. codec maps a list of {weight, data} objects to
 * the list and back, reading a missing weight as 1. Weights and sort keys are stored XOR-combined
 * with a random key and read through the static helpers.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.DynamicOps;

import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Stream;

public class ShufflingList<U> {
    protected final List<WeightedEntry<U>> items;
    /**
     * Each list owns its own Random, which is used only for shuffling.
     */
    private final Random random = new Random();

    public ShufflingList() {
        this.items = Lists.<WeightedEntry<U>>newArrayList();
    }

    private ShufflingList(final List<WeightedEntry<U>> list) {
        // Copies the decoded list, so later add and sort calls do not change the caller's list.
        this.items = Lists.newArrayList(list);
    }

    public static <U> Codec<ShufflingList<U>> codec(final Codec<U> elementCodec) {
        // Encoding hands over the internal list itself; decoding goes through the copying
        // constructor.
        return WeightedEntry.codec(elementCodec).listOf().xmap(ShufflingList::new, slist -> slist.items);
    }

    /**
     * Returns this so calls can be chained.
     */
    public ShufflingList<U> add(final U obj, final int r) {
        this.items.add(new WeightedEntry<U>(obj, r));
        return this;
    }

    /**
     * Example: weights 1 and 4 with u = 0.5 give keys -0.5 and -0.5^0.25 ≈ -0.84, so the weight-4
     * entry sorts first. Ties keep insertion order because List.sort is stable. A weight of 0
     * makes the exponent infinite, so its key becomes -0.0.
     */
    public ShufflingList<U> shuffle() {
        this.items.forEach(o -> o.shuffle(this.random.nextFloat()));
        this.items.sort(Comparator.<WeightedEntry<U>>comparingDouble(WeightedEntry::getRandom));
        return this;
    }

    public Stream<U> stream() {
        return this.items.stream().map(WeightedEntry::getValue);
    }

    public String toString() {
        return "ShufflingList[" + this.items + "]";
    }

    public static class WeightedEntry<T> {
        public final T value;
        // weight and randomWeight are stored XOR-masked with a per-run random key
        public final int weight;
        private double randomWeight;
        /**
         * One key is shared by all entries for the life of the class. The codec writes unmasked
         * weights, so saved data does not depend on it.
         */
        private static final long xorKey = ThreadLocalRandom.current().nextLong();

        {
            // The sort key starts at 0.0, stored masked, so readRandom returns 0 until the first
            // shuffle.
            double randomW = 0;
            randomWeight = Double.longBitsToDouble(Double.doubleToRawLongBits(randomW) ^ xorKey);
        }

        public WeightedEntry(final T object, final int w) {
            // The int is XORed with the long key and cast back to int, which keeps the low 32
            // bits; readWeight undoes this the same way.
            weight = (int) (w ^ xorKey);
            value = object;
        }

        private double getRandom() {
            return readRandom(this);
        }

        public void shuffle(final float random) {
            // The key is negated so that larger values of u^(1/w), which heavier weights favor,
            // come earlier in the ascending sort.
            writeRandom(this, -Math.pow(random, (1.0F / readWeight(this))));
        }

        public T getValue() {
            return this.value;
        }

        public int getWeight() {
            return readWeight(this);
        }

        public String toString() {
            return readWeight(this) + ":" + this.value;
        }

        public static <E> Codec<WeightedEntry<E>> codec(final Codec<E> elementCodec) {
            return new Codec<WeightedEntry<E>>() {
                public <T> DataResult<Pair<WeightedEntry<E>, T>> decode(final DynamicOps<T> ops, final T obj) {
                    final Dynamic<T> dynamic = new Dynamic(ops, obj);
                    // Missing or invalid data fails the whole result, while a missing weight falls
                    // back to 1. The remainder returned is ops.empty().
                    return dynamic.get("data").flatMap(elementCodec::parse).map(elem -> new WeightedEntry(elem, dynamic.get("weight").asInt(1))).map(input -> Pair.of(input, ops.empty()));
                }

                public <T> DataResult<T> encode(final WeightedEntry<E> input, final DynamicOps<T> ops, final T prefix) {
                    // Writes the unmasked weight and the encoded value under the keys weight and
                    // data, which is what decode reads.
                    return ops.mapBuilder().add("weight", ops.createInt(readWeight(input))).add("data", elementCodec.encodeStart(ops, input.value)).build(prefix);
                }
            };
        }

        /**
         * Raw-typed helpers used by both the instance methods and the codec. Each XOR undoes the
         * one applied on write.
         */
        public static int readWeight(ShufflingList.WeightedEntry weightedEntry) {
            return (int) (weightedEntry.weight ^ xorKey);
        }

        public static double readRandom(ShufflingList.WeightedEntry weightedEntry) {
            return Double.longBitsToDouble(Double.doubleToRawLongBits(weightedEntry.randomWeight) ^ xorKey);
        }

        public static void writeRandom(ShufflingList.WeightedEntry weightedEntry, double d) {
            weightedEntry.randomWeight = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ xorKey);
        }
    }
}
