/*
 * Registers a data fix that rewrites every value of the structure type by passing its untyped
 * remainder through BlockStateFixer.fix.
 */
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;

public class BlockStateTemplateFix extends DataFix {
   public BlockStateTemplateFix(Schema outputSchema, boolean changesType) {
      super(outputSchema, changesType);
   }

   public TypeRewriteRule makeRule() {
      // The structure type is looked up in the input schema, and fixTypeEverywhereTyped applies
      // the update wherever that type occurs under the given rule name.
      return this.fixTypeEverywhereTyped("BlockStateStructureTemplateFix", this.getInputSchema().getType(TypeReferences.STRUCTURE), (typed) -> {
         return typed.update(DSL.remainderFinder(), BlockStateFixer::fix);
      });
   }
}
