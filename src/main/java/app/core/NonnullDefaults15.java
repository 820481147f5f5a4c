/*
 * Marker type carrying non-null defaults for methods, parameters and fields.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@NonnullMethodDefault
@ParametersAreNonnullByDefault
@NonnullFields
public interface NonnullDefaults15 {
}
