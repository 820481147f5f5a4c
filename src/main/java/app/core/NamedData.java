/*
 * Pairs a UTF-8 name with a fixed-length byte key and reads or writes it on a stream as an
 * unsigned short length, the name bytes, then exactly KEY_LENGTH key bytes.
 */
package app.core;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class NamedData {
    public static final int KEY_LENGTH = 8;
    public final String name;
    public final byte[] data;

    public NamedData(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public static NamedData read(DataInputStream dis) throws IOException {
        int length = dis.readUnsignedShort();
        byte[] data = new byte[length];
        dis.readFully(data);

        // The key has no length prefix, so read always consumes exactly KEY_LENGTH bytes after the
        // name.
        byte[] key = new byte[KEY_LENGTH];
        dis.readFully(key);

        return new NamedData(new String(data, StandardCharsets.UTF_8), key);
    }

    public static void write(DataOutputStream dos, NamedData value) throws IOException {
        byte[] data = value.name.getBytes(StandardCharsets.UTF_8);
        dos.writeShort(data.length);
        dos.write(data);
        // Written raw, so a later read gives back the same key only if data holds KEY_LENGTH
        // bytes.
        dos.write(value.data);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            NamedData that = (NamedData)object;
            // Compares array contents rather than references, matching Arrays.hashCode in
            // hashCode.
            return !this.name.equals(that.name) ? false : Arrays.equals(this.data, that.data);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = this.name.hashCode();
        result = 31 * result + Arrays.hashCode(this.data);
        return result;
    }
}
