/*
 * Collects binary data in an in-memory buffer in little-endian order. DataOutputStream writes
 * big-endian, so each multi-byte value has its bytes reversed first, leaving the low byte first in
 * the output. toByteArray copies everything written since construction or the last reset.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LittleEndianWriter {
    private final ByteArrayOutputStream buffer;
    private final DataOutputStream stream;

    public LittleEndianWriter(int initialSize) {
        this.buffer = new ByteArrayOutputStream(initialSize);
        this.stream = new DataOutputStream(this.buffer);
    }

    public void writeBytes(byte[] bytes) throws IOException {
        this.stream.write(bytes, 0, bytes.length);
    }

    // Writes the low byte of each char followed by a terminating zero byte.
    public void writeString(String value) throws IOException {
        this.stream.writeBytes(value);
        this.stream.write(0);
    }

    public void writeByte(int value) throws IOException {
        this.stream.write(value);
    }

    public void writeShort(short value) throws IOException {
        // For example 0x1234 is reversed to 0x3412, which DataOutputStream emits as 0x34 then
        // 0x12.
        this.stream.writeShort(Short.reverseBytes(value));
    }

    public void writeInt(int value) throws IOException {
        this.stream.writeInt(Integer.reverseBytes(value));
    }

    public void writeFloat(float value) throws IOException {
        // The float is written as its IEEE 754 bit pattern, using the same byte reversal as
        // writeInt.
        this.stream.writeInt(Integer.reverseBytes(Float.floatToIntBits(value)));
    }

    public byte[] toByteArray() {
        return this.buffer.toByteArray();
    }

    /**
     * Empties the underlying buffer so the writer can be reused; the wrapping DataOutputStream
     * holds no buffered bytes of its own.
     */
    public void reset() {
        this.buffer.reset();
    }
}
