/*
 * Checks toHex without assuming its digit characters. Each byte gives two characters, high nibble
 * first, and the 16 nibble values map to 16 different characters.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Bytes to hex digits. */
class HexUtilTest {
    @Test
    void eachByteBecomesTwoDigitsHighNibbleFirst() {
        String hex = HexUtil.toHex(new byte[]{0x12, 0x21, (byte) 0xFF});
        assertEquals(6, hex.length());
        // 0x12 and 0x21 swap their nibbles, so character 0 matches character 3 and character 1
        // matches character 2.
        assertEquals(hex.charAt(0), hex.charAt(3));
        assertEquals(hex.charAt(1), hex.charAt(2));
        assertEquals(hex.charAt(4), hex.charAt(5));
        assertNotEquals(hex.charAt(0), hex.charAt(1));
        String nibbles = HexUtil.toHex(new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15});
        java.util.Set<Character> low = new java.util.HashSet<>();
        for (int i = 0; i < 16; i++) {
            // For bytes 0 to 15 the high nibble is always 0, so every even position repeats the
            // first character.
            assertEquals(nibbles.charAt(0), nibbles.charAt(2 * i));
            low.add(nibbles.charAt(2 * i + 1));
        }
        assertEquals(16, low.size());
    }
}
