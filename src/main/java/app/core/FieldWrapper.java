/*
 * Holds one reflective Field and hands it back through FieldHolder.
 */
package app.core;

import java.lang.reflect.Field;

public class FieldWrapper implements FieldHolder
{
    private final Field field;

    public FieldWrapper(Field field)
    {
        this.field = field;
    }

    @Override
    public Field getField()
    {
        return this.field;
    }
}
