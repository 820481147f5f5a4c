/*
 * Tracks the resource packs found by its sources and the ordered list currently selected. reload
 * saves the selected names, closes the old packs, asks every source for packs again, then resolves
 * the saved names against the new map. Resolving a selection drops unknown names and inserts any
 * missing required pack at its declared position. It always moves the "file/prostocraft" entry to
 * the end.
 */
package app.core;

import com.google.common.base.Functions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public class PackRepository implements AutoCloseable {
	/**
	 * Copied into an ImmutableSet, so a source passed twice is visited only once.
	 */
	private final Set<ConsumerVisitor> sources;
	private final ResourcePackEntry.PackFactory packFactory;
	private Map<String, ResourcePackEntry> packsById = ImmutableMap.of();
	private List<ResourcePackEntry> selectedPacks = ImmutableList.of();

	public PackRepository(ResourcePackEntry.PackFactory packFactory, ConsumerVisitor... sources) {
		this.packFactory = packFactory;
		this.sources = ImmutableSet.copyOf(sources);
	}

	public PackRepository(Namespace type, ConsumerVisitor... sources) {
		// Adapts the namespace form to a factory that stamps each created entry with the given
		// type.
		this((name, displayName, required, supplier, info, position, fixedPosition) -> new ResourcePackEntry(name, displayName, required, supplier, info, type, position, fixedPosition), sources);
	}

	public void reload() {
		// Names are captured before closing so the selection survives rediscovery; a name no
		// source reports any more is dropped.
		List<String> list = selectedPacks.stream().map(ResourcePackEntry::getName).collect(ImmutableList.toImmutableList());
		close();
		packsById = loadAvailablePacks();
		selectedPacks = resolveSelection(list);
	}

	private Map<String, ResourcePackEntry> loadAvailablePacks() {
		// A TreeMap keeps ids sorted, and a later source replaces an earlier pack with the same
		// name.
		Map<String, ResourcePackEntry> map = Maps.newTreeMap();

		for (ConsumerVisitor source : sources) {
			source.visit(pack -> {
				map.put(pack.getName(), pack);
			}, packFactory);
		}

		return ImmutableMap.copyOf(map);
	}

	public void setSelected(Collection<String> ids) {
		selectedPacks = resolveSelection(ids);
	}

	private List<ResourcePackEntry> resolveSelection(Collection<String> selectedIds) {
		List<ResourcePackEntry> list = streamPacks(selectedIds).collect(Collectors.toList());

		for (ResourcePackEntry pack : packsById.values()) {
			// Required packs are checked in sorted id order, so missing ones are inserted in that
			// order.
			if (pack.isRequired() && !list.contains(pack)) {
				pack.getPosition().insertInto(list, pack, Functions.identity(), false);
			}
		}

		// Removing every copy and then appending one leaves a single entry for this name, always
		// last.
		list.removeIf(p -> p.getName().equals("file/prostocraft"));
		list.add(packsById.get("file/prostocraft"));
		return ImmutableList.copyOf(list);
	}

	private Stream<ResourcePackEntry> streamPacks(Collection<String> selectedIds) {
		// Unknown ids are skipped, but duplicate ids in the input each yield an entry.
		return selectedIds.stream().map(packsById::get).filter(Objects::nonNull);
	}

	public Collection<String> getAvailableIds() {
		return packsById.keySet();
	}

	public Collection<ResourcePackEntry> getAvailablePacks() {
		return packsById.values();
	}

	public Collection<String> getSelectedIds() {
		return selectedPacks.stream().map(ResourcePackEntry::getName).collect(ImmutableSet.toImmutableSet());
	}

	public Collection<ResourcePackEntry> getSelectedPacks() {
		return selectedPacks;
	}

	@Nullable
	public ResourcePackEntry getPack(String name) {
		return packsById.get(name);
	}

	public void close() {
		// Closes the entries but keeps them in the map; reload replaces the map right after
		// calling this.
		packsById.values().forEach(ResourcePackEntry::close);
	}

	public boolean isAvailable(String name) {
		return packsById.containsKey(name);
	}

	public List<ResourcePack> getSelectedSources() {
		return selectedPacks.stream().map(ResourcePackEntry::openPack).collect(ImmutableList.toImmutableList());
	}
}
