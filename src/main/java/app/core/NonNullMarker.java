/*
 * Marker interface carrying the JSR-305 parameter non-null default plus two project annotations;
 * it declares no members.
 */
package app.core;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault // 强制该注解范围内的参数均为非空
@NonnullMethodDefault
@NonnullFields
public interface NonNullMarker {
}
