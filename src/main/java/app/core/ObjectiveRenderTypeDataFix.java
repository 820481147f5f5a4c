/*
 * For every objective entry, fills in a missing RenderType field from the objective's criteria
 * name and leaves entries that already carry a string RenderType as they are. The criteria
 * "health" maps to the hearts render type, and any other name maps to integer.
 */
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;

public class ObjectiveRenderTypeDataFix extends DataFix {
    public ObjectiveRenderTypeDataFix(Schema outputSchema, boolean changesType) {
        super(outputSchema, changesType);
    }

    private static ObjectiveCriteria.RenderType renderTypeFor(String value) {
        // The match is exact and case-sensitive. A missing CriteriaName arrives here as the empty
        // string and gets INTEGER.
        return value.equals("health") ? ObjectiveCriteria.RenderType.HEARTS : ObjectiveCriteria.RenderType.INTEGER;
    }

    @Override
    protected TypeRewriteRule makeRule() {
        return this.fixTypeEverywhereTyped(
                "ObjectiveRenderTypeFix",
                this.getInputSchema().getType(TypeReferences.OBJECTIVE),
                typed -> typed.update(DSL.remainderFinder(), dynamic -> {
                    // The field counts as present only if it reads as a string, so a non-string
                    // value gets overwritten.
                    if (!dynamic.get("RenderType").asString().result().isPresent()) {
                        // Stores the render type's id string rather than the enum, e.g.
                        // CriteriaName "health" stores HEARTS.getId().
                        return dynamic.set("RenderType", dynamic.createString(renderTypeFor(dynamic.get("CriteriaName").asString(""))
                                .getId()));
                    } else {
                        return dynamic;
                    }
                })
        );
    }
}
