// Stand-in for the base game's before-batch annotation (a method run before the game tests of a batch; host annotation, not rebuilt).
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Batched {
    String batch();
}
