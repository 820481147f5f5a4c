/*
 * Empty interface whose only content is non-null default annotations.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@NonnullFields
@NonnullMethodDefault
@ParametersAreNonnullByDefault
public interface PackageMarker2 {

}
