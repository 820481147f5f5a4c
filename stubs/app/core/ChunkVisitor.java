// Stand-in for the base game's streaming NBT visitor (host class, not rebuilt).
package app.core;

/** Visits tags as they are read; every step defaults to going on. */
public interface ChunkVisitor {
   /**
    * The base game's visitor interface leaves these methods abstract, so each of its visitors must
    * answer every step itself.
    */
   default Result visitEnd() { return Result.CONTINUE; }
   default Result visitString(String value) { return Result.CONTINUE; }
   default Result visitByte(byte value) { return Result.CONTINUE; }
   default Result visitShort(short value) { return Result.CONTINUE; }
   default Result visitInt(int value) { return Result.CONTINUE; }
   default Result visitLong(long value) { return Result.CONTINUE; }
   default Result visitFloat(float value) { return Result.CONTINUE; }
   default Result visitDouble(double value) { return Result.CONTINUE; }
   default Result visitByteArray(byte[] value) { return Result.CONTINUE; }
   default Result visitIntArray(int[] value) { return Result.CONTINUE; }
   default Result visitLongArray(long[] value) { return Result.CONTINUE; }
   default Result visitList(TagType<?> type, int size) { return Result.CONTINUE; }
   default EntryAction visitElement(TagType<?> type, int index) { return EntryAction.ENTER; }
   default EntryAction visitEntry(TagType<?> type) { return EntryAction.ENTER; }
   default EntryAction visitEntry(TagType<?> type, String name) { return EntryAction.ENTER; }
   default Result visitContainerEnd() { return Result.CONTINUE; }
   default EntryAction visitRootEntry(TagType<?> type) { return EntryAction.ENTER; }
   default EntryAction visitField(TagType<?> type, String name) { return visitEntry(type, name); }
   default Result visitContainerStart(TagType<?> type) { return Result.CONTINUE; }

   enum Result { CONTINUE, BREAK, HALT }

   enum EntryAction { ENTER, SKIP, BREAK, HALT }
}
