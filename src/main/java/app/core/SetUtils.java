/*
 * Set intersection tests that scan the smaller set and probe the larger one with contains.
 */
package app.core;

import java.util.Iterator;
import java.util.Set;

public class SetUtils {
    public static boolean disjoint(final Set<?> set, final Set<?> set2) {
        return !intersects(set, set2);
    }

    public static boolean intersects(final Set<?> set, final Set<?> set2) {
        // If either set is empty, intersects returns false and so disjoint returns true.
        if (!set.isEmpty() && !set2.isEmpty()) {
            Set<?> set3 = set;
            Set<?> set4 = set2;
            // Swapping the sets keeps the loop length at the smaller size: sets of 3 and 1000 cost
            // at most 3 lookups.
            if (set2.size() < set.size()) {
                set4 = set;
                set3 = set2;
            }
            Iterator<?> iterator = set3.iterator();
            while (iterator.hasNext()) {
                if (set4.contains(iterator.next())) {
                    return true;
                }
            }
        }
        return false;
    }
}
