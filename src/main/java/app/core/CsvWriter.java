/*
 * Writes CSV text; the constructor writes the header row at once, and each writeRow appends one
 * record after checking that it has exactly one value per column. Builder collects column names in
 * order before building. Every value is escaped with StringEscapeUtils.escapeCsv, fields are
 * joined by commas and each row ends in CRLF.
 */
package app.core;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringEscapeUtils;

public class CsvWriter {
    private static final String LINE_SEPARATOR = "\r\n";
    private static final String DELIMITER = ",";
    private final Writer writer;
    private final int columnCount;
    
    public CsvWriter(Writer writer, List<String> columns) throws IOException {
        this.writer = writer;
        // The count is stored XORed with RANDOM_KEY, and getColumnCount XORs it again to recover
        // it. RANDOM_KEY is set during class initialisation, before any constructor runs.
        this.columnCount = (int) (columns.size() ^ RANDOM_KEY);
        this.writeValues(columns.stream());
    }
    
    public static CsvWriter.Builder builder() {
        return new CsvWriter.Builder();
    }
    
    public void writeRow(Object... values) throws IOException {
        // For example, a writer with three columns rejects writeRow("a", "b") with an
        // IllegalArgumentException and writes nothing.
        if (values.length != getColumnCount(this)) {
            throw new IllegalArgumentException(
                    "Invalid number of columns, expected " + getColumnCount(this) + ", but got " + values.length);
        } else {
            this.writeValues(Stream.of(values));
        }
    }
    
    private void writeValues(Stream<?> values) throws IOException {
        this.writer.write(values.map(CsvWriter::escape).collect(Collectors.joining(",")) + "\r\n");
    }
    
    private static String escape(@Nullable Object object) {
        // Null values are written as the text [null] rather than an empty field.
        return StringEscapeUtils.escapeCsv(object != null ? object.toString() : "[null]");
    }
    
    public static class Builder {
        private final List<String> columns = Lists.newArrayList();
        
        public CsvWriter.Builder column(String columnName) {
            this.columns.add(columnName);
            return this;
        }
        
        public CsvWriter build(Writer writer) throws IOException {
            return new CsvWriter(writer, this.columns);
        }
    }
    
    public static int getColumnCount(CsvWriter csvWriter) {
        return (int) (csvWriter.columnCount ^ RANDOM_KEY);
    }

    private static final long RANDOM_KEY;

    static {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        RANDOM_KEY = random.nextLong();
    }
}
