/*
 * A book view backed by a SelectionMenu, where page moves are sent to the server as numbered
 * container button clicks rather than applied locally. A listener registered in init and removed
 * in removed reloads the book when any slot changes. It moves to the menu's selected index when
 * data slot 0 changes, so the page shown follows the menu.
 */
package app.core;

public class LecternScreen extends BookViewScreen implements MenuAccess<SelectionMenu> {
   private final SelectionMenu menu;
   private final AdvancementListener pageListener = new AdvancementListener() {
      @Override
      public void slotChanged(AbstractContainerMenu abstractContainerMenu, int i, ItemStack itemStack) {
         LecternScreen.this.refreshBook();
      }

      @Override
      public void dataChanged(AbstractContainerMenu abstractContainerMenu, int i, int j) {
         if(i == 0) {
            LecternScreen.this.updatePage();
         }

      }
   };

   public LecternScreen(SelectionMenu lecternMenu, PlayerInventory inventory, Component component) {
      this.menu = lecternMenu;
   }

   @Override
   public SelectionMenu getMenu() {
      return this.menu;
   }

   @Override
   protected void init() {
      super.init();
      this.menu.addSlotListener(this.pageListener);
   }

   @Override
   public void onClose() {
      Minecraft.getInstance().closeContainer();
      super.onClose();
   }

   @Override
   public void removed() {
      super.removed();
      this.menu.removeSlotListener(this.pageListener);
   }

   @Override
   protected void addDoneButton() {
      if(Minecraft.getInstance().hasSingleplayerServer()) {
    	  	// Two 98-wide buttons at center minus 100 and center plus 2 leave a 4-pixel gap
    	  	// between them.
    	  	addWidget(new Button(this.width / 2 - 100, 196, 98, 20, Component.DONE, (button) -> this.onClose()));
            addWidget(new Button(this.width / 2 + 2, 196, 98, 20, new TranslatableText("lectern.take_book"), (button) -> this.sendButtonPress(3)));
      } else {
         super.addDoneButton();
      }

   }

   @Override
   protected void previousPage() {
      this.sendButtonPress(1);
   }

   @Override
   protected void nextPage() {
      this.sendButtonPress(2);
   }

   /**
    * Ids 1 and 2 page back and forward, 3 takes the book, and page n sends 100 + n, so page 4
    * sends 104. Asking for the page already selected sends nothing and returns false.
    */
   @Override
   protected boolean jumpToPage(int i) {
      if(i != this.menu.getSelectedIndex()) {
         this.sendButtonPress(100 + i);
         return true;
      } else {
         return false;
      }
   }

   private void sendButtonPress(int x) {
      Minecraft.getInstance().gameMode.handleInventoryButtonClick(this.menu.containerId, x);
   }

   @Override
   public boolean isPauseScreen() {
      return false;
   }

   public void refreshBook() {
      this.setPageProvider(BookViewScreen.PageProvider.create(this.menu.getSelectedStack()));
   }

   public void updatePage() {
      this.goToPage(this.menu.getSelectedIndex());
   }

   @Override
   protected void closeAfterCommand() {
      Minecraft.getInstance().closeContainer();
   }
}
