package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Groups the non-null-by-default annotations.
 */
@ParametersAreNonnullByDefault
@NonnullFields
@NonnullMethodDefault
public interface MarkerInterface3 {
}
