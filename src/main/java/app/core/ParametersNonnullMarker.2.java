/*
 * Interface that only carries nullness default annotations and declares no members.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@MethodsReturnNonnullByDefault
@FieldsNonnullByDefault
@ParametersAreNonnullByDefault
public interface ParametersNonnullMarker {
}
