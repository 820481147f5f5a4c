/*
 * Renders a beacon configuration screen: a textured panel with three rows of primary-effect
 * buttons, a row of secondary-effect buttons plus one extra button that repeats the chosen primary
 * effect, and confirm and cancel buttons. A data listener on the menu copies the menu's current
 * primary and secondary powers into selectedPrimary and selectedSecondary. Each tick,
 * refreshButtons passes the menu's beacon level to every widget, and each widget recomputes its
 * active, selected or visible state from that level and the two selections. Clicking an effect
 * button stores the selection and refreshes all buttons at once. Confirm sends both effect ids and
 * closes the screen, cancel only closes it.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import javax.annotation.Nullable;

public class BeaconScreen extends ContainerScreen<BeaconMenu> {
   public static final ResourceLocation BEACON_TEXTURE = new ResourceLocation("textures/gui/container/beacon.png");
   private static final Component PRIMARY_POWER_TEXT = new TranslatableText("block.minecraft.beacon.primary");
   private static final Component SECONDARY_POWER_TEXT = new TranslatableText("block.minecraft.beacon.secondary");
   /**
    * Every widget created in init, in creation order: confirm, cancel, the primary rows, the
    * secondary row, then the repeated-primary button. refreshButtons and renderLabels both iterate
    * it in this order.
    */
   private final List<BeaconScreen.BeaconWidget> buttons = Lists.newArrayList();
   /**
    * Null means no primary effect is chosen; while it is null, ConfirmButton stays inactive and
    * SecondaryPowerButton stays hidden.
    */
   @Nullable
   public MobEffect selectedPrimary;
   @Nullable
   public MobEffect selectedSecondary;
   /**
    * Assigned in the static initializer below from encodedSeed; renderBg reinterprets its low 32
    * bits as a float blit offset.
    */
   public static volatile long tintBits;
   public static volatile long encodedSeed = 4628097288186970854L;

   public BeaconScreen(final BeaconMenu menu, PlayerInventory playerInventory, Component name) {
      super(menu, playerInventory, name);
      // Panel size in pixels; renderBg centres the panel using these values.
      this.imageWidth = 230;
      this.imageHeight = 219;
      // slotChanged is ignored. dataChanged re-reads both powers for any data index, so an update
      // from the menu overwrites whatever the player picked locally.
      menu.addSlotListener(new AdvancementListener() {
         @Override
         public void slotChanged(AbstractContainerMenu abstractContainerMenu, int i, ItemStack itemStack) {
         }

         @Override
         public void dataChanged(AbstractContainerMenu abstractContainerMenu, int i, int j) {
            BeaconScreen.this.selectedPrimary = menu.getPrimaryPower();
            BeaconScreen.this.selectedSecondary = menu.getSecondaryPower();
         }
      });
   }

   /**
    * Registers the button for input only (addWidget, not addRenderableWidget) and tracks it for
    * level updates and tooltips; the intersection bound requires an object that is both a button
    * and a BeaconWidget.
    */
   private <T extends AbstractButton & BeaconScreen.BeaconWidget> void addButton(T button) {
      this.addWidget(button);
      this.buttons.add(button);
   }

   @Override
   protected void init() {
      super.init();
      // init can run more than once on the same screen; clearing first keeps buttons from piling
      // up in the list.
      this.buttons.clear();
      BeaconScreen.ConfirmButton confirm = new BeaconScreen.ConfirmButton(this.leftPos + 164, this.topPos + 107);
      this.addRenderableWidget(confirm);
      this.buttons.add(confirm);
      BeaconScreen.CancelButton cancel = new BeaconScreen.CancelButton(this.leftPos + 190, this.topPos + 107);
      this.addRenderableWidget(cancel);
      this.buttons.add(cancel);
      
      // Rows 0 to 2 are the primary tiers, and the row index doubles as requiredLevel, so row r
      // only becomes active once the beacon level exceeds r.
      for(int size = 0; size <= 2; ++size) {
         int x = BeaconBlockEntity.EFFECTS[size].length;
         // Row width for x buttons, each 22 px wide with 2 px gaps; for example, two effects give
         // 2*22+1*2 = 46, so the buttons start at 76-23 = 53 and 77 relative to the panel, centred
         // on 76.
         int w = x * 22 + (x - 1) * 2;
         
         for(int k = 0; k < x; ++k) {
            MobEffect effect = BeaconBlockEntity.EFFECTS[size][k];
            BeaconScreen.PowerButton t = new BeaconScreen.PowerButton(this.leftPos + 76 + k * 24 - w / 2, this.topPos + 22 + size * 25, effect, true, size);
            // Buttons start inactive until the first refreshButtons call sets their state.
            t.active = false;
            this.addRenderableWidget(t);
            this.buttons.add(t);
         }
      }

      int i = 3;
      // Counts the tier-3 effects plus one slot for the repeated-primary button, so the centred
      // width includes it; with one effect, j = 2 and y = 46, which places the buttons at 144 and
      // 168 relative to the panel.
      int j = BeaconBlockEntity.EFFECTS[3].length + 1;
      int y = j * 22 + (j - 1) * 2;
      
      for(int z = 0; z < j - 1; ++z) {
         MobEffect l = BeaconBlockEntity.EFFECTS[3][z];
         BeaconScreen.PowerButton w1 = new BeaconScreen.PowerButton(this.leftPos + 167 + z * 24 - y / 2, this.topPos + 47, l, false, 3);
         w1.active = false;
         this.addRenderableWidget(w1);
         this.buttons.add(w1);
      }

      // Occupies the last slot (index j-1) of the secondary row; updateLevel replaces its initial
      // power EFFECTS[0][0] with selectedPrimary.
      BeaconScreen.PowerButton w2 = new BeaconScreen.SecondaryPowerButton(this.leftPos + 167 + (j - 1) * 24 - y / 2, this.topPos + 47, BeaconBlockEntity.EFFECTS[0][0]);
      // Stays hidden until updateLevel sees a chosen primary.
      w2.visible = false;
      this.addRenderableWidget(w2);
      this.buttons.add(w2);
   }

   @Override
   public void onTickHook() {
      super.onTickHook();
      // Refreshing every tick lets changes to the menu's level or selections show up without
      // further input.
      this.refreshButtons();
   }

   public void refreshButtons() {
      // The level is read once per refresh and the same value is passed to every widget.
      int i = this.menu.getBeaconLevel();
      this.buttons.forEach((widget) -> {
         widget.updateLevel(i);
      });
   }

   @Override
   protected void renderLabels(PoseStack poseStack, int mouseX, int mouseY) {
      // Text colour is the low 32 bits of labelColorKey XOR a constant. Coordinates are relative
      // to the panel, and x = 62 and 169 centre the two headings over the primary and secondary
      // columns.
      drawCenteredString(poseStack, this.font, PRIMARY_POWER_TEXT, 62, 10, (int) (labelColorKey ^ 0xd008f1e89de39b22L));
      drawCenteredString(poseStack, this.font, SECONDARY_POWER_TEXT, 169, 10, (int) (labelColorKey ^ 0xd008f1e89de39b22L));

      // Only the first hovered widget in list order gets a tooltip; the break stops a second
      // tooltip from drawing over it.
      for(BeaconScreen.BeaconWidget widget : this.buttons) {
         if (widget.isHovered()) {
            // Mouse coordinates are shifted into panel space to match the label coordinates.
            widget.renderTooltip(poseStack, mouseX - this.leftPos, mouseY - this.topPos);
            break;
         }
      }

   }

   @Override
   protected void renderBg(PoseStack poseStack, float partialTick, int mouseX, int mouseY) {
      RenderSystem.setShader(GameRenderer::getPositionTexShader);
      RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
      RenderSystem.setShaderTexture(0, BEACON_TEXTURE);
      // Centres the panel; for example, a screen width of 400 gives (400-230)/2 = 85.
      int i = (this.width - this.imageWidth) / 2;
      int j = (this.height - this.imageHeight) / 2;
      this.blit(poseStack, i, j, 0, 0, this.imageWidth, this.imageHeight);
      this.itemRenderer.blitOffset = Float.intBitsToFloat((int) (tintBits ^ 0x1cf2f65deb42914L));
      // Draws the payment-item icons along y+109, about 21 to 22 px apart.
      this.itemRenderer.renderAndDecorateItem(new ItemStack(Items.netheriteIngot), i + 20, j + 109);
      this.itemRenderer.renderAndDecorateItem(new ItemStack(Items.emerald), i + 41, j + 109);
      this.itemRenderer.renderAndDecorateItem(new ItemStack(Items.diamond), i + 41 + 22, j + 109);
      this.itemRenderer.renderAndDecorateItem(new ItemStack(Items.goldIngot), i + 42 + 44, j + 109);
      this.itemRenderer.renderAndDecorateItem(new ItemStack(Items.ironIngot), i + 42 + 66, j + 109);
      this.itemRenderer.blitOffset = 0.0F;
   }

   @Override
   public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      // Order matters: the dimmed background first, then super draws the panel, widgets and
      // labels, and the item tooltip last so it sits on top.
      this.renderBackground(poseStack);
      super.render(poseStack, mouseX, mouseY, partialTick);
      this.renderTooltip(poseStack, mouseX, mouseY);
   }

   /**
    * The three static accessors return the same client instance; getMenu returns the screen title,
    * which TexturedButton shows as its tooltip.
    */
   public static Minecraft getContainerMenu(BeaconScreen screen) {
      return screen.minecraft;
   }

   public static Minecraft getScreenMenu(BeaconScreen screen) {
      return screen.minecraft;
   }

   public static Minecraft getMinecraft(BeaconScreen screen) {
      return screen.minecraft;
   }

   public static Component getMenu(BeaconScreen screen) {
      return screen.title;
   }

/**
 * Base for every 22x22 screen button; adds a selected flag and picks the frame texture from the
 * button's state.
 */
abstract static class IconButton extends PressableScreen implements BeaconScreen.BeaconWidget {
      private boolean selected;

      protected IconButton(int x, int y) {
         super(x, y, 22, 22, LiteralText2.EMPTY);
      }

      protected IconButton(int x, int y, Component component) {
         super(x, y, 22, 22, component);
      }

      @Override
      public void renderWidget(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
         RenderSystem.setShader(GameRenderer::getPositionTexShader);
         RenderSystem.setShaderTexture(0, BeaconScreen.BEACON_TEXTURE);
         RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
         int i = 219;
         int j = 0;
         // Texture u picks the frame state, with precedence inactive (44), then selected (22),
         // then focused (66), otherwise 0; all frames sit on row v = 219 of the beacon texture.
         if (!this.active) {
            j += this.width * 2;
         } else if (this.selected) {
            j += this.width * 1;
         } else if (this.isFocused()) {
            j += this.width * 3;
         }

         this.blit(poseStack, this.x, this.y, j, 219, this.width, this.height);
         // The icon is drawn after the frame so it sits on top.
         this.renderIcon(poseStack);
      }

      protected abstract void renderIcon(PoseStack poseStack);

      public boolean isSelected() {
         return this.selected;
      }

      public void setSelected(boolean selected) {
         this.selected = selected;
      }

      @Override
      public boolean isHovered() {
         return this.isHovered;
      }

      @Override
      public void updateNarration(MessageSink2 output) {
         this.appendNarration(output);
      }
   }

   /**
    * primary decides which selection field the button reads and writes, and requiredLevel gates
    * when it is active.
    */
   class PowerButton extends BeaconScreen.IconButton {
      private final boolean primary;
      protected final int requiredLevel;
      private MobEffect power;
      private BakedQuad icon;
      private Component tooltipText;

      public PowerButton(int x, int y, MobEffect power, boolean primary, int requiredLekevl) {
         super(x, y);
         this.primary = primary;
         this.requiredLevel = requiredLekevl;
         this.setPower(power);
      }

      /**
       * Replaces the sprite and tooltip together with the power so they always match it;
       * SecondaryPowerButton calls this again on each update.
       */
      protected void setPower(MobEffect power) {
         this.power = power;
         this.icon = Minecraft.getInstance().getMobEffectTextures().getSprite(power);
         this.tooltipText = this.createTooltip(power);
      }

      protected MutableText createTooltip(MobEffect effect) {
         return new TranslatableText(effect.getDisplayName());
      }

      @Override
      public void onConfirm() {
         // Does nothing if already selected; otherwise it stores the power and refreshes all
         // buttons, which deselects the previous choice and updates the repeated-primary button.
         if (!this.isSelected()) {
            if (this.primary) {
               BeaconScreen.this.selectedPrimary = this.power;
            } else {
               BeaconScreen.this.selectedSecondary = this.power;
            }

            BeaconScreen.this.refreshButtons();
         }

      }

      @Override
      public void renderTooltip(PoseStack poseStack, int mouseX, int mouseY) {
         BeaconScreen.this.renderTooltip(poseStack, this.tooltipText, mouseX, mouseY);
      }

      @Override
      protected void renderIcon(PoseStack poseStack) {
         RenderSystem.setShaderTexture(0, this.icon.getAtlas().getLocation());
         // The 18x18 sprite is inset 2 px inside the 22 px frame.
         blitSprite(poseStack, this.x + 2, this.y + 2, this.getBlitOffset(), 18, 18, this.icon);
      }

      @Override
      public void updateLevel(int level) {
         // A strict comparison: requiredLevel 0 becomes active at level 1, and requiredLevel 3
         // needs level 4 or more.
         this.active = this.requiredLevel < level;
         // Selection is decided by reference equality with the matching field.
         this.setSelected(this.power == (this.primary ? BeaconScreen.this.selectedPrimary : BeaconScreen.this.selectedSecondary));
      }

      @Override
      protected MutableText createNarrationMessage() {
         return this.createTooltip(this.power);
      }
   }

   /**
    * Secondary-row button that offers the currently chosen primary effect, with " II" appended to
    * its tooltip.
    */
   class SecondaryPowerButton extends BeaconScreen.PowerButton {
      public SecondaryPowerButton(int x, int y, MobEffect power) {
         super(x, y, power, false, 3);
      }

      @Override
      protected MutableText createTooltip(MobEffect effect) {
         return (new TranslatableText(effect.getDisplayName())).appendText(" II");
      }

      @Override
      public void updateLevel(int level) {
         // Without a primary, the button is only hidden; super.updateLevel is skipped, so its
         // active and selected flags keep their last values.
         if (BeaconScreen.this.selectedPrimary != null) {
            this.visible = true;
            // Fetches the sprite again on every refresh, since the primary can change between
            // ticks.
            this.setPower(BeaconScreen.this.selectedPrimary);
            super.updateLevel(level);
         } else {
            this.visible = false;
         }

      }
   }

   /**
    * Draws a fixed 18x18 region at (u, v) of the beacon texture, which renderWidget has already
    * bound, inset 2 px.
    */
   abstract class TexturedButton extends BeaconScreen.IconButton {
      private final int textureU;
      private final int textureV;

      protected TexturedButton(int x, int y, int u, int v, Component text) {
         super(x, y, text);
         this.textureU = u;
         this.textureV = v;
      }

      @Override
      protected void renderIcon(PoseStack poseStack) {
         this.blit(poseStack, this.x + 2, this.y + 2, this.textureU, this.textureV, 18, 18);
      }

      @Override
      public void renderTooltip(PoseStack poseStack, int mouseX, int mouseY) {
         // Shows the screen title through getMenu rather than the button's own text.
         BeaconScreen.this.renderTooltip(poseStack, getMenu(BeaconScreen.this), mouseX, mouseY);
      }
   }

   /**
    * What the screen needs from each tracked button: a hover check for tooltips and a level hook
    * for the per-tick refresh.
    */
   interface BeaconWidget {
      boolean isHovered();

      void renderTooltip(PoseStack poseStack, int mouseX, int mouseY);

      void updateLevel(int level);
   }

   class CancelButton extends BeaconScreen.TexturedButton {
      public CancelButton(int x, int y) {
         super(x, y, 112, 220, CommonComponents.GUI_CANCEL);
      }

      @Override
      public void onConfirm() {
         // Closes the screen without sending anything, so no selection is applied.
         getContainerMenu(BeaconScreen.this).setScreen(null);
      }

      @Override
      public void updateLevel(int level) {
      }
   }

   class ConfirmButton extends BeaconScreen.TexturedButton {
      public ConfirmButton(int x, int y) {
         super(x, y, 90, 220, CommonComponents.GUI_DONE);
      }

      @Override
      public void onConfirm() {
         // Sends the ids of both selections. This button is only active when selectedPrimary is
         // non-null (see updateLevel); selectedSecondary may still be null here.
         getScreenMenu(BeaconScreen.this).getConnection().send(new IntPairPacket4(MobEffect.getId(BeaconScreen.this.selectedPrimary), MobEffect.getId(BeaconScreen.this.selectedSecondary)));
         getMinecraft(BeaconScreen.this).setScreen(null);
      }

      @Override
      public void updateLevel(int level) {
         // Active only when the menu holds a payment item and a primary effect is chosen.
         this.active = BeaconScreen.this.menu.hasPaymentItem() && BeaconScreen.this.selectedPrimary != null;
      }
   }

    static {
        // Static initializers run in textual order, and encodedSeed is declared above, so it
        // already holds its value here.
        tintBits = encodedSeed ^ 0x41f562931c296bf2L;
    }

public static volatile long encodedKey = -7927017610444926928L;

public static volatile long labelColorKey;
   static {
       // This block follows the declaration of encodedKey, so encodedKey is already set;
       // renderLabels reads the result as its text colour.
       labelColorKey = encodedKey ^ 0x41f562931c296bf2L;
   }
}
