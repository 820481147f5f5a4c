/*
 * Gives a widget holding child widgets default event routing: pointer events go to the children,
 * keys and typed characters to the focused child. Implementers supply the children, the focused
 * widget and a dragging flag, which the defaults read and set. changeFocus moves focus
 * depth-first, letting a focused nested child advance inside itself before stepping through
 * siblings.
 */
package app.core;

import java.util.List;
import java.util.ListIterator;
import java.util.Optional;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.annotation.Nullable;

public interface FocusableContainer extends Widget {
   List<? extends Widget> children();

   /**
    * Returns the first child in list order under the pointer, even if later children overlap it.
    */
   default Optional<Widget> childAt(double mouseX, double mouseY) {
      for(Widget child : this.children()) {
         if (child.onMouseHover(mouseX, mouseY)) {
            return Optional.of(child);
         }
      }

      return Optional.empty();
   }

   @Override
   default boolean mouseClicked(double mouseX, double mouseY, int button) {
      // The first child that accepts the click gets focus; a left click (button 0) also starts
      // dragging, which mouseDragged requires.
      for(Widget child : this.children()) {
         if (child.mouseClicked(mouseX, mouseY, button)) {
            this.setFocused(child);
            if (button == 0) {
               this.setDragging(true);
            }

            return true;
         }
      }

      return false;
   }

   @Override
   default boolean mouseReleased(double mouseX, double mouseY, int button) {
      // Dragging ends on any release; the release reaches only the child under the pointer, and
      // false is returned when none takes it.
      this.setDragging(false);
      return this.childAt(mouseX, mouseY).filter((child) -> {
         return child.mouseReleased(mouseX, mouseY, button);
      }).isPresent();
   }

   @Override
   default boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
      return this.getFocused() != null && this.isDragging() && button == 0 && this.getFocused().mouseDragged(mouseX, mouseY, button, dragX, dragY);
   }

   boolean isDragging();

   void setDragging(boolean dragging);

   @Override
   default boolean mouseScrolled(double mouseX, double mouseY, double delta) {
      return this.childAt(mouseX, mouseY).filter((child) -> {
         return child.mouseScrolled(mouseX, mouseY, delta);
      }).isPresent();
   }

   @Override
   default boolean keyPressed(int keyCode, int scanCode, int modifiers) {
      // Without a focused child, key events are reported as unhandled.
      return this.getFocused() != null && this.getFocused().keyPressed(keyCode, scanCode, modifiers);
   }

   @Override
   default boolean onKeyReleased(int keyCode, int scanCode, int modifiers) {
      return this.getFocused() != null && this.getFocused().onKeyReleased(keyCode, scanCode, modifiers);
   }

   @Override
   default boolean onCharTyped(char codePoint, int modifiers) {
      return this.getFocused() != null && this.getFocused().onCharTyped(codePoint, modifiers);
   }

   @Nullable
   Widget getFocused();

   void setFocused(@Nullable Widget listener);

   default void setInitialFocus(@Nullable Widget listener) {
      this.setFocused(listener);
      listener.changeFocus(true);
   }

   default void setFocusedOnly(@Nullable Widget listener) {
      this.setFocused(listener);
   }

   @Override
   default boolean changeFocus(boolean forward) {
      Widget focused = this.getFocused();
      boolean hasFocused = focused != null;
      if (hasFocused && focused.changeFocus(forward)) {
         return true;
      } else {
         List<? extends Widget> list = this.children();
         int i = list.indexOf(focused);
         int j;
         // Start index for the iterator: forward begins after the focused child, backward at its
         // own index because previous() yields the element before it. Example: children a, b, c
         // with b focused give j = 2 forward (tries c) and j = 1 backward (tries a). With no
         // focused child, or one not in the list, forward starts at 0 and backward at the end.
         if (hasFocused && i >= 0) {
            j = i + (forward ? 1 : 0);
         } else if (forward) {
            j = 0;
         } else {
            j = list.size();
         }

         ListIterator<? extends Widget> iterator = list.listIterator(j);
         BooleanSupplier hasMore = forward ? iterator::hasNext : iterator::hasPrevious;
         Supplier<? extends Widget> supplier = forward ? iterator::next : iterator::previous;

         while(hasMore.getAsBoolean()) {
            Widget child = supplier.get();
            if (child.changeFocus(forward)) {
               this.setFocused(child);
               return true;
            }
         }

         // Nothing accepted focus, so focus is cleared and false lets an enclosing container move
         // on.
         this.setFocused((Widget)null);
         return false;
      }
   }
}
