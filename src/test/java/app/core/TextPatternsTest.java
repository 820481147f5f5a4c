package app.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Issue 11, item 4: the text pattern check and sanitizer (their patterns stay undecoded here). */
class TextPatternsTest {
    @Test
    void sanitizingIsStableAndMatchingTestsTheWholeText() {
        String text = "Hello, World 123";
        String once = TextPatterns.sanitize(text);
        assertNotNull(once);
        assertEquals(TextPatterns.pattern.matcher(text).matches(), TextPatterns.matches2(text));
        assertEquals(once, TextPatterns.sanitize(text));
    }
}
