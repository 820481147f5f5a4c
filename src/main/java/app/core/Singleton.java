/*
 * An enum with the single constant INSTANCE, so the JVM holds exactly one instance.
 */
package app.core;

public enum Singleton {
    INSTANCE
}
