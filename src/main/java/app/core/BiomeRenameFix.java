/*
 * Data fixer that rewrites biome names in stored data, replacing each name found in the given map
 * and leaving all other names as they are.
 */
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.datafixers.types.Type;
import com.mojang.datafixers.util.Pair;

import java.util.Map;
import java.util.Objects;

public class BiomeRenameFix extends DataFix {
    private final String choiceName;
    private final Map<String, String> renames;

    public BiomeRenameFix(Schema schema, boolean changesType, String choiceName, Map<String, String> renames) {
        super(schema, changesType);
        this.renames = renames;
        this.choiceName = choiceName;
    }

    protected TypeRewriteRule makeRule() {
        Type<Pair<String, String>> type = DSL.named(TypeReferences.BIOME.typeName(), NamespacedSchema.getNamespacedStringType());
        // Guards that the input schema models biomes as a named namespaced string; any other shape
        // aborts rule creation with IllegalStateException.
        if (!Objects.equals(type, this.getInputSchema().getType(TypeReferences.BIOME))) {
            throw new IllegalStateException("Biome type is not what was expected.");
        } else {
            return this.fixTypeEverywhere(this.choiceName, type, (ops) -> {
                return (pair) -> {
                    return pair.mapSecond((biome) -> {
                        // Only the second element of the pair, the name string, is mapped, and an
                        // unmapped name maps to itself.
                        return this.renames.getOrDefault(biome, biome);
                    });
                };
            });
        }
    }
}
