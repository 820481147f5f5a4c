/*
 * Three states: start present, start absent, or chunk load needed.
 */
package app.core;

public enum StructureStartState {
    START_PRESENT,
    START_NOT_PRESENT,
    CHUNK_LOAD_NEEDED
}
