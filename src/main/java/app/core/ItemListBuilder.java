/*
 * Wraps a styled component into display lines no wider than maxWidth. Each styled segment is
 * passed through formatName, which keeps formatting codes only while forceUnicodeFont is on and
 * otherwise strips them. The segments are then joined and wrapped by the font's text processor,
 * and every continuation line gets fallbackItem prepended. If no lines come out, callers get a
 * list holding a single Text.EMPTY instead of an empty list.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Optional;

public class ItemListBuilder {
    /**
     * Prefix joined in front of each wrapped continuation line.
     */
    private static final Text fallbackItem = Text.forIndex(32, TextStyle.EMPTY);

    private static String formatName(String s) {
        return Minecraft.getInstance().options.forceUnicodeFont ? s : ChatFormatting.stripFormatting(s);
    }

    public static List<Text> collectItems(Component text, int maxWidth, BidiFontRenderer font) {
        ShapeCollector shapes = new ShapeCollector();
        text.visit((style, s) -> {
            shapes.add(Component.ofContext(formatName(s), style));
            // Returning empty tells visit to keep going, so every segment is collected.
            return Optional.empty();
        }, TextStyle.EMPTY);
        List<Text> list = Lists.newArrayList();
        font.getTextProcessor().visitFormattedLines(shapes.combineOrEmpty(), maxWidth, TextStyle.EMPTY, (part, continued) -> {
            Text part2 = Language.getInstance().getVisualOrder(part);
            list.add(continued ? Text.both(fallbackItem, part2) : part2);
        });
        // A new mutable list is returned in both branches.
        return list.isEmpty() ? Lists.newArrayList(Text.EMPTY) : list;
    }
}
