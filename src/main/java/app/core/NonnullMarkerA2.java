package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * A member-less marker; its annotations are its only content.
 */
@ParametersAreNonnullByDefault
@NonnullMethodDefault
@Documented
public interface NonnullMarkerA2 {
}
