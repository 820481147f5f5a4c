package app.core;

/**
 * Key and value never change after construction. Only the timestamp moves, and it is set from
 * Util.getMillis at creation.
 */
public class TimedEntry {
    /** Identifies this entry. */
    private final String key;
    /** Value of this entry. */
    private final String value;
    /** Last time this entry was created or refreshed. */
    private long timestamp;

    /**
     * Constructor for the class TimedEntry. Receives the identification key and the value, and sets the timestamp.
     *
     * @param key Entry key.
     * @param value The value of the data.
     */
    public TimedEntry(String key, String value) {
        this.key = key;
        this.value = value;
        this.timestamp = Util.getMillis();
    }

    /**
     * Returns the key that identifies this entry.
     *
     * @return The entry identification key.
     */
    public String getKey() {
        return this.key;
    }
    /**
     * Returns the value of this entry.
     *
     * @return The value of the entry.
     */
    public String getValue() {
        return this.value;
    }
    /**
     * Sets the timestamp of this entry to the current time.
     */
    public void refreshTimestamp() {
        // Resets the entry's age without touching key or value.
        this.timestamp = Util.getMillis();
    }
}
