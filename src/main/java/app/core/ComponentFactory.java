package app.core;

import com.google.common.annotations.VisibleForTesting;

/**
 * Factory which can construct random number generators from a location-sensitive source.
 */
public interface ComponentFactory
{
    /**
     * Constructs a new random generator at the specified position.
     *
     * @param pos the position at which to construct a generator
     * @return a new random generator
     */
    default RandomSource ofPos(BlockPos pos)
    {
        // Block positions reduce to plain coordinates, so an implementation only needs ofCoords
        // and both forms give the same generator for the same block.
        return this.ofCoords(pos.getX(), pos.getY(), pos.getZ());
    }

    /**
     * Constructs a new random generator with a seed taken from the string form of a resource location.
     *
     * @param seed the seed
     * @return a new random generator
     */
    default RandomSource ofKey(ResourceLocation seed)
    {
        // Keys are seeded through their string form, so a key and that same string passed to parse
        // give the same generator.
        return this.parse(seed.toString());
    }

    /**
     * Constructs a new random generator with a seed taken from a string.
     *
     * @param seed the seed
     * @return a new random generator
     */
    RandomSource parse(String seed);

    default RandomSource fromHashOf(ResourceLocation seed) { return this.ofKey(seed); }

    default RandomSource at(int x, int y, int z) { return this.ofCoords(x, y, z); }

    /**
     * Constructs a new random generator at the specified coordinates.
     *
     * @param x the x coordinate at which to construct a generator
     * @param y the y coordinate at which to construct a generator
     * @param z the z coordinate at which to construct a generator
     * @return a new random generator
     */
    RandomSource ofCoords(int x, int y, int z);

    /**
     * Appends information about this entry
     * to the specified string builder.
     *
     * @param builder the string builder to which to append information
     */
    @VisibleForTesting
    void appendTo(StringBuilder builder);
}
