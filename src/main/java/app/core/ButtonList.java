/*
 * A scrolling list whose rows each hold one full-width button or two half-width buttons, each
 * built from an AbstractWidget. Each row keeps a map from source widget to the button it created,
 * plus the same buttons as a list. Callers can then find a button by its widget or by mouse
 * position. Buttons are created at y 0, and each row moves its buttons to its own y every time it
 * renders.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

public class ButtonList extends ComponentListContainer<ButtonList.ButtonEntry> {
    public ButtonList(Minecraft minecraft, int width, int height, int top, int bottom, int itemHeight) {
        super(minecraft, width, height, top, bottom, itemHeight);
        this.renderBackground = false;
    }

    public int addButton(AbstractWidget option) {
        return this.addEntry(ButtonEntry.ofSingle(this.minecraft.options, this.width, option));
    }

    public void addButtonPair(AbstractWidget leftOption, @Nullable AbstractWidget rightOption) {
        this.addEntry(ButtonEntry.ofPair(this.minecraft.options, this.width, leftOption, rightOption));
    }

    /**
     * Widgets are paired in order, and an odd-length array leaves the last one alone; e.g. 5
     * widgets give rows (0,1), (2,3) and (4, null), where the last row holds one 150-wide button.
     */
    public void addButtons(AbstractWidget[] options) {
        for(int i = 0; i < options.length; i += 2) {
            this.addButtonPair(options[i], i < options.length - 1 ?
                    options[i + 1] : null);
        }
    }

    @Override
    public int getRowWidth() {
        // Fixed at 400 whatever the list's own width is.
        return 400;
    }

    @Override
    protected int getScrollbarPosition() {
        // Shifts the scrollbar 32 pixels right of where the superclass would put it.
        return super.getScrollbarPosition() + 32;
    }

    /**
     * Scans rows in order and returns the first button created for this widget, or null if no row
     * holds one.
     */
    @Nullable
    public Button2 findButton(AbstractWidget option) {
        for(ButtonEntry buttonEntry : this.children()) {
            Button2 button = buttonEntry.buttonMap.get(option);
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    /**
     * Rows are checked top to bottom and buttons within a row in list order, so the first button
     * whose onMouseHover is true wins.
     */
    public Optional<Button2> getButtonAt(double x, double y) {
        for(ButtonEntry buttonEntry : this.children()) {
            for(Button2 abstractButton : buttonEntry.buttons) {
                if (abstractButton.onMouseHover(x, y)) {
                    return Optional.of(abstractButton);
                }
            }
        }
        return Optional.empty();
    }

    protected static class ButtonEntry extends ComponentListEntry<ButtonEntry> {
        public final Map<AbstractWidget, Button2> buttonMap;
        public final List<Button2> buttons;

        /**
         * ImmutableMap keeps insertion order, so the copied list has the left button before the
         * right one.
         */
        private ButtonEntry(Map<AbstractWidget, Button2> map) {
            this.buttonMap = map;
            this.buttons = ImmutableList.copyOf(this.buttonMap.values());
        }

        public static ButtonEntry ofSingle(Screen2 options, int width, AbstractWidget option) {
            // Centres a 310-wide button; e.g. width 400 gives x 45, so it spans 45 to 355.
            return new ButtonEntry(ImmutableMap.of(option, option.createButton(options, width / 2 - 155, 0, 310)));
        }

        public static ButtonEntry ofPair(Screen2 options, int width, AbstractWidget leftOption, @Nullable AbstractWidget rightOption) {
            // The left button takes the first 150 pixels of the same 310 span, and the right one
            // starts 160 further on, leaving a 10 pixel gap.
            Button2 abstractButton = leftOption.createButton(options, width / 2 - 155, 0, 150);
            // ImmutableMap.of rejects duplicate keys, so passing the same widget (by equals) as
            // both left and right throws IllegalArgumentException.
            return rightOption == null ? new ButtonEntry(ImmutableMap.of(leftOption, abstractButton)) : new ButtonEntry(ImmutableMap.of(leftOption, abstractButton, rightOption, rightOption.createButton(options, width / 2 - 155 + 160, 0, 150)));
        }

        @Override
        public void render(PoseStack matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            this.buttons.forEach((button) -> {
                button.y = y;
                button.render(matrices, mouseX, mouseY, tickDelta);
            });
        }

        @Override
        public List<? extends Widget> children() {
            return this.buttons;
        }

        @Override
        public List<? extends NarratableEntry> getChildren() {
            return this.buttons;
        }
    }
}
