// Stand-in for the base game's NBT tag type (reader of one kind of tag; host class, not rebuilt).
package app.core;

import java.io.DataInput;
import java.io.IOException;

/** Reads one kind of tag. The tag classes override these under several names; every name is kept, each defaulting to the next. */
public interface TagType<T extends Tag> {
   default T read(DataInput input, int depth, NbtAccounter accounter) throws IOException { return load(input, depth, accounter); }
   default T load(DataInput input, int depth, NbtAccounter accounter) throws IOException { return readPayload(input, depth, accounter); }
   default T readPayload(DataInput input, int depth, NbtAccounter accounter) throws IOException { throw new IOException("Cannot read tag of type " + getName()); }

   /**
    * Reads nothing and only reports CONTINUE, while the game's types feed the payload to the
    * visitor.
    */
   default ChunkVisitor.Result readPacked(DataInput input, ChunkVisitor visitor) throws IOException { return ChunkVisitor.Result.CONTINUE; }
   default ChunkVisitor.Result parse(DataInput input, ChunkVisitor visitor) throws IOException { return readPacked(input, visitor); }
   default ChunkVisitor.Result readValue(DataInput input, ChunkVisitor visitor) throws IOException { return readPacked(input, visitor); }
   default ChunkVisitor.Result readStream(DataInput input, ChunkVisitor visitor) throws IOException { return readPacked(input, visitor); }
   default ChunkVisitor.Result readWith(DataInput input, ChunkVisitor visitor) throws IOException { return readPacked(input, visitor); }

   /**
    * Consumes no bytes, unlike the game's types, which read past the payload; a caller of this
    * default goes on reading at the same offset.
    */
   default void skipPayload(DataInput input) throws IOException {}
   default void skip(DataInput input) throws IOException { skipPayload(input); }
   default void skip(DataInput input, int count) throws IOException { for (int i = 0; i < count; i++) skip(input); }

   default String getName() { return "UNKNOWN"; }
   default String getPrettyName() { return getName(); }
   default String getTagName() { return getPrettyName(); }
   default String getTypeName() { return getPrettyName(); }

   default boolean isValue() { return false; }
   default boolean isPrimitive() { return isValue(); }
   default boolean isValueType() { return isValue(); }
   default int getSize() { return 0; }
   default int size() { return getSize(); }
   default int sizeInBytes() { return getSize(); }

   static TagType<EndTag> unknown(int id) {
      return new TagType<EndTag>() {
         @Override public EndTag readPayload(DataInput input, int depth, NbtAccounter accounter) throws IOException { throw new IOException("Invalid tag id: " + id); }
         @Override public String getName() { return "INVALID[" + id + "]"; }
      };
   }

   /** The nested kinds below are the names the tag classes give their readers. */
   interface AbstractTagType<T extends Tag> extends TagType<T> {}
   interface Factory<T extends Tag> extends TagType<T> {}
   interface Handler<T extends Tag> extends TagType<T> {}
   interface Reader<T extends Tag> extends TagType<T> {}
   interface Simple<T extends Tag> extends TagType<T> {}
   interface StaticSize<T extends Tag> extends TagType<T> {}
}
