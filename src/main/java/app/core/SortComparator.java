/*
 * Orders ScoreEntry objects ascending by score, then priority, then the sum of the three counts,
 * then key, and returns zero only when all four tie.
 */
package app.core;

import java.util.Comparator;

public class SortComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        // Any argument that is not a ScoreEntry throws ClassCastException here.
        ScoreEntry c = (ScoreEntry) a;
        ScoreEntry d = (ScoreEntry) b;
        if (c.getScore() != d.getScore()) {
            return c.getScore() - d.getScore();
        } else if (c.getPriority() != d.getPriority()) {
            return c.getPriority() - d.getPriority();
        } else {
            int ai = c.getCountA() + c.getCountB() + c.getCountC();
            int bi = d.getCountA() + d.getCountB() + d.getCountC();
            if (ai != bi) {
                return ai - bi;
            } else {
                return c.getKey() != d.getKey() ? c.getKey() - d.getKey() : 0;
            }
        }
    }
}
