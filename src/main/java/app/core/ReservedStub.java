/*
 * Declares an empty public class with only the implicit default constructor.
 */
package app.core;

public class ReservedStub {
}
