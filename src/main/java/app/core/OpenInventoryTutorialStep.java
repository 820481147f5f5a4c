/*
 * A tutorial step that, in survival, counts onEnd calls and after 600 shows a single toast naming
 * the inventory key. onStart hides that toast and forgets it, while onTick, or leaving survival,
 * moves the tutorial to another step.
 */
package app.core;

public class OpenInventoryTutorialStep implements TagListener {
   private static final int TICKS_BEFORE_SHOW = 600;
   private static final Component TITLE = new TranslatableText("tutorial.open_inventory.title");
   private static final Component DESCRIPTION = new TranslatableText("tutorial.open_inventory.description", InventoryController.keyText("inventory"));
   private final InventoryController tutorial;
   private TutorialToast toast;
   private int ticks;

   public OpenInventoryTutorialStep(InventoryController tutorial) {
      this.tutorial = tutorial;
   }

   @Override
   public void onEnd() {
      ++this.ticks;
      if (!this.tutorial.isSurvival()) {
         this.tutorial.setHandlerFactory(TutorialAction.NONE);
      } else if (this.ticks >= 600 && this.toast == null) {
         this.toast = new TutorialToast(TutorialToast.ToastIcon.RECIPE_BOOK, TITLE, DESCRIPTION, false);
         this.tutorial.getOwner().getToasts().addToast(this.toast);
      }
   }

   @Override
   public void onStart() {
      if (this.toast != null) {
         this.toast.hide();
         this.toast = null;
      }

   }

   @Override
   public void onTick() {
      this.tutorial.setHandlerFactory(TutorialAction.CRAFT_PLANKS);
   }
}
