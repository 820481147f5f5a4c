/*
 * A screen that does not pause the game and shows a title and a status line with a percentage
 * while a task reports progress through the listener callbacks. The callbacks chain: onAdded calls
 * onRemoved, which stores the title and sets a default "progress.working" status, and that call
 * resets progress to 0. onClosed marks the task done. After that, render closes the screen if
 * closeWhenDone was set and otherwise draws nothing.
 */
package app.core;

import javax.annotation.Nullable;

public class ProgressScreen extends Screen implements StateListener2 {
   @Nullable
   private Component title;
   @Nullable
   private Component status;
   private int progress;
   private boolean done;
   private final boolean closeWhenDone;
   private final BackgroundRenderer backgroundRenderer;

   public ProgressScreen(boolean closeWhenDone) {
      super(Options.DEFAULT);
      this.closeWhenDone = closeWhenDone;
      this.backgroundRenderer = BackgroundRenderers.current();
   }

   @Override
   public boolean isPauseScreen() {
      return false;
   }

   @Override
   public void onAdded(Component title) {
      this.onRemoved(title);
   }

   @Override
   public void onRemoved(Component title) {
      this.title = title;
      this.onUpdated(new TranslatableText("progress.working"));
   }

   @Override
   public void onUpdated(Component status) {
      this.status = status;
      this.onIndexChanged(0);
   }

   @Override
   public void onIndexChanged(int progress) {
      this.progress = progress;
   }

   @Override
   public void onClosed() {
      this.done = true;
   }

   @Override
   public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      if (this.done) {
         if (this.closeWhenDone) {
            this.minecraft.setScreen(null);
         }

      } else {
         // The stored background renderer is used only when no level is loaded; inside a world the
         // standard background is drawn.
         if (this.backgroundRenderer != null && this.minecraft.level == null) {
            this.backgroundRenderer.render(this.width, this.height);
         } else {
            this.renderBackground(poseStack);
         }

         // The title is drawn whenever it is set; the status line appears only while progress is
         // not 0.
         if (this.title != null || this.status != null) {
            if (this.title != null) {
               drawCenteredString(poseStack, this.font, this.title, this.width / 2, 70, (int)(xorKey ^ 0x3c189ca0916e0afbL));
            }

            if (this.status != null && this.progress != 0) {
               // Example: a status of "Saving" with progress 42 draws "Saving 42%".
               drawCenteredString(
                  poseStack,
                  this.font,
                  new LiteralText2("").appendSibling(this.status).appendText(" " + this.progress + "%"),
                  this.width / 2,
                  90,
                  (int)(xorKey ^ 0x3c189ca0916e0afbL)
               );
            }
         }

         super.render(poseStack, mouseX, mouseY, partialTick);
      }
   }

   public static volatile long xorKey = 4330383255167694084L;
}
