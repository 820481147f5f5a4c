/*
 * Supplies a map from string names to FloatVector3 values.
 */
package app.core;

import java.util.Map;

public interface NamedEntrySource
{

	Map<String, FloatVector3> getEntries();
}
