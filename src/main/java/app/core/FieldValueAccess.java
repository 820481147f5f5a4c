package app.core;

/**
 * Reads and writes one indexed field of an object through an IndexedFieldAccessor. An index with
 * no field reads as null and is not written.
 */
public final class FieldValueAccess {
    private FieldValueAccess() {
    }

    public static Object read(Object obj, IndexedFieldAccessor accessor, int index) {
        IndexedElement element = accessor.getElement(index);
        return element == null ? null : element.get(obj);
    }

    public static boolean write(Object obj, IndexedFieldAccessor accessor, int index, Object value) {
        IndexedElement element = accessor.getElement(index);
        return element != null && element.set(obj, value);
    }
}
