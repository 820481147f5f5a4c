/*
 * Carries three nonnull-by-default annotations on an empty marker interface.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullByDefault4
@FieldsNonnullByDefault
public interface NonNullDefaults12 {
}
