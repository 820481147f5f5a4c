/*
 * Builds a DataType array from a fixed prefix and suffix with a pattern repeated between them,
 * sized by the length of an input array whose contents are ignored. The repeat count is the number
 * of whole patterns that fit in the input after the fixed parts, further capped so the output
 * stays within maxCount. Instances are immutable; the with methods return new objects.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RepeatedSequence implements ArrayConverter {

    private final DataType[] prefix;
    private final DataType[] pattern;
    private final DataType[] suffix;
    private int maxCount = Integer.MAX_VALUE;
    /**
     * Shared zero-length array used for any null part, so getters never return null.
     */
    private static final DataType[] EMPTY = new DataType[0];

    public RepeatedSequence() {
        this(null, null, null);
    }

    public RepeatedSequence(DataType[] prefix, DataType[] pattern, DataType[] suffix) {
        this(prefix, pattern, suffix, Integer.MAX_VALUE);
    }

    public RepeatedSequence(DataType[] prefix, DataType[] pattern, DataType[] suffix, int maxCount) {
        this.prefix = orEmpty(prefix);
        this.pattern = orEmpty(pattern);
        this.suffix = orEmpty(suffix);
        this.maxCount = maxCount;
    }

    private static DataType[] orEmpty(DataType[] array) {
        return array == null ? EMPTY : array;
    }

    public DataType[] getPrefix() {
        return prefix;
    }

    public DataType[] getPattern() {
        return pattern;
    }

    public DataType[] getSuffix() {
        return suffix;
    }

    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public DataType[] convert(LootCondition[] input) {
        // rest is negative when the input is shorter than prefix plus suffix; the loop then adds
        // nothing, yet both fixed parts are still emitted. Example: prefix 1, pattern 2, suffix 1
        // and input 7 give rest 5, two repeats and 6 elements; an empty pattern gives zero
        // repeats.
        int rest = input.length - (prefix.length + suffix.length);
        int count = 0;
        // repeat the pattern as often as the input and the total limit allow
        for (int i = 0; pattern.length > 0 && i + pattern.length <= rest; i += pattern.length) {
            // This caps the output length, not the repeat count. With the example above and
            // maxCount 5, the second repeat would make 6, so only one is kept and 4 elements
            // result. Prefix and suffix are kept even when they alone exceed maxCount.
            if (prefix.length + suffix.length + i + pattern.length > maxCount) {
                break;
            }
            count++;
        }

        List<DataType> result = new ArrayList<>();
        result.addAll(Arrays.asList(prefix));
        for (int i = 0; i < count; i++) {
            result.addAll(Arrays.asList(pattern));
        }
        result.addAll(Arrays.asList(suffix));
        return result.toArray(new DataType[result.size()]);
    }

    /**
     * These three build through the constructor that sets Integer.MAX_VALUE, so a limit set
     * earlier is dropped; apply withMaxCount after them.
     */
    public RepeatedSequence withPrefix(DataType... value) {
        return new RepeatedSequence(value, pattern, suffix);
    }

    public RepeatedSequence withPattern(DataType... value) {
        return new RepeatedSequence(prefix, value, suffix);
    }

    public RepeatedSequence withSuffix(DataType... value) {
        return new RepeatedSequence(prefix, pattern, value);
    }

    public RepeatedSequence withMaxCount(int value) {
        return new RepeatedSequence(prefix, pattern, suffix, value);
    }

}
