// Stand-in for the base game's position tracker of a brain memory or walk target (host interface, not rebuilt): a point to look or walk at.
package app.core;

public interface Source {
    Vec32 getSource();

    BlockPos getPos();

    boolean accepts(LivingEntity entity);

    /** The tracked point (same as getSource). */
    default Vec32 currentPosition() { return this.getSource(); }

    /** The tracked block (same as getPos). */
    default BlockPos getBlockPos() { return this.getPos(); }
}
