/*
 * Static helpers that read zero-terminated UTF-8 strings and 32-bit integers from byte arrays, and
 * format a byte as two lowercase hex digits. The integer readers return 0 instead of reading when
 * fewer than four bytes lie before limit.
 */
package app.core;

import java.nio.charset.StandardCharsets;

public class ByteUtils
{
    public static final int MAX_SEGMENT_SIZE = 1460;

    public static final char[] HEX_DIGITS =
        {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String readNullTerminatedString(byte[] data, int offset, int limit)
    {
        // The scan stops at the first zero byte or at index limit-1, and that byte is excluded.
        // For example, bytes "abc" with offset 0 and limit 3 stop at index 2 and give "ab".
        int bound = limit - 1;
        int index = (offset > bound ? bound : offset);

        while ((0 != data[index]) && index < bound)
        {
            index++;
        }

        return new String(data, offset, index - offset, StandardCharsets.UTF_8);
    }

    public static int readIntLittleEndian(byte[] data, int offset)
    {
        return readIntLittleEndianBounded(data, offset, data.length);
    }

    public static int readIntLittleEndianBounded(byte[] data, int offset, int limit)
    {
        // Returns 0 when limit - offset < 4, for example limit 10 with offset 7. A stored 0 reads
        // the same way.
        if (0 > (limit - offset) - 4)
        {
            return 0;
        }

        // The top byte needs no mask because the shift pushes its sign bits out. The lower bytes
        // are masked with 255 so that sign extension cannot set the upper bits.
        int value = data[offset + 3] << 24;
        value |= (data[offset + 2] & 255) << 16;
        value |= (data[offset + 1] & 255) << 8;
        value |= data[offset] & 255;

        return value;
    }

    public static int readIntBigEndian(byte[] data, int offset, int limit)
    {
        if (0 > (limit - offset) - 4)
        {
            return 0;
        }

        int value = data[offset] << 24;
        value |= (data[offset + 1] & 255) << 16;
        value |= (data[offset + 2] & 255) << 8;
        value |= data[offset + 3] & 255;

        return value;
    }

    public static String toHexByte(byte b)
    {
        // High nibble first, then low nibble; for example, (byte)0xAB gives "ab".
        return "" + HEX_DIGITS[(b & 240) >>> 4] + HEX_DIGITS[b & 15];
    }
}
