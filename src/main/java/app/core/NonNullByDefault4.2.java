/*
 * Marker interface carrying non-null defaults for parameters, fields and return values.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@FieldsAreNonnullByDefault
@MethodsReturnNonnullByDefault
public interface NonNullByDefault4 {
}
