package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Job 1, from the start: the client runs and shows its hub; the player opens the performance
 * options over it (as the host's video settings screen, not in the tree, would), changes a setting
 * and leaves with Done; the setting is kept in the game options, saved, and read back by the code
 * that uses it (the game options' isOn, which also labels the option's button).
 */
class PerformanceOptionsScreenTest {
   @Test
   void changesASettingAndSavesIt() throws Exception {
      Main.main(new String[]{"1"});
      Minecraft minecraft = Minecraft.getInstance();
      Screen parent = minecraft.screen;
      assertTrue(parent instanceof SplashScreen);
      Screen2 options = minecraft.options;
      boolean before = options.isOn(AbstractWidget.SMOOTH_WORLD);
      int saves = options.saveCount;

      PerformanceOptionsScreen screen = new PerformanceOptionsScreen(parent, null);
      minecraft.setScreen(screen);
      screen.init(minecraft, 400, 240);
      // Index 1 of the grid (SMOOTH_WORLD): right column, first row.
      int x = 400 / 2 - 155 + 160 + 5;
      int y = 240 / 6 - 12 + 5;
      assertTrue(screen.mouseClicked(x, y, 0));
      assertEquals(!before, options.isOn(AbstractWidget.SMOOTH_WORLD));

      AbstractButton done = SelectionListScreen.findEntryAt(400 / 2, 240 / 6 + 179 + 5, screen.getWidgets());
      assertNotNull(done);
      screen.mouseClicked(400 / 2, 240 / 6 + 179 + 5, 0);
      assertTrue(options.saveCount > saves, "the options are saved on Done");
      assertSame(parent, minecraft.screen);
   }
}
