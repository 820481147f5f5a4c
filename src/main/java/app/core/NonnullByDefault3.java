package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Applies the non-null defaults for parameters, methods and fields.
 */
@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullByDefault3 {
}
