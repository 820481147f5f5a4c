// Stand-in for the base game's weighted entry under the name some callers use: an alias of the first-commit Weighted (its nested classes extend Weighted's) (host class, not rebuilt).
package app.core;

public interface WeightedEntry2 extends Weighted {
    static <T> WeightedData<T> of(T data, int weight) {
        return new WeightedData<>(data, Weight.of(weight));
    }

    class SimpleWeightedEntry extends Weighted.SimpleWeightedEntry implements WeightedEntry2 {
        public SimpleWeightedEntry(int weight) {
            super(weight);
        }

        public SimpleWeightedEntry(Weight weight) {
            super(weight);
        }
    }

    class WeightedData<T> extends Weighted.WeightedValue<T> implements WeightedEntry2 {
        public WeightedData(T data, Weight weight) {
            super(data, weight);
        }
    }
}
