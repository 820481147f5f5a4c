/*
 * Slider widget bound to a RangedSetting: its position is the setting's normalized value, and
 * moving it writes the denormalized value back and saves the options. When
 * SliderSupport.applyOnRelease returns true, clicking or dragging sets pendingUpdate. That flag
 * stops applyValue from writing and makes the label show the formatted pending value. onMouseUp
 * clears the flag, then writes and relabels once.
 */
package app.core;

import java.util.List;

public class SyncedSlot extends OptionSlider implements TextComponentSource, LootSource {
   private final RangedSetting progressState;
   private final List<Text> items;
   private final boolean lockedInput;
   private boolean pendingUpdate;

   public SyncedSlot(Screen2 screen, int x, int y, int width, int height, RangedSetting progressState, List<Text> items) {
      super(screen, x, y, width, height, (float)progressState.normalize(progressState.getValue(screen)));
      this.progressState = progressState;
      this.items = items;
      // Runs while pendingUpdate still holds its default false, so the first label comes from the
      // setting's name.
      this.onValueChanged();
      this.lockedInput = SliderSupport.applyOnRelease(this.progressState);
      this.pendingUpdate = false;
   }

   @Override
   protected void applyValue() {
      if (!this.pendingUpdate) {
         double current = this.progressState.getValue(this.options);
         // Writes and saves only when the denormalized value differs from the stored one, so drag
         // steps that land on the same value trigger no save.
         if (this.progressState.denormalize(this.value) != current) {
            this.progressState.setValue(this.options, this.progressState.denormalize(this.value));
            this.options.save();
         }
      }

   }

   @Override
   protected void onValueChanged() {
      if (this.pendingUpdate) {
         double pending = this.progressState.denormalize(this.value);
         // A null message from formatValue leaves the current label unchanged.
         Component message = SliderSupport.formatValue(this.progressState, pending);
         if (message != null) {
            this.setMessage(message);
         }
      } else {
         this.setMessage(this.progressState.getName(this.options));
      }

   }

   @Override
   public List<Text> getComponents() {
      return this.items;
   }

   @Override
   public void onClick(double mouseX, double mouseY) {
      if (this.lockedInput) {
         // Set before super.onClick so that any applyValue reached during this gesture is held
         // back.
         this.pendingUpdate = true;
      }

      super.onClick(mouseX, mouseY);
   }

   @Override
   protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
      if (this.lockedInput) {
         this.pendingUpdate = true;
      }

      super.onDrag(mouseX, mouseY, dragX, dragY);
   }

   @Override
   public void onMouseUp(double mouseX, double mouseY) {
      if (this.pendingUpdate) {
         // The flag must be cleared first, or applyValue would return without writing.
         this.pendingUpdate = false;
         this.applyValue();
         this.onValueChanged();
      }

      super.onMouseUp(mouseX, mouseY);
   }

   public static int widthOf(Button2 button) {
      return button.width;
   }

   public static int heightOf(Button2 button) {
      return button.height;
   }

   @Override
   public AbstractWidget getLootTable() {
      // Returns the bound setting itself.
      return this.progressState;
   }
}
