/*
 * Contract for a resettable count with start and end shader programs and a flush step.
 */
package app.core;

public interface Counter {
    int getCount();

    void reset();

    ShaderProgram getStart();

    ShaderProgram getEnd();

    void flush();
}
