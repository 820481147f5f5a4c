/*
 * Data fixer that rewrites chunk records by deleting the "isLightOn" entry from their nested
 * "Level" field and leaving the rest of Level untouched through the remainder finder.
 */
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.OpticFinder;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.datafixers.types.Type;

public class ChunkLightRemoveFix extends DataFix
{

    public ChunkLightRemoveFix(Schema outputSchema, boolean changesType)
    {
        super(outputSchema, changesType);
    }

    protected TypeRewriteRule makeRule()
    {
        Type<?> type = this.getInputSchema().getType(TypeReferences.CHUNK);
        // The finder is built from the input schema's chunk type, so Level is located in its
        // pre-fix layout.
        final OpticFinder<?> opticfinder = DSL.fieldFinder("Level", type.findFieldType("Level"));
        return this.fixTypeEverywhereTyped("ChunkLightRemoveFix", type, this.getOutputSchema().getType(TypeReferences.CHUNK), (chunkTyped) ->
        {
            return chunkTyped.updateTyped(opticfinder, (levelTyped) ->
            {
                return levelTyped.update(DSL.remainderFinder(), (levelDynamic) ->
                {
                    // Chunks that already lack isLightOn pass through with no other change.
                    return levelDynamic.remove("isLightOn");
                });
            });
        });
    }
}
