// Stand-in for the base game's entity-data serializer (reads, writes and copies one kind of value; host class, not rebuilt).
package app.core;

public interface BufferCodec<T> {
   void writeValue(FriendlyByteBuf buf, T value);

   T readValue(FriendlyByteBuf buf);

   T copyValue(T value);

   default EntityDataKey<T> createAccessor(int id) { return new EntityDataKey<>(id, this); }
}
