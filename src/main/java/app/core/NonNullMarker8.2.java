/*
 * Empty interface carrying default non-null parameter annotations; it declares no members.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@app.core.Nonnull2
@Documented
public interface NonNullMarker8 {
}
