// Stand-in for the base game's result of checking a chunk for a structure start (host class, not rebuilt).
package app.core;

public enum StructureCheckResult {
    START_PRESENT,
    START_NOT_PRESENT,
    CHUNK_LOAD_NEEDED
}
