// Stand-in for the base game's NBT tag interface (host class, not rebuilt).
package app.core;

import java.io.DataOutput;
import java.io.IOException;

/** Common face of every NBT tag. The tag classes name some of these operations differently; each name is kept. */
public interface Tag {
   int OBJECT_HEADER = 8;
   int ARRAY_HEADER = 12;
   int OBJECT_REFERENCE = 4;
   int STRING_SIZE = 28;
   byte TAG_END = 0;
   byte TAG_BYTE = 1;
   byte TAG_SHORT = 2;
   byte TAG_INT = 3;
   byte TAG_LONG = 4;
   byte TAG_FLOAT = 5;
   byte TAG_DOUBLE = 6;
   byte TAG_BYTE_ARRAY = 7;
   byte TAG_STRING = 8;
   byte TAG_LIST = 9;
   byte TAG_COMPOUND = 10;
   byte TAG_INT_ARRAY = 11;
   byte TAG_LONG_ARRAY = 12;
   byte TAG_ANY_NUMERIC = 99;
   int MAX_DEPTH = 512;

   void write(DataOutput output) throws IOException;

   byte getId();

   TagType<?> getType();

   /**
    * Returns the same tag, while the game's copy gives a separate deep copy of mutable tags such
    * as compounds and lists; here, changing a "copy" also changes the source.
    */
   default Tag copy() { return this; }
   default Tag asTag() { return copy(); }
   default Tag self() { return copy(); }
   default Tag toStructure() { return copy(); }

   default String getAsString() { return new SnbtPrinter().print(this); }
   default String asString() { return getAsString(); }
   default String getPrettyName() { return getType().getPrettyName(); }
   default String getTagName() { return getPrettyName(); }
   default String getTypeName() { return getPrettyName(); }

   default int getSize() { return 0; }
   default int size() { return getSize(); }
   default int sizeInBytes() { return getSize(); }

   default boolean isValue() { return getType().isValue(); }
   default boolean isPrimitive() { return isValue(); }
   default boolean isValueType() { return isValue(); }

   default void accept(Visitor visitor) {}

   default ChunkVisitor.Result visit(ChunkVisitor visitor) { return ChunkVisitor.Result.CONTINUE; }
   default ChunkVisitor.Result walk(ChunkVisitor visitor) { return visit(visitor); }
   default ChunkVisitor.Result toPacked(ChunkVisitor visitor) { return visit(visitor); }
   default ChunkVisitor.Result acceptStream(ChunkVisitor visitor) { return visit(visitor); }
   default ChunkVisitor.Result convert(ChunkVisitor visitor) { return visit(visitor); }
   default ChunkVisitor.Result createPrimitive(ChunkVisitor visitor) { return visit(visitor); }
   default ChunkVisitor.Result visitValue(ChunkVisitor visitor) { return visit(visitor); }
}
