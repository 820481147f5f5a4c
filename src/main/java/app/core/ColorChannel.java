package app.core;

/**
 * The graphics add-on's per-channel combiner of its mipmap blending: folds one 8-bit channel of
 * four pixels into one value.
 */
public interface ColorChannel {
    int combine(int first, int second, int third, int fourth);
}
