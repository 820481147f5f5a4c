/*
 * Measures, trims and wraps styled text using a per-code-point width function supplied at
 * construction. Every method walks the text one code point at a time, through TextDecomposer or a
 * Text's own test callback, and feeds each glyph to a visitor. WidthLimitVisitor stops at the last
 * glyph that fits; LineBreakVisitor breaks at a newline, or else at the last space before the
 * width runs out. Line splitting builds a fresh LineBreakVisitor for each line and resumes after
 * the previous break. Formatted splitting first flattens the text into styled segments held in a
 * SegmentList, which removes consumed segments as each line is cut.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.ListIterator;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.apache.commons.lang3.mutable.MutableFloat;
import org.apache.commons.lang3.mutable.MutableInt;
import org.apache.commons.lang3.mutable.MutableObject;

public class TextWrapper {
    /**
     * Returns the width of one code point in a given style. Every width, break and truncation
     * computed here comes from summing its results.
     */
    public final GlyphWidthProvider widthProvider;

    public TextWrapper(GlyphWidthProvider widthProvider) {
        this.widthProvider = widthProvider;
    }

    /**
     * A null string measures 0. Otherwise the method adds up the glyph width of each code point
     * that TextDecomposer.iterateFormatted reports, starting from the empty style.
     */
    public float getWidth(@Nullable String text) {
        if (text == null) {
            return 0.0F;
        } else {
            MutableFloat width = new MutableFloat();
            TextDecomposer.iterateFormatted(text, TextStyle.EMPTY, (index, style, codePoint) -> {
                width.add(this.widthProvider.glyphWidth(codePoint, style));
                return true;
            });
            return width.floatValue();
        }
    }

    public float getWidth(TextLookup text) {
        MutableFloat width = new MutableFloat();
        TextDecomposer.iterateFormatted(text, TextStyle.EMPTY, (index, style, codePoint) -> {
            width.add(this.widthProvider.glyphWidth(codePoint, style));
            return true;
        });
        return width.floatValue();
    }

    /**
     * The same sum, driven by the sequence's own test callback. The callback always returns true,
     * so every code point is measured.
     */
    public float getWidth(Text sequence) {
        MutableFloat width = new MutableFloat();
        sequence.test((index, style, codePoint) -> {
            width.add(this.widthProvider.glyphWidth(codePoint, style));
            return true;
        });
        return width.floatValue();
    }

    /**
     * Returns the end index of the longest prefix that fits; a glyph is accepted while the
     * remaining width stays at or above 0. With glyphs 6 wide and maxWidth 20, three fit with 2
     * left, and the fourth takes it to -4, so the result is 3. If the first glyph is already too
     * wide, the result is 0.
     */
    public int findBreakPoint(String text, int maxWidth, TextStyle style) {
        WidthLimitVisitor visitor = new WidthLimitVisitor(maxWidth);
        TextDecomposer.iterate(text, style, visitor);
        return visitor.getEndIndex();
    }

    public String trimToWidth(String text, int maxWidth, TextStyle style) {
        return text.substring(0, this.findBreakPoint(text, maxWidth, style));
    }

    /**
     * Keeps the longest suffix whose total width is at most maxWidth, walking backwards and moving
     * startIndex to each glyph that still fits. startIndex begins at text.length(), so if even the
     * last glyph is too wide the result is an empty string.
     */
    public String trimFromStart(String text, int maxWidth, TextStyle style) {
        MutableFloat width = new MutableFloat();
        MutableInt startIndex = new MutableInt(text.length());
        TextDecomposer.iterateBackwards(text, style, (index, charStyle, codePoint) -> {
            if (width.addAndGet(this.widthProvider.glyphWidth(codePoint, charStyle)) > maxWidth) {
                return false;
            } else {
                startIndex.setValue(index);
                return true;
            }
        });
        return text.substring(startIndex.intValue());
    }

    /**
     * Works like findBreakPoint but walks with iterateFormatted instead of iterate;
     * truncateToWidth cuts the string at this index.
     */
    public int findLineEnd(String text, int maxWidth, TextStyle style) {
        WidthLimitVisitor visitor = new WidthLimitVisitor(maxWidth);
        TextDecomposer.iterateFormatted(text, style, visitor);
        return visitor.getEndIndex();
    }

    /**
     * One visitor is shared by all parts, so width accumulates across them. The first part in
     * which the width runs out ends the lookup and its style is returned; the result is null when
     * the whole text fits.
     */
    @Nullable
    public TextStyle findStyleAt(TextLookup text, int maxWidth) {
        final WidthLimitVisitor visitor = new WidthLimitVisitor(maxWidth);
        return text.lookupWithContext(new TextLookup.ContextLookup<TextStyle>() {
            @Override
            public Optional<TextStyle> lookup(TextStyle style, String part) {
                return TextDecomposer.iterateFormatted(part, style, visitor) ? Optional.empty() : Optional.of(style);
            }
        }, TextStyle.EMPTY).orElse(null);
    }

    /**
     * Returns the style of the first code point that does not fit in maxWidth, or null when all of
     * them fit. Returning false from the callback stops the sequence at that point.
     */
    @Nullable
    public TextStyle findStyleAt(Text sequence, int maxWidth) {
        WidthLimitVisitor visitor = new WidthLimitVisitor(maxWidth);
        MutableObject result = new MutableObject();
        sequence.test((index, style, codePoint) -> {
            if (!visitor.visit(index, style, codePoint)) {
                result.setValue(style);
                return false;
            } else {
                return true;
            }
        });
        return (TextStyle)result.getValue();
    }

    public String truncateToWidth(String text, int maxWidth, TextStyle style) {
        return text.substring(0, this.findLineEnd(text, maxWidth, style));
    }

    /**
     * Returns the styled parts that fit in maxWidth, cutting the first overflowing part at its
     * last fitting glyph. If every part fits, no value is produced and the original text is
     * returned unchanged.
     */
    public TextLookup truncateFormatted(TextLookup text, int maxWidth, TextStyle style) {
        final WidthLimitVisitor visitor = new WidthLimitVisitor(maxWidth);
        TextLookup.ContextLookup<TextLookup> collector = new TextLookup.ContextLookup<TextLookup>() {
            private final ShapeCollector shapes = new ShapeCollector();

            @Override
            public Optional<TextLookup> lookup(TextStyle partStyle, String part) {
                // The remaining width carries over between parts, but endIndex indexes into the
                // current part and must restart at 0. Without the reset, a part whose first glyph
                // overflows would be cut at the previous part's length.
                visitor.reset();
                if (!TextDecomposer.iterateFormatted(part, partStyle, visitor)) {
                    String head = part.substring(0, visitor.getEndIndex());
                    if (!head.isEmpty()) {
                        this.shapes.add(TextLookup.ofContext(head, partStyle));
                    }

                    // Returning a value stops lookupWithContext, so any later parts are dropped.
                    return Optional.of(this.shapes.combineOrEmpty());
                } else {
                    if (!part.isEmpty()) {
                        this.shapes.add(TextLookup.ofContext(part, partStyle));
                    }

                    return Optional.empty();
                }
            }
        };
        return text.lookupWithContext(collector, style).orElse(text);
    }

    /**
     * Returns where the first line ends. That is a newline's position, the last space before the
     * width runs out, the overflowing glyph when no space was seen, or the end of the accepted
     * glyphs when nothing breaks.
     */
    public int findWrapEnd(String text, int maxWidth, TextStyle style) {
        LineBreakVisitor visitor = new LineBreakVisitor(maxWidth);
        TextDecomposer.iterateFormatted(text, style, visitor);
        return visitor.getEndIndex();
    }

    /**
     * Moves the cursor by |count| words, backwards when count is negative; only ' ' and '\n'
     * separate words. On "ab cd ef" with skipWhitespace, a forward step from 0 finds the space at
     * 2 and skips to 3. A backward step from 6 passes the space at 5, then "cd", and stops at 3.
     */
    public static int findWordBoundary(String text, int count, int cursor, boolean skipWhitespace) {
        boolean backwards = count < 0;
        int steps = Math.abs(count);

        for(int step = 0; step < steps; ++step) {
            if (backwards) {
                // Going backwards, the cursor first optionally leaves the whitespace just before
                // it, then stops at the start of the preceding word.
                while(skipWhitespace && cursor > 0 && (text.charAt(cursor - 1) == ' ' || text.charAt(cursor - 1) == '\n')) {
                    --cursor;
                }

                while(cursor > 0 && text.charAt(cursor - 1) != ' ' && text.charAt(cursor - 1) != '\n') {
                    --cursor;
                }
            } else {
                int length = text.length();
                // Both searches start at the cursor itself, one for a space (32) and one for a
                // newline (10); the nearer hit wins.
                int spaceIndex = text.indexOf(32, cursor);
                int newlineIndex = text.indexOf(10, cursor);
                if (spaceIndex == -1 && newlineIndex == -1) {
                    cursor = -1;
                } else if (spaceIndex != -1 && newlineIndex != -1) {
                    cursor = Math.min(spaceIndex, newlineIndex);
                } else if (spaceIndex != -1) {
                    cursor = spaceIndex;
                } else {
                    cursor = newlineIndex;
                }

                // With no separator left, the cursor goes to the end of the text. Otherwise it
                // sits on the separator and, with skipWhitespace, moves past the whole run of
                // spaces and newlines. Without skipWhitespace, a further forward step starts on
                // that same separator and finds it again.
                if (cursor == -1) {
                    cursor = length;
                } else {
                    while(skipWhitespace && cursor < length && (text.charAt(cursor) == ' ' || text.charAt(cursor) == '\n')) {
                        ++cursor;
                    }
                }
            }
        }

        return cursor;
    }

    /**
     * Emits a [start, end) range of text for each line, together with the style in effect at that
     * line's start. The visitor's end index is used directly as a position in the whole text.
     * Empty text emits nothing.
     */
    public void visitLines(String text, int maxWidth, TextStyle style, boolean includeBreak, LineConsumer consumer) {
        int start = 0;
        int length = text.length();
        TextStyle lineStyle = style;

        while (start < length) {
            LineBreakVisitor visitor = new LineBreakVisitor(maxWidth);
            // A true result means the rest of the text fits, so it becomes the last line and the
            // loop ends.
            boolean finished = TextDecomposer.iterateFormatted(text, start, lineStyle, style, visitor);
            if (finished) {
                consumer.accept(lineStyle, start, length);
                break;
            }

            int breakIndex = visitor.getEndIndex();
            char breakChar = text.charAt(breakIndex);
            // A newline or space at the break is consumed: the next line starts after it, and
            // includeBreak decides whether the emitted range covers it. "hello world" breaking at
            // the space at 5 gives [0,5) or [0,6), and the next line starts at 6. Any other
            // character begins the next line.
            int next = breakChar != 10 && breakChar != 32 ? breakIndex : breakIndex + 1;
            consumer.accept(lineStyle, start, includeBreak ? next : breakIndex);
            start = next;
            // The next line starts in the style active at the break, so formatting carries over
            // wrapped lines.
            lineStyle = visitor.getBreakStyle();
        }

    }

    /**
     * Each line is the substring of its range, wrapped with its starting style. Separators are
     * left out because includeBreak is false.
     */
    public List<TextLookup> splitLines(final String text, int maxWidth, TextStyle style) {
        List<TextLookup> lines = Lists.newArrayList();
        this.visitLines(text, maxWidth, style, false, (lineStyle, start, end) -> {
            lines.add(TextLookup.ofContext(text.substring(start, end), lineStyle));
        });
        return lines;
    }

    public List<TextLookup> splitFormattedLines(TextLookup text, int maxWidth, TextStyle style) {
        List<TextLookup> lines = Lists.newArrayList();
        this.visitFormattedLines(text, maxWidth, style, (line, continued) -> {
            lines.add(line);
        });
        return lines;
    }

    /**
     * Prefixes every continuation line, meaning a line that follows a wrap rather than a newline.
     * The first line, and any line after '\n', is left as it is.
     */
    public List<TextLookup> splitAndAppend(TextLookup text, int maxWidth, TextStyle style, TextLookup prefix) {
        List<TextLookup> lines = Lists.newArrayList();
        this.visitFormattedLines(text, maxWidth, style, (line, continued) -> {
            lines.add(continued ? TextLookup.firstOf(prefix, line) : line);
        });
        return lines;
    }

    /**
     * Splits styled text into lines and tells the consumer whether each line continues a wrapped
     * one. The text is first flattened into non-empty styled segments. Each pass measures from the
     * first remaining segment with a fresh visitor, cuts one line off the front with takeSegment,
     * and starts over until no break is found.
     */
    public void visitFormattedLines(TextLookup text, int maxWidth, TextStyle style, BiConsumer<TextLookup, Boolean> consumer) {
        List<StyledSegment> segments = Lists.newArrayList();
        text.lookupWithContext((partStyle, part) -> {
            if (!part.isEmpty()) {
                segments.add(new StyledSegment(part, partStyle));
            }

            return Optional.empty();
        }, style);
        SegmentList segmentList = new SegmentList(segments);
        boolean searching = true;
        boolean endsWithNewline = false;
        boolean continued = false;

        while (searching) {
            searching = false;
            LineBreakVisitor visitor = new LineBreakVisitor(maxWidth);

            for(StyledSegment segment : segmentList.segments) {
                if (!TextDecomposer.iterateFormatted(segment.text, 0, segment.style, style, visitor)) {
                    int breakIndex = visitor.getEndIndex();
                    TextStyle breakStyle = visitor.getBreakStyle();
                    char breakChar = segmentList.charAt(breakIndex);
                    endsWithNewline = breakChar == '\n';
                    // A newline or space at the break is dropped from both the emitted line and
                    // the remainder. After a newline, the next line is not a continuation.
                    boolean skipChar = endsWithNewline || breakChar == ' ';
                    TextLookup line = segmentList.takeSegment(breakIndex, skipChar ? 1 : 0, breakStyle);
                    consumer.accept(line, continued);
                    continued = !endsWithNewline;
                    searching = true;
                    break;
                }

                // advance shifts the character indexes of later segments by the lengths already
                // walked. Break positions are therefore offsets into the joined text, the
                // coordinates that charAt and takeSegment use.
                visitor.advance(segment.text.length());
            }
        }

        // Whatever is left after the last break becomes the final line. If nothing is left and the
        // last break was a newline, an empty line is still emitted, so "a\n" yields "a" and then
        // an empty line.
        @Nullable
        TextLookup rest = segmentList.takeRemaining();
        if (rest != null) {
            consumer.accept(rest, continued);
        } else if (endsWithNewline) {
            consumer.accept(TextLookup.EMPTY, false);
        }

    }

    /**
     * Keeps the segments and their joined text in step, so one index addresses both; takeSegment
     * removes the same number of characters from each.
     */
    static class SegmentList {
        public final List<StyledSegment> segments;
        private String text;

        public SegmentList(List<StyledSegment> segments) {
            this.segments = segments;
            this.text = segments.stream().map((segment) -> segment.text).collect(Collectors.joining());
        }

        public char charAt(int index) {
            return this.text.charAt(index);
        }

        /**
         * Cuts the first breakIndex characters off as a line, then drops skip more characters
         * after them. Segments wholly before the break move into the line, and the segment holding
         * the break gives its head. Segments are then removed until the skipped characters are
         * used up, and the first survivor keeps only its tail, restyled with style. For "ab" and
         * "cd ef" with breakIndex 4 and skip 1, "ab" and "cd" form the line and "ef" remains.
         */
        public TextLookup takeSegment(int breakIndex, int skip, TextStyle style) {
            ShapeCollector collector = new ShapeCollector();
            ListIterator iterator = this.segments.listIterator();
            int remaining = breakIndex;
            boolean split = false;

            while(iterator.hasNext()) {
                StyledSegment segment = (StyledSegment)iterator.next();
                String segmentText = segment.text;
                int length = segmentText.length();
                if (!split) {
                    if (remaining > length) {
                        collector.add(segment);
                        iterator.remove();
                        remaining -= length;
                    } else {
                        String head = segmentText.substring(0, remaining);
                        if (!head.isEmpty()) {
                            collector.add(TextLookup.ofContext(head, segment.style));
                        }

                        remaining += skip;
                        split = true;
                    }
                }

                // This check runs in the same iteration as the split. The skipped character can
                // therefore fall in the split segment or, when the break lands at a segment's end,
                // at the start of the next one.
                if (split) {
                    if (remaining > length) {
                        iterator.remove();
                        remaining -= length;
                    } else {
                        String tail = segmentText.substring(remaining);
                        if (tail.isEmpty()) {
                            iterator.remove();
                        } else {
                            iterator.set(new StyledSegment(tail, style));
                        }
                        break;
                    }
                }
            }

            this.text = this.text.substring(breakIndex + skip);
            return collector.combineOrEmpty();
        }

        /**
         * Moves every remaining segment into one result and empties the list; the caller treats a
         * null result as no text left.
         */
        @Nullable
        public TextLookup takeRemaining() {
            ShapeCollector collector = new ShapeCollector();
            this.segments.forEach(collector::add);
            this.segments.clear();
            return collector.combineOrNull();
        }
    }

    /**
     * Accepts glyphs until the line is full or a newline appears, remembering the last space as
     * the preferred break. Width is counted from zero for each instance, so callers create one per
     * line.
     */
    class LineBreakVisitor implements StateTester {
        private final float maxWidth;
        /**
         * -1 means no break has been found; getEndIndex then falls back to endIndex.
         */
        private int breakIndex = -1;
        private TextStyle breakStyle;
        /**
         * Overflow is checked only after a glyph with non-zero width has been accepted, so a line
         * is not cut before its first visible glyph.
         */
        private boolean hasWidth;
        private float currentWidth;
        private int lastSpaceIndex;
        private TextStyle lastSpaceStyle;
        private int endIndex;
        // offset of the current segment within the whole text
        private int index;

        public LineBreakVisitor(float maxWidth) {
            this.breakStyle = TextStyle.EMPTY;
            this.lastSpaceIndex = -1;
            this.lastSpaceStyle = TextStyle.EMPTY;
            // The limit is clamped to at least 1, so a zero or negative limit behaves as a very
            // narrow line.
            this.maxWidth = Math.max(maxWidth, 1.0F);
        }

        @Override
        public boolean visit(int charIndex, TextStyle style, int codePoint) {
            int position = charIndex + this.index;
            switch (codePoint) {
                // A newline breaks at its own position. It is not measured and does not become a
                // space candidate.
                case 10:
                    return this.breakAt(position, style);
                case 32:
                    this.lastSpaceIndex = position;
                    this.lastSpaceStyle = style;
                    // a space is still measured below
                default:
                    float width = TextWrapper.this.widthProvider.glyphWidth(codePoint, style);
                    this.currentWidth += width;
                    // Overflow breaks at the last space seen; with no space, it breaks right
                    // before the glyph that overflowed, which then begins the next line.
                    if (this.hasWidth && this.currentWidth > this.maxWidth) {
                        return this.lastSpaceIndex != -1 ? this.breakAt(this.lastSpaceIndex, this.lastSpaceStyle) : this.breakAt(position, style);
                    } else {
                        this.hasWidth |= width != 0.0F;
                        this.endIndex = position + Character.charCount(codePoint);
                        return true;
                    }
            }
        }

        private boolean breakAt(int breakIndex, TextStyle breakStyle) {
            this.breakIndex = breakIndex;
            this.breakStyle = breakStyle;
            return false;
        }

        private boolean hasBreak() {
            return this.breakIndex != -1;
        }

        public int getEndIndex() {
            return this.hasBreak() ? this.breakIndex : this.endIndex;
        }

        public TextStyle getBreakStyle() {
            return this.breakStyle;
        }

        public void advance(int length) {
            this.index += length;
        }
    }

    /**
     * A single run of text in one style. The contextual lookup hands over this style merged with
     * the parent's, together with the text; the plain lookup hands over only the text.
     */
    static class StyledSegment implements TextLookup {
        public final String text;
        public final TextStyle style;

        public StyledSegment(String text, TextStyle style) {
            this.text = text;
            this.style = style;
        }

        @Override
        public <T> Optional<T> lookup(TextLookup.Lookup<T> lookup) {
            return lookup.lookup(this.text);
        }

        @Override
        public <T> Optional<T> lookupWithContext(TextLookup.ContextLookup<T> lookup, TextStyle parentStyle) {
            return lookup.lookup(this.style.mergeWith(parentStyle), this.text);
        }
    }

    /**
     * Counts down from maxWidth and accepts glyphs while the remainder stays at or above 0.
     * endIndex marks the end of the last accepted code point, based on the index the walk reports.
     */
    class WidthLimitVisitor implements StateTester {
        private float remainingWidth;
        private int endIndex;

        public WidthLimitVisitor(float maxWidth) {
            this.remainingWidth = maxWidth;
        }

        @Override
        public boolean visit(int charIndex, TextStyle style, int codePoint) {
            this.remainingWidth -= TextWrapper.this.widthProvider.glyphWidth(codePoint, style);
            if (this.remainingWidth >= 0.0F) {
                this.endIndex = charIndex + Character.charCount(codePoint);
                return true;
            } else {
                return false;
            }
        }

        public int getEndIndex() {
            return this.endIndex;
        }

        /**
         * Only endIndex is reset; remainingWidth keeps its value, which lets truncateFormatted
         * carry the width budget across parts.
         */
        public void reset() {
            this.endIndex = 0;
        }
    }

    @FunctionalInterface
    public interface GlyphWidthProvider {
        float glyphWidth(int codePoint, TextStyle style);
    }

    @FunctionalInterface
    public interface LineConsumer {
        void accept(TextStyle style, int start, int end);
    }
}
