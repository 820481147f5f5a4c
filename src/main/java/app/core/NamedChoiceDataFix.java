/*
 * Base for data fixes that rewrite one named choice of a choice type. makeRule finds that choice
 * in the input schema's type for the reference. It then applies fixChoice, from a subclass, to
 * every value of that type, typing the result as the output schema's choice type.
 */
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.OpticFinder;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.Typed;
import com.mojang.datafixers.schemas.Schema;

public abstract class NamedChoiceDataFix extends DataFix {
   private final String name;
   private final String choice;
   private final DSL.TypeReference reference;

   public NamedChoiceDataFix(Schema schema, boolean changesType, String name, DSL.TypeReference reference, String choice) {
      super(schema, changesType);
      this.name = name;
      this.reference = reference;
      this.choice = choice;
   }

   public TypeRewriteRule makeRule() {
      // The finder is built once when the rule is made, from the input schema's choice type for
      // the stored choice name.
      OpticFinder<?> opticFinder = DSL.namedChoice(this.choice, this.getInputSchema().getChoiceType(this.reference, this.choice));
      return this.fixTypeEverywhereTyped(this.name, this.getInputSchema().getType(this.reference), this.getOutputSchema().getType(this.reference), (typed) ->
         typed.updateTyped(opticFinder, this.getOutputSchema().getChoiceType(this.reference, this.choice), this::fixChoice));
   }

   /**
    * Subclasses receive the typed data of the chosen case and return its rewritten form.
    */
   protected abstract Typed<?> fixChoice(Typed<?> typed);
}
