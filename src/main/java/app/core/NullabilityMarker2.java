/*
 * Carries default non-null annotations for parameters and fields and declares no members.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullByDefault4
@FieldsNonnullByDefault
public interface NullabilityMarker2 {
}
