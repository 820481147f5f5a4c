package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * A member-less marker; its annotations are its only content.
 */
@ParametersAreNonnullByDefault
@Nonnull2
@Documented
public interface NonnullMarkerA2 {
}
