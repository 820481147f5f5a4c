/*
 * Empty marker interface whose annotations default parameters, methods and fields to non-null.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface NonnullAnnotatedAlt {

}
