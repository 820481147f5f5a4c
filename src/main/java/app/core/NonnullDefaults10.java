/*
 * Empty marker type whose annotations set nullness defaults, including non-null parameters.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullDefaults10 {

}
