// Stand-in for the base game's kinds of data the data fixer updates (host class, not rebuilt): each names its type reference.
package app.core;

import com.mojang.datafixers.DSL;

public enum DataTypeRef {
    CHUNK(TypeReferences.CHUNK),
    HOTBAR(TypeReferences.reference("hotbar")),
    POI_CHUNK(TypeReferences.reference("poi_chunk")),
    SAVED_DATA(TypeReferences.SAVED_DATA),
    STRUCTURE(TypeReferences.STRUCTURE);

    private final DSL.TypeReference type;

    DataTypeRef(DSL.TypeReference type) {
        this.type = type;
    }

    public DSL.TypeReference getType() {
        return type;
    }
}
