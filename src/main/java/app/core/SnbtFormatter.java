/*
 * Renders a tag tree as coloured SNBT-style text using the visitor pattern. format hands this
 * formatter to the tag, the matching visit method stores its text in result, and format returns
 * it. Nested elements are rendered by fresh formatters, one level deeper for multi-line lists and
 * compounds, so each instance renders one tag. Keys are aqua, strings green, numbers gold and type
 * suffixes red. With an empty indentString everything stays on one line with comma-space
 * separators; otherwise each list or compound element goes on its own line, indented depth+1
 * times.
 */
package app.core;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import it.unimi.dsi.fastutil.bytes.ByteCollection;
import it.unimi.dsi.fastutil.bytes.ByteOpenHashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SnbtFormatter implements Visitor {

    private static final Logger LOGGER = LogManager.getLogger();
    private static final int INDENT_WIDTH = 8;
    private static final ByteCollection NUMERIC_BYTES;

    static {
        // Lists whose element type is in this set and that have at most 8 elements are printed
        // inline by visitList.
        NUMERIC_BYTES = new ByteOpenHashSet(Arrays.asList((byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5, (byte) 6));
    }

    private static final ChatFormatting keyColor = ChatFormatting.AQUA;
    private static final ChatFormatting stringColor = ChatFormatting.GREEN;
    private static final ChatFormatting numberColor = ChatFormatting.GOLD;
    private static final ChatFormatting typeColor = ChatFormatting.RED;

    /**
     * Keys made only of these characters are printed without quotes; for example, my_key.1 stays
     * bare while my key gets quoted.
     */
    private static final Pattern UNQUOTED_PATTERN = Pattern.compile("[A-Za-z0-9._+-]+");

    private static final String KEY_SEPARATOR = String.valueOf(':');
    private static final String ELEMENT_SEPARATOR = String.valueOf(',');
    private static final String ARRAY_OPEN = "[";
    private static final String ARRAY_CLOSE = "]";
    private static final String ARRAY_END = ";";
    private static final String SPACE = " ";
    private static final String COMPOUND_OPEN = "{";
    private static final String COMPOUND_CLOSE = "}";
    private static final String NEWLINE = "\n";

    private final String indentString;
    private final int depth;

    /**
     * Starts empty and is overwritten by each visit, so a second format call on the same instance
     * replaces the earlier result.
     */
    private Component result;

    public SnbtFormatter(String indentString, int depth) {
        this.result = LiteralText2.EMPTY;
        this.indentString = indentString;
        this.depth = depth;
    }

    public Component format(Tag element) {
        element.accept(this);
        return this.result;
    }

    @Override
    public void visit(StringTag stringtag) {
        // quoteAndEscape wraps the text in a quote character. The first character is taken as that
        // quote, and only the inner part is coloured, so the quotes stay plain.
        String s = StringTag.quoteAndEscape(stringtag.getValue());
        String quote = s.substring(0, 1);
        MutableText iformattabletextcomponent = (new LiteralText2(s.substring(1, s.length() - 1))).addFormat(stringColor);
        this.result = (new LiteralText2(quote)).appendSibling(iformattabletextcomponent).appendText(quote);
    }

    @Override
    public void visitByte(ByteTag bytetag) {
        MutableText iformattabletextcomponent = (new LiteralText2("b")).addFormat(typeColor);
        // The red type suffix is attached first, then the whole text is coloured gold; a byte 5
        // reads 5b.
        this.result = (new LiteralText2(String.valueOf(bytetag.asNumber())).appendSibling(iformattabletextcomponent)).addFormat(numberColor);
    }

    @Override
    public void visitShort(ShortTag shorttag) {
        MutableText iformattabletextcomponent = (new LiteralText2("s")).addFormat(typeColor);
        this.result = (new LiteralText2(String.valueOf(shorttag.asNumber())).appendSibling(iformattabletextcomponent)).addFormat(numberColor);
    }

    @Override
    public void visitInt(IntTag inttag) {
        // Ints carry no suffix, so 5 reads just 5.
        this.result = (new LiteralText2(String.valueOf(inttag.asNumber()))).addFormat(numberColor);
    }

    @Override
    public void visitLong(LongTag longtag) {
        MutableText iformattabletextcomponent = (new LiteralText2("L")).addFormat(typeColor);
        this.result = (new LiteralText2(String.valueOf(longtag.asNumber())).appendSibling(iformattabletextcomponent)).addFormat(numberColor);
    }

    @Override
    public void visitFloat(FloatTag floattag) {
        MutableText iformattabletextcomponent = (new LiteralText2("f")).addFormat(typeColor);
        this.result = (new LiteralText2(String.valueOf(floattag.asFloat())).appendSibling(iformattabletextcomponent)).addFormat(numberColor);
    }

    @Override
    public void visitDouble(DoubleTag doubletag) {
        MutableText iformattabletextcomponent = (new LiteralText2("d")).addFormat(typeColor);
        this.result = (new LiteralText2(String.valueOf(doubletag.asDouble())).appendSibling(iformattabletextcomponent)).addFormat(numberColor);
    }

    @Override
    public void visitByteArray(ByteArrayTag bytearraytag) {
        MutableText iformattabletextcomponent = (new LiteralText2("B")).addFormat(typeColor);
        // The header reads [B; and the same red B component is appended after every element, so
        // bytes 1 and 2 give [B; 1B, 2B].
        MutableText iformattabletextcomponent1 = (new LiteralText2("[")).appendSibling(iformattabletextcomponent).appendText(";");
        byte[] abyte = bytearraytag.getBytes();

        for (int i = 0; i < abyte.length; ++i) {
            MutableText iformattabletextcomponent2 = (new LiteralText2(String.valueOf(abyte[i]))).addFormat(numberColor);
            iformattabletextcomponent1.appendText(" ").appendSibling(iformattabletextcomponent2).appendSibling(iformattabletextcomponent);
            if (i != abyte.length - 1) {
                iformattabletextcomponent1.appendText(ELEMENT_SEPARATOR);
            }
        }

        iformattabletextcomponent1.appendText("]");
        this.result = iformattabletextcomponent1;
    }

    @Override
    public void visitIntArray(IntArrayTag intarraytag) {
        MutableText iformattabletextcomponent = (new LiteralText2("I")).addFormat(typeColor);
        MutableText iformattabletextcomponent1 = (new LiteralText2("[")).appendSibling(iformattabletextcomponent).appendText(";");
        int[] aint = intarraytag.getValues();

        for (int i = 0; i < aint.length; ++i) {
            // Int array elements have no per-element suffix: values 1 and 2 give [I; 1, 2].
            iformattabletextcomponent1.appendText(" ").appendSibling((new LiteralText2(String.valueOf(aint[i]))).addFormat(numberColor));
            if (i != aint.length - 1) {
                iformattabletextcomponent1.appendText(ELEMENT_SEPARATOR);
            }
        }

        iformattabletextcomponent1.appendText("]");
        this.result = iformattabletextcomponent1;
    }

    @Override
    public void visitLongArray(LongArrayTag longarraytag) {
        MutableText iformattabletextcomponent = (new LiteralText2("L")).addFormat(typeColor);
        MutableText iformattabletextcomponent1 = (new LiteralText2("[")).appendSibling(iformattabletextcomponent).appendText(";");
        long[] along = longarraytag.getData();

        for (int i = 0; i < along.length; ++i) {
            MutableText iformattabletextcomponent2 = (new LiteralText2(String.valueOf(along[i]))).addFormat(numberColor);
            // Like the byte array, each element gets a red L, so values 1 and 2 give [L; 1L, 2L].
            iformattabletextcomponent1.appendText(" ").appendSibling(iformattabletextcomponent2).appendSibling(iformattabletextcomponent);
            if (i != along.length - 1) {
                iformattabletextcomponent1.appendText(ELEMENT_SEPARATOR);
            }
        }

        iformattabletextcomponent1.appendText("]");
        this.result = iformattabletextcomponent1;
    }

    @Override
    public void visitList(ListTag list) {
        // An empty list gives [] whatever the indentation.
        if (list.isEmpty()) {
            this.result = new LiteralText2("[]");
        } else if (NUMERIC_BYTES.contains(list.getElementType()) && list.size() <= 8) {
            String s = ELEMENT_SEPARATOR + " ";
            MutableText iformattabletextcomponent = new LiteralText2("[");

            for (int i = 0; i < list.size(); ++i) {
                if (i != 0) {
                    iformattabletextcomponent.appendText(s);
                }

                iformattabletextcomponent.appendSibling((new SnbtFormatter(this.indentString, this.depth)).format(list.get(i)));
            }

            iformattabletextcomponent.appendText("]");
            this.result = iformattabletextcomponent;
        } else {
            MutableText iformattabletextcomponent1 = new LiteralText2("[");
            // Multi-line branch. With an empty indentString, Strings.repeat yields an empty prefix
            // and the separator is a space, so the list still prints on one line.
            if (!this.indentString.isEmpty()) {
                iformattabletextcomponent1.appendText("\n");
            }

            for (int j = 0; j < list.size(); ++j) {
                MutableText iformattabletextcomponent2 = (new LiteralText2(Strings.repeat(this.indentString, this.depth + 1))).appendSibling((new SnbtFormatter(this.indentString, this.depth + 1)).format(list.get(j)));
                if (j != list.size() - 1) {
                    // A separator goes only between elements, never after the last one.
                    iformattabletextcomponent2.appendText(ELEMENT_SEPARATOR).appendText(this.indentString.isEmpty() ? " " : "\n");
                }

                iformattabletextcomponent1.appendSibling(iformattabletextcomponent2);
            }

            if (!this.indentString.isEmpty()) {
                // The closing bracket is indented to the list's own depth. With indent of two
                // spaces and depth 0, two elements print as [, newline, two spaces, first element,
                // comma, newline, two spaces, second element, newline, ].
                iformattabletextcomponent1.appendText("\n").appendText(Strings.repeat(this.indentString, this.depth));
            }

            iformattabletextcomponent1.appendText("]");
            this.result = iformattabletextcomponent1;
        }

    }

    @Override
    public void visitCompound(NbtCompound compoundtag) {
        if (compoundtag.isEmpty()) {
            this.result = new LiteralText2("{}");
        } else {
            MutableText iformattabletextcomponent = new LiteralText2("{");
            Collection<String> collection = compoundtag.getKeys();
            // With debug logging enabled, keys are sorted to give a stable order; otherwise the
            // compound's own key order is used.
            if (SnbtFormatter.LOGGER.isDebugEnabled()) {
                ArrayList<String> list = Lists.newArrayList(compoundtag.getKeys());
                Collections.sort(list);
                collection = list;
            }

            if (!this.indentString.isEmpty()) {
                iformattabletextcomponent.appendText("\n");
            }

            Iterator<String> iterator = collection.iterator();
            while (iterator.hasNext()) {
                String s = iterator.next();
                // Each entry is the indent, the key (quoted if needed), a colon and a space, then
                // the value rendered one level deeper. At depth 0 with a four-space indent, key id
                // holding int 5 prints as four spaces then id: 5.
                MutableText iformattabletextcomponent1 = (new LiteralText2(Strings.repeat(this.indentString, this.depth + 1))).appendSibling(quoteKey(s)).appendText(SnbtFormatter.KEY_SEPARATOR).appendText(" ").appendSibling((new SnbtFormatter(this.indentString, this.depth + 1)).format(compoundtag.get(s)));
                if (iterator.hasNext()) {
                    iformattabletextcomponent1.appendText(ELEMENT_SEPARATOR).appendText(this.indentString.isEmpty() ? " " : "\n");
                }

                iformattabletextcomponent.appendSibling(iformattabletextcomponent1);
            }

            if (!this.indentString.isEmpty()) {
                // The closing brace is indented to this compound's own depth.
                iformattabletextcomponent.appendText("\n").appendText(Strings.repeat(this.indentString, this.depth));
            }

            iformattabletextcomponent.appendText("}");
            this.result = iformattabletextcomponent;
        }
    }

    protected static Component quoteKey(String key) {
        // matches requires the whole key to fit the pattern, not just part of it.
        if (UNQUOTED_PATTERN.matcher(key).matches()) {
            return (new LiteralText2(key)).addFormat(keyColor);
        } else {
            String s = StringTag.quoteAndEscape(key);
            String quote = s.substring(0, 1);
            MutableText iformattabletextcomponent = (new LiteralText2(s.substring(1, s.length() - 1))).addFormat(keyColor);
            return (new LiteralText2(quote)).appendSibling(iformattabletextcomponent).appendText(quote);
        }
    }

    @Override
    public void visitEnd(EndTag endtag) {
        // An end tag renders as empty text.
        this.result = LiteralText2.EMPTY;
    }
}
