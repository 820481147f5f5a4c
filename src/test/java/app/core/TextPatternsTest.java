package app.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The name check and its sanitizer, through their behaviour (their patterns stay undecoded here). */
class TextPatternsTest {
    @Test
    void aRefusedNameIsChangedUntilItPassesAndAnAcceptedOneIsKept() {
        String refused = "not a name!";
        assertFalse(TextPatterns.matches(refused));
        String cleaned = TextPatterns.sanitize(refused);
        assertNotEquals(refused, cleaned);
        assertTrue(TextPatterns.matches(cleaned));

        String accepted = "Player_1";
        assertTrue(TextPatterns.matches(accepted));
        assertEquals(accepted, TextPatterns.sanitize(accepted));
    }
}
