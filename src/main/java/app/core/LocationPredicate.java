/*
 * Tests whether a position in a server level meets a set of optional location conditions, and
 * converts those conditions to and from JSON. A null field, or an ANY range or sub-predicate,
 * places no constraint, and the shared ANY instance maps to JSON null and back. matches runs the
 * coordinate and dimension checks before it touches the level, then builds a block position for
 * the biome, structure, smoke, light, block and fluid checks. The static factories constrain a
 * single field, and the Builder starts from the same open defaults and can set any mix.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.Optional;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LocationPredicate {
	private static final Logger LOGGER = LogManager.getLogger();
	/**
	 * Shared open predicate: serialize recognises it by identity, and deserialize returns it for
	 * missing or null JSON.
	 */
	public static final LocationPredicate ANY = new LocationPredicate(Range.DoubleRange.ANY, Range.DoubleRange.ANY,
			Range.DoubleRange.ANY, (ResourceKey<Biome>) null, (EntityAccess<?>) null, (ResourceKey<Level>) null,
			(Boolean) null, LightPredicate.ANY, AdvancementBlockPredicate.ANY, FluidPredicate.ANY);
	private final Range.DoubleRange xRange;
	private final Range.DoubleRange yRange;
	private final Range.DoubleRange zRange;
	@Nullable
	private final ResourceKey<Biome> biome;
	@Nullable
	private final EntityAccess<?> feature;
	@Nullable
	private final ResourceKey<Level> dimension;
	/**
	 * Null means no smoke condition; true or false must equal CrystalBlock2.isNearCore at the
	 * tested position.
	 */
	@Nullable
	private final Boolean smokey;
	private final LightPredicate light;
	private final AdvancementBlockPredicate block;
	private final FluidPredicate fluid;

	public LocationPredicate(Range.DoubleRange xRange,
			Range.DoubleRange yRange,
			Range.DoubleRange zRange,
			@Nullable ResourceKey<Biome> biome,
			@Nullable EntityAccess<?> feature,
			@Nullable ResourceKey<Level> dimension,
			@Nullable Boolean smokey,
			LightPredicate light,
			AdvancementBlockPredicate block,
			FluidPredicate fluid) {
		this.xRange = xRange;
		this.yRange = yRange;
		this.zRange = zRange;
		this.biome = biome;
		this.feature = feature;
		this.dimension = dimension;
		this.smokey = smokey;
		this.light = light;
		this.block = block;
		this.fluid = fluid;
	}

	/**
	 * Each of these factories leaves every field open except the one it is named after.
	 */
	public static LocationPredicate ofBiome(ResourceKey<Biome> biome) {
		return new LocationPredicate(Range.DoubleRange.ANY, Range.DoubleRange.ANY, Range.DoubleRange.ANY, biome,
				(EntityAccess<?>) null, (ResourceKey<Level>) null, (Boolean) null, LightPredicate.ANY, AdvancementBlockPredicate.ANY,
				FluidPredicate.ANY);
	}

	public static LocationPredicate ofDimension(ResourceKey<Level> dimension) {
		return new LocationPredicate(Range.DoubleRange.ANY, Range.DoubleRange.ANY, Range.DoubleRange.ANY,
				(ResourceKey<Biome>) null, (EntityAccess<?>) null, dimension, (Boolean) null, LightPredicate.ANY,
				AdvancementBlockPredicate.ANY, FluidPredicate.ANY);
	}

	public static LocationPredicate ofFeature(EntityAccess<?> feature) {
		return new LocationPredicate(Range.DoubleRange.ANY, Range.DoubleRange.ANY, Range.DoubleRange.ANY,
				(ResourceKey<Biome>) null, feature, (ResourceKey<Level>) null, (Boolean) null, LightPredicate.ANY,
				AdvancementBlockPredicate.ANY, FluidPredicate.ANY);
	}

	public static LocationPredicate ofYRange(Range.DoubleRange yRange) {
		return new LocationPredicate(Range.DoubleRange.ANY, yRange, Range.DoubleRange.ANY,
				(ResourceKey<Biome>) null, (EntityAccess<?>) null, (ResourceKey<Level>) null, (Boolean) null,
				LightPredicate.ANY, AdvancementBlockPredicate.ANY, FluidPredicate.ANY);
	}

	/**
	 * Checks run in order, and the first one that fails returns false. The coordinate ranges and
	 * the dimension need no world access, so they are checked before a block position is built.
	 */
	public boolean matches(ServerLevel level, double x, double y, double z) {
		if (!this.xRange.contains(x)) {
			return false;
		} else if (!this.yRange.contains(y)) {
			return false;
		} else if (!this.zRange.contains(z)) {
			return false;
		} else if (this.dimension != null && this.dimension != level.getDimension()) {
			return false;
		} else {
			BlockPos pos = new BlockPos(x, y, z);
			boolean loaded = level.isLoaded(pos);
			// The biome key is looked up even when no biome condition is set.
			Optional<ResourceKey<Biome>> optional = level.registryAccess().getRegistry(Registries.BIOME_REGISTRY)
					.getResourceKey(level.getBiome(pos));
			// If the registry has no key for the biome here, the position fails even when this
			// predicate sets no biome condition.
			if (optional.isEmpty()) {
				return false;
			} else if (this.biome != null && (!loaded || this.biome != optional.get())) {
				return false;
			} else if (this.feature != null && (!loaded || !level.structureManager().getStructureAt(pos, this.feature).isValid())) {
				return false;
			} else if (this.smokey != null && (!loaded || this.smokey != CrystalBlock2.isNearCore(level, pos))) {
				return false;
			} else if (!this.light.matches(level, pos)) {
				return false;
			} else if (!this.block.matches(level, pos)) {
				return false;
			} else {
				// Once every other check passes, the fluid predicate alone decides the result.
				return this.fluid.matches(level, pos);
			}
		}
	}

	public JsonElement serialize() {
		// Identity test: an all-open predicate built elsewhere is not this instance, so it
		// serialises as an object.
		if (this == ANY) {
			return JsonNull.INSTANCE;
		} else {
			JsonObject json = new JsonObject();
			// The position object is written only if any axis is bounded, and then it holds all
			// three axes; for example, a y range alone still writes x and z as unbounded.
			if (!this.xRange.isUnbounded() || !this.yRange.isUnbounded() || !this.zRange.isUnbounded()) {
				JsonObject position = new JsonObject();
				position.add("x", this.xRange.toJson());
				position.add("y", this.yRange.toJson());
				position.add("z", this.zRange.toJson());
				json.add("position", position);
			}

			if (this.dimension != null) {
				// An encoding error is logged, and the dimension key is left out of the JSON.
				Level.RESOURCE_KEY_CODEC.encodeStart(JsonOps.INSTANCE, this.dimension)
						.resultOrPartial(LOGGER::error).ifPresent((element) -> {
							json.add("dimension", element);
						});
			}

			if (this.feature != null) {
				json.addProperty("feature", this.feature.getName());
			}

			if (this.biome != null) {
				json.addProperty("biome", this.biome.getLocation().toString());
			}

			if (this.smokey != null) {
				json.addProperty("smokey", this.smokey);
			}

			// Light, block and fluid are written every time, even when they are open.
			json.add("light", this.light.serialize());
			json.add("block", this.block.serialize());
			json.add("fluid", this.fluid.serialize());
			return json;
		}
	}

	/**
	 * Inverse of serialize: null or JSON null gives ANY. An absent dimension, feature, biome or
	 * smokey key leaves that field null, which means no condition.
	 */
	public static LocationPredicate deserialize(@Nullable JsonElement element) {
		if (element != null && !element.isJsonNull()) {
			JsonObject root = GsonHelper.convertToJsonObject(element, "location");
			// A missing position object becomes an empty one, so each axis range is parsed from a
			// null element.
			JsonObject position = GsonHelper.getAsJsonObject(root, "position", new JsonObject());
			Range.DoubleRange xRange = Range.DoubleRange.fromJson(position.get("x"));
			Range.DoubleRange yRange = Range.DoubleRange.fromJson(position.get("y"));
			Range.DoubleRange zRange = Range.DoubleRange.fromJson(position.get("z"));
			// A dimension that fails to parse is logged and leaves the dimension null, so no
			// dimension condition applies.
			ResourceKey<Level> dimension = root.has("dimension") ? ResourceLocation.CODEC
					.parse(JsonOps.INSTANCE, root.get("dimension"))
					.resultOrPartial(LOGGER::error)
					.map((location) -> {
						return ResourceKey.of(Registries.DIMENSION_REGISTRY, location);
					}).orElse(null) : null;
			EntityAccess<?> feature = root.has("feature") ? EntityAccess.BY_NAME.get(
					GsonHelper.getAsString(root, "feature")) : null;
			ResourceKey<Biome> biome = null;
			if (root.has("biome")) {
				ResourceLocation biomeId = new ResourceLocation(GsonHelper.getAsString(root, "biome"));
				biome = ResourceKey.of(Registries.BIOME_REGISTRY, biomeId);
			}

			// The value is read into a Boolean, so an absent key stays null rather than false.
			Boolean smokey = root.has("smokey") ? root.get("smokey").getAsBoolean() : null;
			LightPredicate light = LightPredicate.deserialize(root.get("light"));
			AdvancementBlockPredicate block = AdvancementBlockPredicate.deserialize(root.get("block"));
			FluidPredicate fluid = FluidPredicate.deserialize(root.get("fluid"));
			return new LocationPredicate(xRange, yRange, zRange, biome, feature, dimension, smokey, light, block,
					fluid);
		} else {
			return ANY;
		}
	}

	/**
	 * Mutable builder whose defaults match ANY. build returns a new instance each time, so an
	 * untouched builder yields a predicate that is open everywhere but is not == ANY.
	 */
	public static class Builder {
		private Range.DoubleRange xRange = Range.DoubleRange.ANY;
		private Range.DoubleRange yRange = Range.DoubleRange.ANY;
		private Range.DoubleRange zRange = Range.DoubleRange.ANY;
		@Nullable
		private ResourceKey<Biome> biome;
		@Nullable
		private EntityAccess<?> feature;
		@Nullable
		private ResourceKey<Level> dimension;
		@Nullable
		private Boolean smokey;
		private LightPredicate light = LightPredicate.ANY;
		private AdvancementBlockPredicate block = AdvancementBlockPredicate.ANY;
		private FluidPredicate fluid = FluidPredicate.ANY;

		public static Builder create() {
			return new Builder();
		}

		public Builder setXRange(Range.DoubleRange xRange) {
			this.xRange = xRange;
			return this;
		}

		public Builder setYRange(Range.DoubleRange yRange) {
			this.yRange = yRange;
			return this;
		}

		public Builder setZRange(Range.DoubleRange zRange) {
			this.zRange = zRange;
			return this;
		}

		public Builder setBiome(@Nullable ResourceKey<Biome> biome) {
			this.biome = biome;
			return this;
		}

		public Builder setFeature(@Nullable EntityAccess<?> feature) {
			this.feature = feature;
			return this;
		}

		public Builder setDimension(@Nullable ResourceKey<Level> dimension) {
			this.dimension = dimension;
			return this;
		}

		public Builder setLight(LightPredicate light) {
			this.light = light;
			return this;
		}

		public Builder setBlock(AdvancementBlockPredicate block) {
			this.block = block;
			return this;
		}

		public Builder setFluid(FluidPredicate fluid) {
			this.fluid = fluid;
			return this;
		}

		/**
		 * Passing null clears the smoke condition.
		 */
		public Builder setSmokey(Boolean smokey) {
			this.smokey = smokey;
			return this;
		}

		public LocationPredicate build() {
			return new LocationPredicate(this.xRange, this.yRange, this.zRange, this.biome, this.feature,
					this.dimension, this.smokey, this.light, this.block, this.fluid);
		}
	}
}
