package app.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * A line-wise text model.
 *
 * This class fulfills the role of the
 * {@code java.util.List<java.lang.String>} type, but it also supports
 * searches for lines matching or not matching certain regular
 * expressions.
 *
 * Lines added through the append and insert methods must not be null.
 */
public class LineList implements Iterable<String> {

    /**
     * A list with the lines of the text.
     */
    private final ArrayList<String> lines = new ArrayList<>();

    /**
     * Initializes the instance to an empty list of lines.
     */
    public LineList() {
    }

    /**
     * Initializes the instance to a sequence of lines. This makes a
     * copy of the given lines in the internal list of lines (but does
     * not make copies of the strings themselves). The given lines can
     * later be changed without affecting the internal list.
     *
     * @param lines the lines to add.
     */
    public LineList(String[] lines) {
        this.lines.addAll(Arrays.asList(lines));
    }

    /**
     * Returns the number of lines in the text.
     *
     * @return the number of lines in the text.
     */
    public int size() {
        return lines.size();
    }

    /**
     * Returns the line at the given index.
     *
     * @param index the index of the line to return (0-based).
     * @return the line at the given index.
     */
    public String lineAt(int index) {
        // The index must be in 0..size()-1, otherwise IndexOutOfBoundsException is thrown.
        return lines.get(index);
    }

    /**
     * Replaces the line at the given index with the given line and
     * returns the replaced line.
     *
     * @param index the index of the line to replace (0-based).
     * @param line the new line at the given index.
     * @return the line previously stored at the given index.
     */
    public String replaceLine(int index, String line) {
        // Unlike insertLine, an index equal to size() is rejected here. The replacement does not
        // pass through validateLine.
        return lines.set(index, line);
    }

    /**
     * Appends the given line to the end of the text. After this
     * method returned, the last line of the text is the given line.
     *
     * @param line the line to append; must not be null.
     * @throws IllegalArgumentException if the line is null.
     */
    public void appendLine(String line) {
        validateLine(line);
        lines.add(line);
    }

    /**
     * Appends the given lines to the end of the text. After this
     * method returned, the last lines of the text are the given
     * lines, in the same order.
     *
     * @param lines a sequence of lines; elements must not be null.
     */
    public void appendAll(String[] lines) {
        // Each line is checked only as it is appended, so a null at position 2 of a 4-element
        // array throws after elements 0 and 1 are already in the list.
        for (int i = 0; i < lines.length; i++) {
            appendLine(lines[i]);
        }
    }

    /**
     * Inserts a line at the given index before the existing line
     * currently stored at the given index. After this method
     * returned, the existing line at the given index is shifted to
     * the next position, the lines after that are shifted to the next
     * positions, and now the new line is stored at the given index.
     *
     * @param index the index of the position where to insert the new
     * line (0-based).
     * @param line the new line; must not be null.
     */
    public void insertLine(int index, String line) {
        validateLine(line);
        // The index may equal size(), which appends; any index outside 0..size() throws
        // IndexOutOfBoundsException.
        lines.add(index, line);
    }

    /**
     * Inserts a sequence of lines at the given index before the
     * existing line currently stored at the given index. After this
     * method returned, the subsequent lines are moved by N positions,
     * and the new lines are stored at the given index in the given
     * order.
     *
     * @param index the index of the position where to insert the new
     * sequence of lines (0-based).
     * @param lines the new lines; elements must not be null.
     */
    public void insertAll(int index, String[] lines) {
        // Every element is checked before any insertion, so a null anywhere leaves the list
        // unchanged.
        for (int i = 0; i < lines.length; i++) {
            validateLine(lines[i]);
        }
        // One bulk insertion shifts the existing lines once. For example, inserting 2 lines at
        // index 1 of [a, b, c] gives [a, x, y, b, c].
        this.lines.addAll(index, Arrays.asList(lines));
    }

    /**
     * Checks that the given line can be added to the list, throwing
     * an exception if it is null.
     *
     * @param line the line to check.
     */
    private void validateLine(String line) {
        if (line == null) {
            throw new IllegalArgumentException("Line is null");
        }
    }

    /**
     * Computes the index of the first line in the list that matches
     * the given predicate. If no such line is found, returns -1.
     *
     * This method returns the same value as
     * {@code indexOfMatchFrom(predicate, 0)}.
     *
     * @param predicate the predicate that each line may match.
     *
     * @return the index of the first matching line, starting from 0
     * for the initial line, or -1 to mean that no matching line was
     * found.
     */
    public int indexOfMatch(Pattern predicate) {
        return searchForward(predicate, 0, true);
    }

    /**
     * Computes the index of the first line in the list that matches
     * the given predicate. If no such line is found, returns -1.
     *
     * @param predicate the predicate that each line may match.
     * @param initial index of the line from where the search must
     * start, inclusive.
     *
     * @return the index of the first matching line, starting from 0
     * for the initial line, or -1 to mean that no matching line was
     * found.
     */
    public int indexOfMatchFrom(Pattern predicate, int initial) {
        return searchForward(predicate, initial, true);
    }

    /**
     * Computes the index of the first line in the list that does not
     * match the given predicate. If no such line is found, returns
     * -1.
     *
     * This method returns the same value as
     * {@code indexOfNonMatchFrom(predicate, 0)}.
     *
     * @param predicate the predicate that each line may match.
     *
     * @return the index of the first non-matching line, starting from
     * 0 for the initial line, or -1 to mean that no non-matching line
     * was found.
     */
    public int indexOfNonMatch(Pattern predicate) {
        return searchForward(predicate, 0, false);
    }

    /**
     * Computes the index of the first line in the list that does not
     * match the given predicate. If no such line is found, returns
     * -1.
     *
     * @param predicate the predicate that each line may match.
     * @param initial index of the line from where the search must
     * start, inclusive.
     *
     * @return the index of the first non-matching line, starting from
     * 0 for the initial line, or -1 to mean that no non-matching line
     * was found.
     */
    public int indexOfNonMatchFrom(Pattern predicate, int initial) {
        return searchForward(predicate, initial, false);
    }

    /**
     * Computes the index of the first line in the list that matches or
     * does not match the given predicate. If no such line is found,
     * or the initial index is negative, returns -1.
     *
     * @param predicate the predicate to match.
     * @param initial index of the line from where the search must
     * start, inclusive.
     * @param equal when true, searches for the first matching line;
     * when false, searches for the first non-matching line.
     *
     * @return the index of the first searched line, starting from 0
     * for the initial line, or -1 to mean that the searched line was
     * not found.
     */
    public int searchForward(Pattern predicate, int initial, boolean equal) {
        // A negative start yields -1 rather than an exception. A start at or past size() also
        // yields -1, because the loop never runs.
        if (initial < 0) {
            return -1;
        }
        for (int i = initial; i < lines.size(); i++) {
            // matches() requires the whole line to match, so the pattern "ab" does not match
            // "xab". Comparing against equal switches between the match and non-match searches.
            if (predicate.matcher(lines.get(i)).matches() == equal) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Computes the index of the last line in the list that matches the
     * given predicate. If no such line is found, returns -1.
     *
     * This method returns the same value as
     * {@code lastIndexOfMatchBefore(predicate, size())}.
     *
     * @param predicate the predicate that each line may match.
     *
     * @return the index of the last matching line, starting from 0
     * for the initial line, or -1 to mean that no matching line was
     * found.
     */
    public int lastIndexOfMatch(Pattern predicate) {
        // Starting from size() makes the first checked index size()-1, the last line.
        return searchBackward(predicate, lines.size(), true);
    }

    /**
     * Computes the index of the last line before the given index that
     * matches the given predicate. If no such line is found, returns
     * -1.
     *
     * @param predicate the predicate that each line may match.
     * @param initial index of the line from where the search must
     * start, exclusive.
     *
     * @return the index of the last matching line, starting from 0
     * for the initial line, or -1 to mean that no matching line was
     * found.
     */
    public int lastIndexOfMatchBefore(Pattern predicate, int initial) {
        return searchBackward(predicate, initial, true);
    }

    /**
     * Computes the index of the last line in the list that matches or
     * does not match the given predicate. If no such line is found,
     * or the initial index is greater than the number of lines,
     * returns -1.
     *
     * @param predicate the predicate to match.
     * @param initial index of the line from where the search must
     * start, exclusive.
     * @param equal when true, searches for the last matching line;
     * when false, searches for the last non-matching line.
     *
     * @return the index of the last searched line, starting from 0
     * for the initial line, or -1 to mean that the searched line was
     * not found.
     */
    public int searchBackward(Pattern predicate, int initial, boolean equal) {
        // A start equal to size() is allowed and checks the last line first. For example, with 5
        // lines and initial 3, indices 2, 1 and 0 are checked. A start of 0 or below checks
        // nothing and returns -1.
        if (initial > lines.size()) {
            return -1;
        }
        for (int i = initial-1; i >= 0; i--) {
            if (predicate.matcher(lines.get(i)).matches() == equal) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads lines from the given {@code java.io.Reader} until the end
     * of the reader is reached, and builds a line list from them.
     *
     * The reader is closed by this method once the end is reached.
     *
     * @param reader the reader to obtain the sequence of lines.
     *
     * @throws IOException in case there is an error reading the
     * characters from the reader.
     */
    public static LineList read(Reader reader) throws IOException {
        LineList result = new LineList();
        BufferedReader input = new BufferedReader(reader);
        while (true) {
            // readLine strips the terminator, so "a\nb\n" gives two lines and no trailing empty
            // one. Lines read this way are never null.
            String line = input.readLine();
            if (line != null) {
                result.appendLine(line);
            } else {
                // The reader is closed only here. If readLine throws, the exception propagates and
                // the reader is left open.
                input.close();
                break;
            }
        }
        return result;
    }

    /**
     * Returns the text as an array of strings, one string per line.
     *
     * The returned array is a copy of the internal state of this
     * object. Future changes on the line list do not affect the
     * returned array.
     *
     * @return an array where each element is a line in the text, in
     * the order implied by their indexes in the array.
     */
    public String[] toArray() {
        // The copy holds the same String references. The list and the array are independent only
        // in which elements they hold.
        return lines.toArray(new String[lines.size()]);
    }

    //
    // implementation of Iterable interface
    //

    /**
     * An iterator over the lines in the text.
     */
    public class LineIterator implements Iterator<String> {

        /**
         * The index of the next line to return.
         */
        private int position = 0;

        /**
         * Returns true if there are more lines to return.
         *
         * @return true if there are more lines to return.
         */
        @Override
        public boolean hasNext() {
            // The size is read on every call, so lines added or removed during iteration are seen
            // and no ConcurrentModificationException is raised. remove() keeps the Iterator
            // default, which throws UnsupportedOperationException.
            return position < lines.size();
        }

        /**
         * Returns the next line.
         *
         * @return the next line.
         */
        @Override
        public String next() {
            // This reads the current list at the cursor. If a line is removed before the cursor
            // during iteration, the following line is skipped.
            String line = lines.get(position);
            position++;
            return line;
        }
    }

    /**
     * Returns an iterator over the lines in the text. The returned
     * iterator follows the order implied by the indexes of their
     * lines in the text, starting from the first line (whose index is 0).
     *
     * @return an iterator over the lines in the text.
     */
    @Override
    public Iterator<String> iterator() {
        return new LineIterator();
    }

    /**
     * Returns true if the given line is contained in this list, using
     * the {@code equals()} method for line comparison.
     *
     * @param line the line to be searched in the list.
     *
     * @return true if the given line is contained in this list, using
     * the {@code equals()} method for line comparison.
     */
    public boolean contains(String line) {
        return indexOfLine(line) >= 0;
    }

    /**
     * Computes the index of the given line inside the list, using the
     * {@code equals()} method for comparison.
     *
     * @param line the line for which the index must be computed.
     *
     * @return the index of the first matching line, starting from 0,
     * or -1 to mean that the given line is not present on this list.
     */
    private int indexOfLine(String line) {
        for (int i = 0; i < lines.size(); i++) {
            // The stored line is the receiver of equals(), so contains(null) returns false instead
            // of throwing.
            if (lines.get(i).equals(line)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes the first occurrence of the given line in this list,
     * using the {@code equals()} method for line comparison.
     *
     * @param line the line to be removed.
     *
     * @return true if the given line was contained in this list.
     */
    public boolean removeLine(String line) {
        // The String parameter selects ArrayList.remove(Object), which removes only the first
        // equal line. removeAt selects remove(int) instead.
        return lines.remove(line);
    }

    /**
     * Removes the line at the given index, which makes every line
     * currently after that index to move to the next lower
     * position. Returns the removed line.
     *
     * @param index the index of the line to remove.
     *
     * @return the old line at the given index.
     */
    public String removeAt(int index) {
        // The index must be in 0..size()-1. The lines after it move down one position.
        return lines.remove(index);
    }

    /**
     * Returns a representation of this instance as a sequence of
     * lines.
     *
     * @return a representation of this instance as a sequence of
     * lines, each followed by a newline character.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            // Every line, including the last, gets a trailing newline. For example, [a, b] gives
            // "a\nb\n" and an empty list gives "". Reading this text back with read() yields the
            // same lines when none contain line terminators.
            result.append(lines.get(i));
            result.append("\n");
        }
        return result.toString();
    }
}
