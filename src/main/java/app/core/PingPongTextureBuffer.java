package app.core;

import com.mojang.blaze3d.platform.GlStateManager;

import java.nio.IntBuffer;
import java.util.Arrays;

import org.lwjgl.BufferUtils;

/**
 * Keeps two texture IDs per index, a front and a back one. flips selects which of them is current,
 * and changed records any flip since the last reset. Both buffers always share one position and
 * limit.
 */
public class PingPongTextureBuffer {

    private final String label;
    private final IntBuffer frontTextures;
    private final IntBuffer backTextures;
    private final boolean[] flips;
    private final boolean[] changed;

    /**
     * Creates a new ping-pong texture buffer with the given capacity.
     * @param label a label used in {@link #toString()}
     */
    public PingPongTextureBuffer (String label, int capacity) {
        this.label = label;
        frontTextures = BufferUtils.createIntBuffer(capacity);
        backTextures = BufferUtils.createIntBuffer(capacity);
        flips = new boolean[capacity];
        changed = new boolean[capacity];
    }

    public int getCapacity () {
        return frontTextures.capacity();
    }

    public int getPosition () {
        return frontTextures.position();
    }

    public int getLimit () {
        return frontTextures.limit();
    }

    /**
     * Throws if position exceeds the limit. Both buffers move together so they stay aligned.
     */
    public PingPongTextureBuffer setPosition (int position) {
        frontTextures.position(position);
        backTextures.position(position);
        return this;
    }

    /**
     * If a position is beyond the new limit, it is pulled back to the limit.
     */
    public PingPongTextureBuffer setLimit (int limit) {
        frontTextures.limit(limit);
        backTextures.limit(limit);
        return this;
    }

    /**
     * Get the current or the other texture for the given index.
     * @param index the index we need to consider for flipping
     * @param current if {@code true}, the current texture will be fetched, while if {@code false}
     *      the other texture will be fetched instead
     * @return the requested texture
     */
    public int getTexture (boolean current, int index) {
        return current ? getCurrent(index) : getOther(index);
    }

    /**
     * Get the current texture.
     * @param index the index we need to consider for flipping
     * @return the current texture ID
     */
    public int getCurrent (int index) {
        // flips starts false, so the front texture is current until the first flip.
        return fetch(index, flips[index]);
    }

    /**
     * Get the other (non-current) texture.
     * @param index the index we need to consider for flipping
     * @return the other texture ID
     */
    public int getOther (int index) {
        return fetch(index, !flips[index]);
    }

    /**
     * The absolute get ignores position but is checked against the limit, so an index at or past
     * the limit throws even though the flag arrays span the full capacity.
     */
    private int fetch (int index, boolean useBack) {
        return (useBack ? backTextures : frontTextures).get(index);
    }

    /**
     * Flip the current texture for the given index.
     * @param index the index for which the current texture should be flipped
     */
    public void flip (int index) {
        // Flipping twice restores the current texture, but changed stays true until reset.
        flips[index] = !flips[index];
        changed[index] = true;
    }

    /**
     * Returns whether the entry at the given index has been flipped since the last reset.
     * @param index the index to consider
     * @return {@code true} if the entry has changed, {@code false} otherwise
     */
    public boolean isChanged (int index) {
        return changed[index];
    }

    /**
     * Reset all flips and change flags.
     */
    public void reset () {
        Arrays.fill(flips, false);
        Arrays.fill(changed, false);
    }

    /**
     * Allocate the textures for this buffer.
     */
    public void allocateTextures () {
        // IDs are written only between position and limit, so set those before allocating.
        GlStateManager.genTextures(frontTextures);
        GlStateManager.genTextures(backTextures);
    }

    /**
     * Free the textures of this buffer and reset all flags.
     */
    public void freeTextures () {
        GlStateManager.deleteTextures(frontTextures);
        GlStateManager.deleteTextures(backTextures);
        // Clearing flips means the front texture is current again after the next allocation.
        reset();
    }

    /**
     * Fill both buffers up to the limit with the given texture.
     * @param texture the texture to fill the buffers with
     */
    public void fill (int texture) {
        // Absolute puts leave the position unchanged. Indexes at or past the limit are not
        // touched.
        for (int i = 0, l = getLimit(); i < l; i++) {
            frontTextures.put(i, texture);
            backTextures.put(i, texture);
        }
    }

    /**
     * Rewind the buffer, reset the position to 0 and the limit to capacity.
     * @return this buffer to do method chaining
     */
    public PingPongTextureBuffer rewind () {
        return setPosition(0).setLimit(getCapacity());
    }

    @Override
    public String toString () {
        // Flags are printed only up to the limit.
        return label + ", A: " + BufferFormat.formatBuffer(frontTextures) + ", B: " + BufferFormat.formatBuffer(backTextures)
                + ", flips: [" + FlagFormat.format(flips, getLimit()) + "]"
                + ", changed: [" + FlagFormat.format(changed, getLimit()) + "]";
    }
}
