// Stand-in for the sign-in library's id reader (com.mojang.util; not served by Maven Central), written from its callers.
package com.mojang.util;

import java.util.UUID;

/** Reads ids written as 32 hex digits without dashes. */
public class UUIDTypeAdapter {
    /** Fails with IllegalArgumentException when the text is not an id. */
    public static UUID fromString(String input) {
        if (input.length() != 32) {
            throw new IllegalArgumentException("Invalid UUID string: " + input);
        }
        return UUID.fromString(input.substring(0, 8) + "-" + input.substring(8, 12) + "-" + input.substring(12, 16)
            + "-" + input.substring(16, 20) + "-" + input.substring(20));
    }
}
