package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Annotates every parameter as {@link Nonnull} by default. Parameters that should be nullable should be annotated with {@link Nullable}
 */
@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonNullByDefault {}
