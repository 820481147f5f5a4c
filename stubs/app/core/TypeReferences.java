// Stand-in for the base game's table of data-fix type references (host class, not rebuilt): each names one kind of saved data.
package app.core;

import com.mojang.datafixers.DSL;

public final class TypeReferences {
    public static final DSL.TypeReference BIOME = reference("biome");
    public static final DSL.TypeReference BLOCK_ENTITY = reference("block_entity");
    public static final DSL.TypeReference BLOCK_NAME = reference("block_name");
    public static final DSL.TypeReference CHUNK = reference("chunk");
    public static final DSL.TypeReference ENTITY = reference("entity");
    public static final DSL.TypeReference ENTITY_EXTRAS = reference("entity_extras");
    public static final DSL.TypeReference ENTITY_TREE = reference("entity_tree");
    public static final DSL.TypeReference ITEM_NAME = reference("item_name");
    public static final DSL.TypeReference ITEM_STACK = reference("item_stack");
    public static final DSL.TypeReference OBJECTIVE = reference("objective");
    public static final DSL.TypeReference PLAYER = reference("player");
    public static final DSL.TypeReference RECIPE = reference("recipe");
    public static final DSL.TypeReference RENAME_TARGET = reference("rename_target");
    public static final DSL.TypeReference SAVED_DATA = reference("saved_data");
    public static final DSL.TypeReference STRUCTURE = reference("structure");
    public static final DSL.TypeReference STRUCTURE_FEATURE = reference("structure_feature");
    public static final DSL.TypeReference TAGGED_TYPE = reference("tagged_type");
    public static final DSL.TypeReference TEAM = reference("team");

    private TypeReferences() {
    }

    static DSL.TypeReference reference(String name) {
        return new DSL.TypeReference() {
            @Override
            public String typeName() {
                return name;
            }

            @Override
            public String toString() {
                return "@" + name;
            }
        };
    }
}
