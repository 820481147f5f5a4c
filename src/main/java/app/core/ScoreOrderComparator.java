/*
 * Orders score entries ascending by rank, then group, then index, and finally by the sum of their
 * three values, returning 0 only when all four tie.
 */
package app.core;

import java.util.Comparator;

public class ScoreOrderComparator implements Comparator<ScoreEntry>
{
    @Override
    public int compare(final ScoreEntry iScoreEntry0, final ScoreEntry iScoreEntry1) {
        if (iScoreEntry0.getRank() != iScoreEntry1.getRank()) {
            return iScoreEntry0.getRank() - iScoreEntry1.getRank();
        }
        if (iScoreEntry0.getGroup() != iScoreEntry1.getGroup()) {
            return iScoreEntry0.getGroup() - iScoreEntry1.getGroup();
        }
        if (iScoreEntry0.getIndex() != iScoreEntry1.getIndex()) {
            return iScoreEntry0.getIndex() - iScoreEntry1.getIndex();
        }
        // Example: sums of 5+1+2 = 8 and 3+3+3 = 9 give -1, so the left entry comes first.
        final int leftSum = iScoreEntry0.getFirstValue() + iScoreEntry0.getSecondValue() + iScoreEntry0.getThirdValue();
        final int rightSum = iScoreEntry1.getFirstValue() + iScoreEntry1.getSecondValue() + iScoreEntry1.getThirdValue();
        return (leftSum != rightSum) ? (leftSum - rightSum) : 0;
    }
}
