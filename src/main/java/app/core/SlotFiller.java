package app.core;

import java.util.Iterator;

public interface SlotFiller<T> {

    void fillSlot(Iterator<T> iterator, int slot, int i, int j, int k);

    /**
     * Places items from the iterator over a gridWidth-by-gridHeight grid, centring a smaller SizedCondition
     * footprint. Slot indices are row-major, so one row advances j2 by gridWidth. Returns as soon as the
     * iterator is exhausted.
     */
    default void fillGrid(int gridWidth, int gridHeight, int skipSlot, Condition<?> condition, Iterator<T> iterator, int k) {
        int l1 = gridWidth;
        int i2 = gridHeight;

        if (condition instanceof ShapedRecipeBase) {
            ShapedRecipeBase sizedcondition = (ShapedRecipeBase) condition;


            l1 = sizedcondition.getWidth();
            i2 = sizedcondition.getHeight();
        }

        int j2 = 0;

        for (int k2 = 0; k2 < gridHeight; ++k2) {
            if (j2 == skipSlot) ++j2;
            boolean flag1 = (float) i2 < (float) gridHeight / 2.0F;
            // Rows to skip above a shorter footprint, e.g. grid height 3 and footprint height 1
            // give ceil(1.5 - 0.5) = 1.
            int l2 = MathHelper.ceil((float) gridHeight / 2.0F - (float) i2 / 2.0F);

            if (flag1 && l2 > k2) {
                j2 += gridWidth;
                ++k2;
            }

            for (int i3 = 0; i3 < gridWidth; ++i3) {
                if (!iterator.hasNext()) {
                    return;
                }

                boolean flag2 = (float) l1 < (float) gridWidth / 2.0F;
                // Left offset of a narrower footprint, e.g. grid width 3 and footprint width 1
                // give ceil(1.5 - 0.5) = 1, so only column 1 is filled.
                int j3 = MathHelper.ceil((float) gridWidth / 2.0F - (float) l1 / 2.0F);
                int k3 = l1;
                boolean flag3 = i3 < l1;

                if (flag2) {
                    k3 = j3 + l1;
                    flag3 = j3 <= i3 && i3 < j3 + l1;
                }

                if (flag3) {
                    this.fillSlot(iterator, j2, k, k2, i3);
                } else if (k3 == i3) {
                    // Past the footprint's right edge, j2 jumps to column 0 of the next row. The
                    // break skips the ++j2 below.
                    j2 += gridWidth - i3;
                    break;
                }

                ++j2;
            }
        }

    }
}
