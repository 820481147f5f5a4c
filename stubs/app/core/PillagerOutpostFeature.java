// Stand-in for the base game's pillager outpost structure feature: the monsters that spawn inside an outpost (host class, not rebuilt).
package app.core;

public class PillagerOutpostFeature {
    public static final WeightedList<SpawnerConfig.SpawnEntry> ENEMIES =
            WeightedList.of(new SpawnerConfig.SpawnEntry[] { new SpawnerConfig.SpawnEntry(EntityType.PILLAGER, 1, 1, 1) });
}
