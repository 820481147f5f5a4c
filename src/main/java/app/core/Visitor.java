package app.core;

/**
 * There is one overload per tag type, and implementers must handle all of them, including EndTag.
 */
public interface Visitor {
   void visit(StringTag tag);

   void visit(ByteTag tag);

   void visit(ShortTag tag);

   void visit(IntTag tag);

   void visit(LongTag tag);

   void visit(FloatTag tag);

   void visit(DoubleTag tag);

   void visit(ByteArrayTag tag);

   void visit(IntArrayTag tag);

   void visit(LongArrayTag tag);

   void visit(ListTag tag);

   void visit(NbtCompound tag);

   void visit(EndTag tag);
}
