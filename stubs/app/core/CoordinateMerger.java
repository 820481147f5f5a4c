// Stand-in for the base game's general coordinate merger (host class, not rebuilt): the sorted union of two coordinate lists, with the cell of each list that every merged interval falls in.
package app.core;

import it.unimi.dsi.fastutil.doubles.DoubleArrayList;
import it.unimi.dsi.fastutil.doubles.DoubleList;
import it.unimi.dsi.fastutil.ints.IntArrayList;

public class CoordinateMerger implements CoordinateList {
    private static final double EPSILON = 1.0E-7D;
    private final DoubleArrayList result = new DoubleArrayList();
    private final IntArrayList firstIndices = new IntArrayList();
    private final IntArrayList secondIndices = new IntArrayList();
    private final boolean keepFirst;
    private final boolean keepSecond;

    /** Cell indices run from -1 (before a list's first point) to the list's last index (past its end). */
    public CoordinateMerger(DoubleList first, DoubleList second, boolean keepFirst, boolean keepSecond) {
        this.keepFirst = keepFirst;
        this.keepSecond = keepSecond;
        int i = 0;
        int j = 0;
        while (i < first.size() || j < second.size()) {
            boolean takeFirst = j >= second.size() || (i < first.size() && first.getDouble(i) < second.getDouble(j) + EPSILON);
            double value = takeFirst ? first.getDouble(i) : second.getDouble(j);
            if (takeFirst) {
                i++;
                if (j < second.size() && Math.abs(second.getDouble(j) - value) < EPSILON) {
                    j++;
                }
            } else {
                j++;
            }
            if (this.result.isEmpty() || value > this.result.getDouble(this.result.size() - 1) + EPSILON) {
                this.result.add(value);
                this.firstIndices.add(i - 1);
                this.secondIndices.add(j - 1);
            }
        }
    }

    @Override
    public DoubleList asDoubleList() {
        return this.result;
    }

    @Override
    public boolean forEachIndex(CoordinateList.IndexVisitor visitor) {
        for (int k = 0; k < this.result.size() - 1; k++) {
            if (!visitor.visit(this.firstIndices.getInt(k), this.secondIndices.getInt(k), k)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int size() {
        return this.result.size();
    }
}
