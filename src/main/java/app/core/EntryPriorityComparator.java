/*
 * Orders PriorityEntry objects by descending priority, then by primaryKey, falling back to
 * secondaryKey only when Feature2.equals matches the primary keys.
 */
package app.core;

import java.util.Comparator;

public class EntryPriorityComparator implements Comparator {
	public EntryPriorityComparator() {
	}

	@Override
	public int compare(Object o, Object o2) {
		PriorityEntry priorityEntry = (PriorityEntry) o;
		PriorityEntry priorityEntry2 = (PriorityEntry) o2;
		// Subtraction ranks priorities 5 and 2 at -3, placing 5 first.
		if (priorityEntry.priority != priorityEntry2.priority) {
			// higher priority first
			return priorityEntry2.priority - priorityEntry.priority;
		} else {
			return !Feature2.equals((Object) priorityEntry.primaryKey, (Object) priorityEntry2.primaryKey)
					? priorityEntry.primaryKey.compareTo(priorityEntry2.primaryKey)
					: priorityEntry.secondaryKey.compareTo(priorityEntry2.secondaryKey);
		}
	}
}
