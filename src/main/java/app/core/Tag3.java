package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * A tag is a collection of objects.
 */
public interface Tag3<T> {
	/**
	 * Looks up the collection on every encode and decode, so the codec always sees the current
	 * one. An unknown id, or a tag with no key, becomes an error result instead of an exception.
	 */
	static <T> Codec<Tag3<T>> codec(Supplier<Registry<T>> supplier) {
		return ResourceLocation.CODEC.flatXmap(
			id -> (DataResult)Optional.ofNullable(
					supplier.get().getValueIfPresent(id)).map(DataResult::success).orElseGet(() -> DataResult.error("Unknown tag: " + id)),
			tag -> (DataResult)Optional.ofNullable(supplier.get().getKey((Tag3<T>) tag))
				.map(DataResult::success)
				.orElseGet(() -> DataResult.error("Unknown tag: " + tag))
		);
	}

	boolean contains(T value);

	List<T> getValues();

	/**
	 * Needs at least one value: on an empty tag, nextInt(0) throws IllegalArgumentException.
	 */
	default T getRandomElement(Random random) {
		List<T> list = getValues();
		return list.get(random.nextInt(list.size()));
	}

	public static <T> Tag3<T> fromSet(Set<T> set) {
		return TypeFilteredList.fromSet(set);
	}

	/**
	 * A tag with an ID.
	 */
	public interface IdentifiedTag<T> extends Tag3<T> {
		/**
		 * Get the id of this tag.
		 */
		ResourceLocation getId();
	}

	/**
	 * A tag entry is an entry which can possibly resolve multiple values.<br>
	 * Possible entries are {@link ValueEntry}, {@link OptionalValueEntry}, {@link TagEntry}, {@link OptionalTagEntry}.
	 */
	public interface Entry {
		/**
		 * Resolve this entry.<br>
		 * Which values are resolved is determined by the arguments of this method, but they get consumed by the given {@link Consumer}.
		 * If values can't be resolved, e.g. when an id was not found and it wasn't an optional entry, this entry will return false.
		 * 
		 * @return true, if all given values could be resolved; false otherwise.
		 */
		<T> boolean resolve(Function<ResourceLocation, Tag3<T>> tagResolver, Function<ResourceLocation, T> objectResolver, Consumer<T> idConsumer);

		/**
		 * Write this entry's data to the given json array.
		 */
		void writeJson(JsonArray jsonArray);

		/**
		 * Call the given consumer for each required tag reference of this entry.
		 */
		default void forEachTagReference(Consumer<ResourceLocation> idConsumer) {
		}

		/**
		 * Call the consumer for each optional tag reference of this entry.
		 */
		default void forEachOptionalTagReference(Consumer<ResourceLocation> idConsumer) {
		}

		/**
		 * Check, if this entry's references are known
		 */
		boolean checkReferences(Predicate<ResourceLocation> idChecker, Predicate<ResourceLocation> tagChecker);
	}

	/**
	 * This class stores the tag entries and allows resolving the tags against the existing objects.
	 */
	public static class TagBuilder {
		private final List<SourcedEntry> entries = Lists.newArrayList();

		public static TagBuilder create() {
			return new TagBuilder();
		}

		public TagBuilder addSourcedEntry(SourcedEntry sourcedEntry) {
			this.entries.add(sourcedEntry);
			return this;
		}

		public TagBuilder addEntry(Entry entry, String source) {
			return this.addSourcedEntry(new SourcedEntry(entry, source));
		}

		public TagBuilder addValue(ResourceLocation resourceLocation, String source) {
			return this.addEntry(new ValueEntry(resourceLocation), source);
		}

		public TagBuilder addOptionalValue(ResourceLocation resourceLocation, String source) {
			return this.addEntry(new OptionalValueEntry(resourceLocation), source);
		}

		public TagBuilder addTag(ResourceLocation resourceLocation, String source) {
			return this.addEntry(new TagEntry(resourceLocation), source);
		}

		public TagBuilder addOptionalTag(ResourceLocation resourceLocation, String source) {
			return this.addEntry(new OptionalTagEntry(resourceLocation), source);
		}

		/**
		 * Build a tag from the stored entries.<br>
		 * If all references can be resolved, the built tag is returned as right.<br>
		 * If not, all non-resolved entries are returned as left.
		 */
		public <T> Either<Collection<SourcedEntry>, Tag3<T>> build(Function<ResourceLocation, Tag3<T>> tagResolver, Function<ResourceLocation, T> objectResolver) {
			// The immutable set drops duplicates and keeps first-insertion order, so a value
			// reached by two entries appears once.
			ImmutableSet.Builder<T> builder = ImmutableSet.builder();
			List<SourcedEntry> list = Lists.newArrayList();

			// Keeps going after a failure so the left side lists every unresolved entry, not just
			// the first.
			for (SourcedEntry sourcedEntry : this.entries) {
				// Optional entries always return true, so they never land in the unresolved list.
				if (!sourcedEntry.getEntry().resolve(tagResolver, objectResolver, builder::add)) {
					list.add(sourcedEntry);
				}
			}

			// no entry couldn't get resolved, create BlockTag from builder
			return list.isEmpty() ? Either.right(Tag3.fromSet(builder.build())) : Either.left(list);
		}

		public Stream<SourcedEntry> streamEntries() {
			return this.entries.stream();
		}

		public void forEachTagReference(Consumer<ResourceLocation> idConsumer) {
			this.entries.forEach(sourcedEntry -> sourcedEntry.entry.forEachTagReference(idConsumer));
		}

		public void forEachOptionalTagReference(Consumer<ResourceLocation> idConsumer) {
			this.entries.forEach(sourcedEntry -> sourcedEntry.entry.forEachOptionalTagReference(idConsumer));
		}

		public TagBuilder addFromJson(JsonObject json, String source) {
			JsonArray jsonArray = GsonHelper.getAsJsonArray(json, "values");
			List<Entry> list = Lists.newArrayList();

			for (JsonElement jsonElement : jsonArray) {
				Entry entry = parseEntry(jsonElement);
				list.add(entry);
			}

			// Clearing waits until the whole array has parsed. A bad element throws first and
			// leaves the earlier entries intact.
			boolean replace = GsonHelper.getAsBoolean(json, "replace", false);
			if (replace) {
				this.entries.clear();
			}

			// Every entry from this json gets the same source, added after any kept entries.
			list.forEach(entry -> this.entries.add(new SourcedEntry(entry, source)));

			return this;
		}

		private static Entry parseEntry(JsonElement jsonElement) {
			String id;
			boolean required;

			// Object form carries "id" and an optional "required" flag that defaults to true. A
			// bare string is always required.
			if (jsonElement.isJsonObject()) {
				JsonObject object = jsonElement.getAsJsonObject();
				id = GsonHelper.getAsString(object, "id"); // the resource location ("#" for tags)
				required = GsonHelper.getAsBoolean(object, "required", true);
			} else {
				id = GsonHelper.convertToString(jsonElement, "id");
				required = true;
			}

			// The leading "#" marks a tag reference and is stripped. For example, "#foo:bar"
			// becomes a tag entry for foo:bar.
			if (id.startsWith("#")) {
				ResourceLocation resourceLocation = new ResourceLocation(id.substring(1));
				return required ? new TagEntry(resourceLocation) : new OptionalTagEntry(resourceLocation);
			} else {
				ResourceLocation resourceLocation = new ResourceLocation(id);
				return required ? new ValueEntry(resourceLocation) : new OptionalValueEntry(resourceLocation);
			}
		}

		/**
		 * Entries are written in insertion order, and sources are not written.
		 */
		public JsonObject toJson() {
			JsonObject object = new JsonObject();
			JsonArray jsonArray = new JsonArray();

			for (SourcedEntry sourcedEntry : this.entries) {
				sourcedEntry.getEntry().writeJson(jsonArray);
			}

			// Always false, so reloading this output appends to existing entries. A "replace" read
			// earlier is not carried over.
			object.addProperty("replace", false);
			object.add("values", jsonArray);
			return object;
		}
	}

	/**
	 * Contains an entry of a tag collection, as well as the source.
	 */
	public static class SourcedEntry {
		/**
		 * Public because the builder reads it directly when walking tag references.
		 */
		public final Entry entry;
		private final String source;

		public SourcedEntry(Entry entry, String source) {
			this.entry = entry;
			this.source = source;
		}

		public Entry getEntry() {
			return this.entry;
		}

		public String getSource() {
			return this.source;
		}

		@Override
		public String toString() {
			return this.entry + " (from " + this.source + ")";
		}
	}

	/**
	 * Value entries resolve to the underlying object.
	 */
	public static class ValueEntry implements Entry {
		private final ResourceLocation location;

		public ValueEntry(ResourceLocation resourceLocation) {
			this.location = resourceLocation;
		}

		@Override
		public <T> boolean resolve(Function<ResourceLocation, Tag3<T>> tagResolver, Function<ResourceLocation, T> objectResolver, Consumer<T> idConsumer) {
			// A null from the resolver counts as an unknown id: nothing is consumed and the entry
			// fails.
			T object = objectResolver.apply(this.location);
			if (object == null) {
				return false;
			} else {
				idConsumer.accept(object);
				return true;
			}
		}

		@Override
		public void writeJson(JsonArray jsonArray) {
			jsonArray.add(this.location.toString());
		}

		@Override
		public boolean checkReferences(Predicate<ResourceLocation> idChecker, Predicate<ResourceLocation> tagChecker) {
			return idChecker.test(this.location);
		}

		@Override
		public String toString() {
			return this.location.toString();
		}
	}

	/**
	 * Optional value entries will add the underlying object if it can be resolved, and will ignore it otherwise.
	 */
	public static class OptionalValueEntry implements Entry {
		private final ResourceLocation location;

		public OptionalValueEntry(ResourceLocation resourceLocation) {
			this.location = resourceLocation;
		}

		@Override
		public <T> boolean resolve(Function<ResourceLocation, Tag3<T>> tagResolver, Function<ResourceLocation, T> objectResolver, Consumer<T> idConsumer) {
			T object = objectResolver.apply(this.location);
			if (object != null) {
				idConsumer.accept(object);
			}

			// Succeeds whether or not the id resolved, so a missing optional value never blocks
			// the build.
			return true;
		}

		@Override
		public void writeJson(JsonArray jsonArray) {
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("id", this.location.toString());
			// Written in object form so parseEntry reads it back as optional.
			jsonObject.addProperty("required", false);
			jsonArray.add(jsonObject);
		}

		@Override
		public boolean checkReferences(Predicate<ResourceLocation> idChecker, Predicate<ResourceLocation> tagChecker) {
			return true;
		}

		@Override
		public String toString() {
			return this.location + "?";
		}
	}

	/**
	 * Optional tag entries resolve all tag values if the referenced tag can be resolved, and resolve to nothing otherwise.
	 */
	public static class OptionalTagEntry implements Entry {
		private final ResourceLocation location;

		public OptionalTagEntry(ResourceLocation resourceLocation) {
			this.location = resourceLocation;
		}

		@Override
		public <T> boolean resolve(Function<ResourceLocation, Tag3<T>> tagResolver, Function<ResourceLocation, T> objectResolver, Consumer<T> idConsumer) {
			// Values are copied from the referenced tag at resolve time, so that tag must already
			// be built.
			Tag3<T> collection = tagResolver.apply(this.location);
			if (collection != null) {
				collection.getValues().forEach(idConsumer);
			}

			return true;
		}

		@Override
		public void writeJson(JsonArray jsonArray) {
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("id", "#" + this.location);
			jsonObject.addProperty("required", false);
			jsonArray.add(jsonObject);
		}

		@Override
		public String toString() {
			return "#" + this.location + "?";
		}

		@Override
		public void forEachOptionalTagReference(Consumer<ResourceLocation> idConsumer) {
			// Reported only on the optional channel, so walks over required references skip it.
			idConsumer.accept(this.location);
		}

		@Override
		public boolean checkReferences(Predicate<ResourceLocation> idChecker, Predicate<ResourceLocation> tagChecker) {
			return true;
		}
	}

	/**
	 * Tag entries want to resolve all values from a tag when calling {@link #resolve(Function, Function, Consumer)}.
	 */
	public static class TagEntry implements Entry {
		private final ResourceLocation location;

		public TagEntry(ResourceLocation resourceLocation) {
			this.location = resourceLocation;
		}

		@Override
		public <T> boolean resolve(Function<ResourceLocation, Tag3<T>> tagResolver, Function<ResourceLocation, T> objectResolver, Consumer<T> idConsumer) {
			// A null tag fails the entry before any value is consumed, so a failed entry adds
			// nothing.
			Tag3<T> collection = tagResolver.apply(this.location);
			if (collection == null) {
				return false;
			} else {
				collection.getValues().forEach(idConsumer);
				return true;
			}
		}

		@Override
		public void writeJson(JsonArray jsonArray) {
			// Plain "#" string, which parseEntry reads back as a required tag.
			jsonArray.add("#" + this.location);
		}

		@Override
		public String toString() {
			return "#" + this.location;
		}

		@Override
		public boolean checkReferences(Predicate<ResourceLocation> idChecker, Predicate<ResourceLocation> tagChecker) {
			// Checks only the tag predicate; the id predicate is ignored.
			return tagChecker.test(this.location);
		}

		@Override
		public void forEachTagReference(Consumer<ResourceLocation> idConsumer) {
			idConsumer.accept(this.location);
		}
	}
}
