package app.core;

/**
 * Entry types are registered at class load, in field order.
 */
public class LootPoolEntryTypes {
    public static final LootPoolEntryType EMPTY = register("empty", new EmptyLootEntry.Serializer());
    public static final LootPoolEntryType ITEM = register("item", new ItemEntry.Serializer());
    public static final LootPoolEntryType LOOT_TABLE = register("loot_table", new LootTableEntry.Serializer());
    public static final LootPoolEntryType DYNAMIC = register("dynamic", new ItemLootEntry.Serializer());
    public static final LootPoolEntryType TAG = register("tag", new TagEntry.Serializer());
    /**
     * Composite types share CompositeCondition.create and differ only in the constructor passed
     * in.
     */
    public static final LootPoolEntryType ALTERNATIVES = register("alternatives", CompositeCondition.create(
            AlternativesEntry::new));
    public static final LootPoolEntryType SEQUENCE = register("sequence", CompositeCondition.create(
            SequenceEntry::new));
    public static final LootPoolEntryType GROUP = register("group", CompositeCondition.create(
            AnyOfCondition::new));
    
    private static LootPoolEntryType register(String key, JsonEntrySerializer<? extends LootPoolEntry> jsonEntrySerializer) {
        return Registries.register(Registries.LOOT_POOL_ENTRY_TYPE, new ResourceLocation(key), new LootPoolEntryType(jsonEntrySerializer));
    }
    
    public static Object createCodec() {
        // Dispatches on each entry's type, read through LootPoolEntry::getType.
        return RegistryCodecs.register(Registries.LOOT_POOL_ENTRY_TYPE, "entry", "type", LootPoolEntry::getType).codec();
    }
    
}
