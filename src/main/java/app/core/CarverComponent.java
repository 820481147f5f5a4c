/*
 * An empty marker interface whose annotations make parameters, methods and fields non-null by
 * default.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullMethodDefault
@NonnullFields
public interface CarverComponent {
}
