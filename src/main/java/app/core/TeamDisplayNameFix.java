/*
 * Data fix that turns each team's plain-string DisplayName into a serialized text component.
 * makeRule first checks that the input schema's TEAM type is a named remainder type, then rewrites
 * every TEAM value by updating only its DisplayName field.
 */
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.DataFixUtils;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.datafixers.types.Type;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Dynamic;

import java.util.Objects;

public class TeamDisplayNameFix extends DataFix {
   public TeamDisplayNameFix(Schema outputSchema, boolean changesType) {
      super(outputSchema, changesType);
   }

   protected TypeRewriteRule makeRule() {
      Type<Pair<String, Dynamic<?>>> type = DSL.named(TypeReferences.TEAM.typeName(), DSL.remainderType());
      // Any other team type shape is refused with IllegalStateException, since the rewrite treats
      // the value as an untyped Dynamic.
      if (!Objects.equals(type, this.getInputSchema().getType(TypeReferences.TEAM))) {
         throw new IllegalStateException("Team type is not what was expected.");
      } else {
         return this.fixTypeEverywhere("TeamDisplayNameFix", type, (ops) -> {
            return (pair) -> {
               return pair.mapSecond((team) -> {
                  return team.update("DisplayName", (displayName) -> {
                     // asString fails on non-string values; result() is then empty and orElse
                     // keeps the field as it was, while a string such as "Red" becomes the
                     // serialized form of LiteralText2("Red").
                     return DataFixUtils.orElse(displayName.asString().map((name) -> {
                        return Component.SERIALIZER.serialize(new LiteralText2(name));
                     }).map(team::createString).result(), displayName);
                  });
               });
            };
         });
      }
   }
}
