/*
 * Asks a yes/no question: the title and wrapped message are drawn centred, and the two buttons
 * below pass true or false to the callback, while key code 256 passes false. setDelayTicks can
 * disable the buttons until tick counts the delay down to zero. None of the shown paths closes the
 * screen; the callback only receives the answer.
 */
package app.core;

import com.google.common.collect.Lists;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import java.util.List;

public class ConfirmScreen extends Screen {
   private static final int titleY = 90;
   private final Component message;
   private LineLayout messageText = LineLayout.EMPTY;
   protected Component yesText;
   protected Component noText;
   /**
    * Counted down once per tick; the buttons turn back on only on the tick that reaches exactly
    * zero.
    */
   private int delayTicks;
   protected final BooleanConsumer responseCallback;
   /**
    * Kept so setDelayTicks and tick can toggle every answer button; cleared in init because init
    * runs again on resize and re-adds them.
    */
   private final List<Button> buttons = Lists.newArrayList();

   public ConfirmScreen(BooleanConsumer pCallback, Component pTitle, Component pMessage) {
      this(pCallback, pTitle, pMessage, CommonComponents.GUI_YES, CommonComponents.GUI_NO);
   }

   public ConfirmScreen(BooleanConsumer pCallback, Component pTitle, Component pMessage, Component pYesText, Component pNoText) {
      super(pTitle);
      this.responseCallback = pCallback;
      this.message = pMessage;
      this.yesText = pYesText;
      this.noText = pNoText;
   }

   @Override
   public Component getNarrationMessage() {
      return CommonComponents.joinForNarration(super.getNarrationMessage(), this.message);
   }

   @Override
   protected void init() {
      super.init();
      // Wraps the message to the screen width minus 50, at 9 pixels per line.
      this.messageText = LineLayout.fromItems(this.font, this.message, this.width - 50);
      // Places the buttons below the message but clamps them; with 3 lines and height 240 the raw
      // 90 + 27 + 12 = 129 rises to the minimum 136, while the maximum there is 216.
      int i = MathHelper.clamp(titleY + this.messageText.getCount() * 9 + 12, this.height / 6 + 96, this.height - 24);
      this.buttons.clear();
      this.addButtons(i);
   }

   /**
    * Subclasses may override this to offer other buttons; going through addButton keeps them in
    * the delay list.
    */
   protected void addButtons(int pY) {
      this.addButton(new Button(this.width / 2 - 155, pY, 150, 20, this.yesText, (button) -> {
         this.responseCallback.accept(true);
      }));
      // Placed 160 to the right of the first 150-wide button, leaving a 10-pixel gap.
      this.addButton(new Button(this.width / 2 - 155 + 160, pY, 150, 20, this.noText, (button) -> {
         this.responseCallback.accept(false);
      }));
   }

   protected void addButton(Button pButton) {
      this.buttons.add(this.addRenderableWidget(pButton));
   }

   @Override
   public void render(PoseStack pPoseStack, int pMouseX, int pMouseY, float pPartialTick) {
      this.renderBackground(pPoseStack);
      drawCenteredString(pPoseStack, this.font, this.title, this.width / 2, 70, (int)(titleKey ^ 0xab23f31ce9cf4c4fL));
      this.messageText.renderCentered(pPoseStack, this.width / 2, titleY);
      super.render(pPoseStack, pMouseX, pMouseY, pPartialTick);
   }

   /**
    * Affects only buttons that already exist; buttons built by a later init, such as after a
    * resize, start active.
    */
   public void setDelayTicks(int pTicksUntilEnable) {
      this.delayTicks = pTicksUntilEnable;

      for(Button button : this.buttons) {
         button.active = false;
      }

   }

   @Override
   public void tick() {
      super.tick();
      // Pre-decrement: from 1 it reaches 0 and enables; a starting value of 0 moves to -1 and
      // keeps falling, so the loop never runs.
      if (--this.delayTicks == 0) {
         for(Button button : this.buttons) {
            button.active = true;
         }
      }

   }

   @Override
   public boolean isPauseScreen() {
      return false;
   }

   @Override
   public boolean keyPressed(int pKeyCode, int pScanCode, int pModifiers) {
      if (pKeyCode == 256) {
         this.responseCallback.accept(false);
         return true;
      } else {
         return super.keyPressed(pKeyCode, pScanCode, pModifiers);
      }
   }
   public static volatile long titleKey = -6114776563542084688L;
}
