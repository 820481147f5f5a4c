/*
 * Defines a source of resources addressed by ResourceLocation. A provider reports the names it
 * serves, answers existence checks, reads every entry for a location, searches by directory and
 * name filter, and streams the packs behind it. EmptyResourceProvider is a stateless singleton
 * that serves nothing.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

public interface ResourceProvider extends StreamDecoder {
	public enum EmptyResourceProvider implements ResourceProvider {
		INSTANCE;

		@Override
		public Set<String> names() {
			return ImmutableSet.of();
		}

		@Override
		public ResourceHandle decode(ResourceLocation resourceLocationIn) throws IOException {
			// Every decode request fails with a FileNotFoundException that carries the location
			// text, in line with exists answering false.
			throw new FileNotFoundException(resourceLocationIn.toString());
		}

		@Override
		public boolean exists(ResourceLocation resourceLocation) {
			return false;
		}

		@Override
		public List<ResourceHandle>  readEntries(ResourceLocation resourceLocationIn) {
			// The empty results are Guava immutable collections, so callers cannot add to them.
			return ImmutableList.of();
		}

		@Override
		public Collection<ResourceLocation> find(String dirs, Predicate<String> stringIn) {
			return ImmutableSet.of();
		}

		@Override
		public Stream<ResourcePack> stream() {
			return Stream.of();
		}
	}

	public Set<String> names();

	public boolean exists(ResourceLocation paramMinecraftKey);

	public List<ResourceHandle>  readEntries(ResourceLocation paramMinecraftKey) throws IOException;

	public Collection<ResourceLocation> find(String paramString, Predicate<String> paramPredicate);

	public Stream<ResourcePack> stream();

}
