/*
 * Carries the same three non-null default annotations on a separate marker interface.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullPackageMarker2 {
}
