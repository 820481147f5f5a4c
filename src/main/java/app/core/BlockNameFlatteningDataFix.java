/*
 * Rewrites every BLOCK_NAME value from a form that may be an integer or a namespaced string into a
 * namespaced string alone. makeRule first checks that the input and output schemas declare exactly
 * those two shapes, then registers one conversion that is applied wherever the type appears.
 */
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.datafixers.types.Type;
import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;

import java.util.Objects;

public class BlockNameFlatteningDataFix extends DataFix {
    public BlockNameFlatteningDataFix(Schema schema, boolean bl) {
        super(schema, bl);
    }

    public TypeRewriteRule makeRule() {
        Type<?> type = this.getInputSchema().getType(TypeReferences.BLOCK_NAME);
        Type<?> type2 = this.getOutputSchema().getType(TypeReferences.BLOCK_NAME);
        Type<Pair<String, Either<Integer, String>>> type3 = DSL.named(TypeReferences.BLOCK_NAME.typeName(), DSL.or(DSL.intType(), NamespacedSchema.getNamespacedStringType()));
        Type<Pair<String, String>> type4 = DSL.named(TypeReferences.BLOCK_NAME.typeName(), NamespacedSchema.getNamespacedStringType());
        // Any other schema pairing throws IllegalStateException when the rule is built, so this
        // conversion only ever runs on the exact shapes above.
        if (Objects.equals(type, type3) && Objects.equals(type2, type4)) {
            return this.fixTypeEverywhere("BlockNameFlatteningFix", type3, type4, (dynamicOps) -> {
                return (pair) -> {
                    return pair.mapSecond((either) -> {
                        // Either.map picks the branch: a left integer goes through
                        // BlockFlattening.fromLegacyId, and a right string is normalized to
                        // namespaced form before BlockFlattening.flatten maps it. The pair's first
                        // element is kept unchanged.
                        return either.map(BlockFlattening::fromLegacyId, (string) -> {
                            return BlockFlattening.flatten(NamespacedSchema.normalizeNamespaced(string));
                        });
                    });
                };
            });
        } else {
            throw new IllegalStateException("Expected and actual types don't match.");
        }
    }
}
