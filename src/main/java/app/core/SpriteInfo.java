/*
 * Describes an immutable rectangle of an image source by url, offset, size, scale, padding and
 * margin, and on request builds one AnimatedModel from itself. Equality and hashing cover every
 * descriptive field but not the cached model.
 */
package app.core;

import java.util.Objects;

public final class SpriteInfo implements Dimensioned {

    private final String url;
    private final int left;
    private final int top;
    private final int width;
    private final int height;
    private final int scale;
    private final int padding;
    private final int margin;
    /**
     * Cached result of getSprite; it is null until first requested and is left out of equals and
     * hashCode.
     */
    private AnimatedModel view;

    public SpriteInfo(final String url, final int left, final int top, final int width, final int height, final int scale, final int padding, final int margin) {
        // A null url is rejected here, which lets equals and hashCode call its methods without
        // checks.
        this.url = Objects.requireNonNull(url, "null url");
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.padding = padding;
        this.margin = margin;
    }

    /**
     * Reports the scale, not the pixel height, as the base height.
     */
    @Override
    public float getBaseHeight() {
        return this.scale;
    }


    /**
     * The first call builds the model from this info and stores it; later calls return that same
     * instance.
     */
    public AnimatedModel getSprite() {
        AnimatedModel view;
        if (this.view != null) {
            view = this.view;
        } else {
            this.view = view = new AnimatedModel(this);
        }
        return view;
    }

    public String getUrl() {
        return this.url;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getLeft() {
        return this.left;
    }

    public int getTop() {
        return this.top;
    }

    public int getPadding() {
        return this.padding;
    }

    public int getMargin() {
        return this.margin;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || this.getClass() != o.getClass()) return false;
        final SpriteInfo spriteInfo = (SpriteInfo) o;

        if (this.left != spriteInfo.left) return false;
        if (this.top != spriteInfo.top) return false;
        if (this.width != spriteInfo.width) return false;
        if (this.height != spriteInfo.height) return false;
        if (this.scale != spriteInfo.scale) return false;
        if (this.padding != spriteInfo.padding) return false;
        if (this.margin != spriteInfo.margin) return false;
        return this.url.equals(spriteInfo.url);
    }

    @Override
    public int hashCode() {
        // Folds the same eight fields that equals compares, using the usual 31 multiplier, so
        // equal infos hash alike.
        int result = this.url.hashCode();
        result = 31 * result + this.left;
        result = 31 * result + this.top;
        result = 31 * result + this.width;
        result = 31 * result + this.height;
        result = 31 * result + this.scale;
        result = 31 * result + this.padding;
        result = 31 * result + this.margin;
        return result;
    }

}
