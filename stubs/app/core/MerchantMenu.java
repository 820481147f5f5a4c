// Stand-in for the base game's merchant trading menu (host class, not rebuilt): the merchant's payment and result slots above the player's inventory, the offers, the trader's level and experience as the client knows them, and the chosen offer.
package app.core;

public class MerchantMenu extends AbstractContainerMenu {
   private RecipeList offers = new RecipeList();
   private int traderLevel;
   private int traderXp;
   private int pendingXp;
   private boolean showProgressBar;
   private boolean canRestock;
   private int selectionHint = -1;

   /** The merchant's two payment slots and result slot above the player's inventory. */
   public MerchantMenu(int containerId, PlayerInventory playerInventory, MenuHolder merchant) {
      super(MenuType.MERCHANT, containerId);
      CraftingSlots tradeContainer = new CraftingSlots(merchant);
      this.addSlot(new ItemSlotHandler(tradeContainer, 0, 136, 37));
      this.addSlot(new ItemSlotHandler(tradeContainer, 1, 162, 37));
      this.addSlot(new ItemSlotHandler(tradeContainer, 2, 220, 37));
      for (int row = 0; row < 3; row++) {
         for (int col = 0; col < 9; col++) {
            this.addSlot(new ItemSlotHandler(playerInventory, col + row * 9 + 9, 108 + col * 18, 84 + row * 18));
         }
      }
      for (int col = 0; col < 9; col++) {
         this.addSlot(new ItemSlotHandler(playerInventory, col, 108 + col * 18, 142));
      }
   }

   public RecipeList getOffers() {
      return this.offers;
   }

   public void setOffers(RecipeList offers) {
      this.offers = offers;
   }

   public int getTraderLevel() {
      return this.traderLevel;
   }


   public int getTraderXp() {
      return this.traderXp;
   }


   /** The experience the trader will have once the chosen trade is done. */
   public int getPendingXp() {
      return this.pendingXp;
   }


   public boolean isLevelShown() {
      return this.showProgressBar;
   }


   /** Whether the "trader restocks" tooltip shows on a used-up offer. */
   public boolean isDeprecatedTooltipShown() {
      return this.canRestock;
   }


   public void setSelectionHint(int index) {
      this.selectionHint = index;
   }


   /** Moves the offer's cost into the payment slots; the stand-in moves nothing. */
   public void trySetSelection(int index) {
   }
}
