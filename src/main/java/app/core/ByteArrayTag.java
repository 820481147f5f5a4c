/*
 * Wraps a byte array as a mutable, list-like tag whose serialized form is a four-byte length
 * followed by the raw bytes. TYPE holds the stream logic: readPayload charges the accounter and
 * then builds a tag, readPacked hands the bytes to a visitor, and skipPayload steps past them.
 * Both read paths go through readByteArray. Index writes change the backing array in place, while
 * insertions, removals and clear install a new array.
 */
package app.core;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class ByteArrayTag extends AbstractTagList<ByteTag> {
    private static final int BASE_SIZE = 192;
    public static final TagType<ByteArrayTag> TYPE = new TagType.AbstractTagType<ByteArrayTag>() {
        // The byte counts charged to the accounter are recovered by XOR with a fixed key.
        public static volatile long baseSizeKey;
        public static volatile long perByteSizeKey = 3335875312550885642L;

        static {
            baseSizeKey = 3335875312550885826L;
        }

        @Override
        public ByteArrayTag readPayload(DataInput input, int depth, NbtAccounter accounter) throws IOException {
            // The fixed cost is charged before the length is read. The per-byte cost is the
            // decoded rate times the declared length, and it is charged before any byte is read.
            accounter.accountBytes(baseSizeKey ^ 0x2E4B68EC2B973902L);
            int i = input.readInt();
            accounter.accountBytes((perByteSizeKey ^ 0x2E4B68EC2B973902L) * i);
            byte[] abyte = readByteArray(input, i);
            return new ByteArrayTag(abyte);
        }

        @Override
        public ChunkVisitor.Result readPacked(DataInput in, ChunkVisitor ctx) throws IOException {
            // Unlike readPayload, this path charges nothing to an accounter.
            int i = in.readInt();
            byte[] data = readByteArray(in, i);
            return ctx.visitByteArray(data);
        }

        @Override
        public void skipPayload(DataInput input) throws IOException {
            // Reads the length prefix and skips that many bytes without allocating a buffer.
            input.skipBytes(input.readInt() * 1);
        }

        @Override
        public String getPrettyName() {
            return "BYTE[]";
        }

        @Override
        public String getTagName() {
            return "TAG_Byte_Array";
        }
    };
    private byte[] data;

    public ByteArrayTag(byte[] data) {
        this.data = data;
    }

    public ByteArrayTag(List<Byte> data) {
        this(toByteArray(data));
    }

    /**
     * The buffer starts at no more than 8192 bytes and doubles only as data actually arrives, so a
     * large declared length does not allocate up front. For a length of 20000, the reads fill 8192
     * bytes, grow to 16384, fill 8192 more, grow to min(20000, 32768) = 20000 and read the last
     * 3616. The result is exactly the declared length. A length of zero returns an empty array. A
     * stream that ends early fails through readFully.
     */
    private static byte[] readByteArray(DataInput in, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Negative byte array length: " + length);
        }
        byte[] result = new byte[Math.min(length, 8192)];
        int read = 0;
        while (read < length) {
            if (read == result.length) {
                // The doubling is done in long, so growth near the int limit cannot overflow, and
                // the cap keeps the last step at the exact length.
                result = Arrays.copyOf(result, (int) Math.min((long) length, (long) result.length * 2L));
            }
            int n = result.length - read;
            in.readFully(result, read, n);
            read += n;
        }
        return result;
    }

    private static byte[] toByteArray(List<Byte> bytes) {
        byte[] abyte = new byte[bytes.size()];
        for(int i = 0; i < bytes.size(); ++i) {
            Byte obyte = bytes.get(i);
            // Null elements become zero rather than failing the unboxing.
            abyte[i] = obyte == null ? 0 : obyte;
        }
        return abyte;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        // Writes the same length-then-bytes layout that readPayload and skipPayload expect.
        output.writeInt(this.data.length);
        output.write(this.data);
    }

    @Override
    public byte getId() {
        return 7;
    }

    @Override
    public TagType<ByteArrayTag> getType() {
        return TYPE;
    }

    @Override
    public String toString() {
        return this.asString();
    }

    @Override
    public Tag copy() {
        // Copies the array, so changes to the copy never reach this tag.
        byte[] abyte = new byte[this.data.length];
        System.arraycopy(this.data, 0, abyte, 0, this.data.length);
        return new ByteArrayTag(abyte);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            // Compares array contents, not array identity, which keeps this consistent with
            // hashCode.
            return other instanceof ByteArrayTag && Arrays.equals(this.data, ((ByteArrayTag)other).data);
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.data);
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visit(this);
    }

    /**
     * Returns the live backing array, so writes to it change this tag.
     */
    public byte[] getBytes() {
        return this.data;
    }

    @Override
    public int size() {
        return this.data.length;
    }

    @Override
    public ByteTag get(int index) {
        return ByteTag.valueOf(this.data[index]);
    }

    @Override
    public ByteTag set(int idx, ByteTag in) {
        byte b0 = this.data[idx];
        this.data[idx] = in.asByte();
        // Returns the value that was replaced.
        return ByteTag.valueOf(b0);
    }

    @Override
    public void add(int pos, ByteTag tag) {
        this.data = ArrayUtils.add(this.data, pos, tag.asByte());
    }

    /**
     * Any AbstractValue is narrowed through asByte. For any other tag it returns false and changes
     * nothing.
     */
    @Override
    public boolean setAt(int idx, Tag in) {
        if (in instanceof AbstractValue) {
            this.data[idx] = ((AbstractValue)in).asByte();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean insertAt(int pos, Tag in) {
        if (in instanceof AbstractValue) {
            // ArrayUtils.add returns a new array one element longer, so every insert copies the
            // whole array.
            this.data = ArrayUtils.add(this.data, pos, ((AbstractValue)in).asByte());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public ByteTag remove(int at) {
        byte b0 = this.data[at];
        // The removed byte is read before the array is replaced, so it can be returned.
        this.data = ArrayUtils.remove(this.data, at);
        return ByteTag.valueOf(b0);
    }

    @Override
    public byte getListTypeId() {
        return 1;
    }

    @Override
    public void clear() {
        // An empty array rather than null keeps size, write and the other methods working.
        this.data = new byte[0];
    }

    @Override
    public ChunkVisitor.Result toPacked(ChunkVisitor ctx) {
        // Passes the backing array itself, not a copy.
        return ctx.visitByteArray(this.data);
    }
}
