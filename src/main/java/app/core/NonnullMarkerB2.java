package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Same empty marker shape as NonnullMarkerA2, with identical annotations.
 */
@ParametersAreNonnullByDefault
@Nonnull2
@Documented
public interface NonnullMarkerB2 {
}
