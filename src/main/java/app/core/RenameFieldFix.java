/*
 * Data fix that renames one field in the untyped remainder of every value of the named type. If
 * the old field is present, its value moves to the new key and the old key is removed. With old
 * "a" and new "b", {a: 1} becomes {b: 1}.
 */
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.DataFixUtils;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;

public class RenameFieldFix extends DataFix
{
   private final String typeName;
   private final String oldFieldName;
   private final String newFieldName;

   public RenameFieldFix(Schema schema, boolean changesType, String typeName, String oldFieldName, String newFieldName)
   {
      super(schema, changesType);
      this.typeName = typeName;
      this.oldFieldName = oldFieldName;
      this.newFieldName = newFieldName;
   }

   public TypeRewriteRule makeRule()
   {
      return this.fixTypeEverywhereTyped(this.typeName, this.getInputSchema().getType(TypeReferences.RENAME_TARGET), (typed) ->
      {
         return typed.update(DSL.remainderFinder(), (dynamic) ->
         {
            // Move the old field's value to the new key; leave the data unchanged if the old field is absent
            return DataFixUtils.orElse(dynamic.get(this.oldFieldName).result().map((value) ->
            {
               // set runs before remove, so an existing new-name field is overwritten by the old
               // value.
               return dynamic.set(this.newFieldName, value).remove(this.oldFieldName);
            }), dynamic);
         });
      });
   }
}
