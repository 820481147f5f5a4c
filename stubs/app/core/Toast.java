// Stand-in for the base game's toast (pop-up notice) interface (host interface, not rebuilt).
package app.core;

public interface Toast {
   Object NO_TOKEN = new Object();
   ResourceLocation TEXTURE = new ResourceLocation("textures/gui/toasts.png");

   Toast.ToastVisibility update(PoseStack poseStack, ToastManager manager, long timeSinceLastVisible);

   default Object getRenderToken() {
      return NO_TOKEN;
   }

   default int getWidth() {
      return 160;
   }

   default int getHeight() {
      return 32;
   }

   enum ToastVisibility {
      SHOW,
      HIDE;

      /** The stand-in plays no sound for a toast sliding in or out. */
      public void playSound(SoundManager soundManager) {
      }
   }
}
