// Stand-in for the base game's base of the UUID data fixes (host class, not rebuilt): keeps its type reference; its UUID helpers find nothing to rewrite.
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

import java.util.Optional;

public abstract class AbstractUuidFix extends DataFix {
    protected final DSL.TypeReference typeReference;

    public AbstractUuidFix(Schema outputSchema, DSL.TypeReference typeReference) {
        super(outputSchema, false);
        this.typeReference = typeReference;
    }

    protected static Optional<Dynamic<?>> updateUuid(Dynamic<?> dynamic, String oldKey, String newKey) {
        return Optional.empty();
    }

    protected static Dynamic<?> updateEntityUuids(Dynamic<?> dynamic) {
        return dynamic;
    }

    protected static Dynamic<?> updateLivingUuids(Dynamic<?> dynamic) {
        return dynamic;
    }
}
