/*
 * Declares one boolean check, canUse, for implementing types to answer.
 */
package app.core;

public interface Checkable {

    boolean canUse();
}
