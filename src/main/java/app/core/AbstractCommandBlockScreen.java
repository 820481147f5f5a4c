/*
 * Provides the shared editing screen for a command block's logic. init builds the done and cancel
 * buttons, a track-output toggle, an editable command box with a suggestion helper and a read-only
 * previous-output box, all placed from the screen size and the subclass's getPreviousOutputY.
 * Subclasses supply the BaseCommandBlock through getCommandBlockLogic and write edits back in
 * applyChanges, which onDone calls before closing. Key, scroll and click events go to the
 * suggestion helper first and reach normal screen handling only when it does not consume them. Key
 * repeats are turned on for the GUI in init and off again on both close paths.
 */
package app.core;

public abstract class AbstractCommandBlockScreen extends Screen {
   private static final Component SET_COMMAND_TEXT = new TranslatableText("advMode.setCommand");
   private static final Component COMMAND_TEXT = new TranslatableText("advMode.command");
   private static final Component PREVIOUS_OUTPUT_TEXT = new TranslatableText("advMode.previousOutput");
   /**
    * Created in init, so tick, resize and render depend on init having run first.
    */
   protected EditBox commandInput;
   protected EditBox previousOutput;
   protected Button doneButton;
   protected Button cancelButton;
   protected CycleButton<Boolean> trackOutputToggle;
   /**
    * Assigned in init after commandInput is built; the command box's narration override reads this
    * field only when narration runs.
    */
   public CommandSuggestor commandSuggestions;

   public AbstractCommandBlockScreen() {
      super(Options.NO_TITLE);
   }

   @Override
   public void tick() {
      this.commandInput.tick();
   }

   /**
    * Called again by the toggle callback, updateOutput and onDone instead of being cached, so
    * those calls act on whatever object it returns at that moment.
    */
   public abstract BaseCommandBlock getCommandBlockLogic();

   /**
    * Shared by the toggle and the previous-output box; render also offsets the output label by
    * this value minus 135.
    */
   public abstract int getPreviousOutputY();

   @Override
   protected void init() {
      // Lets a held key repeat inside the text boxes; onDone and onClose both switch this back
      // off.
      this.minecraft.keyboardHandler.setSendRepeatsToGui(true);
      // Done sits at centre minus 154 and cancel at centre plus 4, each 150 wide, which leaves an
      // 8-pixel gap between them; both sit at height/4 + 132.
      this.doneButton = this.addRenderableWidget(new Button(this.width / 2 - 4 - 150, this.height / 4 + 120 + 12, 150, 20, CommonComponents.GUI_DONE, (button) -> {
         this.onDone();
      }));
      this.cancelButton = this.addRenderableWidget(new Button(this.width / 2 + 4, this.height / 4 + 120 + 12, 150, 20, CommonComponents.GUI_CANCEL, (button) -> {
         this.onClose();
      }));
      BaseCommandBlock baseCommandBlock = this.getCommandBlockLogic();
      boolean flag = baseCommandBlock.isTrackOutput();
      // The toggle starts at the block's current flag and writes each change straight to the block
      // logic at once, not on Done, then refreshes the output box; its right edge lands at centre
      // plus 150.
      this.trackOutputToggle = this.addRenderableWidget(CycleButton.booleanBuilder(new LiteralText2("O"), new LiteralText2("X")).setInitialValue(flag).setAlwaysShowValue().build(this.width / 2 + 150 - 20, this.getPreviousOutputY(), 20, 20, new TranslatableText("advMode.trackOutput"), (cycleButton, value) -> {
         this.getCommandBlockLogic().setTrackOutput(value);
         this.updateOutput(value);
      }));
      // Anonymous subclass appends the suggestion helper's narration to the box's own narration
      // text.
      this.commandInput = new EditBox(this.font, this.width / 2 - 150, 50, 300, 20, new TranslatableText("advMode.command")) {
         @Override
         protected MutableText createNarrationMessage() {
            return super.createNarrationMessage().append(AbstractCommandBlockScreen.this.commandSuggestions.getNarration());
         }
      };
      this.commandInput.setMaxLength(32500);
      // Every text change re-runs the suggestion lookup.
      this.commandInput.setResponder(this::onCommandChanged);
      this.addWidget(this.commandInput);
      // At 276 wide the box ends at centre plus 126, leaving 4 pixels before the 20-wide toggle at
      // centre plus 130.
      this.previousOutput = new EditBox(this.font, this.width / 2 - 150, this.getPreviousOutputY(), 276, 20, new TranslatableText("advMode.previousOutput"));
      this.previousOutput.setMaxLength(32500);
      this.previousOutput.setEditable(false);
      // Same placeholder that updateOutput shows when output tracking is off.
      this.previousOutput.setValue("-");
      this.addWidget(this.previousOutput);
      this.setInitialFocus(this.commandInput);
      this.commandInput.setHighlighted(true);
      // The last argument is computed from the static suggestionKey each time init runs.
      this.commandSuggestions = new CommandSuggestor(this.minecraft, this, this.commandInput, this.font, true, true, 0, 7, false, (int)(suggestionKey ^ 0xb8bc2efdeaacae1cL));
      this.commandSuggestions.setVisible(true);
      this.commandSuggestions.refresh();
      // Fills the output box for the starting flag, after the box exists.
      this.updateOutput(flag);
   }

   @Override
   public void resize(Minecraft pMinecraft, int pWidth, int pHeight) {
      String s = this.commandInput.getValue();
      this.init(pMinecraft, pWidth, pHeight);
      this.commandInput.setValue(s);
      this.commandSuggestions.refresh();
   }

   protected void updateOutput(boolean pTrackOutput) {
      // An empty last output leaves the box empty, which makes render hide both the label and the
      // box.
      this.previousOutput.setValue(pTrackOutput ? this.getCommandBlockLogic().getLastOutput().getString() : "-");
   }

   protected void onDone() {
      BaseCommandBlock baseCommandBlock = this.getCommandBlockLogic();
      this.applyChanges(baseCommandBlock);
      // Checked after applyChanges, so the cleared output follows the flag as it stands once
      // changes are applied.
      if (!baseCommandBlock.isTrackOutput()) {
         baseCommandBlock.setLastOutput(null);
      }

      this.minecraft.keyboardHandler.setSendRepeatsToGui(false);
      this.minecraft.setScreen(null);
   }

   @Override
   public void onClose() {
      this.minecraft.keyboardHandler.setSendRepeatsToGui(false);
      this.minecraft.setScreen(null);
   }

   protected abstract void applyChanges(BaseCommandBlock pCommandBlock);

   private void onCommandChanged(String pCommandText) {
      this.commandSuggestions.refresh();
   }

   @Override
   public boolean keyPressed(int pKeyCode, int pScanCode, int pModifiers) {
      // Suggestions come first so keys they consume, such as list navigation, never reach the
      // screen.
      if (this.commandSuggestions.keyPressed(pKeyCode, pScanCode, pModifiers)) {
         return true;
      } else if (super.keyPressed(pKeyCode, pScanCode, pModifiers)) {
         return true;
      } else if (pKeyCode != 257 && pKeyCode != 335) {
         return false;
      } else {
         this.onDone();
         return true;
      }
   }

   @Override
   public boolean mouseScrolled(double pMouseX, double pMouseY, double pDelta) {
      return this.commandSuggestions.mouseScrolled(pDelta) ? true : super.mouseScrolled(pMouseX, pMouseY, pDelta);
   }

   @Override
   public boolean mouseClicked(double pMouseX, double pMouseY, int pButton) {
      return this.commandSuggestions.mouseClicked(pMouseX, pMouseY, pButton) ? true : super.mouseClicked(pMouseX, pMouseY, pButton);
   }

   @Override
   public void render(PoseStack pPoseStack, int pMouseX, int pMouseY, float pPartialTick) {
      this.renderBackground(pPoseStack);
      // Text colours are recomputed from the static keys on every frame.
      drawCenteredString(pPoseStack, this.font, SET_COMMAND_TEXT, this.width / 2, 20, (int)(outputKey ^ 0x3eb6244f76dd6f82L));
      drawString(pPoseStack, this.font, COMMAND_TEXT, this.width / 2 - 150, 40, (int)(textKey ^ 0x3eb6244f76dd6f82L));
      this.commandInput.render(pPoseStack, pMouseX, pMouseY, pPartialTick);
      int i = 75;
      if (!this.previousOutput.getValue().isEmpty()) {
         // Works out to getPreviousOutputY() minus 14, so the label is drawn 10 pixels above the
         // box; for example a Y of 135 gives i = 121 and the label at 125.
         i += 46 + this.getPreviousOutputY() - 135;
         drawString(pPoseStack, this.font, PREVIOUS_OUTPUT_TEXT, this.width / 2 - 150, i + 4, (int)(textKey ^ 0x3eb6244f76dd6f82L));
         this.previousOutput.render(pPoseStack, pMouseX, pMouseY, pPartialTick);
      }

      // The two text boxes were registered with addWidget, not as renderable widgets, so they are
      // drawn explicitly above and super.render draws only the buttons and toggle.
      super.render(pPoseStack, pMouseX, pMouseY, pPartialTick);
      // Drawn last so the suggestion list lies over every other widget.
      this.commandSuggestions.render(pPoseStack, pMouseX, pMouseY);
   }
   public static volatile long suggestionKey;
   public static volatile long outputKey;
   public static volatile long textKey;
   public static volatile long baseKey;
   public static volatile long initialKey;
   public static volatile long rootKey = -1704135107872461610L;
   static {
      initialKey = -7949900726296948041L;
      baseKey = -7949900726301618712L;
      textKey = baseKey ^ 0xaf1a63279f51c2caL;
      outputKey = initialKey ^ 0xaf1a63279f51c2caL;
      suggestionKey = rootKey ^ 0xaf1a63279f51c2caL;
   }
}
