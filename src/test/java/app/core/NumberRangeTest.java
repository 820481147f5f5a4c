/*
 * Checks NumberRange.parse on a bounded range, a range with no lower bound, and a decimal that is
 * refused. It reads the bounds and the reader's cursor afterwards, including where a parse error
 * points.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import org.junit.jupiter.api.Test;

/** Number ranges in commands ("1..5", "..3") are read through the command library's string reader. */
class NumberRangeTest {
    @Test
    void parsesRangesAndRejectsDecimalsInIntegerMode() throws CommandSyntaxException {
        StringReader reader = new StringReader("1..5 rest");
        NumberRange range = NumberRange.parse(reader, true);
        assertEquals(1.0F, range.getMin());
        assertEquals(5.0F, range.getMax());
        // The cursor stops at 4, just past "1..5", so " rest" is left for the caller to read.
        assertEquals(4, reader.getCursor());

        NumberRange upTo = NumberRange.parse(new StringReader("..3"), false);
        // An omitted lower bound comes back as null rather than a number.
        assertNull(upTo.getMin());
        assertEquals(3.0F, upTo.getMax());

        CommandSyntaxException error = assertThrows(CommandSyntaxException.class, () -> NumberRange.parse(new StringReader("1.5"), false));
        // The error points at cursor 0, the start of the refused number.
        assertEquals(0, error.getCursor());
    }
}
