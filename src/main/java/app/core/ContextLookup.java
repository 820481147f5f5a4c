/*
 * Hands a level and position to callbacks through lookup, so callers can use optional context
 * without null checks. of() applies the function at once and wraps its result, while NULL never
 * calls the function and yields empty.
 */
package app.core;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

/**
 * Passes a level and block position to callbacks; {@link #NULL} passes nothing.
 */
public interface ContextLookup
{
    ContextLookup NULL = new ContextLookup()
    {
        @Override
        public <T> Optional<T> lookup(BiFunction<Level, BlockPos, T> function)
        {
            return Optional.empty();
        }
    };

    static ContextLookup of(Level level, BlockPos pos)
    {
        return new ContextLookup()
        {
            @Override
            public <T> Optional<T> lookup(BiFunction<Level, BlockPos, T> function)
            {
                // Optional.of throws on null, so a function returning null fails here instead of
                // giving an empty result.
                return Optional.of(function.apply(level, pos));
            }
        };
    }

    <T> Optional<T> lookup(BiFunction<Level, BlockPos, T> function);

    default <T> T lookupOrDefault(BiFunction<Level, BlockPos, T> function, T defaultValue)
    {
        return lookup(function).orElse(defaultValue);
    }

    default void ifPresent(BiConsumer<Level, BlockPos> consumer)
    {
        // The consumer runs only when context exists, and the Optional it returns is discarded.
        lookup((level, pos) ->
        {
            consumer.accept(level, pos);
            return Optional.empty();
        });
    }
}
