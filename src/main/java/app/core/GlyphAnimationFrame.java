/*
 * An immutable frame that pairs a character code, a text style and a delay. Frames are compared
 * and hashed by all three fields.
 */
package app.core;

import java.util.Objects;

public final class GlyphAnimationFrame {
    private final int character;
    private final TextStyle style;
    private final int delayMillis;
    public GlyphAnimationFrame(int character, TextStyle style, int delayMillis) {
        this.character = character;
        this.style = style;
        this.delayMillis = delayMillis;
    }

    public int getCharacter() {
        return this.character;
    }


    public TextStyle getStyle() {
        return this.style;
    }


    public int getDelayMillis() {
        return this.delayMillis;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            GlyphAnimationFrame other = (GlyphAnimationFrame)o;
            // The int fields are compared by value; style may be null, which Objects.equals
            // handles.
            if (this.delayMillis != other.delayMillis) {
                return false;
            } else if (!Objects.equals(this.character, other.character)) {
                return false;
            } else {
                return Objects.equals(this.style, other.style);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A null style adds 0. For character 65, no style and delay 100, the hash is
        // (65*31+0)*31+100 = 62565.
        int i = (this.character != 0 ? Objects.hashCode(this.character) : 0) * 31 + (this.style != null ? this.style.hashCode() : 0);
        i = 31 * i + this.delayMillis;
        return i;
    }

    @Override
    public String toString() {
        // The character is printed as its number, not as a glyph.
        return "GlyphAnimationFrame{character='" + this.character + "', style=" + this.style + ", delayMillis=" + this.delayMillis + "}";
    }
}
