package app.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The instance fields of one type declared by a class, in declaration order, reached by index:
 * how the add-on reaches the model parts of renderers and models that keep them in private
 * fields. While the class is absent (or has fewer such fields), reads give null, writes do
 * nothing.
 */
public class ReflectorFields {
   private final ClassReference owner;
   private final ClassReference fieldType;
   private final int expected;
   private Field[] fields;

   /** expected: how many such fields the class must have for the accessor to count as valid. */
   public ReflectorFields(ClassReference owner, ClassReference fieldType, int expected) {
      this.owner = owner;
      this.fieldType = fieldType;
      this.expected = expected;
   }

   private Field[] getFields() {
      if (this.fields == null) {
         List<Field> found = new ArrayList<>();
         Class<?> cls = this.owner.resolve();
         Class<?> type = this.fieldType.resolve();
         if (cls != null && type != null) {
            for (Field f : cls.getDeclaredFields()) {
               if (!Modifier.isStatic(f.getModifiers()) && type.isAssignableFrom(f.getType())) {
                  f.setAccessible(true);
                  found.add(f);
               }
            }
         }
         this.fields = found.toArray(new Field[0]);
      }
      return this.fields;
   }

   public boolean exists() {
      return this.getFields().length >= this.expected && this.expected > 0;
   }

   public boolean isAvailable() {
      return this.exists();
   }

   public boolean isValid() {
      return this.exists();
   }

   public Object get(Object obj, int index) {
      Field[] fs = this.getFields();
      if (index < 0 || index >= fs.length || obj == null) {
         return null;
      }
      try {
         return fs[index].get(obj);
      } catch (ReflectiveOperationException | RuntimeException e) {
         DebugLog.warn("(Reflector) Cannot read field " + fs[index] + ": " + e);
         return null;
      }
   }

   public Object get(Object obj) {
      return this.get(obj, 0);
   }

   public boolean set(Object obj, int index, Object value) {
      Field[] fs = this.getFields();
      if (index < 0 || index >= fs.length || obj == null) {
         return false;
      }
      try {
         fs[index].set(obj, value);
         return true;
      } catch (ReflectiveOperationException | RuntimeException e) {
         DebugLog.warn("(Reflector) Cannot write field " + fs[index] + ": " + e);
         return false;
      }
   }

   public Object getValue(Object obj, int index) {
      return this.get(obj, index);
   }

   public Object getValue(Object obj) {
      return this.get(obj, 0);
   }

   public boolean setValue(Object obj, int index, Object value) {
      return this.set(obj, index, value);
   }
}
