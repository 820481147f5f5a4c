/*
 * Empty interface marked with three non-null-by-default annotations; it declares no members.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@NonnullByDefault4
@FieldsNonnullByDefault
public interface NonnullByDefault5 {
}
