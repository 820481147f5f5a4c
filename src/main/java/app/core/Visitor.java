/*
 * Visitor over the tag kinds of a tagged data tree. Every typed visit overload except the string
 * one only forwards to a kind-specific method. Implementers therefore supply visitByte, visitInt
 * and the others, plus visit(StringTag) directly. The overload chosen depends on the static type
 * of the argument.
 */
package app.core;

public interface Visitor {
   /**
    * String tags have no separately named method, so implementers handle them here.
    */
   void visit(StringTag tag);

   void visitByte(ByteTag tag);

   /**
    * The defaults only delegate, so overriding one of these overloads bypasses its named method
    * for calls made through the overload.
    */
   default void visit(ByteTag tag) {
      this.visitByte(tag);
   }

   void visitShort(ShortTag tag);

   default void visit(ShortTag tag) {
      this.visitShort(tag);
   }

   void visitInt(IntTag tag);

   default void visit(IntTag tag) {
      this.visitInt(tag);
   }

   void visitLong(LongTag tag);

   default void visit(LongTag tag) {
      this.visitLong(tag);
   }

   void visitFloat(FloatTag tag);

   default void visit(FloatTag tag) {
      this.visitFloat(tag);
   }

   void visitDouble(DoubleTag tag);

   default void visit(DoubleTag tag) {
      this.visitDouble(tag);
   }

   void visitByteArray(ByteArrayTag tag);

   default void visit(ByteArrayTag tag) {
      this.visitByteArray(tag);
   }

   void visitIntArray(IntArrayTag tag);

   default void visit(IntArrayTag tag) {
      this.visitIntArray(tag);
   }

   void visitLongArray(LongArrayTag tag);

   default void visit(LongArrayTag tag) {
      this.visitLongArray(tag);
   }

   void visitList(ListTag tag);

   default void visit(ListTag tag) {
      this.visitList(tag);
   }

   void visitCompound(NbtCompound tag);

   default void visit(NbtCompound tag) {
      this.visitCompound(tag);
   }

   void visitEnd(EndTag tag);

   default void visit(EndTag tag) {
      this.visitEnd(tag);
   }
}
