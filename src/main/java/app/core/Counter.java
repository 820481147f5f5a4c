package app.core;

/**
 * A count that can be reset, with start and end markers.
 */
public interface Counter {
    int getCount();

    void reset();

    Marker getStart();

    Marker getEnd();

    void flush();
}
