/*
 * Models a nine-slot menu over a replaceable item source. Slots 0 to 8 map onto pages of the
 * source's list, with slot 0 turning into a previous-page button after the first page, slot 7 a
 * next-page button and slot 8 a close button. Selection takes two clicks, the first marking a slot
 * and the second activating it. Page, selection and source together decide what every slot shows,
 * and createState snapshots all nine items with the selected slot.
 */
package app.core;

import com.google.common.base.MoreObjects;
import com.google.common.collect.Lists;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

public class SpectatorMenu {
   private static final SpectatorMenuItem closeItem = new CloseItem();
   private static final SpectatorMenuItem previousPageItem = new PageScrollItem(-1, true);
   private static final SpectatorMenuItem nextPageItem = new PageScrollItem(1, true);
   private static final SpectatorMenuItem disabledNextPageItem = new PageScrollItem(1, false);
   private static final int closeSlot = 8;
   public static final Component closeText = new TranslatableText("spectatorMenu.close");
   public static final Component previousPageText = new TranslatableText("spectatorMenu.previous_page");
   public static final Component nextPageText = new TranslatableText("spectatorMenu.next_page");
   public static final SpectatorMenuItem emptyItem = new SpectatorMenuItem() {
      @Override
      public void onSelect(SpectatorMenu menu) {
      }

      @Override
      public Component getName() {
         return CommonComponents.EMPTY;
      }

      @Override
      public void renderIcon(PoseStack poseStack, float brightness, int alpha) {
      }

      @Override
      public boolean isSelectable() {
         return false;
      }
   };
   private final BrainListener listener;
   private SpawnSource itemSource;
   private int selectedSlot;
   public int page;

   public SpectatorMenu(BrainListener listener) {
      this.selectedSlot = -1;
      this.itemSource = new DefaultItemSource();
      this.listener = listener;
   }

   public SpectatorMenuItem getItemAt(int slot) {
      // Pages advance by six items: on page 0 slots 0 to 6 show items 0 to 6, while on page 1 slot
      // 0 becomes the back button and slots 1 to 6 show items 7 to 12.
      int index = slot + this.page * 6;
      if (this.page > 0 && slot == 0) {
         return previousPageItem;
      } else if (slot == 7) {
         // The next button is enabled while the index this slot would show exists; with 8 items,
         // page 0 gives index 7, below 8, so it is enabled, but page 1 gives index 13, so it is
         // not.
         return index < this.itemSource.getSpawns().size() ? nextPageItem : disabledNextPageItem;
      } else if (slot == 8) {
         return closeItem;
      } else {
         // A null entry in the source list, or an index outside it, yields emptyItem.
         return index >= 0 && index < this.itemSource.getSpawns().size() ? MoreObjects.firstNonNull(this.itemSource.getSpawns().get(index), emptyItem) : emptyItem;
      }
   }

   public List<SpectatorMenuItem> getItems() {
      List items = Lists.newArrayList();

      for(int slot = 0; slot <= 8; ++slot) {
         items.add(this.getItemAt(slot));
      }

      return items;
   }

   public SpectatorMenuItem getSelectedItem() {
      return this.getItemAt(this.selectedSlot);
   }

   public SpawnSource getItemSource() {
      return this.itemSource;
   }

   public void selectSlot(int slot) {
      SpectatorMenuItem item = this.getItemAt(slot);
      // Clicks on empty slots are ignored and leave the current selection unchanged.
      if (item != emptyItem) {
         // A second click on the already selected slot runs the item's action, but only if it is
         // selectable; a disabled next button just stays selected.
         if (this.selectedSlot == slot && item.isSelectable()) {
            item.onSelect(this);
         } else {
            this.selectedSlot = slot;
         }
      }

   }

   public void close() {
      this.listener.onMenuClosed(this);
   }

   public int getSelectedSlot() {
      return this.selectedSlot;
   }

   public void setItemSource(SpawnSource itemSource) {
      this.itemSource = itemSource;
      // Switching the source clears the selection and returns to the first page, since old slot
      // positions no longer point at the same items.
      this.selectedSlot = -1;
      this.page = 0;
   }

   public ItemList createState() {
      return new ItemList(this.getItems(), this.selectedSlot);
   }

   static class CloseItem implements SpectatorMenuItem {
      // Encoded texture u coordinate of the icon, decoded by XOR with a fixed mask.
      public static volatile long iconU = 5854314330913945262L;

      public CloseItem() {
      }

      @Override
      public void onSelect(SpectatorMenu menu) {
         menu.close();
      }

      @Override
      public Component getName() {
         return SpectatorMenu.closeText;
      }

      @Override
      public void renderIcon(PoseStack poseStack, float brightness, int alpha) {
         RenderSystem.setShaderTexture(0, SpectatorGui.SPECTATOR_WIDGETS_TEXTURE);
         // Draws a 16 by 16 region of the 256 by 256 widget texture at v 0, with u taken from the
         // decoded field.
         GuiComponent.blit(poseStack, 0, 0, Float.intBitsToFloat((int)(iconU ^ 0x513eb3dd929ab6aeL)), 0.0F, 16, 16, 256, 256);
      }

      @Override
      public boolean isSelectable() {
         return true;
      }
   }

   static class PageScrollItem implements SpectatorMenuItem {
      private final int offset;
      private final boolean enabled;
      // Encoded texture u coordinates of the icons, decoded by XOR with a fixed mask.
      public static volatile long previousIconU;
      public static volatile long nextIconU = 1306134068898969992L;

      static {
         previousIconU = 1306134068902115720L;
      }

      public PageScrollItem(int offset, boolean enabled) {
         this.offset = offset;
         this.enabled = enabled;
      }

      @Override
      public void onSelect(SpectatorMenu menu) {
         // Changing the page alters which source index every slot maps to, through getItemAt.
         menu.page += this.offset;
      }

      @Override
      public Component getName() {
         // A negative offset picks the previous-page text; any other offset picks the next-page
         // text.
         return this.offset < 0 ? SpectatorMenu.previousPageText : SpectatorMenu.nextPageText;
      }

      @Override
      public void renderIcon(PoseStack poseStack, float brightness, int alpha) {
         RenderSystem.setShaderTexture(0, SpectatorGui.SPECTATOR_WIDGETS_TEXTURE);
         // Both directions use the same 16 by 16 layout as the close icon; only the decoded u
         // differs.
         if (this.offset < 0) {
            GuiComponent.blit(poseStack, 0, 0, Float.intBitsToFloat((int)(previousIconU ^ 0x12205203b6e23988L)), 0.0F, 16, 16, 256, 256);
         } else {
            GuiComponent.blit(poseStack, 0, 0, Float.intBitsToFloat((int)(nextIconU ^ 0x12205203b6e23988L)), 0.0F, 16, 16, 256, 256);
         }

      }

      @Override
      public boolean isSelectable() {
         return this.enabled;
      }
   }
}
