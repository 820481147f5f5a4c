/*
 * Exposes a reflective Field through a single accessor for implementing types.
 */
package app.core;

import java.lang.reflect.Field;

public interface FieldHolder {
    Field getField();
}
