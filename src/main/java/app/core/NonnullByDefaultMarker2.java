package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Parameters in this type are non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
@Nonnull2
@NonnullDefaults
public interface NonnullByDefaultMarker2 {
}
