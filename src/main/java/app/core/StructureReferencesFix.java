/*
 * A data fix over every structure-feature value that rewrites its "references" field as a positive
 * int. A numeric value whose intValue is above zero is kept; zero, negatives and non-numbers
 * become 1. For example, 2.7 becomes 2, while 0.5 truncates to 0 and so becomes 1.
 */
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

public class StructureReferencesFix extends DataFix {
   public StructureReferencesFix(Schema schema, boolean changesType) {
      super(schema, changesType);
   }

   protected TypeRewriteRule makeRule() {
      return this.fixTypeEverywhereTyped("Structure Reference Fix", this.getInputSchema().getType(TypeReferences.STRUCTURE_FEATURE), (typed) -> {
         return typed.update(DSL.remainderFinder(), StructureReferencesFix::clampReferences);
      });
   }

   private static <T> Dynamic<T> clampReferences(Dynamic<T> dynamic) {
      return dynamic.update("references", (references) -> {
         return references.createInt(references.asNumber().map(Number::intValue).result().filter((count) -> {
            return count > 0;
         }).orElse(1));
      });
   }
}
