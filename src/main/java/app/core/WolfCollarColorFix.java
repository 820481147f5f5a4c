/*
 * A data fix for wolf entities that replaces CollarColor with 15 minus its old value, stored as a
 * byte. For example, 14 becomes 1, and a value that cannot be read as a number counts as 0 and
 * becomes 15.
 */
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.Typed;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

public class WolfCollarColorFix extends NamedChoiceDataFix {
   public WolfCollarColorFix(Schema schema, boolean changesType) {
      super(schema, changesType, "EntityWolfColorFix", TypeReferences.ENTITY, "minecraft:wolf");
   }

   public Dynamic<?> fixCollarColor(Dynamic<?> tag) {
      return tag.update("CollarColor", color -> color.createByte((byte)(15 - color.asInt(0))));
   }

   @Override
   protected Typed<?> fixChoice(Typed<?> typed) {
      return typed.update(DSL.remainderFinder(), this::fixCollarColor);
   }
}
