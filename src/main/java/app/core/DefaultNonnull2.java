package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Parameters within this type are treated as non-null by default.
 */
@ParametersAreNonnullByDefault
@Nonnull2
@NonnullMarker
public interface DefaultNonnull2 {
}
