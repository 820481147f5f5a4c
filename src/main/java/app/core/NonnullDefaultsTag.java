/*
 * Empty interface with the same JSR-305 parameter non-null default and two further non-null
 * default annotations.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullDefaultsTag {
}
