/*
 * An editing model for a single-line text field whose text lives elsewhere. The model reads the
 * text through a supplier and writes it back through a consumer, so each operation works on the
 * current text. It keeps a cursor and a selection anchor; when they are equal there is no
 * selection, and when they differ the selection is the span between them. Shift-style moves leave
 * the anchor in place to extend the selection, and other moves collapse it onto the cursor.
 * Insertions are written only if the validator accepts the new text.
 */
package app.core;

import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class TextFieldModel {
   private final Supplier<String> textSupplier;
   private final Consumer<String> textConsumer;
   private final Supplier<String> clipboardGetter;
   private final Consumer<String> clipboardSetter;
   private final Predicate<String> validator;
   private int cursor;
   private int selectionAnchor;

   public TextFieldModel(Supplier<String> textSupplier, Consumer<String> textConsumer, Supplier<String> clipboardGetter, Consumer<String> clipboardSetter, Predicate<String> validator) {
      this.textSupplier = textSupplier;
      this.textConsumer = textConsumer;
      this.clipboardGetter = clipboardGetter;
      this.clipboardSetter = clipboardSetter;
      this.validator = validator;
      // The cursor starts at the end of the current text, so the text supplier must already work
      // when the constructor runs.
      this.moveToEnd();
   }

   public static Supplier<String> supplyText(Minecraft minecraft) {
      return () -> {
         return getText(minecraft);
      };
   }

   public static String getText(Minecraft minecraft) {
      // Carriage returns and formatting codes are removed from clipboard text before it is used.
      return ChatFormatting.stripFormatting(minecraft.keyboardHandler.getClipboard().replaceAll("\\r", ""));
   }

   public static Consumer<String> consumeText(Minecraft minecraft) {
      return (s) -> {
         setText(minecraft, s);
      };
   }

   public static void setText(Minecraft minecraft, String text) {
      minecraft.keyboardHandler.setClipboard(text);
   }

   public boolean charTyped(char ch) {
      if (DebugFlags.isAllowedCharacter(ch)) {
         this.insertAt(this.textSupplier.get(), Character.toString(ch));
      }

      // Returns true even when the character is rejected, so the key press counts as handled
      // either way.
      return true;
   }

   public boolean keyPressed(int keyCode) {
      if (Screen.isSelectAll(keyCode)) {
         this.selectAll();
         return true;
      } else if (Screen.isCopy(keyCode)) {
         this.copyText();
         return true;
      } else if (Screen.isPaste(keyCode)) {
         this.pasteText();
         return true;
      } else if (Screen.isCut(keyCode)) {
         this.cutText();
         return true;
      } else if (keyCode == 259) {
         this.deleteText(-1);
         return true;
      } else if (keyCode == 261) {
         this.deleteText(1);
         return true;
      } else if (keyCode == 263) {
         // With Control held, the cursor moves by TextWrapper's word boundary; otherwise it steps
         // by Util.offsetCursor. Shift keeps the anchor in place to extend the selection.
         if (Screen.hasControlDown()) {
            this.setCursorPosition(-1, Screen.hasShiftDown());
         } else {
            this.moveCursorByWord(-1, Screen.hasShiftDown());
         }

         return true;
      } else if (keyCode == 262) {
         if (Screen.hasControlDown()) {
            this.setCursorPosition(1, Screen.hasShiftDown());
         } else {
            this.moveCursorByWord(1, Screen.hasShiftDown());
         }

         return true;
      } else if (keyCode == 268) {
         this.resetCursor(Screen.hasShiftDown());
         return true;
      } else if (keyCode == 269) {
         this.setCursorToEnd(Screen.hasShiftDown());
         return true;
      } else {
         return false;
      }
   }

   private int clampCursor(int position) {
      return MathHelper.clamp(position, 0, this.textSupplier.get().length());
   }

   private void insertAt(String text, String insert) {
      // A selection is replaced by the inserted text, so it is cut from the local copy first.
      if (this.selectionAnchor != this.cursor) {
         text = this.deleteSelection(text);
      }

      // Clamped in case the text shrank since the cursor was last set.
      this.cursor = MathHelper.clamp(this.cursor, 0, text.length());
      String s1 = (new StringBuilder(text)).insert(this.cursor, insert).toString();
      if (this.validator.test(s1)) {
         this.textConsumer.accept(s1);
         // After accepted text is written, the cursor moves past the insertion and the selection
         // collapses. For example, "abc" with the cursor at 1 and "XY" inserted gives "aXYbc" with
         // the cursor at 3.
         int i = Math.min(s1.length(), this.cursor + insert.length());
         this.selectionAnchor = this.cursor = i;
      }

   }

   public void insertText(String insert) {
      this.insertAt(this.textSupplier.get(), insert);
   }

   private void updateAnchor(boolean shouldShift) {
      // Without shift, the anchor follows the cursor and any selection collapses.
      if (!shouldShift) {
         this.selectionAnchor = this.cursor;
      }

   }

   public void moveCursor(int anchor) {
      this.moveCursorByWord(anchor, false);
   }

   public void moveCursorByWord(int anchor, boolean shouldShift) {
      this.cursor = Util.offsetCursor(this.textSupplier.get(), this.cursor, anchor);
      this.updateAnchor(shouldShift);
   }

   public void moveCursorByChar(int anchor) {
      this.setCursorPosition(anchor, false);
   }

   public void setCursorPosition(int position, boolean shouldShift) {
      this.cursor = TextWrapper.findWordBoundary(this.textSupplier.get(), position, this.cursor, true);
      this.updateAnchor(shouldShift);
   }

   public void deleteText(int count) {
      String s = this.textSupplier.get();
      // Empty text is a no-op, so nothing is written back.
      if (!s.isEmpty()) {
         String s1;
         if (this.selectionAnchor != this.cursor) {
            s1 = this.deleteSelection(s);
         } else {
            // The span between the offset position and the cursor is deleted, whichever way count
            // points.
            int i = Util.offsetCursor(s, this.cursor, count);
            int j = Math.min(i, this.cursor);
            int k = Math.max(i, this.cursor);
            s1 = (new StringBuilder(s)).delete(j, k).toString();
            // Only a backward deletion moves the cursor to the start of the removed span. A
            // forward deletion leaves it in place, because the text after it closes up.
            if (count < 0) {
               this.cursor = j;
               this.selectionAnchor = j;
            }
         }

         this.textConsumer.accept(s1);
      }
   }

   public void cutText() {
      String s = this.textSupplier.get();
      // With no selection, this copies an empty string and writes the text back unchanged.
      this.clipboardSetter.accept(this.selectedText(s));
      this.textConsumer.accept(this.deleteSelection(s));
   }

   public void pasteText() {
      String s = this.textSupplier.get();
      this.insertAt(s, this.clipboardGetter.get());
      // The selection is collapsed onto the cursor even if the validator rejected the pasted text.
      this.selectionAnchor = this.cursor;
   }

   public void copyText() {
      String s = this.textSupplier.get();
      this.clipboardSetter.accept(this.selectedText(s));
   }

   public void selectAll() {
      // The anchor goes to 0 and the cursor to the end, so the whole text is selected.
      this.selectionAnchor = 0;
      this.cursor = this.textSupplier.get().length();
   }

   private String selectedText(String source) {
      int i = Math.min(this.cursor, this.selectionAnchor);
      int j = Math.max(this.cursor, this.selectionAnchor);
      return source.substring(i, j);
   }

   private String deleteSelection(String source) {
      if (this.selectionAnchor == this.cursor) {
         return source;
      } else {
         int i = Math.min(this.cursor, this.selectionAnchor);
         int j = Math.max(this.cursor, this.selectionAnchor);
         // The text is rejoined around the removed span, and both ends collapse to its start.
         String s1 = source.substring(0, i) + source.substring(j);
         this.cursor = i;
         this.selectionAnchor = i;
         return s1;
      }
   }

   public void moveToStart() {
      this.resetCursor(false);
   }

   private void resetCursor(boolean shouldShift) {
      this.cursor = 0;
      this.updateAnchor(shouldShift);
   }

   public void moveToEnd() {
      this.setCursorToEnd(false);
   }

   private void setCursorToEnd(boolean shouldShift) {
      this.cursor = this.textSupplier.get().length();
      this.updateAnchor(shouldShift);
   }

   public int getCursor() {
      return this.cursor;
   }

   public void setCursor(int position) {
      // Passes shift as true, so the anchor stays and the selection stretches to the new cursor.
      this.applyCursor(position, true);
   }

   public void applyCursor(int position, boolean shouldShift) {
      // The position is clamped to the range 0 to the text length.
      this.cursor = this.clampCursor(position);
      this.updateAnchor(shouldShift);
   }

   public int getAnchor() {
      return this.selectionAnchor;
   }

   public void setAnchor(int anchor) {
      this.selectionAnchor = this.clampCursor(anchor);
   }

   public void setSelection(int i, int j) {
      int k = this.textSupplier.get().length();
      // The first argument sets the cursor and the second the anchor, each clamped to the current
      // text length.
      this.cursor = MathHelper.clamp(i, 0, k);
      this.selectionAnchor = MathHelper.clamp(j, 0, k);
   }

   public boolean hasSelection() {
      return this.cursor != this.selectionAnchor;
   }
}
