/*
 * Resolves the field once in the constructor by matching the declared-field type list against
 * before, type, after. getField returns null when there is no match or more than one, after
 * logging the cause.
 */
package app.core;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// Finds a declared field by the unique run of field types around it.
public class FieldFinder2 implements FieldHolder {
   private Field field = null;

   public FieldFinder2(Class owner, Class[] before, Class type, Class[] after, String name) {
      // The match depends on the order getDeclaredFields returns, which the pattern must mirror.
      Field[] fields = owner.getDeclaredFields();
      List<Class> list = new ArrayList();

      for(int i = 0; i < fields.length; ++i) {
         list.add(fields[i].getType());
      }

      List<Class> pattern = new ArrayList();
      pattern.addAll(Arrays.asList(before));
      pattern.add(type);
      pattern.addAll(Arrays.asList(after));
      int i1 = Collections.indexOfSubList(list, pattern);
      if (i1 < 0) {
         DebugLog.log("(Reflector) Field not found: " + name);
      } else {
         List<Class> subList = list.subList(i1 + 1, list.size());
         // Searching again from one past the first hit also catches overlapping second matches.
         int i2 = Collections.indexOfSubList(subList, pattern);
         if (i2 >= 0) {
            DebugLog.log("(Reflector) More than one match found for field: " + name);
         } else {
            // Skips the before types to pick the middle field: a match at index 3 with two before
            // types yields field 5.
            this.field = fields[i1 + before.length];
         }
      }

   }

   @Override
   public Field getField() {
      return this.field;
   }
}
