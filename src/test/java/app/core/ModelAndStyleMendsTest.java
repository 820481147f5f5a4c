/*
 * Checks that a text style's inline image survives a round trip through Gson: JSON is read into a
 * style, written out, and read back, and the two images must be equal. The style adapter is
 * registered once, in a shared Gson instance.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import org.junit.jupiter.api.Test;

/** A text style's inline image written out and read back by the style serializer. */
class ModelAndStyleMendsTest {
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(TextStyle.class, new TextStyle.Serializer()).create();

    @Test
    void aStyleWithAnImageReadsBackWithTheSameImage() {
        TextStyle style = GSON.fromJson("{\"bold\":true,\"image\":{\"url\":\"http://127.0.0.1/a.png\",\"width\":16,\"height\":12,"
                + "\"xOffset\":1,\"yOffset\":2,\"advance\":18,\"frameCount\":4,\"frameDelayMillis\":100}}", TextStyle.class);
        TextStyle back = GSON.fromJson(GSON.toJson(style, TextStyle.class), TextStyle.class);
        // Checked first, so that a dropped image fails here instead of being compared with null.
        assertNotNull(back.sprite);
        assertEquals(style.sprite, back.sprite);
    }
}
