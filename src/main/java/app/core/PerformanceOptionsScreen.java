/*
 * Options screen that lays out a fixed list of performance toggles in two columns, with a Done
 * button beneath them. Pressing Done or closing the screen saves the global game options; Done
 * also returns to the parent screen.
 */
package app.core;

public class PerformanceOptionsScreen extends SelectionListScreen {
   private final Screen parentScreen;
   private final GameSettings options;
   /**
    * Array order sets grid position: even indexes go in the left column, odd ones in the right,
    * two per row.
    */
   private static final AbstractWidget[] performanceOptions = new AbstractWidget[]{
      AbstractWidget.SMOOTH_FPS,
      AbstractWidget.SMOOTH_WORLD,
      AbstractWidget.FAST_RENDER,
      AbstractWidget.FAST_MATH,
      AbstractWidget.CHUNK_UPDATES,
      AbstractWidget.CHUNK_UPDATES_DYNAMIC,
      AbstractWidget.RENDER_REGIONS,
      AbstractWidget.LAZY_CHUNK_LOADING,
      AbstractWidget.SMART_ANIMATIONS,
      AbstractWidget.FAST_FOG
   };
   private final TooltipHandler optionList = new TooltipHandler(this, new TooltipPositioner());

   public PerformanceOptionsScreen(Screen parentScreen, GameSettings options) {
      super(new LiteralText2(Translations.translate("of.options.performanceTitle", new Object[0])));
      this.parentScreen = parentScreen;
      this.options = options;
   }

   @Override
   public void init() {
      this.clearWidgets();

      for (int index = 0; index < performanceOptions.length; index++) {
         AbstractWidget option = performanceOptions[index];
         // For index 3, column 3 % 2 = 1 gives x = width/2 − 155 + 160 = width/2 + 5, and row 3 /
         // 2 = 1 gives y = height/6 + 9; with 150-wide buttons the columns are 10 pixels apart.
         int x = this.width / 2 - 155 + index % 2 * 160;
         int y = this.height / 6 + 21 * (index / 2) - 12;
         Button2 button = this.addRenderableWidget(option.createButton(Minecraft.getInstance().options, x, y, 150));
      }

      // Id 200 is the value onEntryClicked checks; at height/6 + 179 the button sits below the
      // fifth row, which is at height/6 + 72.
      this.addRenderableWidget(new TextButton(200, this.width / 2 - 100, this.height / 6 + 168 + 11, Translations.translate("gui.done", new Object[0])));
   }

   @Override
   protected void onEntryClicked(Button2 widget) {
      if (widget instanceof TextButton button && (button.active && button.buttonIndex == 200)) {
         Minecraft.getInstance().options.save();
         Minecraft.getInstance().setScreen(this.parentScreen);
      }
   }

   @Override
   public void onClose() {
      Minecraft.getInstance().options.save();
      super.onClose();
   }

   @Override
   public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTicks) {
      this.renderBackground(poseStack);
      drawCenteredText(poseStack, this.font, this.title, this.width / 2, 15, 16777215);
      super.render(poseStack, mouseX, mouseY, partialTicks);
      // Tooltips are drawn last so they appear over the widgets.
      this.optionList.render(poseStack, mouseX, mouseY, this.getWidgets());
   }
}
