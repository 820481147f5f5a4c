/*
 * Screen for choosing which emotion fills one numbered slot. The constructor starts a background
 * load from EmotionStorage and meanwhile preselects from the shared BaseScreen.entries. The load
 * hands its results to the game thread, which keeps readable emotions, republishes the shared
 * entries, reselects and builds the grid. A click goes through selectEmotion, which sets or clears
 * the slot in storage on a background thread and then reloads. Rendering and matching both compare
 * each emotion's id with the selected identifier.
 */
package app.core;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class EmotionSlot extends SelectionScreen {
   private static final Logger logger = LogManager.getLogger();
   private final int slotIndex;
   ProfileEntry slot;

   public EmotionSlot(int index) {
      // The title shows the slot one-based, so index 0 appears as #1.
      super("Выбор эмоции для слота #" + (index + 1));
      this.slotIndex = index;
      // The load runs off the calling thread, and any exception from it is logged and shown on the
      // screen instead of reaching the constructor.
      Util.backgroundExecutor().execute(() -> {
         try {
            this.loadSlotEmotions();
         } catch (Exception e) {
            logger.error(loadErrorMessage(), e);
            this.showError("Произошла ошибка: " + e);
         }

      });

      // The load above replaces entries later, so this scan sees the list as it stands when the
      // screen is built, until the load selects again from the loaded list. The first profile
      // holding this slot wins, and with no match the selection is empty.
      for(ProfileEntry profile : entries) {
         if (profile.getSlots().contains(index)) {
            this.selected = new TaggedId(profile.getId());
            return;
         }
      }

      this.selected = new TaggedId((String)null);
   }

   /**
    * Reads the list on the calling thread and applies it on the game thread through
    * Minecraft.execute. An empty list shows an error but still goes on, leaving empty lists and an
    * empty selection.
    */
   private void loadSlotEmotions() throws IOException {
      List<CapeRenderer<EmotionSprite, ProfileEntry>> loadedEntries = EmotionStorage.INSTANCE.loadEmotions();
      if (loadedEntries.isEmpty()) {
         this.showError(emptyListMessage());
      }

      Minecraft.getInstance().execute(() -> {
         this.emotionList = loadedEntries.stream().filter(BaseScreen::isReadable).collect(Collectors.toList());
         List<ProfileEntry> list = this.emotionList.stream().map(CapeRenderer::getValue).collect(Collectors.toList());
         BaseScreen.entries = list;
         // As in the constructor, the first entry holding the slot wins, and orElse(null) leaves
         // the selection empty when none does.
         this.selected = new TaggedId(list.stream().filter(profile -> profile.getSlots().contains(this.slotIndex)).map(ProfileEntry::getId).findFirst().orElse(null));
         this.buildSlotView();
      });
   }

   private void buildSlotView() {
      // The grid is built only once, so later reloads update emotionList and the shared entries
      // but keep the grid's existing SlotEntry items.
      if (grid == null) {
         List<RenderHook> slotEntries = (List)this.emotionList.stream().map((emotion) -> {
            return new SlotEntry(this, emotion);
         }).collect(Collectors.toList());
         this.grid = new ScrollableGrid(0, 0, 1, 1, new LiteralText2(gridTitle()), 4, slotEntries);
         this.refreshView();
      }
   }

   /**
    * The selecting flag drops clicks while a change is running, and the finally block clears it
    * even when storage throws.
    */
   protected void selectEmotion(final CapeRenderer<EmotionSprite, ProfileEntry> selection) {
      if (!this.selecting) {
         this.selecting = true;
         final String emotionId = selection.getCosmetic().getId();
         Util.backgroundExecutor().execute(() -> {
            try {
               // Picking the emotion already in the slot clears it instead: if the slot holds "a"
               // and "a" is clicked, resetSlot runs and the selection becomes empty.
               if (emotionId.equals(this.selected.getIdentifier())) {
                  EmotionStorage.INSTANCE.resetSlot(this.slotIndex);
                  this.selected = new TaggedId((String)null);
               } else {
                  EmotionStorage.INSTANCE.setSlot(this.slotIndex, emotionId);
                  this.selected = new TaggedId(emotionId);
               }

               // The list is loaded again, so the shared entries hold the slots as the service keeps them.
               this.loadSlotEmotions();
               this.refreshSelection();
            } catch (IOException e) {
               logger.error("Failed to select or reset emotion for slot " + this.slotIndex, e);
               this.showMessage(new LiteralText2("Произошла ошибка: " + e), true);
            } finally {
               this.selecting = false;
            }

         });
      }
   }

   /**
    * With an empty selection the identifier is null, and String.equals returns false for null, so
    * no emotion matches.
    */
   protected boolean isSelected(CapeRenderer<EmotionSprite, ProfileEntry> value) {
      return value.getCosmetic().getId().equals(this.selected.getIdentifier());
   }

   /**
    * Draws the emotion's texture first and, only for the selected emotion, fills the same region
    * on top.
    */
   final StackPreviewWidget.RenderCallback createRenderCallback(final CapeRenderer<EmotionSprite, ProfileEntry> emotion) {
      return (poseStack, mouseX, mouseY, partialTick, x, y, width, height) -> {
         this.forEntry(emotion, (entry) -> {
            ImageWidget.drawTexture(poseStack, x, y, width, height, entry.getValue().getTexture());
         });
         if (this.isSelected(emotion)) {
            RegionFiller.fillRegionWide(poseStack, x, y, width, height);
         }

      };
   }

   @Override
   protected boolean matchesItem(Object item) {
      // Expects a CapeRenderer; any other item type fails the cast.
      return this.isSelected((CapeRenderer) item);
   }

   /**
    * Builds the text by XOR-decoding the longs with the key and keeping the first 26 bytes as
    * UTF-8.
    */
   private static String emptyListMessage() {
      long l0 = -9098028846744862904L;
      long l1 = -9140023961840874203L;
      long l2 = -1995813758430311125L;
      long l3 = 5881081152572415817L;
      long[] l4 = new long[4];
      l4[0] = l0;
      l4[1] = l1;
      l4[2] = l2;
      l4[3] = l3;
      byte[] bytes = decodeLongs(l4, 5881081152572382616L);
      bytes = Arrays.copyOf(bytes, 26);
      return new String(bytes, 0, 26, StandardCharsets.UTF_8);
   }

   private static String gridTitle() {
      long l0 = 8672044313258662007L;
      long l1 = -105565712260887177L;
      long[] l2 = new long[2];
      l2[0] = l0;
      l2[1] = l1;
      byte[] bytes = decodeLongs(l2, -105565709162367577L);
      bytes = Arrays.copyOf(bytes, 12);
      return new String(bytes, 0, 12, StandardCharsets.UTF_8);
   }

   private static String loadErrorMessage() {
      long l0 = 577459759285464821L;
      long l1 = 2090669216952725468L;
      long l2 = 1823828739957124805L;
      long l3 = 1318571205372865171L;
      long l4 = 8945249411439759296L;
      long[] l5 = new long[5];
      l5[0] = l0;
      l5[1] = l1;
      l5[2] = l2;
      l5[3] = l3;
      l5[4] = l4;
      byte[] bytes = decodeLongs(l5, 8945249411439759283L);
      bytes = Arrays.copyOf(bytes, 33);
      // Unlike the other two builders, this uses the platform default charset.
      return new String(bytes, 0, 33);
   }

   // XORs each long with the key and unpacks it into 8 little-endian bytes
   private static byte[] decodeLongs(long[] longs, long key) {
      // Eight bytes per long, so four longs give 32 bytes before the caller trims them.
      byte[] decoded = new byte[longs.length * 8];

      for(int i = 0; i < longs.length; ++i) {
         for(int j = 0; j < 8; ++j) {
            decoded[i * 8 + j] = (byte)((int)((longs[i] ^ key) >> j * 8 & 255L));
         }
      }

      return decoded;
   }
}
