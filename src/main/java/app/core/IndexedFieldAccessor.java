/*
 * Describes an indexed field of a referenced class by its element type and length, and creates one
 * IndexedElement per index up front. read and write delegate to FieldValueAccess with this
 * accessor and an index, while getElement and allValid use the per-index elements. If the holder
 * is absent or the type is null, no elements exist: getElement returns null for every index and
 * allValid returns false, but getSize still reports the requested size.
 */
package app.core;

import javax.annotation.Nullable;

public class IndexedFieldAccessor {
    private final ClassReference holder;
    private final Class type;
    private IndexedElement[] elements;
    private final int size;

    public IndexedFieldAccessor(ClassReference holder, Class type, int size) {
        this.holder = holder;
        this.type = type;
        this.size = size;

        // Returning here leaves elements null, which getElement and allValid both check. The array
        // allocation below runs only when this check passes.
        if (!holder.isPresent() || type == null) {
            // invalid state
            return;
        }

        elements = new IndexedElement[size];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = new IndexedElement(holder, type, i);
        }
    }

    public ClassReference getHolder() {
        return holder;
    }

    public Class getType() {
        return type;
    }

    public int getSize() {
        return size;
    }

    /**
     * Get indexed element inside this field accessor
     * if index is out of range, null will returned.
     *
     * @param i index id
     * @return element accessor
     */
    @Nullable
    public IndexedElement getElement(int i) {
        // Rejects negative and too-large indexes as well as the invalid-holder case. For example,
        // with size 3, index 3 and index -1 both return null.
        if (elements == null || i < 0 || i >= elements.length) {
            return null;
        }
        return elements[i];
    }

    public Object read(Object obj, int i) {
        return FieldValueAccess.read(obj, this, i);
    }

    public void write(Object obj, int i, Object param) {
        FieldValueAccess.write(obj, this, i, param);
    }

    /**
     * An accessor with size zero returns true, because the loop never runs.
     */
    public boolean allValid() {
        if (elements == null) return false;
        for (int i = 0; i < elements.length; i++) {
            if (!elements[i].isValid()) {
                return false;
            }
        }
        return true;
    }
}
