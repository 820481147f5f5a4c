// Stand-in for the base game's end spike configuration: the spikes, the crystals' beam target and invulnerability (host class, not rebuilt).
package app.core;

import java.util.List;

public class FeatureConfig4 implements EntryProvider {
    private final boolean crystalInvulnerable;
    private final List<RingFeature.RingSite> sites;
    private final BlockPos beamTarget;

    public FeatureConfig4(boolean crystalInvulnerable, List<RingFeature.RingSite> sites, BlockPos beamTarget) {
        this.crystalInvulnerable = crystalInvulnerable;
        this.sites = sites;
        this.beamTarget = beamTarget;
    }

    public boolean isCrystalInvulnerable() {
        return this.crystalInvulnerable;
    }

    public List<RingFeature.RingSite> getSites() {
        return this.sites;
    }

    public BlockPos getBeamTarget() {
        return this.beamTarget;
    }
}
