/*
 * Empty interface whose only content is its non-null-by-default annotations.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullByDefault4
@FieldsNonnullByDefault
public interface NonNullApi3 {
}
