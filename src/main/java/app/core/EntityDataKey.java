/*
 * Pairs an integer id with the BufferCodec that serializes values of type T. Equality and hashing
 * look only at the id, so two keys with the same id but different codecs compare equal and fall
 * into the same hash bucket.
 */
package app.core;

public class EntityDataKey<T> {
    private final int dataId;
    private final BufferCodec<T> serializer;

    public EntityDataKey(int id, BufferCodec<T> serializer) {
        this.dataId = id;
        this.serializer = serializer;
    }

    public int getId() {
        return this.dataId;
    }

    public BufferCodec<T> getSerializer() {
        return this.serializer;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            EntityDataKey<?> entityDataAccessor = (EntityDataKey)object;
            // The codec is ignored here; a match also needs exactly the same runtime class, so a
            // subclass instance never equals a plain key.
            return this.dataId == entityDataAccessor.dataId;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.dataId;
    }

    @Override
    public String toString() {
        return "<entity data: " + this.dataId + ">";
    }
}
