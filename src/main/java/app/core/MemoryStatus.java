/*
 * Slot conditions tested by Brain.checkMemoryStatus: holding a value, being empty, or merely
 * registered.
 */
package app.core;

public enum MemoryStatus {
   VALUE_PRESENT,
   VALUE_ABSENT,
   REGISTERED;
}
