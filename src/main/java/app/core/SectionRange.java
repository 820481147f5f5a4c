/*
 * Describes a vertical block range by its bottom and height, and converts between block Y, section
 * coordinates and zero-based section indices.
 */
package app.core;

public interface SectionRange {
    int getSize();

    int getBottomY();

    default int getTopY() {
        // The top is exclusive: a bottom of -64 with size 384 gives 320, so Y 319 is inside and
        // 320 is out of bounds.
        return this.getBottomY() + this.getSize();
    }

    default int getSectionSpan() {
        return this.getMaxSection() - this.getMinSection();
    }

    default int getMinSection() {
        return SectionPos.blockToSectionCoord(this.getBottomY());
    }

    default int getMaxSection() {
        // Starts from the last contained block, topY - 1, then adds one so the result is exclusive
        // and getSectionSpan counts sections.
        return SectionPos.blockToSectionCoord(this.getTopY() - 1) + 1;
    }

    default boolean isEntityOutOfBounds(BlockPos pos) {
        return this.isYOutOfBounds(pos.getY());
    }

    default boolean isYOutOfBounds(int y) {
        return y < this.getBottomY() || y >= this.getTopY();
    }

    default int getLocalIndex(int y) {
        return this.toLocalIndex(SectionPos.blockToSectionCoord(y));
    }

    default int toLocalIndex(int sectionY) {
        // This is the inverse of toAbsoluteIndex, and the minimum section maps to 0.
        return sectionY - this.getMinSection();
    }

    default int toAbsoluteIndex(int localIndex) {
        return localIndex + this.getMinSection();
    }

    static SectionRange ofRange(int bottomY, int size) {
        return new SectionRange() {
            @Override
            public int getSize() {
                return size;
            }

            @Override
            public int getBottomY() {
                return bottomY;
            }
        };
    }
}
