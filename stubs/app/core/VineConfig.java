// Stand-in for the base game's vine feature configuration: its growth chances (host class, not rebuilt).
package app.core;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

public class VineConfig implements EntryProvider {
    public final float growChance;
    public final float branchChance;
    public final float extraChance;
    public final float doubleChance;

    public VineConfig(float growChance, float branchChance, float extraChance, float doubleChance) {
        this.growChance = growChance;
        this.branchChance = branchChance;
        this.extraChance = extraChance;
        this.doubleChance = doubleChance;
    }
}
