// Stand-in for the base game's NBT long-array tag (host class, not rebuilt).
package app.core;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class LongArrayTag extends AbstractTagList<LongTag> {
   public static final TagType<LongArrayTag> TYPE = new TagType<LongArrayTag>() {
      // Depth and the accounter go unused: the host charges the array's size to the accounter,
      // which throws once a read passes its limit, so this stub reads any length.
      @Override public LongArrayTag readPayload(DataInput input, int depth, NbtAccounter accounter) throws IOException {
         long[] data = new long[input.readInt()];
         for (int i = 0; i < data.length; i++) data[i] = input.readLong();
         return new LongArrayTag(data);
      }
      @Override public void skipPayload(DataInput input) throws IOException { input.skipBytes(input.readInt() * 8); }
      @Override public String getName() { return "LONG[]"; }
      @Override public String getPrettyName() { return "TAG_Long_Array"; }
   };
   private long[] data;

   public LongArrayTag(long[] data) { this.data = data; }
   public LongArrayTag(List<Long> data) { this.data = data.stream().mapToLong(Long::longValue).toArray(); }

   public long[] getData() { return data; }
   public long[] getAsLongArray() { return data; }
   @Override public void write(DataOutput output) throws IOException { output.writeInt(data.length); for (long l : data) output.writeLong(l); }
   @Override public byte getId() { return TAG_LONG_ARRAY; }
   @Override public TagType<LongArrayTag> getType() { return TYPE; }
   @Override public LongArrayTag copy() { return new LongArrayTag(data.clone()); }
   @Override public void accept(Visitor visitor) { visitor.visit(this); }
   @Override public int size() { return data.length; }
   @Override public LongTag get(int i) { return LongTag.valueOf(data[i]); }
   @Override public LongTag set(int i, LongTag tag) { long old = data[i]; data[i] = tag.asLong(); return LongTag.valueOf(old); }
   @Override public void add(int i, LongTag tag) { long[] n = new long[data.length + 1]; System.arraycopy(data, 0, n, 0, i); n[i] = tag.asLong(); System.arraycopy(data, i, n, i + 1, data.length - i); data = n; }
   @Override public LongTag remove(int i) { long old = data[i]; long[] n = new long[data.length - 1]; System.arraycopy(data, 0, n, 0, i); System.arraycopy(data, i + 1, n, i, data.length - i - 1); data = n; return LongTag.valueOf(old); }
   @Override public void clear() { data = new long[0]; }
   @Override public byte getElementType() { return TAG_LONG; }
   @Override public boolean equals(Object o) { return this == o || o instanceof LongArrayTag && Arrays.equals(data, ((LongArrayTag)o).data); }
   @Override public int hashCode() { return Arrays.hashCode(data); }
   /**
    * Plain array text, e.g. [1, 2], not the host's SNBT form [L;1L,2L].
    */
   @Override public String toString() { return Arrays.toString(data); }
}
