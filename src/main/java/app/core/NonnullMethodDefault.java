/*
 * Applied to a scope, this annotation marks method return values in that scope as non-null by
 * default for JSR-305 aware tools.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.annotation.Nonnull;
import javax.annotation.meta.TypeQualifierDefault;

@Nonnull
@TypeQualifierDefault({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface NonnullMethodDefault {
}
