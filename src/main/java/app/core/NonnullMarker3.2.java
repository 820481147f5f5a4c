/*
 * Empty interface with nullness annotations, including JSR-305's nonnull-parameters default.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullMarker3 {
}
