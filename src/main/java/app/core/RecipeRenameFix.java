/*
 * Data fix that rewrites recipe ids by passing each id string through a supplied function. It
 * first checks that the input schema's recipe type is a named namespaced string, and then rewrites
 * that type everywhere under the given rule name.
 */
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.datafixers.types.Type;
import com.mojang.datafixers.util.Pair;

import java.util.Objects;
import java.util.function.Function;

public class RecipeRenameFix extends DataFix {
   private final String ruleName;
   private final Function<String, String> mapper;

   public RecipeRenameFix(Schema outputSchema, boolean changesType, String ruleName, Function<String, String> mapper) {
      super(outputSchema, changesType);
      this.ruleName = ruleName;
      this.mapper = mapper;
   }

   protected TypeRewriteRule makeRule() {
      Type<Pair<String, String>> type = DSL.named(TypeReferences.RECIPE.typeName(), NamespacedSchema.getNamespacedStringType());
      // A recipe type of any other shape would make the pair mapping below meaningless, so
      // building the rule fails at once.
      if (!Objects.equals(type, this.getInputSchema().getType(TypeReferences.RECIPE))) {
         throw new IllegalStateException("Recipe type is not what was expected.");
      } else {
         return this.fixTypeEverywhere(this.ruleName, type, (dynamicOps) -> {
            return (pair) -> {
               // Only the second part of the pair, the id string, is changed; the type name is
               // kept.
               return pair.mapSecond(this.mapper);
            };
         });
      }
   }
}
