/*
 * Chooses the baked model for an item stack by comparing per-property values against thresholds.
 * The constructor gathers the distinct ResourceLocations returned by each ModelOverride's getModel
 * and uses them as property keys. It bakes each override's model and stores the entries in reverse
 * list order. At lookup, getOverrideModel evaluates every property once into a float array and
 * tests the entries in order, returning the first match. With more than 65 overrides, an
 * OverrideCache remembers the matched index per stack, level and entity. A null entry model means
 * the caller's own model is used.
 */
package app.core;

import com.google.common.collect.Lists;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import javax.annotation.Nullable;

public class ItemOverrides {
	/**
	 * Shared instance with no entries, so getOverrideModel on it always returns the model it was
	 * given.
	 */
	public static final ItemOverrides EMPTY = new ItemOverrides();
	private final ItemOverrides.OverrideEntry[] entries;
	private final ResourceLocation[] properties;
	/**
	 * Assigned only when more than 65 overrides are passed in; otherwise it stays null and both
	 * cache paths are skipped.
	 */
	private OverrideCache cache;
	/**
	 * Static debug output shared by all instances: it is reset to null and then set to the matched
	 * entry's source only while debug is enabled.
	 */
	public static ResourceLocation lastMatchedSource;
	public static volatile long NOT_MATCHED_VALUE;
	public static volatile long VALUE_KEY = 6119904601150071230L;

	private ItemOverrides() {
		this.entries = new ItemOverrides.OverrideEntry[0];
		this.properties = new ResourceLocation[0];
	}

	public ItemOverrides(RenderChunkData bakery, ModelHolder modelHolder, Function<ResourceLocation, BakedModelLoader> function,
			List<ItemModel> list) {
		this(bakery, modelHolder, function, bakery.getSpriteGetter()::get, list);
	}

	public ItemOverrides(RenderChunkData bakery, BakedModelLoader unbakedModel,
			Function<ResourceLocation, BakedModelLoader> function,
			Function<Material, BakedQuad> spriteGetter, List<ItemModel> list) {
		// Distinct keys in first-seen order; a key's position here is its index into the values
		// array built during lookup.
		this.properties = list.stream().flatMap(ItemModel::streamOverrides)
				.map(ItemModel.ModelOverride::getModel).distinct()
				.toArray((size) -> {
					return new ResourceLocation[size];
				});
		Object2IntMap<ResourceLocation> propertyIndices = new Object2IntOpenHashMap<>();
		for (int index = 0; index < this.properties.length; ++index) {
			propertyIndices.put(this.properties[index], index);
		}

		List<OverrideEntry> overrideEntries = Lists.newArrayList();

		// Iterates backwards so later overrides come first in entries and win when several match;
		// with overrides A then B both matching, entries is [B, A] and B is returned.
		for (int i = list.size() - 1; i >= 0; --i) {
			ItemModel itemOverride = list.get(i);
			BlockDropSource bakedModel = this.bakeOverride(bakery, unbakedModel, function, spriteGetter,
					itemOverride);
			PropertyThreshold[] predicates = itemOverride.streamOverrides()
					.map((modelOverride) -> {
						// getInt always finds the key, because properties was built from these
						// same override streams.
						int propertyIndex = propertyIndices.getInt(modelOverride.getModel());
						return new ItemOverrides.PropertyThreshold(propertyIndex, modelOverride.getWeight());
					}).toArray((size) -> {
						return new ItemOverrides.PropertyThreshold[size];
					});
			overrideEntries.add(new ItemOverrides.OverrideEntry(predicates, bakedModel));
			// source feeds only the debug report in lastMatchedSource.
			overrideEntries.get(overrideEntries.size() - 1).source = itemOverride.getModel();
		}

		this.entries = overrideEntries.toArray(new ItemOverrides.OverrideEntry[0]);
		if (list.size() > 65) {
			this.cache = OverrideCache.create(list);
		}

	}

	@Nullable
	private BlockDropSource bakeOverride(RenderChunkData bakery, BakedModelLoader unbakedModel,
			Function<ResourceLocation, BakedModelLoader> function, Function<Material, BakedQuad> spriteGetter,
			ItemModel itemOverride) {
		// Returns null when the override resolves to the item's own unbaked model, so nothing is
		// baked twice and lookup falls back to the caller's model.
		return Objects.equals(function.apply(itemOverride.getModel()), unbakedModel)
				? null
				: bakery.bakeModel(itemOverride.getModel(), ModelRotation.X0_Y0, spriteGetter);
	}

	@Nullable
	public BlockDropSource getOverrideModel(BlockDropSource bakedModel, ItemStack itemStack, @Nullable Level level,
			@Nullable LivingEntity livingEntity, int seed) {
		boolean debugEnabled = Feature2.isDebugEnabled();
		if (debugEnabled) {
			lastMatchedSource = null;
		}

		if (this.entries.length != 0) {
			if (this.cache != null) {
				// A non-null cached index skips evaluation entirely; an out-of-range index returns
				// the base model instead of re-evaluating.
				Integer cachedIndex = this.cache.lookup(itemStack, level, livingEntity);
				if (cachedIndex != null) {
					if (cachedIndex >= 0 && cachedIndex < this.entries.length) {
						if (debugEnabled) {
							lastMatchedSource = this.entries[cachedIndex].source;
						}

						BlockDropSource cachedModel = this.entries[cachedIndex].model;
						return cachedModel != null ? cachedModel : bakedModel;
					}

					return bakedModel;
				}
			}

			Item item = itemStack.getItem();
			int propertyCount = this.properties.length;
			float[] values = new float[propertyCount];

			for (int i = 0; i < propertyCount; ++i) {
				ItemProperty itemProperty = ItemProperties.get(item, this.properties[i]);
				if (itemProperty != null) {
					values[i] = itemProperty.getValue(itemStack, level, livingEntity, seed);
				} else {
					// A property not registered for this item gets a fixed sentinel float derived
					// from NOT_MATCHED_VALUE.
					values[i] = Float.intBitsToFloat((int) (NOT_MATCHED_VALUE ^ 0xe93b34d26e192692L));
				}
			}

			for (int i = 0; i < this.entries.length; ++i) {
				ItemOverrides.OverrideEntry overrideEntry = this.entries[i];
				if (overrideEntry.matches(values)) {
					BlockDropSource matchedModel = overrideEntry.model;
					if (debugEnabled) {
						lastMatchedSource = overrideEntry.source;
					}

					if (this.cache != null) {
						// Only matches are stored, so a stack that matches nothing is evaluated
						// again on every call.
						this.cache.store(itemStack, level, livingEntity, Integer.valueOf(i));
					}

					return matchedModel == null ? bakedModel : matchedModel;
				}
			}
		}

		return bakedModel;
	}

	static {
		NOT_MATCHED_VALUE = VALUE_KEY ^ 0x422A8FE2F34D072CL;
		lastMatchedSource = null;
	}

	static class PropertyThreshold {
		public final int propertyIndex;
		public final float threshold;

		public PropertyThreshold(int propertyIndex, float threshold) {
			this.propertyIndex = propertyIndex;
			this.threshold = threshold;
		}
	}

	static class OverrideEntry {
		private final ItemOverrides.PropertyThreshold[] predicates;
		@Nullable
		public final BlockDropSource model;
		private ResourceLocation source;

		public OverrideEntry(ItemOverrides.PropertyThreshold[] predicates, @Nullable BlockDropSource model) {
			this.predicates = predicates;
			this.model = model;
		}

		/**
		 * Every predicate must hold, so an entry with no predicates matches anything; thresholds
		 * {index 0: 0.5} match values [0.7] but not [0.3].
		 */
		public boolean matches(float[] values) {
			for (ItemOverrides.PropertyThreshold propertyThreshold : this.predicates) {
				if (values[propertyThreshold.propertyIndex] < propertyThreshold.threshold) {
					return false;
				}
			}

			return true;
		}
	}
}
