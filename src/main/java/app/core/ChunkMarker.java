/*
 * Empty interface that only carries default nullness annotations for the package's parameters and
 * other members.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface ChunkMarker {
}
