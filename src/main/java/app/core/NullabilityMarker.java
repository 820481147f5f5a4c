package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Аннотация {@code @NullabilityMarker} объединяет в себе сразу несколько аннотаций
 * nullability по умолчанию.
 *
 * <ul>
 * <li>{@link ParametersAreNonnullByDefault}: все аргументы методов по умолчанию
 * (если не указано обратное для отдельных аргументов) аннотированы {@link javax.annotation.Nonnull};
 * <li>{@link NonnullMethodDefault};
 * <li>{@link NonnullFields}.
 * </ul>
 */
@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields 
public interface NullabilityMarker {
}
