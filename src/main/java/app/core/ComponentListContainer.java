/*
 * A scrolling list whose entries each hold child widgets, feeding screen-reader narration from the
 * hovered or selected entry down to one of that entry's children. The container keeps its own
 * focus flag from changeFocus and reports it as the FOCUSED narration state. When it gains focus
 * it moves the hover onto the selected entry, so narration follows the selection. Each entry
 * stores the widget given to setFocused and, separately, the last focused child found while
 * narrating.
 */
package app.core;

import java.util.List;

import javax.annotation.Nullable;

public abstract class ComponentListContainer<E extends ComponentListContainer.ComponentListEntry<E>> extends ScrollList<E> {
   private boolean focused;

   public ComponentListContainer(Minecraft minecraft, int width, int height, int top, int bottom, int itemHeight) {
      super(minecraft, width, height, top, bottom, itemHeight);
   }

   @Override
   public boolean changeFocus(boolean focus) {
      // The result of super.changeFocus is kept so getFocusState can report FOCUSED without asking
      // the parent again.
      this.focused = super.changeFocus(focus);
      if (this.focused) {
         // updateNarration prefers the hovered entry, so hovering the selected one makes keyboard
         // focus narrate the selection.
         this.setHovered(this.getSelected());
      }

      return this.focused;
   }

   @Override
   public NarratableEntry.FocusState getFocusState() {
      return this.focused ? NarratableEntry.FocusState.FOCUSED : super.getFocusState();
   }

   @Override
   protected boolean isSelectable(int index) {
      return false;
   }

   @Override
   public void updateNarration(MessageSink2 output) {
      // The hovered entry wins and the selected entry is used only when nothing is hovered. With
      // neither, only the usage hint is sent.
      ComponentListEntry entry = this.getHovered();
      if (entry != null) {
         // Entry narration goes to the delegate sink first, then narrateEntry adds the list-level
         // text for the same entry.
         entry.updateEntryNarration(output.getDelegate());
         this.narrateEntry(output, (E)entry);
      } else {
         entry = this.getSelected();
         if (entry != null) {
            entry.updateEntryNarration(output.getDelegate());
            this.narrateEntry(output, (E)entry);
         }
      }

      output.sendMessage(TooltipSection.USAGE, new TranslatableText("narration.component_list.usage"));
   }

   public abstract static class ComponentListEntry<E extends ComponentListEntry<E>> extends ScrollList.ScrollListEntry<E> implements FocusableContainer {
      @Nullable
      private Widget selectedEntry;
      @Nullable
      private NarratableEntry focusedChild;
      private boolean focused;

      @Override
      public boolean isDragging() {
         return this.focused;
      }

      @Override
      public void setDragging(boolean dragging) {
         this.focused = dragging;
      }

      @Override
      public void setFocused(@Nullable Widget widget) {
         this.selectedEntry = widget;
      }

      @Override
      @Nullable
      public Widget getFocused() {
         return this.selectedEntry;
      }

      public abstract List<? extends NarratableEntry> getChildren();

      public void updateEntryNarration(MessageSink2 output) {
         List list = this.getChildren();
         Screen.Result result = Screen.findFocusResult(list, this.focusedChild);
         // With no result, nothing is narrated for this entry.
         if (result != null) {
            if (result.state.isFocused()) {
               // Only a child whose state reports focused is remembered, so a merely hovered child
               // does not replace it.
               this.focusedChild = result.entry;
            }

            // Position is sent only for two or more children. The zero-based index is shifted by
            // one, so index 1 of 3 children is narrated as 2 of 3.
            if (list.size() > 1) {
               output.sendMessage(TooltipSection.POSITION, new TranslatableText("narrator.position.object_list", result.index + 1, list.size()));
               if (result.state == NarratableEntry.FocusState.FOCUSED) {
                  output.sendMessage(TooltipSection.USAGE, new TranslatableText("narration.component_list.usage"));
               }
            }

            result.entry.updateNarration(output.getDelegate());
         }

      }
   }
}
