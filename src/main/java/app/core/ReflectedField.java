/*
 * Looks up a named field on the class a ClassReference resolves to, searching up the superclass
 * chain and making the field accessible. Every failure path returns null.
 */
package app.core;

import java.lang.reflect.Field;

public class ReflectedField implements FieldHolder {
   private ClassReference owner = null;
   private String fieldName = null;

   public ReflectedField(ClassReference owner, String fieldName) {
      this.owner = owner;
      this.fieldName = fieldName;
   }

   @Override
   public Field getField() {
      // If resolve gives null, the lookup is skipped and null is returned.
      Class ownerClass = this.owner.resolve();
      if (ownerClass == null) {
         return null;
      } else {
         try {
            Field field = this.findField(ownerClass, this.fieldName);
            field.setAccessible(true);
            return field;
         } catch (NoSuchFieldException e) {
            // A missing field is logged with the owner's class name; other errors print a stack
            // trace. Every catch then falls through to return null.
            DebugLog.log("(Reflector) Field not present: " + ownerClass.getName() + "." + this.fieldName);
         } catch (SecurityException e) {
            e.printStackTrace();
         } catch (Throwable e) {
            e.printStackTrace();
         }

         return null;
      }
   }

   // Searches the class and then its superclasses for a declared field with the given name.
   private Field findField(Class type, String name) throws NoSuchFieldException {
      Field[] fields = type.getDeclaredFields();

      for(int i = 0; i < fields.length; ++i) {
         Field field = fields[i];
         if (field.getName().equals(name)) {
            return field;
         }
      }

      // Recursion ends at Object, so a name found nowhere in the hierarchy throws
      // NoSuchFieldException to getField.
      if (type == Object.class) {
         throw new NoSuchFieldException(name);
      } else {
         return this.findField(type.getSuperclass(), name);
      }
   }
}
