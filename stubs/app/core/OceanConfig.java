// Stand-in for the base game's configuration of a template-built ocean structure (its kind and cluster chance) (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

public class OceanConfig implements EntryProvider {
    public static final Codec<OceanConfig> CODEC = Codec.FLOAT.xmap(OceanConfig::new, config -> config.clusterProbability);
    public final float clusterProbability;

    public OceanConfig(float clusterProbability) {
        this.clusterProbability = clusterProbability;
    }
}
