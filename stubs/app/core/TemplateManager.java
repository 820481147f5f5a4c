// Stand-in for the base game's structure template manager: templates by id (host class, not rebuilt).
package app.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class TemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

    public StructureTemplate getOrCreate(ResourceLocation id) {
        return this.templates.computeIfAbsent(id, k -> new StructureTemplate());
    }

    /** The host also loads templates from resources; the stand-in has only those created or saved here. */
    public Optional<StructureTemplate> get(ResourceLocation id) {
        return Optional.ofNullable(this.templates.get(id));
    }

    public boolean save(ResourceLocation id) {
        return this.templates.containsKey(id);
    }

    public void remove(ResourceLocation id) {
        this.templates.remove(id);
    }
}
