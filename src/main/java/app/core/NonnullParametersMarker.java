/*
 * Default nullness annotations; parameters are non-null unless marked otherwise.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullParametersMarker {
}
