/*
 * Writes an NBT tag tree as SNBT text by visiting each tag and appending to one StringBuilder.
 * print appends to whatever the builder already holds, so each printer suits a single call. Lists
 * and compounds print every child with a fresh printer and append its text. Numbers carry type
 * suffixes, arrays get a typed prefix, and compound keys are sorted, so equal compounds print
 * identically.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class SnbtPrinter implements Visitor {
    private static final Pattern plainKeyPattern = Pattern.compile("[A-Za-z0-9._+-]+");
    private final StringBuilder builder = new StringBuilder();

    public String print(Tag tag) {
        tag.accept(this);
        return builder.toString();
    }

    @Override
    public void visit(StringTag tag) {
        builder.append(StringTag.quoteAndEscape(tag.getValue()));
    }

    @Override
    public void visitByte(ByteTag tag) {
        // A byte 5 prints as 5b. Ints, below, get no suffix.
        builder.append(tag.asNumber()).append('b');
    }

    @Override
    public void visitShort(ShortTag tag) {
        builder.append(tag.asNumber()).append('s');
    }

    @Override
    public void visitInt(IntTag tag) {
        builder.append(tag.asNumber());
    }

    @Override
    public void visitLong(LongTag tag) {
        builder.append(tag.asNumber()).append('L');
    }

    @Override
    public void visitFloat(FloatTag tag) {
        builder.append(tag.asFloat()).append('f');
    }

    @Override
    public void visitDouble(DoubleTag tag) {
        builder.append(tag.asDouble()).append('d');
    }

    @Override
    public void visitByteArray(ByteArrayTag tag) {
        builder.append("[B;");
        byte[] bytes = tag.getBytes();

        for(int i = 0; i < bytes.length; ++i) {
            if (i != 0) {
                builder.append(',');
            }

            // Each byte gets its own B suffix, so bytes 1 and 2 print as [B;1B,2B].
            builder.append(bytes[i]).append('B');
        }

        builder.append(']');
    }

    @Override
    public void visitIntArray(IntArrayTag tag) {
        builder.append("[I;");
        int[] ints = tag.getValues();

        for(int i = 0; i < ints.length; ++i) {
            if (i != 0) {
                builder.append(',');
            }

            // Int arrays carry no per-element suffix, for example [I;1,2].
            builder.append(ints[i]);
        }

        builder.append(']');
    }

    @Override
    public void visitLongArray(LongArrayTag tag) {
        builder.append("[L;");
        long[] longs = tag.getData();

        for(int i = 0; i < longs.length; ++i) {
            if (i != 0) {
                builder.append(',');
            }

            builder.append(longs[i]).append('L');
        }

        builder.append(']');
    }

    @Override
    public void visitList(ListTag tag) {
        builder.append('[');

        for(int i = 0; i < tag.size(); ++i) {
            if (i != 0) {
                builder.append(',');
            }

            // A fresh printer keeps the child's text separate from this builder.
            builder.append(new SnbtPrinter().print(tag.get(i)));
        }

        builder.append(']');
    }

    @Override
    public void visitCompound(NbtCompound tag) {
        builder.append('{');
        List<String> list = Lists.newArrayList(tag.getKeys());
        // The key set is copied before sorting, so the compound itself is not reordered.
        Collections.sort(list);

        for(String key : list) {
            // Before the first key the builder holds only the opening brace, so length 1 means no
            // comma is due yet. This depends on the compound being printed into an empty builder,
            // as print on a new printer and the nested calls do.
            if (builder.length() != 1) {
                builder.append(',');
            }

            builder.append(quoteKey(key)).append(':').append(new SnbtPrinter().print(tag.get(key)));
        }

        builder.append('}');
    }

    // Keys made only of plain characters are written without quotes.
    protected static String quoteKey(String s) {
        // For example, a.b stays bare, while a key containing a space or a colon is quoted and
        // escaped.
        return plainKeyPattern.matcher(s).matches() ? s : StringTag.quoteAndEscape(s);
    }

    @Override
    public void visitEnd(EndTag tag) {
        builder.append("END");
    }
}
