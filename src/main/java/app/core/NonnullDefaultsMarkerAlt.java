package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Carries the non-null-by-default annotations and declares no members.
 */
@ParametersAreNonnullByDefault
@Nonnull2
@NonnullDefaults
public interface NonnullDefaultsMarkerAlt {
}
