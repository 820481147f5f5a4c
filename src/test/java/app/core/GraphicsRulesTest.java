package app.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The add-on's small rules: its settings class helpers and the colours its texture code computes. */
class GraphicsRulesTest {
   @Test
   void settingsHelpersAndColours() {
      assertEquals(5, Feature2.clamp(9, 0, 5));
      assertEquals(1.0F, Feature2.clamp(1.5F));
      assertEquals(-1, Feature2.parseInt("x1", -1), "a bad number gives the default");
      assertArrayEquals(new String[]{"a", "b", "c"}, Feature2.split("a:b::c", ":"));
      assertEquals("body2", Feature2.removePrefix("/body2", "/"));
      assertEquals(0xFF0000FF, GlHelper.convertColor(0xFFFF0000), "ARGB red becomes ABGR red");
      LightmapImage image = new LightmapImage(new int[]{0xFF000000, 0xFFFFFFFF}, 2, 1);
      assertArrayEquals(new float[]{1.0F, 1.0F, 1.0F}, image.getRowColors()[1]);
   }
}
