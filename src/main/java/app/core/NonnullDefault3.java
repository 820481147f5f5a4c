package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Carries nonnull-by-default annotations and declares no members.
 */
@ParametersAreNonnullByDefault
@Nonnull2
@ReturnsNonnullByDefault
public interface NonnullDefault3 { }
