/*
 * Empty marker interface whose only content is nullness-default annotations; it declares no
 * members.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullFields
@NonnullMethodDefault
public interface AnnotatedMarker {
}
