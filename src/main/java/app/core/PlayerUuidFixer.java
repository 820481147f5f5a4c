/*
 * Defines a data-fixer rule for player records: inside the RootVehicle field it rewrites the
 * Attach UUID, keeping the original data when updateUuid returns empty, and on the rest of the
 * player data it applies the entity UUID updates and then the living-entity ones.
 */
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.OpticFinder;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;

public class PlayerUuidFixer extends AbstractUuidFix {
    public PlayerUuidFixer(Schema schema) {
        super(schema, TypeReferences.PLAYER);
    }

    @Override
    protected TypeRewriteRule makeRule() {
        return this.fixTypeEverywhereTyped("PlayerUUIDFix", this.getInputSchema().getType(typeReference), typed -> {
            OpticFinder<?> opticfinder = typed.getType().findField("RootVehicle");
            return typed.updateTyped(
                opticfinder, opticfinder.type(), rootVehicle -> rootVehicle.update(DSL.remainderFinder(), dynamic -> updateUuid(dynamic, "Attach", "Attach").orElse(dynamic))
            ).update(DSL.remainderFinder(), dynamic -> AbstractUuidFix.updateLivingUuids(AbstractUuidFix.updateEntityUuids(dynamic)));
        });
    }
}
