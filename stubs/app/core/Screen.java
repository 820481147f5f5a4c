// Stand-in for the base game's GUI screen (host class, not rebuilt): keeps its size, title and widgets, draws nothing.
package app.core;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;

public abstract class Screen extends ContentsHolderEntity implements ScreenDrawer {
   protected final Component title;
   protected final List<Widget> children = new ArrayList<>();
   protected final List<Object> renderables = new ArrayList<>();
   @Nullable
   protected Minecraft minecraft;
   protected BidiFontRenderer font;
   protected ItemRenderer itemRenderer;
   public int width;
   public int height;
   public boolean passEvents;

   protected Screen(Component title) {
      this.title = title;
   }

   /** What the narrator reads for the screen: its title. */
   public Component getNarrationMessage() {
      return this.getTitle();
   }

   public Component getTitle() {
      return this.title;
   }

   public final void init(Minecraft minecraft, int width, int height) {
      this.minecraft = minecraft;
      this.font = minecraft.font;
      this.itemRenderer = minecraft.getItemRenderer();
      this.width = width;
      this.height = height;
      this.clearWidgets();
      this.setFocused(null);
      this.init();
   }

   protected void init() {
   }

   public void resize(Minecraft minecraft, int width, int height) {
      this.init(minecraft, width, height);
   }

   public void tick() {
   }

   public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      for (Object renderable : this.renderables) {
         if (renderable instanceof ScreenDrawer widget) {
            widget.render(poseStack, mouseX, mouseY, partialTick);
         }
      }
   }

   public void renderBackground(PoseStack poseStack) {
   }

   /** The tiled dirt backdrop, shifted by vOffset; draws nothing. */
   public void renderBackgroundTexture(int vOffset) {
   }

   /** Whether the in-game HUD stays visible under this screen. */
   public boolean shouldShowHud() {
      return true;
   }

   public void renderTooltip(PoseStack poseStack, Component text, int mouseX, int mouseY) {
   }

   public void renderTooltip(PoseStack poseStack, List<? extends Object> lines, int mouseX, int mouseY) {
   }

   /** The tooltip of an item stack; draws nothing. */
   protected void renderItemTooltip(PoseStack poseStack, ItemStack stack, int mouseX, int mouseY) {
   }

   public void renderComponentTooltip(PoseStack poseStack, List<Component> lines, int mouseX, int mouseY) {
   }

   /** A tooltip of lines with an optional image part; draws nothing. */
   public void renderTooltip(PoseStack poseStack, List<Component> lines, java.util.Optional<?> image, int mouseX, int mouseY) {
   }

   /** Narrates the screen now (only what changed, when onlyChanged); the stand-in has no narrator. */
   protected void refresh(boolean onlyChanged) {
   }

   /** Puts text into the screen's input (replacing it when overwrite); screens without input ignore it. */
   protected void applyText(String text, boolean overwrite) {
   }

   protected void updateNarration(MessageSink2 output) {
   }

   /** Records a line typed into chat in the chat history; the stand-in sends nothing. */
   public void sendChatMessage(String message) {
      if (this.minecraft != null && this.minecraft.gui != null) {
         this.minecraft.gui.getChat().addToHistory(message);
      }
   }

   /** Runs a text component's click action; the stand-in has none to run. */
   /** Shows the hover text of a style (item, entity or text tooltip); draws nothing. */
   protected void renderComponentHoverEffect(PoseStack poseStack, @Nullable TextStyle style, int mouseX, int mouseY) {
   }

   public boolean handleComponentClicked(@Nullable TextStyle style) {
      return false;
   }

   public void afterMouseAction() {
   }

   public void afterMouseMove() {
   }

   public void onFilesDrop(List<java.nio.file.Path> paths) {
   }

   public void onClose() {
      if (this.minecraft != null) {
         this.minecraft.setScreen(null);
      }
   }

   public void removed() {
   }

   public boolean isPauseScreen() {
      return true;
   }

   public boolean shouldCloseOnEsc() {
      return true;
   }

   @Override
   public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
      if (keyCode == 256 && this.shouldCloseOnEsc()) {
         this.onClose();
         return true;
      }
      return super.keyPressed(keyCode, scanCode, modifiers);
   }

   protected <T extends Widget> T addRenderableWidget(T widget) {
      this.renderables.add(widget);
      return this.addWidget(widget);
   }

   protected <T extends ScreenDrawer> T addDrawable(T drawable) {
      this.renderables.add(drawable);
      return drawable;
   }

   protected <T extends Widget> T addWidget(T listener) {
      this.children.add(listener);
      return listener;
   }


   protected void clearWidgets() {
      this.renderables.clear();
      this.children.clear();
   }

   @Override
   public List<? extends Widget> children() {
      return this.children;
   }

   public static boolean hasControlDown() {
      Window window = Minecraft.getInstance().getWindow();
      return window.isKeyDown(341) || window.isKeyDown(345);
   }

   public static boolean hasShiftDown() {
      Window window = Minecraft.getInstance().getWindow();
      return window.isKeyDown(340) || window.isKeyDown(344);
   }

   public static boolean hasAltDown() {
      Window window = Minecraft.getInstance().getWindow();
      return window.isKeyDown(342) || window.isKeyDown(346);
   }

   public static boolean isCut(int keyCode) {
      return keyCode == 88 && hasControlDown() && !hasShiftDown() && !hasAltDown();
   }

   public static boolean isPaste(int keyCode) {
      return keyCode == 86 && hasControlDown() && !hasShiftDown() && !hasAltDown();
   }

   public static boolean isCopy(int keyCode) {
      return keyCode == 67 && hasControlDown() && !hasShiftDown() && !hasAltDown();
   }

   public static boolean isSelectAll(int keyCode) {
      return keyCode == 65 && hasControlDown() && !hasShiftDown() && !hasAltDown();
   }

   /**
    * The entry to narrate among {@code entries}: the first focused one, else the first hovered one
    * that is not {@code last}; null when there is none.
    */
   @Nullable
   public static Screen.Result findFocusResult(List<? extends NarratableEntry> entries, @Nullable NarratableEntry last) {
      Screen.Result found = null;
      for (int i = 0; i < entries.size(); ++i) {
         NarratableEntry entry = entries.get(i);
         NarratableEntry.FocusState state = entry.getFocusState();
         if (state == NarratableEntry.FocusState.FOCUSED) {
            return new Screen.Result(entry, i, state);
         }
         if (state == NarratableEntry.FocusState.HOVERED && entry != last && found == null) {
            found = new Screen.Result(entry, i, state);
         }
      }
      return found;
   }

   public static void wrapScreenError(Runnable action, String errorDesc, String screenName) {
      action.run();
   }

   /** An entry found for narration, with its position in the list and its focus state. */
   public static class Result {
      public final NarratableEntry entry;
      public final int index;
      public final NarratableEntry.FocusState state;

      public Result(NarratableEntry entry, int index, NarratableEntry.FocusState state) {
         this.entry = entry;
         this.index = index;
         this.state = state;
      }
   }

   /** Whether GUI animations are paused (never, here). */
   public static boolean isAnimationPaused() {
      return false;
   }

   /** The tooltip lines of an item stack: its name. */
   public java.util.List<Component> getTooltipFromItem(ItemStack stack) {
      return java.util.Collections.singletonList(stack.getHoverName());
   }
}
