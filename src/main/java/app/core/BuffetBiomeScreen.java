/*
 * Lists each biome from the server's biome registry, sorted by the text of its registry key, and
 * lets the user pick one. Done passes the chosen biome to the callback and returns to the parent
 * screen, while Cancel returns without calling it. The constructor records the starting selection,
 * init builds the list and both buttons and then preselects the entry whose biome matches it.
 * Every later selection in the list writes back to selectedBiome and refreshes whether Done is
 * active, and render draws the list under the title and label.
 */
package app.core;

import java.util.Comparator;
import java.util.Objects;
import java.util.function.Consumer;

import javax.annotation.Nullable;

public class BuffetBiomeScreen extends Screen {
   private static final Component BIOME_LABEL = new TranslatableText("createWorld.customize.buffet.biome");
   private final Screen parent;
   private final Consumer<Biome> onDone;
   public final Registries<Biome> biomeSource;
   private BuffetBiomeScreen.BiomeList biomeList;
   /**
    * Holds the biome that Done reports; it starts as the constructor argument and changes only
    * when a non-null entry is selected, so a cleared selection keeps the previous biome here.
    */
   public Biome selectedBiome;
   private Button doneButton;

   public BuffetBiomeScreen(Screen pParent, ServerInstance pRegistry, Consumer<Biome> pOnDone, Biome pSelected) {
      super(new TranslatableText("createWorld.customize.buffet.title"));
      this.parent = pParent;
      this.onDone = pOnDone;
      this.selectedBiome = pSelected;
      this.biomeSource = pRegistry.getRegistry(Registries.BIOME_REGISTRY);
   }

   @Override
   public void onClose() {
      this.minecraft.setScreen(this.parent);
   }

   @Override
   protected void init() {
      // Enables key repeats for the GUI, so a held key keeps producing input events for the list
      // while this screen is open.
      this.minecraft.keyboardHandler.setSendRepeatsToGui(true);
      this.biomeList = new BuffetBiomeScreen.BiomeList();
      // Registered for input only; render draws the list itself, before the title and label, so
      // the text is painted over it.
      this.addWidget(this.biomeList);
      this.doneButton = this.addRenderableWidget(new Button(this.width / 2 - 155, this.height - 28, 150, 20, CommonComponents.GUI_DONE, (button) -> {
         this.onDone.accept(this.selectedBiome);
         this.minecraft.setScreen(this.parent);
      }));
      this.addRenderableWidget(new Button(this.width / 2 + 5, this.height - 28, 150, 20, CommonComponents.GUI_CANCEL, (button) -> {
         this.minecraft.setScreen(this.parent);
      }));
      // Must run after doneButton is assigned, because setSelected calls updateDoneButton, which
      // reads that field. If no entry's biome equals selectedBiome, null is selected, which leaves
      // selectedBiome unchanged and disables Done.
      this.biomeList.setSelected(this.biomeList.children().stream().filter((entry) -> {
         return Objects.equals(entry.biome, this.selectedBiome);
      }).findFirst().orElse((BuffetBiomeScreen.BiomeList.BiomeEntry)null));
   }

   public void updateDoneButton() {
      // Done is enabled exactly when the list has a selected entry.
      this.doneButton.active = this.biomeList.getSelected() != null;
   }

   @Override
   public void render(PoseStack pPoseStack, int pMouseX, int pMouseY, float pPartialTick) {
      this.renderBackgroundTexture(0);
      this.biomeList.render(pPoseStack, pMouseX, pMouseY, pPartialTick);
      drawCenteredString(pPoseStack, this.font, this.title, this.width / 2, 8, 16777215);
      drawCenteredString(pPoseStack, this.font, BIOME_LABEL, this.width / 2, 28, 10526880);
      super.render(pPoseStack, pMouseX, pMouseY, pPartialTick);
   }

   class BiomeList extends SelectionListWidget<BuffetBiomeScreen.BiomeList.BiomeEntry> {
      public BiomeList() {
         // Reads width and height from the enclosing screen, so the list must be built once the
         // screen's size is set, as init does.
         super(BuffetBiomeScreen.this.minecraft, BuffetBiomeScreen.this.width, BuffetBiomeScreen.this.height, 40, BuffetBiomeScreen.this.height - 37, 16);
         // Sorts by the key's full text, namespace and path together, so the order is alphabetical
         // by string rather than registry order.
         BuffetBiomeScreen.this.biomeSource.entrySet().stream().sorted(Comparator.comparing((entry) -> {
            return entry.getKey().getLocation().toString();
         })).forEach((entry) -> {
            this.addEntry(new BuffetBiomeScreen.BiomeList.BiomeEntry(entry.getValue()));
         });
      }

      @Override
      protected boolean isFocused() {
         // The list counts as focused only when it is the screen's focused child.
         return BuffetBiomeScreen.this.getFocused() == this;
      }

      @Override
      public void setSelected(@Nullable BuffetBiomeScreen.BiomeList.BiomeEntry pEntry) {
         // The parent's selection is set first; a null entry still refreshes the Done button,
         // which then becomes inactive.
         super.setSelected(pEntry);
         if (pEntry != null) {
            BuffetBiomeScreen.this.selectedBiome = pEntry.biome;
         }

         BuffetBiomeScreen.this.updateDoneButton();
      }

      class BiomeEntry extends SelectionListWidget.Entry<BuffetBiomeScreen.BiomeList.BiomeEntry> {
         public final Biome biome;
         private final Component label;
         public static volatile long encodedTextColor = -5213579505606403718L;

         public BiomeEntry(Biome pBiome) {
            this.biome = pBiome;
            ResourceLocation resourcelocation = BuffetBiomeScreen.this.biomeSource.getKey(pBiome);
            // For a key ns:path the translation key is biome.ns.path; if the current language
            // lacks it, the raw key text is shown instead.
            String s = "biome." + resourcelocation.getNamespace() + "." + resourcelocation.getPath();
            if (Language.getInstance().has(s)) {
               this.label = new TranslatableText(s);
            } else {
               this.label = new LiteralText2(resourcelocation.toString());
            }

         }

         @Override
         public Component getNarrationTitle() {
            return new TranslatableText("narrator.select", this.label);
         }

         @Override
         public void render(PoseStack pPoseStack, int pIndex, int pTop, int pLeft, int pWidth, int pHeight, int pMouseX, int pMouseY, boolean pIsMouseOver, float pPartialTick) {
             GuiComponent.drawString(pPoseStack, BuffetBiomeScreen.this.font, this.label, pLeft + 5, pTop + 2, 16777215);
         }

         @Override
         public boolean mouseClicked(double pMouseX, double pMouseY, int pButton) {
            // Only button 0 selects the entry; any other button returns false so the event is left
            // for other handlers.
            if (pButton == 0) {
               BiomeList.this.setSelected(this);
               return true;
            } else {
               return false;
            }
         }

      }
   }


    public static volatile long encodedTitleColor;

    public static volatile long encodedLabelColor;

    public static volatile long encodedLabelBase;

    public static volatile long encodedTitleBase = 6695546844845551073L;

    static {
        encodedLabelBase = 6695546844851663550L;
        encodedLabelColor = encodedLabelBase ^ 0xb9cbdbcebe9cffdaL;
        encodedTitleColor = encodedTitleBase ^ 0xb9cbdbcebe9cffdaL;
    }
}
