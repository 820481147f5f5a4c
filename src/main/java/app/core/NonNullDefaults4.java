/*
 * Empty interface carrying the parameter non-null default plus the NonnullMethodDefault and
 * NonnullFields annotations.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonNullDefaults4 {
}
