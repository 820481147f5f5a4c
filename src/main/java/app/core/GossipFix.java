/*
 * Data fix for one named entity type that rewrites each element of its "Gossips" list with
 * AbstractUuidFix.updateUuid on "Target". An element whose update yields nothing is kept
 * unchanged, and a "Gossips" value that is not a list is left as it is.
 */
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFixUtils;
import com.mojang.datafixers.Typed;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

public class GossipFix extends NamedChoiceDataFix {
   public GossipFix(Schema schema, String entityName) {
      super(schema, false, "Gossip for for " + entityName, TypeReferences.ENTITY, entityName);
   }

   @Override
   protected Typed<?> fixChoice(Typed<?> typed) {
      return typed.update(DSL.remainderFinder(), dynamic -> dynamic.update("Gossips", dynamic1 -> (Dynamic)DataFixUtils.orElse(dynamic1.asStreamOpt().result().map(stream -> stream.map(dynamic2 -> (Dynamic)AbstractUuidFix.updateUuid(dynamic2, "Target", "Target").orElse(dynamic2))).map(dynamic1::createList), dynamic1)));
   }
}
