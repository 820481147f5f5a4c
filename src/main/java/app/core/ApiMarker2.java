package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Makes parameters, method returns and fields non-null by default for members.
 */
@ParametersAreNonnullByDefault
@MethodsReturnNonnullByDefault
@FieldsAreNonnullByDefault
public interface ApiMarker2 {
}
