package app.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The index-th instance field of the given type declared by the holder class (declaration order),
 * reached by reflection; one element of an IndexedFieldAccessor. Absent while the class is absent
 * or has fewer such fields.
 */
public class IndexedElement extends ReflectorField {
    public IndexedElement(ClassReference holder, Class type, int index) {
        super(() -> findField(holder, type, index));
    }

    public boolean isValid() {
        return this.exists();
    }

    private static Field findField(ClassReference holder, Class type, int index) {
        Class<?> cls = holder.resolve();
        if (cls == null || type == null) {
            return null;
        }
        int seen = 0;
        for (Field f : cls.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && type.isAssignableFrom(f.getType())) {
                if (seen == index) {
                    return f;
                }
                ++seen;
            }
        }
        return null;
    }
}
