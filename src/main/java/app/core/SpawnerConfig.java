/*
 * Holds spawn settings: a probability, a weighted list of spawn entries per mob category and an
 * optional energy cost per entity type. Instances keep their maps in Guava ImmutableMaps copied in
 * the constructor. CODEC decodes and encodes the three fields, while Builder collects entries and
 * costs in mutable collections and turns them into a config in build. EnergyCost and SpawnEntry
 * are the value types stored in those maps, each with its own codec.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SpawnerConfig {
	public static final Logger LOGGER = LogManager.getLogger();
	private static final float DEFAULT_PROBABILITY = 0.1f;
	public static final WeightedList<SpawnEntry> EMPTY_ENTRIES = WeightedList.empty();
	/**
	 * Built from an empty Builder, so probability is 0.1, every category maps to an empty list and
	 * there are no costs.
	 */
	public static final SpawnerConfig DEFAULT_CONFIG = new Builder().build();
	/**
	 * The probability must lie between 0 and 0.9999999 and defaults to 0.1 when absent; spawner
	 * lists decode partially, with errors logged through LOGGER prefixed "Spawn data: ".
	 */
	public static final MapCodec<SpawnerConfig> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
					Codec.floatRange(0.0f, 0.9999999f).optionalFieldOf("creature_spawn_probability", Float.valueOf(0.1f)).forGetter(config -> config.spawnProbability),
					Codec.simpleMap(MobCategory.CODEC, WeightedList.codec(SpawnEntry.CODEC).promotePartial(Util.prefix("Spawn data: ", LOGGER::error)), NamedEnum.keys(MobCategory.values())).fieldOf("spawners").forGetter(config -> config.spawners),
					Codec.simpleMap(Registries.ENTITY_TYPE.codec(), EnergyCost.CODEC, Registries.ENTITY_TYPE).fieldOf("spawn_costs").forGetter(config -> config.spawnCosts)
			)
					.apply(instance, (spawnProbability, spawnerMap, costMap) -> new SpawnerConfig(spawnProbability.floatValue(), spawnerMap, costMap)));
	private final float spawnProbability;
	private final Map<MobCategory, WeightedList<SpawnEntry>> spawners;
	private final Map<EntityType<?>, EnergyCost> spawnCosts;

	public SpawnerConfig(float spawnProbability, Map<MobCategory, WeightedList<SpawnEntry>> spawnerMap, Map<EntityType<?>, EnergyCost> costMap) {
		this.spawnProbability = spawnProbability;
		// Guava copyOf rejects null keys or values, and later changes to the passed maps do not
		// reach this config.
		this.spawners = ImmutableMap.copyOf(spawnerMap);
		this.spawnCosts = ImmutableMap.copyOf(costMap);
	}

	public WeightedList<SpawnEntry> getEntries(MobCategory type) {
		// A category missing from the map yields the shared EMPTY_ENTRIES; build always supplies
		// every category.
		return this.spawners.getOrDefault(type, EMPTY_ENTRIES);
	}

	@Nullable
	public EnergyCost getEnergyCost(EntityType<?> type) {
		// Returns null when no cost was registered for the type.
		return this.spawnCosts.get(type);
	}

	public float getSpawnProbability() {
		return this.spawnProbability;
	}

	public static class Builder {
		/**
		 * Pre-keyed with every MobCategory so addEntry can append without creating lists; the
		 * outer map is immutable but each list is mutable.
		 */
		private final Map<MobCategory, List<SpawnEntry>> entriesByType = (Map) Stream.of(MobCategory.values())
				.collect(ImmutableMap.toImmutableMap(i -> i, i -> Lists.newArrayList()));
		/**
		 * Keeps insertion order, which ImmutableMap.copyOf in build preserves; a repeated type
		 * replaces its earlier cost.
		 */
		private final Map<EntityType<?>, EnergyCost> costsByType = Maps.newLinkedHashMap();
		private float spawnProbability = 0.1f;

		public Builder addEntry(MobCategory type, SpawnEntry entry) {
			this.entriesByType.get(type).add(entry);
			return this;
		}

		public Builder addSpawnCost(EntityType<?> type, double charge, double energyBudget) {
			// Arguments arrive as charge then budget while EnergyCost takes budget first, so
			// addSpawnCost(t, 0.1, 0.7) stores budget 0.7 and charge 0.1.
			this.costsByType.put(type, new EnergyCost(energyBudget, charge));
			return this;
		}

		public Builder setSpawnProbability(float spawnProbability) {
			// No range check here, unlike the 0 to 0.9999999 bound that CODEC enforces.
			this.spawnProbability = spawnProbability;
			return this;
		}

		public SpawnerConfig build() {
			// Each category's list becomes a WeightedList, so a category with no entries gets an
			// empty one.
			return new SpawnerConfig(
					this.spawnProbability,
					this.entriesByType.entrySet().stream().collect(ImmutableMap.toImmutableMap(Map.Entry::getKey, entry -> WeightedList.of(entry.getValue()))),
					ImmutableMap.copyOf(this.costsByType)
			);
		}

		public Builder() {
		}
	}

	public static class EnergyCost {
		public static final Codec<EnergyCost> CODEC = RecordCodecBuilder.create(
				instance -> instance.group(
								Codec.DOUBLE.fieldOf("energy_budget").forGetter(cost -> cost.energyBudget),
								Codec.DOUBLE.fieldOf("charge").forGetter(cost -> cost.charge)
						)
						.apply(instance, EnergyCost::new)
		);
		private final double energyBudget;
		private final double charge;

		public EnergyCost(double energyBudget, double charge) {
			this.energyBudget = energyBudget;
			this.charge = charge;
		}

		public double getEnergyBudget() {
			return this.energyBudget;
		}

		public double getCharge() {
			return this.charge;
		}
	}

	public static class SpawnEntry extends Weighted.SimpleWeightedEntry {
		public static final Codec<SpawnEntry> CODEC = RecordCodecBuilder.create(
				instance -> instance.group(
								Registries.ENTITY_TYPE.codec().fieldOf("type").forGetter(entry -> entry.entityType),
								Weight.CODEC.fieldOf("weight").forGetter(Weighted.SimpleWeightedEntry::getWeight),
								Codec.INT.fieldOf("minCount").forGetter(entry -> entry.minCount),
								Codec.INT.fieldOf("maxCount").forGetter(entry -> entry.maxCount)
						)
						.apply(instance, SpawnEntry::new)
		);
		public final EntityType<?> entityType;
		public final int minCount;
		public final int maxCount;

		public SpawnEntry(EntityType<?> type, int weight, int minCount, int maxCount) {
			// Wraps the raw int with Weight.of before delegating.
			this(type, Weight.of(weight), minCount, maxCount);
		}

		public SpawnEntry(EntityType<?> type, Weight weight, int minCount, int maxCount) {
			super(weight);
			// entity types of the MISC category are replaced by EntityType.PIG
			this.entityType = type.getCategory() == MobCategory.MISC ? EntityType.PIG : type;
			this.minCount = minCount;
			this.maxCount = maxCount;
		}

		@Override
		public String toString() {
			// A type with counts 2 and 4 prints as its registry key, then *(2-4):, then the
			// weight.
			return EntityType.getKey(this.entityType) + "*(" + this.minCount + "-" + this.maxCount + "):" + this.getWeight();
		}
	}
}
