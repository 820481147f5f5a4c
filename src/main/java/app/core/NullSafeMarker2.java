package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Parameters in this scope are non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
@MethodsReturnNonnullByDefault
@FieldsAreNonnullByDefault
public interface NullSafeMarker2 {
}
