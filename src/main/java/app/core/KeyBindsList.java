/*
 * Builds the scrolling controls list: a header row for each run of bindings that share a category,
 * then one row per binding with a change button and a reset button. Clicking a change button
 * stores its binding in the screen's selectedBinding, which each row's render reads to highlight
 * itself, and bindings that clash with another are drawn red. maxKeyNameWidth is measured once in
 * the constructor and lines up every label in render.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class KeyBindsList extends ComponentListContainer<KeyBindsList.KeyBindsEntry> {
   public final KeybindScreen screen;
   /**
    * Widest translated binding name in pixels. Labels start at left + 90 minus this, so the widest
    * name ends at left + 90; for example, left 10 and widest 80 put every label at x 20.
    */
   public int maxKeyNameWidth;

   public KeyBindsList(KeybindScreen screen, Minecraft minecraft) {
      super(minecraft, screen.width + 45, screen.height, 20, screen.height - 32, 20);
      this.screen = screen;
      // Sorting a clone leaves the options' own binding array in its original order.
      KeyBinding[] sortedBindings = ArrayUtils.clone(minecraft.options.keyBindings);
      Arrays.sort(sortedBindings);
      String lastCategory = null;
      KeyBinding[] bindings = sortedBindings;
      int count = sortedBindings.length;

      for(int index = 0; index < count; ++index) {
         KeyBinding binding = bindings[index];
         String category = binding.getCategory();
         // A header is added whenever the category differs from the previous binding's, so a
         // category gets a single header only if the sort puts its bindings next to each other.
         // The null start value forces a header before the first binding.
         if (!category.equals(lastCategory)) {
            lastCategory = category;
            this.addEntry(new CategoryEntry(new TranslatableText(category)));
         }

         TranslatableText name = new TranslatableText(binding.getName());
         int nameWidth = minecraft.font.getWidth(name);
         if (nameWidth > this.maxKeyNameWidth) {
            this.maxKeyNameWidth = nameWidth;
         }

         this.addEntry(new KeyEntry(binding, name));
      }

   }

   @Override
   protected int getScrollbarPosition() {
      // Moves the scrollbar 15 pixels right of the default position.
      return super.getScrollbarPosition() + 15;
   }

   @Override
   public int getRowWidth() {
      return super.getRowWidth() + 32;
   }

   public class KeyEntry extends KeyBindsEntry {
      private final KeyBinding binding;
      private final Component label;
      private final Button changeButton;
      private final Button resetButton;
      public static volatile long colorKey = -4231534060844243503L;

      public KeyEntry(final KeyBinding keyBinding, final Component keyName) {
         this.binding = keyBinding;
         this.label = keyName;
         // A click only marks this binding as selected on the screen; the row's render then shows
         // the highlight.
         this.changeButton = new Button(0, 0, 75, 20, keyName, (button) -> {
            KeyBindsList.this.screen.selectedBinding = keyBinding;
         }) {
            @Override
            protected MutableText createNarrationMessage() {
               // Narration gives just the name for an unbound key, and adds the button's own
               // narration when the key is bound.
               return keyBinding.isUnbound() ? new TranslatableText("narrator.controls.unbound", new Object[]{keyName}) : new TranslatableText("narrator.controls.bound", new Object[]{keyName, super.createNarrationMessage()});
            }
         };
         this.resetButton = new Button(0, 0, 50, 20, new TranslatableText("controls.reset"), (button) -> {
            // The default key is written through the options before KeyBinding.rebuildKeyMap runs.
            KeyBindsList.this.minecraft.options.setKey(keyBinding, keyBinding.getDefaultKey());
            KeyBinding.rebuildKeyMap();
         }) {
            @Override
            protected MutableText createNarrationMessage() {
               return new TranslatableText("narrator.controls.reset", new Object[]{keyName});
            }
         };
      }

      @Override
      public void render(PoseStack poseStack, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
         boolean selected = KeyBindsList.this.screen.selectedBinding == this.binding;
         float labelX = left + 90 - KeyBindsList.this.maxKeyNameWidth;
         // the text color is derived from the key at runtime
         KeyBindsList.this.minecraft.font.draw(poseStack, this.label, labelX, top + height / 2 - 4, (int)(0xc5469230f8965a2eL ^ colorKey));
         // Buttons are repositioned on every call from the row's left and top: reset at left +
         // 190, change at left + 105.
         this.resetButton.x = left + 190;
         this.resetButton.y = top;
         // Reset can only be clicked while the binding differs from its default.
         this.resetButton.active = !this.binding.isDefault();
         this.resetButton.render(poseStack, mouseX, mouseY, partialTick);
         this.changeButton.x = left + 105;
         this.changeButton.y = top;
         // The message is reset to the current input each frame, so the decorations below never
         // build up across frames.
         this.changeButton.setMessage(this.binding.getInput());
         boolean conflicting = false;
         // Unbound keys skip the scan. The scan ignores this binding by identity and stops at the
         // first conflict.
         if (!this.binding.isUnbound()) {
            KeyBinding[] allBindings = KeyBindsList.this.minecraft.options.keyBindings;
            int count = allBindings.length;

            for(int i = 0; i < count; ++i) {
               KeyBinding other = allBindings[i];
               if (other != this.binding && this.binding.conflictsWith(other)) {
                  conflicting = true;
                  break;
               }
            }
         }

         // Selection wins over conflict: a selected row shows "> key <" in yellow even when it
         // clashes, and otherwise a clash turns the key red.
         if (selected) {
            this.changeButton.setMessage((new LiteralText2("> ")).append(this.changeButton.getMessage().copy().withColor(ChatFormatting.YELLOW)).appendText(" <").withColor(ChatFormatting.YELLOW));
         } else if (conflicting) {
            this.changeButton.setMessage(this.changeButton.getMessage().copy().withColor(ChatFormatting.RED));
         }

         this.changeButton.render(poseStack, mouseX, mouseY, partialTick);
      }

      @Override
      public List<? extends Widget> children() {
         return ImmutableList.of(this.changeButton, this.resetButton);
      }

      @Override
      public List<? extends NarratableEntry> getChildren() {
         return ImmutableList.of(this.changeButton, this.resetButton);
      }

      @Override
      public boolean mouseClicked(double mouseX, double mouseY, int button) {
         // The reset button only gets the click when the change button did not take it.
         return this.changeButton.mouseClicked(mouseX, mouseY, button) ? true : this.resetButton.mouseClicked(mouseX, mouseY, button);
      }

      @Override
      public boolean mouseReleased(double mouseX, double mouseY, int button) {
         // Reset is asked only if the change button returned false.
         return this.changeButton.mouseReleased(mouseX, mouseY, button) || this.resetButton.mouseReleased(mouseX, mouseY, button);
      }
   }

   public class CategoryEntry extends KeyBindsList.KeyBindsEntry {
      public final Component title;
      private final int titleWidth;
      public static volatile long colorKey = 7512965661235383664L;

      public CategoryEntry(Component title) {
         this.title = title;
         // Width is measured once here and reused on every frame for centering.
         this.titleWidth = KeyBindsList.this.minecraft.font.getWidth(this.title);
      }

      @Override
      public void render(PoseStack poseStack, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
         // the text color is derived from the key at runtime
         KeyBindsList.this.minecraft.font.draw(poseStack, this.title, KeyBindsList.this.minecraft.screen.width / 2 - this.titleWidth / 2, top + height - 9 - 1, (int)(0x68436a76a75b728fL ^ colorKey));
      }

      @Override
      public boolean changeFocus(boolean forward) {
         // Headers never take keyboard focus.
         return false;
      }

      @Override
      public List<? extends Widget> children() {
         return Collections.emptyList();
      }

      @Override
      public List<? extends NarratableEntry> getChildren() {
         // Narration still gets one entry, which always reports HOVERED and sends the title as the
         // TITLE section.
         return ImmutableList.of(new NarratableEntry() {
            @Override
            public NarratableEntry.FocusState getFocusState() {
               return FocusState.HOVERED;
            }

            @Override
            public void updateNarration(MessageSink2 output) {
               output.sendMessage(TooltipSection.TITLE, CategoryEntry.this.title);
            }
         });
      }
   }

   /**
    * Common base type, so one list can hold both header rows and key rows.
    */
   public abstract static class KeyBindsEntry extends ComponentListContainer.ComponentListEntry<KeyBindsList.KeyBindsEntry> {
      public KeyBindsEntry() {
      }
   }
}
