/*
 * Empty interface that carries three non-null default annotations for reuse.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullByDefault {
    
}
