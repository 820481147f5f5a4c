package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Parameters and fields of marked types default to non-null.
 */
@Nonnull2
@ParametersAreNonnullByDefault
@FieldsNonnull
public interface Marker2 {
}
