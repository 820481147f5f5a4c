/*
 * Empty marker interface annotated with nonnull defaults for parameters, methods and fields.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface DefaultNonnull {
}
