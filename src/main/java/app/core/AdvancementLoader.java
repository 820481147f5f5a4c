/*
 * Reloads advancements from the JSON resources under "advancements". On each reload, apply parses
 * every entry and lays out the display trees. It builds a new AdvancementSet and only then
 * replaces the stored set. getAdvancement and getAdvancements read whichever set was stored last.
 */
package app.core;

import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A data reloader which loads advancements.
 */
public class AdvancementLoader extends JsonDataLoader {
	private static final Logger LOGGER = LogManager.getLogger();
	private static final Gson GSON = new GsonBuilder().create();

	private AdvancementSet advancements = new AdvancementSet();
	private final ItemSource3 predicateManager;

	public AdvancementLoader(ItemSource3 predicateManager) {
		super(GSON, "advancements");
		this.predicateManager = predicateManager;
	}

	@Override
	protected void apply(Map<ResourceLocation, JsonElement> map, ResourceProvider resourceManager, Profiler profiler) {
		// Entries are gathered in a temporary map so that one bad file does not stop the rest from
		// loading.
		Map<ResourceLocation, Advancement> advancements = Maps.newHashMap();
		map.forEach((id, json) -> {
			try {
				JsonObject jsonObject = GsonHelper.convertToJsonObject(json, "advancement");
				Advancement advancement = Advancement.AdvancementBuilder.fromJson(jsonObject,
						new AdvancementCriteria(id, predicateManager));
				advancements.put(id, advancement);
			} catch (Exception e) {
				// Only the exception message is logged, and the failed entry is left out of the
				// map, so it is missing from the new set.
				LOGGER.error("Parsing error loading custom advancement {}: {}", id, e.getMessage());
			}
		});

		AdvancementSet advancementSet = new AdvancementSet();
		advancementSet.add(advancements);

		// Only root advancements that have display data get their trees laid out; roots without
		// display data are left unpositioned.
		for (Advancement advancement : advancementSet.getRoots()) {
			if (advancement.getDisplay() != null) {
				AdvancementPositioner.positionTree(advancement);
			}
		}

		// The finished set is swapped in with a single assignment, so readers keep seeing the
		// previous set until parsing and positioning are complete.
		this.advancements = advancementSet;
	}

	@Nullable
	public Advancement getAdvancement(ResourceLocation resourceLocation) {
		return advancements.get(resourceLocation);
	}

	/**
	 * Gets a collection of all registered advancements.
	 *
	 * @return the registered advancements.
	 */
	public Collection<Advancement> getAdvancements() {
		return advancements.getAll();
	}
}
