package app.core;

public class RegistryLookups {
    public static Item lookupItem(ResourceLocation id) {
        // Returns null for an unknown id instead of calling get.
        return !Registries.ITEM.containsKey(id) ? null : Registries.ITEM.get(id);
    }
    public static int getItemId(Item item) {
        return Registries.ITEM.getId(item);
    }
}
