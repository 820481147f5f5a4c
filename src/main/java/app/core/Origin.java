package app.core;

import java.nio.file.Path;
import java.util.List;

/**
 * Describes a span of source text: its start and end offsets and lines, its text and its entries,
 * with helpers for length, line count and separator replacement.
 */
public interface Origin
{

    public static char PATH_SEPARATOR = '\036';

    List<MaskedEntry> listEntries(String name);

    boolean containsPath(Path sourceFile);

    long getStartOffset();

    int getStartLine();

    long getEndOffset();

    int getEndLine();

    default long getLength()
    {
        return getEndOffset() - getStartOffset();
    }

    default int getLineCount()
    {
        // A span that starts and ends on the same line reports 0.
        return getEndLine() - getStartLine();
    }

    String getText();

    static String normalizeSeparators(String name)
    {
        return name.replace(PATH_SEPARATOR, '.');
    }

}
