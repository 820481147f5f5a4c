// Stand-in for the base game's GUI widget base (host class, not rebuilt): keeps its box, label and flags, draws nothing.
package app.core;

public abstract class Button2 extends GuiComponent implements Widget, ScreenDrawer, NarratableEntry {
   protected static final ResourceLocation WIDGETS_LOCATION = new ResourceLocation("textures/gui/widgets.png");
   public int x;
   public int y;
   public int width;
   protected int height;
   public boolean active = true;
   public boolean visible = true;
   protected boolean isHovered;
   protected float alpha = 1.0F;
   private Component message;
   private boolean focused;

   public Button2(int x, int y, int width, int height, Component message) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.message = message;
   }

   public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      if (this.visible) {
         this.isHovered = mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
         this.renderWidget(poseStack, mouseX, mouseY, partialTick);
      }
   }

   /**
    * This stub draws nothing because renderBg is empty. The base game's widget draws its textured
    * background and centred label around the renderBg call.
    */
   public void renderWidget(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      this.renderBg(poseStack, Minecraft.getInstance(), mouseX, mouseY);
   }

   protected void renderBg(PoseStack poseStack, Minecraft minecraft, int mouseX, int mouseY) {
   }

   protected int getYImage(boolean hovered) {
      if (!this.active) {
         return 0;
      }
      return hovered ? 2 : 1;
   }

   public void renderToolTip(PoseStack poseStack, int mouseX, int mouseY) {
   }

   public void onClick(double mouseX, double mouseY) {
   }

   public void onMouseUp(double mouseX, double mouseY) {
   }

   protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
   }

   @Override
   public boolean mouseClicked(double mouseX, double mouseY, int button) {
      // Unlike the base game, this stub never calls playDownSound before onClick, so a click makes
      // no sound.
      if (this.active && this.visible && this.isValidClickButton(button) && this.clicked(mouseX, mouseY)) {
         this.onClick(mouseX, mouseY);
         return true;
      }
      return false;
   }

   @Override
   public boolean mouseReleased(double mouseX, double mouseY, int button) {
      if (this.isValidClickButton(button)) {
         this.onMouseUp(mouseX, mouseY);
         return true;
      }
      return false;
   }

   @Override
   public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
      if (this.isValidClickButton(button)) {
         this.onDrag(mouseX, mouseY, dragX, dragY);
         return true;
      }
      return false;
   }

   protected boolean clicked(double mouseX, double mouseY) {
      return this.onMouseHover(mouseX, mouseY);
   }

   @Override
   public boolean onMouseHover(double mouseX, double mouseY) {
      return this.active && this.visible && mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
   }

   public NarratableEntry.FocusState getFocusState() {
      if (this.isFocused()) {
         return NarratableEntry.FocusState.FOCUSED;
      }
      return this.isHovered ? NarratableEntry.FocusState.HOVERED : NarratableEntry.FocusState.NONE;
   }

   public boolean isHovered() {
      return this.isHovered;
   }

   /**
    * This is empty here, while the base game plays the button click sound through the sound
    * manager.
    */
   public void playDownSound(SoundManager soundManager) {
   }

   /** Whether the widget is hidden (not visible). */
   public boolean isHidden() {
      return !this.visible;
   }

   public boolean isFocused() {
      return this.focused;
   }

   /** Gives the widget the keyboard focus or takes it away (an edit box's highlight, set by a click into it). */
   protected void setHovered(boolean focused) {
      this.focused = focused;
   }

   @Override
   public boolean changeFocus(boolean forward) {
      if (this.active && this.visible) {
         this.focused = !this.focused;
         this.onFocusChanged(this.focused);
         return this.focused;
      }
      return false;
   }

   protected void onFocusChanged(boolean focused) {
   }

   public void setActive(boolean active) {
      this.active = active;
   }

   public boolean isActive() {
      return this.visible && this.active;
   }

   public int getWidth() {
      return this.width;
   }

   public void setWidth(int width) {
      this.width = width;
   }

   public int getHeight() {
      return this.height;
   }

   public void setAlpha(float alpha) {
      this.alpha = alpha;
   }

   public void updateNarration(MessageSink2 output) {
      this.appendNarration(output);
   }

   public void appendNarration(MessageSink2 output) {
   }

   /** The narration of a button reading this message. */
   protected static MutableText wrapNarrationMessage(Component message) {
      return new TranslatableText("gui.narrate.button", message);
   }

   protected MutableText createNarrationMessage() {
      return wrapNarrationMessage(this.getMessage());
   }

   public Component getMessage() {
      return this.message;
   }

   public void setMessage(Component message) {
      this.message = message;
   }

   /** Whether keyboard focus may move to this widget (when it is active and visible). */
   public boolean canFocus() {
      return this.active && this.visible;
   }

   /** Which mouse buttons press this widget (the left one). */
   protected boolean isValidClickButton(int button) {
      return button == 0;
   }
}
