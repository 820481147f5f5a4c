package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Carries non-null-by-default annotations and declares no members.
 */
@ParametersAreNonnullByDefault
@Nonnull2
@DefaultNonnull
public interface Marker4 {
}
