/*
 * Single-method contract that resolves a Lookup from a given name.
 */
package app.core;

public interface NamedLookupResolver {
    Lookup lookupByName(final String name);
}
