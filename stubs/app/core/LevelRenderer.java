// Stand-in for the base game's world renderer (host class, not rebuilt): keeps which render sections were marked for rebuilding; draws nothing.
package app.core;

import java.util.HashSet;
import java.util.Set;

public class LevelRenderer {
    private final Set<Long> dirtySections = new HashSet<>();

    /** Marks the render section at the section coordinates for rebuilding. */
    public void setSectionDirty(int sectionX, int sectionY, int sectionZ) {
        this.dirtySections.add(SectionPos.asLong(sectionX, sectionY, sectionZ));
    }

    public boolean isSectionDirty(int sectionX, int sectionY, int sectionZ) {
        return this.dirtySections.contains(SectionPos.asLong(sectionX, sectionY, sectionZ));
    }
}
