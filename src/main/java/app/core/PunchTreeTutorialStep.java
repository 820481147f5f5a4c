/*
 * A tutorial step that waits for the player to break a log. Each onEnd call counts a tick and
 * sends non-survival players to no further step. On the first tick it skips straight to plank
 * crafting if the player already has planks or has punched trees before. A hint toast appears
 * after 600 ticks or more than three log hits, shows break progress through onDamage, and is
 * hidden by onStart. Fully breaking a log moves on to opening the inventory, and receiving planks
 * in onMessage moves on to crafting planks.
 */
package app.core;

public class PunchTreeTutorialStep implements TagListener {
   private static final int HINT_DELAY_TICKS = 600;
   private static final Component title = new TranslatableText("tutorial.punch_tree.title");
   private static final Component description = new TranslatableText("tutorial.punch_tree.description", InventoryController.keyText("attack"));
   private final InventoryController tutorial;
   private TutorialToast hintToast;
   private int ticks;
   private int punchCount;

   public PunchTreeTutorialStep(InventoryController tutorial) {
      this.tutorial = tutorial;
   }

   @Override
   public void onEnd() {
      ++this.ticks;
      if (!this.tutorial.isSurvival()) {
         this.tutorial.setHandlerFactory(TutorialAction.NONE);
      } else {
         // This check runs only on the first tick, so a null player at that moment skips it for
         // good.
         if (this.ticks == 1) {
            ClientPlayer localplayer = this.tutorial.getOwner().player;
            if (localplayer != null) {
               if (localplayer.getInventory().hasAnyMatching(ItemTags.PLANKS)) {
                  this.tutorial.setHandlerFactory(TutorialAction.CRAFT_PLANKS);
                  return;
               }

               if (FindTreeTutorial.hasPunchedTreesPreviously(localplayer)) {
                  this.tutorial.setHandlerFactory(TutorialAction.CRAFT_PLANKS);
                  return;
               }
            }
         }

         // The null check keeps a single toast. For example, four log hits by tick 10 show the
         // toast early.
         if ((this.ticks >= HINT_DELAY_TICKS || this.punchCount > 3) && this.hintToast == null) {
            this.hintToast = new TutorialToast(TutorialToast.ToastIcon.TREE, title, description, true);
            this.tutorial.getOwner().getToasts().addToast(this.hintToast);
         }

      }
   }

   @Override
   public void onStart() {
      if (this.hintToast != null) {
         this.hintToast.hide();
         this.hintToast = null;
      }

   }

   @Override
   public void onDamage(ClientLevel level, BlockPos pos, CachedBlockState state, float progress) {
      boolean flag = state.is(BlockTags3.LOGS);
      if (flag && progress > 0.0F) {
         if (this.hintToast != null) {
            this.hintToast.setProgress(progress);
         }

         if (progress >= 1.0F) {
            this.tutorial.setHandlerFactory(TutorialAction.OPEN_INVENTORY);
         }
      } else if (this.hintToast != null) {
         this.hintToast.setProgress(0.0F);
      } else if (flag) {
         ++this.punchCount;
      }

   }

   @Override
   public void onMessage(ItemStack stack) {
      if (stack.is(ItemTags.PLANKS)) {
         this.tutorial.setHandlerFactory(TutorialAction.CRAFT_PLANKS);
      }

   }
}
