/*
 * Height values for a sized object; only the base height must be implemented, and the other
 * getters default to fixed constants.
 */
package app.core;

public interface Dimensioned {
    float getBaseHeight();

    /**
     * The scale is added, not multiplied: base 1.5 with the default scale 1.0 gives 2.5.
     */
    default float getHeight(final boolean includeScale) {
        return this.getBaseHeight() + (includeScale ? this.getScale() : 0.0f);
    }

    default float getAttachOffset() {
        return 0.0f;
    }

    default float getEyeOffset() {
        return 0.0f;
    }

    default float getScale() {
        return 1.0f;
    }

    default float getVisibilityScale() {
        return 1.0f;
    }
}
