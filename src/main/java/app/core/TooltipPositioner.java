/*
 * Places tooltips for option buttons in a fixed 300 by 94 box, centred horizontally on the screen.
 * The box moves down when the mouse sits in the upper part of the screen. Tooltip lines come from
 * numbered translation keys derived from the button's loot table name.
 */
package app.core;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class TooltipPositioner implements TooltipPositionerBase {
    public TooltipPositioner() {
    }

    @Override
    public Rectangle getTooltipBounds(Screen screen, int mouseX, int mouseY) {
        // For example, on a 400 by 300 screen, minx is 50 and miny is 43. A mouse y of 141 or less
        // moves miny to 148, giving a box from 50,148 to 350,242.
        int minx = screen.width / 2 - 150;
        int miny = screen.height / 6 - 7;
        if (mouseY <= miny + 98) {
            miny += 105;
        }

        int maxx = minx + 150 + 150;
        int maxy = miny + 84 + 10;
        return new Rectangle(minx, miny, maxx - minx, maxy - miny);
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public String[] getTooltipLines(AbstractButton source, int index) {
        // Only LootSource buttons have tooltips; any other button gives null.
        if(!(source instanceof LootSource)){
            return null;
        }
        LootSource button = (LootSource)source;
        AbstractWidget option = button.getLootTable();
        // A missing loot table also gives null.
        return option == null ? null : getTooltipKeys(option.getName());
    }

    public static String[] getTooltipKeys(String key) {
        List toolTip = new ArrayList();

        // Reads key.tooltip.1 up to key.tooltip.10 and stops at the first null translation, so any
        // line after a gap is ignored.
        for(int i = 0; i < 10; ++i) {
            String name = Language.translate(key + ".tooltip." + (i + 1), (Object[])null);
            if (name == null) {
                break;
            }

            toolTip.add(name);
        }

        // Returns null rather than an empty array when no line was found.
        return toolTip.size() <= 0 ? null : (String[])toolTip.toArray(new String[toolTip.size()]);
    }
}
