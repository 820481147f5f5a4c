package app.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Properties;
import org.junit.jupiter.api.Test;

/** The colours the custom-colour code computes, from properties the test gives. */
class CustomColorsTest {
   @Test
   void overridesFromPropertiesAndPlainColoursOtherwise() {
      Properties p = new Properties();
      p.setProperty("collar.red", "#ff0000");
      p.setProperty("text.sign", "0x00ff00");
      p.setProperty("sheep.white", "not-a-colour");
      CustomColors.load(p);

      assertArrayEquals(new float[]{1.0F, 0.0F, 0.0F}, CustomColors.getCollarColors(DyeColor.RED, new float[]{0.5F, 0.5F, 0.5F}));
      float[] plain = {0.2F, 0.3F, 0.4F};
      assertArrayEquals(plain, CustomColors.getCollarColors(DyeColor.BLUE, plain));
      // A harmless mistake: the bad sheep colour is skipped, the dye's own colour stays.
      assertArrayEquals(plain, CustomColors.sheepColors(DyeColor.WHITE, plain));
      assertEquals(0x00FF00, CustomColors.signTextColor(0x123456));
      assertNull(CustomColors.getUnderwaterColor(null, 0, 64, 0));

      assertEquals(0x11, ColorUtil.red(0xFF332211));
      assertEquals(0x33, ColorUtil.blue(0xFF332211));
      assertEquals(0xFF332211, ColorUtil.combine(0xFF, 0x33, 0x22, 0x11));
      assertEquals(0xFF3F3F3F, ColorUtil.darken(0xFFFFFFFF));
   }
}
