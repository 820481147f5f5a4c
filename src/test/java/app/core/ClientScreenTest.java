package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The client stand-in opens a screen at the window's scaled size, and Escape closes it again. */
class ClientScreenTest {
   @Test
   void setScreenInitsAndEscapeCloses() {
      Minecraft minecraft = new Minecraft();
      minecraft.getWindow().setSize(640, 480);
      minecraft.getWindow().setGuiScale(2.0D);
      boolean[] pressed = new boolean[1];
      Screen screen = new Screen(new LiteralText2("test")) {
         @Override
         protected void init() {
            this.addRenderableWidget(new Button(10, 10, 100, 20, new LiteralText2("ok"), button -> pressed[0] = true));
         }
      };

      minecraft.setScreen(screen);
      assertSame(screen, minecraft.screen);
      assertEquals(320, screen.width);
      assertEquals(240, screen.height);

      assertTrue(screen.onMouseClicked(15.0D, 15.0D, 0));
      assertTrue(pressed[0]);

      assertTrue(screen.onKeyPressed(256, 0, 0));
      assertNull(minecraft.screen);
   }
}
