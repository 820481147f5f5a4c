/*
 * Registers each loot pool entry type under its short name in Registries.LOOT_POOL_ENTRY_TYPE when
 * the class initialises, pairing it with the serializer that reads its JSON. The three composite
 * types share CompositeCondition.create with different constructors. createCodec builds a Gson
 * adapter from that registry, using the strings "entry" and "type" and LootCondition3::getType.
 */
package app.core;

public class LootPoolEntryTypes {
    public static final ColumnFeatureType EMPTY = register("empty", new EmptyLootEntry.EmptySerializer());
    public static final ColumnFeatureType ITEM = register("item", new LootItem.Serializer());
    public static final ColumnFeatureType LOOT_TABLE = register("loot_table", new LootTableEntry.Serializer());
    public static final ColumnFeatureType DYNAMIC = register("dynamic", new ItemLootEntry.Serializer());
    public static final ColumnFeatureType TAG = register("tag", new TagEntry.Serializer());
    public static final ColumnFeatureType ALTERNATIVES = register("alternatives", CompositeCondition.create(
            AlternativesEntry::new));
    public static final ColumnFeatureType SEQUENCE = register("sequence", CompositeCondition.create(
            SequenceEntry::new));
    public static final ColumnFeatureType GROUP = register("group", CompositeCondition.create(
            AnyOfCondition::new));
    
    /**
     * The registry's return value becomes the public constant.
     */
    private static ColumnFeatureType register(String key, JsonEntrySerializer<? extends LootCondition3> jsonEntrySerializer) {
        return Registries.register(Registries.LOOT_POOL_ENTRY_TYPE, new ResourceLocation(key), new ColumnFeatureType(jsonEntrySerializer));
    }
    
    public static Object createCodec() {
        return GsonAdapterFactory.builder(Registries.LOOT_POOL_ENTRY_TYPE, "entry", "type", LootCondition3::getType).build();
    }
    
}
