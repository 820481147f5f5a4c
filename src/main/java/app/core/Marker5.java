/*
 * Empty interface whose only content is its nonnull-by-default annotations.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullByDefault4
@FieldsNonnullByDefault
public interface Marker5 {
}
