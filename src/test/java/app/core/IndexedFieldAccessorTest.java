package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class IndexedFieldAccessorTest {
    static class Holder {
        private String first = "a";
        private int skipped = 1;
        private String second = "b";
    }

    @Test
    void readsAndWritesTheFieldsOfOneTypeByIndex() {
        ReflectorFields fields = new ReflectorFields(new ClassReference(Holder.class), new ClassReference(String.class), 2);
        Holder holder = new Holder();

        assertTrue(fields.isValid());
        assertEquals("b", fields.get(holder, 1));
        assertTrue(fields.set(holder, 0, "c"));
        assertEquals("c", holder.first);
        assertNull(fields.get(holder, 2));
        assertFalse(new ReflectorFields(new ClassReference(Holder.class), new ClassReference(String.class), 3).isValid());
    }
}
