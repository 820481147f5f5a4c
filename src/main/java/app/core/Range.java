/*
 * Numeric ranges with an optional lower and upper bound, with Double and Integer versions. A range
 * can be built through factory methods, read from JSON, or parsed from command text such as
 * "1..5", "..5", "3.." or "7". Parsing reads each bound, applies an optional trim function and
 * hands both to the subclass create method, which rejects a minimum above the maximum. Each
 * subclass also stores squared bounds at construction, so containsSquared compares against them
 * without taking a root.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

public abstract class Range<T extends Number> {
    /**
     * EMPTY_EXCEPTION is raised when parsing finds no bound at all; SWAPPED_EXCEPTION is raised by
     * the subclasses' create when min exceeds max.
     */
    public static final SimpleCommandExceptionType EMPTY_EXCEPTION = new SimpleCommandExceptionType(new TranslatableText("argument.range.empty"));
    public static final SimpleCommandExceptionType SWAPPED_EXCEPTION = new SimpleCommandExceptionType(new TranslatableText("argument.range.swapped"));
    @Nullable
    protected final T min;
    @Nullable
    protected final T max;

    /**
     * A null bound leaves that side open; both null gives an unbounded range.
     */
    protected Range(@Nullable T min, @Nullable T max) {
        this.min = min;
        this.max = max;
    }

    @Nullable
    public T getMin() {
        return this.min;
    }

    @Nullable
    public T getMax() {
        return this.max;
    }

    public boolean isUnbounded() {
        return this.min == null && this.max == null;
    }

    /**
     * Produces the shape fromJsonWith accepts: an unbounded range gives JSON null, equal bounds
     * give a bare number, and anything else gives an object with only the bounds that are set. For
     * example, exactly(2) becomes 2 and atLeast(3) becomes {"min":3}.
     */
    public JsonElement toJson() {
        if (this.isUnbounded()) {
            return JsonNull.INSTANCE;
        } else if (this.min != null && this.min.equals(this.max)) {
            return new JsonPrimitive(this.min);
        } else {
            JsonObject json = new JsonObject();
            if (this.min != null) json.addProperty("min", this.min);
            if (this.max != null) json.addProperty("max", this.max);
            return json;
        }
    }

    /**
     * JSON null or a missing element returns the given default instance (min, which fromJson
     * passes as ANY). A bare number becomes an exact range, and an object reads its optional min
     * and max keys through thingy, which receives the key name as its second argument. The factory
     * receives the bounds directly, with no min and max comparison here.
     */
    protected static <T extends Number, R extends Range<T>> R fromJsonWith(@Nullable JsonElement json, R min, BiFunction<JsonElement, String, T> thingy, Range.RangeFactory<T, R> factory) {
        if (json != null && !json.isJsonNull()) {
            if (GsonHelper.isNumberValue(json)) {
                T boundle = thingy.apply(json, "value");
                return factory.create(boundle, boundle);
            } else {
                JsonObject object = GsonHelper.convertToJsonObject(json, "value");
                T min_ = object.has("min") ? thingy.apply(object.get("min"), "min") : null;
                T max_ = object.has("max") ? thingy.apply(object.get("max"), "max") : null;
                return factory.create(min_, max_);
            }
        } else {
            return min;
        }
    }

    /**
     * Reads "min..max" from the reader. For "1..5", parseBound reads "1" and stops at the two
     * dots, the dots are skipped, and "5" is read as the maximum. "..5" gives no minimum, "3.." no
     * maximum, a lone "7" the exact range 7 to 7, and ".." fails as empty.
     */
    protected static <T extends Number, R extends Range<T>> R parseWith(
        StringReader reader, Range.ParsedRangeFactory<T, R> parserThing, Function<String, T> stringToT, Supplier<DynamicCommandExceptionType> exception, Function<T, T> trim
    ) throws CommandSyntaxException {
        if (!reader.canRead()) {
            throw EMPTY_EXCEPTION.createWithContext(reader);
        } else {
            // The start position is kept so that any failure can rewind the reader and report the
            // error at the start of the range.
            int cursor = reader.getCursor();

            try {
                T min = applyIfPresent(parseBound(reader, stringToT, exception), trim);
                T max;
                // canRead(2) guarantees a second character exists before peek(1) looks at it.
                if (reader.canRead(2) && reader.peek() == '.' && reader.peek(1) == '.') {
                    reader.skip();
                    reader.skip();
                    max = applyIfPresent(parseBound(reader, stringToT, exception), trim);
                    if (min == null && max == null) {
                        throw EMPTY_EXCEPTION.createWithContext(reader);
                    }
                } else {
                    // With no dots the single value is both bounds, so "7" means exactly 7.
                    max = min;
                }

                if (min == null && max == null) {
                    throw EMPTY_EXCEPTION.createWithContext(reader);
                } else {
                    return parserThing.create(reader, min, max);
                }
            } catch (CommandSyntaxException commandexception) {
                reader.setCursor(cursor);
                // The exception is rebuilt with the saved cursor, so it points at the range start
                // rather than where reading stopped.
                throw new CommandSyntaxException(commandexception.getType(), commandexception.getRawMessage(), commandexception.getInput(), cursor);
            }
        }
    }

    @Nullable
    private static <T extends Number> T parseBound(StringReader reader, Function<String, T> parser, Supplier<DynamicCommandExceptionType> exception) throws CommandSyntaxException {
        int cursor = reader.getCursor();

        while (reader.canRead() && isBoundChar(reader)) {
            reader.skip();
        }

        String s = reader.getString().substring(cursor, reader.getCursor());
        if (s.isEmpty()) {
            return null;
        } else {
            try {
                return parser.apply(s);
            } catch (NumberFormatException numberformatexception) {
                throw exception.get().createWithContext(reader, s);
            }
        }
    }

    /**
     * Accepts digits, '-', and a '.' that is not followed by another '.'. In "1.5..3" the dot
     * before 5 is part of the number, but the next dot starts the separator. A dot that is the
     * last character is accepted.
     */
    private static boolean isBoundChar(StringReader reader) {
        char c = reader.peek();
        if ((c < '0' || c > '9') && c != '-') {
            if (c != '.') {
                return false;
            } else {
                return !reader.canRead(2) || reader.peek(1) != '.';
            }
        } else {
            return true;
        }
    }

    @Nullable
    private static <T> T applyIfPresent(@Nullable T value, Function<T, T> function) {
        return value == null ? null : function.apply(value);
    }

    @FunctionalInterface
    protected interface ParsedRangeFactory<T extends Number, R extends Range<T>> {
        /**
         * The reader is passed in so the factory can raise errors, such as swapped bounds, in
         * context.
         */
        R create(StringReader argumentreader, @Nullable T min, @Nullable T max) throws CommandSyntaxException;
    }

    @FunctionalInterface
    protected interface RangeFactory<T extends Number, R extends Range<T>> {
        R create(@Nullable T min, @Nullable T max);
    }

    /**
     * The squared bounds match contains only when the bounds are non-negative. A minimum of -3
     * squares to 9, so containsSquared(4) is false while contains(2) is true.
     */
    public static class DoubleRange extends Range<Double> {
        /**
         * The unbounded range, returned by fromJson for null or missing JSON.
         */
        public static final Range.DoubleRange ANY = new Range.DoubleRange((Double) null, (Double) null);
        @Nullable
        private final Double minSquared;
        @Nullable
        private final Double maxSquared;

        /**
         * Used only by parse; the factory methods and fromJson build ranges without this order
         * check.
         */
        private static Range.DoubleRange create(StringReader reader, @Nullable Double min, @Nullable Double max) throws CommandSyntaxException {
            if (min != null && max != null && min > max) {
                throw Range.SWAPPED_EXCEPTION.createWithContext(reader);
            } else {
                return new Range.DoubleRange(min, max);
            }
        }

        @Nullable
        private static Double square(@Nullable Double value) {
            return value == null ? null : value * value;
        }

        private DoubleRange(@Nullable Double min, @Nullable Double max) {
            super(min, max);
            this.minSquared = square(min);
            this.maxSquared = square(max);
        }

        public static Range.DoubleRange exactly(double value) {
            return new Range.DoubleRange(value, value);
        }

        public static Range.DoubleRange between(double min, double max) {
            return new Range.DoubleRange(min, max);
        }

        public static Range.DoubleRange atLeast(double value) {
            return new Range.DoubleRange(value, (Double) null);
        }

        public static Range.DoubleRange atMost(double value) {
            return new Range.DoubleRange((Double) null, value);
        }

        /**
         * Both ends are inclusive. A NaN value passes both tests, because every comparison with
         * NaN is false.
         */
        public boolean contains(double value) {
            if (this.min != null && this.min > value) {
                return false;
            } else {
                return this.max == null || !(this.max < value);
            }
        }

        public boolean containsSquared(double value) {
            if (this.minSquared != null && this.minSquared > value) {
                return false;
            } else {
                return this.maxSquared == null || !(this.maxSquared < value);
            }
        }

        public static Range.DoubleRange fromJson(@Nullable JsonElement json) {
            return fromJsonWith(json, ANY, GsonHelper::convertToDouble, Range.DoubleRange::new);
        }

        public static Range.DoubleRange parse(StringReader reader) throws CommandSyntaxException {
            // Parses with an identity trim, so bounds are kept exactly as written.
            return parse(reader, d -> d);
        }

        /**
         * trim runs on each bound before create checks their order.
         */
        public static Range.DoubleRange parse(StringReader reader, Function<Double, Double> trim) throws CommandSyntaxException {
            return parseWith(reader, Range.DoubleRange::create, Double::parseDouble, CommandSyntaxException.BUILT_IN_EXCEPTIONS::readerInvalidDouble, trim);
        }
    }

    /**
     * The squared bounds are held as longs so that large ints do not overflow; 50000 squared is
     * 2500000000, above the int maximum but within long range.
     */
    public static class IntRange extends Range<Integer> {
        public static final Range.IntRange ANY = new Range.IntRange((Integer) null, (Integer) null);
        @Nullable
        private final Long minSquared;
        @Nullable
        private final Long maxSquared;

        private static Range.IntRange create(StringReader reader, @Nullable Integer min, @Nullable Integer max) throws CommandSyntaxException {
            if (min != null && max != null && min > max) {
                throw Range.SWAPPED_EXCEPTION.createWithContext(reader);
            } else {
                return new Range.IntRange(min, max);
            }
        }

        @Nullable
        private static Long square(@Nullable Integer value) {
            // Widening before multiplying keeps the product exact; multiplying two ints would
            // overflow first.
            return value == null ? null : value.longValue() * value.longValue();
        }

        private IntRange(@Nullable Integer min, @Nullable Integer max) {
            super(min, max);
            this.minSquared = square(min);
            this.maxSquared = square(max);
        }

        public static Range.IntRange exactly(int value) {
            return new Range.IntRange(value, value);
        }

        public static Range.IntRange between(int min, int max) {
            return new Range.IntRange(min, max);
        }

        public static Range.IntRange atLeast(int value) {
            return new Range.IntRange(value, (Integer) null);
        }

        public static Range.IntRange atMost(int value) {
            return new Range.IntRange((Integer) null, value);
        }

        /**
         * Inclusive on both ends; a null bound accepts any value on that side.
         */
        public boolean contains(int value) {
            if (this.min != null && this.min > value) {
                return false;
            } else {
                return this.max == null || this.max >= value;
            }
        }

        /**
         * Takes a long so that callers can pass squared values beyond the int range.
         */
        public boolean containsSquared(long value) {
            if (this.minSquared != null && this.minSquared > value) {
                return false;
            } else {
                return this.maxSquared == null || this.maxSquared >= value;
            }
        }

        public static Range.IntRange fromJson(@Nullable JsonElement json) {
            return fromJsonWith(json, ANY, GsonHelper::convertToInt, Range.IntRange::new);
        }

        public static Range.IntRange parse(StringReader reader) throws CommandSyntaxException {
            return parse(reader, integer -> integer);
        }

        public static Range.IntRange parse(StringReader reader, Function<Integer, Integer> trim) throws CommandSyntaxException {
            // Integer::parseInt rejects text such as "1.5", which becomes the reader's invalid-int
            // error at the range start.
            return parseWith(reader, Range.IntRange::create, Integer::parseInt, CommandSyntaxException.BUILT_IN_EXCEPTIONS::readerInvalidInt, trim);
        }
    }
}
