// Stand-in for the base game's position tracker of a brain memory or walk target (host interface, not rebuilt): a point to look or walk at.
package app.core;

public interface Source {
    Vec32 getSource();

    BlockPos getPos();

    boolean accepts(LivingEntity entity);
}
