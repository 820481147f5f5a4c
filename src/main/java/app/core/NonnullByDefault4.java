/*
 * Through JSR-305's TypeQualifierDefault, this annotation makes method return values inside the
 * annotated element default to @Nonnull. It is kept at runtime.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.annotation.Nonnull;
import javax.annotation.meta.TypeQualifierDefault;

@Nonnull
@TypeQualifierDefault(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NonnullByDefault4 {
}
