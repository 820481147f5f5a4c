// Stand-in for the base game's sound engine as the target sounds are preloaded into (host class, not rebuilt): keeps what it is asked to preload.
package app.core;

import java.util.ArrayList;
import java.util.List;

public class BindingTarget {
    private final List<Sound> preloaded = new ArrayList<>();

    public void preload(Sound sound) {
        this.preloaded.add(sound);
    }

    public List<Sound> getPreloaded() {
        return this.preloaded;
    }
}
