// Stand-in for the base game's options screen (host class, not rebuilt): only its difficulty button maker, which online options reuse; draws nothing.
package app.core;

public class OptionsScreen {
   private OptionsScreen() {
   }

   /** The difficulty cycle button placed in row i of the two-column option layout, showing the level's difficulty. */
   public static CycleButton<Difficulty> createDifficultyButton(int i, int width, int height, String key, Minecraft minecraft) {
      Difficulty current = minecraft.level != null ? minecraft.level.getDifficulty() : Difficulty.NORMAL;
      return CycleButton.builder(Difficulty::getDisplayName).setValues(Difficulty.values()).setInitialValue(current)
         .build(width / 2 - 155 + i % 2 * 160, height / 6 - 12 + 24 * (i >> 1), 150, 20, new TranslatableText(key));
   }
}
