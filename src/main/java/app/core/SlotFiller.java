package app.core;

import java.util.Iterator;

public interface SlotFiller<T> {

    void fillSlot(Iterator<T> iterator, int slot, int i, int j, int k);

    /**
     * Places items from the iterator over a gridWidth-by-gridHeight grid, centring a smaller SizedCondition
     * footprint. Slot indices are row-major, so one row advances slot by gridWidth. Returns as soon as the
     * iterator is exhausted.
     */
    default void fillGrid(int gridWidth, int gridHeight, int skipSlot, Condition<?> condition, Iterator<T> iterator, int k) {
        int width = gridWidth;
        int height = gridHeight;

        if (condition instanceof ShapedRecipeBase) {
            ShapedRecipeBase sizedcondition = (ShapedRecipeBase) condition;


            width = sizedcondition.getWidth();
            height = sizedcondition.getHeight();
        }

        int slot = 0;

        for (int k2 = 0; k2 < gridHeight; ++k2) {
            if (slot == skipSlot) ++slot;
            boolean shorter = (float) height < (float) gridHeight / 2.0F;
            // Rows to skip above a shorter footprint, e.g. grid height 3 and footprint height 1
            // give ceil(1.5 - 0.5) = 1.
            int topOffset = MathHelper.ceil((float) gridHeight / 2.0F - (float) height / 2.0F);

            if (shorter && topOffset > k2) {
                slot += gridWidth;
                ++k2;
            }

            for (int i3 = 0; i3 < gridWidth; ++i3) {
                if (!iterator.hasNext()) {
                    return;
                }

                boolean narrower = (float) width < (float) gridWidth / 2.0F;
                // Left offset of a narrower footprint, e.g. grid width 3 and footprint width 1
                // give ceil(1.5 - 0.5) = 1, so only column 1 is filled.
                int leftOffset = MathHelper.ceil((float) gridWidth / 2.0F - (float) width / 2.0F);
                int rightEdge = width;
                boolean inFootprint = i3 < width;

                if (narrower) {
                    rightEdge = leftOffset + width;
                    inFootprint = leftOffset <= i3 && i3 < leftOffset + width;
                }

                if (inFootprint) {
                    this.fillSlot(iterator, slot, k, k2, i3);
                } else if (rightEdge == i3) {
                    // Past the footprint's right edge, slot jumps to column 0 of the next row. The
                    // break skips the ++slot below.
                    slot += gridWidth - i3;
                    break;
                }

                ++slot;
            }
        }

    }
}
