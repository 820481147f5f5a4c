/*
 * Measures lines of text up front and draws them as a vertical column, centred, left-aligned or
 * right-aligned. The static factories turn wrapped text or component lists into LineEntry values
 * and pass them to create. create returns the shared EMPTY layout when there are no lines and
 * otherwise a layout bound to that list and font renderer. Each render method draws one line per
 * entry, moves down by the spacing and returns the y just below the column, so callers can keep
 * drawing underneath.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;

public interface LineLayout
{
    /**
     * Each method returns the y after the last line; for three lines drawn from y 10 with spacing
     * 9 that is 37.
     */
    int renderCentered(final PoseStack p0, final int p1, final int p2);
    
    int renderStacked(final PoseStack p0, final int p1, final int p2, final int p3, final int p4);
    
    int renderLeft(final PoseStack p0, final int p1, final int p2, final int p3, final int p4);
    
    int renderRight(final PoseStack p0, final int p1, final int p2, final int p3, final int p4);
    
    int getCount();
    
    /**
     * With no lines, every render method returns y unchanged and getCount is 0, so callers need no
     * empty check.
     */
    LineLayout EMPTY = new LineLayout() {
        @Override
        public int renderCentered(final PoseStack stk, final int x, final int y) {
            return y;
        }
        
        @Override
        public int renderStacked(final PoseStack stk, final int x, final int y, final int spacing, final int color) {
            return y;
        }
        
        @Override
        public int renderLeft(final PoseStack stk, final int x, final int y, final int spacing, final int color) {
            return y;
        }
        
        @Override
        public int renderRight(final PoseStack stk, final int x, final int y, final int spacing, final int color) {
            return y;
        }
        
        @Override
        public int getCount() {
            return 0;
        }
    };
    
    static LineLayout fromItems(final BidiFontRenderer fontRendererIn, final TextLookup text, final int width) {
        // Wraps the text to the given width, so one input can yield several lines.
        final List<Text> lines = fontRendererIn.split(text, width);
        return create(fontRendererIn, (List<LineEntry>)lines.stream().map(s -> new LineEntry(s, fontRendererIn.getWidth(s))).collect(ImmutableList.toImmutableList()));
    }
    
    static LineLayout fromItemsLimited(final BidiFontRenderer fr, final Component keys, final int width, final int maxlines) {
        final List<Text> list = fr.split(keys, width);
        // Lines past maxlines are dropped after wrapping; Stream.limit throws
        // IllegalArgumentException for a negative maxlines.
        return create(fr, (List<LineEntry>)list.stream().limit(maxlines).map(text -> new LineEntry(text, fr.getWidth(text))).collect(ImmutableList.toImmutableList()));
    }
    
    static LineLayout fromKeys(final BidiFontRenderer fr, final Component... keys) {
        // No wrapping here: each component becomes exactly one line, however wide it is.
        return create(fr, (List<LineEntry>)Arrays.<Component>stream(keys).map(Component::asSequence).map(text -> new LineEntry(text, fr.getWidth(text))).collect(ImmutableList.toImmutableList()));
    }
    
    static LineLayout fromKeyList(final BidiFontRenderer fr, final List<Component> list) {
        return create(fr, (List<LineEntry>)list.stream().map(Component::asSequence).map(text -> new LineEntry(text, fr.getWidth(text))).collect(ImmutableList.toImmutableList()));
    }
    
    static LineLayout create(final BidiFontRenderer fontRendererIn, final List<LineEntry> itemsIn) {
        final List<LineEntry> list = itemsIn;
        // The list is used as given, not copied; the factories pass immutable lists.
        return itemsIn.isEmpty() ? LineLayout.EMPTY : new LineLayout() {
            public static volatile long encodedLongA = -7566991425992793597L;
        
            @Override
            public int renderCentered(final PoseStack stk, final int x, final int y) {
                // Uses a fixed spacing of 9, with the colour taken from encodedLongA XOR a mask.
                return this.renderStacked(stk, x, y, 9, (int)(encodedLongA ^ 0x96FCA563C3BA1DFCL));
            }

            @Override
            public int renderStacked(final PoseStack stk, final int x, final int y, final int spacing, final int color) {
                int j = y;
                for (final LineEntry lineentry : list) {
                    fontRendererIn.draw(stk, lineentry.item, x - lineentry.width / 2, j, color);
                    j += spacing;
                }
                return j;
            }

            @Override
            public int renderLeft(final PoseStack stk, final int x, final int y, final int spacing, final int color) {
                int j = y;
                for (final LineEntry lineentry : list) {
                    // Every line starts at x.
                    fontRendererIn.draw(stk, lineentry.item, x, j, color);
                    j += spacing;
                }
                return j;
            }

            @Override
            public int renderRight(final PoseStack stk, final int x, final int y, final int spacing, final int color) {
                int j = y;
                for (final LineEntry lineentry : list) {
                    // How the line aligns to x is left to drawTextRight.
                    fontRendererIn.drawTextRight(stk, lineentry.item, x, j, color);
                    j += spacing;
                }
                return j;
            }

            @Override
            public int getCount() {
                return list.size();
            }
        };
    }
    
    /**
     * Pairs a text line with its width, so rendering never measures it again.
     */
    public static class LineEntry
    {
        public final Text item;
        public final int width;
        
        public LineEntry(final Text textComponent, final int width) {
            super();
            this.item = textComponent;
            this.width = width;
        }
    }
}
