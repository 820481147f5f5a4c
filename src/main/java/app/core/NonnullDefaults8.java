/*
 * Empty marker interface that carries a parameter, a method and a field non-null-by-default
 * annotation.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullDefaults8 {
}
