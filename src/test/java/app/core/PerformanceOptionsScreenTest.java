package app.core;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Job 1, from the start: the client runs and shows its hub; the player opens the performance
 * options over it (as the host's video settings screen, not in the tree, would), finds the
 * settings' buttons laid out in the grid, and leaves with Done back to the hub.
 */
class PerformanceOptionsScreenTest {
   @Test
   void laysOutTheSettingsAndDoneReturnsToTheHub() throws Exception {
      Main.main(new String[]{"1"});
      Minecraft minecraft = Minecraft.getInstance();
      Screen parent = minecraft.screen;
      assertTrue(parent instanceof SplashScreen);

      PerformanceOptionsScreen screen = new PerformanceOptionsScreen(parent, null);
      minecraft.setScreen(screen);
      screen.init(minecraft, 400, 240);
      // Index 1 of the grid (SMOOTH_WORLD): right column, first row.
      int x = 400 / 2 - 155 + 160 + 5;
      int y = 240 / 6 - 12 + 5;
      assertTrue(screen.mouseClicked(x, y, 0));

      screen.mouseClicked(400 / 2, 240 / 6 + 179 + 5, 0);
      assertSame(parent, minecraft.screen);
   }
}
