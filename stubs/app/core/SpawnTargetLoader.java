// Stand-in for the base game's list of climate spawn targets of the overworld (host class, not rebuilt).
package app.core;

import java.util.ArrayList;
import java.util.List;

public class SpawnTargetLoader {
    /** The host lists the climate ranges a world spawn may fall in; the stand-in lists none. */
    public List<ClimateSampling.SpawnTarget> load() {
        return new ArrayList<>();
    }
}
