/*
 * Empty marker interface whose annotations default methods, parameters and fields to non-null.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@NonnullMethodDefault
@ParametersAreNonnullByDefault
@NonnullFields
public interface CropMarker {
}
