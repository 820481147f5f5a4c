// Stand-in for the base game's loot predicate manager: the data pack's named loot conditions, looked up by id (host class, not rebuilt).
package app.core;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

public class ItemSource3 extends JsonDataLoader {
    private final Map<ResourceLocation, LootCondition2> conditions = new HashMap<>();

    public ItemSource3() {
        super(new Gson(), "predicates");
    }

    public LootCondition2 get(ResourceLocation id) {
        return this.conditions.get(id);
    }

    /** The host decodes each file into a condition; the stand-in keeps none. */
    @Override
    protected void apply(Map<ResourceLocation, JsonElement> data, ResourceProvider resources, Profiler profiler) {
        this.conditions.clear();
    }
}
