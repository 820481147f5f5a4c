/*
 * Converts byte arrays to hex text, two characters per byte with the high nibble first. It uses a
 * 16-character alphabet built once at class load by unpacking two masked longs into 16 bytes.
 */
package app.core;

import java.nio.charset.StandardCharsets;

public final class HexUtil {
   private static final byte[] HEX_DIGITS = createAlphabet().getBytes(StandardCharsets.US_ASCII);

   public static String toHex(byte[] buf) {
      byte[] buf2 = new byte[buf.length * 2];

      for (int offset = 0; offset < buf.length; offset++) {
         // Masking with 255 makes the byte unsigned, so the shift yields 0 to 15. Byte -1 becomes
         // 255, which gives index 15 twice.
         int i = buf[offset] & 255;
         buf2[2 * offset] = HEX_DIGITS[i >>> 4];
         buf2[2 * offset + 1] = HEX_DIGITS[i & 15];
      }

      return new String(buf2, StandardCharsets.UTF_8);
   }

   // Unpacks each long, XORed with the key, into 8 little-endian bytes.
   private static byte[] toBytes(long[] ls, long l) {
      byte[] bs = new byte[ls.length * 8];

      for (int i = 0; i < ls.length; i++) {
         for (int j = 0; j < 8; j++) {
            int k = 8 * j;
            int l2 = 0xFF & (int)((ls[i] ^ l) >> k);
            bs[8 * i + j] = (byte)l2;
         }
      }

      return bs;
   }

   private static String createAlphabet() {
      long[] ls = new long[2];
      ls[0] = -9068049694415175055L;
      ls[1] = -3209798180416238983L;
      long l = -5399281673144011967L;
      byte[] bs = toBytes(ls, l);
      // This decodes with the platform default charset, while toHex encodes its output as UTF-8.
      return new String(bs);
   }
}
