/*
 * Writes key bindings to a DataOutputStream and reads them back. It checks that a name from
 * KeyNames and an inline name both survive with every key form tried. It also checks that input
 * ending in an unknown tag byte makes read throw IOException.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.jupiter.api.Test;

/** The key-binding serializer. */
class KeyBinding2Test {
    /**
     * Reading from the exact bytes that were written exposes any mismatch between write and read
     * as a changed name or key.
     */
    private static KeyBinding2 roundTrip(KeyBinding2 binding) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        binding.write(new DataOutputStream(bytes));
        return KeyBinding2.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    @Test
    void knownAndInlineNamesWithEveryKeyFormRoundTrip() throws IOException {
        for (String name : new String[]{KeyNames.names.get(0), "key_key.someModKey"}) {
            // The four keys are a key name, an integer, a decimal and free text, so each kind of
            // value goes through the serializer.
            for (String key : new String[]{"key.keyboard.w", "42", "1.5", "anything else"}) {
                KeyBinding2 back = roundTrip(new KeyBinding2(name, key));
                assertEquals(name, back.getName());
                assertEquals(key, back.getKey());
            }
        }
    }

    @Test
    void unknownTagByteIsRefused() {
        // The bytes end in tag value 200, which read must reject with IOException rather than
        // return a binding.
        byte[] data = {0, 0, 1, 'x', (byte) 200};
        assertThrows(IOException.class, () -> KeyBinding2.read(new DataInputStream(new ByteArrayInputStream(data))));
    }
}
