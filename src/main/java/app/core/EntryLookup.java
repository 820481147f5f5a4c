/*
 * Looks up a mob effect by id in the registry, returning null when the id is not registered.
 */
package app.core;

public class EntryLookup {
	public static MobEffect getCachedEntry(ResourceLocation id) {
		return !Registries.MOB_EFFECT.containsKey(id) ? null : Registries.MOB_EFFECT.get(id);
	}
}
